package com.qualara.util;

import java.io.File;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * Utility class used to parse manifest files.
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public final class ManifestUtil {
    /** Logger */
    private static final Logger LOGGER = Logger.getLogger(ManifestUtil.class);

    /** Attribute name for implementation version in the manifest file */
    // Key looked up in the manifest's main attributes, not in per-entry sections.
    private static final String IMPLEMENTATION_VERSION = "Implementation-Version";

    /**
     * Compare the before and after version and return true if the implementation version is newer.
     *
     * @param inBefore before release jar file
     * @param inAfter after release jar file
     *
     * @return true if after implementation version is considered newer than before
     *
     * @throws Exception
     */
    public static boolean isNewImplementationVersion(File inBefore,
                                                     File inAfter) throws Exception
    {
        // A null inBefore fails here with a NullPointerException before either jar is opened; only
        // the before file's name is logged.
        LOGGER.debug("Comparing versions for file: " + inBefore.getName());

        // Failures to open or read either jar propagate to the caller; only comparison failures
        // below fall back to true.
        String beforeImplementationVersion = getImplementationVersion(inBefore);
        String afterImplementationVersion = getImplementationVersion(inAfter);

        return isNewImplementationVersion(beforeImplementationVersion, afterImplementationVersion);
    }

    /**
     * Extract the implementation version from the specified jar file.
     *
     * @param inFile the jar file
     *
     * @return the implementation version; null if lookup failed.
     *
     * @throws Exception
     */
    public static String getImplementationVersion(File inFile) throws Exception {

        // The jar is closed whether or not the lookup succeeds.
        try (JarFile jarFile = new JarFile(inFile)) {
            return getImplementationVersion(jarFile);
        }
    }

    /**
     * Extract the implementation version from the specified jar file.
     *
     * @param jarFile The jar file to extract data from
     * @return the implementation version; null if lookup failed.
     * @throws Exception
     */
    public static String getImplementationVersion(JarFile jarFile) throws Exception {

        String implementationVersion = null;
        Manifest manifest = jarFile.getManifest();
        // A jar without a manifest gives null, as a manifest without the attribute does.
        if (manifest != null) {
            Attributes attributes = manifest.getMainAttributes();
            // Returns null when the main section has no Implementation-Version attribute, which the
            // comparison below treats as "newer".
            implementationVersion = attributes.getValue(IMPLEMENTATION_VERSION);
        }

        return implementationVersion;
    }

    /**
     * Compare before and after implementation versions and return true if after is newer.
     *
     * @param inBeforeImplementationVersion the before version
     * @param inAfterImplementationVersion the after version
     *
     * @return true if the after version is newer
     */
    public static boolean isNewImplementationVersion(String inBeforeImplementationVersion,
                                                     String inAfterImplementationVersion)
    {
        //default to true if either version is null or we encounter any exceptions
        boolean newImplementationVersion = true;
        // Either side null means true: an unknown version is never allowed to block the after jar.
        if (inBeforeImplementationVersion != null &&
            inAfterImplementationVersion != null)
        {

            // Throwable is caught so that a VersionFormatException, a NullPointerException or any
            // other failure from the comparison also results in true.
            try {
                   newImplementationVersion = isNewVersion(inBeforeImplementationVersion,
                                                           inAfterImplementationVersion);
              } catch (Throwable e) {
                  // Either the before or after version is not a valid build number, so we
                  // default to true and log the values.
                  LOGGER.warn("An error occured while interrogating the implementation version. Either the before value: " + 
                              inBeforeImplementationVersion + " or after value: " + 
                              inAfterImplementationVersion  + " is not a valid build number. " +
                              "Defaulting to true (we assume after is a new version). Please inspect the version numbers and change them to a valid build number.");
                  LOGGER.debug(e.getMessage(), e);
              }

        }
        else {
            LOGGER.warn("One or both of the implementation versions are null: Before value '" + 
                              String.valueOf(inBeforeImplementationVersion)   + "' After value '" + 
                              String.valueOf(inAfterImplementationVersion)    + "'. " +
                              "Defaulting to true (we assume after is a new version). Please inspect the version numbers and change them to a valid build number.");            
        }

        LOGGER.debug("Final decision: After is " +  (newImplementationVersion ? "" : "not " ) + "considered newer than Before");

        return newImplementationVersion;
    }

    
    /**
     * Compares a "before" and "after" version string and returns true if after is newer.
     * Both versions are expected to be of the form a.b.c.d.e where a,b,c,d,e are numbers.
     * Unlike "isNewImplementationVersion", an invalid version format is not caught here.
     * If either version is null, true is returned.
     * 
     * @param inBeforeVersion the before version
     * @param inAfterVersion the after version
     * @return true if the after version is newer
     */
    public static boolean isNewVersion(String inBeforeVersion, String inAfterVersion) throws Exception{
        
        // Only a result strictly below zero gives false-to-true; equal versions return false.
        boolean newVersion = true;
        
        if(inBeforeVersion != null && inAfterVersion != null){

        LOGGER.debug("Before original string: " + inBeforeVersion);
        LOGGER.debug("After original string: " + inAfterVersion);

        // Both strings pass through VersionUtil.findNewestVersion here, and VersionWrapper applies
        // the same call again to what it receives.
        String before = VersionUtil.findNewestVersion(inBeforeVersion);
        String after = VersionUtil.findNewestVersion(inAfterVersion);

        VersionComparator comparator = new VersionComparator();
        // Unlike the method above, a VersionFormatException from the comparator is not caught here
        // and reaches the caller.
        int result = comparator.compare(before, after);

        // If the result is less than zero, then the after version is newer.
        newVersion = (result < 0);
        }
        
        return newVersion;
    }

}
