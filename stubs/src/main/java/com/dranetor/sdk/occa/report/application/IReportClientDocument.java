// Stand-in for the outside report SDK's report document interface (com.dranetor.sdk.occa.report.application.IReportClientDocument).
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public interface IReportClientDocument
{
    boolean isOpen();

    void close() throws ReportSDKException;

    CustomFunctionController getCustomFunctionController();
}
