/*
 * Supplies the SQL Server specific parts of DBHandler. Check constraints are read from
 * sys.check_constraints through the shared addCheckConstraints. Functions are listed from
 * INFORMATION_SCHEMA, with rows ordered to suit prepareFunctions. Default values are cleaned by
 * stripping one layer of wrapping parentheses.
 */
package com.zoho.database.scanner;

import com.zoho.database.model.Table;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An implementation of {@link DBHandler} to handle the unusual behaviours in
 * Microsoft SQL Server. The table definitions and values were retrieved
 * from the same using the documentation for the system schema
 * https://docs.microsoft.com/en-us/sql/relational-databases/system-information-schema-views/system-information-schema-views-transact-sql?view=sql-server-ver15
 *
 * @see SchemaScanner.Builder#dbHandler(DBHandler)
 */
public class MssqlHandler implements DBHandler {
    private static final Logger LOGGER = Logger.getLogger(MssqlHandler.class.getName());

    @Override
    public void prepareCheckConstraints(Connection connection, String schema, Table.Builder tableBuilder) throws SQLException {
        LOGGER.log(Level.INFO, "Setting Check Constraints for table {0}.", tableBuilder.name());
        // The two placeholders are the table name and then the schema, the order in which
        // addCheckConstraints binds them.
        String sql = "select OBJECT_NAME(parent_object_id) as TABLE_NAME, name as CONSTRAINT_NAME, definition as CONSTRAINT_DEFINITION FROM sys.check_constraints cc where OBJECT_NAME(parent_object_id) = ?  and SCHEMA_NAME(schema_id) = ?";
        addCheckConstraints(connection, sql, schema, tableBuilder);
    }

    @Override
    public String getSQLQueryForFunctions(Connection connection, String schema) {
        // Returns null when there is no connection. Otherwise the connection is not read. The
        // RIGHT JOIN keeps functions without parameters. Ordering by name and position gives
        // prepareFunctions each function's rows together, with its parameters in sequence for
        // numbering.
        if (connection != null) {
            // The schema is embedded as a string literal, so single quotes are doubled.
            return "SELECT r.SPECIFIC_NAME as FUNCTION_NAME, ORDINAL_POSITION, PARAMETER_MODE, PARAMETER_NAME as ARGUMENT_NAME, p.DATA_TYPE as ARGUMENT_TYPE, r.DATA_TYPE as RETURN_TYPE, ROUTINE_DEFINITION as FUNCTION_DEFINITION FROM INFORMATION_SCHEMA.PARAMETERS AS p RIGHT JOIN INFORMATION_SCHEMA.ROUTINES AS r ON p.SPECIFIC_NAME = r.SPECIFIC_NAME WHERE r.ROUTINE_TYPE = 'FUNCTION' AND r.ROUTINE_SCHEMA = '" + (schema != null ? schema.replace("'", "''") : null) + "' order by FUNCTION_NAME, ORDINAL_POSITION";
        }
        return null;
    }

    @Override
    public Function<String, String> processDefaultValueFunction() {
        return (value) -> {
            String defaultValue = value;
            if (defaultValue != null) {
                // Strips two characters from each end only when they are "((" … "))" or "('" …
                // "')". For example, "((0))" becomes "0", "('abc')" becomes "abc", "(0)" stays
                // unchanged, and "(((1)))" becomes "(1)".
                if (defaultValue.startsWith("((") && defaultValue.endsWith("))") || (defaultValue.startsWith("('") && defaultValue.endsWith("')"))) {
                    defaultValue = defaultValue.substring(2, defaultValue.length() - 2);
                }
            }
            return defaultValue;
        };
    }
}
