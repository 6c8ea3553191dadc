package com.zoho.database.scanner;

import com.zoho.database.model.Table;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An implementation of {@link DBHandler} for PostgreSQL: check constraints from pg_constraint and
 * functions from information_schema.
 *
 * @see SchemaScanner.Builder#dbHandler(DBHandler)
 */
public class PostgresqlHandler implements DBHandler {

    @Override
    public void prepareCheckConstraints(Connection connection, String schema, Table.Builder tableBuilder) throws SQLException {
        String sql = "SELECT cls.relname AS TABLE_NAME, con.conname AS CONSTRAINT_NAME, pg_get_constraintdef(con.oid) AS CONSTRAINT_DEFINITION"
                + " FROM pg_constraint con JOIN pg_class cls ON cls.oid = con.conrelid JOIN pg_namespace nsp ON nsp.oid = cls.relnamespace"
                + " WHERE con.contype = 'c' AND cls.relname = ? AND nsp.nspname = ?";
        addCheckConstraints(connection, sql, schema, tableBuilder);
    }

    /**
     * Points the connection at the schema first, so that current_schema() in the query is the
     * scanned schema.
     */
    @Override
    public String getSQLQueryForFunctions(Connection connection, String schema) throws SQLException {
        connection.setSchema(schema);
        return "SELECT r.routine_name AS FUNCTION_NAME, r.routine_definition AS FUNCTION_DEFINITION, r.data_type AS RETURN_TYPE,"
                + " p.parameter_mode AS PARAMETER_MODE, p.parameter_name AS ARGUMENT_NAME, p.data_type AS ARGUMENT_TYPE"
                + " FROM information_schema.routines r LEFT JOIN information_schema.parameters p"
                + " ON p.specific_schema = r.specific_schema AND p.specific_name = r.specific_name"
                + " WHERE r.routine_type = 'FUNCTION' AND r.routine_schema = current_schema()"
                + " ORDER BY r.specific_name, p.ordinal_position";
    }
}
