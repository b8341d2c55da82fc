package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.reports.enterpriserepository.RepositoryPluginBase;

import java.util.Map;

/**
 * A concrete instance of RepositoryPluginBase to support business field metadata objects.
 *
 */
public class BusinessFieldPlugin
    extends RepositoryPluginBase<BusinessFieldPlugin.BusinessField>
{
    /**
     * The unique plugin type identifier for this plugin.
     */
    public static final String pluginType = "CrystalEnterprise.MetaData.BusinessField";

    /**
     * Creates an instance of this plugin.
     * 
     * @param controller The repository plugin controller.
     * 
     * @return a new plugin instance.
     */
    static BusinessFieldPlugin CreateNewInstance(IRepositoryPluginController controller){
        return new BusinessFieldPlugin(controller);
    }
    
    /**
     * Private so that instances come only through CreateNewInstance, which the controller calls
     * from createNewPlugin.
     */
    private BusinessFieldPlugin(IRepositoryPluginController controller){
        super(controller);
    }

    /**
     * Plugin ignores attrs parameter
     * 
     */
    public void buildAttributes(Map attrs)
        throws EnterpriseException
    {
    }

    /**
     * Gets the type name of the plugin.
     * 
     * @return the plugin type name.
     */
    public String getProgID()
    {
        return BusinessFieldPlugin.pluginType;
    }

    /**
     * OVERRIDE
     * Save is not supported in Business Field Plugin since from the user side the business field is always read-only
     * 
     * @throws EnterpriseException If building the object fails.
     */
    public void save()
        throws EnterpriseException{
        // Business fields are read-only, so any attempt to persist one fails at once instead of
        // writing partial properties.
        throw new UnsupportedOperationException();
    }
    
     /**
     * OVERRIDE: Get the DataField CUID from enterprise object properties.
     * 
     * @throws EnterpriseException if building the object fails.
     */    
    public void load()
        throws EnterpriseException
    {
        super.load();
        // The child at position "1" of the metadata children bag is read; only that one entry is
        // taken, so additional children are never consulted here.
        String path = (String)this.getPropertyValueFromProperties("1",
                                RepositoryMetaDataAttribute.SI_METADATA_CHILDREN,
                                false,
                                false,
                                false,
                                String.class);    
        // The wrapper keeps whatever string was read, which may be null when the child property is
        // absent; callers of getDataFieldCUID must allow for that.
        BusinessField bfield = new BusinessField( path );
        setInternalObject(bfield);
    }
    
    /**
     * @brief Wrapper class to hold data field CUIDs of a Business Field.
     *
     */  
    public static class BusinessField{

        /**
         * Immutable after construction; the value is fixed at load time and a later load builds a
         * new wrapper.
         */
        private final String _dataFieldCUID;        

        BusinessField( String ids){
            this._dataFieldCUID = ids;
        }
        
        public String getDataFieldCUID(){
            return this._dataFieldCUID;
        }
    }

}
