// Stand-in for the outside report SDK's data definition controller (com.dranetor.sdk.occa.report.application.DataDefController).
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.FetchFieldsOptions;
import com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class DataDefController
{
    private final CacheReportSource m_source;

    DataDefController(CacheReportSource source)
    {
        m_source = source;
    }

    public FormulaFieldController getFormulaFieldController()
    {
        return new FormulaFieldController();
    }

    /** The report's data definition: its result fields. */
    public DataDefinition getDataDefinition() throws ReportSDKException
    {
        final Fields result = (Fields) m_source.getFields(null, "", FetchFieldsOptions.RESULT_FIELDS).get("ResultFields");
        return new DataDefinition()
        {
            public Fields getResultFields()
            {
                return result;
            }
        };
    }
}
