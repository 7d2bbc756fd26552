/*
 * Gets a ThreadContextAccessor once, while the class initializes, inside
 * AccessController.doPrivileged, and shares it through the constant TCA.
 */
package com.qualara.util.thread;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GetThreadContextAccessorPrivileged implements PrivilegedAction<ThreadContextAccessor> 
{
    public static final ThreadContextAccessor TCA = AccessController.doPrivileged(new GetThreadContextAccessorPrivileged());
    
    public ThreadContextAccessor run()
    {
        return ThreadContextAccessor.getThreadContextAccessor();
    }
}
