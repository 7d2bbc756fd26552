/*
 * Runs MBeanInvoker outside any container, where MBeanServerManagementFactory returns the JVM's
 * platform MBeanServer. Probe MBeans are registered there under test names and invoked either by
 * exact name or by pattern. A pattern invokes the operation on each match, and a pattern matching
 * nothing throws InstanceNotFoundException. A failing operation reaches the caller as a
 * RuntimeException, not an MBeanException.
 */
package com.qualara.util.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * Outside any container: the JVM's own MBeanServer.
 */
public class MBeanInvokerTest
{
    /**
     * The signature of add(int), naming the primitive type so the server picks that operation.
     */
    private static final String[] INT = { "int" };

    @Test
    public void invokesOperationsOfMBeansOnThePlatformServer() throws Exception
    {
        MBeanServer server = MBeanServerManagementFactory.getMBeanServer();
        assertSame(ManagementFactory.getPlatformMBeanServer(), server);

        Probe first = Probe.register(server, "test:type=Probe,name=first");
        Probe second = Probe.register(server, "test:type=Probe,name=second");
        Probe.register(server, "test:type=Other,name=third");

        // The invoker returns the operation's result: add(5) on a fresh Probe gives 5, and second
        // is left untouched.
        assertEquals(5, MBeanInvoker.invokeLocal(new ObjectName("test:type=Probe,name=first"), "add", new Object[] { 5 }, INT));
        assertEquals(0, second.total);

        // The pattern matches first and second but not the Other probe, so first goes from 5 to 7
        // and second from 0 to 2.
        MBeanInvoker.invokeLocal(new ObjectName("test:type=Probe,*"), "add", new Object[] { 2 }, INT);
        assertEquals(7, first.total);
        assertEquals(2, second.total);

        // Outside WebSphere no subject is attached while the operation runs, so caller() returns
        // null.
        assertNull(MBeanInvoker.invokeLocal(new ObjectName("test:type=Probe,name=first"), "caller", null, null));
    }

    @Test
    public void aPatternThatMatchesNothingThrows() throws Exception
    {
        try
        {
            MBeanInvoker.invokeLocal(new ObjectName("test:type=Missing,*"), "add", new Object[] { 1 }, INT);
            fail();
        }
        catch (InstanceNotFoundException expected)
        {
        }
    }

    @Test
    public void outsideWebSphereFailuresAreNotWrapped() throws Exception
    {
        Probe.register(MBeanServerManagementFactory.getMBeanServer(), "test:type=Failing");
        try
        {
            MBeanInvoker.invokeLocal(new ObjectName("test:type=Failing"), "fail", null, null);
            fail();
        }
        catch (MBeanException unexpected)
        {
            fail();
        }
        catch (RuntimeException expected)
        {
        }
        try
        {
            // A plain name with no registered MBean also fails with InstanceNotFoundException.
            MBeanInvoker.invokeLocal(new ObjectName("test:type=Unknown"), "fail", null, null);
            fail();
        }
        catch (InstanceNotFoundException expected)
        {
        }
    }
}
