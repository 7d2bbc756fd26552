package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;

/**
 * This class provides a default implementation of an environment to connect to
 * a JBoss JMS server.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
class JBossEnvironmentProvider extends EnvironmentProviderSupport {

	/**
	 * The class name of the initial context factory to use to connect to the
	 * JBoss JMS server.
	 */
	private final static String INITIAL_CONTEXT_FACTORY = "org.jnp.interfaces.NamingContextFactory";

	/*
	 * @see com.qualara.util.jms.connector.providers.EnvironmentProvider#getEnvironment(java.util.Map)
	 */
	public Hashtable getEnvironment(Map inParameters) {
		Hashtable environment = null;
		Object factory = inParameters.get(Context.INITIAL_CONTEXT_FACTORY);
		// Calling equals on the constant tolerates a missing key. Any mismatch, including letter
		// case, returns null so the factory tries the next provider.
		if (INITIAL_CONTEXT_FACTORY.equals(factory)) {
			environment = super.getEnvironment(inParameters);
			// Added after the base keys. The value is a colon-separated list of package prefixes.
			environment.put(Context.URL_PKG_PREFIXES,
					"org.jboss.naming:org.jnp.interfaces");
		}
		return environment;
	}
}
