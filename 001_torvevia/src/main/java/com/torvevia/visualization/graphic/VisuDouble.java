/*
 * Wraps a single double for the graphic layer and converts it to and from an XML string and a JSON
 * object. The XML-string constructor and setXmlValue parse text, while getXmlValue, toString and
 * getJSONObject write the value back out. checkValidity checks the value against an optional array
 * of minimum, maximum and step values, and uses getArrondi to round to three decimals before
 * comparing. The stored double is the only instance state.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.security.InvalidParameterException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>VisuDouble is a graphic double value.</p>
 *
 */
public class VisuDouble extends VisuObject
{
    
    /////////////////////////////////////////////////////////////////////////
    // Private static and final fields
    ///////////////////////////////////////////////////////////////////////// 
    
    //Type of object
    private static VisuObjectType type = VisuObjectType.DOUBLE ; 
    
    //Logger
    private static final ILogger LOGGER = LoggerManager.getLogger(VisuDouble.class);
    
    
    /////////////////////////////////////////////////////////////////////////
    // Private fields
    /////////////////////////////////////////////////////////////////////////
    
    private double value_ ; 
    
    
    /**
     * Create the VisuDouble object with the graphic value
     * @param inValue
     */
    public VisuDouble(double inValue) 
    {
        this.value_ = inValue ; 
    }
    
    /**
     * Create the VisuDouble object with the graphic value
     * @param inValue
     */
    public VisuDouble(Double inValue) 
    {
        //Unbox ...
        this.value_ = inValue.doubleValue() ; 
    }
    
    
    /**
     * Create the VisuDouble object with the graphic value given in the string
     * @param inXmlValue
     */
    public VisuDouble(String inXmlValue)
    {
        // A null string throws, and an unparsable one leaves the value at 0 instead of failing.
        setXmlValue(inXmlValue) ; 
    }

   
    /**
     * toString implementation
     */
    public String toString()
    {
        return String.valueOf(this.value_) ; 
    }    
    
    /**
     * Get the double value of the graphic
     * @return  Return the graphic value
     */
    public double doubleValue()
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
            throw new InvalidParameterException("VIZ_00052_ERR_XMLVALUE_IS_NULL") ; 
        }
        
        try
        {
            this.value_ = Double.parseDouble(xmlValue) ; 
        }
        catch (NumberFormatException nfe)
        {
            LOGGER.error("VisuDouble Invalid string : "+xmlValue) ; 
            // Parse errors are only logged, so "abc" becomes 0.0 and construction goes on.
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
        // The only field is a primitive, so the inherited copy already holds an independent value.
        VisuDouble visuDouble = (VisuDouble) super.clone() ; 
        return visuDouble ; 
    } 
    
   /**
    * <p>checkValidity check if the value is valid.</p>
    * checkValidity(Object)
    * @param constraints constraint param
    */
    protected boolean checkValidity(Object constraints)
    {
        if (constraints != null) 
        {
            // The constraints are read as three VisuDoubles in the order minimum, maximum, step,
            // so the array needs at least three entries.
            VisuDouble[] constraintArray = (VisuDouble[]) constraints ; 
            double minInc = constraintArray[0].doubleValue() ; 
            double maxInc = constraintArray[1].doubleValue() ; 
            double stepInc = constraintArray[2].doubleValue() ; 
            double gap = getArrondi(this.value_ - minInc) ; 
            // Rounding hides floating-point noise: for value 0.7, minimum 0.1 and step 0.2, the
            // division gives 2.9999999999999996, which rounds to 3.0 and passes.
            double quotient = getArrondi(gap / stepInc) ; 
            // The cast truncates toward zero, so the quotient is a whole step count only when it
            // equals this integer.
            int parte = (int)quotient ; 
            // The range test runs before the step test, so an out-of-range value always reports
            // the bounds error.
            if (this.value_ < minInc || this.value_ > maxInc )
            {
                throw new VisualizationRuntimeException("VIZ_00120_ERR_VALUE___0___FOR_VISU", new Object[] {this.value_,minInc,maxInc});                
            }
            else if (gap != 0 && Double.compare(quotient,parte)!=0)
            {
                throw new VisualizationRuntimeException("VIZ_00121_ERR_VALUE___0___IS_NOT_I", new Object[] {this.value_,stepInc,minInc});
            }         
        }
        
        // With null constraints nothing is checked and the result is true, so callers only see
        // failures as exceptions.
        return true ; 
    }
    
    /**
     * Rounds to three decimals with Math.round, which rounds halves up: 1.23456 becomes 1234.56,
     * then 1235, then 1.235.
     */
    private double getArrondi(double number)
    {
        double number2 = number * 1000 ; 
        double rounding =  Math.round(number2) ; 
        return rounding / 1000 ; 
    }
      
    /** {@inheritDoc} */    
    public boolean equals(Object obj)
    {
        boolean ret  = false ; 
        if(obj instanceof VisuDouble)
        {
            // Uses primitive ==, so NaN never equals itself and 0.0 equals -0.0.
            ret = (((VisuDouble)obj).value_ == this.value_ ) ; 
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
            json.put("type",new Integer(VisuDouble.type.value())) ;
            json.put("value", new Double(this.value_)) ;
        }
        catch (JSONException e) 
        {
            throw new VisualizationInternalException(e) ; 
        }
        return json ; 
    }
 
    /**
     * Create a visuDouble from a JSON object
     */
    VisuDouble(JSONObject json)
    {
        try 
        {
            // Only "value" is read; the "type" entry written by getJSONObject is not used here.
            this.value_ = json.getDouble("value") ; 
        }
        catch (JSONException e)
        {
            throw new VisualizationInternalException(e) ; 
        }
    }
}
