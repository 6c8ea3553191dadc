/*
 * Scans the MariaDB test database with cardinality, check constraints and functions enabled, then
 * checks its tables, columns, keys, per-table checks and functions. Lookups ignore case: "Orders",
 * "Add_Numbers" and "ANSWER" find the lower-case objects. It reuses the fkColumns and parameters
 * formatters from PostgresqlScanTest, so the expected strings read the same across databases.
 */
package com.zoho.database;

import com.zoho.database.model.Column;
import com.zoho.database.model.DataBase;
import com.zoho.database.model.PrimaryKey;
import com.zoho.database.model.Table;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.zoho.database.PostgresqlScanTest.fkColumns;
import static com.zoho.database.PostgresqlScanTest.parameters;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * MariaDB through MySQL Connector/J, which reports "MySQL": there the schema is null and the
 * connection's catalog is the database.
 */
class MysqlScanTest {

    @Test
    void scansTablesKeysCardinalityCheckConstraintsAndFunctions() throws Exception {
        // mysql() runs mysql.sql before it returns the data source.
        DataBase dataBase = DataBase.builder().dataSource(TestDatabases.mysql())
                .enableCardinality().enableCheckConstraints().enableFunctions().build();

        assertEquals("MySQL", dataBase.dbProductName());
        assertNull(dataBase.schema());
        assertEquals(Set.of("customers", "order_items", "orders"), dataBase.tableNames());

        Table orders = dataBase.table("Orders").orElseThrow();
        assertEquals(List.of("region", "order_no", "customer_id", "total"),
                orders.columns().stream().map(Column::name).collect(Collectors.toList()));
        // The type is reported as DECIMAL here, where the PostgreSQL scan reports numeric.
        assertEquals("DECIMAL", orders.column("total").orElseThrow().type());
        PrimaryKey primaryKey = orders.primaryKey().orElseThrow();
        // MySQL-family databases name every primary key PRIMARY, whatever the table's DDL says.
        assertEquals("PRIMARY", primaryKey.name());
        assertEquals(List.of("region", "order_no"), primaryKey.pkColumnNames());
        // With cardinality enabled the count is 3, the same row count that the PostgreSQL test
        // expects for orders.
        assertEquals(3, primaryKey.cardinality());
        // Index columns keep index order, total before customer_id, not table order.
        assertEquals(List.of("total", "customer_id"), orders.index("orders_total_customer_idx").orElseThrow().indexColumnNames());
        assertEquals("customers", orders.foreignKey("orders_customer_fkey").orElseThrow().parentTableName());
        // Each column lists, by name, the foreign keys it takes part in.
        assertEquals(List.of("orders_customer_fkey"), orders.column("customer_id").orElseThrow().foreignKeys());
        assertEquals("PRIMARY", orders.column("region").orElseThrow().primaryKeyName());

        Table customers = dataBase.table("customers").orElseThrow();
        // allMatch is also true on an empty list, so this line only rules out other unique keys.
        // The next line proves that the named one exists.
        assertTrue(customers.uniqueKeys().stream().allMatch(uniqueKey -> uniqueKey.name().equals("customers_name_email_key")));
        assertEquals(List.of("name", "email"), customers.uniqueKey("customers_name_email_key").orElseThrow().ukColumnNames());
        // Each entry reads child>parent#keySeq, and keySeq starts at 1 for foreign-key columns.
        assertEquals(List.of("region>region#1", "order_no>order_no#2"),
                fkColumns(dataBase.table("order_items").orElseThrow().foreignKey("order_items_order_fkey").orElseThrow()));

        // MariaDB names an unnamed check per table (CONSTRAINT_1 in both): each table gets its own.
        assertEquals(List.of("char_length(`name`) > 1"),
                customers.checkConstraints().stream().map(check -> check.definition()).collect(Collectors.toList()));
        assertEquals(List.of("`total` >= 0"),
                orders.checkConstraints().stream().map(check -> check.definition()).collect(Collectors.toList()));

        assertEquals(Set.of("add_numbers", "answer"), dataBase.functionsNames());
        // Parameter positions start at 0, unlike foreign-key keySeq, which starts at 1.
        assertEquals(List.of("a int#0", "b int#1"), parameters(dataBase.function("Add_Numbers").get(0)));
        assertEquals("int", dataBase.function("add_numbers").get(0).returnType());
        // The definition is the body alone, RETURN a + b, without the CREATE header.
        assertEquals("RETURN a + b", dataBase.function("add_numbers").get(0).definition());
        assertTrue(dataBase.containsFunction("ANSWER"));
        // A function with no parameters has an empty list, not null.
        assertTrue(dataBase.function("answer").get(0).parameterList().isEmpty());
    }
}
