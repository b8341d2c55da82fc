package com.torvevia.sdk.enterpriserepositoryservice;

/**
 * 
 * Provides information about an object (text, picture, or custom function) in
 * the repository and in a report
 * 
 */

public final class RepositoryInfo
{

    private String objectURI = null;
    private String objectCUID = null;
    private Integer versionInReport = null;
    private Integer versionInRepository = null;
    private String authorName = null;
    private String description = null;
    private String objectNameInReport;
    private String objectNameInRepository;
    private boolean existInRepository;
    private RepositoryObjectType objectType;

    /**
     * A new instance starts as not existing in the repository, with no repository name. The
     * package fills in the repository details afterwards.
     */
    RepositoryInfo(String objName, RepositoryObjectType type)
    {
        objectNameInReport = objName;

        objectNameInRepository = null;
        existInRepository = false;

        objectType = type;
    }

    /**
     * 
     * Gets the type of the object (that is, whether it is a text objet, picture
     * object, or custom function)
     * <p>
     * Possible values include the following for objects in the Repository:
     * <ul>
     * <li>RepositoryObjectType.CustomFunction</li>
     * <li>RepositoryObjectType.TextObject</li>
     * <li>RepositoryObjectType.PictureObject</li>
     * </ul>
     * 
     * 
     * @return object type
     * @see RepositoryObjectType
     */
    public RepositoryObjectType getObjectType()
    {
        return objectType;
    }

    /**
     * 
     * Gets the author name of the object
     * 
     * @return author name
     */
    public String getAuthorName()
    {
        return authorName;
    }

    /**
     * Sets the author name of the object
     * 
     * @param inAuthorName
     * 
     */
    void setAuthorName(String inAuthorName)
    {
        authorName = inAuthorName;
    }

    /**
     * 
     * Gets a description of the object
     * 
     * @return description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * 
     * Sets the description of the object
     * 
     * @param inDescription
     */
    void setDescription(String inDescription)
    {
        description = inDescription;
    }

    /**
     * 
     * Shows whether an object already exists in the repository
     * 
     * @return TRUE if the object exists in the repository, FALSE otherwise
     */
    public boolean isExistInRepository()
    {
        return existInRepository;
    }

    /**
     * 
     * Sets the existInRepository property of the object to TRUE or FALSE
     * 
     * @param inExistInRepository
     */
    void setExistInRepository(boolean inExistInRepository)
    {
        existInRepository = inExistInRepository;
    }

    /**
     * 
     * Gets the CUID of the object
     * 
     * @return CUID of the object
     */
    public String getObjectCUID()
    {
        return objectCUID;
    }

    /**
     * 
     * Sets the CUID of the object
     * 
     * @param inObjectCUID
     */
    void setObjectCUID(String inObjectCUID)
    {
        objectCUID = inObjectCUID;
    }

    /**
     * 
     * Gets the URI of the object
     * 
     * @return URI of the object
     */
    public String getObjectURI()
    {
        return objectURI;
    }

    /**
     * 
     * Sets the URI of the object
     * 
     * @param inObjectURI
     */
    void setObjectURI(String inObjectURI)
    {
        objectURI = inObjectURI;
    }

    /**
     * 
     * Gets the version of the object as stored in the report
     * 
     * @return version number as stored in the report
     */
    public Integer getVersionInReport()
    {
        // May be null when no version has been recorded for the report.
        return versionInReport;
    }

    /**
     * 
     * Sets the version of the object as stored in the report
     * 
     * @param inVersionInReport
     */
    void setVersionInReport(Integer inVersionInReport)
    {
        versionInReport = inVersionInReport;
    }

    /**
     * 
     * Gets the version of the object as stored in the repository
     * 
     * @return version number as stored in the repository
     */
    public Integer getVersionInRepository()
    {
        // May be null, for example when the object does not exist in the repository.
        return versionInRepository;
    }

    /**
     * 
     * Sets the version number of the object as stored in the repository
     * 
     * @param inVersionInRepository
     */
    void setVersionInRepository(Integer inVersionInRepository)
    {
        versionInRepository = inVersionInRepository;
    }

    /**
     * 
     * Gets the user-given name of the object as stored in the report
     * 
     * @return name of the object as stored in the report
     */
    public String getObjectNameInReport()
    {
        return objectNameInReport;
    }

    /**
     * 
     * Gets the user-given name of the object as stored in the repository
     * 
     * @return name of the objevt as stored in the repository
     */
    public String getObjectNameInRepository()
    {
        // Stays null until setObjectNameInRepository is called.
        return objectNameInRepository;
    }

    /**
     * 
     * Sets the user-given name of the object as stored in the repository
     * 
     * @param inObjectNameInRepository
     */
    void setObjectNameInRepository(String inObjectNameInRepository)
    {
        objectNameInRepository = inObjectNameInRepository;
    }

};
