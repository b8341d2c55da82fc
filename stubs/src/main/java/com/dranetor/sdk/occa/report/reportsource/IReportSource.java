// Stand-in for the outside report SDK's report source (com.dranetor.sdk.occa.report.reportsource.IReportSource).
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

public interface IReportSource
{
    /** "ResultFields", "FormulaFields" and "GroupConditionFields" as the options ask (see FetchFieldsOptions). */
    PropertyBag getFields(RequestContext context, String subreportName, int options) throws ReportSDKException;

    Fields getPromptParameterFields(PromptingRequestInfo info) throws ReportSDKExceptionBase;

    IDatabase getDatabase(RequestContext context, String subreportName) throws ReportSDKException;

    void dispose();
}
