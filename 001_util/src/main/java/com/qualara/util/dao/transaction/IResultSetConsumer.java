package com.qualara.util.dao.transaction;

import java.sql.ResultSet;

/**
 * Reads the rows a query returns.
 */
public interface IResultSetConsumer {
	public void consume(ResultSet rSet) throws Exception;
}
