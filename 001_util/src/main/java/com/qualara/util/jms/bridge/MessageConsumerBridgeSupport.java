package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;
import com.qualara.util.jms.MessageProcessor;
import com.qualara.util.jms.connector.Connector;
import com.qualara.util.jms.connector.ConnectorSupport;
import com.qualara.util.jms.pool.PoolableObjectFactorySupport;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/** 
 * A basic implementation of a message consumer bridge.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class MessageConsumerBridgeSupport extends OneWayBridgeSupport implements MessageConsumerBridge
{   
    /**
     * Construct an instance using the given parameters.</P>
     * 
     * @param inParameters A map containing parameters used by the bridge.
     */
    public MessageConsumerBridgeSupport(Map inParameters)
    {
        super(inParameters);
    }

    /**
     * @see com.qualara.util.jms.bridge.MessageConsumerBridge#setMessageProcessor(com.qualara.util.jms.MessageProcessor)
     */
    @Override
    public void setMessageProcessor(MessageProcessor inMessageProcessor)
    {
        // Read only by start(), which passes it on to the consumer; replacing it afterwards does
        // not affect a consumer already scheduled.
        fMessageProcessor = inMessageProcessor;
    }
    
    /**
     * Runnable implementation responsible for managing connection and message use.
     */
    private static final class RunnableConsumer implements Runnable
    {
        /**
         * Construct an instance of this runnable using the given object pool, connector, and message
         * processor.</P>
         * 
         * @param inObjectPool Object pool used to manage JMS connections.
         * @param inConnector Connector used to manage JMS sessions and monitor destinations.
         * @param inMessageProcessor Message processor used to utilize received messages.
         */
        RunnableConsumer(ObjectPool inObjectPool, Connector inConnector, MessageProcessor inMessageProcessor)
        {
            fObjectPool = inObjectPool;
            fConnector = inConnector;
            fMessageProcessor = inMessageProcessor;
        }

        /**
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run()
        {
            Connection connection = null;
            
            // Runs until stop() interrupts the thread. Any exception returns the connection; unless
            // the thread was interrupted, it is logged and, after a pause, the next pass borrows
            // again and builds a new session and consumer.
            while (!Thread.currentThread().isInterrupted())
            {    
                try
                {        
                    connection = (Connection) fObjectPool.borrowObject();
                    // Non-transacted with auto acknowledge: each message is acknowledged when
                    // receive returns, so a failure in the processor does not cause redelivery.
                    Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                    Destination destination = fConnector.getDestination();
                    MessageConsumer messageConsumer = session.createConsumer(destination);
                    
                    // Returns only by throwing, so the connection stays borrowed for as long as
                    // messages keep arriving.
                    receiveMessage(messageConsumer);
                }                
                catch (Exception e)
                {
                    // Read before the connection goes back to the pool, because ActiveMQ calls made
                    // on an interrupted thread may clear the flag.
                    boolean interrupted = Thread.currentThread().isInterrupted();
                    close(connection);
                    // Returned once; a borrow that fails on the next pass must not return it again.
                    connection = null;
                    if (interrupted)
                    {
                        break;
                    }
                    fLogger.error(e);
                    try
                    {
                        Thread.sleep(Connector.DEFAULT_CONNECTOR_RETRY_TIMEOUT);
                    }
                    catch (InterruptedException eInterrupted)
                    {
                        break;
                    }
                }   
            }
        }
        
        /**
         * Return the connection to the pool.
         */
        private void close(Connection inConnection)
        {
            // Null when the borrow of this pass failed.
            if (inConnection != null)
            {
                try 
                {
                    fObjectPool.returnObject(inConnection);
                }
                catch (Throwable inThrowable)
                {     
                    // The error is logged rather than thrown, so the receive loop in run() keeps
                    // going.
                    fLogger.error(inThrowable);
                }
            }
        }
        
        /**
         * Utilize the given message consumer to receive messages and process them as they are received.
         */
        private void receiveMessage(MessageConsumer inMessageConsumer) throws Exception
        {
            while (true)
            {
                // After stop() no further message is taken, not even one already prefetched.
                if (Thread.currentThread().isInterrupted())
                {
                    throw new InterruptedException();
                }
                
                Message message = null;
                
                // Messages already waiting are taken without delay; only an empty destination
                // falls back to the timed wait.
                message = inMessageConsumer.receiveNoWait();
                
                if (message == null)
                {
                    long receiveTimeout = getReceiveTimeout();
                    
                    // Returns null after the timeout if nothing arrived, and that null is still
                    // handed to processMessage.
                    message = inMessageConsumer.receive(receiveTimeout);
                }
                
                processMessage(message);
            }
        }
        
        /**
         * Return the receive timeout in milliseconds.
         */
        private long getReceiveTimeout()
        {
            // Five seconds per timed wait.
            return 5000L;
        }
        
        /**
         * Process the given message.
         */
        private void processMessage(Message inMessage)
        {
            // Throwable is caught so that one failing processor call cannot end the receive loop;
            // the message has already been acknowledged.
            try
            {                
                // With no processor set, received messages are consumed and discarded.
                if (fMessageProcessor != null)
                {                    
                    fMessageProcessor.process(inMessage);
                }
            }
            catch (Throwable inThrowable)
            {               
                fLogger.error(inThrowable);
            }
        }
        
        private ObjectPool fObjectPool = null;
        private Connector fConnector = null;
        private MessageProcessor fMessageProcessor = null;
    }
    
    /**
     * Initiate the bridge and start the receipt of messages sent to the connector's assigned
     * destination.
     */
    @Override
    public void start()
    {
        if (fLogger.isEnabledFor(fPriority))
        {
            fLogger.log(fPriority, "Starting the bridge...");
        }
        
        Connector connector = new ConnectorSupport(getParameters());
        PoolableObjectFactory poolableObjectFactory = new PoolableObjectFactorySupport(connector);
        
        int maxActive = getMaxActive();
        int maxIdle = getMaxIdle();
        
        boolean testOnBorrow = isTestOnBorrow();
        boolean testOnReturn = isTestOnReturn();
        
        // The pool holds at most one connection. Whenever it is exhausted, borrowers block with no
        // time limit (wait -1). Max idle 0 keeps no connection after return. Connections
        // are validated on borrow and on return.
        ObjectPool objectPool = new GenericObjectPool(poolableObjectFactory, maxActive, 
            GenericObjectPool.WHEN_EXHAUSTED_BLOCK, -1L, maxIdle, testOnBorrow, testOnReturn);
        
        // The processor is captured at this point.
        RunnableConsumer runnableConsumer = new RunnableConsumer(objectPool, connector, fMessageProcessor);
        
        long startDelay = getStartDelay();
        
        // Runs once after 1000 ms and then occupies the single executor thread indefinitely.
        fScheduledExecutorService.schedule(runnableConsumer, startDelay, TimeUnit.MILLISECONDS);
        
        if (fLogger.isEnabledFor(fPriority))
        {
            fLogger.log(fPriority, "The bridge started.");
        }
    }

    /**
     * Return the start delay in milliseconds.
     */
    private long getStartDelay()
    {
        getParameters();
        
        // TODO Should look for a start delay parameter
        
        return 1000L;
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
        // Zero means a returned connection is not kept idle in the pool.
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
        // Interrupts the consumer thread. The executor cannot be reused, so a later start() is
        // rejected with RejectedExecutionException.
        fScheduledExecutorService.shutdownNow();
    }

    /**
     * One thread per bridge instance, created with the instance.
     */
    private ScheduledExecutorService fScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    private MessageProcessor fMessageProcessor = null;
    
    private static final Logger fLogger = Logger.getLogger(MessageConsumerBridgeSupport.class);
    private static final Priority fPriority = Priority.DEBUG;
}
