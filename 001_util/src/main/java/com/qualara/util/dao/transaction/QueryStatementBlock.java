/*
 * A transaction block that runs one fixed SQL query as a plain statement and passes its result set
 * to the subclass's consume.
 */
package com.qualara.util.dao.transaction;

import java.sql.Connection;
import java.sql.ResultSet;

public abstract class QueryStatementBlock extends TransactionBlock implements IResultSetConsumer {
	
	private String sqlStatement;
	
	public QueryStatementBlock(String sql){
		sqlStatement = sql;
	}
	
	public abstract void consume(ResultSet rSet) throws Exception;
	
	protected void execute(Connection conn) throws Exception {
		executeQueryStatement(sqlStatement, this);
	}
}
