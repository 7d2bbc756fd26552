/*
 * Tests TransactionController's three modes on an H2 database. executeInNewTransaction opens a
 * connection with auto-commit off, commits when the block returns and rolls back when it throws;
 * executeRequireTransaction joins an open transaction or else opens one; executeSupportTransaction
 * joins an open one or else runs in auto-commit. After each test the controller must hold no
 * current connection, its connection context stack must be empty, and every connection handed out
 * must be closed. A last test checks that the connection given to a block refuses every
 * transaction-control call.
 */
package com.qualara.util.dao.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.qualara.util.dao.IConnectionProvider;

public class TransactionControllerTest
{
    private H2Provider provider;
    private TransactionController controller;

    @Before
    public void setUp() throws SQLException
    {
        provider = new H2Provider();
        controller = new TransactionController(provider);
    }

    /**
     * Runs after each test, so any path that leaks a connection or leaves a context entry fails
     * the test that took it.
     */
    @After
    public void everyCallLeavesNoConnectionBehind() throws SQLException
    {
        assertNull(controller.getCurrentConnection());
        assertTrue(controller.getCurrentConnectionContext().isEmpty());
        assertTrue(provider.allClosed());
    }

    /** Inserts a name; throws afterwards when told to. */
    private static TransactionBlock insert(final String name, final Exception failure)
    {
        // The row goes in before failure is thrown, so the table afterwards shows whether the
        // controller rolled the insert back; only NAME is set, leaving QTY null.
        return new TransactionBlock()
        {
            protected void execute(Connection conn) throws Exception
            {
                executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('" + name + "')");
                if (failure != null)
                {
                    throw failure;
                }
            }
        };
    }

    @Test
    public void readmeExample() throws Exception
    {
        // This local controller hides the field, so the after-test checks inspect the unused
        // fixture controller, not this one.
        TransactionController controller = new TransactionController(new IConnectionProvider()
        {
            public Connection getConnection() throws SQLException
            {
                // A named database with DB_CLOSE_DELAY=-1 keeps the table between the two calls,
                // each of which gets a new connection.
                return DriverManager.getConnection("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1");
            }
        });

        controller.executeInNewTransaction(new TransactionBlock()
        {
            protected void execute(Connection conn) throws Exception
            {
                executeUpdateStatement("CREATE TABLE ITEM (NAME VARCHAR(20))");
                executeUpdateStatement("INSERT INTO ITEM VALUES ('first')");
            }
        });   // committed here; an exception from the block rolls it back

        // The query block's value becomes the value of the call.
        String name = controller.executeInNewTransaction(new QueryStatementWithReturnBlock<String>("SELECT NAME FROM ITEM")
        {
            public String consume(ResultSet rSet) throws Exception
            {
                rSet.next();
                return rSet.getString(1);
            }
        });

        assertEquals("first", name);
    }

    @Test
    public void newTransactionCommitsWhenTheBlockReturns() throws Exception
    {
        controller.executeInNewTransaction(new TransactionBlock()
        {
            protected void execute(Connection conn) throws Exception
            {
                // The controller has turned auto-commit off before the block runs.
                assertFalse(conn.getAutoCommit());
                executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('kept')");
                // Inside the block the insert is still pending, so another connection sees an
                // empty table.
                assertEquals(Collections.emptyList(), provider.names());
            }
        });

        assertEquals(Arrays.asList("kept"), provider.names());
    }

    @Test
    public void newTransactionRollsBackWhenTheBlockThrows() throws Exception
    {
        Exception failure = new IllegalStateException("block failed");
        try
        {
            controller.executeInNewTransaction(insert("lost", failure));
            fail();
        }
        catch (IllegalStateException e)
        {
            // The block's own exception reaches the caller as the same object, not wrapped, and
            // the insert is rolled back.
            assertSame(failure, e);
        }
        assertEquals(Collections.emptyList(), provider.names());
    }

    @Test
    public void anErrorFromTheBlockRollsBackAndReachesTheCaller() throws Exception
    {
        final Error failure = new AssertionError("block failed");
        try
        {
            // Uses the interface form, which receives the helper as a parameter, and throws an
            // Error rather than an Exception; the row is still rolled back and the same Error
            // reaches the caller.
            controller.executeInNewTransaction(new ITransactionBlockWithReturn<String>()
            {
                public String execute(Connection connection, ISqlHelper sqlHelper) throws Exception
                {
                    sqlHelper.executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('lost')");
                    throw failure;
                }
            });
            fail();
        }
        catch (Error e)
        {
            assertSame(failure, e);
        }
        assertEquals(Collections.emptyList(), provider.names());
    }

    @Test
    public void aConnectionThatCannotStartATransactionIsClosedAndLeavesTheStack() throws Exception
    {
        // The provider hands over a connection it has already closed, so starting the transaction
        // throws SQLException before the block runs.
        TransactionController refused = new TransactionController(new IConnectionProvider()
        {
            public Connection getConnection() throws SQLException
            {
                // a closed connection refuses setAutoCommit
                Connection connection = provider.getConnection();
                connection.close();
                return connection;
            }
        });
        try
        {
            refused.executeInNewTransaction(insert("never", null));
            fail();
        }
        catch (SQLException expected)
        {
        }
        // Checked here because the after-test checks look at the fixture controller: even a failed
        // start leaves no current connection on this one.
        assertNull(refused.getCurrentConnection());
    }

    @Test
    public void requireJoinsTheOpenTransactionAndItsFailureRollsBackTheOuterWork() throws Exception
    {
        try
        {
            // The inner require block joins the outer transaction; its SQLException passes through
            // the outer block, which then rolls back both inserts.
            controller.executeInNewTransaction(new TransactionBlock()
            {
                protected void execute(Connection conn) throws Exception
                {
                    executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('outer')");
                    // Read inside the outer block, where the current connection is the outer
                    // block's.
                    final Connection outer = controller.getCurrentConnection();
                    controller.executeRequireTransaction(new TransactionBlock()
                    {
                        protected void execute(Connection conn) throws Exception
                        {
                            assertSame(outer, controller.getCurrentConnection());
                            executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('inner')");
                            throw new SQLException("inner failed");
                        }
                    });
                }
            });
            fail();
        }
        catch (SQLException e)
        {
            assertEquals("inner failed", e.getMessage());
        }
        // Only one connection was opened, so the inner block did not get its own.
        assertEquals(1, provider.opened.size());
        assertEquals(Collections.emptyList(), provider.names());
    }

    @Test
    public void requireOpensATransactionWhenNoneIsOpen() throws Exception
    {
        // With nothing open, require starts its own transaction with auto-commit off and commits
        // the row on return.
        controller.executeRequireTransaction(new TransactionBlock()
        {
            protected void execute(Connection conn) throws Exception
            {
                assertFalse(conn.getAutoCommit());
                executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('required')");
            }
        });
        assertEquals(Arrays.asList("required"), provider.names());

        try
        {
            // A failing require call of its own rolls back its row and leaves the first one.
            controller.executeRequireTransaction(insert("lost", new Exception("failed")));
            fail();
        }
        catch (Exception expected)
        {
        }
        assertEquals(Arrays.asList("required"), provider.names());
    }

    @Test
    public void supportRunsWithoutATransactionWhenNoneIsOpen() throws Exception
    {
        try
        {
            // With nothing open, support runs in auto-commit, so the insert is committed at once
            // and the later exception cannot undo it.
            controller.executeSupportTransaction(new TransactionBlock()
            {
                protected void execute(Connection conn) throws Exception
                {
                    assertTrue(conn.getAutoCommit());
                    executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('autocommitted')");
                    throw new Exception("failed after the insert");
                }
            });
            fail();
        }
        catch (Exception expected)
        {
        }
        assertEquals(Arrays.asList("autocommitted"), provider.names());
    }

    @Test
    public void supportJoinsTheOpenTransaction() throws Exception
    {
        try
        {
            // Support inside a new transaction uses the same connection with auto-commit off, so
            // when the outer block throws, the supported insert is rolled back too.
            controller.executeInNewTransaction(new TransactionBlock()
            {
                protected void execute(Connection conn) throws Exception
                {
                    final Connection outer = controller.getCurrentConnection();
                    controller.executeSupportTransaction(new TransactionBlock()
                    {
                        protected void execute(Connection conn) throws Exception
                        {
                            assertSame(outer, controller.getCurrentConnection());
                            assertFalse(conn.getAutoCommit());
                            executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('supported')");
                        }
                    });
                    throw new Exception("outer failed");
                }
            });
            fail();
        }
        catch (Exception expected)
        {
        }
        // One connection in all shows that support opened none of its own.
        assertEquals(1, provider.opened.size());
        assertEquals(Collections.emptyList(), provider.names());
    }

    @Test
    public void withReturnFormsHandBackTheBlocksValue() throws Exception
    {
        // One block used in all three modes: each call inserts one row, an update count of 1, and
        // 1 + 41 gives 42.
        ITransactionBlockWithReturn<Integer> answer = new ITransactionBlockWithReturn<Integer>()
        {
            public Integer execute(Connection connection, ISqlHelper sqlHelper) throws Exception
            {
                return sqlHelper.executeUpdateStatement("INSERT INTO ITEM (NAME) VALUES ('x')") + 41;
            }
        };

        assertEquals(Integer.valueOf(42), controller.executeInNewTransaction(answer));
        assertEquals(Integer.valueOf(42), controller.executeRequireTransaction(answer));
        assertEquals(Integer.valueOf(42), controller.executeSupportTransaction(answer));
        // All three rows stay, including the one from support, which ran in auto-commit.
        assertEquals(Arrays.asList("x", "x", "x"), provider.names());
    }

    @Test
    public void theBlocksConnectionRefusesTransactionControl() throws Exception
    {
        // Each transaction-control call on the block's connection must throw SQLException with the
        // controller's message, and the connection must stay open.
        controller.executeInNewTransaction(new TransactionBlock()
        {
            protected void execute(final Connection conn) throws Exception
            {
                // unwrap reaches the underlying connection, whose setSavepoint works, giving a
                // real savepoint to pass to the refused rollback and release calls.
                final Savepoint savepoint = conn.unwrap(Connection.class).setSavepoint();
                refused(conn::close);
                refused(conn::commit);
                refused(conn::rollback);
                refused(() -> conn.setAutoCommit(true));
                refused(conn::setSavepoint);
                refused(() -> conn.setSavepoint("name"));
                refused(() -> conn.rollback(savepoint));
                refused(() -> conn.releaseSavepoint(savepoint));
                // The refused close left the connection open, so the controller can still commit
                // it after the block.
                assertFalse(conn.isClosed());
            }
        });
    }

    /**
     * Allows method references that throw SQLException, such as conn::commit, to be passed to
     * refused.
     */
    private interface SqlCall
    {
        void call() throws SQLException;
    }

    /**
     * Fails unless the call throws SQLException whose message starts with the controller's prefix;
     * the prefix here must match the controller's text character for character.
     */
    private static void refused(SqlCall sqlCall)
    {
        try
        {
            sqlCall.call();
            fail();
        }
        catch (SQLException expected)
        {
            assertTrue(expected.getMessage().startsWith("TransactionController controled connection cannot"));
        }
    }
}
