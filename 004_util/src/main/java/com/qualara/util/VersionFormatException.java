package com.qualara.util;

/**
 * Unchecked. As an IllegalArgumentException it is caught by handlers for that type.
 * VersionComparator throws it for text that fails VersionUtil.isValidVersion.
 */
@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
/**
 * Indicates that an unrecognized or illegal string representation of a version
 * has been passed as an argument.
 */
public class VersionFormatException extends IllegalArgumentException
{

    /**
     * Default Constructor
     */
    public VersionFormatException()
    {

    }

    /**
     * Constructor that receives an error message
     *
     * @param inMessage
     *            details about the exception
     */
    public VersionFormatException(String inMessage)
    {
        super(inMessage);
    }

}
