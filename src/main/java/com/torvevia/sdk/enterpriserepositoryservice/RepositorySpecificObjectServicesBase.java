/*
 * Publishes report objects of one type T as new repository objects, replaces existing repository
 * objects with them, and copies repository objects found by CUID into reports, all through the one
 * repository agent. Each operation gets a plug-in wrapping the object from the agent, typed by
 * getSpecificType, and passes it to an overridable hook. Each hook by default calls link, which
 * stores the plug-in's URI on the wrapped object when that object implements
 * IRepositoryObjectInternal. Agent failures become ReportSDKEnterpriseException with an empty
 * message, so the cause's message is used.
 */
package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.IRepositoryPlugin;
import com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.List;

/**
 * The repository services of one type of report object: publish report objects as new repository
 * objects, put them in place of existing ones, and copy repository objects into reports. A
 * published or replaced report object, and a copy made into a report, keep the URI of their
 * repository object.
 */
public abstract class RepositorySpecificObjectServicesBase<T>
{
    protected final EnterpriseRepositoryAgent repositoryAgent;

    protected RepositorySpecificObjectServicesBase(EnterpriseRepositoryAgent repositoryAgent)
    {
        this.repositoryAgent = repositoryAgent;
    }

    /**
     * Tells the agent which object type to create or look up; the text object subclass returns
     * ITextObject.class.
     */
    protected abstract Class<T> getSpecificType();

    /**
     * Publishes in list order and stops at the first exception; nothing here undoes the entries
     * published before it.
     */
    public void publishObjectsToRepository(List<PublishObjectToRepositoryParameters<T>> parametersList) throws ReportSDKException
    {
        for (PublishObjectToRepositoryParameters<T> parameters : parametersList)
        {
            publishObjectToRepositoryExplorer(parameters);
        }
    }

    public IRepositoryPlugin<T> publishObjectToRepositoryExplorer(PublishObjectToRepositoryParameters<T> parameters)
        throws ReportSDKException
    {
        IRepositoryPlugin<T> plugin;
        try
        {
            // The three null arguments and the trailing true go to the agent as they are for every
            // publish.
            plugin = repositoryAgent.addObjectToRepositoryWithRelation(parameters.getNewRepositoryObject(),
                parameters.getExistingParentFolderCUID(), parameters.getNewObjectNameInRepository(), parameters.getNewAuthorName(),
                parameters.getNewObjectDescription(), null, null, null, getSpecificType(), true);
        }
        catch (EnterpriseException e)
        {
            // The empty message makes the exception take the EnterpriseException's own message
            // when one is present.
            throw new ReportSDKEnterpriseException("CRSDK00000891", -2147467259, "", e);
        }
        // Linking runs only after the agent call returned, so a failed publish leaves the report
        // object's linked URI as it was.
        updateObjectAddedToRepository(plugin);
        return plugin;
    }

    /**
     * Same list order and stop-at-first-failure rule as publishObjectsToRepository.
     */
    public void updateObjectsInRepository(List<UpdateObjectInRepositoryParameters<T>> parametersList) throws ReportSDKException
    {
        for (UpdateObjectInRepositoryParameters<T> parameters : parametersList)
        {
            updateObjectInRepository(parameters);
        }
    }

    public void updateObjectInRepository(UpdateObjectInRepositoryParameters<T> parameters) throws ReportSDKException
    {
        IRepositoryPlugin<T> plugin;
        try
        {
            // Unlike publishing, no folder or name is passed: the existing object is addressed
            // only by its CUID.
            plugin = repositoryAgent.modifyRepositoryObjectWithRelation(parameters.getNewRepositoryObject(),
                parameters.getExistingRepositoryObjectCUID(), parameters.getNewAuthorName(), parameters.getNewObjectDescription(),
                null, null, null, getSpecificType());
        }
        catch (EnterpriseException e)
        {
            throw new ReportSDKEnterpriseException("CRSDK00000892", -2147467259, "", e);
        }
        updateObjectReplacedInRepository(plugin);
    }

    public void saveObjectsFromRepositoryToReport(List<AddObjectToReportParameters<T>> parametersList) throws ReportSDKException
    {
        for (AddObjectToReportParameters<T> parameters : parametersList)
        {
            IRepositoryPlugin<T> plugin;
            try
            {
                // Each entry is looked up and saved before the next is looked up, so when a later
                // lookup fails the earlier objects are already in their reports.
                plugin = repositoryAgent.findRepositoryObjectByCUID(parameters.getNewObjectCUID(), getSpecificType());
            }
            catch (EnterpriseException e)
            {
                throw new ReportSDKEnterpriseException("CRSDK00000893", -2147467259, "", e);
            }
            // Dispatches to the subclass override, which for text objects places the object in its
            // section after linking.
            saveObjectFromRepositoryToReport(plugin, parameters);
        }
    }

    /**
     * Links the repository object's report object to it; subclasses then place it in the report.
     */
    protected void saveObjectFromRepositoryToReport(IRepositoryPlugin<T> repositoryPlugin, AddObjectToReportParameters<T> parameters)
        throws ReportSDKException
    {
        link(repositoryPlugin);
    }

    protected void updateObjectAddedToRepository(IRepositoryPlugin<T> repositoryPlugin) throws ReportSDKException
    {
        link(repositoryPlugin);
    }

    protected void updateObjectReplacedInRepository(IRepositoryPlugin<T> repositoryPlugin) throws ReportSDKException
    {
        link(repositoryPlugin);
    }

    /**
     * A report object that does not implement IRepositoryObjectInternal is left unlinked, with no
     * error.
     */
    private void link(IRepositoryPlugin<T> repositoryPlugin) throws ReportSDKException
    {
        try
        {
            // Both getInternalObject and the agent's getURI can throw EnterpriseException, which
            // is why both sit inside the try.
            T reportObject = repositoryPlugin.getInternalObject();
            if (reportObject instanceof IRepositoryObjectInternal)
            {
                ((IRepositoryObjectInternal) reportObject).setLinkedURI(repositoryAgent.getURI(repositoryPlugin));
            }
        }
        catch (EnterpriseException e)
        {
            throw new ReportSDKEnterpriseException("CRSDK00000894", -2147467259, "", e);
        }
    }
}
