// Stand-in for the outside report SDK's report document (com.dranetor.sdk.occa.report.application.ReportClientDocument):
// an open report over a report source; its controllers read the source's fields and rowset.
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

public class ReportClientDocument implements IReportClientDocument
{
    private CacheReportSource m_source;
    private final java.util.List<com.dranetor.sdk.occa.report.data.ICustomFunction> m_functions =
        new java.util.ArrayList<com.dranetor.sdk.occa.report.data.ICustomFunction>();

    public ReportClientDocument(CacheReportSource source)
    {
        m_source = source;
    }

    public boolean isOpen()
    {
        return m_source != null;
    }

    public void close() throws ReportSDKException
    {
        m_source = null;
    }

    private CacheReportSource source() throws ReportSDKException
    {
        if (m_source == null)
            throw new ReportSDKException("CRSDK00000001", -2147217395, "The report document is closed.");
        return m_source;
    }

    public IReportSource getReportSource() throws ReportSDKException
    {
        return source();
    }

    public DataDefController getDataDefController() throws ReportSDKException
    {
        return new DataDefController(source());
    }

    public RowsetController getRowsetController() throws ReportSDKException
    {
        return new RowsetController(source());
    }

    public CustomFunctionController getCustomFunctionController()
    {
        return new CustomFunctionController(m_functions);
    }

    public SearchController getSearchController() throws ReportSDKException
    {
        return new SearchController(source());
    }
}
