/*
 * Runs as a Callable once per table and pass, with a connection it opens and closes itself.
 * Everything but the table builder and the crew's own lists is static, set through setDataSource,
 * setExecutorService and setProperties before the crews run, and isMarkupRun picks which pass a
 * call makes. In the second pass, order matters: scanIndexes and scanForeignKeys fill this crew's
 * lists, which scanColumns then reads to mark each column. scanIndexes also reads the primary key
 * that the first pass stored in the builder.
 */
package com.zoho.database.scanner;

import com.zoho.database.model.Column;
import com.zoho.database.model.ForeignKey;
import com.zoho.database.model.Index;
import com.zoho.database.model.PrimaryKey;
import com.zoho.database.model.Table;
import com.zoho.database.model.UniqueKey;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import javax.sql.DataSource;

/**
 * Scans one table into its Table.Builder, with a connection of its own. SchemaScanner runs a crew
 * for every table in two passes over the same builders. The first pass reads the primary key (and
 * its cardinality) and the check constraints. The second, the relation-linking pass, reads the
 * indexes, unique keys and foreign keys, then the columns, each marked with the names of the keys
 * that it takes part in; it tells the primary key's index from a unique key by the name that the
 * first pass read.
 */
public class ScannerCrew implements Callable<Boolean> {

    // Set through the static calls of SchemaScanner, and so shared by every crew of a pass.
    private static DataSource dataSource;
    private static ExecutorService executorService;
    private static String identifierQuoteString;
    private static String schemaName;
    private static String catalogName;
    private static boolean isMarkupRun;
    private static boolean isCardinalityEnabled;
    private static boolean isCheckConstraintsEnabled;
    private static DBHandler dbHandler;

    /**
     * Shared across both passes, so the second pass sees the primary key and check constraints
     * that the first pass stored here.
     */
    private final Table.Builder tableBuilder;
    /**
     * Filled by scanIndexes and scanForeignKeys and read by scanColumns within the same call. A
     * new crew starts them empty.
     */
    private final List<Index> indexes = new ArrayList<>();
    private final List<UniqueKey> uniqueKeys = new ArrayList<>();
    private final List<ForeignKey> foreignKeys = new ArrayList<>();

    public ScannerCrew(Table.Builder tableBuilder) {
        this.tableBuilder = tableBuilder;
    }

    static void setDataSource(DataSource dataSource) {
        ScannerCrew.dataSource = dataSource;
    }

    static void setExecutorService(ExecutorService executorService) {
        ScannerCrew.executorService = executorService;
    }

    /**
     * Each call overwrites the settings that every crew reads, so it belongs before a pass's crews
     * start.
     */
    static void setProperties(String identifierQuoteString, String schemaName, String catalogName, boolean isMarkupRun,
                              boolean isCardinalityEnabled, boolean isCheckConstraintsEnabled, DBHandler dbHandler) {
        ScannerCrew.identifierQuoteString = identifierQuoteString;
        ScannerCrew.schemaName = schemaName;
        ScannerCrew.catalogName = catalogName;
        ScannerCrew.isMarkupRun = isMarkupRun;
        ScannerCrew.isCardinalityEnabled = isCardinalityEnabled;
        ScannerCrew.isCheckConstraintsEnabled = isCheckConstraintsEnabled;
        ScannerCrew.dbHandler = dbHandler;
    }

    @Override
    public Boolean call() throws SQLException {
        String tableName = tableBuilder.name();
        // Each call opens its own connection, so crews of one pass can run at the same time.
        // try-with-resources closes it even when a scan throws.
        try (Connection connection = dataSource.getConnection()) {
            DatabaseMetaData metaData = connection.getMetaData();
            // Indexes and foreign keys come before columns because scanColumns marks each column
            // from the lists those two fill.
            if (isMarkupRun) {
                scanIndexes(metaData, tableName);
                scanForeignKeys(metaData, tableName);
                scanColumns(metaData, tableName);
            } else {
                // The primary key is read in the first pass so that the second pass can tell it
                // apart from unique indexes.
                scanPrimaryKey(connection, metaData, tableName);
                if (isCheckConstraintsEnabled) {
                    dbHandler.prepareCheckConstraints(connection, schemaName, tableBuilder);
                }
            }
        }
        // The result is always TRUE; a failure surfaces only as the SQLException thrown from call.
        return Boolean.TRUE;
    }

    private void scanPrimaryKey(Connection connection, DatabaseMetaData metaData, String tableName) throws SQLException {
        // Stays null while getPrimaryKeys returns no rows, which marks a table without a primary
        // key.
        PrimaryKey.Builder pkBuilder = null;
        // The driver orders the rows by column name, so the columns are sorted by KEY_SEQ here.
        Map<Integer, String> pkColumnNames = new TreeMap<>();
        try (ResultSet rs = metaData.getPrimaryKeys(catalogName, schemaName, tableName)) {
            while (rs.next()) {
                // Name and properties come from the first row only.
                if (pkBuilder == null) {
                    pkBuilder = PrimaryKey.builder()
                            .name(rs.getString(PrimaryKey.MetaDataLabel.PK_NAME.name()))
                            .tableName(tableName)
                            .properties(properties(rs, PrimaryKey.MetaDataLabel.values()));
                }
                // For a key (order_id, line_no), the line_no row may arrive first with KEY_SEQ 2;
                // the TreeMap still yields [order_id, line_no].
                pkColumnNames.put(rs.getInt(PrimaryKey.MetaDataLabel.KEY_SEQ.name()),
                        rs.getString(PrimaryKey.MetaDataLabel.COLUMN_NAME.name()));
            }
        }
        if (pkBuilder == null) {
            // With no key rows, the builder's primary key is left untouched and no row count is
            // taken.
            return;
        }
        pkBuilder.pkColumnNames(new ArrayList<>(pkColumnNames.values()));
        if (isCardinalityEnabled) {
            // Without cardinality, the key keeps the 0 that PrimaryKey.builder() sets.
            pkBuilder.cardinality(countRows(connection, tableName));
        }
        tableBuilder.primaryKey(Optional.of(pkBuilder.build()));
    }

    private static long countRows(Connection connection, String tableName) throws SQLException {
        // MySQL has no schema: the table is qualified by its catalog, the database, there.
        String qualifier = schemaName != null ? schemaName : catalogName;
        // With quote string " and schema public, table orders gives SELECT COUNT(*) FROM
        // "public"."orders". On MySQL, database shop and the backtick quote give `shop`.`orders`.
        String sql = "SELECT COUNT(*) FROM " + identifierQuoteString + qualifier + identifierQuoteString + "."
                + identifierQuoteString + tableName + identifierQuoteString;
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            // COUNT(*) without GROUP BY returns exactly one row, so the result of next is not
            // checked.
            rs.next();
            return rs.getLong(1);
        }
    }

    private void scanIndexes(DatabaseMetaData metaData, String tableName) throws SQLException {
        // Keyed by index name; the linked map keeps indexes in the order of their first row, which
        // is the order they are added to the table.
        Map<String, Map<Index.MetaDataLabel, String>> indexProperties = new LinkedHashMap<>();
        Map<String, Map<Integer, String>> indexColumnNames = new HashMap<>();
        Map<String, Boolean> isUnique = new HashMap<>();
        // unique=false asks for every index, not only unique ones. approximate=true lets the
        // driver answer from cached statistics.
        try (ResultSet rs = metaData.getIndexInfo(catalogName, schemaName, tableName, false, true)) {
            while (rs.next()) {
                String indexName = rs.getString(Index.MetaDataLabel.INDEX_NAME.name());
                // Statistic rows name no index.
                if (indexName == null) {
                    continue;
                }
                // An index spans one row per column, and only its first row's values are kept as
                // its properties.
                indexProperties.putIfAbsent(indexName, properties(rs, Index.MetaDataLabel.values()));
                // Columns are ordered by ORDINAL_POSITION, so a at 2 and b at 1 give [b, a]
                // whatever the row order.
                indexColumnNames.computeIfAbsent(indexName, name -> new TreeMap<>())
                        .put(rs.getInt(Index.MetaDataLabel.ORDINAL_POSITION.name()), rs.getString(Index.MetaDataLabel.COLUMN_NAME.name()));
                // getBoolean reads NON_UNIQUE however the driver gives it: a boolean, "t"/"f" or 0/1.
                isUnique.put(indexName, !rs.getBoolean(Index.MetaDataLabel.NON_UNIQUE.name()));
            }
        }
        // Null when the first pass found no primary key; then every unique index becomes a
        // UniqueKey.
        String pkName = tableBuilder.primaryKey().map(PrimaryKey::name).orElse(null);
        for (Map.Entry<String, Map<Index.MetaDataLabel, String>> entry : indexProperties.entrySet()) {
            String indexName = entry.getKey();
            List<String> columnNames = new ArrayList<>(indexColumnNames.get(indexName).values());
            // A unique index with the primary key's name, for example orders_pkey, is filed as a
            // plain Index. A unique index with any other name becomes a UniqueKey, and non-unique
            // ones are Indexes.
            if (isUnique.get(indexName) && !indexName.equals(pkName)) {
                UniqueKey uniqueKey = UniqueKey.builder().name(indexName).tableName(tableName)
                        .ukColumnNames(columnNames).properties(entry.getValue()).build();
                uniqueKeys.add(uniqueKey);
                tableBuilder.uniqueKeys(uniqueKey);
            } else {
                Index index = Index.builder().name(indexName).tableName(tableName)
                        .indexColumnNames(columnNames).properties(entry.getValue()).build();
                indexes.add(index);
                tableBuilder.indexes(index);
            }
        }
    }

    private void scanForeignKeys(DatabaseMetaData metaData, String tableName) throws SQLException {
        // Groups the column-pair rows by FK_NAME, keeping keys in the order of their first row.
        Map<String, ForeignKey.Builder> fkBuilders = new LinkedHashMap<>();
        try (ResultSet rs = metaData.getImportedKeys(catalogName, schemaName, tableName)) {
            // One row per column pair, in KEY_SEQ order within each parent table.
            while (rs.next()) {
                String fkName = rs.getString(ForeignKey.MetaDataLabel.FK_NAME.name());
                ForeignKey.Builder fkBuilder = fkBuilders.get(fkName);
                if (fkBuilder == null) {
                    // Parent table, delete rule and properties come from the key's first row;
                    // later rows of the same key add only a column pair.
                    fkBuilder = ForeignKey.builder()
                            .name(fkName)
                            .tableName(tableName)
                            .parentTableName(rs.getString(ForeignKey.MetaDataLabel.PKTABLE_NAME.name()))
                            .deleteRule(rs.getInt(ForeignKey.MetaDataLabel.DELETE_RULE.name()))
                            .properties(properties(rs, ForeignKey.MetaDataLabel.values()));
                    fkBuilders.put(fkName, fkBuilder);
                }
                // ForeignKeyColumn's builder throws on a null FKCOLUMN_NAME or PKCOLUMN_NAME,
                // which fails the whole table scan.
                fkBuilder.addFkColumn(ForeignKey.ForeignKeyColumn.builder()
                        .columnName(rs.getString(ForeignKey.MetaDataLabel.FKCOLUMN_NAME.name()))
                        .parentColumnName(rs.getString(ForeignKey.MetaDataLabel.PKCOLUMN_NAME.name()))
                        .keySeq(rs.getInt(ForeignKey.MetaDataLabel.KEY_SEQ.name()))
                        .build());
            }
        }
        // Keys are built only after all rows are read, since a key's pairs may be spread over
        // several rows.
        for (ForeignKey.Builder fkBuilder : fkBuilders.values()) {
            ForeignKey foreignKey = fkBuilder.build();
            foreignKeys.add(foreignKey);
            tableBuilder.foreignKeys(foreignKey);
        }
    }

    private void scanColumns(DatabaseMetaData metaData, String tableName) throws SQLException {
        // Read once: the first pass stored the key in the builder, and it does not change during
        // this scan.
        Optional<PrimaryKey> primaryKey = tableBuilder.primaryKey();
        // getColumns takes a name pattern rather than a plain name, hence namePattern. The null
        // column pattern asks for every column.
        try (ResultSet rs = metaData.getColumns(catalogName, schemaName, SchemaScanner.namePattern(metaData, tableName), null)) {
            while (rs.next()) {
                String columnName = rs.getString(Column.MetaDataLabel.COLUMN_NAME.name());
                Column.Builder columnBuilder = Column.builder().properties(properties(rs, Column.MetaDataLabel.values()));
                // Matched by exact name. A column in the key gets the key's name, which may be
                // null when the driver gives no PK_NAME.
                if (primaryKey.isPresent() && primaryKey.get().pkColumnNames().contains(columnName)) {
                    columnBuilder.primaryKeyName(primaryKey.get().name());
                }
                for (Index index : indexes) {
                    // A column that appears in several indexes is linked to each of them, in the
                    // order the indexes were scanned.
                    if (index.indexColumnNames().contains(columnName)) {
                        columnBuilder.addIndex(index.name());
                    }
                }
                for (UniqueKey uniqueKey : uniqueKeys) {
                    if (uniqueKey.ukColumnNames().contains(columnName)) {
                        columnBuilder.addUniqueKey(uniqueKey.name());
                    }
                }
                for (ForeignKey foreignKey : foreignKeys) {
                    // A foreign key matches when any of its pairs uses this column as its child
                    // column.
                    if (foreignKey.fkColumns().stream().anyMatch(fkColumn -> fkColumn.columnName().equals(columnName))) {
                        columnBuilder.addForeignKey(foreignKey.name());
                    }
                }
                // Columns are added in getColumns order, after every key list is complete.
                tableBuilder.columns(columnBuilder.build());
            }
        }
    }

    /**
     * The row's value of each label, a null value left out so that a build does not parse it.
     */
    private static <L extends Enum<L>> Map<L, String> properties(ResultSet rs, L[] labels) throws SQLException {
        Map<L, String> properties = new HashMap<>();
        for (L label : labels) {
            // getString gives each label's value as text, whatever its SQL type. A label absent
            // from the result set makes it throw SQLException.
            String value = rs.getString(label.name());
            if (value != null) {
                properties.put(label, value);
            }
        }
        return properties;
    }
}
