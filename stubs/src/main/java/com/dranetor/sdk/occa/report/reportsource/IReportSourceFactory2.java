// Stand-in for the outside report SDK's report source factory (com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2).
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public interface IReportSourceFactory2
{
    IReportSource createReportSource(Object reportObject, Locale locale) throws ReportSDKException;
}
