// Stand-in for the outside report SDK's rowset provider (com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider).
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public interface IReportSourceRowsetProvider
{
    ICursor createRowsetCursor(RequestContext context, String subreportName, IRowsetMetaData metaData, int batchSize,
        int cachedBatches) throws ReportSDKException;

    ICursor createSearchCursor(RequestContext context, String subreportName, IRowsetMetaData metaData, IFilter filter,
        boolean forward, int batchSize) throws ReportSDKException;
}
