/*
 * Wraps a non-null state identifier as a visualization value of type STATE. The identifier alone
 * serves as text form, Xml value and JSON content, and it is the only basis for equality and
 * hashing. Instances built from JSON read the "id" entry and then pass through the same null check
 * as the public constructor.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisuState extends VisuObject
{
    //-----------------------------
    // Attributs
    //-----------------------------
    private final String id_;
    //-----------------------------
    // Constructeurs
    //-----------------------------
    public VisuState(String stateID)
    {
        super(VisuObjectType.STATE);
        // Rejecting null here keeps id_ non-null, which equals, hashCode and the JSON export rely
        // on without further checks.
        if(stateID==null)
        {
            throw new IllegalArgumentException("State ID cannot be null.");    
        }
        id_ = stateID;
    }
    //-----------------------------
    // Interface
    //-----------------------------
    //** java.lang.Object implementation
    @Override
    public String toString() { return id_; } 
    //-----------------------------
    // Accesseurs
    //-----------------------------
    public String getId() { return id_; } 
    //-----------------------------
    // Import / Export
    //-----------------------------
    @Override
    public String getXmlValue() { return id_; }      
    // Operations on data
    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if(obj instanceof VisuState)
        {
            VisuState vs = (VisuState)obj;
            // Two states are equal exactly when their identifiers are equal strings, so new
            // VisuState("a") equals another new VisuState("a"); hashCode uses the same string to
            // stay consistent.
            result = vs.id_.equals(id_);
        }
        return result;
    }
    
    @Override
    public int hashCode()
    {
        return id_.hashCode();        
    }
    // Persistence
    @Override
    void populateJSONObject(JSONObject jsonObj) throws JSONException
    {
        jsonObj.put("id", id_);
    }
    
    VisuState( JSONObject jobj ) 
    {
        // Parsing sits in a static helper because the call to another constructor must be the
        // first statement; a missing "id" entry surfaces as a VisualizationInternalException.
        this( parseJSON(jobj) );
    }
    private static String parseJSON( JSONObject jobj )
    {
        String id = null ;
        
        try
        {
            id = jobj.getString("id") ;
        }
        catch( JSONException jex )
        {
            throw new VisualizationInternalException( jex );
        }
        
        return id ;
    }
}
