package com.torvevia.visualization.graphic;

import java.util.Collection;
import java.util.Hashtable;

/**  
 * Define the properties for a given layer.
 */
class LayerRef
{

    //the layer def
    private LayerDef ldef_;
    // public properties for this layer
    private Hashtable<String, PropertyRef>  propertiesHt_ = new Hashtable<String, PropertyRef>();

    public LayerRef(LayerDef layerDef)
    {
        ldef_ = layerDef;
    }

    /**
     * Look for a property with matching id.
     * 
     * @param propid The id of the searched property
     * @return A boolean to indicate if property found or not
     */
    public boolean containProperty(String propid)
    {
        boolean found = false;
        if (propertiesHt_.containsKey(propid))
        {
            found = true;
        }
        return found;
    }

    /**
     * Look for a property with matching id and matching value
     * 
     * @param propid The id of the searched property
     * @param value The value of the searched property
     * @return A boolean to indicate if property found or not
     */
    public boolean checkProperty(String propid, VisuObject value)
    {
        boolean found = false;
        // Matches only when the id is present and the stored value equals the given one; a stored
        // null value would throw here.
        if (propertiesHt_.containsKey(propid) && propertiesHt_.get(propid).getValue().equals(value))
        {
            found = true;
        }
        return found;
    }
    
    /**
     * Returns the layer def this refers to
     * @return LayerDef
     */
    public LayerDef getLayerDef()
    {
        return ldef_;
    }

    /**
     * Returns the layer id
     * @return String
     */
    String getId()
    {
        return ldef_.getId();
    }

    /**
     * Add a new property to this layer definition.
     * 
     * @param property The new property
     */
    public void addProperty(PropertyRef property)
    {
        propertiesHt_.put(property.getPropertyDef().getId(), property);
    }

    /**
     * Return the properties values as a Collection.
     * 
     * @return The collection of PropertyRef
     */
    public Collection getProperties()
    {
        // The returned collection is the live value view of the table, so later additions show up
        // in it.
        return propertiesHt_.values();
    }
}
