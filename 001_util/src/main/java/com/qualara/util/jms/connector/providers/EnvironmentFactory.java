package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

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
		// Built once, from the first caller's parameters. Later calls return the same table and
		// ignore their own parameters. The unsynchronized read relies on ENVIRONMENT being
		// volatile.
		if (ENVIRONMENT == null) {
			// Double-checked locking.
			synchronized (EnvironmentFactory.class) {
				if (ENVIRONMENT == null) {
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
						final Hashtable environment = provider
								.getEnvironment(inParameters);
						if (environment != null) {
							// environment found, lets store it and leave loop
							ENVIRONMENT = environment;
							break;
						}
					}
					// If still here, means that there was no environment either
					// for JBoss, WebLogic or WebSphere.
					if (ENVIRONMENT == null) {
						// if still here, means that there was not any
						// environment found, use default provider environment
						ENVIRONMENT = new DefaultEnvironmentProvider()
								.getEnvironment(inParameters);
					}
				}
			}
		}
		// Every caller receives the same Hashtable instance, so a change made by one caller is
		// seen by all.
		return ENVIRONMENT;
	}

	/**
	 * The environment to use in order to connect to a JMS server.
	 * <p>
	 * Warning: declaring variable as volatile is crucial for Double-Checked
	 * Locking.
	 */
	private volatile static Hashtable ENVIRONMENT = null;
}
