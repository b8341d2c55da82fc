// Stand-in for the outside report SDK's request context (com.dranetor.sdk.occa.report.reportsource.RequestContext).
package com.dranetor.sdk.occa.report.reportsource;

public class RequestContext
{
    private ReportStateInfo m_state;

    public ReportStateInfo getReportStateInfo()
    {
        return m_state;
    }

    public void setReportStateInfo(ReportStateInfo state)
    {
        m_state = state;
    }
}
