/*
 * Builds DataBase scans of the PostgreSQL test database under several option sets and checks the
 * resulting model: tables, columns, keys, indexes, check constraints, functions, the text report
 * and build failures. createSchema runs once before the tests and keeps the data source in a
 * static field that every test reuses; postgres() runs postgresql.sql when it creates that source.
 * The two static helpers flatten foreign-key columns and function parameters into short strings.
 * MysqlScanTest and MssqlStandInTest import these helpers, so one expectation format works across
 * databases.
 */
package com.zoho.database;

import com.zoho.database.model.Column;
import com.zoho.database.model.DataBase;
import com.zoho.database.model.ForeignKey;
import com.zoho.database.model.Function;
import com.zoho.database.model.Table;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.DatabaseMetaData;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PostgresqlScanTest {

    /**
     * Set once in createSchema and shared by every test in the class.
     */
    private static DataSource dataSource;

    @BeforeAll
    static void createSchema() throws Exception {
        // The schema script runs here, once, and the tests after it only read the database.
        dataSource = TestDatabases.postgres();
    }

    /**
     * Formats each column as child>parent#keySeq, for example region>region#1. A single list
     * comparison then checks names, pairing and order together.
     */
    static List<String> fkColumns(ForeignKey foreignKey) {
        return foreignKey.fkColumns().stream()
                .map(column -> column.columnName() + ">" + column.parentColumnName() + "#" + column.keySeq())
                .collect(Collectors.toList());
    }

    /**
     * Formats each parameter as name type#position, for example a integer#0.
     */
    static List<String> parameters(Function function) {
        return function.parameterList().stream()
                .map(parameter -> parameter.name() + " " + parameter.dataType() + "#" + parameter.keySeq())
                .collect(Collectors.toList());
    }

    @Test
    void scansEveryTableWithItsColumnsAndKeys() throws Exception {
        // No options are enabled, so cardinality stays 0 and the checks and functions stay empty,
        // as the end of this test asserts.
        DataBase dataBase = DataBase.builder().dataSource(dataSource).build();

        assertEquals("PostgreSQL", dataBase.dbProductName());
        assertEquals("public", dataBase.schema());
        assertEquals(Set.of("customers", "order_items", "orders"), dataBase.tableNames());

        // An upper-case name finds the lower-case table, because table lookup ignores case.
        Table orders = dataBase.table("ORDERS").orElseThrow();
        // Columns keep table order, not alphabetical order.
        assertEquals(List.of("region", "order_no", "customer_id", "total"),
                orders.columns().stream().map(Column::name).collect(Collectors.toList()));
        Column total = orders.column("total").orElseThrow();
        assertEquals("numeric", total.type());
        assertEquals(10, total.maxSize());
        assertEquals(2, total.precision());
        assertTrue(total.isNullable());
        // The default is the text 0, a String, not a number.
        assertEquals("0", total.defaultValue());

        // Key order, not the driver's column-name order; no count without cardinality.
        assertEquals("orders_pkey", orders.primaryKey().orElseThrow().name());
        assertEquals(List.of("region", "order_no"), orders.primaryKey().orElseThrow().pkColumnNames());
        assertEquals(0, orders.primaryKey().orElseThrow().cardinality());
        // The primary key's unique index is an index, not a unique key.
        assertEquals(Set.of("orders_pkey", "orders_total_customer_idx"),
                orders.indexes().stream().map(index -> index.name()).collect(Collectors.toSet()));
        assertEquals(List.of("total", "customer_id"), orders.index("orders_total_customer_idx").orElseThrow().indexColumnNames());
        assertTrue(orders.uniqueKeys().isEmpty());
        ForeignKey toCustomers = orders.foreignKey("orders_customer_id_fkey").orElseThrow();
        assertEquals("customers", toCustomers.parentTableName());
        // deleteRule holds the JDBC DatabaseMetaData code, so ON DELETE CASCADE compares equal to
        // importedKeyCascade.
        assertEquals(DatabaseMetaData.importedKeyCascade, toCustomers.deleteRule());

        ForeignKey toOrders = dataBase.table("order_items").orElseThrow().foreignKey("order_items_order_fkey").orElseThrow();
        // The composite key pairs region and order_no with keySeq 1 and 2, in key order.
        assertEquals(List.of("region>region#1", "order_no>order_no#2"), fkColumns(toOrders));

        Table customers = dataBase.table("customers").orElseThrow();
        assertEquals(List.of("name", "email"), customers.uniqueKey("customers_name_email_key").orElseThrow().ukColumnNames());

        // Each column is marked with the keys that it takes part in.
        Column customerId = orders.column("customer_id").orElseThrow();
        // customer_id belongs to no primary key, so the name is null, not empty.
        assertNull(customerId.primaryKeyName());
        assertEquals(List.of("orders_total_customer_idx"), customerId.indexes());
        assertEquals(List.of("orders_customer_id_fkey"), customerId.foreignKeys());
        assertEquals("orders_pkey", orders.column("order_no").orElseThrow().primaryKeyName());
        assertEquals(List.of("customers_name_email_key"), customers.column("email").orElseThrow().uniqueKeys());

        // Empty because check constraints were not enabled for this build, just as functions were
        // not.
        assertTrue(customers.checkConstraints().isEmpty());
        assertTrue(dataBase.functions().isEmpty());
    }

    @Test
    void scansOnlyTheListedTablesMatchedIgnoringCase() throws Exception {
        // The requested names differ in case from the stored ones, yet both match; order_items is
        // not requested and so is left out.
        DataBase dataBase = DataBase.builder().dataSource(dataSource).tableNames(List.of("ORDERS", "Customers")).build();

        assertEquals(Set.of("customers", "orders"), dataBase.tableNames());
    }

    @Test
    void cardinalityIsTheRowCount() throws Exception {
        DataBase dataBase = DataBase.builder().dataSource(dataSource).enableCardinality().build();

        // orders has 3 rows and order_items has none. An empty table gives 0, the same value that
        // a disabled count gives.
        assertEquals(3, dataBase.table("orders").orElseThrow().primaryKey().orElseThrow().cardinality());
        assertEquals(0, dataBase.table("order_items").orElseThrow().primaryKey().orElseThrow().cardinality());
    }

    @Test
    void scansCheckConstraintsAndFunctions() throws Exception {
        DataBase dataBase = DataBase.builder().dataSource(dataSource).enableCheckConstraints().enableFunctions().build();

        Table orders = dataBase.table("orders").orElseThrow();
        assertEquals(Set.of("orders_total_check"),
                orders.checkConstraints().stream().map(check -> check.name()).collect(Collectors.toSet()));
        // The definition is PostgreSQL's normalised form, with the cast and the extra parentheses
        // it adds.
        assertEquals("CHECK ((total >= (0)::numeric))", orders.checkConstraint("orders_total_check").orElseThrow().definition());
        assertEquals("orders", orders.checkConstraint("orders_total_check").orElseThrow().tableName());

        // Functions only, not procedures; IN parameters only, in order.
        assertEquals(Set.of("add_numbers", "answer", "half"), dataBase.functionsNames());
        // function returns a list, and get(0) takes the first match, throwing if the name has
        // none.
        Function addNumbers = dataBase.function("ADD_Numbers").get(0);
        assertEquals(List.of("a integer#0", "b integer#1"), parameters(addNumbers));
        assertEquals("integer", addNumbers.returnType());
        // The definition is the body alone, without the CREATE header.
        assertEquals("SELECT a + b", addNumbers.definition());
        assertTrue(dataBase.containsFunction("Answer"));
        assertTrue(dataBase.function("answer").get(0).parameterList().isEmpty());
        assertEquals(List.of("amount numeric#0"), parameters(dataBase.function("half").get(0)));
        assertFalse(dataBase.containsFunction("touch"));
    }

    @Test
    void scansTheNamedSchemaAndItsFunctions() throws Exception {
        // schema(...) makes the scan read accounting instead of the default public, for tables and
        // for functions alike.
        DataBase dataBase = DataBase.builder().dataSource(dataSource).schema("accounting").enableFunctions().build();

        assertEquals(Set.of("ledger", "ledger_1", "ledger11"), dataBase.tableNames());
        // "_" in a name matches itself only, not any character.
        assertEquals(Set.of("id"), dataBase.table("ledger_1").orElseThrow().columnNames());
        // Only double_it appears, so the functions in public are not reported when another schema
        // is chosen.
        assertEquals(Set.of("double_it"), dataBase.functionsNames());
    }

    @Test
    void reportShowsEveryPart() throws Exception {
        // Every option is on, so cardinality, checks and functions all appear in the toString
        // report.
        String report = DataBase.builder().dataSource(dataSource).enableCardinality().enableCheckConstraints()
                .enableFunctions().build().toString();

        // Tabs line up the header labels. The database name and the catalog name are both
        // schemascan, and the report itself is passed as the failure message.
        assertTrue(report.startsWith("Database product name \t:: PostgreSQL\nDatabase name \t\t\t:: schemascan\n"
                + "Schema name \t\t\t:: public\ncatalog name \t\t\t:: schemascan\n"), report);
        // Each part is a fixed-width report row, so column widths are checked along with the
        // values; for example, a key row shows its name, its columns and Cardinality: 3.
        for (String part : List.of("Table name      :: orders", "total                numeric    10              true      0",
                "orders_pkey                    region, order_no                         Cardinality: 3",
                "orders_total_customer_idx      total, customer_id",
                "customers_name_email_key       name, email",
                "orders_total_check             CHECK ((total >= (0)::numeric))",
                "order_items_order_fkey         region, order_no                         orders(region, order_no)",
                "Function name   :: add_numbers", "b                    integer")) {
            // The part is passed as the failure message, so a failing run names the row that was
            // not found.
            assertTrue(report.contains(part), part);
        }
    }

    @Test
    void buildFailsWithoutDataSourceOnAnUnknownSchemaAndWithoutWorkers() {
        // Without a data source, build throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DataBase.builder().build());

        IllegalArgumentException unknownSchema = assertThrows(IllegalArgumentException.class,
                () -> DataBase.builder().dataSource(dataSource).schema("no_such_schema").build());
        // The message text is matched exactly, including its wording.
        assertEquals("Schema does not exists", unknownSchema.getMessage());

        // A zero-size worker pool makes the scan fail with a message naming the database.
        // Asserting Exception accepts whatever subtype carries that message.
        Exception noWorkers = assertThrows(Exception.class,
                () -> DataBase.builder().dataSource(dataSource).workerPoolSize(0).build());
        assertEquals("Scanning database schema failed for schemascan.", noWorkers.getMessage());
    }
}
