/*
 * Holds a tag and a value as strings, built from or rendered as tag=value text; equals and
 * hashCode both work on that rendered text, so they stay consistent with each other.
 */
package com.qualara.util;

import java.io.Serializable;
import java.util.StringTokenizer;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
public class TagValuePair implements Serializable
{

    private String m_tag;
    private String m_value;

    public TagValuePair(String tag, String value)
    {
        m_tag = tag;
        m_value = value;
    }

    // StringTokenizer drops empty tokens and ignores extra ones: "=x" gives tag x and a null
    // value, "a=b=c" gives tag a and value b, and an empty string leaves both fields null.
    public TagValuePair(String tagAndValue)
    {
        // Split "tag=value" into its parts
        StringTokenizer tokPair = new StringTokenizer(tagAndValue, "=");

        if (tokPair.hasMoreTokens())
        {
            m_tag = tokPair.nextToken();

            if (tokPair.hasMoreTokens())
            {
                m_value = tokPair.nextToken();
            }
        }
    }

    public String getTag()
    {
        return m_tag;
    }

    public void setTag(String tag)
    {
        m_tag = tag;
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }

    @Override
    public String toString()
    {
        StringBuilder result = new StringBuilder();

        // A null tag is appended as the text null.
        result.append(m_tag);
        result.append("=");

        if (m_value != null)
        {
            result.append(m_value);
        }

        return result.toString();
    }

    @Override
    public boolean equals(Object that)
    {
        String thisAsString = this.toString();

        if (that == null)
        {
            return false;
        }

        // Any object whose toString renders the same text counts as equal, so a plain String "a=b"
        // matches the pair (a, b).
        String thatAsString = that.toString();

        return thisAsString.equals(thatAsString);
    }

    @Override
    public int hashCode()
    {
        return this.toString().hashCode();
    }
}
