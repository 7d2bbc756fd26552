package com.qualara.util.jms.pool;

import com.qualara.util.Copyright;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

/**
 * A facade around a JMS {@link Connection} that provides support for
 * invalidation and timeout.
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class BridgeConnection
   implements Connection
{
   /**
    * Constructor.
    *
    * @param inConnection
    *           The delegate connection.
    */
   BridgeConnection(Connection inConnection)
   {
      // Package-private, so only code in this package wraps connections. The start time for the
      // TTL is fixed at construction by the field initializer.
      fDelegator = inConnection;
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#createSession(boolean, int)
    */
   public Session createSession(boolean inTransacted, int inAcknowledgeMode)
      throws JMSException
   {
      return fDelegator.createSession(inTransacted, inAcknowledgeMode);
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#getClientID()
    */
   public String getClientID()
      throws JMSException
   {
      return fDelegator.getClientID();
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#setClientID(java.lang.String)
    */
   public void setClientID(String clientID)
      throws JMSException
   {
      fDelegator.setClientID(clientID);
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#getMetaData()
    */
   public ConnectionMetaData getMetaData()
      throws JMSException
   {
      return fDelegator.getMetaData();
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#getExceptionListener()
    */
   public ExceptionListener getExceptionListener()
      throws JMSException
   {
      return fDelegator.getExceptionListener();
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#setExceptionListener(javax.jms.ExceptionListener)
    */
   public void setExceptionListener(
      ExceptionListener inExceptionListener)
      throws JMSException
   {
      // Throwables from the delegate are swallowed, so the pool's makeObject cannot fail here. If
      // the delegate rejects the listener, no listener is installed and nothing reports it.
      try
      {
         // Pass through to the delegate.
         fDelegator.setExceptionListener(inExceptionListener);
      }
      catch (Throwable t)
      {
         // Failures from the delegate are ignored.
      }
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#start()
    */
   public void start()
      throws JMSException
   {
      // Unlike stop, failures here propagate, so the pool's activateObject fails when the delegate
      // cannot start.
      fDelegator.start();
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#stop()
    */
   public void stop()
      throws JMSException
   {
      // Used for passivation.
      try
      {
         // Swallowing failures keeps passivateObject from throwing when a connection is returned
         // to the pool.
         fDelegator.stop();
      }
      catch (Throwable t)
      {
         // Failures while stopping are ignored.
      }
   }

   /**
    * This method is no-op, so the delegate connection stays open for the pool.
    * @see BridgeConnection#forceClose()
    * @see javax.jms.Connection#close()
    */
   public void close()
      throws JMSException
   {
   }

   /**
    * Used to shutdown the pool.
    * @see javax.jms.Connection#close()
    * @throws JMSException
    */
   public void forceClose()
      throws JMSException
   {
      // This is the only method that closes the delegate. The factory's destroyObject calls it.
      fDelegator.close();
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#createConnectionConsumer(javax.jms.Destination, java.lang.String, javax.jms.ServerSessionPool, int)
    */
   public ConnectionConsumer createConnectionConsumer(
      Destination inDestination,
      String inMessageSelector,
      ServerSessionPool inSessionPool,
      int inMaxMessages)
      throws JMSException
   {
      return fDelegator.createConnectionConsumer(inDestination, inMessageSelector, inSessionPool, inMaxMessages);
   }

   /* (non-Javadoc)
    * @see javax.jms.Connection#createDurableConnectionConsumer(javax.jms.Topic, java.lang.String, java.lang.String, javax.jms.ServerSessionPool, int)
    */
   public ConnectionConsumer createDurableConnectionConsumer(
      Topic inTopic,
      String inSubscriptionName,
      String inMessageSelector,
      ServerSessionPool inSessionPool,
      int inMaxMessages)
      throws JMSException
   {
      return fDelegator.createDurableConnectionConsumer(inTopic, inSubscriptionName, inMessageSelector, inSessionPool, inMaxMessages);
   }

   /**
    * Invalidates the {@link BridgeConnection} such that it will be retired from
    * the pool.
    *
    */
   public void invalidate()
   {
      // Invalidation is one-way: nothing in this class sets fValid back to true.
      fValid = false;
   }

   /**
    * @return true if this {@link BridgeConnection} is usable.  false if
    *              unusable.
    */
   public boolean isValid()
   {
      // Valid only while not invalidated and younger than the TTL. For example, created at t=0 it
      // is valid at t=59999 ms and invalid from t=60000 ms on.
      return
         (fValid
            && ((System.currentTimeMillis() - fStartTime) < getTTL()));
   }

   /**
    * Returns the string form of the delegate connection.
    */
   @Override
   public String toString()
   {
      return fDelegator.toString();
   }

   /**
    * @return The amount of milliseconds a {@link BridgeConnection} stays
    *         valid after its creation.  The default is 1 minute.
    */
   private long getTTL()
   {
      // Fixed at 60000 ms; nothing overrides it.
      return 60000;
   }

   /** Determines if the connection is valid for use. */
   private boolean fValid = true;
   /** The delgate of all the calls. */
   private Connection fDelegator = null;
   /** The time the {@link BridgeConnection} was created. */
   private long fStartTime = System.currentTimeMillis();
}
