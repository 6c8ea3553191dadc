/*
 * Immutable snapshot of a database schema: its tables, keyed by name without regard to case, and
 * optionally its functions. The builder gathers a DataSource and scan options. build() opens one
 * connection to check or resolve the schema and to read the catalog, quote string and product
 * name. It then picks a dialect handler from the product name and delegates table and function
 * scanning to a SchemaScanner. Last, it installs the handler's default-value function on Column,
 * where it applies to every Column, including those of databases built earlier.
 */
package com.zoho.database.model;

import com.google.auto.value.AutoValue;
import com.zoho.database.scanner.DBHandler;
import com.zoho.database.scanner.MssqlHandler;
import com.zoho.database.scanner.MysqlHandler;
import com.zoho.database.scanner.PostgresqlHandler;
import com.zoho.database.scanner.SchemaScanner;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.sql.DataSource;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.stream.Collectors.toMap;

@AutoValue
public abstract class DataBase {

    /**
     * CASE_INSENSITIVE_ORDER makes table() and containsTable() ignore case and makes tables()
     * iterate in that order; two tables whose names differ only in case share one key.
     */
    public static Builder builder() {
        return new AutoValue_DataBase.Builder()
                .tableMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER))
                .functionList(new ArrayList<>());
    }

    /**
     * Returns the catalog value; no separate database name is kept.
     */
    @Nullable
    public String dbName() {
        return catalog();
    }


    public abstract String dbProductName();

    abstract Map<String, Table> tableMap();

    abstract List<Function> functionList();

    /**
     * Read-only views backed by the live map, not copies.
     */
    public Collection<Table> tables() {
        return Collections.unmodifiableCollection(tableMap().values());
    }

    public Set<String> tableNames() {
        return Collections.unmodifiableSet(tableMap().keySet());
    }

    public Collection<Function> functions() {
        return Collections.unmodifiableCollection(functionList());
    }

    /**
     * Overloaded functions collapse to one name here, and the comparison is case-sensitive, unlike
     * containsFunction().
     */
    public Set<String> functionsNames() {
        return functionList().stream().map(Function::name).collect(Collectors.toSet());
    }

    @Nullable
    public abstract String identifierQuoteString();

    @Nullable
    public abstract String catalog();

    @Nullable
    public abstract String schema();

    /**
     * A null name returns empty instead of reaching the map, because the case-insensitive
     * comparator throws NullPointerException on null.
     */
    public Optional<Table> table(String tableName) {
        return tableName != null ? Optional.ofNullable(tableMap().get(tableName)) : Optional.empty();
    }

    public boolean containsTable(String tableName) {
        return tableName != null ? tableMap().containsKey(tableName) : FALSE;
    }

    public boolean containsFunction(String functionName) {
        return functionName != null ? functionList().stream().anyMatch(function -> function.name().equalsIgnoreCase(functionName)) : FALSE;
    }

    /**
     * Collects every overload whose name matches ignoring case; returns an empty list when the
     * name is null or nothing matches.
     */
    public List<Function> function(String functionName) {
        return functionName != null ? functionList().stream().filter(function-> function.name().equalsIgnoreCase(functionName)).collect(Collectors.toList()) : Collections.emptyList();
    }

    @AutoValue.Builder
    public abstract static class Builder {

        /**
         * These plain fields are not AutoValue properties; only build() reads them. By default the
         * pool size is 10 and all optional scans are off.
         */
        private static final Logger LOGGER = Logger.getLogger(Builder.class.getName());
        private DataSource dataSource;
        private int workerPoolSize = 10;
        private List<String> tableNames;
        private boolean isCardinalityEnabled = FALSE;
        private boolean isCheckConstraintsEnabled = FALSE;
        private boolean isFunctionsEnabled = FALSE;
        abstract DataBase autoBuild();

        abstract Builder dbProductName(String dbProductName);

        abstract String dbProductName();

        abstract Builder identifierQuoteString(String identifierQuoteString);

        abstract Builder catalog(String catalog);

        public abstract Builder schema(String schema);

        abstract String catalog();

        abstract String schema();

        abstract String identifierQuoteString();

        public Builder dataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        DataSource dataSource() {
            return this.dataSource;
        }

        public int workerPoolSize() {
            return workerPoolSize;
        }

        public Builder workerPoolSize(int workerPoolSize) {
            this.workerPoolSize = workerPoolSize;
            return this;
        }

        public Builder tableNames(List<String> tableNames) {
            this.tableNames = tableNames;
            return this;
        }

        public Builder enableCardinality() {
            this.isCardinalityEnabled = TRUE;
            return this;
        }

        public Builder enableCheckConstraints() {
            this.isCheckConstraintsEnabled = TRUE;
            return this;
        }

        public Builder enableFunctions() {
            this.isFunctionsEnabled = TRUE;
            return this;
        }

        public Builder disableCardinality() {
            this.isCardinalityEnabled = FALSE;
            return this;
        }

        public Builder disableCheckConstraints() {
            this.isCheckConstraintsEnabled = FALSE;
            return this;
        }

        public Builder disableFunctions() {
            this.isFunctionsEnabled = FALSE;
            return this;
        }

        abstract Builder tableMap(Map<String, Table> tableMap);

        abstract Map<String, Table> tableMap();

        Builder table(Table table) {
            tableMap().put(table.name(), table);
            return this;
        }

        /**
         * The map supplier returns the builder's existing map, so scanned tables are merged into
         * it. On a duplicate name the entry already present is kept, which includes tables added
         * earlier through table(). Null input leaves the map untouched.
         */
        Builder tables(List<Table> tables) {
            if (tables != null) {
                return tableMap(tables
                        .stream()
                        .collect(toMap(Table::name, s -> s, (existingValue, newValue) -> existingValue, this::tableMap)));
            }
            return this;
        }

        abstract Builder functionList(List<Function> functionList);

        abstract List<Function> functionList();

        public Builder function(Function function) {
            functionList().add(function);
            return this;
        }

        /**
         * The dataSource must be set first. Everything else is derived from the connection or
         * passed to the scanner.
         */
        public DataBase build() throws Exception {
            if (dataSource == null) {
                throw new IllegalArgumentException("Database meta cannot be fetched without setting datasource.");
            }
            // The connection is closed before scanning starts; the scanner is handed the
            // DataSource and does not use this connection.
            try (Connection connection = dataSource.getConnection()) {
                // An explicit schema is checked only for non-MySQL products. For MySQL, or when no
                // schema was given, the schema is replaced by the connection's current one, so a
                // schema set for MySQL is overwritten.
                if (schema() != null && !connection.getMetaData().getDatabaseProductName().equals("MySQL")) {
                    if (!isSchemaExists(connection, schema())) {
                        LOGGER.log(Level.SEVERE, "Schema :: {0} does not exists", schema());
                        throw new IllegalArgumentException("Schema does not exists");
                    }
                } else {
                    schema(connection.getSchema());
                }
                LOGGER.info("Database schema scanning started.");
                DatabaseMetaData metaData = connection.getMetaData();
                identifierQuoteString(metaData.getIdentifierQuoteString());
                catalog(connection.getCatalog());
                dbProductName(metaData.getDatabaseProductName());
            }

            // Only the exact product names "PostgreSQL", "MySQL" and "Microsoft SQL Server" map to
            // a handler; any other stops the build with IllegalArgumentException.
            DBHandler dbHandler = dbHandler(dbProductName());
            // Every scan option and the connection-derived values flow into the scanner here, so
            // the order of builder calls before build() does not matter.
            SchemaScanner scanner = SchemaScanner.builder()
                    .catalog(catalog())
                    .schema(schema())
                    .dataSource(dataSource)
                    .dbHandler(dbHandler)
                    .identifierQuoteString(identifierQuoteString())
                    .tableNames(tableNames)
                    .workerPoolSize(workerPoolSize)
                    .isCardinalityEnabled(isCardinalityEnabled)
                    .isCheckConstraintsEnabled(isCheckConstraintsEnabled)
                    .isFunctionsEnabled(isFunctionsEnabled)
                    .build();
            LOGGER.info("Tables scanning started.");
            List<Table> tables = scanner.scanTables();
            LOGGER.info("Tables scanning completed.");
            tables(tables);
            // When function scanning is off, functionList keeps the empty list from builder() plus
            // anything added through function().
            if (isFunctionsEnabled) {
                LOGGER.info("Functions scanning started.");
                List<Function> functions = scanner.scanFunctions(dataSource, schema());
                // Replaces the list, so functions added earlier through function() are discarded.
                functionList(functions);
                LOGGER.info("Functions scanning completed.");
            }
            // Runs after scanning succeeds, so a failed build leaves the previously installed
            // function in place.
            Column.defaultValueFunction(dbHandler.processDefaultValueFunction());
            LOGGER.info("Database schema scanning completed.");
            return autoBuild();
        }


        /**
         * Matches TABLE_SCHEM ignoring case, so "Public" is found when the server reports
         * "public".
         */
        private boolean isSchemaExists(Connection connection, String schema) throws SQLException {
            DatabaseMetaData metadata = connection.getMetaData();
            try(ResultSet rs = metadata.getSchemas()) {
                while (rs.next()) {
                    if (schema.equalsIgnoreCase(rs.getString("TABLE_SCHEM")))
                        return true;
                }
            }
            return FALSE;
        }

        private static DBHandler dbHandler(String databaseProductName) {
            switch (databaseProductName) {
                case "PostgreSQL":
                    return new PostgresqlHandler();

                case "MySQL":
                    return new MysqlHandler();

                case "Microsoft SQL Server":
                    return new MssqlHandler();
            }
            throw new IllegalArgumentException("Unsupported database product :: " + databaseProductName);
        }
    }

    /**
     * The database and catalog lines both print catalog(), followed by each table's and each
     * function's own text.
     */
    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("Database product name \t:: ").append(dbProductName()).append("\n");
        buff.append("Database name \t\t\t:: ").append(catalog()).append("\n");
        buff.append("Schema name \t\t\t:: ").append(schema()).append("\n");
        buff.append("catalog name \t\t\t:: ").append(catalog()).append("\n");
        for (Table table : tableMap().values()) {
            buff.append(table.toString());
        }
        for (Function function : functionList()) {
            buff.append(function.toString());
        }
        return buff.toString();
    }
}
