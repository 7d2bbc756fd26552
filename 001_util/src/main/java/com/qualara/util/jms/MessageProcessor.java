package com.qualara.util.jms;

import com.qualara.util.Copyright;

import javax.jms.Message;

/** 
 * A callback mechanism used to utilize messages received by a message consumer bridge.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public interface MessageProcessor
{
    /**
     * Called for each message the consumer bridge receives, and also with null when a timed
     * receive finds nothing.
     */
    public void process(Message inMessage);
}
