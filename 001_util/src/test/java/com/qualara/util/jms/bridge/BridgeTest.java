package com.qualara.util.jms.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.junit.Rule;
import org.junit.Test;

import com.qualara.util.jms.EmbeddedBroker;
import com.qualara.util.jms.MessageProcessor;

public class BridgeTest
{
    @Rule
    public EmbeddedBroker broker = new EmbeddedBroker();

    private final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();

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
            producer.sendMessage("hello", null);
            producer.sendMessage(Integer.valueOf(42), null);

            Message first = received.poll(20, TimeUnit.SECONDS);
            assertTrue(first instanceof TextMessage);
            assertEquals("hello", ((TextMessage) first).getText());
            Message second = received.poll(20, TimeUnit.SECONDS);
            assertTrue(second instanceof ObjectMessage);
            assertEquals(42, ((ObjectMessage) second).getObject());
        }
        finally
        {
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
            producer.sendMessage("too late", null);
            fail();
        }
        catch (RejectedExecutionException expected)
        {
        }

        MessageConsumerBridge consumer = consumer("stopped");
        Thread.sleep(2000);
        consumer.stop();

        MessageProducerBridge other = new MessageProducerBridgeSupport(broker.parameters("stopped"));
        other.start();
        other.sendMessage("unheard", null);
        try
        {
            assertNull(received.poll(3, TimeUnit.SECONDS));
        }
        finally
        {
            other.stop();
        }
    }
}
