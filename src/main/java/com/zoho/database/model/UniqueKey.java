/*
 * Describes a unique index other than the primary key's, with its columns in ordinal order and the
 * raw getIndexInfo values it was scanned from. Its builder seeds an empty list and map, and build
 * turns both into unmodifiable views before the AutoValue build. toString prints the name and the
 * comma-joined columns.
 */
package com.zoho.database.model;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A unique index of a table other than its primary key's, with its columns in ordinal order.
 */
@AutoValue
public abstract class UniqueKey {

    public static Builder builder() {
        return new AutoValue_UniqueKey.Builder()
                .ukColumnNames(new ArrayList<>())
                .properties(new HashMap<>());
    }

    public abstract String name();

    public abstract String tableName();

    public abstract List<String> ukColumnNames();

    /**
     * Keyed by Index.MetaDataLabel because the values come from the same getIndexInfo rows as
     * Index's.
     */
    public abstract Map<Index.MetaDataLabel, String> properties();

    @AutoValue.Builder
    public abstract static class Builder {

        abstract UniqueKey autoBuild();

        public abstract Builder name(String name);

        public abstract Builder tableName(String tableName);

        public abstract Builder ukColumnNames(List<String> ukColumnNames);

        abstract List<String> ukColumnNames();

        public abstract Builder properties(Map<Index.MetaDataLabel, String> properties);

        abstract Map<Index.MetaDataLabel, String> properties();

        /**
         * Same freezing step as Index.build, so a UniqueKey's collections cannot be changed after
         * building.
         */
        public UniqueKey build() {
            ukColumnNames(Collections.unmodifiableList(ukColumnNames()));
            properties(Collections.unmodifiableMap(properties()));
            return autoBuild();
        }
    }

    @Override
    public String toString() {
        // Prints the same two padded columns as Index, so unique keys and indexes line up in the
        // report.
        return String.format("%-30s %-40s \n", name(), String.join(", ", ukColumnNames()));
    }
}
