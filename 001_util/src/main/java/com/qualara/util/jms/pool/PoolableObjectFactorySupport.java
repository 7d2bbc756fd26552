package com.qualara.util.jms.pool;

import com.qualara.util.Copyright;
import com.qualara.util.jms.connector.Connector;

import javax.jms.Connection;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;

import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * This class is responsible for creating and managing the lifecycle of
 * JMS connections within the Pool.
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class PoolableObjectFactorySupport
   implements PoolableObjectFactory
{
   /**
    * Constructor.
    * @param inConnector
    *           The connector used to create connections.
    */
   public PoolableObjectFactorySupport(Connector inConnector)
   {
      fConnector = inConnector;
   }

   /* (non-Javadoc)
    * @see org.apache.commons.pool.PoolableObjectFactory#makeObject()
    */
   public Object makeObject()
      throws Exception
   {
      // The connection is wrapped before the listener is attached, so the listener invalidates the
      // pooled wrapper. The listener casts its connection to BridgeConnection, so it must receive
      // this wrapper.
      Connection connection = new BridgeConnection(fConnector.createConnection());
      ExceptionListener exceptionListener = new ExceptionListenerSupport(connection, fConnector);
      // Errors from the delegate here are swallowed by BridgeConnection, so creation can succeed
      // without a listener.
      connection.setExceptionListener(exceptionListener);
      if (fLogger.isEnabledFor(fPriority))
      {
         fLogger.log(fPriority, "Created " + connection + ".");
      }
      return connection;
   }

   /* (non-Javadoc)
    * @see org.apache.commons.pool.PoolableObjectFactory#destroyObject(java.lang.Object)
    */
   public void destroyObject(Object inObject)
      throws Exception
   {
      // Objects that are not BridgeConnections are only logged, never closed.
      if (inObject instanceof BridgeConnection)
      {
         // We will force close of the connection so it can be disposed of properly.
         ((BridgeConnection)inObject).forceClose();
      }
      if (fLogger.isEnabledFor(fPriority))
      {
         fLogger.log(fPriority, "Destroyed " + inObject + ".");
      }
   }

   /* (non-Javadoc)
    * @see org.apache.commons.pool.PoolableObjectFactory#validateObject(java.lang.Object)
    */
   public boolean validateObject(Object inObject)
   {
      // Precondition: every pooled object is a BridgeConnection, as makeObject creates. Any other
      // type throws ClassCastException.
      boolean fValid = (((BridgeConnection)inObject).isValid());
      if (fLogger.isEnabledFor(fPriority))
      {
         fLogger.log(fPriority, "" + inObject + " is " + (fValid ? "" : "NOT ") + "valid.");
      }
      return fValid;
   }

   /* (non-Javadoc)
    * @see org.apache.commons.pool.PoolableObjectFactory#activateObject(java.lang.Object)
    */
   public void activateObject(Object inObject)
      throws Exception
   {
      // Delivery is started on borrow and stopped on return, so idle pooled connections receive no
      // messages.
      if (inObject instanceof Connection)
      {
         ((Connection)inObject).start();
      }
      if (fLogger.isEnabledFor(fPriority))
      {
         fLogger.log(fPriority, "Activated " + inObject + ".");
      }
   }

   /* (non-Javadoc)
    * @see org.apache.commons.pool.PoolableObjectFactory#passivateObject(java.lang.Object)
    */
   public void passivateObject(Object inObject)
      throws Exception
   {
      if (inObject instanceof Connection)
      {
         ((Connection)inObject).stop();
      }
      if (fLogger.isEnabledFor(fPriority))
      {
         fLogger.log(fPriority, "Passivated " + inObject + ".");
      }
   }

   /** The connection provider for JMS connections within the pool. */
   private Connector fConnector = null;
   /** The logger for all events on this class. */
   private static final Logger fLogger = Logger.getLogger(PoolableObjectFactorySupport.class);
   /** The level of logging, defaulted to debug. */
   private static final Priority fPriority = Priority.DEBUG;

   /**
    * The exception listener used to determine the validity of the pooled object.
    */
   private static final class ExceptionListenerSupport
      implements ExceptionListener
   {
      /**
       * Constructor.
       *
       * @param inConnection    The connection used to receive the exception.
       * @param inConnector     The connector used to create the connection.
       */
      private ExceptionListenerSupport(Connection inConnection, Connector inConnector)
      {
         fConnection = inConnection;
         fConnector = inConnector;
      }
      /* (non-Javadoc)
       * @see javax.jms.ExceptionListener#onException(javax.jms.JMSException)
       */
      public void onException(JMSException inException)
      {
         // Invalidation makes validateObject report the connection invalid from then on.
         // Reconnection goes through the connector, not through this connection.
         fLogger.error(inException);
         // Invalidate the connection.
         ((BridgeConnection)fConnection).invalidate();
         // Attempt to reconnect with the provider.
         fConnector.connect();
      }
      /** The connector used to connect to the provider. */
      private Connector fConnector = null;
      /** The connection to invalidate when a JMS exception occurs. */
      private Connection fConnection = null;
   }

}
