/*
 * Holds, unchanged after construction, what one publish call needs: the report object, the parent
 * folder CUID, the name in the repository, and the author and description. The constructor rejects
 * bad input up front, so publishObjectToRepositoryExplorer can pass the getters straight to the
 * repository agent without checking them again.
 */
package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * What to publish as a new repository object: the report object, the folder, the name and the
 * author and description the repository object takes.
 */
public abstract class PublishObjectToRepositoryParameters<T>
{
    private final T m_newRepositoryObject;
    private final String m_existingParentFolderCUID;
    private final String m_newObjectNameInRepository;
    private final String m_newAuthorName;
    private final String m_newObjectDescription;

    /**
     * Protected, so only subclasses that fix the type argument, such as the text object
     * parameters, create instances.
     */
    protected PublishObjectToRepositoryParameters(T newRepositoryObject, String existingParentFolderCUID,
        String newObjectNameInRepository, String newAuthorName, String newObjectDescription) throws ReportSDKException
    {
        // An empty folder CUID or name fails the same as a null one; author and description are
        // not checked and may be null or empty.
        if (newRepositoryObject == null || existingParentFolderCUID == null || existingParentFolderCUID.length() == 0
            || newObjectNameInRepository == null || newObjectNameInRepository.length() == 0)
        {
            throw new ReportSDKEnterpriseException("CRSDK00000886", -2147467259, "Invalid Parameter");
        }
        m_newRepositoryObject = newRepositoryObject;
        m_existingParentFolderCUID = existingParentFolderCUID;
        m_newObjectNameInRepository = newObjectNameInRepository;
        m_newAuthorName = newAuthorName;
        m_newObjectDescription = newObjectDescription;
    }

    public T getNewRepositoryObject()
    {
        return m_newRepositoryObject;
    }

    public String getExistingParentFolderCUID()
    {
        return m_existingParentFolderCUID;
    }

    public String getNewObjectNameInRepository()
    {
        return m_newObjectNameInRepository;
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
