// Stand-in for the outside report SDK's exception (com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException).
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKParameterFieldException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKParameterFieldException(String rci, int errorCode, String message)
    {
        super(rci, errorCode, message, null);
    }

    public ReportSDKParameterFieldException(String rci, int errorCode, String message, Throwable cause)
    {
        super(rci, errorCode, message, cause);
    }

    public static void throwReportSDKException(String rci, int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKParameterFieldException(rci, errorCode, message);
    }
}
