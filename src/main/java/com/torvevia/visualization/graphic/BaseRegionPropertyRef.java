package com.torvevia.visualization.graphic;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * base class for region property reference (this class is purely internal class
 * to gather duplicated code between ImageMapDef/Ref and PlotArea/Ref
 *
 */

public abstract class BaseRegionPropertyRef
{
    /*---------------------------------------------
    *
    * -- Private member variables
    *
    *---------------------------------------------*/

    // GraphicDef node of this object
    private GraphicDefNode def_;
    // Hashtable of (BaseRegionPropertyRef) direct children
    private Hashtable childrenHt_ = new Hashtable();
    
    // map: PropertyDef id => PropertyRef
    private HashMap propRefMap_ = new HashMap();


    /*---------------------------------------------
     *
     * -- Construction
     *
     *---------------------------------------------*/
    public BaseRegionPropertyRef(
        GraphicDefNode def)
    {
        def_ = def;
    }
    
    public void addChild(BaseRegionPropertyRef rpref)
    {
        // Keyed by the child def's full id, so a second child with the same id replaces the first.
        childrenHt_.put(rpref.getDef().getId(),rpref);
    }
    
    /*---------------------------------------------
     *
     * -- Accessors
     *
     *---------------------------------------------*/
    public GraphicDefNode getDef()
    {
        return def_;
    }
    
    public Hashtable getChildren()
    {
        // The live table is returned, so caller changes alter this object's children.
        return childrenHt_;
    }
    
    public BaseRegionPropertyRef getChild(String basicId)
    {
        // Matches the basic id, not the table key, so the scan is linear. With duplicate basic ids
        // the one returned depends on Hashtable order; null when none matches.
        Iterator iter = childrenHt_.values().iterator();
        while (iter.hasNext())
        {
            BaseRegionPropertyRef brpr = (BaseRegionPropertyRef)iter.next();
            if (brpr.getDef().getBasicId().equals(basicId))
            {
                return brpr;
            }
        }
        
        return null;
    }


    void putProperty(String id,PropertyRef pref)
    {
        // A later put for the same id replaces the earlier reference.
        propRefMap_.put(id,pref);
    }
    
    public PropertyRef getPropertyRef(String id)
    {
        // Null when no reference was stored for this id.
        return (PropertyRef)propRefMap_.get(id);
    }
    
    
}
