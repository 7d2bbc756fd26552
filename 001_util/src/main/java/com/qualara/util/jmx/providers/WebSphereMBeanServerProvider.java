/*
 * Returns WebSphere's admin-service MBeanServer, or null, when the JVM looks like WebSphere and
 * the configuration does not select the platform MBeanServer. getMBeanServer checks isWebSphere
 * first, so the platform check runs only inside WebSphere. That check is computed once and cached
 * in a volatile static shared by every instance. System properties are read through
 * GetPropertyAction under AccessController.doPrivileged. Failures in the JNDI lookup or the
 * admin-service lookup yield false or null rather than an exception.
 */
package com.qualara.util.jmx.providers;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.MBeanFactory;
import com.qualara.util.Copyright;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.management.MBeanServer;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 *
 * Encapsulates logic to conditionally return the Websphere MBeanServer
 *
 */
@Copyright(
                "\r\n" +
                "\r\n" +
                "Licensed Materials - Property of IBM\r\n" +
                "\r\n" +
                "IBM SPSS Products: Collaboration and Deployment Services\r\n" +
                "\r\n"  +
                "© Copyright IBM Corp. 2000, 2011\r\n" +
                "\r\n" +
                "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
                "Schedule Contract with IBM Corp.\r\n" +
                "\r\n" +
                ""

)

public class WebSphereMBeanServerProvider implements MBeanServerProvider
{
    /**
     * Returns the {@link MBeanServer} if it exists
     *
     * return MBeanServer  will return an MbeanServer instance if the following two conditions
     * are met: (1) if the VM is running WebSphere and (2) if platform MBeanServer is not
     * being used.
     */
    public MBeanServer getMBeanServer()
    {
        MBeanServer mBeanServer = null;

        // Use the WebSphere MBeanServer if it is available
        if (isWebSphere() && !isPlatformMBeanServer()) {
            mBeanServer = getWebSphereMBeanServer();
        }

        // Only a found server is logged, so a null result is silent.
        if (fLogger.isDebugEnabled() && mBeanServer != null) {
            fLogger.debug("The MBeanServer " + mBeanServer );

        }

        return mBeanServer;
    }

    private boolean isPlatformMBeanServer()
    {
        // Double-checked locking on the class: the second null check inside the lock stops threads
        // that waited on it from computing the answer again.
        if (PLATFORM_SERVER == null)
        {
            synchronized (WebSphereMBeanServerProvider.class)
            {
                if (PLATFORM_SERVER == null)
                {
                    // The JNDI lookup runs only when the system property does not select the
                    // platform server. A false result is cached too, so later changes to the
                    // property or the binding are never seen.
                    PLATFORM_SERVER = isSystemPropertyPlatformMBeanServer() ||
                                      isNameBindingPlatformMBeanServer();

                }
            }
        }

        return PLATFORM_SERVER;
    }

    private boolean isSystemPropertyPlatformMBeanServer()
    {
        GetPropertyAction getPropertyAction = new GetPropertyAction(MBEAN_SERVER);
        // The Object that doPrivileged returns is ignored. The value is read from the action
        // afterwards, so run must complete before getValue.
        AccessController.doPrivileged(getPropertyAction);

        String value = getPropertyAction.getValue();

        return PLATFORM_MBEAN_SERVER.equals(value);
    }

    private boolean isNameBindingPlatformMBeanServer()
    {
        boolean result = false;

        try
        {
            InitialContext initialContext = new InitialContext();
            // A missing name or a non-String binding throws, and the catch below turns that into
            // false.
            String value = (String) initialContext.lookup(MBEAN_SERVER);
            result = PLATFORM_MBEAN_SERVER.equals(value);
        }

        // Don't care
        catch (Throwable ignored)
        {
        }

        return result;
    }
    
    private boolean isWebSphere()
    {
        // Any value counts as WebSphere, even an empty string; only an unset property gives false.
        GetPropertyAction getPropertyAction = new GetPropertyAction("was.repository.root");
        AccessController.doPrivileged(getPropertyAction);
        
        String value = getPropertyAction.getValue();

        return (value != null);
    }
    
    private MBeanServer getWebSphereMBeanServer() 
    {
        MBeanServer mBeanServer = null;
        AdminService adminService = null;
        MBeanFactory mBeanFactory = null;
        
        try 
        {
            // A Throwable at any step of this chain leaves the result null, which the caller
            // treats the same as not running on WebSphere.
            adminService = AdminServiceFactory.getAdminService();
            mBeanFactory = adminService.getMBeanFactory();
            mBeanServer = mBeanFactory.getMBeanServer();
        }
        catch(Throwable inThrowable)
        {
            
        }
        return mBeanServer; 
    }

    /**
     * Stores the property value in a field so callers can read it as a String after doPrivileged,
     * without casting.
     */
    @SuppressWarnings("unchecked")
    private static final class GetPropertyAction implements PrivilegedAction
    {
        private String fProperty;
        private String fValue;

        public GetPropertyAction(String inProperty)
        {
            fProperty = inProperty;
        }

        public Object run()
        {
            fValue = System.getProperty(fProperty);

            return fValue;
        }

        public String getValue()
        {
            return fValue;
        }
    }


    private static final Logger fLogger = Logger.getLogger(WebSphereMBeanServerProvider.class);

    private static final String MBEAN_SERVER = "com.ibm.spss.management.jmx.server";
    private static final String PLATFORM_MBEAN_SERVER = "javax.management.PlatformMBeanServer";

    /**
     * Null means the platform check has not run yet; after the first check it holds the cached
     * answer.
     */
    private static volatile Boolean PLATFORM_SERVER = null;

}
