/*
 * Forwards each query and update call to the helper a subclass supplies through getSqlHelper,
 * looked up again on every call. It adds two shortcuts for queries where a single object both
 * binds parameters and reads rows.
 */
package com.qualara.util.dao.transaction;

import java.sql.SQLException;

public abstract class SqlHelperProxy implements ISqlHelper {
	
	/**
	 * Called afresh by every forwarding method rather than cached, so the helper in effect is
	 * whatever the subclass returns at that moment.
	 */
	protected abstract ISqlHelper getSqlHelper();

	public <T> T executeQueryPreparedStatement(String sql,
			IPrepareStatement prepareCallback,
			IResultSetConsumerWithReturn<T> consumer) throws Exception {
		return getSqlHelper().executeQueryPreparedStatement(sql, prepareCallback, consumer);
	}

	public <T> T executeQueryStatement(String sql,
			IResultSetConsumerWithReturn<T> consumer) throws Exception {
		return getSqlHelper().executeQueryStatement(sql, consumer);
	}

	public <T> int[] executeUpdatePreparedStatementBatch(String sql,
			Iterable<T> data, IPrepareStatementBatch<T> prepareCallback)
			throws Exception {
		return getSqlHelper().executeUpdatePreparedStatementBatch(sql, data, prepareCallback);
	}

	public void executeQueryPreparedStatement(String sql,
			IPrepareStatement prepareCallback, IResultSetConsumer consumer)
			throws Exception {
		getSqlHelper().executeQueryPreparedStatement(sql, prepareCallback, consumer);
	}

	public void executeQueryStatement(String sql, IResultSetConsumer consumer)
			throws Exception {
		getSqlHelper().executeQueryStatement(sql, consumer);
	}

	public int executeUpdatePreparedStatement(String sql,
			IPrepareStatement prepareCallback) throws Exception {
		return getSqlHelper().executeUpdatePreparedStatement(sql, prepareCallback);
	}

	public int executeUpdateStatement(String sql) throws SQLException {
		return getSqlHelper().executeUpdateStatement(sql);
	}
	
	/**
	 * Passes the same object as both parameter binder and result-set consumer, so its prepare runs
	 * before the query and its consume afterwards.
	 */
	public void executeQueryPreparedStatement(String sql, IPrepareQueryStatement action) throws Exception {
		executeQueryPreparedStatement(sql, action, action);
	}
	
	public <T> T executeQueryPreparedStatement(String sql, IPrepareQueryStatementWithReturn<T> action) throws Exception {
		return executeQueryPreparedStatement(sql, action, action);
	}
}
