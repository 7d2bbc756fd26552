package com.qualara.util.dao;

import com.qualara.util.Copyright;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
/**
 * Runs a query as soon as it is constructed and hands its result set to procResultSet.
 *
 * The connection is opened through java.sql.DriverManager from the system properties
 * com.qualara.util.dao.url, com.qualara.util.dao.user and com.qualara.util.dao.password.
 */
public abstract class SQLQuery
{
    private static final String URL_PROPERTY = "com.qualara.util.dao.url";
    private static final String USER_PROPERTY = "com.qualara.util.dao.user";
    private static final String PASSWORD_PROPERTY = "com.qualara.util.dao.password";

    public SQLQuery(String sql) throws SQLException
    {
        // Result set, statement and connection are closed on every path.
        try (Connection connection = openConnection();
             Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery(sql))
        {
            procResultSet(rs, null);
        }
    }

    /**
     * Processes the rows of the query.
     *
     * @param rs the result set of the query
     * @param obj always null when called by the constructor
     * @return the implementation's own flag
     */
    public abstract boolean procResultSet(ResultSet rs, Object obj) throws SQLException;

    private static Connection openConnection() throws SQLException
    {
        String url = System.getProperty(URL_PROPERTY);
        String user = System.getProperty(USER_PROPERTY);

        if (user == null)
        {
            return DriverManager.getConnection(url);
        }
        return DriverManager.getConnection(url, user, System.getProperty(PASSWORD_PROPERTY));
    }
}
