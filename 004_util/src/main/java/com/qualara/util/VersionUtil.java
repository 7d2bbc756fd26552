package com.qualara.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
/**
 * Provides version string support
 *
 * A valid version string has at least two numeric subfields
 * The subfields are separated by a period (.)
 */
public class VersionUtil
{
    // The whole string must be two or more dot-separated digit runs. "6.0.3" is valid; "6", "6."
    // and "6.0a" are not.
    public static final String VERSION_REGEX = "\\d+\\.\\d+(\\.\\d+)*";

    /**
     * Returns the string representation of the "newest" version in the string passed as a method parameter
     *
     * All dot separated numeric sequences in the string are considered and the
     * greatest one according to VersionComparator is returned.
     *
     * @param versionString to search
     * @return newest version found in the parameter, null if none is found
     */
    public static String findNewestVersion(String versionString)
    {
        if (versionString==null)
            return null;

        // find() collects every embedded match. "upgrade 6.0.2 to 6.1" yields "6.0.2" and "6.1",
        // and "6.1" wins because its padded minor is 10.
        Pattern p = Pattern.compile(VERSION_REGEX);
        Matcher matcher = p.matcher(versionString);

        List<String> versions = new ArrayList<String>();

        while (matcher.find())
        {
            versions.add(matcher.group());
        }

        if(!versions.isEmpty())
        {
            // Reverse order puts the greatest version first. The sort is stable, so among equal
            // versions such as "1.0" and "1.0.0", the one earlier in the text is returned.
            Collections.sort(versions, Collections.reverseOrder(new VersionComparator()));
            return versions.get(0);
        }

        return null;
    }

    /**
     * Validates the passed version string
     *
     * @param version
     *            to check
     * @return true if the version consists of at least two numeric subfields separated by periods
     */
    public static boolean isValidVersion(String version)
    {
        // Null counts as invalid rather than raising an error.
        if (version != null)
        {
            return version.matches(VERSION_REGEX);
        }
        else
        {
            return false;
        }
    }
}
