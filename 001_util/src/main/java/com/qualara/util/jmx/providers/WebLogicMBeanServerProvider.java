package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Encapsulates logic to conditionally return the WebLogic MBeanServer, bound in JNDI under
 * "java:comp/env/jmx/runtime".
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class WebLogicMBeanServerProvider implements MBeanServerProvider
{
    public MBeanServer getMBeanServer()
    {
        MBeanServer mBeanServer = null;

        // Outside the container there is no such binding, or no naming provider at all: null.
        try
        {
            InitialContext initialContext = new InitialContext();
            try
            {
                mBeanServer = (MBeanServer) initialContext.lookup(JNDI_NAME);
            }
            finally
            {
                initialContext.close();
            }
        }
        catch (Throwable inThrowable)
        {
        }

        if (fLogger.isDebugEnabled() && mBeanServer != null)
        {
            fLogger.debug("The MBeanServer " + mBeanServer);
        }

        return mBeanServer;
    }

    private static final Logger fLogger = Logger.getLogger(WebLogicMBeanServerProvider.class);

    private static final String JNDI_NAME = "java:comp/env/jmx/runtime";
}
