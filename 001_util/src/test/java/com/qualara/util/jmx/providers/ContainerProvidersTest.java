/*
 * Checks each container's MBeanServerProvider in a plain JVM, where every one returns null. The
 * JBoss provider finds a server created in the "jboss" domain among others. The WebSphere provider
 * returns null when the platform-server property names javax.management.PlatformMBeanServer, even
 * with was.repository.root set. clearProperties resets both properties after each test so no
 * setting leaks into the next.
 */
package com.qualara.util.jmx.providers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

import org.junit.After;
import org.junit.Test;

public class ContainerProvidersTest
{
    @After
    public void clearProperties() throws Exception
    {
        System.clearProperty("was.repository.root");
        // platformProperty() reads the property name through reflection, so this cleanup follows
        // whatever MBEAN_SERVER holds.
        System.clearProperty(platformProperty());
    }

    /** The system property that WebSphereMBeanServerProvider's MBEAN_SERVER constant names. */
    private static String platformProperty() throws Exception
    {
        // The constant is private, so setAccessible is needed; field.get(null) works only because
        // the field is static.
        Field field = WebSphereMBeanServerProvider.class.getDeclaredField("MBEAN_SERVER");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    @Test
    public void eachContainerProviderAnswersNullOutsideItsContainer()
    {
        MBeanServerProvider[] providers = { new JBossMBeanServerProvider(), new OracleMBeanServerProvider(),
                                            new WebLogicMBeanServerProvider(), new WebSphereMBeanServerProvider(),
                                            new SapMBeanServerProvider() };
        for (MBeanServerProvider provider : providers)
        {
            assertNull(provider.getClass().getSimpleName(), provider.getMBeanServer());
        }
    }

    @Test
    public void jbossProviderFindsTheServerOfTheJbossDomain()
    {
        MBeanServer other = MBeanServerFactory.createMBeanServer("other");
        MBeanServer jboss = MBeanServerFactory.createMBeanServer("jboss");
        try
        {
            assertSame(jboss, new JBossMBeanServerProvider().getMBeanServer());
        }
        finally
        {
            // Released in finally so a failed assertion still leaves no jboss-domain server
            // behind. The null after the release shows the provider looks the server up on each
            // call rather than keeping one.
            MBeanServerFactory.releaseMBeanServer(jboss);
            MBeanServerFactory.releaseMBeanServer(other);
        }
        assertNull(new JBossMBeanServerProvider().getMBeanServer());
    }

    @Test
    public void webSphereProviderLeavesThePlatformServerToOthers() throws Exception
    {
        System.setProperty("was.repository.root", "/opt/was/config");
        // With the platform server chosen, the WebSphere provider returns null even though
        // was.repository.root marks WebSphere.
        System.setProperty(platformProperty(), "javax.management.PlatformMBeanServer");

        assertNull(new WebSphereMBeanServerProvider().getMBeanServer());
    }
}
