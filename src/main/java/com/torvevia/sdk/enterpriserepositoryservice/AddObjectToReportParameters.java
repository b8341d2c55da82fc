package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * What to copy from the repository into a report: the repository object's CUID and the name the
 * copy takes. Subclasses add where the copy goes.
 */
public abstract class AddObjectToReportParameters<T>
{
    private final String m_newObjectCUID;
    private final String m_newObjectName;

    protected AddObjectToReportParameters(String newObjectCUID, String newObjectName) throws ReportSDKException
    {
        // The CUID must be non-null and non-empty, but the name only has to be non-null, so an
        // empty name passes and becomes the copy's name.
        if (newObjectCUID == null || newObjectCUID.length() == 0 || newObjectName == null)
        {
            throw new ReportSDKEnterpriseException("CRSDK00000888", -2147467259, "Invalid Parameter");
        }
        m_newObjectCUID = newObjectCUID;
        m_newObjectName = newObjectName;
    }

    public String getNewObjectCUID()
    {
        return m_newObjectCUID;
    }

    public String getNewObjectName()
    {
        return m_newObjectName;
    }
}
