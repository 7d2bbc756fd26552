/*
 * Covers three small text helpers: how NullUtil shows null, how String2Bool reads flags from
 * strings and ints, and how TagValuePair splits "tag=value" text and compares pairs by their text.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextHelpersTest
{
    @Test
    public void nullUtilMarksNull()
    {
        // Null is shown as the word null between the guillemets U+00AB and U+00BB, while
        // toStringEmpty gives an empty string instead.
        assertEquals("\u00ABnull\u00BB", NullUtil.toString(null));
        assertEquals("x", NullUtil.toString("x"));
        assertEquals("", NullUtil.toStringEmpty(null));
        assertEquals("1", NullUtil.toStringEmpty(1));
    }

    @Test
    public void string2BoolReadsTheFirstCharacter()
    {
        // Only the first character decides: y, t and 1 mean true, so "on" is false because it
        // starts with o.
        assertTrue(String2Bool.parse("yes"));
        assertTrue(String2Bool.parse("True"));
        assertTrue(String2Bool.parse("1"));
        assertFalse(String2Bool.parse("no"));
        assertFalse(String2Bool.parse("on"));
        assertFalse(String2Bool.parse(""));
        assertFalse(String2Bool.parse(null));
        // parseDB gives the int 1 or 0 rather than a boolean.
        assertEquals(1, String2Bool.parseDB("t"));
        assertEquals(0, String2Bool.parseDB("f"));
        // -1 counts as true, so not only the value 1 is true.
        assertTrue(String2Bool.int2bool(-1));
        assertFalse(String2Bool.int2bool(0));
    }

    @Test
    public void tagValuePairParsesAndComparesByText()
    {
        TagValuePair pair = new TagValuePair("a=b");
        assertEquals("a", pair.getTag());
        assertEquals("b", pair.getValue());
        // The value stops at the second '=', so the trailing "=c" is dropped.
        assertEquals("b", new TagValuePair("a=b=c").getValue());

        // A leading '=' is skipped, so "=x" gives tag x and a null value, and toString then prints
        // that null value as empty.
        TagValuePair onlyTag = new TagValuePair("=x");
        assertEquals("x", onlyTag.getTag());
        assertNull(onlyTag.getValue());
        assertEquals("x=", onlyTag.toString());

        assertEquals(new TagValuePair("a", "b"), pair);
        assertEquals(pair.hashCode(), new TagValuePair("a", "b").hashCode());
        // Equality treats an empty value and a null value as the same.
        assertEquals(new TagValuePair("a", ""), new TagValuePair("a", null));
        assertNotEquals(new TagValuePair("a", "c"), pair);
        assertFalse(pair.equals(null));
    }
}
