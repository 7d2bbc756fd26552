/*
 * Invokes an operation on MBeans of the server returned by MBeanServerManagementFactory.
 * invokeLocal sends a name containing a wildcard through a query and invokes every match in turn;
 * any other name is invoked directly. Both paths go through invoke, which runs the call as the
 * WebSphere server subject when that environment's system property is present, and calls the
 * server directly otherwise.
 */
package com.qualara.util.jmx;

import com.ibm.ws.security.core.ContextManager;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.qualara.util.Copyright;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.security.auth.Subject;

import org.apache.log4j.Logger;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public final class MBeanInvoker
{
   /**
    * A '*' anywhere in the canonical name, in a key or in a value, sends the call down the query
    * branch.
    */
   private static final String WILDCARD = "*";

   public static Object invokeLocal(
      ObjectName inObjectName,
      String inOperationName,
      Object[] inParams,
      String[] inSignature)
      throws InstanceNotFoundException, MBeanException, ReflectionException
   {
      Object result = null;

      // The first call may trigger the factory's provider detection.
      MBeanServer mBeanServer = MBeanServerManagementFactory.getMBeanServer();

      String canonicalName = inObjectName.getCanonicalName();
      if (fLogger.isDebugEnabled())
      {
         fLogger.debug("Canonical name:" + canonicalName);
      }

      // The name is expanded by a query first. For example, a pattern that matches three beans
      // runs the operation three times.
      if (canonicalName.contains(WILDCARD))
      {
         // A null query expression means only the name pattern filters the results.
         Set mbeans = mBeanServer.queryMBeans(inObjectName, null);

         // An empty match is reported the same way a missing bean is reported on the direct path.
         if (mbeans.size() == 0)
         {
            throw new InstanceNotFoundException(inObjectName.getCanonicalName());
         }

         Iterator mbeanIter = mbeans.iterator();
         while (mbeanIter.hasNext())
         {
            ObjectInstance objectInstance = (ObjectInstance)mbeanIter.next();
            ObjectName currentObjectName = objectInstance.getObjectName();

            if(fLogger.isDebugEnabled())
            {
               fLogger.debug("Invoking:" + currentObjectName);
            }

            // Each pass overwrites result, so the caller gets only the value from the last bean in
            // the set's iteration order. An exception from any bean ends the loop, and the
            // remaining beans are not invoked.
            result = invoke(mBeanServer, currentObjectName, inOperationName, inParams, inSignature);
         }
      }
      else
      {
         if (fLogger.isDebugEnabled())
         {
            fLogger.debug("Invoking:" + inObjectName);
         }

         result = invoke(mBeanServer, inObjectName, inOperationName, inParams, inSignature);
      }

      return result;
   }

   public static Object invoke(
         final MBeanServer inMBeanServer,
         final ObjectName inObjectName,
         final String inOperationName,
         final Object[] inParams,
         final String[] inSignature)
         throws InstanceNotFoundException, MBeanException, ReflectionException
   {
      Object result = null;

      //---------------------------------------------------------------------------
      // Under WebSphere, the invocation runs as the server subject.
      //---------------------------------------------------------------------------
      if(System.getProperty("was.repository.root") != null)
      {
            // The branch depends only on whether the was.repository.root property is set, not on
            // its value.
            ContextManager contextManager = ContextManagerFactory.getInstance();
            try {
              Subject subject = contextManager.getServerSubject();
              result = contextManager.runAsSpecified(subject, new PrivilegedExceptionAction()
              {
                        public Object run() throws Exception
                        {
                              // The final parameters are captured by this action and invoked under
                              // the server subject.
                              return inMBeanServer.invoke(inObjectName, inOperationName, inParams, inSignature);
                        }
                      });
            } catch (Exception e) {
              // Any exception, including InstanceNotFoundException or ReflectionException, reaches
              // the caller wrapped as an MBeanException on this branch.
              throw new MBeanException(e);
            }
      }
      else
      {
         // On this branch, exceptions from the server propagate unwrapped.
         result = inMBeanServer.invoke(inObjectName, inOperationName, inParams, inSignature);
      }

      return result;
   }

   private static final Logger fLogger = Logger.getLogger(MBeanInvoker.class);
}
