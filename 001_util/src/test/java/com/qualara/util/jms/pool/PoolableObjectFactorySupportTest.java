/*
 * Drives PoolableObjectFactorySupport by hand through the calls a pool makes, on connections made
 * by a ConnectorSupport for the embedded broker. One test follows a connection from makeObject
 * through validate, activate, passivate and destroy. It checks that close() on the
 * BridgeConnection keeps it usable and that destroyObject ends it. The other test shows that the
 * made connection carries an exception listener, and that an exception reported to it makes
 * validateObject reject the connection.
 */
package com.qualara.util.jms.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import org.junit.Rule;
import org.junit.Test;

import com.qualara.util.jms.EmbeddedBroker;
import com.qualara.util.jms.connector.ConnectorSupport;

public class PoolableObjectFactorySupportTest
{
    @Rule
    public EmbeddedBroker broker = new EmbeddedBroker();

    @Test
    public void pooledConnectionLifeCycle() throws Exception
    {
        PoolableObjectFactorySupport factory = new PoolableObjectFactorySupport(new ConnectorSupport(broker.parameters("pool")));

        BridgeConnection connection = (BridgeConnection) factory.makeObject();
        assertTrue(factory.validateObject(connection));
        factory.activateObject(connection);
        factory.passivateObject(connection);

        // close() leaves the delegate open for the pool
        connection.close();
        // Making and closing a session still succeeds after close(), so the connection the pool
        // holds is still open.
        connection.createSession(false, Session.AUTO_ACKNOWLEDGE).close();

        factory.destroyObject(connection);
        try
        {
            // Once the connection is destroyed, creating a session fails with JMSException.
            connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            fail();
        }
        catch (JMSException expected)
        {
        }
    }

    @Test
    public void anExceptionReportedToTheListenerInvalidatesTheConnection() throws Exception
    {
        PoolableObjectFactorySupport factory = new PoolableObjectFactorySupport(new ConnectorSupport(broker.parameters("pool")));
        Connection connection = (Connection) factory.makeObject();

        assertNotNull(connection.getExceptionListener());
        // Calling the listener directly plays the provider reporting a lost connection.
        connection.getExceptionListener().onException(new JMSException("provider lost"));
        assertFalse(factory.validateObject(connection));
        factory.destroyObject(connection);
    }
}
