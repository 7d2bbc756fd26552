/*
 * Tests the static switches of Debug: whether it is on, whether a failed assertion throws or only
 * prints, and where trace output goes. Because these settings are static and shared by every test,
 * restore turns debugging and noThrow off and points tracing back at System.out after each test.
 */
package com.qualara.util.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class DebugTest
{
    /**
     * Receives trace output in the tests that redirect Debug to it.
     */
    private final ByteArrayOutputStream traced = new ByteArrayOutputStream();

    @After
    public void restore()
    {
        Debug.on(false);
        Debug.noThrow(false);
        Debug.traceTo(System.out);
    }

    @Test
    public void failedAssertionThrowsWhileDebuggingIsOn()
    {
        Debug.on(true);
        assertTrue(Debug.isOn());
        Debug.assert_(true);
        try
        {
            Debug.assert_(false, "broken");
            fail();
        }
        catch (Debug.AssertionFailure expected)
        {
            // The message given to assert_ becomes the message of the AssertionFailure.
            assertEquals("broken", expected.getMessage());
        }
    }

    @Test
    public void failedAssertionOnlyPrintsWithNoThrow()
    {
        Debug.on(true);
        Debug.noThrow(true);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is swapped for a buffer and restored in finally, so the printed failure can
        // be checked and later tests still write to the real stream.
        System.setErr(new PrintStream(printed, true));
        try
        {
            Debug.assert_(false);
        }
        finally
        {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("AssertionFailure"));
    }

    @Test
    public void traceGoesToTheGivenStream()
    {
        Debug.on(true);
        Debug.traceTo(new PrintStream(traced, true));
        // Passing null is expected to keep the earlier stream, since the following traces still
        // land in traced; tracing a null Throwable must likewise not throw.
        Debug.traceTo(null);
        Debug.trace("text");
        Debug.trace(1.5);
        Debug.trace(new IllegalStateException("trouble"));
        Debug.trace((Throwable) null);

        String out = traced.toString();
        // Each traced value ends with the platform line separator, and the double prints as 1.5.
        assertTrue(out.startsWith("text" + System.lineSeparator() + "1.5" + System.lineSeparator()));
        assertTrue(out.contains("IllegalStateException: trouble"));
    }

    @Test
    public void nothingHappensWhileDebuggingIsOff()
    {
        Debug.on(false);
        assertFalse(Debug.isOn());
        Debug.traceTo(new PrintStream(traced, true));
        Debug.assert_(false, "ignored");
        Debug.trace("ignored");
        // With debugging off, a failed assertion neither throws nor prints, and trace writes
        // nothing.
        assertEquals(0, traced.size());
    }
}
