package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;
import com.qualara.util.jms.connector.Connector;
import com.qualara.util.jms.connector.ConnectorSupport;
import com.qualara.util.jms.constants.ParameterName;
import com.qualara.util.jms.pool.PoolableObjectFactorySupport;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageFormatException;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/** 
 * A basic implementation of a message producer bridge.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class MessageProducerBridgeSupport extends OneWayBridgeSupport implements MessageProducerBridge
{
    /**
     * Construct an instance using the given parameters.<P>
     * 
     * @param inParameters A map containing parameters used by the bridge.
     */
    public MessageProducerBridgeSupport(Map inParameters)
    {
        super(inParameters);
    }

    /**
     * @see com.qualara.util.jms.bridge.MessageProducerBridge#sendMessage(java.lang.Object, java.util.Map)
     */
    @Override
    public void sendMessage(Object inMessageObject, Map inMessageProperties)
    {
        // start() must run first, because the pool and connector handed over here are null until
        // then.
        ExecutorService executorService = getExecutorService();
        
        // When the queue is full, or after stop(), execute throws RejectedExecutionException to
        // the caller.
        executorService.execute(new RunnableMessage(fObjectPool, fConnector, inMessageObject, inMessageProperties));
    }
    
    /**
     * Runnable implementation responsible for sending individual messages.
     */
    private static final class RunnableMessage implements Runnable
    {
        private RunnableMessage(ObjectPool inObjectPool, Connector inConnector, Object inMessageObject, Map inMessageProperties)
        {
            fObjectPool = inObjectPool;
            fConnector = inConnector;
            fMessageObject = inMessageObject;
            fMessageProperties = inMessageProperties;    
        }

        /**
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run()
        {
            boolean delivered = false;
            
            // Retries with no attempt limit until one send succeeds; while it retries, the single
            // worker thread sends nothing else. A message that cannot be built is not retried, and
            // after stop() the worker ends.
            while (delivered == false)
            {    
                // Declared inside each pass, so the finally block returns only the connection
                // borrowed in that pass.
                Connection connection = null;
                
                try
                {        
                    connection = (Connection) fObjectPool.borrowObject();
                    
                    Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                    Destination destination = fConnector.getDestination();
                    MessageProducer messageProducer = session.createProducer(destination);
                    
                    Message message = null;
                    
                    // The object type decides the message kind. Anything not matched must
                    // implement Serializable, or the cast fails inside the try and the message is
                    // dropped.
                    if (fMessageObject instanceof String)
                    {
                        message = session.createTextMessage((String) fMessageObject);
                    }
                    else if (fMessageObject instanceof byte[])
                    {
                        // TODO Refactor JMS bridges to support Byte Message
                        throw new UnsupportedOperationException();
                    }
                    else if (fMessageObject instanceof Map)
                    {
                        // TODO Refactor JMS bridges to support Map Message
                        throw new UnsupportedOperationException();
                    }
                    else
                    {
                        message = session.createObjectMessage((Serializable) fMessageObject);
                    }
                    
                    if (message != null)
                    {                        
                        // Each entry of the caller's map becomes a message property of that name.
                        if (fMessageProperties != null)
                        {
                            for (Object entry : fMessageProperties.entrySet())
                            {
                                message.setObjectProperty((String) ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
                            }
                        }
                        
                        int deliveryMode = getDeliveryMode();
                        int messagePriority = getMessagePriority();
                        long messageExpiration = getMessageExpiration();
                        
                        // The third argument is a time to live: a message sent at time t expires
                        // at t + 60000 ms.
                        messageProducer.send(message, deliveryMode, messagePriority, messageExpiration);
                        
                        delivered = true;
                    }
                }        
                catch (UnsupportedOperationException | ClassCastException | MessageFormatException inException)
                {
                    // No later pass can turn this object or its properties into a message.
                    fLogger.error(inException);
                    break;
                }
                catch (Throwable inThrowable)
                {
                    fLogger.error(inThrowable);
                    // stop() interrupted the worker: the message is dropped, as the queued ones are.
                    if (Thread.currentThread().isInterrupted())
                    {
                        break;
                    }
                }
                finally
                {                    
                    // Runs whether the send succeeded or failed, so every borrowed connection goes
                    // back to the pool.
                    close(connection);
                }    
            }
        }
        
        /**
         * Return the connection to the pool.
         */
        private void close(Connection inConnection)
        {
            if (inConnection != null)
            {
                try 
                {
                    fObjectPool.returnObject(inConnection);
                }
                catch (Throwable inThrowable)
                {     
                    fLogger.error(inThrowable);
                }
            }
        }
        
        /**
         * Return the message delivery mode.
         */
        private int getDeliveryMode()
        {
            // Non-persistent messages may be lost if the provider fails before delivering them.
            return DeliveryMode.NON_PERSISTENT;
        }
        
        /**
         * Return the message priority.
         */
        private int getMessagePriority()
        {
            // TODO Look for message property before returning this default value
            
            return 5;
        }
        
        /**
         * Return the message expiration time in milliseconds.
         */
        private long getMessageExpiration()
        {
            return 60000L;
        }

        private ObjectPool fObjectPool = null;
        private Connector fConnector = null;
        private Object fMessageObject = null;
        private Map fMessageProperties = null;
    }
    
    /**
     * @see com.qualara.util.jms.bridge.OneWayBridge#start()
     */
    @Override
    public void start()
    {
        if (fLogger.isEnabledFor(fPriority))
        {
            fLogger.log(fPriority, "Starting the bridge ...");
        }
        
        // Calling start() again replaces the connector and pool; tasks already queued keep the
        // ones they were created with.
        fConnector = new ConnectorSupport(getParameters());
        PoolableObjectFactory poolableObjectFactory = new PoolableObjectFactorySupport(fConnector);
        
        int maxActive = getMaxActive();
        int maxIdle = getMaxIdle();
        
        boolean testOnBorrow = isTestOnBorrow();
        boolean testOnReturn = isTestOnReturn();
        
        // Uses the same settings as the consumer: one connection at most, borrowers block
        // indefinitely, none are kept idle, and each is validated on borrow and on return.
        fObjectPool = new GenericObjectPool(poolableObjectFactory, maxActive, 
            GenericObjectPool.WHEN_EXHAUSTED_BLOCK, -1L, maxIdle, testOnBorrow, testOnReturn);
        
        if (fLogger.isEnabledFor(fPriority))
        {
            fLogger.log(fPriority, "The bridge started.");
        }
    }
    
    /**
     * Return the maximum number of active objects.
     */
    private int getMaxActive()
    {
        getParameters();
        
        // TODO Should look for a maximum active objects parameter and then convert to an int
        
        return 1;
    }
    
    /**
     * Return the maximum number of idle objects.
     */
    private int getMaxIdle()
    {
        getParameters();
        
        // TODO Should look for a maximum idle objects parameter and then convert to an int
        
        return 0;
    }
    
    /**
     * Return true if objects should be tested on borrowing.
     */
    private boolean isTestOnBorrow()
    {
        getParameters();
        
        // TODO Should look for a test on borrow parameter and then convert to a boolean
        
        return true;
    }
    
    /**
     * Return true if objects should be tested on returning.
     */
    private boolean isTestOnReturn()
    {
        getParameters();
        
        // TODO Should look for a test on return parameter and then convert to a boolean
        
        return true;
    }

    /**
     * Stop the bridge.
     */
    @Override
    public void stop()
    {
        ExecutorService executorService = getExecutorService();
        
        // Interrupts the send in progress and drops queued messages unsent. The shut-down executor
        // is kept, so later sendMessage calls are rejected.
        executorService.shutdownNow();
    }
    
    /**
     * Return an executor service to be used when sending messages.
     */
    private synchronized ExecutorService getExecutorService()
    {
        if (fExecutorService == null)
        {
            // A single thread with a FIFO queue sends messages one at a time, in the order they
            // were submitted.
            int corePoolSize = 1;
            int maximumPoolSize = 1;
            long keepAliveTime = 1;
            TimeUnit timeUnit = TimeUnit.SECONDS;        
            // Bounded queue; see getQueueMax for its capacity.
            BlockingQueue workQueue = new LinkedBlockingQueue(getQueueMax());
            
            fExecutorService = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                keepAliveTime, timeUnit, workQueue);
        }
        
        return fExecutorService;
    }
    
    /**
     * Return the queue max as an integer.
     */
    private int getQueueMax()
    {
        // A missing value, a non-numeric value, or a value below 1 all give 1024; for example
        // "500" gives 500 and "0" gives 1024.
        int queueMax = -1;
        
        String value = (String) getParameters().get(ParameterName.MESSAGE_PRODUCER_QUEUE_CAPACITY);
        
        if (value != null)
        {        
            try
            {
                queueMax = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                // Not a number; the default capacity is used below
            }
        }
        
        if (queueMax < 1)
        {        
            queueMax = 1024;
        }
        
        return queueMax;
    }
    
    private ExecutorService fExecutorService = null;
    private ObjectPool fObjectPool = null;
    private Connector fConnector = null;
    
    private static final Logger fLogger = Logger.getLogger(MessageProducerBridgeSupport.class);
    private static final Priority fPriority = Priority.DEBUG;
}
