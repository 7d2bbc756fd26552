/*
 * Orders version strings numerically part by part, after rejecting null or malformed input, so
 * that VersionUtil.findNewestVersion can sort with it.
 */
package com.qualara.util;

import java.util.Comparator;

import org.apache.log4j.Logger;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
public class VersionComparator implements Comparator<String>
{
    private static final Logger LOGGER = Logger.getLogger(VersionComparator.class);

    /**
     * Compares two version strings of the form major.minor.patch (.ext)...
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(String inVersion1, String inVersion2)
    {
        // Validating first means VersionWrapper only ever sees digits and periods, and a one-part
        // string such as "6" fails the two-field pattern.
        validateVersionNumber(inVersion1);
        validateVersionNumber(inVersion2);

        int ret = 0;

        VersionWrapper version1Wrapped = new VersionWrapper(inVersion1);
        VersionWrapper version2Wrapped = new VersionWrapper(inVersion2);

        LOGGER.debug("Version 1 original string: " + version1Wrapped.getOriginalVersion());
        LOGGER.debug("Version 2 original string: " + version2Wrapped.getOriginalVersion());
        LOGGER.debug("Version 1 parsed version: " + version1Wrapped.getFullVersion());
        LOGGER.debug("Version 2 parsed version: " + version2Wrapped.getFullVersion());

        int i = 0;
        // Parts are compared after VersionWrapper's padding, so "6.5" beats "6.10" (50 against 10)
        // and "6.0.3" loses to "6.0.10" (30 against 100); only the sign of ret is meaningful.
        for (i = 0; i < version1Wrapped.getCount() && i < version2Wrapped.getCount() && ret == 0; i++)
        {
            ret = version1Wrapped.getVersion(i) - version2Wrapped.getVersion(i);
        }

        // Extra trailing parts only count when they are non-zero: "6.0" equals "6.0.0", while
        // "6.0" against "6.0.1" gives -1.
        if (ret == 0)
        {
            // If versions so far match, check for additional version components
            if (version1Wrapped.getCount() > version2Wrapped.getCount())
            {
                // Here i already points past the shared parts, so only the longer version's tail
                // is scanned.
                for (; i < version1Wrapped.getCount(); i++)
                {
                    if (version1Wrapped.getVersion(i).intValue() > 0)
                    {
                        ret = 1;
                        break;
                    }
                }
            }
            else if (version2Wrapped.getCount() > version1Wrapped.getCount())
            {
                for (; i < version2Wrapped.getCount(); i++)
                {
                    if (version2Wrapped.getVersion(i).intValue() > 0)
                    {
                        ret = -1;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    // Throws NullPointerException for null, and VersionFormatException, an
    // IllegalArgumentException, for text that does not match VersionUtil.VERSION_REGEX.
    private static void validateVersionNumber(String inVersion)
    {

        if (inVersion == null)
        {
            throw new NullPointerException();
        }

        if (!VersionUtil.isValidVersion(inVersion))
        {
            throw new VersionFormatException("Invalid version format: " + inVersion);
        }

    }
}
