/*
 * Describes a function with its parameters in order. Function.builder() seeds an empty mutable
 * parameter list, parameter appends to it one at a time, and build wraps it as unmodifiable before
 * the AutoValue build. toString lays out the name, return type, a parameter table and the
 * definition as a block of the report.
 */
package com.zoho.database.model;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A function of the scanned schema: its name, definition, return type and IN parameters in order.
 */
@AutoValue
public abstract class Function {

    /**
     * The result labels of the handlers' function queries, one row per parameter.
     */
    public enum MetaDataLabel {
        FUNCTION_NAME,
        FUNCTION_DEFINITION,
        RETURN_TYPE,
        PARAMETER_MODE,
        ARGUMENT_NAME,
        ARGUMENT_TYPE
    }

    public static Builder builder() {
        // parameter needs this seeded list; without it, parameterList() throws.
        return new AutoValue_Function.Builder()
                .parameterList(new ArrayList<>());
    }

    public abstract String name();

    public abstract String definition();

    public abstract String returnType();

    public abstract List<FunctionParameter> parameterList();

    @AutoValue.Builder
    public abstract static class Builder {

        abstract Function autoBuild();

        public abstract Builder name(String name);

        public abstract Builder definition(String definition);

        public abstract Builder returnType(String returnType);

        abstract Builder parameterList(List<FunctionParameter> parameterList);

        public abstract List<FunctionParameter> parameterList();

        public Builder parameter(FunctionParameter parameter) {
            // The order of calls becomes the parameter order kept in the built function and
            // printed by toString.
            parameterList().add(parameter);
            return this;
        }

        public Function build() {
            // Wrapping before autoBuild leaves the built Function with a read-only view, so later
            // parameter calls cannot reach it through the getter.
            parameterList(Collections.unmodifiableList(parameterList()));
            return autoBuild();
        }
    }

    /**
     * One parameter of a function. keySeq is its position among the function's IN parameters,
     * from 0. Unnamed parameters have no name.
     */
    @AutoValue
    public abstract static class FunctionParameter {

        public static Builder builder() {
            return new AutoValue_Function_FunctionParameter.Builder();
        }

        @Nullable
        public abstract String name();

        public abstract String dataType();

        public abstract int keySeq();

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder name(@Nullable String name);

            public abstract Builder dataType(String dataType);

            public abstract Builder keySeq(int keySeq);

            public abstract FunctionParameter build();
        }

        @Override
        public String toString() {
            // An unnamed parameter prints a blank name column, padded to 20 like the header row in
            // Function.toString.
            return String.format("%-20s %-15s \n", name() == null ? "" : name(), dataType());
        }
    }

    @Override
    public String toString() {
        // For add_one returning integer with parameter x of type integer, the block has these
        // lines: "Function name :: add_one", "Return type :: integer", the "Parameter Type"
        // header, the row for x, "Definition :: …", then a blank line. Labels pad to 15 characters
        // and values to 25.
        String format = "%-15s :: %-25s\n";
        StringBuilder buff = new StringBuilder();
        buff.append(String.format(format, "Function name", name()));
        buff.append(String.format(format, "Return type", returnType()));
        buff.append(String.format("%-20s %-15s \n", "Parameter", "Type"));
        for (FunctionParameter parameter : parameterList()) {
            buff.append(parameter.toString());
        }
        buff.append(String.format(format, "Definition", definition()));
        buff.append("\n");
        return buff.toString();
    }
}
