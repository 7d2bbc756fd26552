package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

/**
 * Encapsulates logic to conditionally return the Oracle OC4J MBeanServer. Inside OC4J,
 * MBeanServerFactory.newMBeanServer() hands out the container's server.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class OracleMBeanServerProvider implements MBeanServerProvider
{
    public MBeanServer getMBeanServer()
    {
        MBeanServer mBeanServer = null;

        // Outside OC4J the same call would make a new, empty server, so it is only made there.
        if (System.getProperty(ORACLE_HOME) != null)
        {
            try
            {
                mBeanServer = MBeanServerFactory.newMBeanServer();
            }
            catch (Throwable inThrowable)
            {
            }
        }

        return mBeanServer;
    }

    private static final String ORACLE_HOME = "oracle.j2ee.home";
}
