/*
 * Wraps an int as a visualization value that can be read from its XML text or from a JSON object,
 * written back to either, and checked against a [min, max, interval] constraint array. Text that
 * does not parse as an int is logged and stored as 0 rather than rejected.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.security.InvalidParameterException;

import org.json.JSONException;
import org.json.JSONObject;

public class VisuInteger extends VisuObject
{
  private static final ILogger LOGGER = LoggerManager.getLogger(VisuInteger.class);
  private int value_;
  private static VisuObjectType type = VisuObjectType.INT;

  public VisuInteger(int value)
  {
    value_ = value;
  }
  public VisuInteger(Integer value)
  {
    value_ = value.intValue();
  }

  public VisuInteger(String xmlValue)
  {
    setXmlValue(xmlValue);
  }
  public String toString()
  {
    return String.valueOf(value_);
  }
  public int intValue()
  {
    return value_;
  }
  public VisuObjectType getType()
  {
    return type;
  }
  protected void setXmlValue(String xmlValue)
  {
    if(xmlValue == null)
    {
      throw new InvalidParameterException("VIZ_00052_ERR_XMLVALUE_IS_NULL");
    }
    try
    {
      value_ = Integer.parseInt(xmlValue);
    }
    catch (NumberFormatException e)
    {
      // Text such as "abc" is not an error: it is logged at info level and the value becomes 0.
      LOGGER.info("VisuInteger Invalid string : "+xmlValue);
      value_ = 0;
    }
  }
  protected String getXmlValue()
  {
    return String.valueOf(value_);
  }
  protected Object clone()
  {
    return super.clone();
  }
  protected boolean checkValidity(final Object constraints)
  {
    boolean isValid = true;
    if(constraints != null)
    {
      // The constraints must be an array of at least three VisuInteger values, in the order min,
      // max, interval.
      VisuInteger[] intConstraints =  (VisuInteger[]) constraints;
    	int min = intConstraints[0].intValue();
    	int max = intConstraints[1].intValue();
    	int interval = intConstraints[2].intValue();
    	
    	// Compares the exact quotient with the truncated int quotient, so this holds only when
    	// value - min is a multiple of interval: with min 0 and interval 5, a value of 10 gives
    	// 2.0 == 2 and passes, while 12 gives 2.4 against 2 and fails. An interval of 0 throws
    	// ArithmeticException from the int division.
    	boolean exactInterval = ((double)(value_-min)/interval)==((int)((value_-min)/interval));
      isValid = exactInterval;
      // With constraints given, the method never returns false: an in-range value off the interval
      // grid and any out-of-range value both throw instead.
      if((min <= value_) && (value_ <= max))
	    {
	    	if(!isValid)
    	  {
	        throw new VisualizationRuntimeException("VIZ_00121_ERR_VALUE___0___IS_NOT_I", new Object[]{new Integer(value_),new Integer(interval),new Integer(min)});
	      }
	    }
	    else
	    {
	     throw new VisualizationRuntimeException("VIZ_00126_ERR_VALUE___0___FOR_VISU", new Object[]{new Integer(value_),new Integer(min),new Integer(max)});
	    }
    }
    return isValid;

  }
  public boolean equals(Object o)
  {
    boolean boolValue =  false;
    if(o instanceof VisuInteger)
    {
      VisuInteger intValue  = (VisuInteger) o;
      if(intValue.value_ == value_)
      {
        boolValue = true;
      }
    }
    return boolValue;
  }
  public int hashCode()
  {
    return super.hashCode();
  }
  protected JSONObject getJSONObject()
  {
    try
    {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("type",new Integer(type.value()) );
      jsonObject.put("value",new Integer(value_) );
      return jsonObject;
    }
    catch (JSONException ex)
    {
      throw new VisualizationInternalException(ex);
    }
   }
  /**
   * Used by VisuObject.createFromJSON; a missing or non-int value field is rethrown as
   * VisualizationInternalException.
   */
  VisuInteger(JSONObject jsonObject)
    {
      try
      {
      //type already read
      value_ = jsonObject.getInt("value");
      }
      catch (JSONException ex)
      {
        throw new VisualizationInternalException(ex);
      }
    }
}
