package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base class for PropertyDef and RegionDef. So base class of both sons of
 * ElementBase.
 */
abstract class BaseRegionPropertyDef extends GraphicDefNode
{
    /**
     * Constructor
     * @param id the identification
     * @param name the name
     * @param description the description
     * @param parent  the parent
     * @param rootParent the root-parent
     * @param localizator the Localizator from which to get the Strings
     * @param legacyLocale specifies the locale used to get Strings if no localizator is given.
     * @param nodeType the node type
     * @param childrenCount the number of children 
     */
    BaseRegionPropertyDef(String id, String name, String description, GraphicDefNode parent,
                          GraphicDefNode rootParent, Localizator localizator, Locale legacyLocale,
                          IGraphicDefNode.GraphicDefNodeType nodeType, int childrenCount)
    {
        super(id, name, description, parent, rootParent, nodeType, childrenCount, localizator, legacyLocale);
    }
    
    /**
     * Copy Constructor for clone.
     * @param brpd a BaseRegionPropertyDef to copy
     * @param newLegacyLocale  specifies the new locale used to get Strings if no localizator is given.
     * @param newParent the new parent
     * @param newRootParent the new root parent
     */
    BaseRegionPropertyDef(BaseRegionPropertyDef brpd, Locale newLegacyLocale, GraphicDefNode newParent, GraphicDefNode newRootParent)
    {
        super(brpd, newLegacyLocale, newParent, newRootParent);        
        // The TurnTo flags are copied with the node so that a clone is handled like the original
        // during attachment.
        isOverloaded_  = brpd.isOverloaded_;
        isKeptInTurnTo_ = brpd.isKeptInTurnTo_;
    }

    /**
     * Gets all children Properties
     * @return The properties
     */
    public PropertyDef[] getProperties()
    {
        PropertyDef[] result = null;

        ArrayList<PropertyDef> list = getPropertiesList();

        result = new PropertyDef[list.size()];
        list.toArray(result);

        return result;
    }

    /**
     * Gets an ArrayList of all children Properties
     * @return the list of property definition
     */
    ArrayList<PropertyDef> getPropertiesList()
    {
        // The cast assumes getChildren gives an ArrayList for property children.
        return (ArrayList<PropertyDef>) getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
    }

    /**
     * Is there children Properties
     * @return true if any
     * @see IGraphicDefNode#hasProperties()
     */
    public boolean hasProperties()
    {
        return hasChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
    }

    /**
     * Is there children Regions
     * @return true if any
     * @see IGraphicDefNode#hasRegions()
     */
    public boolean hasRegions()
    {
        return hasChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
    }

    /**
     * Gets all Properties with at least one of the specified different visibilities.
     * @param visibilities The array of possible different visibility
     * @return the list of property definition
     */
    public PropertyDef[] getProperties(PropertyDefVisibilityType[] visibilities)
    {
        PropertyDef[] result = null;
        ArrayList<PropertyDef> list = new ArrayList<PropertyDef>();
        ArrayList<PropertyDef> listAllChilds = getPropertiesList();
        
        for (PropertyDef pd : listAllChilds)
        {
            // A property is kept if it has any one of the visibilities given; duplicates in the
            // array change nothing.
            if (pd.testVisibility(visibilities))
            {
                list.add(pd);
            }
        }

        result = new PropertyDef[list.size()];
        list.toArray(result);

        return result;
    }

    /**
     * Gets all children Properties or sub-Properties
     * @param key The id of the property we want
     * @return the property definition
     * @see BaseNode#getId()
     */
    public PropertyDef getProperty(String key)
    {
        PropertyDef result = (PropertyDef) getNode(key, IGraphicDefNode.GraphicDefNodeType.PROPERTY);

        return result;
    }

    /**
     * Used in {@link ITurnToDef} : Values identified by a PropertyDef are
     * referenced twice in a TurnTo ARRAYPROPERTY. The first (and only the first)
     * reference is identified as an overloaded PropertyDef (this one it the
     * original value in case of a false condition).
     * @param isOverloaded true if overloaded
     */
    void setOverloaded(boolean isOverloaded)
    {
        // Only the first reference to a value in a TurnTo array should have this set.
        isOverloaded_ = isOverloaded;
    }

    /**
     * Since attached apply themselves at GraphicDef load time, overloading
     * & TurnTo array specifics required any node a reference node belongs to,
     * but to be kept (in particular 'false' case in ITurnToDef's ARRAYPROPERTY
     * elements) to be skipped during initial attachments processing.
     * @return true if keeping in turnTo
     */
    boolean isKeptInTurnTo()
    {
        return isKeptInTurnTo_;
    }

    /**
     * Tells whether this definition is the overloaded reference.
     * @return true if overloaded
     */
    boolean isOverloaded()
    {
        return isOverloaded_;
    }

    void setKeptInTurnTo(boolean isKeptInTurnTo)
    {
        isKeptInTurnTo_ = isKeptInTurnTo;
    }
    
    // Private fields ---------------------------------------------
    private boolean isOverloaded_;
    private boolean isKeptInTurnTo_;
    
}
