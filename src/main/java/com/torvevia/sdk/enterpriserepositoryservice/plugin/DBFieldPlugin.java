package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.reports.enterpriserepository.RepositoryPluginBase;
import com.dranetor.sdk.occa.infostore.CePropertyID;

import java.util.Map;

/**
 * A concrete instance of RepositoryPluginBase to support db field metadata objects.
 *
 */
public class DBFieldPlugin
    extends RepositoryPluginBase<DBFieldPlugin.DBField>
{
    /**
     * The unique plugin type identifier for this plugin.
     */    
    public static final String pluginType = "CrystalEnterprise.MetaData.DataDBField";

    /**
     * Creates an instance of this plugin.
     * 
     * @param controller The repository plugin controller.
     * 
     * @return a new plugin instance.
     */
    static DBFieldPlugin CreateNewInstance(IRepositoryPluginController controller){
        return new DBFieldPlugin(controller);
    }

    private DBFieldPlugin(IRepositoryPluginController controller){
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
        return DBFieldPlugin.pluginType;
    }

    /**
     * OVERRIDE
     * Save is not supported in DB Field Plugin since from the user side the db field is always read-only
     * 
     * @throws EnterpriseException If building the object fails.
     */
    public void save()
        throws EnterpriseException{
        // DB fields are read-only, so any attempt to persist one fails at once.
        throw new UnsupportedOperationException();
    }
        
     /**
     * OVERRIDE: 
     * Get the field name and table alias from enterprise object properties.
     * 
     * @throws EnterpriseException if building the object fails.
     */    
    public void load()
        throws EnterpriseException
    {
        super.load();
        // The field name comes from the object's own name property, not from the metadata
        // properties bag.
        String fieldName = (String)this.getPropertyValue(CePropertyID.SI_NAME,
                                    false, 
                                    String.class ); 
        
        // The table alias is read from the properties bag; it may be null if that property is
        // absent.
        String tableName = (String)this.getPropertyValueFromProperties(RepositoryMetaDataAttribute.SI_METADATA_TABLEALIAS,
                                    RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES,
                                    false,
                                    false,
                                    false,
                                    String.class);
        
        // Both values are fixed at construction and never change afterwards.
        DBField dbfield = new DBField( fieldName, tableName );
        setInternalObject(dbfield);
    }  
    
    
    /**
     * @brief wrapper class to hold db field and table alias.
     */  
    public static class DBField{

        private final String fieldName;
        private final String tableAlias;
                
        DBField( String fieldName, String tableAlias ){
            this.fieldName = fieldName;    
            this.tableAlias = tableAlias;
        }
        
        public String getFieldName(){
            return fieldName;
        }
        
        public String getTableAlias(){
            return tableAlias;
        }
    }
    
}
