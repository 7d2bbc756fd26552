/*
 * Orders version strings by validating each one, parsing it into a VersionWrapper of numeric
 * pieces, and comparing the pieces in step. The comparison stops at the first piece that differs.
 * When all shared pieces match, the extra pieces of the longer version decide only if one of them
 * is above zero, so "1.2" and "1.2.0" compare equal. A null string throws NullPointerException,
 * and a string rejected by VersionUtil.isValidVersion throws VersionFormatException, so
 * ManifestUtil.isNewVersion gets an exception instead of an ordering.
 */
package com.qualara.util;

import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Comparator implementation for comparing versions.
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class VersionComparator implements Comparator<String>
{
    private static final Logger LOGGER = Logger.getLogger(VersionComparator.class);

    @Override
    public int compare(String version1,
                       String version2)
    {
        // Both strings are checked before any wrapper is built, so parsing never sees null or
        // malformed input.
        validateVersionNumber(version1);
        validateVersionNumber(version2);

        int ret = 0;

        VersionWrapper version1Wrapped = new VersionWrapper(version1);
        VersionWrapper version2Wrapped = new VersionWrapper(version2);

        LOGGER.debug("Version 1 original string: " + version1Wrapped.getOriginalVersion());
        LOGGER.debug("Version 2 original string: " + version2Wrapped.getOriginalVersion());

        LOGGER.debug("Version 1 parsed version: " + version1Wrapped.getFullVersion());
        LOGGER.debug("Version 2 parsed version: " + version2Wrapped.getFullVersion());

        int i = 0;

        // The ret check ends the loop at the first differing piece.
        while (i < version1Wrapped.getCount() &&
                i < version2Wrapped.getCount() &&
                ret == 0)
        {
            long diff = (version1Wrapped.getVersion(i) - version2Wrapped.getVersion(i));

            if (diff < 0)
            {
                ret = -1;
            }
            else if (diff > 0)
            {
                ret = 1;
            }
            else
            {
                ret = 0;
            }

            i++;
        }

        if (ret == 0)
        {
            if (version1Wrapped.getCount() > version2Wrapped.getCount())
            {
                for(; i < version1Wrapped.getCount(); i++) {
                    if(version1Wrapped.getVersion(i) > 0l) {
                        ret = 1;
                        break;
                    }
                }
            }
            else if (version2Wrapped.getCount() > version1Wrapped.getCount())
            {
                for(; i < version2Wrapped.getCount(); i++) {
                    if(version2Wrapped.getVersion(i) > 0l) {
                        ret = -1;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    private static void validateVersionNumber(String version) {
        if (version == null)
        {
            throw new NullPointerException();
        }
        else if (!VersionUtil.isValidVersion(version))
        {
            throw new VersionFormatException("Invalid version format: " + version);
        }
    }
}
