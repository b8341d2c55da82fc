/*
 * Publishes custom functions to the repository, replaces them there, copies them from the
 * repository into a report, and walks their repository relations to list what a function depends
 * on or what depends on it. The public lookup methods turn a function's linked URI into a CUID.
 * The private overloads then call fetchDirectDependencyList repeatedly, and each call appends to
 * one list that is both the result and the work queue. The add and replace methods with
 * dependencies turn each dependency's linked URI into a repository plugin ID, then make a single
 * add or modify call through the inherited repositoryAgent. saveObjectFromRepositoryToReport
 * expects parameters built by CreateParametersForSaveCustomFunctionToReport, because it casts them
 * to that type.
 */
package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.reports.common.asserts.CrystalAssert;
import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryAgentBase;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryURI;
import com.dranetor.reports.enterpriserepository.IRepositoryPlugin;
import com.dranetor.reports.enterpriserepository.RelationType;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.report.application.IReportClientDocument;
import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Custom-function version of the generic repository object services; the nested parameter classes
 * below are the objects its factory methods return.
 */
public final class RepositoryCustomFunctionServices
  extends RepositorySpecificObjectServicesBase<ICustomFunction>
{
  /**
   * Static factory; every call builds a new instance bound to the given agent, because the
   * constructor is private.
   */
  static RepositoryCustomFunctionServices GetRepositoryObjectServices(EnterpriseRepositoryAgent agent)
  {
    return new RepositoryCustomFunctionServices(agent);
  }
  
  private RepositoryCustomFunctionServices(EnterpriseRepositoryAgent agent)
  {
    super(agent);
  }
  
  /**
   * Supplies ICustomFunction as the element type for the generic base class.
   */
  protected Class<ICustomFunction> getSpecificType()
  {
    return ICustomFunction.class;
  }
  
  /**
   * Lets the base class do its part first, then renames the repository's internal custom function
   * and adds it to the target report's custom function controller.
   */
  protected void saveObjectFromRepositoryToReport(IRepositoryPlugin<ICustomFunction> repositoryPlugin, AddObjectToReportParameters<ICustomFunction> parameters)
    throws ReportSDKException
  {
    super.saveObjectFromRepositoryToReport(repositoryPlugin, parameters);
    // Throws ClassCastException if the caller passes any AddObjectToReportParameters other than
    // SaveCustomFunctionToReportParameters.
    SaveCustomFunctionToReportParameters customFunctionParameters = (SaveCustomFunctionToReportParameters)parameters;
    IReportClientDocument targetReportClientDocument = customFunctionParameters.getTargetReportClientDocument();
    try
    {
      ICustomFunction eromObj = repositoryPlugin.getInternalObject();
      // The name is set on the plugin's internal object itself, before it is handed to the report,
      // so the report receives it under the new name.
      eromObj.setName(parameters.getNewObjectName());
      targetReportClientDocument.getCustomFunctionController().add(eromObj);
    }
    catch (EnterpriseException ex)
    {
      // EnterpriseException from the plugin or controller is rethrown unchecked, so callers see it
      // even though the method only declares ReportSDKException.
      throw new ReportSDKRuntimeException("CRSDK00001212", -2147215357, "Error_Internal", ex);
    }
  }
  
  /**
   * Wraps the arguments for publishing; the author and description are left as empty strings by
   * AddCustomFunctionToRepositoryParameters.
   */
  public PublishObjectToRepositoryParameters<ICustomFunction> CreateParametersForAddCustomFunctionToRepository(ICustomFunction newCustomFunction, String parentFolderCUID, String newObjectNameInRepository)
    throws ReportSDKException
  {
    return new AddCustomFunctionToRepositoryParameters(newCustomFunction, parentFolderCUID, newObjectNameInRepository);
  }
  
  public UpdateObjectInRepositoryParameters<ICustomFunction> CreateParametersForReplaceCustomFunctionInRepository(ICustomFunction newCustomFunction, String existingObjectCUID, String newAuthorName, String newObjectDescription)
    throws ReportSDKException
  {
    return new ReplaceCustomFunctionInRepositoryParameters(newCustomFunction, existingObjectCUID, newAuthorName, newObjectDescription);
  }
  
  /**
   * Construction fails with ReportSDKEnterpriseException when targetReportClientDocument is null,
   * so the bad argument surfaces here rather than when the function is saved.
   */
  public AddObjectToReportParameters<ICustomFunction> CreateParametersForSaveCustomFunctionToReport(String newObjectCUID, String newObjectName, IReportClientDocument targetReportClientDocument)
    throws ReportSDKException
  {
    return new SaveCustomFunctionToReportParameters(newObjectCUID, newObjectName, targetReportClientDocument);
  }
  
  /**
   * Collects dependees through the Parents relation; directDependeeOnly stops after the first
   * level. Otherwise the loop is a breadth-first walk: the list size is read again on each pass,
   * so entries appended while expanding are expanded in turn. Example: A uses B and B uses C. The
   * first fetch gives [B]. Index 0 expands B and appends C. Index 1 expands C and finds nothing
   * new, so the loop ends with [B, C].
   */
  private List<RepositoryInfo> getDependeeListInRepository(String customFunctionCUID, boolean directDependeeOnly)
    throws ReportSDKException
  {
    RelationType rt = new RelationType(RelationType.Type.Parents, 0, true);
    
    List<RepositoryInfo> dependeeCustomFunctions = new ArrayList();
    
    fetchDirectDependencyList(rt, customFunctionCUID, dependeeCustomFunctions);
    if (!directDependeeOnly)
    {
      int checkedCustomFunctionN = 0;
      // The loop ends because fetchDirectDependencyList never appends a CUID that is already in
      // the list, so each CUID is queued once at most.
      while (checkedCustomFunctionN < dependeeCustomFunctions.size())
      {
        String customFunctionCUIDToCheck = dependeeCustomFunctions.get(checkedCustomFunctionN).getObjectCUID();
        fetchDirectDependencyList(rt, customFunctionCUIDToCheck, dependeeCustomFunctions);
        
        checkedCustomFunctionN++;
      }
    }
    return dependeeCustomFunctions;
  }
  
  /**
   * The argument must implement IRepositoryObjectInternal (otherwise a ClassCastException is
   * thrown) and carry a linked URI from which a CUID can be read. A URI failure is reported as
   * error CRSDK00000877.
   */
  public List<RepositoryInfo> getDependeeListInRepository(ICustomFunction customFunction, boolean directDependeeOnly)
    throws ReportSDKException
  {
    String objectURI = ((IRepositoryObjectInternal)customFunction).getLinkedURI();
    String customFunctionCUID = null;
    try
    {
      customFunctionCUID = EnterpriseRepositoryAgentBase.GetCUIDFromEnterpriseRepositoryURI(new EnterpriseRepositoryURI(objectURI));
    }
    catch (EnterpriseException e)
    {
      throw new ReportSDKEnterpriseException("CRSDK00000877", -2147467259, "", e);
    }
    return getDependeeListInRepository(customFunctionCUID, directDependeeOnly);
  }
  
  /**
   * Mirror of the dependee walk, using the Children relation, so it collects functions that depend
   * on the given one, level by level, with the same queue-in-list expansion.
   */
  private List<RepositoryInfo> getDependentListInRepository(String customFunctionCUID, boolean directDependentOnly)
    throws ReportSDKException
  {
    RelationType rt = new RelationType(RelationType.Type.Children, 0, true);
    
    List<RepositoryInfo> dependerCustomFunctions = new ArrayList();
    
    fetchDirectDependencyList(rt, customFunctionCUID, dependerCustomFunctions);
    if (!directDependentOnly)
    {
      int checkedCustomFunctionN = 0;
      while (checkedCustomFunctionN < dependerCustomFunctions.size())
      {
        String customFunctionCUIDToCheck = dependerCustomFunctions.get(checkedCustomFunctionN).getObjectCUID();
        fetchDirectDependencyList(rt, customFunctionCUIDToCheck, dependerCustomFunctions);
        
        checkedCustomFunctionN++;
      }
    }
    return dependerCustomFunctions;
  }
  
  /**
   * Same URI-to-CUID resolution as the dependee lookup, but errors are reported as CRSDK00000878.
   */
  public List<RepositoryInfo> getDependentListInRepository(ICustomFunction customFunction, boolean directDependentOnly)
    throws ReportSDKException
  {
    String objectURI = ((IRepositoryObjectInternal)customFunction).getLinkedURI();
    String customFunctionCUID = null;
    try
    {
      customFunctionCUID = EnterpriseRepositoryAgentBase.GetCUIDFromEnterpriseRepositoryURI(new EnterpriseRepositoryURI(objectURI));
    }
    catch (EnterpriseException e)
    {
      throw new ReportSDKEnterpriseException("CRSDK00000878", -2147467259, "", e);
    }
    return getDependentListInRepository(customFunctionCUID, directDependentOnly);
  }
  
  /**
   * Asks the repository for custom functions related to the one whose SI_CUID matches. Each result
   * is appended as a RepositoryInfo unless its CUID is already in dependencyList or is the CUID
   * just queried. dependencyList is changed in place and is the caller's accumulator.
   */
  private void fetchDirectDependencyList(RelationType relationType, String customFunctionCUID, List<RepositoryInfo> dependencyList)
    throws ReportSDKException
  {
    Map<Integer, String> sourceObjConditions = new HashMap();
    sourceObjConditions.put(CePropertyID.SI_CUID, customFunctionCUID);
    
    List<IRepositoryPlugin<ICustomFunction>> customFuncPlugins = null;
    try
    {
      customFuncPlugins = repositoryAgent.findRepositoryObjectByRelation(relationType, sourceObjConditions, null, ICustomFunction.class);
    }
    catch (EnterpriseException e)
    {
      throw new ReportSDKEnterpriseException("CRSDK00000879", -2147467259, "", e);
    }
    // A null result means there are no relations, and the list is left as it was.
    if (customFuncPlugins == null) {
      return;
    }
    try
    {
      for (IRepositoryPlugin customFuncPlugin : customFuncPlugins)
      {
        String customFuncCUID = customFuncPlugin.getCUID();
        
        // The duplicate check is a linear scan over the whole accumulated list for each candidate,
        // so a walk over n functions costs about n squared comparisons.
        boolean duplicated = false;
        for (int index = 0; index < dependencyList.size(); index++) {
          if (customFuncCUID.equals(dependencyList.get(index).getObjectCUID()))
          {
            duplicated = true;
            break;
          }
        }
        // Excluding the queried CUID stops a function from being listed as its own dependency.
        if ((!duplicated) && (!customFuncCUID.equals(customFunctionCUID)))
        {
          // Both the display name and the repository name come from the plugin's object name, and
          // the entry is marked as already existing in the repository.
          RepositoryInfo dependent = new RepositoryInfo(customFuncPlugin.getObjectName(), RepositoryObjectType.CustomFunction);
          
          dependent.setAuthorName(customFuncPlugin.getAuthorName());
          dependent.setDescription(customFuncPlugin.getDescription());
          dependent.setExistInRepository(true);
          dependent.setObjectCUID(customFuncCUID);
          dependent.setObjectNameInRepository(customFuncPlugin.getObjectName());
          
          dependencyList.add(dependent);
        }
      }
    }
    catch (EnterpriseException e)
    {
      throw new ReportSDKEnterpriseException("CRSDK00000880", -2147467259, "", e);
    }
  }
  
  public List<ICustomFunction> getDependeesInReport(ICustomFunction callerFunction)
  {
    CrystalAssert.ASSERT(false);
    
    throw new RuntimeException("Not implemented yet");
  }
  
  /**
   * The Parents relation type marks the supplied functions as dependees of the function being
   * published.
   */
  public void addCustomFunctionToRepositoryWithDependees(PublishObjectToRepositoryParameters<ICustomFunction> parameters, Set<ICustomFunction> dependeeFunctions)
    throws ReportSDKException
  {
    addCustomFunctionToRepositoryWithDependency(parameters, RelationType.Type.Parents, dependeeFunctions);
  }
  
  /**
   * With no dependencies, this takes the plain batch publish path. Otherwise every dependency must
   * already be linked to the repository. The dependencies are resolved to plugin IDs and the
   * function is added together with its relations in one call.
   */
  private void addCustomFunctionToRepositoryWithDependency(PublishObjectToRepositoryParameters<ICustomFunction> parameters, RelationType.Type relationType, Set<ICustomFunction> customFunctionDependencies)
    throws ReportSDKException
  {
    // A null or empty set goes through the base class's batch publish with a one-element list, so
    // no relation is recorded.
    if ((customFunctionDependencies == null) || (customFunctionDependencies.size() == 0))
    {
      List<PublishObjectToRepositoryParameters<ICustomFunction>> parametersList = new ArrayList();
      parametersList.add(parameters);
      
      publishObjectsToRepository(parametersList);
      return;
    }
    Set<EnterpriseRepositoryURI> customFunctionURIs = new HashSet(customFunctionDependencies.size());
    try
    {
      for (ICustomFunction depCustomFunction : customFunctionDependencies)
      {
        String objectURI = ((IRepositoryObjectInternal)depCustomFunction).getLinkedURI();
        // Each URI is checked before any repository write, so one unlinked dependency aborts the
        // whole operation and nothing is published.
        if ((objectURI == null) || (objectURI.length() == 0)) {
          throw new ReportSDKEnterpriseException("CRSDK00000881", -2147467259, "ObjectNotConnectedToRepository: " + depCustomFunction.getName());
        }
        customFunctionURIs.add(new EnterpriseRepositoryURI(objectURI));
      }
      Map<EnterpriseRepositoryURI, IRepositoryPlugin<ICustomFunction>> customFunctionPluginMap = repositoryAgent.findRepositoryObjectByURI(customFunctionURIs, ICustomFunction.class);
      
      // The set merges dependencies that resolve to the same plugin ID.
      Set<Integer> customFunctionIDs = new HashSet(customFunctionPluginMap.size());
      for (IRepositoryPlugin<ICustomFunction> customFunctionPlugin : customFunctionPluginMap.values()) {
        customFunctionIDs.add(Integer.valueOf(customFunctionPlugin.getID()));
      }
      // The add is requested with commit set to true.
      boolean commit = true;
      IRepositoryPlugin<ICustomFunction> customFunctionPlugin = repositoryAgent.addObjectToRepositoryWithRelation(parameters.getNewRepositoryObject(), parameters.getExistingParentFolderCUID(), parameters.getNewObjectNameInRepository(), parameters.getNewAuthorName(), parameters.getNewObjectDescription(), null, relationType, customFunctionIDs, ICustomFunction.class, commit);
      
      // The plugin returned by the add is passed on so that the base class can update the locally
      // held object.
      updateObjectAddedToRepository(customFunctionPlugin);
    }
    catch (EnterpriseException e)
    {
      throw new ReportSDKEnterpriseException("CRSDK00000882", -2147467259, "", e);
    }
  }
  
  /**
   * Replace counterpart of the add-with-dependees call, again using the Parents relation.
   */
  public void replaceExistingCustomFunctionInRepositoryWithDependees(UpdateObjectInRepositoryParameters<ICustomFunction> parameters, Set<ICustomFunction> dependeeFunctions)
    throws ReportSDKException
  {
    replaceExistingCustomFunctionInRepositoryWithDependency(parameters, RelationType.Type.Parents, dependeeFunctions);
  }
  
  /**
   * Same flow as the add path, but it modifies the object identified by the existing CUID. It
   * takes no parent folder or repository name, and an empty dependency set falls back to the batch
   * update.
   */
  private void replaceExistingCustomFunctionInRepositoryWithDependency(UpdateObjectInRepositoryParameters<ICustomFunction> parameters, RelationType.Type relationType, Set<ICustomFunction> customFunctionDependencies)
    throws ReportSDKException
  {
    if ((customFunctionDependencies == null) || (customFunctionDependencies.size() == 0))
    {
      List<UpdateObjectInRepositoryParameters<ICustomFunction>> parametersList = new ArrayList();
      parametersList.add(parameters);
      
      updateObjectsInRepository(parametersList);
      return;
    }
    Set<EnterpriseRepositoryURI> customFunctionURIs = new HashSet(customFunctionDependencies.size());
    try
    {
      for (ICustomFunction depCustomFunction : customFunctionDependencies)
      {
        String objectURI = ((IRepositoryObjectInternal)depCustomFunction).getLinkedURI();
        if ((objectURI == null) || (objectURI.length() == 0)) {
          // An unlinked dependency fails with an error naming that function, before the modify
          // call is made.
          throw new ReportSDKEnterpriseException("CRSDK00000883", -2147467259, "ObjectNotConnectedToRepository: " + depCustomFunction.getName());
        }
        customFunctionURIs.add(new EnterpriseRepositoryURI(objectURI));
      }
      Map<EnterpriseRepositoryURI, IRepositoryPlugin<ICustomFunction>> customFunctionPluginMap = repositoryAgent.findRepositoryObjectByURI(customFunctionURIs, ICustomFunction.class);
      
      Set<Integer> customFunctionIDs = new HashSet(customFunctionPluginMap.size());
      for (IRepositoryPlugin<ICustomFunction> customFunctionPlugin : customFunctionPluginMap.values()) {
        customFunctionIDs.add(Integer.valueOf(customFunctionPlugin.getID()));
      }
      IRepositoryPlugin<ICustomFunction> customFunctionPlugin = repositoryAgent.modifyRepositoryObjectWithRelation(parameters.getNewRepositoryObject(), parameters.getExistingRepositoryObjectCUID(), parameters.getNewAuthorName(), parameters.getNewObjectDescription(), null, relationType, customFunctionIDs, ICustomFunction.class);
      
      // The plugin returned by the modify is passed on so that the base class can update the
      // locally held object.
      updateObjectReplacedInRepository(customFunctionPlugin);
    }
    catch (EnterpriseException e)
    {
      throw new ReportSDKEnterpriseException("CRSDK00000884", -2147467259, "", e);
    }
  }
  
  /**
   * Publish parameters whose author and description are fixed to empty strings by the constructor.
   */
  public static final class AddCustomFunctionToRepositoryParameters
    extends PublishObjectToRepositoryParameters<ICustomFunction>
  {
    AddCustomFunctionToRepositoryParameters(ICustomFunction newRepositoryObject, String existingParentFolderCUID, String newObjectNameInRepository)
      throws ReportSDKException
    {
      super(newRepositoryObject, existingParentFolderCUID, newObjectNameInRepository, "", "");
    }
  }
  
  /**
   * Carries the replacement function, the CUID of the object to overwrite, and the new author and
   * description unchanged to the base class.
   */
  public static final class ReplaceCustomFunctionInRepositoryParameters
    extends UpdateObjectInRepositoryParameters<ICustomFunction>
  {
    ReplaceCustomFunctionInRepositoryParameters(ICustomFunction newRepositoryObject, String existingRepositoryObjectCUID, String newAuthorName, String newObjectDescription)
      throws ReportSDKException
    {
      super(newRepositoryObject, existingRepositoryObjectCUID, newAuthorName, newObjectDescription);
    }
  }
  
  /**
   * Adds the target report document to the base save parameters; it is checked for null at
   * construction, so the getter never returns null.
   */
  public static final class SaveCustomFunctionToReportParameters
    extends AddObjectToReportParameters<ICustomFunction>
  {
    private IReportClientDocument targetReportClientDocument;
    
    SaveCustomFunctionToReportParameters(String newObjectCUID, String newObjectName, IReportClientDocument reportClientDocument)
      throws ReportSDKException
    {
      super(newObjectCUID, newObjectName);
      if (reportClientDocument == null) {
        throw new ReportSDKEnterpriseException("CRSDK00000885", -2147467259, "Invalid Parameter");
      }
      this.targetReportClientDocument = reportClientDocument;
    }
    
    IReportClientDocument getTargetReportClientDocument()
    {
      return this.targetReportClientDocument;
    }
  }
}
