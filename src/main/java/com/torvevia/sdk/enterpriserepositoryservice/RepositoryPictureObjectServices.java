package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.IRepositoryPlugin;
import com.dranetor.sdk.occa.report.definition.IPictureObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKRuntimeException;

/**
 * 
 * <p> This class provides services pertaining to a repository picture object and a report.</p> 
 * 
 */

public final class RepositoryPictureObjectServices
        extends
            RepositorySpecificObjectServicesBase<IPictureObject>
{

    /**
     * 
     * Gets the services interface for picture objects in the repository. Use this method to obtain an interface for 
     * accessing repositorypicture-object-specific methods.
     * 
     * @param repositoryAgent an EnterpriseRepositoryAgent object
     * @return services interface for picture objects in the repository
     */
    static RepositoryPictureObjectServices GetRepositoryObjectServices(
            EnterpriseRepositoryAgent repositoryAgent)
    {
        // A new instance is returned on every call. Nothing is cached.
        return new RepositoryPictureObjectServices(repositoryAgent);
    }

    private RepositoryPictureObjectServices(EnterpriseRepositoryAgent repositoryAgent)
    {
        super(repositoryAgent);
    }

    @Override
    protected Class<IPictureObject> getSpecificType()
    {
        return IPictureObject.class;
    }

    /**
     * The base class runs first. Afterwards the picture is positioned, renamed and added to the
     * target section.
     */
    @Override
    protected void saveObjectFromRepositoryToReport(
            IRepositoryPlugin<IPictureObject> repositoryPlugin,
            AddObjectToReportParameters<IPictureObject> parameters)
            throws ReportSDKException
    {
        super.saveObjectFromRepositoryToReport(repositoryPlugin, parameters);
        // The cast requires that the parameters came from
        // CreateParametersForSavePictureObjectToReport. Any other subclass throws
        // ClassCastException.
        SavePictureObjectToReportParameters pictureObjectParameters = ((SavePictureObjectToReportParameters) parameters);
        ISection targetSection = pictureObjectParameters.getTargetSection();
        int topPosition = pictureObjectParameters.getTopPosition();
        int leftPosition = pictureObjectParameters.getLeftPosition();
        try
        {
            IPictureObject eromObj = repositoryPlugin.getInternalObject();

            eromObj.setLeft(leftPosition);
            eromObj.setTop(topPosition);

            // The name from the parameters replaces the name the picture had in the repository.
            eromObj.setName(parameters.getNewObjectName());

            targetSection.getReportObjects().add(eromObj);
        }
        catch (EnterpriseException ex)
        {
            // EnterpriseException is a checked exception, so it is wrapped as a runtime exception
            // rather than declared.
            throw new ReportSDKRuntimeException(
                    "CRSDK00001213", -2147215357,
                    "Error_Internal", ex);
        }
    }

    /**
     * 
     * Creates the parameters for adding a picture object to the repository
     * 
     * @param newPictureObject - an existing or new IPictureObject parameter
     * @param parentFolderCUID -the CUID of the folder that will contain newPictureObject
     * @param newObjectNameInRepository
     * @param newAuthorName
     * @param newObjectDescription
     * @return AddPictureObjectToRepositoryParameters
     * @throws ReportSDKException
     */
    public PublishObjectToRepositoryParameters<IPictureObject> CreateParametersForAddPictureObjectToRepository(
            IPictureObject newPictureObject, String parentFolderCUID,
            String newObjectNameInRepository, String newAuthorName,
            String newObjectDescription) throws ReportSDKException
    {
        return new AddPictureObjectToRepositoryParameters(newPictureObject,
                parentFolderCUID, newObjectNameInRepository, newAuthorName,
                newObjectDescription);
    }

    /**
     * 
     * Creates the parameters for replacing a picture object in the repository
     * @param newPictureObject - an existing or new IPictureObject parameter
     * @param existingObjectCUID - CUID of the existing object in the repository that is being replaced
     * @param newAuthorName
     * @param newObjectDescription
     * @return ReplacePictureObjectInRepositoryParameters
     * @throws ReportSDKException
     */
    public UpdateObjectInRepositoryParameters<IPictureObject> CreateParametersForReplacePictureObjectInRepository(
            IPictureObject newPictureObject, String existingObjectCUID,
            String newAuthorName, String newObjectDescription)
            throws ReportSDKException
    {
        return new ReplacePictureObjectInRepositoryParameters(newPictureObject,
                existingObjectCUID, newAuthorName, newObjectDescription);
    }

    /**
     * Creates the parameters for saving a picture object from the repository to a section of a report
     * @param newObjectCUID  - CUID of the picture object saved in the repository
     * @param newObjectName - name to use for the object
     * @param targetSection - a section to contain the picture object
     * @param topPosition - the top position of the picture object in the target section
     * @param leftPosition - the left position of the picture object in the target section
     * @return SavePictureObjectToReportParameters
     * @throws ReportSDKException
     */
    public AddObjectToReportParameters<IPictureObject> CreateParametersForSavePictureObjectToReport(
            String newObjectCUID, String newObjectName,
            ISection targetSection, int topPosition, int leftPosition)
            throws ReportSDKException
    {
        return new SavePictureObjectToReportParameters(newObjectCUID,
                newObjectName, targetSection, topPosition, leftPosition);
    }

    /**
     * 
     * <p>
     * Parameters for adding a picture object to the repository.
     * </p>
     * 
     */
    public static final class AddPictureObjectToRepositoryParameters
            extends
                PublishObjectToRepositoryParameters<IPictureObject>
    {
        AddPictureObjectToRepositoryParameters(IPictureObject newRepositoryObject,
                String existingParentFolderCUID,
                String newObjectNameInRepository, String newAuthorName,
                String newObjectDescription) throws ReportSDKException
        {
            super(newRepositoryObject, existingParentFolderCUID,
                    newObjectNameInRepository, newAuthorName,
                    newObjectDescription);
        }
    }

    /**
     * 
     * <p>
     * Parameters for replacing an existing picture object in the repository.
     * </p>
     * 
     */
    public static final class ReplacePictureObjectInRepositoryParameters
            extends
                UpdateObjectInRepositoryParameters<IPictureObject>
    {
        ReplacePictureObjectInRepositoryParameters(
                IPictureObject newRepositoryObject,
                String existingRepositoryObjectCUID, String newAuthorName,
                String newObjectDescription) throws ReportSDKException
        {
            super(newRepositoryObject, existingRepositoryObjectCUID,
                    newAuthorName, newObjectDescription);
        }
    }

    /**
     * 
     * <p>
     * Parameters for saving a picture object from the repository to a section
     * of a report at the given position under a new object name.
     * </p>
     * 
     */
    public static final class SavePictureObjectToReportParameters
            extends
                AddObjectToReportParameters<IPictureObject>
    {
        private ISection targetSection;
        private int topPosition;
        private int leftPosition;

        SavePictureObjectToReportParameters(String newObjectCUID,
                String newObjectName, ISection targetSection, int topPosition,
                int leftPosition) throws ReportSDKException
        {
            super(newObjectCUID, newObjectName);
            // The section is required, and positions below zero are rejected. Zero is allowed, so
            // 0,0 is the section's top-left corner.
            if (null == targetSection || topPosition < 0 || leftPosition < 0)
            {
                throw new ReportSDKEnterpriseException(
                        "CRSDK00000888", -2147467259,
                        "Invalid Parameter");
            }
            this.targetSection = targetSection;
            this.topPosition = topPosition;
            this.leftPosition = leftPosition;
        }

        int getLeftPosition()
        {
            return leftPosition;
        }

        ISection getTargetSection()
        {
            return targetSection;
        }

        int getTopPosition()
        {
            return topPosition;
        }
    }
}
