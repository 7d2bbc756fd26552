package com.qualara.util.dao.transaction;

import com.qualara.util.Copyright;

import java.sql.Connection;

/**
 * A transaction controller object can be used to execute code within a transaction.
 * Another way to look at a transaction block is that it is a guarentee that if
 * anything is wrong in the code block then none of the DB updates made in the code
 * block will be apllied to the underpinning database.
 * 
 * At the same time, the connection that is used within a transation is also accessible to other
 * transaction block executed from the method.
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Example Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface ITransactionController {
	
	/**
	 * Run a block of code within a transaction, if the parent block of code already has
	 * a transaction, then this method will not change the existing transaction.  Instead
	 * the code block will execute within the existing transaction.
	 * 
	 * This method should be used as the default behavour for running a code block
	 * within a transaction
	 * 
	 * @param transBlock the block of code that executes within the transaction
	 * 
	 * @throws Exception
	 */
	public void executeRequireTransaction(ITransactionBlock transBlock) throws Exception;

	/**
	 * Run a block of code within a transaction, if the parent block of code already has
	 * a transaction, then this method will not change the existing transaction.  Instead
	 * the code block will execute within the existing transaction.
	 * 
	 * This method should be used as the default behavour for running a code block
	 * within a transaction
	 * 
	 * @param transBlock the block of code that executes within the transaction
	 * 
	 * @return an object that is determined by the code block.
	 * 
	 * @throws Exception
	 */
	public <T> T executeRequireTransaction(ITransactionBlockWithReturn<T> transBlock) throws Exception;
	
	/**
	 * Run a block of code within a new isolated transaction.  If the code in the parent
	 * block fails the code in the transBlock will not be be affected.  But if the code
	 * in the transBlock throws an exception, the whole procedure will be rolledback.
	 * 
	 * This method should delberatly be used in cases where the transBlock is used
	 * to test for succesful conditions and not critical data upldates in the transaction.
	 * 
	 * @param transBlock the block of code that executes within the transaction
	 * 
	 * @throws Exception
	 */
	public void executeInNewTransaction(ITransactionBlock transBlock) throws Exception;
	
	/**
	 * Run a block of code that returns a result within a new isolated transaction.
	 * If the code in the parent block fails the code in the transBlock will not be 
	 * be affected.  But if the code in the transBlock throws an exception, the 
	 * whole procedure will be rolledback.
	 * 
	 * This method should delberatly be used in cases where the transBlock is used
	 * to test for succesful conditions and not critical data fetching in the transaction.
	 * 
	 * @param transBlock the block of code that executes within the transaction
	 * 
	 * @return an object that is determined by the code in the transBlock
	 * 
	 * @throws Exception
	 */
	public <T> T executeInNewTransaction(ITransactionBlockWithReturn<T> transBlock) throws Exception;
	
	/**
	 * Run a block of code supposted by a transaction.  In this case, the block executed
	 * will run within the existsing transaction if there is one, otherwise the code in
	 * the method will have a transaction created around it.
	 * 
	 * This method should be used with extra caution.
	 * 
	 * @param transBlock the block of code that executes within the transaction
	 * 
	 * @throws Exception
	 */
	public void executeSupportTransaction(ITransactionBlock transBlock) throws Exception;
	
	/**
	 * Run a block of code that returns a result supported by a transaction.  The block
	 * will run within the existing transaction if there is one, otherwise the code in
	 * the method will have a transaction created around it.
	 * 
	 * This method should be used with EXTRA CAUTION.
	 * 
	 * USE WITH CAUTION.
	 * 
	 * @param transBlock the block of code that executes within the transaction
	 * 
	 * @return an object that is determined by the code in the transBlock
	 * 
	 * @throws Exception
	 */
	public <T> T executeSupportTransaction(ITransactionBlockWithReturn<T> transBlock) throws Exception;
	
	/**
	 * Returns the current connection on the controller.  This is only ot be used within
	 * a tranaction block.  Outside a block the connection returned is null.
	 * 
	 * This method should be used with extreme caution.  It is to be used in cases
	 * where the code that is running on the connection is doing an operation that
	 * can not be performed within a transaction consistently.
	 * 
	 * USE WITH TOOOOOOOOOOOONS OF CAUTION
	 * 
	 * @return the connection object used in the current transaction block
	 */
	public Connection getCurrentConnection();
}
