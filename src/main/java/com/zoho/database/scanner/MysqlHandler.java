package com.zoho.database.scanner;

import com.zoho.database.model.Table;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An implementation of {@link DBHandler} for MySQL and MariaDB, from information_schema. There
 * the scanned schema is null: the connection's catalog is the database.
 *
 * @see SchemaScanner.Builder#dbHandler(DBHandler)
 */
public class MysqlHandler implements DBHandler {

    /**
     * The natural join matches a constraint by schema and name, and on MariaDB, whose
     * CHECK_CONSTRAINTS has a TABLE_NAME and names constraints per table, by table too.
     */
    @Override
    public void prepareCheckConstraints(Connection connection, String schema, Table.Builder tableBuilder) throws SQLException {
        String sql = "SELECT TABLE_NAME, CONSTRAINT_NAME, CHECK_CLAUSE AS CONSTRAINT_DEFINITION"
                + " FROM information_schema.TABLE_CONSTRAINTS NATURAL JOIN information_schema.CHECK_CONSTRAINTS"
                + " WHERE CONSTRAINT_TYPE = 'CHECK' AND TABLE_NAME = ? AND CONSTRAINT_SCHEMA = ?";
        addCheckConstraints(connection, sql, connection.getCatalog(), tableBuilder);
    }

    @Override
    public String getSQLQueryForFunctions(Connection connection, String schema) {
        return "SELECT r.ROUTINE_NAME AS FUNCTION_NAME, r.ROUTINE_DEFINITION AS FUNCTION_DEFINITION, r.DATA_TYPE AS RETURN_TYPE,"
                + " p.PARAMETER_MODE AS PARAMETER_MODE, p.PARAMETER_NAME AS ARGUMENT_NAME, p.DATA_TYPE AS ARGUMENT_TYPE"
                + " FROM information_schema.ROUTINES r LEFT JOIN information_schema.PARAMETERS p"
                + " ON p.SPECIFIC_SCHEMA = r.ROUTINE_SCHEMA AND p.SPECIFIC_NAME = r.SPECIFIC_NAME AND p.ROUTINE_TYPE = r.ROUTINE_TYPE"
                + " WHERE r.ROUTINE_TYPE = 'FUNCTION' AND r.ROUTINE_SCHEMA = DATABASE()"
                + " ORDER BY r.ROUTINE_NAME, p.ORDINAL_POSITION";
    }
}
