package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class provides a factory of environments to connect to a JMS server.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public final class EnvironmentFactory {

	/**
	 * This method returns the environment to connect to a JMS server.
	 * 
	 * @param inParameters
	 *            the parameters used to create the environment.
	 * @return the environment.
	 */
	public static Hashtable getEnvironment(Map inParameters) {
		// Built once for each set of parameters, so a connector with another provider URL or other
		// credentials gets an environment of its own. Callers with equal parameters share one
		// table.
		Hashtable environment = (Hashtable) ENVIRONMENTS.get(inParameters);
		if (environment == null) {
			// Double-checked locking.
			synchronized (EnvironmentFactory.class) {
				environment = (Hashtable) ENVIRONMENTS.get(inParameters);
				if (environment == null) {
					// 1st check detected that environment is not initialized,
					// we do not need another "if" because we are already in
					// synchronized block
					// 1st, check if specific provider could return environment
					EnvironmentProvider[] providers = new EnvironmentProvider[] {
							new JBossEnvironmentProvider(),
							new WebLogicEnvironmentProvider(),
							new WebSphereEnvironmentProvider() };
					for (int i = 0; i < providers.length; i++) {
						// walk through the list of providers and check if at
						// least one of them just returns environment
						final EnvironmentProvider provider = providers[i];
						environment = provider
								.getEnvironment(inParameters);
						if (environment != null) {
							// environment found, leave loop
							break;
						}
					}
					// If still here, means that there was no environment either
					// for JBoss, WebLogic or WebSphere.
					if (environment == null) {
						// if still here, means that there was not any
						// environment found, use default provider environment
						environment = new DefaultEnvironmentProvider()
								.getEnvironment(inParameters);
					}
					// Keyed by a copy, so later changes to the caller's map do not move it.
					ENVIRONMENTS.put(new HashMap(inParameters), environment);
				}
			}
		}
		// Every caller with equal parameters receives the same Hashtable instance, so a change
		// made by one of them is seen by all.
		return environment;
	}

	/**
	 * The environments to use in order to connect to a JMS server, by the parameters they were
	 * built from.
	 * <p>
	 * A concurrent map, so the read outside the synchronized block sees complete entries.
	 */
	private static final Map ENVIRONMENTS = new ConcurrentHashMap();
}
