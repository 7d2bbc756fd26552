/*
 * Gives each test its own named in-memory H2 database with the ITEM table, and records every
 * connection handed out so that a test can check afterwards that all were closed. names() reads
 * the table over a separate connection, so it shows only committed rows.
 */
package com.qualara.util.dao.transaction;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.qualara.util.dao.IConnectionProvider;

/**
 * The caller's part: opens connections to an in-memory H2 database of its own, holding the table
 * ITEM(NAME, QTY), and keeps every connection it handed out.
 */
class H2Provider implements IConnectionProvider
{
    /**
     * Shared across instances, so every provider gets a different database name and tests never
     * see each other's rows.
     */
    private static final AtomicInteger DATABASES = new AtomicInteger();

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
     * without it the table made in the constructor would vanish.
     */
    private final String url = "jdbc:h2:mem:tx" + DATABASES.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
    final List<Connection> opened = new ArrayList<Connection>();

    H2Provider() throws SQLException
    {
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement())
        {
            statement.executeUpdate("CREATE TABLE ITEM (NAME VARCHAR(20), QTY INT)");
        }
    }

    public Connection getConnection() throws SQLException
    {
        Connection connection = DriverManager.getConnection(url);
        // Recorded before returning, so even a connection the caller closes at once is counted and
        // checked.
        opened.add(connection);
        return connection;
    }

    /** The names in ITEM, as another connection sees them. */
    List<String> names() throws SQLException
    {
        List<String> names = new ArrayList<String>();
        // A new auto-commit connection does not see another connection's pending work, which lets
        // tests tell committed rows from uncommitted ones.
        try (Connection connection = DriverManager.getConnection(url);
             ResultSet rows = connection.createStatement().executeQuery("SELECT NAME FROM ITEM ORDER BY NAME"))
        {
            while (rows.next())
            {
                names.add(rows.getString(1));
            }
        }
        return names;
    }

    /**
     * True when every connection ever handed out is closed, and also when none was.
     */
    boolean allClosed() throws SQLException
    {
        for (Connection connection : opened)
        {
            if (!connection.isClosed())
            {
                return false;
            }
        }
        return true;
    }
}
