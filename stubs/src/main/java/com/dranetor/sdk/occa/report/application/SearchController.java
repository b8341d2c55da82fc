// Stand-in for the outside report SDK's search controller (com.dranetor.sdk.occa.report.application.SearchController).
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class SearchController
{
    private final CacheReportSource m_source;

    SearchController(CacheReportSource source)
    {
        m_source = source;
    }

    public ICursor createCursor(Object subreport, IRowsetMetaData metaData, IFilter filter, boolean forward) throws ReportSDKException
    {
        return m_source.createSearchCursor(null, null, metaData, filter, forward, 0);
    }
}
