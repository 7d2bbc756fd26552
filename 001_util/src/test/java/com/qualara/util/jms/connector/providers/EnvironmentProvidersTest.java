/*
 * Checks the JNDI environment each EnvironmentProvider builds from a bridge's parameter map, and
 * what EnvironmentFactory returns for such maps. parameters() gives the map a bridge would get:
 * factory, provider URL, principal, credentials and a destination name. base() is what a provider
 * is expected to copy from it. Each container provider answers only for its own initial context
 * factory and may add its own entries, while the default provider copies the common ones. The
 * factory hands back the same table for equal parameters.
 */
package com.qualara.util.jms.connector.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;

import org.junit.Test;

public class EnvironmentProvidersTest
{
    private static Map<String, String> parameters(String factory)
    {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(Context.INITIAL_CONTEXT_FACTORY, factory);
        parameters.put(Context.PROVIDER_URL, "naming://host");
        parameters.put(Context.SECURITY_PRINCIPAL, "user");
        parameters.put(Context.SECURITY_CREDENTIALS, "password");
        parameters.put("DESTINATION_NAME", "queue");
        return parameters;
    }

    /**
     * Copies into a Map<String, Object> so the tests can add the entries a provider puts in, and
     * drops DESTINATION_NAME, which no provider is expected to copy.
     */
    private static Map<String, Object> base(String factory)
    {
        Map<String, Object> base = new HashMap<String, Object>(parameters(factory));
        base.remove("DESTINATION_NAME");
        return base;
    }

    @Test
    public void eachContainerProviderAnswersOnlyForItsOwnFactory()
    {
        String jboss = "org.jnp.interfaces.NamingContextFactory";
        String webSphere = "com.ibm.websphere.naming.WsnInitialContextFactory";
        String webLogic = "weblogic.jndi.WLInitialContextFactory";

        Map<String, Object> expected = base(jboss);
        // For the JBoss factory, the provider adds the URL package prefixes on top of base.
        expected.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
        assertEquals(expected, new JBossEnvironmentProvider().getEnvironment(parameters(jboss)));

        // the ORB is only added on a JVM whose vendor names Sun Microsystems
        expected = base(webSphere);
        expected.put("com.ibm.websphere.naming.jndicache.cacheobject", "none");
        assertEquals(expected, new WebSphereEnvironmentProvider().getEnvironment(parameters(webSphere)));

        // The WebLogic provider adds nothing, so its environment equals base.
        assertEquals(base(webLogic), new WebLogicEnvironmentProvider().getEnvironment(parameters(webLogic)));

        for (EnvironmentProvider provider : new EnvironmentProvider[] { new JBossEnvironmentProvider(),
                                                                        new WebSphereEnvironmentProvider(),
                                                                        new WebLogicEnvironmentProvider() })
        {
            // A foreign factory and an empty map both give null from every container provider,
            // meaning the provider does not apply.
            assertNull(provider.getEnvironment(parameters("org.example.OtherContextFactory")));
            assertNull(provider.getEnvironment(new HashMap<String, String>()));
        }
    }

    @Test
    public void defaultCopiesFactoryUrlAndPrincipalWithCredentials()
    {
        String factory = "org.example.OtherContextFactory";
        assertEquals(base(factory), new DefaultEnvironmentProvider().getEnvironment(parameters(factory)));

        // Principal and credentials go together: with no principal, the default provider also
        // leaves credentials out, though they are still in the parameters.
        Map<String, String> noPrincipal = parameters(factory);
        noPrincipal.remove(Context.SECURITY_PRINCIPAL);
        Map<String, Object> expected = base(factory);
        expected.remove(Context.SECURITY_PRINCIPAL);
        expected.remove(Context.SECURITY_CREDENTIALS);
        assertEquals(expected, new DefaultEnvironmentProvider().getEnvironment(noPrincipal));
    }

    @Test
    public void factoryBuildsAnEnvironmentForEachSetOfParameters()
    {
        Hashtable first = EnvironmentFactory.getEnvironment(parameters("weblogic.jndi.WLInitialContextFactory"));
        assertEquals(base("weblogic.jndi.WLInitialContextFactory"), first);
        // A second, equal parameter map yields the very same Hashtable, so the factory keeps the
        // environments it has built and hands out the shared instance.
        assertSame(first, EnvironmentFactory.getEnvironment(parameters("weblogic.jndi.WLInitialContextFactory")));

        Map<String, String> other = parameters("org.example.OtherContextFactory");
        // Changing only the provider URL gives a different environment, matching what the default
        // provider copies, since this factory belongs to none of the containers.
        other.put(Context.PROVIDER_URL, "naming://elsewhere");
        Map<String, Object> expected = base("org.example.OtherContextFactory");
        expected.put(Context.PROVIDER_URL, "naming://elsewhere");
        assertEquals(expected, EnvironmentFactory.getEnvironment(other));
    }
}
