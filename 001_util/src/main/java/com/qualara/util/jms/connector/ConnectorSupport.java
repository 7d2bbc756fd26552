package com.qualara.util.jms.connector;

import com.qualara.util.Copyright;
import com.qualara.util.jms.connector.providers.EnvironmentFactory;
import com.qualara.util.jms.constants.ParameterName;

import java.util.Hashtable;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * This class provides a base implementation of a Connector.
 * 
 * This class provides methods to create JMS connections and to access the
 * destinations. Creating connections can block the current thread until the
 * underlying provider becomes accessible.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ConnectorSupport implements Connector {

	/**
	 * Creates a new <code>ConnectorSupport</code>.
	 * 
	 * @param inParameters
	 *            Map of parameters that will be used to connect the JMS
	 *            destination.
	 */
	public ConnectorSupport(Map inParameters) {
		// The environment and JNDI names must be set before connect() looks them up. The
		// constructor therefore blocks until both lookups succeed.
		createEnvironment(inParameters);
		connect();
	}

	/*
	 * @see com.qualara.util.jms.connector.Connector#connect()
	 */
	public synchronized void connect() {
		// Clearing both references forces a fresh lookup even when valid ones are held, for
		// example after the server has been restarted.
		invalidate();
		// There is no attempt limit, so this loop can block the caller indefinitely while the
		// provider stays unreachable, until the thread is interrupted.
		while (!isValid()) {
			InitialContext initialContext = null;
			try {
				initialContext = new InitialContext(fEnvironment);
				fConnectionFactory = (ConnectionFactory) initialContext
						.lookup(fConnectionFactoryName);
				fDestination = (Destination) initialContext
						.lookup(fDestinationName);
				close(initialContext);
			} catch (NamingException e) {
				close(initialContext);
				fLogger.error(e);
			}
			// If the factory lookup succeeded but the destination lookup failed, one field is
			// still null. That counts as invalid, and both lookups are repeated on the next pass.
			if (isValid() == false) {
				// could not establish the connections, so retry again later.
				try {
					fLogger.error("Cannot connect to the destination, will retry in "
							+ fRetryTimeout + " ms.");
					Thread.sleep(fRetryTimeout);
				} catch (InterruptedException e) {
					fLogger.error(e);
					// An interrupt ends the attempts; the flag is kept for the caller, and the
					// references stay invalid.
					Thread.currentThread().interrupt();
					return;
				}
			} else {
				// successful connection to the destinations.
				if (fLogger.isEnabledFor(fPriority)) {
					fLogger.log(fPriority, "Connected successfully.");
				}
			}
		}
	}

	/**
	 * Convenience method checks if the context is <code>null</code> and closes
	 * it.
	 * 
	 * @param inContext
	 *            the context.
	 */
	private static void close(Context inContext) {
		if (inContext != null) {
			try {
				inContext.close();
			} catch (Throwable inThrowable) {
			}
		}
	}

	/**
	 * Initializes the naming service.
	 * 
	 * @param inParameters
	 *            Map of parameters that will be used to connect the JMS
	 *            destination.
	 */
	private void createEnvironment(Map inParameters) {
		fEnvironment = EnvironmentFactory.getEnvironment(inParameters);
		fConnectionFactoryName = (String) inParameters
				.get(ParameterName.CONNECTION_FACTORY_NAME);
		fDestinationName = (String) inParameters.get(ParameterName.DESTINATION_NAME);
		if (fLogger.isEnabledFor(fPriority)) {
			// never write the credentials to the log
			Hashtable loggedEnvironment = new Hashtable(fEnvironment);
			loggedEnvironment.remove(Context.SECURITY_CREDENTIALS);
			fLogger.log(fPriority, loggedEnvironment);
		}
		// An absent key keeps the built-in default. A present value that is unparsable, zero or
		// negative falls back to 5000 ms. For example, "2000" gives 2000 ms, while "0" or "abc"
		// gives 5000 ms.
		if (inParameters.get(ParameterName.CONNECTOR_RETRY_TIMEOUT) != null) {
			long retryTimeout = -1;
			try {
				retryTimeout = Long.parseLong((String) inParameters
						.get(ParameterName.CONNECTOR_RETRY_TIMEOUT));
			} catch (NumberFormatException nfe) {
				// just accept the default value in that case and not break here
			}
			if (retryTimeout > 0) {
				fRetryTimeout = retryTimeout;
			} else {
				fRetryTimeout = DEFAULT_CONNECTOR_RETRY_TIMEOUT;
			}
		}
		// These keys differ from the JNDI security keys read by the environment providers. They
		// authenticate the JMS connection, not the naming lookup.
		fUsername = (String) inParameters
				.get(ParameterName.CONNECTION_SECURITY_PRINCIPAL);
		fPassword = (String) inParameters
				.get(ParameterName.CONNECTION_SECURITY_CREDENTIALS);
	}

	/*
	 * @see com.qualara.util.jms.connector.Connector#createConnection()
	 */
	public synchronized Connection createConnection() throws Exception {
		Connection connection = null;
		// A JMSException clears the cached references, so the next pass looks them up again after
		// the retry timeout; an interrupt during that wait ends the attempts with the JMSException.
		// Any other exception propagates to the caller.
		while (connection == null) {
			if (isValid() == false) {
				connect();
			}
			try {
				// Both values are required. A user name without a password connects without
				// authentication.
				if ((fUsername != null) && (fPassword != null)) {
					// User and password specified. Authenticate to the broker.
					connection = getConnectionFactory().createConnection(
							fUsername, fPassword);
				} else {
					// No user and password specified. Do not perform any
					// authentication.
					connection = getConnectionFactory().createConnection();
				}
			} catch (JMSException e) {
				fLogger.error(e);
				invalidate();
				try {
					Thread.sleep(fRetryTimeout);
				} catch (InterruptedException eInterrupted) {
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
		return connection;
	}

	/*
	 * @see com.qualara.util.jms.connector.Connector#getConnectionFactory()
	 */
	public ConnectionFactory getConnectionFactory() {
		// Throws rather than returning null once a failed connection attempt has cleared the
		// references.
		if (isValid() == false) {
			throw new IllegalStateException();
		}
		return fConnectionFactory;
	}

	/*
	 * @see com.qualara.util.jms.connector.Connector#getDestination()
	 */
	public Destination getDestination() {
		if (isValid() == false) {
			throw new IllegalStateException();
		}
		return fDestination;
	}

	/**
	 * Invalidates the reference to all the resources when an exception is
	 * thrown because e.g. the server has been restarted.
	 */
	private void invalidate() {
		fDestination = null;
		fConnectionFactory = null;
	}

	/**
	 * Returns <code>true</code> if the resources are valid and the destination
	 * can be reached. Returns <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if the resources are valid and the destination
	 *         can be reached, <code>false</code> otherwise.
	 */
	private boolean isValid() {
		// Both references must be non-null, so a half-completed lookup counts as invalid.
		return (fDestination != null && fConnectionFactory != null);
	}

	/**
	 * The environment to use in order to connect to the JMS provider.
	 */
	private Hashtable fEnvironment = null;
	/**
	 * Timeout between attempts to connect.
	 */
	private long fRetryTimeout = Connector.DEFAULT_CONNECTOR_RETRY_TIMEOUT;
	/**
	 * The destination (e.g. Topic or Queue).
	 */
	private Destination fDestination = null;
	/**
	 * The connection factory to use to connect to the destination.
	 */
	private ConnectionFactory fConnectionFactory = null;
	/**
	 * The JNDI name of the connection factory (on the server).
	 */
	private String fConnectionFactoryName = null;
	/**
	 * The JNDI name of the destination (on the server).
	 */
	private String fDestinationName = null;
	/**
	 * The username to use in order to connect to the JMS provider.
	 */
	private String fUsername = null;
	/**
	 * The password to use in order to connect to the JMS provider.
	 */
	private String fPassword = null;
	/**
	 * The logger used to log errors and debug information.
	 */
	private static final Logger fLogger = Logger
			.getLogger(ConnectorSupport.class);
	/**
	 * The default log priority used to log connection debug information.
	 */
	private static final Priority fPriority = Priority.DEBUG;
}
