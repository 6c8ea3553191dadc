package com.zoho.database.example;

import com.mysql.cj.jdbc.MysqlDataSource;
import com.zoho.database.model.DataBase;

import org.postgresql.ds.PGSimpleDataSource;

import javax.sql.DataSource;

/**
 * Scans a database, with cardinality, check constraints and functions enabled, and prints its
 * report. Arguments: JDBC URL, user and password (PostgreSQL, or MySQL/MariaDB through MySQL
 * Connector/J); without them it reads the local PostgreSQL test database.
 */
public class PrintSchema {

    public static void main(String[] args) throws Exception {
        String url = args.length > 0 ? args[0] : "jdbc:postgresql://127.0.0.1:5432/schemascan";
        String user = args.length > 1 ? args[1] : "schemascan";
        String password = args.length > 2 ? args[2] : "schemascan";
        DataBase dataBase = DataBase.builder()
                .dataSource(dataSource(url, user, password))
                .enableCardinality()
                .enableCheckConstraints()
                .enableFunctions()
                .build();
        System.out.println(dataBase);
    }

    /**
     * A DataSource of the driver that the URL names.
     */
    public static DataSource dataSource(String url, String user, String password) {
        if (url.startsWith("jdbc:postgresql:")) {
            PGSimpleDataSource dataSource = new PGSimpleDataSource();
            dataSource.setURL(url);
            dataSource.setUser(user);
            dataSource.setPassword(password);
            return dataSource;
        }
        if (url.startsWith("jdbc:mysql:")) {
            MysqlDataSource dataSource = new MysqlDataSource();
            dataSource.setURL(url);
            dataSource.setUser(user);
            dataSource.setPassword(password);
            return dataSource;
        }
        throw new IllegalArgumentException("Neither a PostgreSQL nor a MySQL URL: " + url);
    }
}
