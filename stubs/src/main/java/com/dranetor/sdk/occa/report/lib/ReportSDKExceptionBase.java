// Stand-in for the outside report SDK's exception base (com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase):
// a message with its resource ID and error code.
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKExceptionBase extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String m_rci;
    private final int m_errorCode;

    public ReportSDKExceptionBase(String rci, int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        m_rci = rci;
        m_errorCode = errorCode;
    }

    public int errorCode()
    {
        return m_errorCode;
    }

    public String getResourceID()
    {
        return m_rci;
    }
}
