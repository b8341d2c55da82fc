// Stand-in for the outside report SDK's report application factory (com.dranetor.sdk.occa.managedreports.IReportAppFactory).
package com.dranetor.sdk.occa.managedreports;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public interface IReportAppFactory
{
    ReportClientDocument openDocument(IInfoObject report, int options, Locale locale) throws ReportSDKException;
}
