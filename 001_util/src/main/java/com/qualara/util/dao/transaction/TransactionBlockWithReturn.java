/*
 * Base for value-returning transaction blocks: execute(connection, helper) first stores the
 * helper, then calls the subclass's execute(connection), whose inherited SQL calls go through that
 * helper.
 */
package com.qualara.util.dao.transaction;

import java.sql.Connection;

public abstract class TransactionBlockWithReturn<T> extends SqlHelperProxy implements ITransactionBlockWithReturn<T>, ISqlHelper {

	private ISqlHelper sqlHelper;
	
	void setSqlHelper(ISqlHelper helper){
		sqlHelper = helper;
	}
	
	public T execute(Connection connection, ISqlHelper sqlHelper) throws Exception {
		setSqlHelper(sqlHelper);
		return execute(connection);
	}

	protected abstract T execute(Connection connection) throws Exception;

	@Override
	protected ISqlHelper getSqlHelper() {
		return sqlHelper;
	}
}
