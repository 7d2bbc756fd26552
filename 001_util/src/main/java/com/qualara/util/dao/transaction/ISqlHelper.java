/*
 * Declares the SQL calls a transaction block can make on its connection: plain and prepared
 * updates, a batch update over a sequence of elements, and queries whose rows go to a consumer
 * that may hand back a value.
 */
package com.qualara.util.dao.transaction;

import java.sql.SQLException;

/**
 * Runs SQL on the connection of the current transaction block.
 */
public interface ISqlHelper {

	public int executeUpdateStatement(String sql) throws SQLException;

	public int executeUpdatePreparedStatement(String sql, IPrepareStatement prepareCallback) throws Exception;

	/**
	 * The callback is called with each element of data in turn to bind that element's parameters.
	 */
	public <T> int[] executeUpdatePreparedStatementBatch(String sql, Iterable<T> data, IPrepareStatementBatch<T> prepareCallback) throws Exception;

	public void executeQueryStatement(String sql, IResultSetConsumer consumer) throws Exception;

	public void executeQueryPreparedStatement(String sql, IPrepareStatement prepareCallback, IResultSetConsumer consumer) throws Exception;

	public <T> T executeQueryStatement(String sql, IResultSetConsumerWithReturn<T> consumer) throws Exception;

	public <T> T executeQueryPreparedStatement(String sql, IPrepareStatement prepareCallback, IResultSetConsumerWithReturn<T> consumer) throws Exception;
}
