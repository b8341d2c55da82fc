package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An int class that wraps an int by providing some helpful functions. (Persists Ints to XML.)
 * 
 */
public final class VisuInteger extends VisuObject
{

   // //////////////////////////////////////////////////////////////////////////////////////
   // Attributes
   // //////////////////////////////////////////////////////////////////////////////////////

   private final int value_;

   // //////////////////////////////////////////////////////////////////////////////////////
   // )Constructors(
   // //////////////////////////////////////////////////////////////////////////////////////

   /**
    * Creates a new VisuInteger using specified <code>int</code>.
    * 
    * @param i a <code>int</code>.
    */
   public VisuInteger(final int i)
   {
      super(VisuObjectType.INT);
      value_ = i;
   }

   /**
    * Creates a new VisuInteger using specified <code>int</code>.
    * 
    * @param i a <code>Integer</code>.
    */
   public VisuInteger(final Integer i)
   {
      // A null Integer throws a NullPointerException here.
      this(i.intValue());
   }

   /**
    * Creates a new VisuInteger based on its XML serialized value.
    * 
    * @param xmlValue an <code>XML serialized value</code>.
    */
   public VisuInteger(final String xmlValue)
   {
      this(parseXmlValue(xmlValue));
   }

   /**
    * Transform the given XML serialized value into an <code>int</code> value.
    * 
    * @param xmlValue the serialized value from which we want a <code>int</code>
    * @return the corresponding <code>int</code> value.
    */
   private static int parseXmlValue(final String xmlValue)
   {
      if (xmlValue == null)
      {
         throw new IllegalArgumentException("XML value cannot be null.");
      }
      int i;
      try
      {
         // Accepts only a plain decimal int, such as "-42"; surrounding whitespace or values
         // beyond the int range fail and are rethrown as VisualizationInternalException.
         i = Integer.parseInt(xmlValue);
      }
      catch (final NumberFormatException e)
      {
         throw new VisualizationInternalException("Wrong VisuInteger serialization, " +
                  "cannot be parsed to int", e);
      }
      return i;
   }

   // //////////////////////////////////////////////////////////////////////////////////////
   // )Public methods(
   // //////////////////////////////////////////////////////////////////////////////////////
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      return String.valueOf(value_);
   }

   /**
    * Returns the int value represented by this VisuInteger.
    * 
    * @return the int value represented by this VisuInteger
    */
   public int intValue()
   {
      return value_;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuObject#getXmlValue()
    */
   @Override
   public String getXmlValue()
   {
      // Same decimal form that parseXmlValue reads back, so serialization round-trips exactly.
      final String xmlValue = String.valueOf(value_);
      return xmlValue;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(final Object obj)
   {
      boolean result = false;
      // instanceof also makes null compare unequal; the class is final, so no subclass can break
      // symmetry.
      if (obj instanceof VisuInteger)
      {
         final VisuInteger vi = (VisuInteger) obj;
         if (vi.value_ == value_)
         {
            result = true;
         }
      }
      return result;
   }

   @Override
   public int hashCode()
   {
      // Gives the same hash as Integer for the same value, consistent with equals comparing only
      // value_.
      return Integer.valueOf(value_).hashCode();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.torvevia.visualization.graphic.VisuObject#populateJSONObject
    * (org.json.JSONObject)
    */
   @Override
   /* package */void populateJSONObject(final JSONObject jsonObj) throws JSONException
   {
      jsonObj.put("value", value_);
   }

   /**
    * Instantiates a new VisuInteger form a JSON object digested
    * format.
    * 
    * @param jobj a jsonObj digested
    */
   /* package */VisuInteger(final JSONObject jobj)
   {
      this(parseJsonObject(jobj));
   }

   /**
    * Recovers a <code>int</code> value stored in Json format
    * 
    * @param jobj Json version of the stored string
    * @return the retrieved value
    */
   /* package */static int parseJsonObject(final JSONObject jobj)
   {
      int res;
      try
      {
         // getInt fails with a JSONException when "value" is missing or not numeric; it is
         // rethrown wrapped.
         res = jobj.getInt("value");
      }
      catch (final JSONException jex)
      {
         throw new VisualizationInternalException(jex);
      }
      return res;
   }
}
