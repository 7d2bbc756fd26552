package com.qualara.util.dao.transaction;

import com.qualara.util.Copyright;

import java.sql.Connection;

/**
 * A transaction block that hands back a value of type T.
 * 
 * @see ITransactionBlock
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface ITransactionBlockWithReturn<T> {

	/**
	 * Method that executes the block of code that will run within a transaction
	 * 
	 * @param connection the connection that has been created for the transaction
	 * @param sqlHelper the sql helper object that can be used to run queries 
	 * 
	 * @return the value the block determines
	 * 
	 * @throws Exception
	 */
	public T execute(Connection connection, ISqlHelper sqlHelper) throws Exception;
}
