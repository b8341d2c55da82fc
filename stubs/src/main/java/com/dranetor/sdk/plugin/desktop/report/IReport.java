// Stand-in for the outside SDK's report view (com.dranetor.sdk.plugin.desktop.report.IReport): which engine the report
// is for (0 = the next-generation cache report source, else the report application server).
package com.dranetor.sdk.plugin.desktop.report;

public interface IReport
{
    int getReportEngineType();
}
