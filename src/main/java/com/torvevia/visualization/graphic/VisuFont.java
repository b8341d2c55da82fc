/*
 * Immutable font value made of a name, size, style and color, any of which may be null; a null
 * part makes the font partial. Partial fonts are completed field by field from a default font in
 * cloneAsPartial. withFontResolutionFactor yields a copy whose size is scaled and rounded. The
 * font is written as a bracketed, semicolon-separated XML string that the String constructor reads
 * back, and as a JSON object that the package-private JSONObject constructor reads back.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class VisuFont.
 */
public final class VisuFont extends VisuObject
{
   
   /** The font name. */
   private final VisuString fontName_;
   
   /** The font size. */
   private final VisuDouble fontSize_;
   
   /** The font style. */
   private final VisuInteger fontStyle_;
   
   /** The font color. */
   private final VisuRGBA fontColor_;
   
   /**
    * Field counts handed to checkParams along with the split XML value; only the first four
    * entries are read.
    */
   private static final int[] PARAMSIZE = { 4,5 };
   
   /**
    *
    * @deprecated  edge font color is deprecated.
    */
   @Deprecated
   public VisuFont(String name, double size, int style, VisuRGBA color, VisuRGBA edgeColor)
   {
      // The edge color is ignored.
      this(name, size, style, color);
   }
   /**
    * Instantiates a new visu font.
    *
    * @param name
    *           the name
    * @param size
    *           the size
    * @param style
    *           the style
    * @param color
    *           the color
    */
   public VisuFont(String name, double size, int style, VisuRGBA color)
   {
      this((name == null) ? null : new VisuString(name), new VisuDouble(size), new VisuInteger(style), color);
   }
   
   public VisuFont(VisuString name, VisuInteger size, VisuInteger style, VisuRGBA color)
   {
      // The integer size is converted, so 12 becomes 12.0.
      this(name, new VisuDouble(size.intValue()), style, color);
   }

   /**
    *
    * @deprecated  edge font color is deprecated.
    */
   @Deprecated
   public VisuFont(VisuString name, VisuInteger size, VisuInteger style, VisuRGBA color, VisuRGBA edgeColor)
   {
      this(name, size, style, color);
   }

   /**
    * Instantiates a new visu font.
    *
    * @param name
    *           the name
    * @param size
    *           the size
    * @param style
    *           the style
    * @param color
    *           the color
    */
   public VisuFont(VisuString name, VisuDouble size, VisuInteger style, VisuRGBA color)
   {
      super(VisuObjectType.FONT);
      // Invalid parts become null instead of throwing: an empty name, a negative size or a
      // negative style. Any such null makes the font partial; for example, size -1 gives a null
      // size.
      fontName_ = (name != null && name.toString() != null && name.toString().length() > 0) ? name : null;
      fontSize_ = (size != null && size.doubleValue() >= 0) ? size : null;
      fontStyle_ = (style != null && style.intValue() >=0) ? style : null;
      fontColor_ = (color != null) ? color : null;
   }

   /**
    *
    * @deprecated  edge font color is deprecated.
    */
   @Deprecated
   public VisuFont(VisuString name, VisuDouble size, VisuInteger style, VisuRGBA color, VisuRGBA edgeColor)
   {
      this(name, size, style, color);
   }

   /**
    * Instantiates a new visu font.
    *
    * @param xmlValue
    *           the xml value
    */
   public VisuFont(String xmlValue)
   {
      super(VisuObjectType.FONT);
      // Expects the layout written by getXmlValue, where an empty entry yields a null field.
      // Unlike the main constructor, no range check is applied to size or style here.
      String[] values = stringToArray(xmlValue, true);
      checkParams(values, PARAMSIZE);
      fontName_ = (values[0].equals("") ? null : new VisuString(values[0]));
      fontSize_ = (values[1].equals("") ? null : new VisuDouble(values[1]));
      fontStyle_ = (values[2].equals("") ? null : new VisuInteger(values[2]));
      fontColor_ = (values[3].equals("") ? null : new VisuRGBA(values[3]));
   }

   //
   // Getters

   /**
    * Gets the name.
    *
    * @return the name
    */
   public VisuString getName()
   {
      return fontName_;
   }

   /**
    * Gets the height.
    *
    * @return the height
    */
   public VisuDouble getHeight()
   {
      return fontSize_;
   }
   
   public double getHeight(double fontResolutionFactor)
   {
      // Returns the size scaled and rounded to a whole number, or NaN when no size is set. For
      // example, 11 with factor 1.25 gives round(13.75) = 14.
      return (fontSize_ == null ? Double.NaN : Math.round(fontSize_.doubleValue() * fontResolutionFactor));
   }
   
   /**
    * Gets the style.
    *
    * @return the style
    */
   public VisuInteger getStyle()
   {
      return fontStyle_;
   }

   /**
    * @deprecated  edge font color is deprecated.
    */
   @Deprecated
   public VisuRGBA getFontEdgeColor()
   {
      return null;
   }

   /**
    * Gets the font color.
    *
    * @return the font color
    */
   public VisuRGBA getFontColor()
   {
      return fontColor_;
   }

   @Override
   public String toString()
   {
      String s = "font: " + fontName_ + " size: " + fontSize_ + " style: " + fontStyle_ + " color: " + fontColor_;
      return s;
   }

   @Override
   public String getXmlValue()
   {
      // A null part writes empty brackets, so a font with only a size of 12 gives
      // "[];[12.0];[];[]".
      String xmlValue = "[" + ((fontName_ == null) ? "" : fontName_.getXmlValue()) + "];"
         + "[" + ((fontSize_ == null) ? "" : fontSize_.getXmlValue()) + "];"
         + "[" + ((fontStyle_ == null) ? "" : fontStyle_.getXmlValue()) + "];"
         + "[" + ((fontColor_ == null) ? "" : fontColor_.getXmlValue()) + "]";
      return xmlValue;
   }

   @Override
   boolean isPartial()
   {
      boolean result = false;
      // True when any of the four parts is null.
      if (fontName_ == null || fontSize_ == null || fontStyle_ == null || fontColor_ == null)
         result = true;
      return result;
   }

   @Override
   VisuObject cloneAsPartial(VisuObject defaultValue)
   {
      // The default must be a VisuFont, and every part it supplies must be non-null, since
      // setVisuValueType is called on it.
      if (!(defaultValue instanceof VisuFont))
         throw new IllegalArgumentException("Invalid defaultValue type; expected: " + VisuObjectType.FONT + " but was: " + defaultValue.getObjectType());
      VisuFont defaultFont = (VisuFont) defaultValue;
      
      VisuString param0 = fontName_;
      if (param0 == null) {
         param0 = defaultFont.getName();
         // The borrowed part is the default font's own object, not a copy, so that shared object
         // is the one marked DEFAULT.
         param0.setVisuValueType(VisuValueType.DEFAULT);
      }
      VisuDouble param1 = fontSize_;
      if (param1 == null) {
         param1 = defaultFont.getHeight();
         param1.setVisuValueType(VisuValueType.DEFAULT);
      }
      VisuInteger param2 = fontStyle_;
      if (param2 == null) {
         param2 = defaultFont.getStyle();
         param2.setVisuValueType(VisuValueType.DEFAULT);
      }
      VisuRGBA param3 = fontColor_;
      if (param3 == null) {
         param3 = defaultFont.getFontColor();
         param3.setVisuValueType(VisuValueType.DEFAULT);
      }

      VisuFont result = new VisuFont(param0, param1, param2, param3);
      // Each part keeps its own marker: the font's own parts stay as they were and borrowed ones
      // are DEFAULT, while the whole font is marked PARTIAL.
      result.setVisuValueType(VisuValueType.PARTIAL);
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      boolean result = false;
      if (obj instanceof VisuFont) {
         VisuFont vf = (VisuFont) obj;
         // First rejects any field that is null on exactly one side. After that, each field is
         // either null on both sides, which counts as equal, or non-null on both sides and
         // compared with equals.
         if ((fontColor_ == null && vf.fontColor_ != null) || (fontColor_ != null && vf.fontColor_ == null))
            result = false;
         else if ((fontName_ == null && vf.fontName_ != null) || (fontName_ != null && vf.fontName_ == null))
            result = false;
         else if ((fontSize_ == null && vf.fontSize_ != null) || (fontSize_ != null && vf.fontSize_ == null))
            result = false;
         else if ((fontStyle_ == null && vf.fontStyle_ != null) || (fontStyle_ != null && vf.fontStyle_ == null))
            result = false;
         else {
            if ((vf.fontColor_ == null && fontColor_ == null || vf.fontColor_.equals(fontColor_))
                  && (vf.fontName_ == null && fontName_ == null || vf.fontName_.equals(fontName_))
                  && (vf.fontSize_ == null && fontSize_ == null || vf.fontSize_.equals(fontSize_))
                  && (vf.fontStyle_ == null && fontStyle_ == null || vf.fontStyle_.equals(fontStyle_))) {
               result = true;
            }
         }
      }
      return result;
   }

   @Override
   public int hashCode()
   {
      // Combines the four fields that equals compares, in a fixed order, starting from 23.
      int hc = 23;
      hc = HashCodeHelper.hash(hc, fontName_);
      hc = HashCodeHelper.hash(hc, fontSize_);
      hc = HashCodeHelper.hash(hc, fontStyle_);
      hc = HashCodeHelper.hash(hc, fontColor_);
      return hc;
   }

   @Override
   void populateJSONObject(JSONObject jsonObj) throws JSONException
   {
      // Dereferences every part, so only complete fonts can be written to JSON; a partial font
      // throws NullPointerException.
      jsonObj.put("name", fontName_.toString());
      jsonObj.put("size", fontSize_.doubleValue());
      jsonObj.put("style", fontStyle_.intValue());
      jsonObj.put("color", fontColor_.getJSONObject());
   }

   VisuFont(JSONObject jobj) 
   {
      super(VisuObjectType.FONT);
      try {
         fontName_ = new VisuString(jobj.getString("name"));
         fontSize_ = new VisuDouble(jobj.getDouble("size"));
         fontStyle_ = new VisuInteger(jobj.getInt("style"));
         JSONObject colorJson = jobj.getJSONObject("color");
         // The color is rebuilt from its JSON text through the generic factory and then cast. A
         // missing key throws JSONException, which is rethrown as VisualizationInternalException.
         fontColor_ = (VisuRGBA) VisuObject.createFromJSON(colorJson.toString());
      }
      catch (JSONException jex) {
         throw new VisualizationInternalException(jex);
      }
   }

   VisuFont withFontResolutionFactor(double initFontfactor)
   {
      // The name, style and color objects are shared with this font and only the size is new. For
      // example, 10 with factor 1.5 becomes 15.0, and a null size stays null.
      return new VisuFont(fontName_, (fontSize_ == null) ? null : new VisuDouble(getHeight(initFontfactor)), fontStyle_, fontColor_);
   }
}
