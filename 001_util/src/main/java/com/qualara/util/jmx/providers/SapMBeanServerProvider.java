package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

/**
 * Encapsulates logic to conditionally return the SAP NetWeaver MBeanServer, bound in JNDI under
 * "jmx".
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class SapMBeanServerProvider extends JndiMBeanServerProvider
{
    public SapMBeanServerProvider()
    {
        super("jmx");
    }
}
