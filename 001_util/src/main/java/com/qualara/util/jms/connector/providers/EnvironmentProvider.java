package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

/**
 * This interface provides the methods to get the environment to connect to a
 * JMS server.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface EnvironmentProvider {

	/**
	 * This method returns the environment to connect to a JMS server.
	 * 
	 * @return the environment to connect to a JMS server.
	 * @param inParameters
	 *            map of parameters that might determine the environment.
	 */
	public Hashtable getEnvironment(Map inParameters);
}
