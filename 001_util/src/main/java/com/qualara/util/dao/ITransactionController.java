package com.qualara.util.dao;

import com.qualara.util.Copyright;

/**
 * Interface implemented by classes wishing to provide container-managed transactions.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface ITransactionController {
	/**
	 * Execute the work contained in the Transaction Block implementation in a new transaction context.
	 * This method spans a non-distributed transaction boundary.  No enlisting of resources to an existing context is 
	 * performed, thus any work executed on the returned connection object occurs on a new unique connection in a new 
	 * transaction.
	 * @param inTransactionBlock the code block to execute.
	 * @throws Exception
	 */
	void executeInNewTransaction(ITransactionBlock inTransactionBlock) throws Exception;
}
