package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;

import java.util.Map;

/** 
 * An interface representing a message producer bridge for one way asynchronous JMS-based communications.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public interface MessageProducerBridge extends OneWayBridge
{
    /**
     * Queues the message for asynchronous sending and returns without waiting. A String is sent as
     * text; other objects are sent as Serializable objects.
     */
    public void sendMessage(Object inMessageObject, Map inMessageProperties);
}
