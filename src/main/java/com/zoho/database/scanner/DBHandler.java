package com.zoho.database.scanner;

import com.zoho.database.model.CheckConstraint;
import com.zoho.database.model.Function;
import com.zoho.database.model.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A functional that can be used to either process the retrieved meta-data in database
 * dependent fashion or execute some database specific meta-data operations. This
 * should be overridden appropriately for the database in use. For MSSQL, the
 * implementation is handled by {@link MssqlHandler} class.
 *
 * @see SchemaScanner.Builder#dbHandler(DBHandler)
 * @see MssqlHandler
 */
public interface DBHandler {
    /**
     * A database dependent implementation to handle the check constraints defined
     * on a table in the database. The check constraint definition and the name
     * should be retrieved and appended to the Table.Builder entity. The 'sys'
     * schema in MSSQL can be used to retrieve the check constraints of a table.
     * The column-wise check constraints can also be fetched from
     * INFORMATION_SCHEMA.COLUMNS table 'CHECK_CLAUSE' field.
     */
    void prepareCheckConstraints(Connection connection, String schema, Table.Builder tableBuilder) throws SQLException;

    /**
     * Runs a check-constraint query whose two parameters are the table name and the schema, and
     * adds each row (TABLE_NAME, CONSTRAINT_NAME, CONSTRAINT_DEFINITION) to the table builder. Each
     * row goes through checkConstraint, so a constraint name that appears again replaces the
     * earlier one.
     */
    default void addCheckConstraints(Connection connection, String sql, String schema, Table.Builder tableBuilder) throws SQLException {
        try (PreparedStatement prepareStatement = connection.prepareStatement(sql)) {
            prepareStatement.setString(1, tableBuilder.name());
            prepareStatement.setString(2, schema);
            try (ResultSet rs = prepareStatement.executeQuery()) {
                while (rs.next()) {
                    CheckConstraint checkConstraint = CheckConstraint.builder()
                            .name(rs.getString(CheckConstraint.MetaDataLabel.CONSTRAINT_NAME.name()))
                            .tableName(rs.getString(CheckConstraint.MetaDataLabel.TABLE_NAME.name()))
                            .definition(rs.getString(CheckConstraint.MetaDataLabel.CONSTRAINT_DEFINITION.name()))
                            .build();
                    tableBuilder.checkConstraint(checkConstraint);
                }
            }
        }
    }

    /**
     * Reads one row per function parameter and groups the rows by function name,
     * case-insensitively. The name, definition and return type come from the first row of each
     * group. FUNCTION_NAME must not be null, or the TreeMap lookup throws. FUNCTION_DEFINITION
     * must not be null, or trim() throws.
     */
    default List<Function> prepareFunctions(Connection connection, String schema) throws SQLException {
        Map<String, Function.Builder> functionBuilders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String sql = getSQLQueryForFunctions(connection, schema);
        try (PreparedStatement prepareStatement = connection.prepareStatement(sql)) {
            try (ResultSet rs = prepareStatement.executeQuery()) {
                while(rs.next()) {
                    String functionName = rs.getString(Function.MetaDataLabel.FUNCTION_NAME.name());
                    Function.Builder functionBuilder;
                    if (functionBuilders.containsKey(functionName)) {
                        functionBuilder = functionBuilders.get(functionName);
                    } else {
                        functionBuilder = Function.builder()
                                .name(rs.getString(Function.MetaDataLabel.FUNCTION_NAME.name()))
                                .definition(rs.getString(Function.MetaDataLabel.FUNCTION_DEFINITION.name()).trim())
                                .returnType(rs.getString(Function.MetaDataLabel.RETURN_TYPE.name()));
                        functionBuilders.put(functionName, functionBuilder);
                    }
                    String parameterMode = rs.getString(Function.MetaDataLabel.PARAMETER_MODE.name());
                    // Only IN parameters are kept. A row with a null mode, such as a function
                    // without parameters, still registers the function.
                    boolean isParameterModeIN = parameterMode != null && parameterMode.equalsIgnoreCase("IN");
                    if (isParameterModeIN) {
                        Function.FunctionParameter functionParameter = Function.FunctionParameter.builder()
                                .name(rs.getString(Function.MetaDataLabel.ARGUMENT_NAME.name()))
                                .dataType(rs.getString(Function.MetaDataLabel.ARGUMENT_TYPE.name()))
                                .keySeq(functionBuilder.parameterList().size())
                                .build();
                        functionBuilder.parameter(functionParameter);
                    }
                }
            }
        }
        List<Function> functions = new ArrayList<>();
        // Output follows the map's case-insensitive name order.
        for (Function.Builder functionBuilder : functionBuilders.values()) {
            functions.add(functionBuilder.build());
        }
        return functions;
    }

    default String getSQLQueryForFunctions(Connection connection, String schema) throws SQLException {
        // A handler that does not override this cannot use prepareFunctions.
        throw new UnsupportedOperationException("This method has to be implemented database specific.");
    }

    default java.util.function.Function<String, String> processDefaultValueFunction() {
        return (value) -> value;
    }
}
