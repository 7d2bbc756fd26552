package com.qualara.util;

import java.util.ArrayList;

/**
 * Class containing information about a parsed version.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class VersionWrapper {
    /**
     * Stored trimmed; getOriginalVersion returns this trimmed form.
     */
    private final String _orgVersion;
    private ArrayList<Long> _versions = new ArrayList<Long>();

    /**
     * Wrapped version number constructor.
     * 
     * @param version the version string to parse
     */
    public VersionWrapper(String version) {
        // Save the original version string.
        _orgVersion = version.trim();

        // Do the parsing
        parseVersionInfo();
    }

    /**
     * Method to parse the version information.
     */
    private void parseVersionInfo() {
        // Parsing stops at the first piece that is not a valid number.
        String version = VersionUtil.findNewestVersion(_orgVersion);
        // The dot is escaped because split takes a regular expression, where a bare "." would
        // match every character.
        String[] pieces = version.split("\\.");

        // Parsing stops at the first piece that fails, and everything after it is dropped:
        // "1.2.x.4" gives [1, 20]. An empty string gives no pieces, so getCount is 0.
        for (int i = 0; i < pieces.length; i++) {
            try {
                // Pad the version string if needed.
                String piece = padVersion(pieces[i], i);

                // Add it to the list of longs.
                _versions.add(Long.parseLong(piece));
            } catch (Exception ex) {
                // Do nothing here.  If there is an error when attempting to
                // get the version string, then the rest of the version
                // information is considered invalid.
                break;
            }
        }
    }

    /**
     * Method to pad the incoming version string with zeros depending on its position.
     * 
     * @param version the version string to pad
     * @param position the position of the string.
     * @return the padded version string
     */
    private String padVersion(String version, int position) {
        String padded = version;

        // Padding treats short minor and patch pieces as leading digits of a fixed width: minor
        // "5" becomes 50, patch "3" becomes "030" = 30, patch "45" becomes 450. As a result minor
        // "5" equals "50" and patch "45" equals "450".
        switch (position) {
        case 0: // major
            padded = padMajor(version);
            break;
        case 1: // minor
            padded = padMinor(version);
            break;
        case 2: // patch
            padded = padPatch(version);
            break;
        default:
            // Other positions are not padded.
            break;
        }

        return padded;
    }

    private String padMajor(String version) {
        // The major version is not padded.
        return version;
    }

    private String padMinor(String version) {
        // If the version is only a single digit then pad it.
        return (version.length() == 1 ? version + "0" : version);
    }

    private String padPatch(String version) {
        String padded = version;

        if (version.length() == 1) {
            // If the version is only a single digit, then prefix and postfix
            // with zero.
            padded = "0" + version + "0";
        } else if (version.length() == 2) {
            // If the version is only two digits, then postfix with zero.
            padded = version + "0";
        }

        return padded;
    }

    /**
     * Convenience method to determine the count of version pieces.
     * 
     * @return the numbers of version pieces
     */
    public int getCount() {
        return _versions.size();
    }

    /**
     * Get the version value stored at the given position.
     * 
     * @param position the position in the list of version pieces
     * @return the long version value
     */
    public Long getVersion(int position) {
        // Positions outside the parsed list read as 0, matching how the comparator ignores zero
        // trailing pieces.
        Long version = new Long(0);

        if (position >= 0 && position < _versions.size()) {
            version = _versions.get(position);
        }

        return version;
    }

    /**
     * Gets the original version.
     * 
     * @return the originalVersion
     */
    public String getOriginalVersion() {
        return _orgVersion;
    }

    /**
     * Gets the parsed version.
     * 
     * @return the parsedVersion
     */
    public String getFullVersion() {
        // Shows padded values, not the input: "1.5.3" is returned as "1.50.30".
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < _versions.size(); i++) {
            if (i > 0) {
                sb.append('.');
            }

            sb.append(_versions.get(i));
        }

        return sb.toString();
    }
}
