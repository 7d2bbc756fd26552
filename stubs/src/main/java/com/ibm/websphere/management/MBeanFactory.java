/*
 * Stand-in for the WebSphere application server type of this name, which cannot be had outside
 * that server. Only the members this library calls; used at compile and test time.
 */
package com.ibm.websphere.management;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

public class MBeanFactory
{
    // The server's own MBeanServer, apart from the JVM's platform one; it lives as long as the JVM.
    private final MBeanServer mBeanServer = MBeanServerFactory.newMBeanServer("WebSphere");

    MBeanFactory()
    {
    }

    public MBeanServer getMBeanServer()
    {
        return mBeanServer;
    }
}
