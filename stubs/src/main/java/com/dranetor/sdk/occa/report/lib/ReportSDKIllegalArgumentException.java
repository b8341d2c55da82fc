// Stand-in for the outside report SDK's bad-argument exception (com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException).
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKIllegalArgumentException extends IllegalArgumentException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKIllegalArgumentException(String rci, String message)
    {
        super(message);
    }
}
