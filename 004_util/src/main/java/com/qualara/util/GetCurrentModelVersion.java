/*
 * Reads the model version from the tag table by constructing an anonymous SQLQuery whose
 * procResultSet callback stores the first column of the first row in a shared static field;
 * getVersion returns that field and main prints it.
 */
package com.qualara.util;

import com.qualara.util.dao.SQLQuery;

import java.sql.ResultSet;
import java.sql.SQLException;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
public class GetCurrentModelVersion
{
    // Reads the model version stored in the tag table
    private static final String MODEL_VERSION_QUERY =
                                             "SELECT VALUE FROM SPSSCMOR_TAG WHERE TAG='org.omg.spss.model_version'";
    // Shared across calls; it stays null until procResultSet has stored a value, and it keeps its
    // previous value when a later read fails.
    private static String version = null;

    public static String getVersion() throws SQLException
    {
        new SQLQuery(MODEL_VERSION_QUERY)
        {
            @Override
            public boolean procResultSet(ResultSet rs, Object obj) throws SQLException
            {
                // An SQLException here, such as reading when no matching row exists, is swallowed
                // and leaves version unchanged.
                try
                {
                    rs.next();
                    version = rs.getString(1);
                }
                catch(SQLException sqle)
                {
                }
                return false;
            }
        };
        return version;
    }

    public static void main(String[] args) throws SQLException {
        System.out.println(getVersion());
    }
}
