package com.qualara.util;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
/**
 * Parse a string and return a boolean value
 */
public class String2Bool
{
    // Only the first character is checked against this set. "yes", "True" and "1" give true; "no",
    // "false", "0" and "on" give false.
    private static final String s_yeses = "1yYtT";

    /**
     * Parse the value as passed by parameter. If the first character of the<br>
     * string is one of the yes set then true is returned.<br>
     *
     *
     * @param value parameter as passed by the user that may be a string
     *
     * @return boolean parsed from the value
     */
    public static final boolean parse(String value)
    {
        boolean result = false;

        // Null or empty text is false.
        if(value != null && value.length() > 0)
        {
            result = s_yeses.indexOf(value.charAt(0)) != -1;
        }
        return result;
    }

    /**
     * Parse the value as passed by parameter. If the first character of the<br>
     * string is one of the yes set then one is returned.<br>
     *
     *
     * @param value parameter as passed by the user that may be a string
     *
     * @return one for true, zero for false<br>
     *
     * used for databases that rather use integers.<br>
     */
    public static final int parseDB(String value)
    {
        return parse(value) ? 1 : 0;
    }

    public static boolean int2bool(int value)
    {
        // Any nonzero value, negative included, is true.
        return value != 0;
    }

}
