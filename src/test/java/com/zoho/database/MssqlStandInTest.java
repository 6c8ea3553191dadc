/*
 * Scans the PostgreSQL test database through MssqlStandInDataSource, so DataBase reads check
 * constraints and functions on the MssqlHandler path. The first test has to run the setup script
 * before building the DataBase, because the scan reads what that script creates. The second test
 * calls MssqlHandler's default-value function directly, with no database.
 */
package com.zoho.database;

import com.zoho.database.model.DataBase;
import com.zoho.database.model.Table;
import com.zoho.database.scanner.MssqlHandler;
import com.zoho.database.stubs.MssqlStandInDataSource;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.zoho.database.PostgresqlScanTest.parameters;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The MssqlHandler path, through the stand-in in stubs/ over the local PostgreSQL.
 */
class MssqlStandInTest {

    @Test
    void scansCheckConstraintsAndFunctionsThroughMssqlHandler() throws Exception {
        // postgres() runs postgresql.sql and returns its data source, and mssql-setup.sql then
        // runs on that same database.
        TestDatabases.run(TestDatabases.postgres(), "stubs/mssql-setup.sql");
        // The data source is constructed directly rather than through PrintSchema.dataSource, so
        // the URL and credentials are set by hand.
        MssqlStandInDataSource dataSource = new MssqlStandInDataSource();
        dataSource.setURL(TestDatabases.POSTGRES_URL);
        dataSource.setUser(TestDatabases.USER);
        dataSource.setPassword(TestDatabases.PASSWORD);

        DataBase dataBase = DataBase.builder().dataSource(dataSource).enableCheckConstraints().enableFunctions().build();

        // This name comes from the proxied DatabaseMetaData, and it is what sends the scan to
        // MssqlHandler.
        assertEquals("Microsoft SQL Server", dataBase.dbProductName());
        Table orders = dataBase.table("orders").orElseThrow();
        assertEquals(Set.of("orders_total_check"),
                orders.checkConstraints().stream().map(check -> check.name()).collect(Collectors.toSet()));
        assertEquals("orders", orders.checkConstraint("orders_total_check").orElseThrow().tableName());
        // The query names a function by its SPECIFIC_NAME, which PostgreSQL ends with the oid.
        assertEquals(Set.of("add_numbers_", "answer_", "half_"),
                dataBase.functionsNames().stream().map(name -> name.replaceAll("\\d+$", "")).collect(Collectors.toSet()));
        // This is fully qualified because the java.util.function.Function import is needed by the
        // default-value test. The match is by prefix because the name carries the oid suffix.
        com.zoho.database.model.Function addNumbers = dataBase.functions().stream()
                .filter(function -> function.name().startsWith("add_numbers_")).findFirst().orElseThrow();
        assertEquals(List.of("a integer#0", "b integer#1"), parameters(addNumbers));
        assertEquals("integer", addNumbers.returnType());
    }

    @Test
    void defaultValueLosesTheParenthesesThatSqlServerAdds() {
        Function<String, String> defaultValue = new MssqlHandler().processDefaultValueFunction();

        // Two layers of parentheses around a number are removed, so ((0)) becomes 0. A quoted
        // value such as ('abc') loses both its parentheses and its quotes.
        assertEquals("0", defaultValue.apply("((0))"));
        assertEquals("abc", defaultValue.apply("('abc')"));
        // A single unquoted pair is kept: (0) stays (0).
        assertEquals("(0)", defaultValue.apply("(0)"));
        // Null passes through as null instead of throwing.
        assertNull(defaultValue.apply(null));
    }
}
