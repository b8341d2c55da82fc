package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.IRepositoryPlugin;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKRuntimeException;

/**
 * 
 * <p> This class provides services pertaining to a repository text object and a report.</p> 
 * 
 */

public final class RepositoryTextObjectServices
        extends
            RepositorySpecificObjectServicesBase<ITextObject>
{

    /**
     * 
     * Gets the services interface for text objects in the repository. Use this method to obtain an interface for 
     * accessing repository text-object-specific methods.
     * 
     * @param repositoryAgent an EnterpriseRepositoryAgent object
     * @return services interface for text objects in the repository
     */
    static RepositoryTextObjectServices GetRepositoryObjectServices(
            EnterpriseRepositoryAgent repositoryAgent)
    {
        // A new instance is returned on every call. Nothing is cached.
        return new RepositoryTextObjectServices(repositoryAgent);
    }

    /**
     * The constructor is private, so instances only come from GetRepositoryObjectServices.
     */
    private RepositoryTextObjectServices(EnterpriseRepositoryAgent repositoryAgent)
    {
        super(repositoryAgent);
    }

    /**
     * This type token is what the base class hands to the agent for every add, replace and lookup
     * done by this class.
     */
    @Override
    protected Class<ITextObject> getSpecificType()
    {
        return ITextObject.class;
    }

    /**
     * The base class runs first. Afterwards the text object is positioned, renamed and added to the
     * target section.
     */
    @Override
    protected void saveObjectFromRepositoryToReport(
            IRepositoryPlugin<ITextObject> repositoryPlugin,
            AddObjectToReportParameters<ITextObject> parameters)
            throws ReportSDKException
    {
        // Linking happens before the object is added to the section, so it already carries its
        // repository URI when it lands there.
        super.saveObjectFromRepositoryToReport(repositoryPlugin, parameters);
        // The cast requires that the parameters came from
        // CreateParametersForSaveTextObjectToReport. Any other subclass throws
        // ClassCastException.
        SaveTextObjectToReportParameters textObjectParameters = ((SaveTextObjectToReportParameters) parameters);
        ISection targetSection = textObjectParameters.getTargetSection();
        int topPosition = textObjectParameters.getTopPosition();
        int leftPosition = textObjectParameters.getLeftPosition();
        try
        {
            ITextObject eromObj = repositoryPlugin.getInternalObject();

            // Both positions are zero or more. The SaveTextObjectToReportParameters constructor
            // checks this.
            eromObj.setLeft(leftPosition);
            eromObj.setTop(topPosition);

            // The name from the parameters replaces the name the text object had in the repository.
            eromObj.setName(parameters.getNewObjectName());

            // Adding to the section is the last step. If getInternalObject throws, the section is
            // left unchanged.
            targetSection.getReportObjects().add(eromObj);
        }
        catch (EnterpriseException ex)
        {
            // EnterpriseException is a checked exception, so it is wrapped as a runtime exception
            // rather than declared.
            throw new ReportSDKRuntimeException(
                    "CRSDK00001214", -2147215357,
                    "Error_Internal", ex);
        }
    }

    /**
     * 
     * Creates the parameters for adding a text object to the repository
     * 
     * @param newTextObject - an existing or new ITextObject parameter
     * @param parentFolderCUID -the CUID of the folder that will contain newTextObject
     * @param newObjectNameInRepository
     * @param newAuthorName
     * @param newObjectDescription
     * @return AddTextObjectToRepositoryParameters
     * @throws ReportSDKException
     */
    public PublishObjectToRepositoryParameters<ITextObject> CreateParametersForAddTextObjectToRepository(
            ITextObject newTextObject, String parentFolderCUID,
            String newObjectNameInRepository, String newAuthorName,
            String newObjectDescription) throws ReportSDKException
    {
        return new AddTextObjectToRepositoryParameters(newTextObject,
                parentFolderCUID, newObjectNameInRepository, newAuthorName,
                newObjectDescription);
    }

    /**
     * 
     * Creates the parameters for replacing a text object in the repository
     * @param newTextObject - an existing or new ITextObject parameter
     * @param existingObjectCUID - CUID of the existing object in the repository that is being replaced
     * @param newAuthorName
     * @param newObjectDescription
     * @return ReplaceTextObjectInRepositoryParameters
     * @throws ReportSDKException
     */
    public UpdateObjectInRepositoryParameters<ITextObject> CreateParametersForReplaceTextObjectInRepository(
            ITextObject newTextObject, String existingObjectCUID,
            String newAuthorName, String newObjectDescription)
            throws ReportSDKException
    {
        return new ReplaceTextObjectInRepositoryParameters(newTextObject,
                existingObjectCUID, newAuthorName, newObjectDescription);
    }

    /**
     * Creates the parameters for saving a text object from the repository to a section of a report
     * @param newObjectCUID  - CUID of the text object saved in the repository
     * @param newObjectName - name to use for the object
     * @param targetSection - a section to contain the text object
     * @param topPosition - the top position of the text object in the target section
     * @param leftPosition - the left position of the text object in the target section
     * @return SaveTextObjectToReportParameters
     * @throws ReportSDKException
     */
    public AddObjectToReportParameters<ITextObject> CreateParametersForSaveTextObjectToReport(
            String newObjectCUID, String newObjectName,
            ISection targetSection, int topPosition, int leftPosition)
            throws ReportSDKException
    {
        // This constructor throws CRSDK00000888 for a null section or a negative position, before
        // any repository call is made.
        return new SaveTextObjectToReportParameters(newObjectCUID,
                newObjectName, targetSection, topPosition, leftPosition);
    }

    /**
     * 
     * <p>
     * Parameters for adding a text object to the repository.
     * </p>
     * 
     */
    public static final class AddTextObjectToRepositoryParameters
            extends
                PublishObjectToRepositoryParameters<ITextObject>
    {
        /**
         * The constructor is package-private. Code outside this package gets instances only
         * through CreateParametersForAddTextObjectToRepository.
         */
        AddTextObjectToRepositoryParameters(ITextObject newRepositoryObject,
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
     * Parameters for replacing an existing text object in the repository.
     * </p>
     * 
     */
    public static final class ReplaceTextObjectInRepositoryParameters
            extends
                UpdateObjectInRepositoryParameters<ITextObject>
    {
        /**
         * Package-private as well, so outside code goes through
         * CreateParametersForReplaceTextObjectInRepository.
         */
        ReplaceTextObjectInRepositoryParameters(
                ITextObject newRepositoryObject,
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
     * Parameters for saving a text object from the repository to a section
     * of a report at the given position under a new object name.
     * </p>
     * 
     */
    public static final class SaveTextObjectToReportParameters
            extends
                AddObjectToReportParameters<ITextObject>
    {
        private ISection targetSection;
        private int topPosition;
        private int leftPosition;

        SaveTextObjectToReportParameters(String newObjectCUID,
                String newObjectName, ISection targetSection, int topPosition,
                int leftPosition) throws ReportSDKException
        {
            // Java requires the super call to run first. Anything it rejects is therefore rejected
            // before the section and positions are checked.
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

        /**
         * These getters are package-private and are read by saveObjectFromRepositoryToReport after
         * its cast.
         */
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
