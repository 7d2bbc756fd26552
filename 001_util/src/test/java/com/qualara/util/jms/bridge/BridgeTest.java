/*
 * Runs producer and consumer bridges against the embedded broker, each bridge built from the
 * parameters for one queue. consumer() builds a MessageConsumerBridgeSupport whose processor puts
 * each message into the shared received queue, and the tests wait on that queue with timed polls.
 * The tests check which payloads arrive and in what order. They also check that stop() makes later
 * sends fail and leaves later messages on the queue, and that bridge worker threads end even when
 * the broker named in the parameters does not exist.
 */
package com.qualara.util.jms.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Rule;
import org.junit.Test;

import com.qualara.util.jms.EmbeddedBroker;
import com.qualara.util.jms.MessageProcessor;

public class BridgeTest
{
    @Rule
    public EmbeddedBroker broker = new EmbeddedBroker();

    /**
     * Shared by the processors of every consumer a test starts; a blocking queue lets the test
     * thread wait for what the bridge's thread adds.
     */
    private final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();

    /**
     * Returns a started consumer on the named queue whose processor adds every non-null message to
     * received.
     */
    private MessageConsumerBridge consumer(String queue)
    {
        MessageConsumerBridge consumer = new MessageConsumerBridgeSupport(broker.parameters(queue));
        consumer.setMessageProcessor(new MessageProcessor()
        {
            public void process(Message inMessage)
            {
                // a timed receive that found nothing hands in null
                if (inMessage != null)
                {
                    received.add(inMessage);
                }
            }
        });
        consumer.start();
        return consumer;
    }

    @Test
    public void producerSendsTextAndObjectsThatTheConsumerProcesses() throws Exception
    {
        MessageProducerBridge producer = new MessageProducerBridgeSupport(broker.parameters("jobs"));
        producer.start();
        MessageConsumerBridge consumer = consumer("jobs");
        try
        {
            // none of these can become a message; the worker drops them and goes on
            producer.sendMessage(new byte[] { 1 }, null);
            producer.sendMessage(new Object(), null);
            producer.sendMessage("dated", Collections.singletonMap("when", new Date()));
            producer.sendMessage("hello", Collections.singletonMap("color", "red"));
            producer.sendMessage(Integer.valueOf(42), null);

            // Only "hello" and then 42 are expected. The byte array, the plain Object and the
            // string carrying a Date property were sent first but never reach the consumer.
            Message first = received.poll(20, TimeUnit.SECONDS);
            assertTrue(first instanceof TextMessage);
            assertEquals("hello", ((TextMessage) first).getText());
            assertEquals("red", first.getStringProperty("color"));
            Message second = received.poll(20, TimeUnit.SECONDS);
            assertTrue(second instanceof ObjectMessage);
            assertEquals(42, ((ObjectMessage) second).getObject());
        }
        finally
        {
            // Both bridges are stopped even when an assertion fails, so a failing test does not
            // leave their workers running into the next one.
            producer.stop();
            consumer.stop();
        }
    }

    @Test
    public void stopEndsBothBridges() throws Exception
    {
        MessageProducerBridge producer = new MessageProducerBridgeSupport(broker.parameters("stopped"));
        producer.start();
        producer.stop();
        try
        {
            // After stop(), sendMessage throws RejectedExecutionException at once instead of
            // accepting the message.
            producer.sendMessage("too late", null);
            fail();
        }
        catch (RejectedExecutionException expected)
        {
        }

        MessageConsumerBridge consumer = consumer("stopped");
        // Gives the consumer's worker time to start receiving, so stop() is tested on a consumer
        // that is already running.
        Thread.sleep(2000);
        consumer.stop();

        MessageProducerBridge other = new MessageProducerBridgeSupport(broker.parameters("stopped"));
        other.start();
        // Sent by a fresh producer after the consumer stopped; a three-second poll that finds
        // nothing shows no processor saw it.
        other.sendMessage("unheard", null);
        try
        {
            assertNull(received.poll(3, TimeUnit.SECONDS));
        }
        finally
        {
            other.stop();
        }

        // a consumer that went on after stop() would have taken it off the queue
        Connection connection = new ActiveMQConnectionFactory("vm://test?create=false").createConnection();
        try
        {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Message left = session.createConsumer(session.createQueue("stopped")).receive(5000);
            assertEquals("unheard", ((TextMessage) left).getText());
        }
        finally
        {
            connection.close();
        }
    }

    /** The bridge workers that are running their task. */
    private static int bridgeTasksRunning()
    {
        // Counts threads, not frames. The break makes each thread whose stack holds a class name
        // ending in $RunnableMessage or $RunnableConsumer count once, so two such threads give 2
        // even if one has several matching frames.
        int running = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
        {
            for (StackTraceElement frame : stack)
            {
                if (frame.getClassName().endsWith("$RunnableMessage") || frame.getClassName().endsWith("$RunnableConsumer"))
                {
                    running++;
                    break;
                }
            }
        }
        return running;
    }

    @Test
    public void stopEndsBridgesThatCannotReachTheBroker() throws Exception
    {
        Map<String, String> parameters = broker.parameters("unreachable");
        parameters.put(Context.PROVIDER_URL, "vm://absent?create=false");
        MessageProducerBridge producer = new MessageProducerBridgeSupport(parameters);
        producer.start();
        // The send is accepted even though nothing can connect.
        producer.sendMessage("never sent", null);
        MessageConsumerBridge consumer = new MessageConsumerBridgeSupport(parameters);
        consumer.start();
        Thread.sleep(2000);
        // After two seconds, at least two worker threads are still inside their task although no
        // connection was made.
        assertTrue(bridgeTasksRunning() >= 2);

        producer.stop();
        consumer.stop();
        // Workers may take a while to notice stop(), so the count is polled every 100 ms for up to
        // ten seconds before the final check.
        long deadline = System.currentTimeMillis() + 10000;
        while (bridgeTasksRunning() > 0 && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(100);
        }
        assertEquals(0, bridgeTasksRunning());
    }
}
