package com.qualara.util.text;

import com.qualara.util.Copyright;

/**
 * String helpers.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class StringUtil
{
    /**
     * @return true if the value is null or the empty string
     */
    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.length() == 0;
    }
}
