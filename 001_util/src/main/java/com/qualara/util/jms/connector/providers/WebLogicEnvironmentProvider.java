package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;

/**
 * This class provides a default implementation of an environment to connect to
 * a WebLogic server.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
class WebLogicEnvironmentProvider extends EnvironmentProviderSupport {

	/**
	 * The class name of the initial context factory to use to connect to the
	 * WebLogic JMS server.
	 */
	private final static String INITIAL_CONTEXT_FACTORY = "weblogic.jndi.WLInitialContextFactory";

	/*
	 * @see com.qualara.util.jms.connector.providers.EnvironmentProvider#getEnvironment(java.util.Map)
	 */
	public Hashtable getEnvironment(Map inParameters) {
		Hashtable environment = null;
		Object factory = inParameters.get(Context.INITIAL_CONTEXT_FACTORY);
		// Only an exact class-name match is accepted. The table holds just the base keys, but
		// returning non-null still stops the factory from trying any later provider.
		if (INITIAL_CONTEXT_FACTORY.equals(factory)) {
			environment = super.getEnvironment(inParameters);
		}
		return environment;
	}
}
