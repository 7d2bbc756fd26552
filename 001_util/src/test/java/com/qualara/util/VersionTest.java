/*
 * Checks how VersionComparator orders dotted versions and which inputs it rejects, and how
 * VersionWrapper picks a version out of free text and stores it in padded form.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * 001's own VersionComparator and VersionWrapper (test-classes and classes come before the 004 jar).
 */
public class VersionTest
{
    private final VersionComparator comparator = new VersionComparator();

    @Test
    public void comparesPaddedParts()
    {
        // These results pin the part ordering: 1.5 ranks above 1.10 and 3 equals 030, yet 9.0
        // stays below 10.0.
        assertTrue(comparator.compare("1.5", "1.10") > 0);
        assertEquals(0, comparator.compare("1.0.3", "1.0.030"));
        assertTrue(comparator.compare("1.0.3", "1.0.25") < 0);
        // A trailing zero part adds nothing, while a trailing nonzero part makes a version
        // greater.
        assertEquals(0, comparator.compare("1.0", "1.0.0"));
        assertTrue(comparator.compare("1.0.1", "1.0") > 0);
        assertTrue(comparator.compare("1.0", "1.0.1") < 0);
        assertTrue(comparator.compare("9.0", "10.0") < 0);
    }

    @Test
    public void rejectsMalformedAndNullVersions()
    {
        // A lone number, a non-numeric part, trailing words and the empty string each throw
        // VersionFormatException.
        for (String malformed : new String[] { "1", "1.x", "1.0 beta", "" })
        {
            try
            {
                comparator.compare("1.0", malformed);
                fail(malformed);
            }
            catch (VersionFormatException expected)
            {
            }
        }
        try
        {
            // A null argument throws NullPointerException, not VersionFormatException.
            comparator.compare(null, "1.0");
            fail();
        }
        catch (NullPointerException expected)
        {
        }
    }

    @Test
    public void wrapperParsesTheNewestVersionInItsText()
    {
        // Spaces are trimmed: getOriginalVersion keeps 1.5.3 while getFullVersion gives the padded
        // 1.50.30, and getVersion past the last part gives 0.
        VersionWrapper wrapper = new VersionWrapper(" 1.5.3 ");
        assertEquals("1.50.30", wrapper.getFullVersion());
        assertEquals("1.5.3", wrapper.getOriginalVersion());
        assertEquals(Long.valueOf(0), wrapper.getVersion(7));
        // Of two versions in the text the newer one, 6.1, is kept, and toString shows it padded as
        // 6.10.
        assertEquals("6.10", new VersionWrapper("release 6.0.2, then 6.1").toString());
    }
}
