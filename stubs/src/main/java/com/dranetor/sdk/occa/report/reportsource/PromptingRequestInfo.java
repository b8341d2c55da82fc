// Stand-in for the outside report SDK's prompting request (com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo).
package com.dranetor.sdk.occa.report.reportsource;

public class PromptingRequestInfo
{
    private boolean m_all;
    private boolean m_onDemandSubreports;

    public void setAll(boolean all)
    {
        m_all = all;
    }

    public boolean getAll()
    {
        return m_all;
    }

    public void setIncludeOndemandSubreport(boolean include)
    {
        m_onDemandSubreports = include;
    }
}
