package com.qualara.util.thread;

/**
 * Gives access to the context of threads. One instance serves the whole JVM; callers that run
 * under a security manager fetch it through GetThreadContextAccessorPrivileged.
 */
public class ThreadContextAccessor
{
    private static final ThreadContextAccessor INSTANCE = new ThreadContextAccessor();

    private ThreadContextAccessor()
    {
    }

    public static ThreadContextAccessor getThreadContextAccessor()
    {
        return INSTANCE;
    }
}
