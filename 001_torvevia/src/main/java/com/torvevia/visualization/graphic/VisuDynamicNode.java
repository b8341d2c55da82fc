package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.security.InvalidParameterException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>VisuDynamicNode is a graphic dynamic node value (an integer not lower than -1).</p>
 *  
 */
public class VisuDynamicNode extends VisuObject
{
    
    /////////////////////////////////////////////////////////////////////////
    // Private static and final fields
    /////////////////////////////////////////////////////////////////////////    
    private static final ILogger LOGGER = LoggerManager.getLogger(VisuDynamicNode.class) ; 
   
    /////////////////////////////////////////////////////////////////////////
    // Private static and final fields
    /////////////////////////////////////////////////////////////////////////   
    
    private static VisuObjectType type = VisuObjectType.DYNAMICNODE ; 
    
    
    /////////////////////////////////////////////////////////////////////////
    // Private fields
    /////////////////////////////////////////////////////////////////////////
    
    private int value_ ; 
    
    
    /**
     * Create the VisuDynamicNode object with the graphic int value 
     * @param inValue
     */
    public VisuDynamicNode(int inValue)
    {
        this.value_ = inValue ; 
        // Every public constructor validates immediately, so an instance holding a value below -1
        // cannot be built through them.
        checkValidity(null) ; 
    }
    
    /**
     * Create the VisuDynamicNode object with the graphic int value 
     * @param inValue
     */
    public VisuDynamicNode(Integer inValue)
    {
        this.value_ = inValue.intValue() ; 
        checkValidity(null) ;
    }
    
    /**
     * Create the VisuDynamicNode object with the graphic value givent in the string
     * @param inXmlValue Xml string.
     */
    public VisuDynamicNode(String inXmlValue)
    {
        // Null text throws and unparsable text falls back to 0, which then passes the -1 check.
        setXmlValue(inXmlValue) ; 
        checkValidity(null) ;
    }

    
    /**
     * toString implementation
     */
    public String toString()
    {
        return String.valueOf(this.value_) ; 
    }
        
    /**
     * Get the int value of the graphic
     * @return Returns the graphic value int value
     */
    public int intValue()
    {
        return this.value_ ; 
    }

    /** {@inheritDoc} */    
    public VisuObjectType getType()
    {
        return type ; 
    }
    
    /** {@inheritDoc} */  
    protected void setXmlValue(String xmlValue)
    {
        if (xmlValue == null)
        {
            throw new InvalidParameterException("xmlValue is null") ; 
        }
        
        try
        {
            this.value_ = Integer.parseInt(xmlValue) ; 
        }
        catch (NumberFormatException nfe)
        {
            // Bad text is logged only at info level and the value becomes 0.
            LOGGER.info("VisuInteger Invalid string : "+xmlValue) ; 
            this.value_ = 0 ; 
        }
    }
    
    /** {@inheritDoc} */ 
    protected String getXmlValue()
    {
        return String.valueOf(this.value_) ; 
    }
    
    /** {@inheritDoc} */
    protected Object clone()
    {
        VisuDynamicNode visuDynamicNode = (VisuDynamicNode) super.clone() ; 
        return visuDynamicNode ; 
    } 
    
    
   /**
    * <p>checkValidity check if the value is valid.</p>
    * checkValidity(Object)
    * @param constraints constraint param
    */
    protected boolean checkValidity(Object constraints)
    { 
        boolean ret = true ; 
        //value must not be lower than -1
        if (this.value_ < -1)
        {
            throw new VisualizationInternalException("value:"+this.value_+" for VisuDynamicNode must be greater than -1") ; 
        }
        
        return ret ; 
    }
     
      
    
    /** {@inheritDoc} */
    public boolean equals(Object obj)
    {
        boolean ret  = false ; 
        if (obj instanceof VisuDynamicNode)
        {
            ret = (((VisuDynamicNode) obj).value_ == this.value_) ; 
        }
        
        return ret ; 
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
            json.put("type",new Integer(VisuDynamicNode.type.value())) ;
            json.put("value", new Integer(this.value_)) ;
        }
        catch (JSONException e) 
        {
            throw new VisualizationInternalException(e) ; 
        }
        return json ; 
    }
     
    /**
     * Create a visuDynamicNode from a JSON object
     */
    VisuDynamicNode(JSONObject json)
    {
        try
        {
            // This package constructor does not run checkValidity, so a JSON value below -1 is
            // accepted as is.
            this.value_ = json.getInt("value") ; 
        }
        catch (JSONException e)
        {
            throw new VisualizationInternalException(e) ; 
        }
    }
}
