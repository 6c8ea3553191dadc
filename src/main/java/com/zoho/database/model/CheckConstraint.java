/*
 * Holds a check constraint's name, table, SQL definition and, optionally, a column, built through
 * an AutoValue builder. Its toString renders one line of the schema report.
 */
package com.zoho.database.model;

import com.google.auto.value.AutoValue;

import javax.annotation.Nullable;

/**
 * A check constraint of a table, as its database's own catalog gives it.
 */
@AutoValue
public abstract class CheckConstraint {

    /**
     * The result labels that the handlers' check-constraint queries give.
     */
    public enum MetaDataLabel {
        TABLE_NAME,
        CONSTRAINT_NAME,
        CONSTRAINT_DEFINITION
    }

    public static Builder builder() {
        return new AutoValue_CheckConstraint.Builder();
    }

    public abstract String name();

    /**
     * Nullable, so build succeeds when no column is set. The handlers' queries select no column at
     * all.
     */
    @Nullable
    public abstract String columnName();

    public abstract String tableName();

    public abstract String definition();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder name(String name);

        public abstract Builder columnName(@Nullable String columnName);

        public abstract Builder tableName(String tableName);

        public abstract Builder definition(String definition);

        public abstract CheckConstraint build();
    }

    @Override
    public String toString() {
        // Prints only name and definition, padded to 30 and 40 characters, with a space before the
        // newline; the table and column are not printed.
        return String.format("%-30s %-40s \n", name(), definition());
    }
}
