/*
 * Exercises QueryString through its public behaviour: parsing a URL or bare query into parameters,
 * reading them back, refusing malformed input, and editing values in place. The assertions expect
 * names to match without regard to case, the values of each name to keep their insertion order,
 * and toString to print names in name order under the first spelling seen. Each test builds its
 * own instance, so no state passes between tests.
 */
package com.qualara.util.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class QueryStringTest
{
    @Test
    public void parsesReadsAndPrintsParameters()
    {
        // The part before the question mark is skipped, and the trailing ampersand yields no pair,
        // unlike the empty pair in "a=1&&b=2" that the next test expects to be refused. "A" and
        // "a" fold into one parameter printed as A, with values 1 then 3.
        QueryString query = new QueryString("http://host/path?b=2&A=1&a=3&empty=&");

        assertEquals(Arrays.asList("1", "3"), query.getParameters("a"));
        assertEquals("1", query.getParameter("A"));
        assertEquals("", query.getParameter("EMPTY"));
        assertNull(query.getParameter("missing"));
        assertNull(query.getParameters("missing"));
        // Expected output lists A, b, empty rather than the input order b, A, empty, and "empty="
        // shows that an empty value keeps its equals sign.
        assertEquals("A=1&A=3&b=2&empty=", query.toString());
    }

    @Test
    public void refusesNamelessPairsAndPairsWithTwoEquals()
    {
        // Each entry must throw IllegalArgumentException: null and empty input, a bare question
        // mark, a pair with no name, an empty pair between ampersands, a name without "=", and a
        // pair with a second "=".
        for (String bad : new String[] { null, "", "?", "=x", "a=1&&b=2", "novalue", "a=1=2", "a==1" })
        {
            try
            {
                new QueryString(bad);
                // fail(bad) reports which input was wrongly accepted; for null the message is
                // null.
                fail(bad);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
    }

    /**
     * The ten-second timeout makes the test fail instead of hanging if an edit never returns.
     */
    @Test(timeout = 10000)
    public void addsRemovesAndReplacesValues()
    {
        QueryString query = new QueryString("x=1&x=2&x=1&y=5");

        // A null value is stored as the empty string, and the name keeps its capital spelling Z
        // when printed.
        query.addValue("Z", null);
        assertEquals("", query.getParameter("z"));

        // Two of the three x values equal 1, so the count is 2 and only "2" remains; removing that
        // last value leaves the name absent, so getParameters then gives null rather than an empty
        // list.
        assertEquals(2, query.removeValues("X", "1"));
        assertEquals(Arrays.asList("2"), query.getParameters("x"));
        assertTrue(query.removeValue("x", "2"));
        assertNull(query.getParameters("x"));
        assertFalse(query.removeValue("x", "2"));

        query.addValue("y", "6");
        query.addValue("y", "5");
        // y holds 5, 6, 5 here; both 5s become 7 in place, so the order 7, 6, 7 is kept, and
        // replacing 7 with 7 still counts both matches.
        assertEquals(2, query.replaceValues("y", "5", "7"));
        assertEquals(Arrays.asList("7", "6", "7"), query.getParameters("y"));
        assertEquals(2, query.replaceValues("y", "7", "7"));
        assertEquals(Arrays.asList("7", "6", "7"), query.getParameters("y"));
        assertTrue(query.replaceValue("Y", "6", "8"));
        // The two-argument form overwrites every value of y, giving 0 three times after the 8 that
        // replaced 6.
        assertEquals(3, query.replaceValues("y", "0"));
        assertEquals("Z=&y=0&y=0&y=0", query.toString());

        // Returns how many values were removed; a second call on the now absent name returns 0
        // instead of failing.
        assertEquals(3, query.removeValues("y"));
        assertEquals(0, query.removeValues("y"));
        assertEquals("Z=", query.toString());
    }

    @Test
    public void namelessChangesAreRefused()
    {
        // Both edits must refuse an empty or null name with IllegalArgumentException.
        QueryString query = new QueryString("a=1");
        try
        {
            query.addValue("", "1");
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        try
        {
            query.replaceValues(null, "1");
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
