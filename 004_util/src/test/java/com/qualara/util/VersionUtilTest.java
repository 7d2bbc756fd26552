/*
 * Checks version handling on three fronts. VersionUtil finds the newest version in free text and
 * tells valid versions from invalid ones. VersionComparator orders two version strings and rejects
 * bad ones. VersionWrapper pads minor and patch parts.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class VersionUtilTest
{
    /**
     * One comparator serves all tests; only the sign of its result matters.
     */
    private final VersionComparator comparator = new VersionComparator();

    @Test
    public void findsTheNewestVersionInAText()
    {
        assertEquals("6.1", VersionUtil.findNewestVersion("upgrade 6.0.2 to 6.1"));
        // A lone "6" is not found, since a version needs at least two numeric parts.
        assertNull(VersionUtil.findNewestVersion("no version here, not even 6"));
        assertNull(VersionUtil.findNewestVersion(null));
    }

    @Test
    public void validVersionsHaveTwoOrMoreNumericParts()
    {
        assertTrue(VersionUtil.isValidVersion("6.0"));
        assertTrue(VersionUtil.isValidVersion("6.0.3.1"));
        assertFalse(VersionUtil.isValidVersion("6"));
        assertFalse(VersionUtil.isValidVersion("6."));
        assertFalse(VersionUtil.isValidVersion("6.0a"));
        assertFalse(VersionUtil.isValidVersion(null));
    }

    @Test
    public void comparesPaddedParts()
    {
        // 1.5 ranks above 1.10 and 1.0.3 equals 1.0.030, so parts after the first are not compared
        // as plain integers, while 2.0 below 10.0 shows the first part is.
        assertTrue(comparator.compare("1.5", "1.10") > 0);
        assertTrue(comparator.compare("1.0.3", "1.0.25") < 0);
        assertEquals(0, comparator.compare("1.0.3", "1.0.030"));
        // Missing trailing parts act as zero, so only a nonzero extra part makes a version larger.
        assertEquals(0, comparator.compare("1.0", "1.0.0"));
        assertTrue(comparator.compare("1.0.1", "1.0") > 0);
        assertTrue(comparator.compare("1.0", "1.0.0.1") < 0);
        assertTrue(comparator.compare("2.0", "10.0") < 0);
    }

    @Test
    public void comparatorRejectsMalformedAndNullVersions()
    {
        try
        {
            // A non-numeric part throws VersionFormatException; a null version throws
            // NullPointerException.
            comparator.compare("1.x", "1.0");
            fail();
        }
        catch (VersionFormatException expected)
        {
        }
        try
        {
            comparator.compare("1.0", null);
            fail();
        }
        catch (NullPointerException expected)
        {
        }
    }

    @Test
    public void wrapperPadsMinorAndPatchAndStopsAtTheFirstSpace()
    {
        // Surrounding spaces are trimmed, and only the text before the first inner space is
        // parsed, so 6.5.3 becomes 6.50.30 while the trimmed original is kept.
        VersionWrapper wrapper = new VersionWrapper(" 6.5.3 build 12 ");
        assertEquals("6.50.30", wrapper.getFullVersion());
        assertEquals("6.5.3 build 12", wrapper.getOriginalVersion());
        assertEquals(3, wrapper.getCount());
        // Asking for a part beyond getCount gives 0 rather than failing.
        assertEquals(Integer.valueOf(0), wrapper.getVersion(3));
        // Parts that already have three digits stay as they are.
        assertEquals("6.120.123", new VersionWrapper("6.120.123").toString());
    }
}
