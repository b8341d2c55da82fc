/*
 * Holds, unchanged after construction, what one replace call needs: the replacing report object,
 * the CUID of the repository object it replaces, and the author and description. The constructor
 * rejects bad input up front, so updateObjectInRepository can hand the getters to the agent
 * directly.
 */
package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * What to replace in the repository: the existing repository object (by CUID), the report object
 * that takes its place, and the author and description it takes.
 */
public abstract class UpdateObjectInRepositoryParameters<T>
{
    private final T m_newRepositoryObject;
    private final String m_existingRepositoryObjectCUID;
    private final String m_newAuthorName;
    private final String m_newObjectDescription;

    protected UpdateObjectInRepositoryParameters(T newRepositoryObject, String existingRepositoryObjectCUID,
        String newAuthorName, String newObjectDescription) throws ReportSDKException
    {
        // Unlike the publish parameters there is no folder or name to check; author and
        // description may be null or empty.
        if (newRepositoryObject == null || existingRepositoryObjectCUID == null || existingRepositoryObjectCUID.length() == 0)
        {
            throw new ReportSDKEnterpriseException("CRSDK00000887", -2147467259, "Invalid Parameter");
        }
        m_newRepositoryObject = newRepositoryObject;
        m_existingRepositoryObjectCUID = existingRepositoryObjectCUID;
        m_newAuthorName = newAuthorName;
        m_newObjectDescription = newObjectDescription;
    }

    public T getNewRepositoryObject()
    {
        return m_newRepositoryObject;
    }

    public String getExistingRepositoryObjectCUID()
    {
        return m_existingRepositoryObjectCUID;
    }

    public String getNewAuthorName()
    {
        return m_newAuthorName;
    }

    public String getNewObjectDescription()
    {
        return m_newObjectDescription;
    }
}
