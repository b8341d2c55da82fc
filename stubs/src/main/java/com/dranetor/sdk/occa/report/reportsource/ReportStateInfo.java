// Stand-in for the outside report SDK's report state (com.dranetor.sdk.occa.report.reportsource.ReportStateInfo).
package com.dranetor.sdk.occa.report.reportsource;

public class ReportStateInfo
{
}
