package com.qualara.util.dao.transaction;

import java.sql.PreparedStatement;

/**
 * Binds the parameters of a prepared statement before it runs.
 */
public interface IPrepareStatement {
	public void prepare(PreparedStatement pStmt) throws Exception;
}
