package com.qualara.util.jms.connector;

import com.qualara.util.Copyright;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;

/**
 * This interface provides methods to create JMS connections and to access the
 * destinations. Creating connections can block the current thread until the
 * underlying provider becomes accessible.<br>
 * <br>
 * 
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface Connector {
	/**
	 * Creates a new connection to the provider.
	 * 
	 * @return the new connection to the provider.
	 */
	public Connection createConnection() throws Exception;

	/**
	 * @return the connection factory to create connections to the destination.
	 */
	public ConnectionFactory getConnectionFactory();

	/**
	 * @return the destination.
	 */
	public Destination getDestination();

	/**
	 * Connects to the specified destination. <code>connect</code> should block
	 * the current thread until the destination is reached.
	 */
	public void connect();

	/**
	 * Timeout between attempts to connect to server.
	 */
	public final long DEFAULT_CONNECTOR_RETRY_TIMEOUT = 5 * 1000; // 5 seconds
}
