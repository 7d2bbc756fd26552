package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;

import org.omg.CORBA.ORB;

/**
 * This class provides a default implementation of an environment to connect to
 * a WebSphere server.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
class WebSphereEnvironmentProvider extends EnvironmentProviderSupport {

	/**
	 * The class name of the initial context factory to use to connect to the
	 * WebSphere server.
	 */
	private final static String INITIAL_CONTEXT_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";

	/*
	 * @see com.qualara.util.jms.connector.providers.EnvironmentProvider#getEnvironment(java.util.Map)
	 */
	public Hashtable getEnvironment(Map inParameters) {
		Hashtable environment = null;
		Object factory = inParameters.get(Context.INITIAL_CONTEXT_FACTORY);
		if (INITIAL_CONTEXT_FACTORY.equals(factory)) {
			environment = super.getEnvironment(inParameters);
			// Turns off the WebSphere JNDI object cache for contexts built from this environment.
			environment.put("com.ibm.websphere.naming.jndicache.cacheobject",
					"none");
			String javaVendor = System.getProperty("java.vendor");
			// A plain substring test on the vendor property. Any JVM whose vendor string lacks
			// this text gets no explicit ORB.
			if (javaVendor.indexOf("Sun Microsystems") != -1) {
				// a non-IBM JVM needs an explicitly initialized ORB
				ORB orb = ORB.init((String[]) null, null);
				environment.put("java.naming.corba.orb", orb);
			}
		}
		return environment;
	}
}
