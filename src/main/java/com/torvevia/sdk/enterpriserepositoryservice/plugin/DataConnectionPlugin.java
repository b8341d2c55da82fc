package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.Map;

/**
 * A concrete instance of RepositoryPluginBase to support data connection metadata objects.
 *
 */
public class DataConnectionPlugin
    extends SerializableRepositoryPlugin<DataConnectionPlugin.DataConnection>
{
    /**
     * The unique plugin type identifier for this plugin.
     */    
    public static final String pluginType = "CrystalEnterprise.MetaData.DataConnection";

    /**
     * Creates an instance of this plugin.
     * 
     * @param controller The repository plugin controller.
     * 
     * @return a new plugin instance.
     */
    static DataConnectionPlugin CreateNewInstance(IRepositoryPluginController controller){
        return new DataConnectionPlugin(controller);
    }

    private DataConnectionPlugin(IRepositoryPluginController controller){
        super(controller);
    }

    /**
     * Gets the type name of the plugin.
     * 
     * @return the plugin type name.
     */
    public String getProgID()
    {
        return DataConnectionPlugin.pluginType;
    }

    /**
     * OVERRIDE
     * Save is not supported in DataConnection Plugin since from the user side the DataConnection is always read-only
     * 
     * @throws EnterpriseException If building the object fails.
     */
    public void save()
        throws EnterpriseException{
        // Data connections are read-only, so save always fails.
        throw new UnsupportedOperationException();
    }

    /**
     * OVERRIDE: Gets the EROM data from the property bag of the enterprise object.
     * 
     * @throws EnterpriseException  if building the object fails.
     */
    public void load()
        throws EnterpriseException{
        super.load();
        // get the persisted/serialized representation of this object
        String attrStr = (String)this.getPropertyValueFromProperties(
                RepositoryMetaDataAttribute.SI_METADATA_BVCONN_ATTRIBUTES, RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES,
                true, false, false, String.class);

        // The kind is unboxed into an int when the wrapper is built, so a null here would throw
        // NullPointerException.
        Integer kind = (Integer)this.getPropertyValueFromProperties(
                RepositoryMetaDataAttribute.SI_METADATA_BVCONN_KIND, RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES,
                true, false, false, Integer.class);

        // now create a object based on this string
        PropertyBag bag = (PropertyBag)deserializeEROMObjectFromXML(attrStr);

        DataConnection connection = new DataConnection( kind, bag );

        setInternalObject( connection );

    }

    /**
     * @param attrs This parameter is ignored for this plugin.
     */
    public void buildAttributes(Map<Integer, String> attrs) throws EnterpriseException{
    }

    /**
     * Wrapper class to hold a type and property bag.
     *
     */
    public static class DataConnection{

        private final int _kind;
        private final PropertyBag _bag;

        /**
         * The constructor is public, unlike the other wrappers in this package, so code outside
         * the package can build a connection directly.
         */
        public DataConnection( int kind, PropertyBag bag ){
            this._kind = kind;
            this._bag = bag;
        }

        public int getKind(){
            return this._kind;
        }

        public PropertyBag getPropertyBag(){
            return this._bag;
        }
    }
}
