package com.qualara.util.dao.transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * A standard TransactionBlock to execute an update which needs to be prepared,
 * using a prepared statement batch.
 * 
 * Please specify the prepare method to prepare a preparedStatement's parameter
 * with a row of data.
 * 
 * @param <T>
 * data's type
 */
public abstract class UpdatePreparedStatementBatchBlock<T> 
	extends TransactionBlockWithReturn<Integer>
    implements IPrepareStatementBatch<T>
{
    private String sqlStatement;
    private Iterable<T> data;
    
    /**
     * Construct a transaction block to run an update which needs 
     * to be prepared for each row.
     * 
     * @param sql
     * sql statement needs to be prepared
     * @param data
     * data to be added in
     */
    public UpdatePreparedStatementBatchBlock(String sql, Iterable<T> data)
    {
        this.sqlStatement = sql;
        this.data = data;
    }
    
    @Override
	public abstract void prepare(PreparedStatement statement, T element) throws Exception;

    @Override
    protected Integer execute(Connection conn) throws Exception
    {
    	// The conn parameter is not used directly. Passing this as the batch callback makes each
    	// element go through prepare.
    	int []updated = this.executeUpdatePreparedStatementBatch(this.sqlStatement, this.data, this);
        return this.sum(updated);
    }
    
    /**
     * Calculate the total changed rows
     * @param counts
     * the changed rows returned from batch operation
     * @return
     * total row count of an batch
     */
    private Integer sum(int []counts) 
    {
    	// Adds the per-statement counts the batch reports, e.g. {1, 0, 3} gives 4. An empty batch
    	// gives 0.
    	int sum = 0; 
    	for (int count : counts) 
    	{
    		sum += count;
    	}
    	return sum;
    }
}
