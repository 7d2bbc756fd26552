/*
 * Combines binding a prepared query's parameters and reading its rows in one object, returning
 * nothing.
 */
package com.qualara.util.dao.transaction;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public interface IPrepareQueryStatement extends IPrepareStatement, IResultSetConsumer{
	public void prepare(PreparedStatement pStmt) throws Exception;
	public void consume(ResultSet rSet) throws Exception;
}
