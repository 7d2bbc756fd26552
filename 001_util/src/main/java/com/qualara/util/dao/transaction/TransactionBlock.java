package com.qualara.util.dao.transaction;

import java.sql.Connection;

/**
 * An implementation of the ITransactionBlock interface, which will serve as the
 * parent class for any ITransactionBlock implementations 
 * 
 */
public abstract class TransactionBlock extends SqlHelperProxy implements ITransactionBlock, ISqlHelper {

	private ISqlHelper sqlHelper;
	
	void setSqlHelper(ISqlHelper sqlHelper){
		this.sqlHelper = sqlHelper;
	}
	
	/**
	 * The helper must be stored before execute(conn) runs, because every inherited SQL call reads
	 * it. Calling those methods before this point throws NullPointerException.
	 */
	public void execute(Connection conn, ISqlHelper helper) throws Exception {
		setSqlHelper(helper);
		execute(conn);
	}

	protected abstract void execute(Connection conn) throws Exception;
	
	protected ISqlHelper getSqlHelper(){
		return sqlHelper;
	}
}
