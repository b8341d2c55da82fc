/*
 * Immutable double value object of type DOUBLE, built from a number, an XML string or a JSON
 * object, and written back through getXmlValue and populateJSONObject.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisuDouble extends VisuObject
{
   
   private final double value_;
   
   public VisuDouble(double d)
   {
      super(VisuObjectType.DOUBLE);
      value_ = d;
   }
   
   /**
    * A null Double throws NullPointerException when unboxed.
    */
   public VisuDouble(Double d)
   {
      this(d.doubleValue());
   }
   
   public VisuDouble(String xmlValue)
   {
      this(parseXmlValue(xmlValue));
   }
   
   /**
    * Null input throws IllegalArgumentException and unparseable text throws
    * VisualizationInternalException. Double.parseDouble also accepts forms such as "NaN" or
    * surrounding whitespace.
    */
   private static double parseXmlValue(String xmlValue)
   {
      if (xmlValue == null)
         throw new IllegalArgumentException("XML value cannot be null.");
      try {
         double value = Double.parseDouble(xmlValue);
         return value;
      }
      catch (NumberFormatException e) {
         throw new VisualizationInternalException("Wrong VisuDouble serialization, cannot be parsed to double", e);
      }
   }

   @Override
   public String toString()
   {
      String s = String.valueOf(value_);
      return s;
   }
   
   public double doubleValue()
   {
      return value_;
   }

   /**
    * Truncates toward zero: 12.7 gives 12 and -1.5 gives -1.
    */
   public int intValue()
   {
      return ((int) value_);
   }

   @Override
   public String getXmlValue()
   {
      // String.valueOf keeps the decimal form, so 12 is written as "12.0", which parseXmlValue
      // reads back.
      String xmlValue = String.valueOf(value_);
      return xmlValue;
   }

   @Override
   public boolean equals(Object obj)
   {
      boolean result = false;
      if (obj instanceof VisuDouble) {
         VisuDouble vd = (VisuDouble) obj;
         if (vd.value_ == value_)
            result = true;
      }
      return result;
   }

   @Override
   public int hashCode()
   {
      return Double.valueOf(value_).hashCode();
   }

   @Override
   void populateJSONObject(JSONObject jsonObj) throws JSONException
   {
      jsonObj.put("value", value_);
   }

   /**
    * A missing or non-numeric "value" key surfaces as VisualizationInternalException.
    */
   VisuDouble(JSONObject jobj) 
   {
      super(VisuObjectType.DOUBLE);
      try {
         value_ = jobj.getDouble("value");
      }
      catch (JSONException jex) {
         throw new VisualizationInternalException(jex);
      }
   }

}
