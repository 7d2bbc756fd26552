package com.qualara.util.dao;

import com.qualara.util.Copyright;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Supplies the connections a TransactionController runs its blocks on. The library's caller
 * implements it.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface IConnectionProvider
{
    /**
     * @return a new connection; the controller closes it when its block ends.
     */
    Connection getConnection() throws SQLException;
}
