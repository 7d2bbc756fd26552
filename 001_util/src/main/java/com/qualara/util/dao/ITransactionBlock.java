package com.qualara.util.dao;

import com.qualara.util.Copyright;

import java.sql.Connection;

/**
 * In conjunction with the TransactionController, this interface is used to implement a block of SQL that is executed
 * inside of a transaction.  The TransactionController will invoke a SQL transaction and call on this interface to
 * perform the user's work.  The execute method can throw any exception to indicate the rollback direction to the
 * Transaction Controller.
 * 
 * @see ITransactionController
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface ITransactionBlock
{
    /**
     * Execute this block of transaction code, using the specified Connection
     * object.  The Connection is enlisted in a transaction managed by the
     * container in which this code runs.
     * 
     * @param inConnection the connection to use to perform this block of work.
     * @throws Exception on any exception encountered during the transactionblock.  The transaction will be
     * rolled back.
     */
    void execute(Connection inConnection) throws Exception;
}
