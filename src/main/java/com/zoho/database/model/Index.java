/*
 * Describes an index by name and table, with its column names in ordinal order and its raw
 * metadata. The builder starts with an empty list and map, and build replaces both with
 * unmodifiable views before the AutoValue build. toString prints the name and the comma-joined
 * columns on one report line.
 */
package com.zoho.database.model;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An index of a table, with its columns in ordinal order.
 */
@AutoValue
public abstract class Index {

    /**
     * The labels of DatabaseMetaData.getIndexInfo that the scanner reads. UniqueKey uses them too.
     */
    public enum MetaDataLabel {
        TABLE_NAME,
        NON_UNIQUE,
        INDEX_NAME,
        TYPE,
        ORDINAL_POSITION,
        COLUMN_NAME
    }

    public static Builder builder() {
        // Seeded so that a build without columns or properties still succeeds and gives an empty
        // index.
        return new AutoValue_Index.Builder()
                .indexColumnNames(new ArrayList<>())
                .properties(new HashMap<>());
    }

    public abstract String name();

    public abstract String tableName();

    public abstract List<String> indexColumnNames();

    public abstract Map<MetaDataLabel, String> properties();

    @AutoValue.Builder
    public abstract static class Builder {

        abstract Index autoBuild();

        public abstract Builder name(String name);

        public abstract Builder tableName(String tableName);

        public abstract Builder indexColumnNames(List<String> indexColumnNames);

        abstract List<String> indexColumnNames();

        public abstract Builder properties(Map<MetaDataLabel, String> properties);

        abstract Map<MetaDataLabel, String> properties();

        /**
         * The views wrap the collections passed in; ScannerCrew hands over a fresh list for each
         * index.
         */
        public Index build() {
            indexColumnNames(Collections.unmodifiableList(indexColumnNames()));
            properties(Collections.unmodifiableMap(properties()));
            return autoBuild();
        }
    }

    @Override
    public String toString() {
        // An index ix_name over (last_name, first_name) prints ix_name padded to 30, then
        // "last_name, first_name" padded to 40.
        return String.format("%-30s %-40s \n", name(), String.join(", ", indexColumnNames()));
    }
}
