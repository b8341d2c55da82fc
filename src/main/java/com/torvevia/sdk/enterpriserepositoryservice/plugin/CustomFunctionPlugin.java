package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.common.asserts.CrystalAssert;
import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryResources;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RelationType;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A plugin to interface with customfunction documents in the repository.
 *
 */
public final class CustomFunctionPlugin
    extends SerializableRepositoryPlugin<ICustomFunction>
{
    /**
     * The unique plugin type identifier for this plugin.
     */    
    public static final String pluginType = "CrystalEnterprise.MetaData.MetaDataCustomFunction";
    
    private Set<Integer> _dependencyIDs = null;
    private Integer _relationPropertyID = null;

    /**
     * Creates an instance of this plugin.
     * 
     * @param controller The repository plugin controller.
     * 
     * @return a new plugin instance.
     */    
    static CustomFunctionPlugin CreateNewInstance(IRepositoryPluginController controller){
        return new CustomFunctionPlugin(controller);
    }
    
    private CustomFunctionPlugin(IRepositoryPluginController controller){
        super(controller);
    }
    
    /**
     * Gets the type name of the plugin.
     * 
     * @return the plugin type name. 
     */
    public String getProgID(){
        return CustomFunctionPlugin.pluginType;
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
        String xmlStr = (String)getPropertyValueFromProperties(
                RepositoryMetaDataAttribute.SI_METADATA_OBJECT_XML, RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES,
                false, false, true, String.class);
        // now create a object based on this string
        this.internalObject = (ICustomFunction)deserializeEROMObjectFromXML(xmlStr);
        
        // If a refresh was previously used and the save wasn't called, need to nullify dependencies, 
        // so they aren't added again, and again, and again...
        _dependencyIDs = null;
        // Clearing both fields together keeps the guard in save false until buildRelations runs
        // again, so relations from an earlier refresh are not written a second time.
        _relationPropertyID = null;
    }
    
    /**
     * OVERRIDE: Add the custom function and it's dependencies to the enterprise object property bag.
     * 
     * @throws EnterpriseException
     */
    public void save()
        throws EnterpriseException
    {
        // The base save runs before the null check, so the base class's work is done even when
        // this method then throws for a missing object.
        super.save();
        
        // if the object is null, throw an exception
        if (this.internalObject == null){
            throw new EnterpriseException("CRC00000143", "attributes have not been set", EnterpriseRepositoryResources
                .getFactory(), "NotReadyToSave");
        }

        // The serialized bytes become a String with the platform default charset.
        String xmlStr = new String(
            serializeXMLFromEROMObject((IXMLSerializable)this.internalObject));

        addPropertyValueToProperties(
               RepositoryMetaDataAttribute.SI_METADATA_OBJECT_XML, RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES, true, xmlStr);

        //  This code should only execute if this object is newly created, if it's refreshed it shouldn't execute
        if (_relationPropertyID != null && _dependencyIDs != null)
        {
            int numDependenrIDs = _dependencyIDs.size();
            // The total count is written first, then entries numbered from 1 to that count. For
            // example, three dependencies give a total of 3 and entries 1, 2 and 3.
            addPropertyValueToProperties(RepositoryMetaDataAttribute.SI_TOTAL,
					_relationPropertyID,
					true,
					numDependenrIDs);

            int dependerIDN = 1;
            // Numbering follows the set's iteration order, which is not guaranteed stable, so the
            // index of each dependency can differ between saves.
            for (Iterator iter = _dependencyIDs.iterator(); iter.hasNext(); ) 
            {
            	Integer nextDependency = (Integer) iter.next();
            	addPropertyValueToProperties(dependerIDN,
					_relationPropertyID,
					false,
					nextDependency);

            	dependerIDN++;
            }
        }
    }
    
    /**
     * @param attrs This parameter is ignored for this plugin.
     */
    public void buildAttributes(Map<Integer, String> attrs) throws EnterpriseException{
    }

    /**
     * Sets the object dependencies to the specified dependency set.
     * 
     * @param type The type of relation.
     * @param ids   The dependency id set.
     * 
     * @throws EnterpriseException if building the relations fails.
     */
    public void buildRelations(RelationType.Type type, Set<Integer> ids) throws EnterpriseException
    {
        // do nothing if the set of ids is null
        if (ids == null || ids.size() == 0)
        {
            // An empty or null set leaves any earlier relation state as it is, rather than
            // clearing it.
            return;
        }

        if(type == RelationType.Type.Parents){
            _relationPropertyID  = RepositoryMetaDataAttribute.SI_CUSTOMFUNCTION_DEPENDEES;
        }else if(type == RelationType.Type.Children){
            _relationPropertyID = RepositoryMetaDataAttribute.SI_CUSTOMFUNCTION_DEPENDENTS;
        }else{
            // Only Parents and Children are supported; any other type is rejected with an
            // exception so that no relation property is guessed.
            CrystalAssert.ASSERT(false);
            throw new ReportSDKIllegalArgumentException("CRSDK00001519", "Invalid Relation Type");
        }
        
        // The set is held by reference, so changes the caller makes before save are what get
        // written.
        _dependencyIDs = ids;
    }
}
