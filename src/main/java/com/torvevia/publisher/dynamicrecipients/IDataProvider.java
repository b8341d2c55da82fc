package com.torvevia.publisher.dynamicrecipients;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * A source of dynamic recipients for a publication: the recipients as a result set, the sources it
 * reads, and the life of the open document behind them.
 */
public interface IDataProvider
{
    public ResultSet getRecipients(IDataProviderContext context) throws SQLException, Exception;

    public List getSources(IDataProviderContext context) throws SQLException, Exception;

    /**
     * Keeps the open document alive during long publication steps.
     * @return true while the document is still open
     */
    public boolean keepAlive() throws SQLException, Exception;

    /**
     * Releases the open document. keepAlive and the fetch methods need a new open after this.
     */
    public void close() throws SQLException;

    /**
     * Rows per batch when reading recipients. What 0 or a negative value means is left to the
     * implementation.
     */
    public void setFetchSize(int batchSize);

    public int getFetchSize();

    /**
     * Setting true refreshes the report on every fetch, which gives current data at the cost of
     * latency.
     */
    public void setNeedRefresh(boolean refresh);

    public boolean needRefresh();
}
