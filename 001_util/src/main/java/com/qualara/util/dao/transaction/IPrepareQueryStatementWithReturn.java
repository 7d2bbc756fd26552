/*
 * One object binds a prepared query's parameters and reads its rows, returning a value from
 * consume.
 */
package com.qualara.util.dao.transaction;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public interface IPrepareQueryStatementWithReturn<T> extends IPrepareStatement, IResultSetConsumerWithReturn<T>{
	public void prepare(PreparedStatement pStmt) throws Exception;
	public T consume(ResultSet rSet) throws Exception;
}
