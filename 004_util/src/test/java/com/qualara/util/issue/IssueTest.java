/*
 * Checks the two Issue constructors: one takes area, issue, explanation and suggestion, the other
 * area, issue and cause. A null area or issue becomes an empty string, and fields a constructor
 * does not take read back as null.
 */
package com.qualara.util.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class IssueTest
{
    @Test
    public void recordsAnIssueWithExplanationOrCause()
    {
        Issue explained = new Issue("db", "slow", "the index is missing", "add the index");
        assertEquals("db", explained.getArea());
        assertEquals("slow", explained.getIssue());
        assertEquals("the index is missing", explained.getExplaination());
        assertEquals("add the index", explained.getSuggestion());
        assertNull(explained.getCause());

        Exception cause = new IllegalStateException("broken");
        Issue caused = new Issue(null, null, cause);
        assertEquals("", caused.getArea());
        assertEquals("", caused.getIssue());
        // The cause is kept as the same object, not copied.
        assertSame(cause, caused.getCause());
        assertNull(caused.getSuggestion());
    }
}
