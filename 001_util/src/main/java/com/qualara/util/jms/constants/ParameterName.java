/*
 * Defines the string keys under which JMS connection settings are looked up. Each constant's value
 * is spelled exactly like its name, so a key written in configuration matches the constant text
 * directly.
 */
package com.qualara.util.jms.constants;

import com.qualara.util.Copyright;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public interface ParameterName
{
   public static final String CONNECTION_FACTORY_NAME         = "CONNECTION_FACTORY_NAME";
   public static final String DESTINATION_NAME                = "DESTINATION_NAME";
   // The timeout between polling a JMS Provider for connectivity.
   public static final String CONNECTOR_RETRY_TIMEOUT         = "CONNECTOR_RETRY_TIMEOUT";
   /**
    * Principal and credentials are separate keys, and nothing here ties one to the other or
    * requires both.
    */
   public static final String CONNECTION_SECURITY_PRINCIPAL   = "CONNECTION_SECURITY_PRINCIPAL";
   public static final String CONNECTION_SECURITY_CREDENTIALS = "CONNECTION_SECURITY_CREDENTIALS";
   /**
    * Only the key is fixed here; the interface sets no type, range or default for the capacity
    * value.
    */
   public static final String MESSAGE_PRODUCER_QUEUE_CAPACITY = "MESSAGE_PRODUCER_QUEUE_CAPACITY";
}
