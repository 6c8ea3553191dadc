package com.zoho.database;

import com.zoho.database.example.PrintSchema;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * The test databases that scripts/databases.sh starts: settings from the environment, with
 * loopback defaults, and the scripts that create their schemas.
 */
final class TestDatabases {

    static final String USER = setting("SCHEMASCAN_USER", "schemascan");
    static final String PASSWORD = setting("SCHEMASCAN_PASSWORD", "schemascan");
    static final String POSTGRES_URL = setting("SCHEMASCAN_PG_URL", "jdbc:postgresql://127.0.0.1:5432/schemascan");
    static final String MYSQL_URL = setting("SCHEMASCAN_MYSQL_URL", "jdbc:mysql://127.0.0.1:3306/schemascan");

    private TestDatabases() {
    }

    private static String setting(String name, String defaultValue) {
        String value = System.getenv(name);
        return value != null ? value : defaultValue;
    }

    /**
     * Runs the statements of each script in turn; a statement ends with a semicolon at the end of
     * a line.
     */
    static void run(DataSource dataSource, String... scripts) throws Exception {
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            for (String script : scripts) {
                for (String sql : Files.readString(Path.of(script)).split(";\\s*\n")) {
                    statement.execute(sql);
                }
            }
        }
    }

    static DataSource postgres() throws Exception {
        DataSource dataSource = PrintSchema.dataSource(POSTGRES_URL, USER, PASSWORD);
        run(dataSource, "src/test/resources/postgresql.sql");
        return dataSource;
    }

    static DataSource mysql() throws Exception {
        DataSource dataSource = PrintSchema.dataSource(MYSQL_URL, USER, PASSWORD);
        run(dataSource, "src/test/resources/mysql.sql");
        return dataSource;
    }
}
