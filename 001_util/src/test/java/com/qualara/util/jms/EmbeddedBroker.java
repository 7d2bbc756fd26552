package com.qualara.util.jms;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;

import org.apache.activemq.broker.BrokerService;
import org.junit.rules.ExternalResource;

/**
 * The JMS provider the tests hold: an embedded, non-persistent ActiveMQ broker without JMX,
 * reached through the vm:// transport. It must outlive every connection, or a vm:// broker
 * made on demand would stop and drop what was queued.
 */
public class EmbeddedBroker extends ExternalResource
{
    private BrokerService broker;

    @Override
    protected void before() throws Exception
    {
        broker = new BrokerService();
        broker.setBrokerName("test");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.start();
        broker.waitUntilStarted();
    }

    @Override
    protected void after()
    {
        try
        {
            broker.stop();
            broker.waitUntilStopped();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The parameters a bridge or connector takes, for the queue of the given name. */
    public Map<String, String> parameters(String queue)
    {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        parameters.put(Context.PROVIDER_URL, "vm://test?create=false");
        parameters.put("CONNECTION_FACTORY_NAME", "ConnectionFactory");
        parameters.put("DESTINATION_NAME", "dynamicQueues/" + queue);
        return parameters;
    }
}
