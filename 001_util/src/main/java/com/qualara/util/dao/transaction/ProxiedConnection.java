/*
 * Wraps a JDBC Connection and forwards every Connection call to it unchanged, with the same
 * arguments, returning its result and letting its exceptions pass through. Apart from the one
 * wrapped reference it keeps no state, so transaction mode, isolation, savepoints, warnings and
 * closing all behave exactly as on the wrapped connection. The class is package-private and not
 * final, so a subclass in this package can override chosen calls while the others keep forwarding.
 */
package com.qualara.util.dao.transaction;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

class ProxiedConnection implements Connection{

	/**
	 * Read by every method on each call; nothing in this class reassigns it after construction.
	 */
	private Connection proxiedConnection;
	
	/**
	 * Only code in this package can create a wrapper; the given connection is stored as is, with
	 * no check.
	 */
	ProxiedConnection(Connection conn){
		proxiedConnection = conn;
	}

	/**
	 * Gives subclasses the wrapped connection directly, so they can reach it even for calls they
	 * override.
	 */
	protected Connection getProxiedConnection(){
		return proxiedConnection;
	}

	/**
	 * The statement comes from the wrapped connection and is returned unwrapped, so anything run
	 * on it goes straight to the wrapped connection.
	 */
	public Statement createStatement() throws SQLException {
	return proxiedConnection.createStatement();
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
	return proxiedConnection.prepareStatement(sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
	return proxiedConnection.prepareCall(sql);
	}

	public String nativeSQL(String sql) throws SQLException {
	return proxiedConnection.nativeSQL(sql);
	}

	/**
	 * Changes the wrapped connection's auto-commit mode, which governs every statement created
	 * through this wrapper as well.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
	proxiedConnection.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() throws SQLException {
	return proxiedConnection.getAutoCommit();
	}

	/**
	 * commit and rollback act on the wrapped connection's current transaction; the wrapper records
	 * nothing, so it cannot tell later whether either was called.
	 */
	public void commit() throws SQLException {
	proxiedConnection.commit();
	}

	public void rollback() throws SQLException {
	proxiedConnection.rollback();
	}

	/**
	 * Closes the wrapped connection itself, not only this wrapper; isClosed below simply asks the
	 * wrapped connection.
	 */
	public void close() throws SQLException {
	proxiedConnection.close();
	}

	public boolean isClosed() throws SQLException {
	return proxiedConnection.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
	return proxiedConnection.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
	proxiedConnection.setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException {
	return proxiedConnection.isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException {
	proxiedConnection.setCatalog(catalog);
	}

	public String getCatalog() throws SQLException {
	return proxiedConnection.getCatalog();
	}

	/**
	 * Level constants such as Connection.TRANSACTION_READ_COMMITTED pass through untouched; the
	 * driver decides whether a level is supported.
	 */
	public void setTransactionIsolation(int level) throws SQLException {
	proxiedConnection.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException {
	return proxiedConnection.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
	return proxiedConnection.getWarnings();
	}

	public void clearWarnings() throws SQLException {
	proxiedConnection.clearWarnings();
	}

	public Statement createStatement(int resultSetType,
			int resultSetConcurrency) throws SQLException {
	return proxiedConnection.createStatement(resultSetType,
			resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
	return proxiedConnection.prepareStatement(sql, resultSetType,
			resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
	return proxiedConnection.prepareCall(sql, resultSetType,
			resultSetConcurrency);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
	return proxiedConnection.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
	proxiedConnection.setTypeMap(map);
	}

	public void setHoldability(int holdability) throws SQLException {
	proxiedConnection.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException {
	return proxiedConnection.getHoldability();
	}

	/**
	 * The Savepoint is created by the wrapped connection, and rollback(Savepoint) and
	 * releaseSavepoint below hand it back to that same connection.
	 */
	public Savepoint setSavepoint() throws SQLException {
	return proxiedConnection.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
	return proxiedConnection.setSavepoint(name);
	}

	public void rollback(Savepoint savepoint) throws SQLException {
	proxiedConnection.rollback(savepoint);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
	proxiedConnection.releaseSavepoint(savepoint);
	}

	public Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
	throws SQLException {
	return proxiedConnection.createStatement(resultSetType,
			resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
	throws SQLException {
	return proxiedConnection.prepareStatement(sql, resultSetType,
			resultSetConcurrency, resultSetHoldability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
	throws SQLException {
	return proxiedConnection.prepareCall(sql, resultSetType,
			resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
	throws SQLException {
	return proxiedConnection.prepareStatement(sql, autoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
	throws SQLException {
	return proxiedConnection.prepareStatement(sql, columnIndexes);
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames)
	throws SQLException {
	return proxiedConnection.prepareStatement(sql, columnNames);
	}

	public Clob createClob() throws SQLException {
	return proxiedConnection.createClob();
	}

	public Blob createBlob() throws SQLException {
	return proxiedConnection.createBlob();
	}

	public NClob createNClob() throws SQLException {
	return proxiedConnection.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
	return proxiedConnection.createSQLXML();
	}

	/**
	 * Per the Connection contract, timeout is in seconds, 0 means no limit, and a negative value
	 * makes the driver throw SQLException.
	 */
	public boolean isValid(int timeout) throws SQLException {
	return proxiedConnection.isValid(timeout);
	}

	/**
	 * Declares the narrower SQLClientInfoException, as the Connection interface does for this
	 * method.
	 */
	public void setClientInfo(String name, String value)
	throws SQLClientInfoException {
	proxiedConnection.setClientInfo(name, value);
	}

	public void setClientInfo(Properties properties)
	throws SQLClientInfoException {
	proxiedConnection.setClientInfo(properties);
	}

	public String getClientInfo(String name) throws SQLException {
	return proxiedConnection.getClientInfo(name);
	}

	public Properties getClientInfo() throws SQLException {
	return proxiedConnection.getClientInfo();
	}

	public Array createArrayOf(String typeName, Object[] elements)
	throws SQLException {
	return proxiedConnection.createArrayOf(typeName, elements);
	}

	public Struct createStruct(String typeName, Object[] attributes)
	throws SQLException {
	return proxiedConnection.createStruct(typeName, attributes);
	}

	/**
	 * Forwarded like the rest; whether schema, abort and network-timeout calls work depends wholly
	 * on the driver behind the wrapped connection.
	 */
	public void setSchema(String schema) throws SQLException {
	proxiedConnection.setSchema(schema);
	}

	public String getSchema() throws SQLException {
	return proxiedConnection.getSchema();
	}

	public void abort(Executor executor) throws SQLException {
	proxiedConnection.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds)
	throws SQLException {
	proxiedConnection.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
	return proxiedConnection.getNetworkTimeout();
	}

	/**
	 * unwrap and isWrapperFor are answered by the wrapped connection alone, so they describe what
	 * it wraps, and unwrap never yields this wrapper object.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
	return proxiedConnection.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
	return proxiedConnection.isWrapperFor(iface);
	}
	
}
