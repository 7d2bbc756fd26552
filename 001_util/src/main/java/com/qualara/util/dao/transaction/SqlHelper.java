/*
 * Runs SQL on the connection the transaction controller currently holds and refuses to run when it
 * holds none. Each method creates one statement, lets caller callbacks bind parameters or read
 * rows, and closes the statement and any result set in finally blocks, so they are released even
 * when a callback throws. Value-returning queries reuse the void query methods through an adapter.
 * The connection itself is never committed, rolled back or closed here.
 */
package com.qualara.util.dao.transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlHelper implements ISqlHelper {

	private ITransactionController transController;
	
	public SqlHelper(ITransactionController controller){
		transController = controller;
	}
	
	/**
	 * A null current connection, as outside any transaction block, becomes a RuntimeException
	 * naming the three controller methods before any statement is created.
	 */
	Connection getConnection(){
		Connection conn = transController.getCurrentConnection();
		if (conn == null){
			throw new RuntimeException("Must run this method within ITransactionController.executeInNewTransaction, " +
					"ITransactionController.executeRequireTransaction or " +
					"ITransactionController.executeSupportTransaction");
		}
		
		return conn;
	}
	
	public int executeUpdateStatement(String sql) throws SQLException {
		Connection conn = getConnection();
		
		Statement stmt = conn.createStatement();
		
		try{
			return stmt.executeUpdate(sql);
		} finally{
			stmt.close();
		}
	}

	public int executeUpdatePreparedStatement(String sql, IPrepareStatement prepareCallback) throws Exception {
		Connection conn = getConnection();
		
		PreparedStatement pStmt = conn.prepareStatement(sql);
		
		try{
			prepareCallback.prepare(pStmt);
			return pStmt.executeUpdate();
		} finally{
			pStmt.close();
		}
	}
	
	/**
	 * Parameters are cleared before each element so values bound for one row cannot carry into the
	 * next; with empty data, executeBatch is still called with nothing added.
	 */
	public <T> int[] executeUpdatePreparedStatementBatch(String sql, Iterable<T> data, IPrepareStatementBatch<T> prepareCallback) throws Exception {
		Connection conn = getConnection();
		PreparedStatement pStmt = conn.prepareStatement(sql);
		
		try{
			for (T d: data){
				pStmt.clearParameters();
				prepareCallback.prepare(pStmt, d);
				pStmt.addBatch();
			}
			return pStmt.executeBatch();
		} finally {
			pStmt.close();
		}
	}
	
	public void executeQueryStatement(String sql, IResultSetConsumer consumer) throws Exception {
		Connection conn = getConnection();
		
		Statement stmt = conn.createStatement();
		
		try{
			processResultSet(stmt.executeQuery(sql), consumer);
		} finally{
			stmt.close();
		}
	}
	
	public void executeQueryPreparedStatement(String sql, IPrepareStatement prepareCallback, IResultSetConsumer consumer) throws Exception{
		Connection conn = getConnection();
		
		PreparedStatement pStmt = conn.prepareStatement(sql);
		
		try{
			prepareCallback.prepare(pStmt);
			processResultSet(pStmt.executeQuery(), consumer);
		} finally{
			pStmt.close();
		}
	}
	
	/**
	 * Wraps the returning consumer so the void overload does the statement and result-set
	 * handling, then hands back whatever consume returned.
	 */
	public <T> T executeQueryStatement(String sql, IResultSetConsumerWithReturn<T> consumer) throws Exception {
		ResultSetConsumerAdapter<T> consumerAdapter = new ResultSetConsumerAdapter<T>(consumer);
		executeQueryStatement(sql, consumerAdapter);		
		
		return consumerAdapter.getResult();
	}
	
	public <T> T executeQueryPreparedStatement(String sql, IPrepareStatement prepareCallback, IResultSetConsumerWithReturn<T> consumer) throws Exception {
		ResultSetConsumerAdapter<T> consumerAdapter = new ResultSetConsumerAdapter<T>(consumer);
		executeQueryPreparedStatement(sql, prepareCallback, consumerAdapter);		
		
		return consumerAdapter.getResult();
	}
	
	/**
	 * The result set is closed even if consume throws; the statement is closed afterwards by the
	 * caller's own finally.
	 */
	private void processResultSet(ResultSet rSet, IResultSetConsumer consumer) throws Exception{
		try {
			consumer.consume(rSet);
		} finally {
			rSet.close();
		}
	}
	
	/**
	 * Each instance serves one query call: consume stores the value and getResult reads it back
	 * after the void query method returns.
	 */
	class ResultSetConsumerAdapter<T> implements IResultSetConsumer {
		
		private IResultSetConsumerWithReturn<T> consumer;
		private T result;
		
		public ResultSetConsumerAdapter(IResultSetConsumerWithReturn<T> consumer){
			this.consumer = consumer;
		}
		
		public void consume(ResultSet rSet) throws Exception {
			result = consumer.consume(rSet);
		}
		
		public T getResult(){
			return result;
		}
	}
}
