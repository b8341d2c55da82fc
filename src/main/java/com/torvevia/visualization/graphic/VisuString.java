/*
 * Holds a non-null string as a visualization value of type STRING. The string is returned
 * unchanged as both its text and Xml form, is written under the "value" key in JSON, and decides
 * equality and hashing. The JSON constructor extracts that key and then reuses the public
 * constructor, so both paths enforce the same null check.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisuString extends VisuObject
{
    //-----------------------------
    // Attributs
    //-----------------------------
    private String value_;
    //-----------------------------
    // Constructeurs
    //-----------------------------
    /**
     * Throws an IllegalArgumentException if 's' is null.
     */
    public VisuString(String s) 
    {
        super(VisuObjectType.STRING);
        if(s==null)
        {
            throw new IllegalArgumentException("The string content of a VisuString cannot be null.");    
        }
        value_ = s;
    }
    //-----------------------------
    // Import / Export
    //-----------------------------
    @Override
    public String getXmlValue(){ return value_; }
    @Override
    public String toString() 
    { 
        return value_; // can not be null, constructor ensure value_ is not null
    }
    // Operations on data
    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if(obj instanceof VisuString)
        {
            VisuString vs = (VisuString)obj;
            // Equality compares content, so two separately built VisuString("x") objects are equal
            // and share a hash code.
            if(vs.value_.equals(value_)){ result = true; }            
        }

        return result;
    }
    
    @Override
    public int hashCode() { return value_.hashCode(); }
    // Persistence
    @Override
    void populateJSONObject(JSONObject jsonObj) throws JSONException
    {
        jsonObj.put("value", value_);
    }
    
    VisuString( JSONObject jobj ) 
    {
        // The helper runs before delegating, since this(...) must come first; org.json failures
        // such as a missing "value" key are rethrown as VisualizationInternalException.
        this( parseJSON(jobj) );
    }
    
    private static String parseJSON( JSONObject jobj )
    {
        String value = null ;
        
        try
        {
            value = jobj.getString("value");
        }
        catch( JSONException jex )
        {
            throw new VisualizationInternalException( jex );
        }
        
        return value ;
    }
}
