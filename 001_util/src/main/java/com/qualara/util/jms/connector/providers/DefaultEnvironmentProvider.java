package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

/**
 * This class provides a default implementation of an environment to connect to
 * a JMS server.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
class DefaultEnvironmentProvider extends EnvironmentProviderSupport {

}
