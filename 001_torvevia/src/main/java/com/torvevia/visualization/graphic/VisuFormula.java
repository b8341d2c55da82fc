package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>VisuFormula defines a graphic formula.</p>
 *
 */
public class VisuFormula extends VisuObject
{
    //Type of object
    private static VisuObjectType type = VisuObjectType.FORMULA ;
    
    /**
     * Constructor of VisuFormula from a XML value.
     * @param xmlValue Xml String xml value.
     */
    public VisuFormula(String xmlValue)
    {
        // The text is currently ignored, so every VisuFormula carries no value.
        setXmlValue(xmlValue) ; 
    }


    /** {@inheritDoc} */ 
    protected void setXmlValue(String xmlValue)
    {
        //TODO not implemented, the xml value is ignored
    }
    
    
    /** {@inheritDoc} */ 
    public String getXmlValue()
    {
        // Serialises to an empty string whatever was given to the constructor.
        return "" ;       
    }
    
    
    /** {@inheritDoc} */ 
    public String toString()
    {
        return "not yet implemented" ;       
    }
    
    
    /** {@inheritDoc} */ 
    public VisuObjectType getType()
    {
        return type ; 
    }
    
 
    /** {@inheritDoc} */ 
    protected Object clone()
    {
        // No state of its own, so a shallow copy is enough.
        return super.clone() ; 
    }
    
    /** {@inheritDoc} */
    public boolean equals(Object obj)
    {
        //TODO To implement
        return false ; 
    }
    
    /** {@inheritDoc} */
    public int hashCode()
    {
        return super.hashCode() ; 
    }
    
    /** {@inheritDoc} */    
    protected JSONObject getJSONObject()
    {
        JSONObject json = null ; 
        try 
        {
            json = new JSONObject() ; 
            // Only the type tag is written; reading it back through the JSON constructor gives an
            // equally empty formula.
            json.put("type",new Integer(VisuFormula.type.value())) ;
            //TODO To implement.
        }
        catch (JSONException e) 
        {
            throw new VisualizationInternalException(e) ; 
        }
        return json ; 
    }
   
    /**
     * Create a visuFormula from a JSON object
     */
    VisuFormula(JSONObject json)
    {
        //TODO to implement
    }
}
