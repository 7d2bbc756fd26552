/*
 * Hands out the JVM's platform MBeanServer through ManagementFactory, which creates that server on
 * first use and returns the same one afterwards, so this provider fits any JVM rather than one
 * container.
 */
package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

/**
 * Returns the JVM's own platform {@link MBeanServer}; used outside every known container.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class DefaultMBeanServerProvider implements MBeanServerProvider
{
    public MBeanServer getMBeanServer()
    {
        return ManagementFactory.getPlatformMBeanServer();
    }
}
