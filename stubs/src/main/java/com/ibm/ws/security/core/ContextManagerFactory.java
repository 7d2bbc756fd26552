/*
 * Stand-in for the WebSphere application server class of this name, which cannot be had outside
 * that server. Only the members this library calls; used at compile and test time.
 */
package com.ibm.ws.security.core;

public class ContextManagerFactory
{
    private static final ContextManager INSTANCE = new ContextManager();

    public static ContextManager getInstance()
    {
        return INSTANCE;
    }
}
