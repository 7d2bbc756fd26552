package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;
import javax.naming.InitialContext;

/**
 * Returns the MBeanServer a container binds in JNDI under a name of its own.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
abstract class JndiMBeanServerProvider implements MBeanServerProvider
{
    private final String fJndiName;

    JndiMBeanServerProvider(String inJndiName)
    {
        fJndiName = inJndiName;
    }

    public MBeanServer getMBeanServer()
    {
        MBeanServer mBeanServer = null;

        // Outside the container there is no such binding, or no naming provider at all: null.
        try
        {
            InitialContext initialContext = new InitialContext();
            try
            {
                mBeanServer = (MBeanServer) initialContext.lookup(fJndiName);
            }
            finally
            {
                initialContext.close();
            }
        }
        catch (Throwable inThrowable)
        {
        }

        return mBeanServer;
    }
}
