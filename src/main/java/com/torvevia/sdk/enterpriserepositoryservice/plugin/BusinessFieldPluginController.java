package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.ICMSInfo;
import com.dranetor.reports.enterpriserepository.IRepositoryPlugin;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.reports.enterpriserepository.RepositoryPluginControllerBase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A CMS implementation of IRepositoryPluginController to support business field metadata objects.
 *
 */
final class BusinessFieldPluginController
   extends RepositoryPluginControllerBase<BusinessFieldPlugin.BusinessField>
{
    
    /**
     * The same unmodifiable set serves retrieve, refresh and modify queries, so callers cannot
     * alter it and change what every query fetches.
     */
    private static final Set<Integer> objectAttributes;
    
    static
    {
        Set<Integer> objectAttributes_ = new HashSet<Integer>();
        objectAttributes_.add(RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES);
        // The children bag is required because the plugin's load reads the data field CUID from
        // it; dropping this would leave that value empty.
        objectAttributes_.add(RepositoryMetaDataAttribute.SI_METADATA_CHILDREN);
        objectAttributes = Collections.unmodifiableSet(objectAttributes_);
    }
    
    /**
     * Creates an instance of a business field repository plugin controller.
     * 
     * @param cmsInfo Contains basic information about the CMS repository.
     * 
     * @return IRepositoryPluginController, which controls how BusinessField's are retrieved
     *         and updated from the repository.
     * 
     * @throws EnterpriseException If the controller cannot be created.
     */
    static IRepositoryPluginController<BusinessFieldPlugin.BusinessField> CreateRepositoryPluginController(ICMSInfo cmsInfo)
        throws EnterpriseException{
        // Instances are created only through this factory method, which the plugin factory calls
        // for the business field class.
        return new BusinessFieldPluginController(cmsInfo);
    }
 
    private BusinessFieldPluginController(ICMSInfo cmsInfo)
        throws EnterpriseException{
        super(cmsInfo);
    }
  
    /**
     * Create a BusinessFieldPlugin.
     * 
     * @return A BusinessFieldPlugin.
     */
    protected IRepositoryPlugin<BusinessFieldPlugin.BusinessField> createNewPlugin(){
        return BusinessFieldPlugin.CreateNewInstance(this);
    }
    
    /**
     * @return The set of object properties required for modifying a business field.
     */
    protected Set<Integer> getModifyObjectAttributes(){
        return objectAttributes;
    }
    
    /**
     * @return The unique business field plugin object type identifier.
     * @see BusinessFieldPlugin.pluginType
     */
    protected String getPluginObjectType(){
        return BusinessFieldPlugin.pluginType;
    }
    
    /**
     * @return The set of object properties required for refreshing a business field.
     */
    protected Set<Integer> getRefreshObjectAttributes(){
        return objectAttributes;
    }
    
    /**
     * @return The business field repository type.
     */
    protected String getRepositoryType(){
        // Business fields share the application object repository type with the other metadata
        // plugins in this package.
        return "CI_APPOBJECTS";
    }
    
    /**
     * @return The set of object properties required for retrieving business field's(s)).
     */
    protected Set<Integer> getRetrieveObjectAttributes(){
        return objectAttributes;
    }
}
