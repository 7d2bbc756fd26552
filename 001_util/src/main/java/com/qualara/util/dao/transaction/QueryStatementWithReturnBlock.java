/*
 * A transaction block that runs one fixed SQL query as a plain statement; whatever the subclass's
 * consume returns from the result set becomes the block's result.
 */
package com.qualara.util.dao.transaction;

import java.sql.Connection;
import java.sql.ResultSet;

public abstract class QueryStatementWithReturnBlock<T> extends TransactionBlockWithReturn<T> implements IResultSetConsumerWithReturn<T> {
	
	private String sqlStatement;
	
	public QueryStatementWithReturnBlock(String sql){
		sqlStatement = sql;
	}
	
	public abstract T consume(ResultSet rSet) throws Exception;
	
	protected T execute(Connection conn) throws Exception {
		return executeQueryStatement(sqlStatement, this);
	}
}
