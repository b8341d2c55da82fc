package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.ICMSInfo;
import com.dranetor.reports.enterpriserepository.IRepositoryPlugin;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.reports.enterpriserepository.RepositoryPluginControllerBase;
import com.dranetor.sdk.occa.infostore.CePropertyID;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A CMS implementation of IRepositoryPluginController to support db field metadata objects.
 *
 */
public class DBFieldPluginController
    extends RepositoryPluginControllerBase<DBFieldPlugin.DBField>
{
    
    /**
     * This set must include every property that load reads, namely the name and the table alias;
     * leaving either out would give nulls after loading.
     */
    private static final Set<Integer> objectAttributes;
    
    static
    {
        final Set<Integer> objectAttributes_ = new HashSet<Integer>();
        objectAttributes_.add(RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES);
        objectAttributes_.add(RepositoryMetaDataAttribute.SI_METADATA_CHILDREN);
        objectAttributes_.add(RepositoryMetaDataAttribute.SI_METADATA_TABLEALIAS);
        objectAttributes_.add(CePropertyID.SI_NAME);
        // Wrapping the set makes it unmodifiable, so the set shared by all three query kinds
        // cannot be changed by callers.
        objectAttributes = Collections.unmodifiableSet(objectAttributes_);
    }
    
    /**
     * Creates an instance of a db field repository plugin controller.
     * 
     * @param cmsInfo Contains basic information about the CMS repository.
     * 
     * @return IRepositoryPluginController, which controls how DBField's are retrieved
     *         and updated from the repository.
     * 
     * @throws EnterpriseException If the controller cannot be created.
     */
    static IRepositoryPluginController<DBFieldPlugin.DBField> CreateRepositoryPluginController(ICMSInfo cmsInfo)
        throws EnterpriseException{
        return new DBFieldPluginController(cmsInfo);
    }
 
    /**
     * Private so that construction goes only through CreateRepositoryPluginController.
     */
    private DBFieldPluginController(ICMSInfo cmsInfo)
        throws EnterpriseException{
        super(cmsInfo);
    }
  
    /**
     * Create a DBFieldPlugin.
     * 
     * @return A DBFieldPlugin.
     */
    protected IRepositoryPlugin<DBFieldPlugin.DBField> createNewPlugin(){
        return DBFieldPlugin.CreateNewInstance(this);
    }
    
    /**
     * @return The set of object properties required for modifying a db field.
     */
    protected Set<Integer> getModifyObjectAttributes(){
        return objectAttributes;
    }
    
    /**
     * @return The unique db field plugin object type identifier.
     * @see DBFieldPlugin.pluginType
     */
    protected String getPluginObjectType(){
        return DBFieldPlugin.pluginType;
    }
    
    /**
     * @return The set of object properties required for refreshing a db field.
     */
    protected Set<Integer> getRefreshObjectAttributes(){
        return objectAttributes;
    }
    
    /**
     * @return The db field repository type.
     */
    protected String getRepositoryType(){
        // DB fields are stored under the application object repository type.
        return "CI_APPOBJECTS";
    }

    /**
     * @return The set of object properties required for retrieving db field(s)).
     */
    protected Set<Integer> getRetrieveObjectAttributes(){
        return objectAttributes;
    }
}
