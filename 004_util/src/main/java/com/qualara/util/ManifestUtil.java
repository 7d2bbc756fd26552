package com.qualara.util;

import java.io.File;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
/**
 * Utility class containing manifest-related utility methods
 */
public final class ManifestUtil
{
    private static final Logger LOGGER = Logger.getLogger(ManifestUtil.class);
    // Main manifest attribute that isNewImplementationVersion compares.
    private static final String IMPLEMENTATION_VERSION = "Implementation-Version";

    /**
     * Utility method to determine if the after (updated) jar file has a later
     * version as defined by the implementation version setting in the manifest
     * file. The version parts are compared left to right, up to the number of
     * parts of the shorter version (Eg. 6.0.3).
     *
     * @param inBefore
     *            The jar file before the update
     * @param inAfter
     *            The jar file after the update
     * @return True if the version of inAfter is greater than inBefore as defined
     *         by the implementation version setting in the manifest file, or if
     *         either version is missing or cannot be interrogated.
     *         Otherwise false.
     */
    public static boolean isNewImplementationVersion(File inBefore, File inAfter) throws Exception
    {
        String beforeImplementationVersion = getImplementationVersion(inBefore);
        String afterImplementationVersion = getImplementationVersion(inAfter);

        // A jar without a manifest, or whose manifest lacks the attribute, gives null here, and the
        // string overload treats that as newer.
        return isNewImplementationVersion(beforeImplementationVersion, afterImplementationVersion);
    }

    /**
     * Obtains the implementation version from the manifest file in the given
     * jar.
     *
     * @return The implementation version.  Null if the jar has no manifest or the attribute is
     *         not set.
     */
    private static String getImplementationVersion(File inFile) throws Exception
    {
        String implementationVersion = null;

        JarFile jarFile = new JarFile(inFile);
        try
        {
            Manifest manifest = jarFile.getManifest();
            // A jar without a manifest has no version either.
            if (manifest != null)
            {
                Attributes attributes = manifest.getMainAttributes();

                // getValue returns null when the main section has no Implementation-Version entry.
                implementationVersion = attributes.getValue(IMPLEMENTATION_VERSION);
            }
        }
        finally
        {
            jarFile.close();
        }

        return implementationVersion;
    }

    /**
     * Utility method to determine if the after implementation version is greater than the before
     * implementation version. The version parts are compared left to right, up to the number of
     * parts of the shorter version (Eg. 6.0.3).
     *
     * @param inBeforeImplementationVersion The version of the component before the update
     *
     * @param inAfterImplementationVersion The version of the component after the update
     *
     * @return True if the implementation version of inAfter is greater than inBefore.
     *         Otherwise false. True is also returned if either version is null or an
     *         error occurs while comparing them, defaulting to the assumption that
     *         after is a new version.
     */
    static boolean isNewImplementationVersion(String inBeforeImplementationVersion,
                                              String inAfterImplementationVersion)
    {
        // Stays false when every compared part is equal, so identical versions are not newer.
        boolean newImplementationVersion = false;

        // A null on either side skips the comparison, and the else branch answers true.
        if (inBeforeImplementationVersion != null && inAfterImplementationVersion != null)
        {
            try
            {
                VersionWrapper before = new VersionWrapper(inBeforeImplementationVersion);
                VersionWrapper after = new VersionWrapper(inAfterImplementationVersion);

                LOGGER.debug("Before original string: " + before.getOriginalVersion());
                LOGGER.debug("After original string: " + after.getOriginalVersion());
                LOGGER.debug("Before parsed version: " + before.getFullVersion());
                LOGGER.debug("After parsed version: " + after.getFullVersion());

                // Check major, minor, and patch versions sequentially, looking for after
                // version numbers greater than before

                int loopCount = Math.min(before.getCount(), after.getCount());

                // Only the parts both versions have are compared, so extra trailing parts are
                // ignored: before "6.0" and after "6.0.1" gives false. VersionWrapper pads the
                // parts, so "6.1" and "6.10" both have minor 10 and compare equal.
                for (int versionIndex = 0; versionIndex < loopCount; versionIndex++)
                {
                    Integer beforeVersion = before.getVersion(versionIndex);
                    Integer afterVersion = after.getVersion(versionIndex);
                    // The first unequal part decides. Equal parts move on to the next index.
                    if (beforeVersion < afterVersion)
                    {
                        newImplementationVersion = true;
                        break;
                    }
                    else if (beforeVersion > afterVersion)
                    {
                        newImplementationVersion = false;
                        break;
                    }
                }

            }
            catch (Throwable e)
            {
                // In this case we can't interrogate the version numbers so default to
                // the assumption that after is a new version
                LOGGER
                        .error("An error occured while interrogating the implementation version. Either the before value: "
                                + inBeforeImplementationVersion
                                + " or after value: "
                                + inAfterImplementationVersion
                                + " is not a valid build number. "
                                + "Defaulting to true (we assume after is a new version). Please inspect the version numbers and change them to a valid build number.",
                               e);
                // Any Throwable from parsing or comparing yields true, the same answer as a
                // missing version.
                newImplementationVersion = true;
            }
        }
        else
        {
            // A version is missing.  In this case also set the new version to true
            LOGGER
                    .error("One or both of the implementation versions are null: Before value '"
                            + String.valueOf(inBeforeImplementationVersion) + "' After value '"
                            + String.valueOf(inAfterImplementationVersion)
                            + "'. Defaulting to true (we assume after is a new version). "
                            + "Please inspect the version numbers and change them to a valid build number.");
            newImplementationVersion = true;
        }

        LOGGER.debug("Final decision: After is " + (newImplementationVersion ? "" : "not ")
                + "considered newer than Before");

        return newImplementationVersion;
    }
}
