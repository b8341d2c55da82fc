package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>VisuFont defined the Visu font.</p>
 *  
 */
public class VisuFont extends VisuObject
{
    
    /////////////////////////////////////////////////////////////////////////
    // Private static and final fields
    /////////////////////////////////////////////////////////////////////////
    
    private static final int []   PARAMSIZE = {4,5};

    //Type of object
    private static VisuObjectType type = VisuObjectType.FONT ; 
    
    /////////////////////////////////////////////////////////////////////////
    // Private fields
    /////////////////////////////////////////////////////////////////////////
    
    //Font name
    private VisuString fontName_ ;
    //Font height
    private VisuDouble fontSize_ ; 
    //Font style
    private VisuInteger fontStyle_ ; 
    //Font color
    private VisuRGBA fontColor_ ; 
    //Font edge color
    private VisuRGBA fontEdgeColor_ ;

    /**
     * Constructor of VisuFont represented by strings.
     * @param fontName Font name
     * @param fontSize Font display size
     * @param fontStyle Font style (bit by bit)
     * @param fontColor Font color
     */
    public VisuFont(String fontName,double fontSize, int fontStyle,VisuRGBA fontColor)
    {
        // This constructor leaves the edge color null; the optional edge color is only set by the
        // five-argument forms.
        this.fontName_  = new VisuString(fontName) ;
        this.fontSize_  = new VisuDouble(fontSize) ; 
        this.fontStyle_ = new VisuInteger(fontStyle) ; 
        this.fontColor_ = fontColor ;
    }

    
    /**
     * Constructor of VisuFont represented by strings.
     * @param fontName Font name
     * @param fontSize Font display size
     * @param fontStyle Font style (bit by bit)
     * @param fontColor Font color
     * @param fontEdgeColor Font edge color
     */
    public VisuFont(String fontName,double fontSize,int fontStyle,VisuRGBA fontColor,VisuRGBA fontEdgeColor)
    {
        this.fontName_  = new VisuString(fontName) ;
        this.fontSize_  = new VisuDouble(fontSize) ; 
        this.fontStyle_ = new VisuInteger(fontStyle) ; 
        this.fontColor_ = fontColor ;
        this.fontEdgeColor_ = fontEdgeColor ;
    }
    
    
    /**
     * Constructor of VisuFont represented by visuObjects.
     * @param fontName Font visuName (Not null)
     * @param fontSize Font display size (Not null)
     * @param fontStyle Font style (bit by bit)
     * @param fontColor Font color
     */
    public VisuFont(VisuString fontName,VisuInteger fontSize,VisuInteger fontStyle,VisuRGBA fontColor)
    { 
        this.fontName_  = fontName; 
        // An integer size is widened to a VisuDouble; the font always stores its size as a double.
        this.fontSize_  = new VisuDouble(fontSize.intValue()); 
        this.fontStyle_ = fontStyle ; 
        this.fontColor_ = fontColor ; 
    }
    
    
    /**
     * Constructor of VisuFont represented by visuObjects.
     * @param fontName Font visuName (Not null)
     * @param fontSize Font display size (Not null)
     * @param fontStyle Font style (bit by bit)
     * @param fontColor Font color
     */
    public VisuFont(VisuString fontName,VisuDouble fontSize,VisuInteger fontStyle,VisuRGBA fontColor)
    {
        this.fontName_  = fontName; 
        this.fontSize_  = fontSize ; 
        this.fontStyle_ = fontStyle ; 
        this.fontColor_ = fontColor ; 
    }

    
    /**
     * Constructor of VisuFont represented by visuObjects.
     * @param fontName Font visuName (Not null)
     * @param fontSize Font display size (Not null)
     * @param fontStyle Font style (bit by bit)
     * @param fontColor Font color
     * @param fontEdgeColor Font edge color
     */
    public VisuFont(VisuString fontName,VisuInteger fontSize,VisuInteger fontStyle,VisuRGBA fontColor,VisuRGBA fontEdgeColor)
    {
        this.fontName_  = fontName; 
        this.fontSize_  = new VisuDouble(fontSize.intValue()) ; 
        this.fontStyle_ = fontStyle ; 
        this.fontColor_ = fontColor ; 
        this.fontEdgeColor_ = fontEdgeColor ; 
    }
    
    
    /**
     * Constructor of VisuFont represented by visuObjects.
     * @param fontName Font visuName (Not null)
     * @param fontSize Font display size (Not null)
     * @param fontStyle Font style (bit by bit)
     * @param fontColor Font color
     * @param fontEdgeColor Font edge color
     */
    public VisuFont(VisuString fontName,VisuDouble fontSize,VisuInteger fontStyle,VisuRGBA fontColor,VisuRGBA fontEdgeColor)
    {
        this.fontName_  = fontName; 
        this.fontSize_  = fontSize ; 
        this.fontStyle_ = fontStyle ; 
        this.fontColor_ = fontColor ; 
        this.fontEdgeColor_ = fontEdgeColor ; 
    }
    
    
    /**
     * Create a visuFont from a xml string
     */
    public VisuFont(String xmlValue)
    {
        setXmlValue(xmlValue) ; 
    }
    
    
    /**
     * Get the name of the font
     * @return Name of the font
     */
    public VisuString getName()
    {
        return this.fontName_ ; 
    }
    
    /**
     * Get the font height
     * @return Font height
     */
    public VisuDouble getHeight()
    {
        return this.fontSize_ ; 
    }
    
    /**
     * Get the font style
     * @return Style of the font
     */
    public VisuInteger getStyle()
    {
        return this.fontStyle_ ; 
    }
    
    /**
     * Get the font color
     * @return Color of the font
     */
    public VisuRGBA getFontColor()
    {
        return this.fontColor_ ; 
    }
    
   /** {@inheritDoc} */
    public String toString()
    {
        // A font without a color prints its color as null.
        String str =  "font: " +this.fontName_+" size:"+this.fontSize_+" style:"+this.fontStyle_+" color:"+this.fontColor_  ; 
        if (this.fontEdgeColor_!=null)
        {
            str += " edge color:"+this.fontEdgeColor_ ;
        }
        return str ; 
    }
    
    /** {@inheritDoc} */
    public VisuObjectType getType()
    {
        return type ;
    }

    /** {@inheritDoc} */
    protected void setXmlValue(String xmlValue)
    {
        setXmlValue(stringToArray(xmlValue)) ; 
    }
    
    /** {@inheritDoc} */
    protected String getXmlValue()
    {
        // Empty brackets stand for a null member, e.g. "[Arial];[10.0];[];[...];[]"; setXmlValue
        // reads an empty field back as null, so the format round-trips partial fonts.
        return "[" +
                ((this.fontName_ == null) ?  "": fontName_.getXmlValue()) + 
                "];["  +
                ((this.fontSize_ == null) ?  "": fontSize_.getXmlValue()) +
                "];["  +
                ((this.fontStyle_ == null) ?  "": this.fontStyle_.getXmlValue()) + 
                "];[" +
                ((this.fontColor_ == null) ?  "": this.fontColor_.getXmlValue()) +
                "];[" +
                ((this.fontEdgeColor_ == null) ?  "": this.fontEdgeColor_.getXmlValue()) +
                "]" ;                 
    }
    
 
    
    /**
     * @param xmlValueArray
     */
    private void setXmlValue(String[] xmlValueArray)
    {
        // checkParams is given the accepted field counts {4, 5}; the edge color is the optional
        // fifth field.
        checkParams(xmlValueArray , PARAMSIZE) ; 
        // An empty field leaves the member null, which makes the font partial.
        this.fontName_  = (xmlValueArray[0].equals(""))  ? null : new VisuString(xmlValueArray[0]) ; 
        this.fontSize_  = (xmlValueArray[1].equals("")) ? null :  new VisuDouble(xmlValueArray[1]) ; 
        this.fontStyle_ = (xmlValueArray[2].equals(""))  ? null :  new VisuInteger(xmlValueArray[2]) ; 
        this.fontColor_ = (xmlValueArray[3].equals("")) ? null :  new VisuRGBA(xmlValueArray[3]) ; 
        // With only four fields the edge color is left as it was, which is null for a newly built
        // font.
        if (xmlValueArray.length == 5)
        {
            this.fontEdgeColor_ = (xmlValueArray[4].equals("")) ? null :  new VisuRGBA(xmlValueArray[4]) ; 
        }
    }
    
    /** {@inheritDoc} */
    protected boolean isPartial()
    {
        // The edge color is optional, so its absence does not make a font partial.
        return (this.fontName_ == null || 
                this.fontSize_ == null || 
                this.fontStyle_ == null || 
                this.fontColor_ == null) ; 
    }    
    
    /** {@inheritDoc} */
    protected VisuObject cloneAsPartial(VisuObject defaultVisuObject) 
    {        
        //Partial attributes filling
        if (!(defaultVisuObject instanceof VisuFont))
        {
            // The default must itself be a VisuFont to supply the missing members.
            throw new VisualizationRuntimeException("VIZ_00122_ERR_INVALID_DEFAULTVALUE", new Object[] {defaultVisuObject.getType()}) ; 
        }
        VisuFont defaultVisuFont = (VisuFont)defaultVisuObject ; 
        
        //Name
        VisuString visuName = this.fontName_   ; 
        if (visuName == null)
        {
            // The default font's member is used as is and re-tagged DEFAULT, so the default font's
            // own object is marked too.
            visuName =  defaultVisuFont.getName() ;  
            visuName.setVisuValueType(VisuValueType.DEFAULT) ;  
        }
        
        //FontSize
        VisuDouble visuFontSize = this.fontSize_ ; 
        if (visuFontSize  == null)
        {
            visuFontSize =  defaultVisuFont.getHeight() ; 
            visuFontSize.setVisuValueType(VisuValueType.DEFAULT) ; 
        }
        
        //Style
        VisuInteger visuStyle = this.fontStyle_ ; 
        if (visuStyle   == null)
        {
            visuStyle =  defaultVisuFont.getStyle() ; 
            visuStyle.setVisuValueType(VisuValueType.DEFAULT) ; 
        }
        
        //FontColor
        VisuRGBA visuFontColor = this.fontColor_ ; 
        if (visuFontColor   == null)
        {
            visuFontColor =  defaultVisuFont.getFontColor() ; 
            visuFontColor.setVisuValueType(VisuValueType.DEFAULT) ; 
        }
        
        //FontEdgeColor
        VisuRGBA visuFontEdgeColor = this.fontEdgeColor_ ; 
        if (visuFontEdgeColor   == null)
        {
            // The default may have no edge color either; the result then simply has none.
            visuFontEdgeColor =  defaultVisuFont.getFontEdgeColor() ;
            if (visuFontEdgeColor != null)
            {
                visuFontEdgeColor.setVisuValueType(VisuValueType.DEFAULT) ;
            }
        }
        
        
        //Create the font with partial attributes
        VisuFont visuFont = new VisuFont(visuName,visuFontSize,visuStyle,visuFontColor,visuFontEdgeColor) ; 
        // The result is tagged PARTIAL even though every required member has been filled from the
        // default.
        visuFont.setVisuValueType(VisuValueType.PARTIAL) ; 
        return visuFont ; 
    }
    
    /**
     * Getter
     * @return The edge color of the font 
     */
    public VisuRGBA getFontEdgeColor()
    {
        return this.fontEdgeColor_ ; 
    }

    /** {@inheritDoc} */  
    protected boolean checkValidity(Object constraints)
    {
       if (constraints != null)
       {
           // Constraints are a VisuInteger bit mask: 0x10 allows an edge color, 4 allows underline
           // and 8 allows strikeout.
           int constraint = ((VisuInteger)constraints).intValue() ;
           
           //Check edge color support (bit 0x10)
           if ((constraint & 0x10) == 0 && this.fontEdgeColor_ != null)
           {
               throw new VisualizationInternalException("edge color not supported for this object") ; 
           }
           
           //Check underline style for valid object (bit 4)
           if ((constraint & 4) == 0 
                   && this.fontStyle_ != null && (this.fontStyle_.intValue() & 4) != 0)
           {
               throw new VisualizationInternalException("underline style not supported for this object") ; 
           }
           
           //Check strikeout style for valid object (bit 8)
           if ((constraint & 8) == 0 
                   && this.fontStyle_ != null && (this.fontStyle_.intValue() & 8) != 0)
           {
               throw new VisualizationInternalException("strikeout style not supported for this object") ; 
           }     
       }
       return true ; 
    }
    
    /** {@inheritDoc} */ 
    protected Object clone()
    {
        VisuFont visuFont = (VisuFont) super.clone() ; 
        // Members are deep-copied; name, size, style and color must be non-null here, while the
        // edge color may be null.
        visuFont.fontName_ = (VisuString) this.fontName_.clone() ; 
        visuFont.fontSize_ = (VisuDouble) this.fontSize_.clone() ; 
        visuFont.fontStyle_ = (VisuInteger) this.fontStyle_.clone() ; 
        visuFont.fontColor_ = (VisuRGBA) this.fontColor_.clone() ; 
        if(this.fontEdgeColor_!=null)
        {
            visuFont.fontEdgeColor_ = (VisuRGBA) this.fontEdgeColor_.clone() ;
        }
        return visuFont ; 
    }
    
    /** {@inheritDoc} */
    public boolean equals(Object obj)
    {
        boolean isEquals = false ; 
        if (obj instanceof VisuFont)
        {
            VisuFont visuFont = (VisuFont)obj ; 
            
            // The first pass only checks that each member is null or set on both sides, so the
            // equals calls below never dereference a null.
            boolean isEqualSquare1 = (this.fontColor_ == null && visuFont.fontColor_ == null) || 
                                     (this.fontColor_ != null && visuFont.fontColor_ != null) ; 
            
            boolean isEqualSquare2 = (this.fontEdgeColor_ == null && visuFont.fontEdgeColor_ == null) || 
                                     (this.fontEdgeColor_ != null && visuFont.fontEdgeColor_ != null) ;            
            
            boolean isEqualSquare3 = (this.fontName_ == null && visuFont.fontName_ == null) || 
                                     (this.fontName_ != null && visuFont.fontName_ != null) ; 
           
            boolean isEqualSquare4 = (this.fontSize_ == null && visuFont.fontSize_ == null) || 
                                     (this.fontSize_ != null && visuFont.fontSize_ != null) ; 
            
            boolean isEqualSquare5 = (this.fontStyle_ == null && visuFont.fontStyle_ == null) || 
                                     (this.fontStyle_ != null && visuFont.fontStyle_ != null) ;              
            
            
            if (isEqualSquare1 && isEqualSquare2 && isEqualSquare3 && isEqualSquare4 && isEqualSquare5)
            {
                // Once both members are known to be non-null, each pair is compared with the
                // member's own equals.
                boolean isSameColor      = (visuFont.fontColor_ == null && this.fontColor_ == null) || (visuFont.fontColor_.equals(this.fontColor_))  ;
                boolean isSameEdgeColor  = (visuFont.fontEdgeColor_ == null && this.fontEdgeColor_ == null) || (visuFont.fontEdgeColor_.equals(this.fontEdgeColor_))  ;
                boolean isSameName       = (visuFont.fontName_ == null && this.fontName_ == null) || (visuFont.fontName_.equals(this.fontName_))  ;
                boolean isSameSize       = (visuFont.fontSize_ == null && this.fontSize_ == null) || (visuFont.fontSize_.equals(this.fontSize_))  ;
                boolean isSameStyle      = (visuFont.fontStyle_ == null && this.fontStyle_ == null) || (visuFont.fontStyle_.equals(this.fontStyle_))  ;
                
                isEquals = isSameColor && isSameEdgeColor && isSameName && isSameSize && isSameStyle ; 
            }
        }
        return isEquals ; 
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
            json.put("type",new Integer(VisuFont.type.value())) ;
            // name, size, style and color are written without null checks, so a partial font
            // cannot be serialised here.
            json.put("name",this.fontName_.toString()) ; 
            json.put("size",new Double(this.fontSize_.doubleValue())) ; 
            json.put("style",new Integer(this.fontStyle_.intValue())) ;
            json.put("color",this.fontColor_.getJSONObject()) ; 
            if (this.fontEdgeColor_ != null)
            {
                json.put("edgecolor",this.fontEdgeColor_.getJSONObject()) ;
            }
        }
        catch (JSONException e) 
        {
            throw new VisualizationInternalException(e) ; 
        }
        return json ; 
    }
 
    /**
     * Create a visuFont from a JSON object
     */
    VisuFont(JSONObject json)
    {
        try
        {
            this.fontName_ = new VisuString(json.getString("name")) ;
            this.fontSize_ = new VisuDouble(json.getDouble("size")) ; 
            this.fontStyle_ = new VisuInteger(json.getInt("style")) ;  
            this.fontColor_ = (VisuRGBA)createFromJSON(json.getJSONObject("color").toString()); 
            
            // The edge color is optional in the JSON, matching getJSONObject, which writes it only
            // when set.
            if (json.isNull("edgecolor") == false) 
            {
                this.fontEdgeColor_ = (VisuRGBA)createFromJSON(json.getJSONObject("edgecolor").toString()) ; 
            }
        }
        catch (JSONException e)
        {
            throw new VisualizationInternalException(e) ; 
        }
    }
}
