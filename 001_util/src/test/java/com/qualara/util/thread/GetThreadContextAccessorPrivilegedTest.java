/*
 * Checks that the TCA constant is not null, is the same instance
 * ThreadContextAccessor.getThreadContextAccessor returns, and is also what run() of a new
 * GetThreadContextAccessorPrivileged returns.
 */
package com.qualara.util.thread;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GetThreadContextAccessorPrivilegedTest
{
    @Test
    public void tcaIsTheSharedAccessor()
    {
        assertNotNull(GetThreadContextAccessorPrivileged.TCA);
        assertSame(ThreadContextAccessor.getThreadContextAccessor(), GetThreadContextAccessorPrivileged.TCA);
        assertSame(GetThreadContextAccessorPrivileged.TCA, new GetThreadContextAccessorPrivileged().run());
    }
}
