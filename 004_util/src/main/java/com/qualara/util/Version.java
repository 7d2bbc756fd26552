/*
 * Returns the implementation version recorded for this class's package, keeping "1.6" only when
 * the lookup throws.
 */
package com.qualara.util;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
public class Version
{
    public static String getVersion()
    {
        String version = "1.6";
        try
        {
            Package aPackage = Version.class.getPackage();
            // A null package throws here and keeps "1.6", but a package without the attribute
            // returns null, which replaces it.
            version = aPackage.getImplementationVersion();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return version;
    }
}
