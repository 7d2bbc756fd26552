/*
 * Declares the two lifecycle calls of a one-way bridge; the shown implementations build the
 * connection pool in start and interrupt their worker thread in stop.
 */
package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;

/** 
 * An interface representing a one way bridge for JMS-based communications.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Vendor Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public interface OneWayBridge 
{
    public void start();
    /**
     * Each shown stop calls shutdownNow on an executor that is never recreated, so later sends or
     * starts are rejected.
     */
    public void stop();
}
