// Stand-in for the outside report SDK's report section (com.dranetor.sdk.occa.report.definition.ISection).
package com.dranetor.sdk.occa.report.definition;

public interface ISection
{
    String getName();

    ReportObjects getReportObjects();
}
