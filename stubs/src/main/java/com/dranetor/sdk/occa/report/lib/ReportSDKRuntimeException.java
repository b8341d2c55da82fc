// Stand-in for the outside report SDK's unchecked exception (com.dranetor.sdk.occa.report.lib.ReportSDKRuntimeException).
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final int m_errorCode;

    public ReportSDKRuntimeException(String rci, int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        m_errorCode = errorCode;
    }

    public int errorCode()
    {
        return m_errorCode;
    }
}
