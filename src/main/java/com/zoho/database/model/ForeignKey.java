/*
 * Describes one foreign key and its column pairs. Its builder starts with an empty mutable column
 * list and property map, and addFkColumn appends pairs in the order they arrive. build freezes
 * both collections into unmodifiable views before the AutoValue build, so a built ForeignKey
 * cannot be changed through them. toString prints the key, its child columns and the parent
 * columns on one line.
 */
package com.zoho.database.model;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A foreign key of a table: the parent table it refers to, its column pairs in key order and its
 * delete rule (one of DatabaseMetaData's importedKey constants).
 */
@AutoValue
public abstract class ForeignKey {

    /**
     * The labels of DatabaseMetaData.getImportedKeys that the scanner reads.
     */
    public enum MetaDataLabel {
        FK_NAME,
        FKTABLE_NAME,
        FKCOLUMN_NAME,
        PKTABLE_NAME,
        PKCOLUMN_NAME,
        KEY_SEQ,
        DELETE_RULE
    }

    public static Builder builder() {
        // Seeds the column list and property map so that addFkColumn has a list to append to. A
        // later properties call replaces the map.
        return new AutoValue_ForeignKey.Builder()
                .fkColumns(new ArrayList<>())
                .properties(new HashMap<>());
    }

    public abstract String name();

    public abstract String tableName();

    public abstract String parentTableName();

    public abstract List<ForeignKeyColumn> fkColumns();

    /**
     * Raw metadata values keyed by label; ScannerCrew leaves out any label whose value was null.
     */
    public abstract Map<MetaDataLabel, String> properties();

    public abstract int deleteRule();

    @AutoValue.Builder
    public abstract static class Builder {

        abstract ForeignKey autoBuild();

        public abstract Builder name(String name);

        public abstract String name();

        public abstract Builder tableName(String tableName);

        public abstract Builder parentTableName(String parentTableName);

        abstract Builder fkColumns(List<ForeignKeyColumn> fkColumns);

        abstract List<ForeignKeyColumn> fkColumns();

        public abstract Builder properties(Map<MetaDataLabel, String> properties);

        abstract Map<MetaDataLabel, String> properties();

        public abstract Builder deleteRule(int deleteRule);

        public Builder addFkColumn(ForeignKeyColumn fkColumn) {
            // Appends to the list held by the builder, which stays mutable only until build wraps
            // it.
            fkColumns().add(fkColumn);
            return this;
        }

        public ForeignKey build() {
            // Wrapping before autoBuild means the ForeignKey keeps a read-only view of the same
            // list. Pairs stay in the order addFkColumn was called.
            fkColumns(Collections.unmodifiableList(fkColumns()));
            properties(Collections.unmodifiableMap(properties()));
            return autoBuild();
        }
    }

    /**
     * One column pair of a foreign key: the column of this table, the parent table's column that
     * it refers to, and its position in the key.
     */
    @AutoValue
    public abstract static class ForeignKeyColumn {

        public static Builder builder() {
            return new AutoValue_ForeignKey_ForeignKeyColumn.Builder();
        }

        public abstract String columnName();

        public abstract String parentColumnName();

        public abstract int keySeq();

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder columnName(String columnName);

            public abstract Builder parentColumnName(String parentColumnName);

            public abstract Builder keySeq(int keySeq);

            public abstract ForeignKeyColumn build();
        }
    }

    @Override
    public String toString() {
        // Both lists follow fkColumns order, so the n-th child column lines up with the n-th
        // parent column. Pairs customer_id→id and region→code under parent table customers print
        // as "customer_id, region" and "customers(id, code)".
        String columns = fkColumns().stream().map(ForeignKeyColumn::columnName).collect(Collectors.joining(", "));
        String parentColumns = fkColumns().stream().map(ForeignKeyColumn::parentColumnName).collect(Collectors.joining(", "));
        return String.format("%-30s %-40s %-40s \n", name(), columns, parentTableName() + "(" + parentColumns + ")");
    }
}
