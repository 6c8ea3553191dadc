package com.zoho.database.model;

import com.google.auto.value.AutoValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * The Table Data Object (DO) class mainly stores all the table's metadata including,
 * its name, fields, primary key, indexes, foreign keys, unique keys and check constraints.
 *
 * <p> Instances of this data object can be created only by using its <b>builder</b> (Table.Builder).
 *
 * <ul>
 *     <li>The table's name can be fetched using the 'name()' method.</li>
 *     <li>All the Columns of the table can be obtained from 'columns()'. </li>
 *     <li>A specific Column object which has the name passed to the method 'column(String column_name)'
 *     can be optionally obtained from there.</li>
 *     <li>The 'containsColumn(String column_name)' method is used to check whether the column with
 *     respect to the specified column name exists in this table or not.</li>
 *     <li>The 'columnNames()' method is used to get all names of the columns of this table.</li>
 * </ul>
 *
 * <ul>
 *     <li>The table's primary key (if available) can be fetched using the 'primaryKey()' method.</li>
 *     <li>The 'containsPrimaryKey()' method is used to check whether this table contains a primary key or not.</li>
 * </ul>
 *
 * <ul>
 *     <li>All the indexes available on this table can be obtained from 'indexes()'. </li>
 *     <li>The 'index(String index_name)' method is used to obtain a specific index of this table
 *     which has the name passed to the method.</li>
 *     <li>The 'containsIndex(String index_name)' method is used to check whether the
 *     index with respect to the specified index name exists in this table or not.</li>
 * </ul>
 *
 * <ul>
 *     <li>All the check constraints defined on this table can be obtained from 'checkConstraints()'. </li>
 *     <li>The 'checkConstraint(String check_constraint_name)' method is used to obtain a specific
 *     check constraint of this table which has the name passed to the method.</li>
 *     <li>The 'containsCheckConstraint(String check_constraint_name)' method is used to check whether
 *     the check constraint with respect to the specified constraint name exists in this table or not.</li>
 * </ul>
 *
 * <ul>
 *     <li>All the unique-keys defined on this table can be obtained from 'uniqueKeys()'. </li>
 *     <li>The 'uniqueKey(String unique_key_name)' method is used to obtain a specific unique-key
 *     of this table which has the name passed to the method.</li>
 *     <li>The 'containsUniqueKey(String unique_key_name)' method is used to check whether the
 *     unique-key with respect to the specified key name exists in this table or not.</li>
 * </ul>
 *
 * <ul>
 *     <li>All the foreign keys defined on this table can be obtained from 'foreignKeys()'. </li>
 *     <li>The 'foreignKey(String foreign_key_name)' method is used to obtain a specific foreign key
 *     of this table which has the name passed to it.</li>
 *     <li>The 'containsForeignKey()' method is used to check whether this table contains any foreign key(s).</li>
 *     <li>The 'containsForeignKey(String foreign_key_name)' method is used to check whether the
 *     foreign key with respect to the specified key name exists in this table or not.</li>
 * </ul>
 */
@AutoValue
public abstract class Table {
    /**
     * Every keyed map starts as a TreeMap with String.CASE_INSENSITIVE_ORDER, so the single-item
     * adders and all lookups ignore case: "ID" and "id" name the same column. Such a map throws
     * NullPointerException on a null key, which is why the lookups below check for null first.
     * primaryKey defaults to empty, so a table without one needs no call.
     */
    public static Builder builder() {
        return new AutoValue_Table.Builder()
                .primaryKey(Optional.empty())
                .columnMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER))
                .indexMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER))
                .uniqueKeyMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER))
                .foreignKeyMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER))
                .checkConstraintMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER))
                .properties(new HashMap<>());
    }

    public abstract String name();

    abstract Map<String, Column> columnMap();

    public abstract Optional<PrimaryKey> primaryKey();

    abstract Map<String, Index> indexMap();

    public Collection<Index> indexes() {
        // A read-only view in the map's key order, which is case-insensitive name order for the
        // default map. Later changes to the map show through.
        return Collections.unmodifiableCollection(indexMap().values());
    }

    public Optional<Index> index(String idxName) {
        // A null name gives empty instead of reaching the map, where a case-insensitive TreeMap
        // would throw.
        return idxName != null ? Optional.ofNullable(indexMap().get(idxName)) : Optional.empty();
    }

    abstract Map<String, CheckConstraint> checkConstraintMap();

    public Collection<CheckConstraint> checkConstraints() {
        return Collections.unmodifiableCollection(checkConstraintMap().values());
    }

    public Optional<CheckConstraint> checkConstraint(String constraintName) {
        return constraintName != null ? Optional.ofNullable(checkConstraintMap().get(constraintName)) : Optional.empty();
    }

    abstract Map<String, UniqueKey> uniqueKeyMap();

    public Collection<UniqueKey> uniqueKeys() {
        return Collections.unmodifiableCollection(uniqueKeyMap().values());
    }

    public Optional<UniqueKey> uniqueKey(String ukName) {
        return ukName != null ? Optional.ofNullable(uniqueKeyMap().get(ukName)) : Optional.empty();
    }

    abstract Map<String, ForeignKey> foreignKeyMap();

    public Collection<ForeignKey> foreignKeys() {
        return Collections.unmodifiableCollection(foreignKeyMap().values());
    }

    public Optional<ForeignKey> foreignKey(String fkName) {
        return fkName != null ? Optional.ofNullable(foreignKeyMap().get(fkName)) : Optional.empty();
    }


    public abstract Map<String, String> properties();

    /**
     * Unlike the other collections, this is a snapshot copied out of the map and sorted by
     * Column's own natural order, not by name. Column must therefore be Comparable.
     */
    public Collection<Column> columns() {
        List<Column> asList = Arrays.asList(columnMap().values().toArray(new Column[0]));
        Collections.sort(asList);
        return Collections.unmodifiableCollection(asList);
    }

    public Optional<Column> column(String columnName) {
        return columnName != null ? Optional.ofNullable(columnMap().get(columnName)) : Optional.empty();
    }

    public boolean containsColumn(String columnName) {
        // Null is answered false before the map is asked, for the same reason as the Optional
        // lookups.
        return columnName != null ? columnMap().containsKey(columnName) : Boolean.FALSE;
    }

    public boolean containsIndex(String indexName) {
        return indexName != null ? indexMap().containsKey(indexName) : Boolean.FALSE;
    }

    public boolean containsPrimaryKey() {
        return primaryKey().isPresent();
    }

    public boolean containsUniqueKey(String uniqueKeyName) {
        return uniqueKeyName != null ? uniqueKeyMap().containsKey(uniqueKeyName) : Boolean.FALSE;
    }

    public boolean containsForeignKey() {
        return !foreignKeyMap().isEmpty();
    }

    public boolean containsForeignKey(String fkName) {
        return fkName != null ? foreignKeyMap().containsKey(fkName) : Boolean.FALSE;
    }

    public boolean containsCheckConstraint(String checkConstraintName) {
        return checkConstraintName != null ? checkConstraintMap().containsKey(checkConstraintName) : Boolean.FALSE;
    }

    public Set<String> columnNames() {
        // A view of the keys, so names keep the case they were added with. For the default map
        // they come in case-insensitive order.
        return Collections.unmodifiableSet(columnMap().keySet());
    }

    @AutoValue.Builder
    public abstract static class Builder {

        abstract Table autoBuild();

        public Table build() {
            // Wraps the map before autoBuild, so the built Table gets a read-only view of the
            // properties.
            properties(Collections.unmodifiableMap(properties()));
            return autoBuild();
        }

        public abstract Builder name(String name);

        public abstract String name();

        abstract Builder columnMap(Map<String, Column> columnMap);

        abstract Map<String, Column> columnMap();

        public abstract Builder primaryKey(Optional<PrimaryKey> primaryKey);

        public abstract Optional<PrimaryKey> primaryKey();

        abstract Builder indexMap(Map<String, Index> indexMap);

        abstract Map<String, Index> indexMap();

        abstract Builder foreignKeyMap(Map<String, ForeignKey> foreignKeyMap);

        abstract Map<String, CheckConstraint> checkConstraintMap();

        abstract Builder checkConstraintMap(Map<String, CheckConstraint> checkConstraintMap);

        abstract Map<String, ForeignKey> foreignKeyMap();

        abstract Builder uniqueKeyMap(Map<String, UniqueKey> uniqueKeyMap);

        abstract Map<String, UniqueKey> uniqueKeyMap();

        public abstract Builder properties(Map<String, String> properties);

        abstract Map<String, String> properties();

        /**
         * Collects into a new case-insensitive map, like the default one, so later lookups and
         * single adds still ignore case. Two items whose names are equal ignoring case throw
         * IllegalStateException.
         */
        private static <T> Collector<T, ?, Map<String, T>> byName(java.util.function.Function<T, String> name) {
            return Collectors.toMap(name, java.util.function.Function.identity(),
                    (first, second) -> { throw new IllegalStateException("Duplicate name " + name.apply(first)); },
                    () -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
        }

        public Builder columns(List<Column> columns) {
            // Replaces the current map with a new case-insensitive one, as do the other list
            // setters below.
            return columnMap(columns.stream().collect(byName(Column::name)));
        }

        public Builder columns(Column column) {
            // Adds to the current map. A column whose name matches an existing one replaces it,
            // case-insensitively on the default map.
            columnMap().put(column.name(), column);
            return this;
        }

        public Builder indexes(List<Index> indexes) {
            return indexMap(indexes.stream().collect(byName(Index::name)));
        }

        public Builder indexes(Index index) {
            indexMap().put(index.name(), index);
            return this;
        }

        public Builder checkConstraints(List<CheckConstraint> checkConstraints) {
            return checkConstraintMap(checkConstraints.stream().collect(byName(CheckConstraint::name)));
        }

        public Builder checkConstraint(CheckConstraint checkConstraint) {
            checkConstraintMap().put(checkConstraint.name(), checkConstraint);
            return this;
        }

        public boolean containsForeignKey(String fkName) {
            // No null check here: on the default case-insensitive map a null name throws
            // NullPointerException, so callers must pass a name.
            return foreignKeyMap().containsKey(fkName);
        }

        public Builder foreignKeys(List<ForeignKey> foreignKeys) {
            return foreignKeyMap(foreignKeys.stream().collect(byName(ForeignKey::name)));
        }

        public Builder foreignKeys(ForeignKey foreignKey) {
            foreignKeyMap().put(foreignKey.name(), foreignKey);
            return this;
        }

        public Builder uniqueKeys(List<UniqueKey> uniqueKeys) {
            return uniqueKeyMap(uniqueKeys.stream().collect(byName(UniqueKey::name)));
        }

        public Builder uniqueKeys(UniqueKey uniqueKey) {
            uniqueKeyMap().put(uniqueKey.name(), uniqueKey);
            return this;
        }
    }

    @Override
    public String toString() {
        // Left-aligned, padded columns. The header row uses the same widths as the column labels.
        String format = "%-15s :: %-25s\n\n";
        String col_format = "%-20s %-10s %-15s %-5s %-15s \n";

        StringBuilder buff = new StringBuilder();
        buff.append(String.format(format, "Table name", name()));
        buff.append(String.format(col_format, "Column", "Type", "Max-size", "Nullable", "Default"));
        // Uses columns() so rows print in Column's sort order.
        for (Column column : columns()) {
            buff.append(column.toString());
        }
        if (primaryKey().isPresent()) {
            buff.append("\nPrimary-key:\n");
            buff.append(primaryKey().get());
        }
        buff.append("\n");
        // Each section prints only when it is non-empty. The trailing "\n" of one section acts as
        // the blank line before the next.
        if(!indexMap().isEmpty()) {
            buff.append("\nIndexes:\n");
            for (Index index : indexMap().values()) {
                buff.append(index.toString());
            }
            buff.append("\n");
        }
        if(!uniqueKeyMap().isEmpty()) {
            buff.append("Unique-key constraints:\n");
            for (UniqueKey uniqueKey : uniqueKeyMap().values()) {
                buff.append(uniqueKey.toString());
            }
            buff.append("\n");
        }
        if(!checkConstraintMap().isEmpty()) {
            buff.append("Check constraints:\n");
            for (CheckConstraint checkConstraint : checkConstraintMap().values()) {
                buff.append(checkConstraint.toString());
            }
            buff.append("\n");
        }
        if(!foreignKeyMap().isEmpty()) {
            buff.append("Foreign-key constraints:\n");
            for (ForeignKey foreignKey : foreignKeyMap().values()) {
                buff.append(foreignKey.toString());
            }
            buff.append("\n");
        }
        buff.append("\n");
        return buff.toString();
    }
}
