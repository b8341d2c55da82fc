// Stand-in for the outside report SDK's exception (com.dranetor.sdk.occa.report.lib.ReportSDKServerException).
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKServerException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKServerException(String rci, int errorCode, String message)
    {
        super(rci, errorCode, message, null);
    }

    public ReportSDKServerException(String rci, int errorCode, String message, Throwable cause)
    {
        super(rci, errorCode, message, cause);
    }

    public static void throwReportSDKException(String rci, int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKServerException(rci, errorCode, message);
    }
}
