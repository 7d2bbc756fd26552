/*
 * A transaction block that runs one parameterised query: a subclass binds parameters in prepare,
 * reads rows in consume, and the value consume returns becomes the block's result.
 */
package com.qualara.util.dao.transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public abstract class QueryPreparedStatementWithReturnBlock<T> extends TransactionBlockWithReturn<T> implements IPrepareQueryStatementWithReturn<T> {
	
	private String sqlStatement;
	
	public QueryPreparedStatementWithReturnBlock(String sql){
		sqlStatement = sql;
	}
	
	public abstract void prepare(PreparedStatement pStmt) throws Exception;
	public abstract T consume(ResultSet rSet) throws Exception;
	
	protected T execute(Connection conn) throws Exception {
		return executeQueryPreparedStatement(sqlStatement, this);
	}
}
