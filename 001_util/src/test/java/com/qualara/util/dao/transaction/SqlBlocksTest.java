/*
 * Tests the ready-made blocks that run one statement each through a TransactionController: query
 * blocks whose rows go to a consumer, their forms with a return value, the batch update block,
 * TransactionBlock's helper methods and TransactionBlockAdapter. Each test starts from a fresh
 * database holding apple 1, pear 2 and plum 3, inserted and committed by the setup. The last test
 * checks that a SqlHelper refuses to run when no block is running.
 */
package com.qualara.util.dao.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SqlBlocksTest
{
    private H2Provider provider;
    private TransactionController controller;

    /**
     * Runs before each test; a new H2Provider means a new database, so no test sees another's
     * changes.
     */
    @Before
    public void rows() throws Exception
    {
        provider = new H2Provider();
        controller = new TransactionController(provider);
        controller.executeInNewTransaction(new TransactionBlock()
        {
            protected void execute(Connection conn) throws Exception
            {
                assertEquals(1, executeUpdateStatement("INSERT INTO ITEM VALUES ('apple', 1)"));
                // One multi-row INSERT reports 2, so the helper hands back the driver's update
                // count.
                assertEquals(2, executeUpdateStatement("INSERT INTO ITEM VALUES ('pear', 2), ('plum', 3)"));
            }
        });
    }

    @Test
    public void queryBlocksReadTheRows() throws Exception
    {
        final List<String> names = new ArrayList<String>();
        // The block takes its SQL in the constructor and needs only the consume callback; the
        // controller supplies the connection.
        controller.executeInNewTransaction(new QueryStatementBlock("SELECT NAME FROM ITEM ORDER BY NAME")
        {
            public void consume(ResultSet rSet) throws Exception
            {
                while (rSet.next())
                {
                    names.add(rSet.getString(1));
                }
            }
        });
        assertEquals(Arrays.asList("apple", "pear", "plum"), names);

        final List<Integer> quantities = new ArrayList<Integer>();
        controller.executeInNewTransaction(new QueryPreparedStatementBlock("SELECT QTY FROM ITEM WHERE NAME LIKE ? ORDER BY QTY")
        {
            public void prepare(PreparedStatement pStmt) throws Exception
            {
                // Matches pear and plum, so ordering by QTY gives 2 then 3.
                pStmt.setString(1, "p%");
            }

            public void consume(ResultSet rSet) throws Exception
            {
                while (rSet.next())
                {
                    quantities.add(rSet.getInt(1));
                }
            }
        });
        assertEquals(Arrays.asList(2, 3), quantities);
    }

    @Test
    public void queryBlocksWithReturnHandBackTheConsumersValue() throws Exception
    {
        // The same block works under executeRequireTransaction, which opens a transaction of its
        // own when none is open, and the consumer's Integer becomes the call's result.
        int count = controller.executeRequireTransaction(new QueryStatementWithReturnBlock<Integer>("SELECT COUNT(*) FROM ITEM")
        {
            public Integer consume(ResultSet rSet) throws Exception
            {
                rSet.next();
                return rSet.getInt(1);
            }
        });
        assertEquals(3, count);

        // With no outer transaction, executeSupportTransaction runs the query without one and
        // still returns the consumer's value.
        String name = controller.executeSupportTransaction(new QueryPreparedStatementWithReturnBlock<String>("SELECT NAME FROM ITEM WHERE QTY = ?")
        {
            public void prepare(PreparedStatement pStmt) throws Exception
            {
                pStmt.setInt(1, 2);
            }

            public String consume(ResultSet rSet) throws Exception
            {
                // Null would mean no row has QTY 2; here pear matches.
                return rSet.next() ? rSet.getString(1) : null;
            }
        });
        assertEquals("pear", name);
    }

    @Test
    public void batchBlockReturnsTheSummedRowCount() throws Exception
    {
        // Three bound patterns: p% updates pear and plum (2 rows), none updates nothing (0), apple
        // updates one (1); the block returns the sum 2 + 0 + 1 = 3.
        int updated = controller.executeInNewTransaction(new UpdatePreparedStatementBatchBlock<String>(
            "UPDATE ITEM SET QTY = QTY + 10 WHERE NAME LIKE ?", Arrays.asList("p%", "none", "apple"))
        {
            public void prepare(PreparedStatement statement, String element) throws Exception
            {
                statement.setString(1, element);
            }
        });
        assertEquals(3, updated);

        // With empty data prepare is never called and the block returns 0.
        int empty = controller.executeInNewTransaction(new UpdatePreparedStatementBatchBlock<String>(
            "DELETE FROM ITEM WHERE NAME = ?", Collections.<String>emptyList())
        {
            public void prepare(PreparedStatement statement, String element) throws Exception
            {
                statement.setString(1, element);
            }
        });
        assertEquals(0, empty);
    }

    @Test
    public void transactionBlockUpdatesThroughTheHelper() throws Exception
    {
        controller.executeInNewTransaction(new TransactionBlock()
        {
            protected void execute(Connection conn) throws Exception
            {
                // QTY > 1 matches pear and plum, so 2 rows go and apple stays.
                int deleted = executeUpdatePreparedStatement("DELETE FROM ITEM WHERE QTY > ?", new IPrepareStatement()
                {
                    public void prepare(PreparedStatement pStmt) throws Exception
                    {
                        pStmt.setInt(1, 1);
                    }
                });
                assertEquals(2, deleted);
            }
        });
        // Read over another connection, so the delete was committed by the time
        // executeInNewTransaction returned.
        assertEquals(Arrays.asList("apple"), provider.names());
    }

    @Test
    public void adapterHandsOnTheValueOfABlockWithReturn() throws Exception
    {
        // The controller's own result is not used here; the block's value is read from the adapter
        // once the call returns.
        TransactionBlockAdapter<List<String>> adapter = new TransactionBlockAdapter<List<String>>(new TransactionBlockWithReturn<List<String>>()
        {
            protected List<String> execute(Connection connection) throws Exception
            {
                // QTY < 3 selects apple and pear, in name order.
                return executeQueryStatement("SELECT NAME FROM ITEM WHERE QTY < 3 ORDER BY NAME", new IResultSetConsumerWithReturn<List<String>>()
                {
                    public List<String> consume(ResultSet rSet) throws Exception
                    {
                        List<String> names = new ArrayList<String>();
                        while (rSet.next())
                        {
                            names.add(rSet.getString(1));
                        }
                        return names;
                    }
                });
            }
        });

        controller.executeInNewTransaction(adapter);
        assertEquals(Arrays.asList("apple", "pear"), adapter.getReturnValue());
    }

    @Test
    public void sqlHelperRefusesToRunOutsideABlock() throws Exception
    {
        try
        {
            // No block is running on the controller, so the helper throws a RuntimeException
            // instead of executing.
            new SqlHelper(controller).executeUpdateStatement("DELETE FROM ITEM");
            fail();
        }
        catch (RuntimeException expected)
        {
        }
        // All three rows remain, so the DELETE never ran.
        assertEquals(3, provider.names().size());
    }
}
