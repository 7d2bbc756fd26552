/*
 * Tests GetCurrentModelVersion against in-memory H2 databases holding a SPSSCMOR_TAG table of tag
 * and value pairs. The connection comes from the system properties com.qualara.util.dao.url, user
 * and password, the ones SQLQuery reads, so each test sets them and clearProperties removes them
 * afterwards. The model version is the value stored under the tag org.omg.spss.model_version; a
 * second row with another tag checks that only that tag is read.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class GetCurrentModelVersionTest
{
    // VALUE is a keyword in H2 2; the given query uses it as a column name.
    private static final String URL = "jdbc:h2:mem:model;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";

    @BeforeClass
    public static void createModelDatabase() throws SQLException
    {
        // Created once for the class: DB_CLOSE_DELAY=-1 keeps the in-memory database alive after
        // this connection closes, so later tests still find the table.
        createTagTable(URL, "", "", "7.1.2");
    }

    @After
    public void clearProperties()
    {
        // System properties are global to the JVM, so a user or password left over from one test
        // would change how the next one connects.
        System.clearProperty("com.qualara.util.dao.url");
        System.clearProperty("com.qualara.util.dao.user");
        System.clearProperty("com.qualara.util.dao.password");
    }

    private static void createTagTable(String url, String user, String password, String version) throws SQLException
    {
        try (Connection connection = DriverManager.getConnection(url, user, password))
        {
            connection.createStatement().executeUpdate("CREATE TABLE SPSSCMOR_TAG (TAG VARCHAR(64), VALUE VARCHAR(16))");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO SPSSCMOR_TAG VALUES (?, ?)");
            insert.setString(1, "org.omg.spss.model_version");
            insert.setString(2, version);
            insert.executeUpdate();
            // A second tag with a different value, so reading the wrong row would give 0.0.
            insert.setString(1, "other.tag");
            insert.setString(2, "0.0");
            insert.executeUpdate();
        }
    }

    @Test
    public void readsTheStoredModelVersion() throws Exception
    {
        // No user property is set, so the connection is opened with the URL alone.
        System.setProperty("com.qualara.util.dao.url", URL);

        assertEquals("7.1.2", GetCurrentModelVersion.getVersion());
    }

    @Test
    public void mainPrintsTheStoredModelVersion() throws Exception
    {
        System.setProperty("com.qualara.util.dao.url", URL);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            // main is expected to print the version followed by the platform line separator and
            // nothing else.
            GetCurrentModelVersion.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        assertEquals("7.1.2" + System.lineSeparator(), printed.toString());
    }

    @Test
    public void connectsWithTheUserAndPasswordWhenSet() throws Exception
    {
        String url = "jdbc:h2:mem:secured;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";
        // The first connection to a new H2 database sets its credentials, so getVersion must pass
        // this user and password to connect.
        createTagTable(url, "owner", "secret", "8.0");
        System.setProperty("com.qualara.util.dao.url", url);
        System.setProperty("com.qualara.util.dao.user", "owner");
        System.setProperty("com.qualara.util.dao.password", "secret");
        assertEquals("8.0", GetCurrentModelVersion.getVersion());

        // With the wrong password the connection fails, and the SQLException must reach the
        // caller.
        System.setProperty("com.qualara.util.dao.password", "wrong");
        try
        {
            GetCurrentModelVersion.getVersion();
            fail();
        }
        catch (SQLException expected)
        {
        }
    }

    @Test
    public void aDatabaseThatCannotBeOpenedEndsInSQLException() throws Exception
    {
        // No driver accepts this URL, so DriverManager throws SQLException, which getVersion is
        // expected to pass on.
        System.setProperty("com.qualara.util.dao.url", "jdbc:nosuchdriver:model");
        try
        {
            GetCurrentModelVersion.getVersion();
            fail();
        }
        catch (SQLException expected)
        {
        }
    }
}
