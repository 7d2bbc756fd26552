package com.qualara.util.dao.transaction;

import java.sql.PreparedStatement;

/**
 * Binds the parameters of a prepared statement for one element of a batch.
 */
public interface IPrepareStatementBatch<T> {
	public void prepare(PreparedStatement pStmt, T element) throws Exception;
}
