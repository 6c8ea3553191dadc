package com.zoho.database.stubs;

import org.postgresql.ds.PGSimpleDataSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for Microsoft SQL Server, which can't run here: a DataSource over PostgreSQL whose
 * connections report the product name "Microsoft SQL Server", so that DataBase scans through
 * MssqlHandler. All else passes through to PostgreSQL. stubs/mssql-setup.sql gives the database
 * the sys catalog that MssqlHandler reads; each connection adds its schema to the search path.
 */
public class MssqlStandInDataSource extends PGSimpleDataSource {

    @Override
    public Connection getConnection() throws SQLException {
        Connection connection = super.getConnection();
        try (Statement statement = connection.createStatement()) {
            statement.execute("SELECT set_config('search_path', current_setting('search_path') || ', sys', false)");
        }
        return proxy(Connection.class, connection, "getMetaData", () -> proxy(DatabaseMetaData.class,
                connection.getMetaData(), "getDatabaseProductName", () -> "Microsoft SQL Server"));
    }

    private interface Answer {
        Object get() throws SQLException;
    }

    /**
     * The target, but for the one method that the answer replaces.
     */
    private static <T> T proxy(Class<T> type, T target, String methodName, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals(methodName)) {
                return answer.get();
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }
}
