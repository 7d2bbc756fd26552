/*
 * Builds a JNDI environment table from the caller's parameter map, copying the initial context
 * factory and the provider URL, plus the security principal and credentials when present. The
 * provider subclasses call it through super, then add their own entries to the returned table.
 */
package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;

/**
 * This class provides a default implementation of an environment to connect to
 * a JMS server.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
class EnvironmentProviderSupport implements EnvironmentProvider {

	/*
	 * @see
	 * com.qualara.util.jms.connector.providers.EnvironmentProvider#getEnvironment(java.util.Map)
	 */
	public Hashtable getEnvironment(Map inParameters) {
		Hashtable environment = new Hashtable();
		// Hashtable rejects null values, so a map without a factory or URL entry makes this put
		// throw NullPointerException.
		environment.put(Context.INITIAL_CONTEXT_FACTORY, inParameters
				.get(Context.INITIAL_CONTEXT_FACTORY));
		environment.put(Context.PROVIDER_URL, inParameters
				.get(Context.PROVIDER_URL));
		String securityPrincipal = (String) inParameters
				.get(Context.SECURITY_PRINCIPAL);
		if (securityPrincipal != null) {
			environment.put(Context.SECURITY_PRINCIPAL, securityPrincipal);

			// Credentials are copied only under a principal; credentials given alone are dropped.
			String securityCredentials = (String) inParameters
					.get(Context.SECURITY_CREDENTIALS);
			if (securityCredentials != null) {
				environment.put(Context.SECURITY_CREDENTIALS,
						securityCredentials);
			}
		}
		return environment;
	}
}
