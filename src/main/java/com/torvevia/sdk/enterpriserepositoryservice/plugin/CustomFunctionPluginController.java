package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.ICMSInfo;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.reports.enterpriserepository.RepositoryPluginControllerBase;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.report.data.ICustomFunction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The plugin controller is used for getting and classifying the information required for instantiating and administrating the 
 * CustomFunctionDocument in the repository.
 *
 */
final class CustomFunctionPluginController
    extends RepositoryPluginControllerBase<ICustomFunction>
{
    /**
     * The same set is shared by retrieve, refresh and modify. It is a plain HashSet returned
     * directly, so anything that mutates it affects every query.
     */
    private static final Set<Integer> GENERAL_ATTRIBUTE_SET = initAttributeSet();

    /**
     * This map is passed with relation queries so that only custom-function-to-custom-function
     * links are matched.
     */
    private static final Map<Integer, String> RELATION_CONDITIONS = InitRelationConditions();  
    
    static IRepositoryPluginController<ICustomFunction> CreateRepositoryPluginController(ICMSInfo cmsInfo)
        throws EnterpriseException{
        return new CustomFunctionPluginController(cmsInfo);
    }
    
    private CustomFunctionPluginController(ICMSInfo cmsInfo) throws EnterpriseException{
        super(cmsInfo);
    }
    
    /**
     * @return The repository type name.  Custom functions are stored within in the application object repository
     *          type.
     */
    protected String getRepositoryType(){
        return "CI_APPOBJECTS";
    }
    
    /**
     * This value has to match CustomFunctionPlugin.pluginType for queries to find objects of this
     * kind.
     */
    protected String getPluginObjectType(){
        return CustomFunctionPlugin.pluginType;
    }

    private static Set<Integer> initAttributeSet()
    {
        HashSet<Integer> set = new HashSet<Integer>(); 
        set.add(RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES);
        set.add(RepositoryMetaDataAttribute.SI_METADATA_OBJECT_XML);
        return set;
    }
    
    private static Map<Integer, String> InitRelationConditions(){
        Map<Integer, String> conditions = new HashMap<Integer, String>();
        // The SI_NAME condition value names the relation kind linking one custom function to
        // another.
        conditions.put(CePropertyID.SI_NAME, "CustomFunction-CustomFunction");
        return conditions;
    }
    
    /**
     * OVERRIDE: for required refresh object attributes. 
     * For CustomFunction, we only should look for those attributes specified by the
     * CustomFunction spec.
     */     
    protected Set<Integer> getRefreshObjectAttributes(){
        return GENERAL_ATTRIBUTE_SET;
    }
    
    /**
     * OVERRIDE: for required retrieve object attributes. 
     * For CustomFunction, we only should look for those attributes specified by the
     * CustomFunction spec.
     */        
    protected Set<Integer> getRetrieveObjectAttributes(){
        return GENERAL_ATTRIBUTE_SET;
    }
    
    /**
     * OVERRIDE: for required modify object attributes. 
     * For CustomFunction, we only should look for those attributes specified by the
     * CustomFunction spec.
     */        
    protected Set<Integer> getModifyObjectAttributes(){
        return GENERAL_ATTRIBUTE_SET;
    }
    
    /**
     * OVERRIDE: Create a CustomFunctionPlugin.
     */
    protected CustomFunctionPlugin createNewPlugin(){
        return CustomFunctionPlugin.CreateNewInstance(this);
    }
    
    /**
     * OVERRIDE: get the map of relation conditions that need to be associated with the cmsglobality query.
     * These are needed to fill the relation of one custom function to another.
     */
    protected Map<Integer, String> getRelationConditions(){     
        return RELATION_CONDITIONS;
    }
}
