// Stand-in for the outside report SDK's rowset controller (com.dranetor.sdk.occa.report.application.RowsetController).
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class RowsetController
{
    private final CacheReportSource m_source;
    private int m_batchSize = 100;
    private int m_cachedBatches = 1;

    RowsetController(CacheReportSource source)
    {
        m_source = source;
    }

    public int getRowsetBatchSize()
    {
        return m_batchSize;
    }

    public void setRowsetBatchSize(int size)
    {
        m_batchSize = size;
    }

    public void setNumOfCachedBatches(int batches)
    {
        m_cachedBatches = batches;
    }

    public void refresh() throws ReportSDKException
    {
        m_source.refresh();
    }

    public ICursor createCursor(Object subreport, IRowsetMetaData metaData) throws ReportSDKException
    {
        return m_source.createRowsetCursor(null, null, metaData, m_batchSize, m_cachedBatches);
    }
}
