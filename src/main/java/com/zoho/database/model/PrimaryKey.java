package com.zoho.database.model;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * A table's primary key: its name, its columns in key order and, when cardinality is enabled,
 * the table's row count.
 */
@AutoValue
public abstract class PrimaryKey {

    /**
     * The labels of DatabaseMetaData.getPrimaryKeys that the scanner reads.
     */
    public enum MetaDataLabel {
        TABLE_NAME,
        COLUMN_NAME,
        KEY_SEQ,
        PK_NAME
    }

    /**
     * Cardinality starts at 0, so a key scanned without cardinality still builds. The list and
     * map start empty, as in Column.builder().
     */
    public static Builder builder() {
        return new AutoValue_PrimaryKey.Builder()
                .cardinality(0)
                .pkColumnNames(new ArrayList<>())
                .properties(new HashMap<>());
    }

    @Nullable
    public abstract String name();

    public abstract String tableName();

    public abstract List<String> pkColumnNames();

    public abstract long cardinality();

    public abstract Map<MetaDataLabel, String> properties();

    @AutoValue.Builder
    public abstract static class Builder {

        abstract PrimaryKey autoBuild();

        public abstract Builder name(String name);

        @Nullable
        public abstract String name();

        public abstract Builder tableName(String tableName);

        public abstract Builder pkColumnNames(List<String> pkColumnNames);

        abstract List<String> pkColumnNames();

        public abstract Builder cardinality(long cardinality);

        public abstract Builder properties(Map<MetaDataLabel, String> properties);

        public abstract Map<MetaDataLabel, String> properties();

        public PrimaryKey build() {
            pkColumnNames(Collections.unmodifiableList(pkColumnNames()));
            properties(Collections.unmodifiableMap(properties()));
            return autoBuild();
        }
    }

    @Override
    public String toString() {
        return String.format("%-30s %-40s %-15s \n", name(), String.join(", ", pkColumnNames()), "Cardinality: " + cardinality());
    }
}
