/*
 * Looks through the MBeanServers registered with MBeanServerFactory and returns the first whose
 * default domain is "jboss", or null when none matches.
 */
package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

/**
 * Encapsulates logic to conditionally return the JBoss MBeanServer: the registered
 * MBeanServer whose default domain is "jboss".
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class JBossMBeanServerProvider implements MBeanServerProvider
{
    public MBeanServer getMBeanServer()
    {
        MBeanServer mBeanServer = null;

        try
        {
            // A null agent id makes findMBeanServer list every registered server.
            for (MBeanServer registered : MBeanServerFactory.findMBeanServer(null))
            {
                // The constant sits on the left, so a server whose default domain is null cannot
                // throw here.
                if (JBOSS_DOMAIN.equals(registered.getDefaultDomain()))
                {
                    mBeanServer = registered;
                    break;
                }
            }
        }
        catch (Throwable inThrowable)
        {
        }

        // Null when no server matched or the search threw; every Throwable is swallowed, so a
        // failed search reads as running outside this container.
        return mBeanServer;
    }

    private static final String JBOSS_DOMAIN = "jboss";
}
