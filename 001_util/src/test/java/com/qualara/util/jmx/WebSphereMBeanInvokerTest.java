/*
 * Runs MBeanInvoker as if inside WebSphere, marked by was.repository.root, which is set before the
 * class's tests and cleared after them. MBeanServerManagementFactory and
 * WebSphereMBeanServerProvider then both return the server from AdminServiceFactory instead of the
 * platform one. Operations run as the server subject, so Probe.caller() names it. Every failure,
 * whether it comes from the operation or from a missing MBean, reaches the caller wrapped in
 * MBeanException.
 */
package com.qualara.util.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.websphere.management.AdminServiceFactory;
import com.qualara.util.jmx.providers.WebSphereMBeanServerProvider;

/**
 * Under WebSphere (the stand-ins of stubs/): the server's own MBeanServer, invoked as the server
 * subject.
 */
public class WebSphereMBeanInvokerTest
{
    @BeforeClass
    public static void insideWebSphere()
    {
        // Set before any test so server lookups in this class take the WebSphere path;
        // leaveWebSphere clears it so other test classes get the platform server again.
        System.setProperty("was.repository.root", "/opt/was/config");
    }

    @AfterClass
    public static void leaveWebSphere()
    {
        System.clearProperty("was.repository.root");
    }

    @Test
    public void invokesAsTheServerSubjectOnTheServersMBeanServer() throws Exception
    {
        MBeanServer server = MBeanServerManagementFactory.getMBeanServer();
        assertSame(AdminServiceFactory.getAdminService().getMBeanFactory().getMBeanServer(), server);
        assertNotSame(ManagementFactory.getPlatformMBeanServer(), server);
        assertSame(server, new WebSphereMBeanServerProvider().getMBeanServer());

        Probe probe = Probe.register(server, "was:type=Probe");
        ObjectName name = new ObjectName("was:type=Probe");

        // caller() sees the server subject's first principal, which shows the invoker ran the
        // operation as that subject.
        assertEquals("CN=server", MBeanInvoker.invokeLocal(name, "caller", null, null));
        assertEquals(3, MBeanInvoker.invokeLocal(name, "add", new Object[] { 3 }, new String[] { "int" }));
        assertEquals(3, probe.total);
    }

    @Test
    public void everyFailureReachesTheCallerWrappedInMBeanException() throws Exception
    {
        MBeanServer server = MBeanServerManagementFactory.getMBeanServer();
        Probe.register(server, "was:type=Failing");
        try
        {
            MBeanInvoker.invoke(server, new ObjectName("was:type=Failing"), "fail", null, null);
            fail();
        }
        catch (MBeanException expected)
        {
        }
        try
        {
            MBeanInvoker.invoke(server, new ObjectName("was:type=Unknown"), "fail", null, null);
            fail();
        }
        catch (MBeanException expected)
        {
            // The InstanceNotFoundException sits two causes deep, inside the exception that
            // MBeanException wraps.
            assertTrue(expected.getCause().getCause() instanceof InstanceNotFoundException);
        }
    }
}
