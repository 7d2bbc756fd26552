package com.qualara.util.dao.transaction;

import java.sql.Connection;

/**
 * Class that acts as an adapter between an ITransactionBlockWithReturn object and
 * the ITransactionBlock object expected by the ITransactionController
 * 
 */
public class TransactionBlockAdapter<T> implements ITransactionBlock {

	/**
	 * The adapted block produces a value, and the controller's void execute discards it, so it is
	 * kept here.
	 */
	private ITransactionBlockWithReturn<T> block;
	private T retValue;
	
	/**
	 * Create the adapter for a code block that returns a value
	 * 
	 * @param block the code block to adapt
	 */
	public TransactionBlockAdapter(ITransactionBlockWithReturn<T> block){
		this.block = block;
	}
	
	/**
	 * The value stays null until this finishes. A reused adapter reports only its latest run.
	 */
	public void execute(Connection conn, ISqlHelper helper) throws Exception {
		retValue = block.execute(conn, helper);
	}
	
	/**
	 * Get the return value from the adapted code block
	 * 
	 * @return the return value from the adapted code block 
	 */
	public T getReturnValue(){
		return retValue;
	}

}
