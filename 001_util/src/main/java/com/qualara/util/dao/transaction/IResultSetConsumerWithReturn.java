package com.qualara.util.dao.transaction;

import java.sql.ResultSet;

/**
 * Reads the rows a query returns and hands back a value of type T.
 */
public interface IResultSetConsumerWithReturn<T> {
	public T consume(ResultSet rSet) throws Exception;
}
