// Stand-in for the outside report SDK's cache report source (com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource):
// a report source over the stand-in report engine's rowset (its database fields, no formulas, parameters or groups).
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.client.helper.FetchFieldsOptions;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.standin.report.Rowset;

import java.util.Collections;
import java.util.List;

public class CacheReportSource implements IReportSource, IReportSourceRowsetProvider
{
    private final Rowset m_rowset;

    public CacheReportSource(Rowset rowset)
    {
        m_rowset = rowset;
    }

    public void refresh() throws ReportSDKException
    {
        m_rowset.reload();
    }

    public PropertyBag getFields(RequestContext context, String subreportName, int options) throws ReportSDKException
    {
        PropertyBag bag = new PropertyBag();
        if ((options & FetchFieldsOptions.RESULT_FIELDS) != 0)
            bag.put("ResultFields", m_rowset.getFields().clone(false));
        if ((options & FetchFieldsOptions.FORMULA_FIELDS) != 0)
            bag.put("FormulaFields", new Fields());
        if ((options & FetchFieldsOptions.GROUP_CONDITION_FIELDS) != 0)
            bag.put("GroupConditionFields", new Fields());
        return bag;
    }

    public Fields getPromptParameterFields(PromptingRequestInfo info)
    {
        return new Fields();
    }

    public IDatabase getDatabase(RequestContext context, String subreportName)
    {
        return new IDatabase()
        {
            public List<ITable> getTables()
            {
                return Collections.<ITable>singletonList(new ITable()
                {
                    public String getName()
                    {
                        return m_rowset.getTableName();
                    }

                    public Fields getDataFields()
                    {
                        return m_rowset.getFields();
                    }
                });
            }
        };
    }

    public void dispose()
    {
    }

    public ICursor createRowsetCursor(RequestContext context, String subreportName, IRowsetMetaData metaData, int batchSize,
        int cachedBatches) throws ReportSDKException
    {
        return m_rowset.cursor(metaData, null);
    }

    public ICursor createSearchCursor(RequestContext context, String subreportName, IRowsetMetaData metaData, IFilter filter,
        boolean forward, int batchSize) throws ReportSDKException
    {
        return m_rowset.cursor(metaData, filter);
    }
}
