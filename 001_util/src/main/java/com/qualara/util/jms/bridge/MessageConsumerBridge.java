package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;
import com.qualara.util.jms.MessageProcessor;

/** 
 * An interface representing a message consumer bridge for one way asynchronous JMS-based communications.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public interface MessageConsumerBridge extends OneWayBridge
{   
    /**
     * Set this before start(): the support class hands the processor to its consumer thread at
     * start, so later calls do not reach it.
     */
    public void setMessageProcessor(MessageProcessor inMessageProcessor); 
}
