// Stand-in for the outside report SDK's report object list (com.dranetor.sdk.occa.report.definition.ReportObjects).
package com.dranetor.sdk.occa.report.definition;

import java.util.ArrayList;

public class ReportObjects extends ArrayList<IReportObject>
{
    private static final long serialVersionUID = 1L;
}
