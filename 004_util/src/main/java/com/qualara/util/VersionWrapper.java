package com.qualara.util;

import java.util.ArrayList;

/**
 * Parses a dotted version into integer parts. Minor and patch parts are padded so they compare by
 * decimal place rather than by plain value.
 */
@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
public class VersionWrapper
{
    private final String _orgVersion;
    private ArrayList<Integer> _versions;

    public VersionWrapper(String version)
    {
         _versions = new ArrayList<Integer>();
         // Null input throws NullPointerException here.
         _orgVersion = version.trim();
         parseVersionInfo();
    }

    private void parseVersionInfo()
    {
        // Text after the first space is ignored: "6.0.3 build 12" parses as 6, 0, 30.
        int separatorIndex = _orgVersion.indexOf(' ');
        if (separatorIndex < 0)
        {
            separatorIndex = _orgVersion.length();
        }

        String[] pieces = _orgVersion.substring(0, separatorIndex).split("\\.");

        for (int i = 0; i < pieces.length; i++)
        {
            try
            {
                // Parsing stops at the first part that is not a number, so "6.x.1" and "6..1" both
                // keep only 6.
                String piece = padVersion(pieces[i], i);
                _versions.add(Integer.parseInt(piece));
            }
            catch (Exception e)
            {
                // parse as far as possible
                break;
            }
        }
    }

    /**
     * Pads a version part so that parts of different lengths compare as
     * numbers.
     *
     * The major version is left as is.
     * A minor version with one char gets a zero attached.
     * A patch version with one char gets a zero on both sides, one with two
     * chars gets a zero attached.
     *
     * @param version the version part
     * @param position the index of the part within the version
     * @return the padded version part
     */
    private String padVersion( String version, int position)
    {
        // Parts after the third are left unpadded.
        String padded = version;

        switch( position)
        {
            case 0: padded = padMajor(version); break;
            case 1: padded = padMinor(version); break;
            case 2: padded = padPatch(version); break;
        }

        return padded;
    }

    private String padMajor(String version)
    {
        return version;
    }

    private String padMinor(String version)
    {
        // "5" becomes 50 while "10" stays 10, so 1.5 ranks above 1.10.
        return version.length() == 1
                                    ? version + "0"
                                    : version;
    }

    private String padPatch(String version)
    {
        // "3" becomes "030" (30) and "12" becomes 120. Three or more digits stay as they are:
        // "123" is 123.
        String padded = version;
        if (version.length() == 1)
        {
            padded = "0"+version+"0";
        }
        else
        if (version.length() == 2)
        {
            padded = version + "0";
        }

        return padded;
    }

    public int getCount()
    {
        return _versions.size();
    }

    // Positions outside the parsed parts read as 0, so missing parts compare as zero.
    public Integer getVersion(int position)
    {
        Integer version = new Integer(0);
        if (position >= 0 && position < _versions.size())
        {
            version = _versions.get(position);
        }
        return version;
    }

    public String getOriginalVersion()
    {
        return _orgVersion;
    }

    // Shows the padded values, e.g. "6.0.3" gives "6.0.30".
    public String getFullVersion()
    {
        return toString();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _versions.size(); i++)
        {
            if (i > 0)
            {
                sb.append('.');
            }

            sb.append(_versions.get(i));
        }
        return sb.toString();
    }
}
