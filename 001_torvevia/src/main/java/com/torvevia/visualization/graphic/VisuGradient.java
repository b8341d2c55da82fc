package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>VisuGradient defines a graphic gradient between two colors with an orientation.</p>
 *  
 */
public class VisuGradient extends VisuObject
{
    
    /////////////////////////////////////////////////////////////////////////
    // Private static and final  fields
    /////////////////////////////////////////////////////////////////////////   
        
    private static final int []   PARAMSIZE = {2,3};
    
    /////////////////////////////////////////////////////////////////////////
    // Private static and final fields
    /////////////////////////////////////////////////////////////////////////    
  
    //Type of object
    private static VisuObjectType type = VisuObjectType.GRADIENT ; 
    
    
    /////////////////////////////////////////////////////////////////////////
    // Private fields
    /////////////////////////////////////////////////////////////////////////
    
    //First RGB color 
    private VisuRGBA rgba1_ ; 
    
    //Second RGB color 
    private VisuRGBA rgba2_ ; 
    
    //Gradient orientation
    private VisuGradientOrientationType orientation_ ; 
    
    /**
     * Create the gradient object with the two color and the horizontal orientation (default)
     * @param rgba1 First RGB color
     * @param rgba2 Second RGB color
     */
    public VisuGradient(VisuRGBA rgba1,VisuRGBA rgba2)
    {
        this.rgba1_ = rgba1 ; 
        this.rgba2_ = rgba2 ; 
        // Horizontal is the default orientation, the same as when the text has only two fields.
        this.orientation_ = VisuGradientOrientationType.HORIZONTAL ;         
    }
  
    
    /**
     * Create the gradient object with the two colors
     * @param rgba1 First RGB color with his alpha value
     * @param rgba2 Second RGB color with his alpha value
     * @param orientation Gradient orientation 
     */    
    public VisuGradient(VisuRGBA rgba1,VisuRGBA rgba2,VisuGradientOrientationType orientation)
    {
        this.rgba1_ = rgba1 ; 
        this.rgba2_ = rgba2 ; 
        this.orientation_ = orientation ;          
    }
    
    
    /**
     * Create the gradient object with the gradient object with a xml input representing a gradient
     * @param xmlValue xml gradient input
     */   
    public VisuGradient(String xmlValue)
    {
        setXmlValue(xmlValue) ;     
    }
    
   /** {@inheritDoc} */ 
    public String toString()
    {
        return "1:" +this.rgba1_.toString()+" 2:"+this.rgba2_.toString()+" "+this.orientation_.toString() ; 
    }
    
    /** {@inheritDoc} */ 
    public VisuObjectType getType()
    {
        return type ;
    }
    
    /**
     * Get The two colors of the gradient.
     * @return List of tow colors  
     */
    public VisuRGBA[] getColors()
    {
        // A new array is returned on each call, but it holds the same color objects, not copies.
        return new VisuRGBA[] {this.rgba1_  ,this.rgba2_} ; 
    }
    
    /**
     * Get the orientation of the gradient.
     * @return Orientation of the gradient  
     */
    public VisuGradientOrientationType getOrientation()
    {
        return this.orientation_ ; 
    }

    /** {@inheritDoc} */
    protected void setXmlValue(String xmlValue)
    {
        setXmlValue(stringToArray(xmlValue)) ; 
    }
    
    /**
     * @param xmlValueArray
     */
    protected void setXmlValue(String[] xmlValueArray)
    {
        // Accepts two colors with an optional third orientation field.
        checkParams(xmlValueArray,PARAMSIZE) ; 
        this.rgba1_ = new VisuRGBA(xmlValueArray[0]) ; 
        this.rgba2_ = new VisuRGBA(xmlValueArray[1]) ; 
        if (xmlValueArray.length == 3)
        {
            // The orientation text is parsed by VisuGradientOrientationType.fromString.
            this.orientation_ = VisuGradientOrientationType.fromString(xmlValueArray[2]) ; 
        }
        else
        {           
            //Default orientation
            this.orientation_ = VisuGradientOrientationType.HORIZONTAL ;
        }
    }
    
    /** {@inheritDoc} */ 
    protected String getXmlValue()
    {
        // The orientation is written as its numeric value, unbracketed, after the two bracketed
        // colors.
        return "[" +this.rgba1_.getXmlValue()+"];"+
                "["+this.rgba2_.getXmlValue()+"]"+
                ";" +this.orientation_.value() ; 
    }
    
    /** {@inheritDoc} */ 
    protected Object clone()
    {
        VisuGradient visuGradient = (VisuGradient) super.clone() ; 
        visuGradient.rgba1_ = (VisuRGBA) this.rgba1_.clone() ; 
        visuGradient.rgba2_ = (VisuRGBA) this.rgba2_.clone() ; 
        // The orientation is an enum type constant, so it is shared rather than cloned.
        visuGradient.orientation_ = this.orientation_ ; 
        return visuGradient ; 
    }
   

    /** {@inheritDoc} */ 
    public boolean equals(Object obj)
    {
        boolean ret = false ;
        if (obj instanceof VisuGradient)
        {
            VisuGradient visuGradient = (VisuGradient)obj ;
            // Orientations are compared by identity, which holds for enum-style constants; a null
            // color on the other side throws here.
            ret =  (visuGradient.rgba1_.equals(this.rgba1_) && 
                      visuGradient.rgba2_.equals(this.rgba2_) && 
                       visuGradient.orientation_ == this.orientation_) ; 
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
            json.put("type",new Integer(VisuGradient.type.value())) ;
            json.put("orientation", new Integer(this.orientation_.value())) ; 
            json.put("color1", this.rgba1_.getJSONObject()) ; 
            json.put("color2", this.rgba2_.getJSONObject()) ;
        }
        catch (JSONException e) 
        {
            throw new VisualizationInternalException(e) ; 
        }
        return json ; 
    }

    /**
     * Create a visuGradient from a JSON object
     */
    VisuGradient(JSONObject json)
    {
      try
      {
          // The orientation is stored as an integer in JSON and read back through fromInt, unlike
          // the text form.
          this.orientation_ = VisuGradientOrientationType.fromInt(json.getInt("orientation")) ; 
          this.rgba1_ = (VisuRGBA)createFromJSON(json.getJSONObject("color1").toString()) ; 
          this.rgba2_ = (VisuRGBA)createFromJSON(json.getJSONObject("color2").toString()) ;   
      }
      catch (JSONException e)
      {
          throw new VisualizationInternalException(e) ; 
      }
    }    
}
