package com.qualara.util.dao.transaction;

import com.qualara.util.Copyright;

import java.sql.Connection;

/**
 * A transaction block is a block that will run within a transaction.  The
 * transaction boundry is determined by the code that was used to create the
 * block.  Any data db access must occur within a transaction block.  Not
 * adding the access to the block my result in a transaction being missed
 * and the whole procedure to not be commited properly if something fails.
 *
 * This object will not be used directly, rather the ITransactionBlockWithReturn
 * or TransactionBlock methods of the ITransactionController can be used
 * to include code in a transaction block
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface ITransactionBlock {

	/**
	 * Method that executes the block of code that will run within an transactio
	 * 
	 * @param connection the connection that has been created for the transaction
	 * @param sqlHelper the sql helper object that can be used to run queries 
	 * 
	 * @throws Exception
	 */
	public void execute(Connection connection, ISqlHelper sqlHelper) throws Exception;
}
