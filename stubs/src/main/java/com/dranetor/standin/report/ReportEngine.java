// Stand-in for the report engines a session serves ("RASReportFactory", the report application server's documents,
// and "PSReportFactory", the processing server's report sources): both open a report over its rowset (see Rowset).
package com.dranetor.standin.report;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.managedreports.IReportAppFactory;
import com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.standin.StoredFiles;

import java.util.Locale;

public class ReportEngine implements IReportAppFactory, IReportSourceFactory2
{
    public ReportClientDocument openDocument(IInfoObject report, int options, Locale locale) throws ReportSDKException
    {
        return new ReportClientDocument(open(report));
    }

    public IReportSource createReportSource(Object report, Locale locale) throws ReportSDKException
    {
        return open((IInfoObject) report);
    }

    private CacheReportSource open(IInfoObject report) throws ReportSDKException
    {
        try
        {
            IFiles files = report.getFiles();
            if (!(files instanceof StoredFiles) || files.isEmpty())
                throw new ReportSDKException("CRSDK00000007", -2147217394, "The report " + report.getTitle() + " has no file.");
            return new CacheReportSource(new Rowset(((StoredFiles) files).getLocalFile(0)));
        }
        catch (SDKException e)
        {
            throw new ReportSDKException("CRSDK00000007", -2147217394, e.getMessage(), e);
        }
    }
}
