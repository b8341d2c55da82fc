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
 * A CMS implementation of IRepositoryPluginController to support data connection metadata objects.
 *
 */
public class DataConnectionPluginController
    extends RepositoryPluginControllerBase<DataConnectionPlugin.DataConnection>
{
    
    private static final Set<Integer> objectAttributes;
    
    static
    {
        final Set<Integer> objectAttributes_ = new HashSet<Integer>();
        objectAttributes_.add( RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES );
        // The attributes and kind properties must be fetched because load reads both of them;
        // leaving either out would break loading.
        objectAttributes_.add( RepositoryMetaDataAttribute.SI_METADATA_BVCONN_ATTRIBUTES);
	    objectAttributes_.add( RepositoryMetaDataAttribute.SI_METADATA_BVCONN_KIND );
        objectAttributes = Collections.unmodifiableSet(objectAttributes_);
    }
    
    /**
     * Creates an instance of a data connection repository plugin controller.
     * 
     * @param cmsInfo Contains basic information about the CMS repository.
     * 
     * @return IRepositoryPluginController, which controls how Data Connection's are retrieved
     *         and updated from the repository.
     * 
     * @throws EnterpriseException If the controller cannot be created.
     */
    static IRepositoryPluginController<DataConnectionPlugin.DataConnection> CreateRepositoryPluginController(ICMSInfo cmsInfo)
        throws EnterpriseException{
        return new DataConnectionPluginController(cmsInfo);
    }
 
    private DataConnectionPluginController(ICMSInfo cmsInfo)
        throws EnterpriseException{
        super( cmsInfo );
    }
  
    /**
     * Create a DataConnectionPlugin.
     * 
     * @return A DataConnectionPlugin.
     */
    protected IRepositoryPlugin<DataConnectionPlugin.DataConnection> createNewPlugin(){
        return DataConnectionPlugin.CreateNewInstance(this);
    }
    
    /**
     * @return The set of object properties required for modifying a data connection.
     */
    protected Set<Integer> getModifyObjectAttributes(){
        return objectAttributes;
    }
    
    /**
     * @return The unique data connection plugin object type identifier.
     * @see DataConnectionPlugin.pluginType
     */
    protected String getPluginObjectType(){
        return DataConnectionPlugin.pluginType;
    }
    
    /**
     * @return The set of object properties required for refreshing a data connection.
     */
    protected Set<Integer> getRefreshObjectAttributes(){
        return objectAttributes;
    }
    
    /**
     * @return The data connection repository type.
     */
    protected String getRepositoryType(){
        // Data connections are stored under the application object repository type.
        return "CI_APPOBJECTS";
    }

    /**
     * @return The set of object properties required for retrieving data connection(s)).
     */
    protected Set<Integer> getRetrieveObjectAttributes(){
        return objectAttributes;
    }
}
