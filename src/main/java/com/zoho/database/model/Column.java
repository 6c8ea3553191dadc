/*
 * Immutable description of one table column, built with AutoValue, whose builder can be filled
 * through setters or from a map of JDBC column-metadata labels to string values. build() copies
 * each labelled value into the matching property, parsing numbers and "YES" flags, then makes the
 * key lists read-only and trims the map. One static function, shared by every Column and installed
 * by the database builder after a scan, rewrites the raw default value on read. Columns sort by
 * ordinal position.
 */
package com.zoho.database.model;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

@AutoValue
public abstract class Column implements Comparable<Column> {

    /**
     * Each label is a key of properties(), and build() copies it into exactly one typed property.
     */
    public enum MetaDataLabel {
        TABLE_NAME,
        COLUMN_NAME,
        DATA_TYPE,
        TYPE_NAME,
        COLUMN_SIZE,
        DECIMAL_DIGITS,
        COLUMN_DEF,
        ORDINAL_POSITION,
        IS_NULLABLE,
        IS_AUTOINCREMENT
    }

    /**
     * Shared by all Column instances, so the last install wins; while it is null,
     * actualDefaultValue() returns defaultValue() unchanged.
     */
    private static java.util.function.Function<String, String> defaultValueFunction = null;

    protected static void defaultValueFunction(java.util.function.Function<String, String> defaultValueFunction) {
        Column.defaultValueFunction = defaultValueFunction;
    }

    /**
     * precision and maxSize start at 0, and the lists and map start as fresh mutable collections,
     * so the add methods and properties() can be written to before build() without null checks.
     */
    public static Builder builder() {
        return new AutoValue_Column.Builder()
                .precision(0)
                .maxSize(0)
                .uniqueKeys(new ArrayList<>())
                .foreignKeys(new ArrayList<>())
                .indexes(new ArrayList<>())
                .properties(new HashMap<>());
    }

    public abstract String name();

    public abstract String tableName();

    public abstract int sqlType();

    public abstract String type();

    public abstract int maxSize();

    public abstract int precision();

    public abstract boolean isNullable();

    public abstract boolean isAutoIncrement();

    @Nullable
    public abstract String defaultValue();

    /**
     * The installed function is called even when defaultValue() is null, so it receives null for
     * columns without a default.
     */
    public String actualDefaultValue() {
        return defaultValueFunction != null ? defaultValueFunction.apply(defaultValue()) : defaultValue();
    }

    @Nullable
    public abstract String primaryKeyName();

    public abstract List<String> foreignKeys();

    public abstract List<String> indexes();

    public abstract List<String> uniqueKeys();

    /**
     * Not marked nullable, so AutoValue rejects a build where neither the setter nor
     * ORDINAL_POSITION supplied it.
     */
    public abstract Integer ordinalPosition();

    public abstract Map<MetaDataLabel, String> properties();

    @AutoValue.Builder
    public abstract static class Builder {

        abstract Column autoBuild();

        public abstract Builder name(String name);

        public abstract String name();

        abstract Builder tableName(String tableName);

        abstract Builder sqlType(int sqlType);

        abstract Builder type(String type);

        abstract Builder maxSize(int maxSize);

        abstract Builder precision(int precision);

        abstract Builder isNullable(boolean isNullable);

        abstract Builder isAutoIncrement(boolean isAutoIncrement);

        abstract Builder defaultValue(String defaultValue);

        abstract Builder ordinalPosition(int ordinalPosition);

        public abstract Builder properties(Map<MetaDataLabel, String> properties);

        abstract Map<MetaDataLabel, String> properties();

        abstract Builder foreignKeys(List<String> foreignKeys);

        abstract Builder indexes(List<String> indexes);

        abstract Builder uniqueKeys(List<String> uniqueKeys);

        public abstract Builder primaryKeyName(String primaryKeyName);

        abstract List<String> indexes();

        abstract List<String> foreignKeys();

        abstract List<String> uniqueKeys();

        public Builder addForeignKey(String foreignKey) {
            foreignKeys().add(foreignKey);
            return this;
        }

        public Builder addUniqueKey(String uniqueKey) {
            uniqueKeys().add(uniqueKey);
            return this;
        }

        public Builder addIndex(String index) {
            indexes().add(index);
            return this;
        }

        /**
         * Values taken from properties() override any set directly earlier. Integer.parseInt
         * throws NumberFormatException on a null or non-numeric value. Flags are true only for
         * "YES" in any case, so null or "NO" gives false. Example: {COLUMN_SIZE="255",
         * IS_NULLABLE="no"} yields maxSize 255 and isNullable false.
         */
        public Column build() {
            for (MetaDataLabel label : properties().keySet()) {

                switch (label) {
                    case TABLE_NAME:
                        tableName(properties().get(label));
                        break;
                    case COLUMN_NAME:
                        name(properties().get(label));
                        break;
                    case DATA_TYPE:
                        sqlType(Integer.parseInt(properties().get(label)));
                        break;
                    case TYPE_NAME:
                        type(properties().get(label));
                        break;
                    case COLUMN_SIZE:
                        maxSize(Integer.parseInt(properties().get(label)));
                        break;
                    case DECIMAL_DIGITS:
                        precision(Integer.parseInt(properties().get(label)));
                        break;
                    case COLUMN_DEF:
                        defaultValue(properties().get(label));
                        break;
                    case ORDINAL_POSITION:
                        ordinalPosition(Integer.parseInt(properties().get(label)));
                        break;
                    case IS_NULLABLE:
                        isNullable("YES".equalsIgnoreCase(properties().get(label)));
                        break;
                    case IS_AUTOINCREMENT:
                        isAutoIncrement("YES".equalsIgnoreCase(properties().get(label)));
                        break;

                }
            }
            // The unmodifiable wrappers are views of the builder's lists, so callers of the built
            // column cannot add keys through its accessors.
            foreignKeys(Collections.unmodifiableList(foreignKeys()));
            indexes(Collections.unmodifiableList(indexes()));
            uniqueKeys(Collections.unmodifiableList(uniqueKeys()));
            // After build, only IS_AUTOINCREMENT survives in the map, and its value is null if
            // that label was never supplied.
            properties(Collections.singletonMap(MetaDataLabel.IS_AUTOINCREMENT, properties().get(MetaDataLabel.IS_AUTOINCREMENT)));
            return autoBuild();
        }
    }

    @Override
    public String toString() {
        // Fixed-width row of name, type, size, nullability and default, ending in a newline; a
        // null default prints as blank.
        String format = "%-20s %-10s %-15s %-9s %-15s \n";
        return String.format(format,
                name(),
                type(),
                maxSize(),
                isNullable(),
                defaultValue() == null ? "" : defaultValue());
    }

    @Override
    public int compareTo(Column o) {
        // Ascending by ordinal position; two columns at the same position compare as equal.
        return this.ordinalPosition().compareTo(o.ordinalPosition());
    }
}
