/*
 * Converts possibly-null objects to strings, with a visible marker or an empty string standing in
 * for null.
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
public class NullUtil
{
    // The guillemets around null keep this marker apart from an object whose toString is the plain
    // word null.
    public final static String NULL_NAME = "\u00ABnull\u00BB";

    public static String toString(Object mightBeNull)
    {
        if (mightBeNull == null)
            return NULL_NAME;
        return mightBeNull.toString();
    }

    public static String toStringEmpty(Object mightBeNull)
    {
        if (mightBeNull == null)
            return "";
        return mightBeNull.toString();
    }
}
