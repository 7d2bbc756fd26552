package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;

import java.util.Map;

/**
 * A basic implementation of a one way JMS-based communications bridge.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public abstract class OneWayBridgeSupport implements OneWayBridge
{
    /**
     * Construct an instance using the given parameters.<P>
     * 
     * @param inParameters A map containing parameters used by the bridge.
     */
    protected OneWayBridgeSupport(Map inParameters)
    {
        // The map is kept as given, not copied, so later changes to it are seen by subclasses.
        fParameters = inParameters;
    }
    
    /**
     * Return the map containing parameters for this bridge.
     */
    protected Map getParameters()
    {
        // Subclasses read String values from this map, for example
        // MESSAGE_PRODUCER_QUEUE_CAPACITY.
        return fParameters;
    }
    
    private Map fParameters = null;
}
