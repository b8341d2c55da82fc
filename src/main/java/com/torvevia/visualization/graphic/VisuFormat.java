package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IDateFormatPattern;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class makes the link between a {@link IFormatPattern} instance and its {@link IFormatFactory}.
 *
 */


public final class VisuFormat extends VisuObject
{
   /**
    * The Enum Type of a format pattern.
    */
   public static enum Type{

       /**
        * numeric.
        */
       NUMERIC,

       /**
        * date.
        */
       DATE,

       /**
        * undefined.
        */
       UNDEFINED;

       /**
        * Type of.
        *
        * @param pattern the pattern
        * @return the type
        */
       public static Type typeOf(IFormatPattern pattern) {
           // Patterns that are neither numeric nor date patterns count as UNDEFINED.
           if (pattern instanceof INumericFormatPattern) {
               return NUMERIC;

           }
           else if (pattern instanceof IDateFormatPattern) {
               return DATE;
           }
            return UNDEFINED;
        }

       /**
        * From string.
        *
        * @param typeAsString the type as string
        * @return the type
        */
       private static Type fromString(String typeAsString) {
           // Throws IllegalArgumentException for any name that is not one of the constants.
           return Type.valueOf(typeAsString);
       }

    }

   /**
    * The empty factory id is used for the undefined format and when no factory id is set.
    */
   private static final String UNDEFINED_FF_ID = "";
   
   /** The undefined format. */
   public static final VisuFormat UNDEFINED_FORMAT = new VisuFormat(FormatHelper.UNDEFINED_FORMAT, UNDEFINED_FF_ID);
   
   private static final String FORMAT_PATTERN_KEY = "pattern";
   private static final String TYPE_KEY = "type";
   private static final String FORMAT_FACTORY_ID_KEY = "ffid";

   private final String formatPattern_;
   private final Type formatType_;
   private final String formatFactoryId_;

   /**
    * creates a VisuFormat from its XML representation.
    *
    * @param xmlValue            the xml value
    */
   public VisuFormat(String xmlValue)
   {
      // Expects exactly three bracketed fields, [pattern];[type];[factory id]; any other count is
      // rejected.
      super(VisuObjectType.FORMAT);
      String[] result = stringToArray(xmlValue, true);
      if (result.length != 3)
         throw new VisualizationInternalException("Invalid VisuFormat serialization: " + xmlValue);
      else {
         formatPattern_ = result[0];
         // An empty type field does not match any constant, so it throws.
         formatType_ = Type.fromString(result[1]);
         formatFactoryId_ = result[2];
      }
   }
   
   /**
    * Instantiates a new visu format.
    */
   VisuFormat()
   {
      // Default format: an empty numeric pattern tied to the factory with id
      // CvomSimpleFormatFactory.
      super(VisuObjectType.FORMAT);
      formatPattern_ = "";
      formatType_ = Type.valueOf("NUMERIC");
      formatFactoryId_ = "CvomSimpleFormatFactory";
   }
   
   VisuFormat(JSONObject jobj) 
   {
      super(VisuObjectType.FORMAT);
      try {
         formatPattern_ = jobj.getString(FORMAT_PATTERN_KEY);
         formatType_ = Type.fromString(jobj.getString(TYPE_KEY));
         formatFactoryId_ = jobj.getString(FORMAT_FACTORY_ID_KEY) ;
      }
      catch (JSONException jex) {
         throw new VisualizationInternalException(jex);
      }
   }
   
   /**
    * Instantiates a new visu format.
    *
    * @param pattern the pattern
    * @param formatFactoryId the format factory id
    */
   public VisuFormat(IFormatPattern pattern, String formatFactoryId)
   {
      // The pattern is stored by its serialized form, with its type taken from the pattern's
      // interface.
      this(pattern.getSerializedForm(), formatFactoryId, Type.typeOf(pattern));
   }

   /**
    * Instantiates a new visu format.
    *
    * @param formatpattern the formatpattern
    * @param formatFactoryId the format factory id
    * @param formatType the format type
    */
   public VisuFormat(String formatpattern, String formatFactoryId, Type formatType)
   {
      super(VisuObjectType.FORMAT);
      formatPattern_ = formatpattern;
      formatFactoryId_ = formatFactoryId;
      formatType_ = formatType;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj == this)
         return true;

      if (obj == null)
         return false;

      // All three fields are compared without null checks, so the fields of both objects must be
      // non-null.
      if (obj instanceof VisuFormat) {
         if (!formatPattern_.equals(((VisuFormat) obj).formatPattern_))
            return false;
         if (!formatType_.equals(((VisuFormat) obj).formatType_))
            return false;
         if (!formatFactoryId_.equals(((VisuFormat) obj).formatFactoryId_))
            return false;

         return true;
      }

      return false;
   }

   @Override
   public int hashCode()
   {
      int hash = 23;
      hash = HashCodeHelper.hash(hash, formatPattern_);
      hash = HashCodeHelper.hash(hash, formatType_);
      hash = HashCodeHelper.hash(hash, formatFactoryId_);
      return hash;
   }

   @Override
   public String getXmlValue()
   {
      // A null factory id or type is written as empty, matching the form the XML constructor
      // reads.
      String ffid = UNDEFINED_FF_ID;
      String typeAsString = "";
      if (formatFactoryId_ != null) {
         ffid = formatFactoryId_;
      }
      if (formatType_ != null) {
         typeAsString = formatType_.name();
      }
      
      StringBuilder sb = new StringBuilder("[").append(formatPattern_).append("]");
      sb.append(";").append("[").append(typeAsString).append("]");
      sb.append(";").append("[").append(ffid).append("]");
      
      return sb.toString();
   }

   @Override
   void populateJSONObject(JSONObject jsonObj) throws JSONException
   {
      String ffid = UNDEFINED_FF_ID;
      String typeAsString = "";
      
      if (formatFactoryId_ != null) {
         ffid = formatFactoryId_;
      }
      if (formatType_ != null) {
         typeAsString = formatType_.name();
      }
      
      jsonObj.put(FORMAT_PATTERN_KEY, formatPattern_);
      jsonObj.put(TYPE_KEY, typeAsString);
      jsonObj.put(FORMAT_FACTORY_ID_KEY, ffid);
   }

   @Override
   public String toString()
   {
          return getXmlValue();
   }

   /**
    * Gets the format pattern.
    *
    * @return the serialized form of the format pattern.
    */
   public String getFormatPattern()
   {
      return formatPattern_;
   }

   /**
    * Gets the format pattern.
    *
    * @param gi the gi
    * @return a format pattern instance
    */
   public IFormatPattern getFormatPattern(GraphicInstance gi)
   {
      // The pattern is only turned back into an object through the factory that gi registers under
      // the stored id.
      IFormatFactory formatFactory = gi.getFormatFactory(formatFactoryId_);
      return formatFactory.getFormatPatternFromSerializedForm(formatPattern_);
   }

   /**
    * Gets the format factory id associated.
    *
    * @return the format factory id the format pattern comes from
    */
   public String getFormatFactoryId()
   {
      return formatFactoryId_;
   }
   
   /**
    * Gets the format type.
    *
    * @return the format type
    */
   public Type getFormatType(){
       return formatType_;
   }

}
