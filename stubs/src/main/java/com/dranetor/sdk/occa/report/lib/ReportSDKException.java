// Stand-in for the outside report SDK's exception (com.dranetor.sdk.occa.report.lib.ReportSDKException).
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKException extends ReportSDKExceptionBase
{
    private static final long serialVersionUID = 1L;

    public ReportSDKException(String rci, int errorCode, String message)
    {
        super(rci, errorCode, message, null);
    }

    public ReportSDKException(String rci, int errorCode, String message, Throwable cause)
    {
        super(rci, errorCode, message, cause);
    }

    public static void throwReportSDKException(String rci, int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKException(rci, errorCode, message);
    }
}
