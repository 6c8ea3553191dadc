/*
 * Collects table metadata from a JDBC DataSource using a pool of worker threads. scanTables first
 * works out which table names to scan: the requested names that exist in the schema, matched
 * case-insensitively, or every TABLE entry in the catalog and schema. It then makes one
 * Table.Builder per name and runs two rounds of ScannerCrew tasks over those same builders before
 * building the results. ScannerCrew gets its DataSource, executor and settings through static
 * calls, so these must be made before its tasks are created. The static helpers find tables
 * through DatabaseMetaData, and scanFunctions passes function discovery to the DBHandler.
 */
package com.zoho.database.scanner;

import com.google.auto.value.AutoValue;
import com.zoho.database.model.Function;
import com.zoho.database.model.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.sql.DataSource;

@AutoValue
public abstract class SchemaScanner {

	private static final Logger LOGGER = Logger.getLogger(SchemaScanner.class.getName());

	public abstract String catalog();

	public abstract DataSource dataSource();

	public abstract DBHandler dbHandler();

	@Nullable
	public abstract String schema();

	public abstract boolean isCardinalityEnabled();

	public abstract boolean isCheckConstraintsEnabled();

	public abstract boolean isFunctionsEnabled();

	public abstract String identifierQuoteString();

	@Nullable
	public abstract List<String> tableNames();

	public abstract int workerPoolSize();

	public List<Table> scanTables() throws Exception {
		DataSource dataSource = this.dataSource();
		DBHandler dbHandler = this.dbHandler();
		String catalogName = this.catalog();
		String schemaName = this.schema();
		String identifierQuoteString = this.identifierQuoteString();
		int workerPoolSize = this.workerPoolSize();
		boolean isCardinalityEnabled = this.isCardinalityEnabled();
		boolean isCheckConstraintsEnabled = this.isCheckConstraintsEnabled();
		// The data source is handed to ScannerCrew before either round starts, because the crews
		// reach the database through it.
		ScannerCrew.setDataSource(dataSource);
		List<String> specificTables = this.tableNames();
		List<String> allTableNames = new ArrayList<>();
		try (Connection conn = dataSource.getConnection()) {
			// A null or empty name list falls back to scanning every table in the schema.
			if (specificTables != null && !specificTables.isEmpty()) {
				// The result is a Set, so duplicate requested names collapse into one builder and
				// the table order is not defined.
				allTableNames.addAll(getTablesPresentInDB(conn, schemaName, specificTables));
			} else {
				allTableNames = getAllTableNames(catalogName, schemaName, conn);
			}
		}
		LOGGER.info("No of tables in database " + catalogName + " :: " + allTableNames.size());
		List<Table.Builder> tableBuilders = new ArrayList<>();
		for( String table: allTableNames){
			tableBuilders.add(Table.builder().name(table));
		}
		// Two passes over the same builders: the second one runs with the relation-linking flag set.
		try{
			// submitTaskForCrew waits on every future, so the second round starts only after every
			// first-round task has finished.
			submitTaskForCrew(catalogName, schemaName, identifierQuoteString, tableBuilders, workerPoolSize, false,
					isCardinalityEnabled, isCheckConstraintsEnabled, dbHandler);
			submitTaskForCrew(catalogName, schemaName, identifierQuoteString, tableBuilders, workerPoolSize, true,
					isCardinalityEnabled, isCheckConstraintsEnabled, dbHandler);
		} catch (Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// The cause is logged above, but the rethrown exception carries only the catalog name.
			throw new Exception("Scanning database schema failed for "+ catalogName +".");
		}
		// Builders are built only after both rounds, so each Table reflects what both rounds wrote
		// into it.
		List<Table> tables = new ArrayList<>(tableBuilders.size());
		for(Table.Builder builder:tableBuilders){
			tables.add(builder.build());
		}
		return tables;
	}

	/**
	 * Creates a fresh fixed pool for each call; newFixedThreadPool rejects a workerPoolSize of
	 * zero or less with IllegalArgumentException. invokeAll blocks until every task completes, and
	 * the pool is shut down in the finally block even when a task fails.
	 */
	protected static void submitTaskForCrew(String catalogName, String schemaName, String identifierQuoteString,
											List<Table.Builder> tableBuilders, int workerPoolSize, boolean isMarkupRun,
											boolean isCardinalityEnabled, boolean isCheckConstraintsEnabled,
											DBHandler dbHandler) throws InterruptedException, ExecutionException{
		ExecutorService executorService = Executors.newFixedThreadPool(workerPoolSize);
		ScannerCrew.setExecutorService(executorService);
		List<Callable<Boolean>> callableTasks = new ArrayList<>();
		try {
			// The shared settings must be in place before any ScannerCrew is constructed or run in
			// this round.
			ScannerCrew.setProperties(identifierQuoteString, schemaName, catalogName, isMarkupRun,
					isCardinalityEnabled, isCheckConstraintsEnabled, dbHandler);
			for(Table.Builder tableBuilder: tableBuilders){
				Callable<Boolean> callableTask = new ScannerCrew(tableBuilder);
				callableTasks.add(callableTask);
			}
			final List<Future<Boolean>> futures = executorService.invokeAll(callableTasks);
			// get() is called in list order, so the first failed task in that order surfaces as an
			// ExecutionException and stops the loop.
			for(Future<Boolean> future: futures) {
				future.get();
			}
		} finally {
			if (!executorService.isShutdown())
				executorService.shutdown();
		}
	}

	/**
	 * Uses the DataSource passed as an argument rather than dataSource(). The connection is opened
	 * first and closed by try-with-resources, even on the null-handler return.
	 */
	public List<Function> scanFunctions(@Nonnull DataSource dataSource, String schemaName) throws SQLException {
		try (Connection conn = dataSource.getConnection()) {
			DBHandler db = dbHandler();
			if (db == null) {
				return null;
			}
			return db.prepareFunctions(conn, schemaName);
		}
	}

	public static List<String> getAllTableNames(String catalog, String schemaName, Connection conn) throws SQLException {
		DatabaseMetaData meta = conn.getMetaData();
		List<String> list = new ArrayList<>();
		// A null name pattern matches every table; catalog and schema are passed through as given,
		// and null leaves them out of the filter.
		try (ResultSet rs = meta.getTables(catalog, schemaName, null, new String[] { "TABLE" })) {
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				list.add(tableName);
			}
		}
		return list;
	}

	/**
	 * Tries the name as written, then in lower case: "Orders" is checked as "Orders" and then as
	 * "orders".
	 */
	public static boolean isTablePresentInDB(Connection c, String schemaName, String tableName) throws SQLException {
		return isTableExists(c, schemaName, tableName)
				|| isTableExists(c, schemaName, tableName.toLowerCase(Locale.ENGLISH));
	}

	private static boolean isTableExists(Connection c, String schemaName, String tableName) throws SQLException {
		DatabaseMetaData metaData = c.getMetaData();
		// Passes a null catalog, so the lookup is narrowed only by schema and name.
		try (ResultSet tableSet = metaData.getTables(null, schemaName, namePattern(metaData, tableName), new String[] { "TABLE" })) {
			return tableSet.next();
		}
	}

	/**
	 * The name as a metadata search pattern that matches it alone: the driver's escape goes before
	 * each '_' and '%', which would otherwise match any character.
	 */
	static String namePattern(DatabaseMetaData metaData, String name) throws SQLException {
		String escape = metaData.getSearchStringEscape();
		// The escape string is doubled first so that the escapes added afterwards stay distinct
		// from escapes already in the name. With "\" as the escape, "my_tab" becomes "my\_tab".
		return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
	}

	public static Set<String> getTablesPresentInDB(Connection connection, String schemaName,
			List<String> tableNames) throws SQLException {
		if (tableNames == null || tableNames.isEmpty()) {
			return Collections.emptySet();
		}
		// Lists tables in the connection's own catalog, which may differ from the scanner's
		// catalog().
		List<String> dbTableNames = getAllTableNames(connection.getCatalog(), schemaName, connection);
		// Null entries are dropped before lower-casing so the comparison cannot fail on them.
		List<String> lowerCaseTableNames = tableNames.stream().filter(Objects::nonNull).map(String::toLowerCase)
				.collect(Collectors.toList());
		// Keeps the database's spelling of each name: a request for "ORDERS" matches a table named
		// "Orders", and "Orders" is returned.
		return dbTableNames.parallelStream().filter(table -> lowerCaseTableNames.contains(table.toLowerCase()))
				.collect(Collectors.toSet());
	}

	public static Builder builder() {
		return new AutoValue_SchemaScanner.Builder();
	}

	@AutoValue.Builder
	public abstract static class Builder {

		public abstract Builder catalog(String dbName);

		public abstract Builder schema(String schema);

		public abstract Builder isCardinalityEnabled(boolean calcCardinality);

		public abstract Builder isCheckConstraintsEnabled(boolean isCheckConstraintsEnabled);

		public abstract Builder isFunctionsEnabled(boolean enableFunctions);

		public abstract Builder dataSource(DataSource dataSource);

		public abstract Builder identifierQuoteString(String identifierQuoteString);

		public abstract Builder tableNames(List<String> tableNames);

		public abstract Builder workerPoolSize(int workerPoolSize);

		public abstract Builder dbHandler(DBHandler dbHandler);

		public abstract SchemaScanner build();

	}

}
