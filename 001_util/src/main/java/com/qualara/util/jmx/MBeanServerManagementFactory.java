package com.qualara.util.jmx;

import com.qualara.util.Copyright;
import com.qualara.util.jmx.providers.DefaultMBeanServerProvider;
import com.qualara.util.jmx.providers.JBossMBeanServerProvider;
import com.qualara.util.jmx.providers.MBeanServerProvider;
import com.qualara.util.jmx.providers.OracleMBeanServerProvider;
import com.qualara.util.jmx.providers.SapMBeanServerProvider;
import com.qualara.util.jmx.providers.WebLogicMBeanServerProvider;
import com.qualara.util.jmx.providers.WebSphereMBeanServerProvider;

import javax.management.MBeanServer;

/**
 * A factory to return the {@link MBeanServer} of running in a particular container.
 * This class does so by lazy initialization and instantiating the respective
 * {@link MBeanServerProvider} when the method is called.
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public final class MBeanServerManagementFactory
{
   /**
    * Uses lazy initialization to determine what environment container is running
    * and then return its respective {@link MBeanServer}.  If the container is
    * unrecognized, then the default {@link MBeanServer} will be used.
    *
    * @return The container {@link MBeanServer}; otherwise, the default {@link MBeanServer}.
    */
   public static MBeanServer getMBeanServer()
   {
      // Double-checked locking on a volatile field means the provider is chosen once and later
      // readers see it fully built.
      if (MBEAN_SERVER_PROVIDER == null)
      {
         synchronized (MBeanServerManagementFactory.class)
         {
            if (MBEAN_SERVER_PROVIDER == null)
            {
               // Order matters: the first provider whose getMBeanServer returns non-null is
               // chosen, and later ones are never asked.
               MBeanServerProvider[] mBeanServerProviders =
               {
                     new JBossMBeanServerProvider(),
                     new OracleMBeanServerProvider(),
                     new WebLogicMBeanServerProvider(),
                     new WebSphereMBeanServerProvider(),
                     new SapMBeanServerProvider()
               };

               for (int providerIndex = 0; providerIndex < mBeanServerProviders.length; providerIndex++)
               {
                  MBeanServerProvider mBeanServerProvider = mBeanServerProviders[providerIndex];
                  if(mBeanServerProvider.getMBeanServer() != null)
                  {
                     MBEAN_SERVER_PROVIDER = mBeanServerProvider;
                     break;
                  }
               }

               if(MBEAN_SERVER_PROVIDER == null)
               {
                  // If no container provider finds a server, the default provider is used.
                  MBEAN_SERVER_PROVIDER = new DefaultMBeanServerProvider();
               }
            }
         }
      }

      // Only the provider is cached. Its getMBeanServer is called again on every request.
      return MBEAN_SERVER_PROVIDER.getMBeanServer();
   }

   private static volatile MBeanServerProvider MBEAN_SERVER_PROVIDER = null;
}
