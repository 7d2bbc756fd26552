package com.qualara.util.dao.transaction;

import com.qualara.util.Copyright;
import com.qualara.util.dao.IConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * Default Implentation of ITransactionController<br><br>
 * 
 * It will manage the connection's transaction by following rules:<br>
 * 
 * <ul>
 * <li> Connection created in executeInNewTransaction will always be new in current thread and<br>
 * start with autoCommit disabled
 * 
 * <li> Connections created in executeSupportTransaction:
 * <ul>
 * <li> If a TransactionBlock is executing in current TransactionController, current transaction's
 * connection will be put into TransactionBlock and its autoCommit setting will be applied.
 * <li> If no TransactionBlock is executing in current TransactionController, Connection created<br>
 * from configured ConnectionProvider will be put into TransactionBlock.
 * </ul>
 * 
 * <li> Connections created in executeRequireTransaction:
 * <ul>
 * <li> If a TransactionBlock is executing in current TransactionController, current TransactionBlock<br>
 * will join current transaction with its current nested level as part of it
 * <li> If no TransactionBlock is executing in current TransactionController, a new transaction will<br>
 * be created to execute current TransactionBlock and close it
 * </ul>
 * </ul><br>
 * 
 * <b>What is AutoCommit:</b><br>
 * While doing operations, the autoCommit setting can be used as an indicate about a work is done<br>
 * , and the updated data can be seen from other connections, or cleared for current connection.<br>
 * 
 * <b>What is Transaction:</b><br>
 * While doing operations, a transaction means a work is leaving intermediate state and entering<br>
 * a final state. Throwing an exception from a block rolls back the new transaction.<br>
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class TransactionController
	implements ITransactionController
{
	private static Logger log = Logger.getLogger(TransactionController.class);
	
	private IConnectionProvider connectionProvider;
	/**
	 * One stack of open connections per thread, so threads sharing this controller never join each
	 * other's transactions. The top entry is the one nested blocks join.
	 */
	private ThreadLocal<Stack<Connection>> connectionThreadLocal;
	private ISqlHelper sqlHelper;
	
	/**
	 * Construct a TransactionController with a user customized connection provider
	 * @param provider
	 * the connection provider, cannot accept a null value
	 * @throws IllegalArgumentException
	 * if provider is null
	 */
	public TransactionController(IConnectionProvider provider)
	{
		if (provider == null)
		{
			throw new IllegalArgumentException("IConnectionProvider cannot be null");
		}
		
		if (log.isDebugEnabled())
		{
			log.debug("Creating Transaction Controller with connection provider: " + provider.toString());
		}
		
		this.connectionProvider = provider;
		this.connectionThreadLocal = new ThreadLocal<Stack<Connection>>();
		this.sqlHelper = new SqlHelper(this);
	}

	/**
	 * Unlike the public constructor, this one does no null check on the provider.
	 */
	TransactionController(IConnectionProvider provider, ISqlHelper helper)
	{
		this.connectionProvider = provider;
		this.connectionThreadLocal = new ThreadLocal<Stack<Connection>>();
		this.sqlHelper = helper;
	}
	
	//+++++++++++++++++++++++++++++ Implemented Methods
	
	@Override
	public void executeInNewTransaction(ITransactionBlock block) throws Exception
	{
		log.debug("[executeInNewTransaction] start");
		if (log.isDebugEnabled())
		{
			showCurrentStackTrace();
		}
		
		// This connection is pushed onto the thread's stack, so any nested Require or Support call
		// made inside the block finds it on top and joins this transaction.
		Connection conn = this.getConnectionWithNewTransaction();
		if (log.isDebugEnabled())
		{
			log.debug("[executeInNewTransaction] Got a connection:" + conn.toString());
		}

		try
		{
			// The block gets a wrapper that refuses close, commit and rollback, so only this
			// method ends the transaction.
			block.execute(new ControllerControlledConnection(conn), this.sqlHelper);
			
			// Block execute successful, commit the transaction
			conn.commit();
			log.debug("[executeInNewTransaction] is successful, commit it");
		}
		catch (Exception e)
		{
			// failed, rollback the transaction and let problem to upper layer
			conn.rollback();
			log.debug("[executeInNewTransaction] is failed, rollback", e);

			throw e;
		}
		catch ( Throwable t )
		{
			// An Error rolls the transaction back as well, and reaches the caller
			t.printStackTrace();
			conn.rollback();
			throw t;
		}
		finally
		{
			// Closing pops this connection from the thread's stack. It must run on every path, or
			// later calls on this thread would still see it on top and try to join it.
			conn.close();
			log.debug("[executeInNewTransaction] finished, connection closed");
		}
	}

	@Override
	public void executeRequireTransaction(ITransactionBlock block) throws Exception
	{
		log.debug("[executeRequireTransaction] start");
		if (log.isDebugEnabled())
		{
			showCurrentStackTrace();
		}
		
		// Null when the stack is empty or the top connection has autoCommit on. A Support
		// connection is therefore never joined as a transaction; a new one is opened instead.
		Connection conn = this.getConnectionOfCurrentTransaction();

		try
		{
			if (conn == null)
			{
				// run it in a new Transaction
				log.debug("[executeRequireTransaction] didn't get a connection, run in new transaction");
				this.executeInNewTransaction(block);
			}
			else
			{
				if (log.isDebugEnabled())
				{
					log.debug("[executeRequireTransaction] Got a connection, join it:" + conn.toString());
				}

				// run it in current transaction
				try
				{
					// No commit or rollback happens here. The executeInNewTransaction call that
					// opened conn decides the outcome by whether an exception reaches it.
					block.execute(new ControllerControlledConnection(conn), this.sqlHelper);
				}
				catch (Exception e)
				{
					log.debug("[executeRequireTransaction] is failed, leave transaction to parent controller", e);

					// failed, let parent transactionController handle it
					throw e;
				}
			}
		}
		finally
		{
			log.debug("[executeRequireTransaction] finished");
		}
	}

	@Override
	public void executeSupportTransaction(ITransactionBlock block) throws Exception
	{
		log.debug("[executeSupportTransaction] start");
		if (log.isDebugEnabled())
		{
			showCurrentStackTrace();
		}
		
		// Joins whatever connection is on top, whether or not it has a transaction.
		Connection conn = this.getCurrentConnection();
		
		try
		{
			if (conn == null)
			{
				// run it without a transaction
				conn = this.getConnectionWithoutTransaction();
				log.debug("[executeSupportTransaction] didn't get a connection, not transaction");
				
				try
				{
					block.execute(new ControllerControlledConnection(conn), this.sqlHelper);
				}
				finally
				{
					conn.close();
					log.debug("[executeSupportTransaction] is failed, no transaction");
				}
			}
			else
			{
				if (log.isDebugEnabled())
				{
					log.debug("[executeSupportTransaction] Got a connection, join it:" + conn.toString());
				}
				
				try
				{
					block.execute(new ControllerControlledConnection(conn), this.sqlHelper);
				}
				catch (Exception e)
				{
					log.debug("[executeSupportTransaction] is failed, leave transaction to parent controller", e);

					// failed, treated as failed in parent transaction controller
					throw e;
				}
			}
		}
		finally
		{
			log.debug("[executeSupportTransaction] finished");
		}
	}

	@Override
	public <T> T executeInNewTransaction(ITransactionBlockWithReturn<T> block) throws Exception
	{
		// The adapter holds the block's result, which is read only after the call returns
		// normally.
		TransactionBlockAdapter<T> blockAdapter = new TransactionBlockAdapter<T>(block);
		this.executeInNewTransaction(blockAdapter);
		
		return blockAdapter.getReturnValue();
	}

	@Override
	public <T> T executeRequireTransaction(ITransactionBlockWithReturn<T> block) throws Exception
	{
		TransactionBlockAdapter<T> blockAdapter = new TransactionBlockAdapter<T>(block);
		this.executeRequireTransaction(blockAdapter);
		
		return blockAdapter.getReturnValue();
	}

	@Override
	public <T> T executeSupportTransaction(ITransactionBlockWithReturn<T> block) throws Exception
	{
		TransactionBlockAdapter<T> blockAdapter = new TransactionBlockAdapter<T>(block);
		this.executeSupportTransaction(blockAdapter);
		
		return blockAdapter.getReturnValue();
	}
	
	//+++++++++++++++++++++++++++++ Helper Methods
	
	/**
	 * Fetch a new Connection from connectionProvider without changing its autoCommit setting.<br>
	 * <br>
	 * When close the connection, it will remove it from connectionStack<br>  
	 * <br>
	 * @return a new connection as supplied by the connection provider
	 * @throws SQLException when connection occurs error
	 */
	@SuppressWarnings("resource")
	Connection getConnectionWithoutTransaction() throws SQLException
	{
		Connection conn = connectionProvider.getConnection();
		// A null from the provider fails before anything is pushed, so the stack stays unchanged.
		if ( conn == null )
		{
			log.error("Connection provider supply a null connection");
			throw new RuntimeException("Connection Provider return a null connection");
		}
		else
		{
			Stack<Connection> connStack = this.getCurrentConnectionContext();
			log.debug("fetch a new connection, add it into stack");
			return new InStackedConnection(conn, connStack);
		}
	}
	
	/**
	 * Fetch a new Connection from connectionProvider with autoCommit = false.<br>
	 * <br>
	 * @return a new connection start a new transaction
	 * @throws SQLException when connection occurs error
	 */
	Connection getConnectionWithNewTransaction() throws SQLException
	{
		Connection conn = this.getConnectionWithoutTransaction(); 
		// autoCommit false is the only mark of a transaction. getConnectionOfCurrentTransaction
		// checks this flag on the top connection to decide whether to join.
		try
		{
			conn.setAutoCommit(false);
		}
		catch (SQLException e)
		{
			// Closing takes the connection off the thread's stack again.
			conn.close();
			throw e;
		}

		log.debug("set connection transaction flag");
		return conn;
	}
	
	/**
	 * Get the current Transaction's Connection 
	 * @return
	 * Connection of current Transaction or null if no transaction is active
	 * @throws SQLException
	 */
	Connection getConnectionOfCurrentTransaction() throws SQLException
	{
		Connection conn = this.getCurrentConnection();
		
		// autoCommit true marks a Support-mode connection that has no transaction to join.
		return (conn == null || conn.getAutoCommit() == true)? null : conn;
	}
	
	public Connection getCurrentConnection()
	{
		Stack<Connection> connStack = this.getCurrentConnectionContext();
		if ( ! connStack.isEmpty() )
		{
			return connStack.peek();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Debug only. Any failure is logged and swallowed so logging cannot change the outcome of the
	 * block.
	 */
	private void showCurrentStackTrace()
	{
		try
		{
			Stack<Connection> connStack = this.getCurrentConnectionContext();
			log.debug("	Connections in stack: " + connStack.size());
			
			if (!connStack.isEmpty())
			{
				Connection conn = connStack.peek();
				log.debug("The last connection is:" + conn.toString());
				if (conn instanceof ProxiedConnection)
				{
					log.debug("The last original connection is:" + ((ProxiedConnection)conn).getProxiedConnection());
				}
			}
		}
		catch (Throwable t)
		{
			// debug logging must not interrupt the transaction flow
			log.warn("Cannot log ConnectionStack Trace Info", t);
		}
	}
	
	/**
	 * Creates the thread's stack on first use and keeps it in the ThreadLocal from then on, even
	 * when it is empty.
	 */
	Stack<Connection> getCurrentConnectionContext() 
	{
		Stack<Connection> stack = this.connectionThreadLocal.get();
		if ( stack == null )
		{
			stack = new Stack<Connection>();
			this.connectionThreadLocal.set(stack);
		}
		
		return stack;
	}

	//+++++++++++++++++++++++++++++ Inner Class
	
	/**
	 * A proxied Connection which will put all Connection created by getConnectionWithoutTransaction into the stack,<br>
	 * and remove the connection from the stack in close()<br>
	 */
	static class InStackedConnection
		extends ProxiedConnection
	{
		private Stack<Connection> connectionStack;

		InStackedConnection(Connection connection, Stack<Connection> stack)
		{
			super(connection);

			this.connectionStack = stack;
			// The wrapper is pushed, not the raw connection. The check skips the push when the raw
			// connection is already the top entry.
			if ( stack.isEmpty() ||  stack.peek() != connection )
			{
				stack.push(this);
			}
		}
		
		@Override
		public void close() throws SQLException
		{
			// The pop assumes this wrapper is the top entry, so stacked connections must be closed
			// in the reverse of their opening order.
			this.connectionStack.pop();
			this.getProxiedConnection().close();
		}
	}
	
	/**
	 * Make sure the connection is controlled by TransactionController<br>
	 * <br>
	 * Connection Owner shouldn't close it inside a TransactionBlock or change<br>
	 * its [autoCommit|commit|rollback] according to current transaction's setting.<br> 
	 * That will cause problem cannot be traced.<br>
	 */
	static class ControllerControlledConnection
		extends ProxiedConnection
	{

		ControllerControlledConnection(Connection conn)
		{
			super(conn);
		}
		
		/**
		 * Unwraps one level, so every call goes to the raw connection and never through
		 * InStackedConnection's close, which pops the stack.
		 */
		@Override
		protected Connection getProxiedConnection() 
		{
			Connection conn = super.getProxiedConnection();
			if ( conn instanceof ProxiedConnection )
			{
				return ((ProxiedConnection)conn).getProxiedConnection();
			}
			return conn;
		}
		
		/**
		 * Close and all transaction control belong to the controller. A block signals failure by
		 * throwing, and the outer executeInNewTransaction commits or rolls back.
		 */
		@Override
		public void close() throws SQLException
		{
			throw new SQLException("TransactionController controled connection cannot be closed");
		}

		@Override
		public void setAutoCommit(boolean autoCommit) throws SQLException
		{
			throw new SQLException("TransactionController controled connection cannot setAutoCommit");
		}

		@Override
		public void commit() throws SQLException
		{
			throw new SQLException("TransactionController controled connection cannot commit, transaction will be commited automaticlly if no exception happened");
		}

		@Override
		public void rollback() throws SQLException
		{
			throw new SQLException("TransactionController controled connection cannot rollback, throw a excepion instead");
		}

		@Override
		public Savepoint setSavepoint() throws SQLException
		{
			throw new SQLException("TransactionController controled connection cannot setSavepoint");
		}

		@Override
		public Savepoint setSavepoint(String name) throws SQLException
		{
			throw new SQLException("TransactionController controled connection cannot setSavepoint");
		}

		@Override
		public void rollback(Savepoint savepoint) throws SQLException
		{
			throw new SQLException("TransactionController controled connection cannot rollback, throw a excepion instead");
		}

		@Override
		public void releaseSavepoint(Savepoint savepoint) throws SQLException
		{
			throw new SQLException("TransactionController controled connection cannot releaseSavepoint");
		}
		
	}
}
