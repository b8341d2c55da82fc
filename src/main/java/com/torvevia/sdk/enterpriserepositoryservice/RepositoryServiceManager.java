package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.reports.common.asserts.CrystalAssert;
import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * 
 * RepositoryServiceManager is a wrapper class that provides all Enterprise Repository Services via a single entry point.
 * It returns the services via getter methods. 
 * 
 */
public final class RepositoryServiceManager
{

    private EnterpriseRepositoryAgent repositoryAgent = null;
    private GeneralRepositoryObjectServices generalServices = null;
    private RepositoryTextObjectServices textObjectServices = null;
    private RepositoryPictureObjectServices pictureObjectServices = null;
    private RepositoryCustomFunctionServices customFunctionServices = null;

    /**
     * 
     * Gets a handle to the RepositoryServiceManager object
     * 
     * @param serializedEnterpriseSession
     *            a serialized enterprise session
     * @return RepositoryServiceManager object
     * @throws ReportSDKException
     */
    public static RepositoryServiceManager CreateRepositoryServiceManager(
            String serializedEnterpriseSession) throws ReportSDKException
    {
        // Every call makes a new agent from the serialized session and a new set of services.
        return new RepositoryServiceManager(serializedEnterpriseSession);
    }

    private RepositoryServiceManager(String serializedEnterpriseSession)
            throws ReportSDKException
    {
        try
        {
            repositoryAgent = EnterpriseRepositoryAgent
                    .GetEnterpriseRepositoryAgent(serializedEnterpriseSession);
        }
        catch (EnterpriseException e)
        {
            // A failure to get the agent is reported with its own code, CRSDK00000889, which sets
            // it apart from the per-operation code 00000890.
            throw new ReportSDKEnterpriseException(
                    "CRSDK00000889", -2147467259,
                    "", e);
        }
        // The services below are created only after the agent exists, because each one keeps the
        // agent it is given.
        CrystalAssert.ASSERT(null != repositoryAgent);
        generalServices = GeneralRepositoryObjectServices
                .GetRepositoryObjectServices(repositoryAgent);
        textObjectServices = RepositoryTextObjectServices
                .GetRepositoryObjectServices(repositoryAgent);
        pictureObjectServices = RepositoryPictureObjectServices
                .GetRepositoryObjectServices(repositoryAgent);
        customFunctionServices = RepositoryCustomFunctionServices
                .GetRepositoryObjectServices(repositoryAgent);
    }

    /**
     * 
     * Gets the services interface for all objects in the repository
     * 
     * @return General Repository Object Services 
     */
    public GeneralRepositoryObjectServices getGeneralServices()
    {
        return generalServices;
    }

    /**
     * 
     * Gets the services interface for text objects in the repository
     * 
     * @return services interface for text objects in the repository
     */
    public RepositoryTextObjectServices getTextObjectServices()
    {
        return textObjectServices;
    }

    /**
     * 
     * Gets the services interface for picture objects in the repository
     * 
     * @return services interface for picture objects in the repository
     */ 
    public RepositoryPictureObjectServices getPictureObjectServices()
    {
        return pictureObjectServices;
    }

    /**
     * 
     * Gets the services interface for custom functions in the repository
     * 
     */
    public RepositoryCustomFunctionServices getCustomFunctionServices()
    {
        return customFunctionServices;
    }
}
