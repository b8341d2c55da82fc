package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.resource.GraphicResourceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A texture object to be used in a VisuFillStyle.
 */
public class VisuTexture extends VisuObject
{
   /**
    * \name Constructors.
    */
   // @{

   /**
    * Creates a new texture by specifying the texture id (see \ref GraphicResourceManager).
    * 
    * By default, the background color is full transparent. 
    * 
    * \param resourceId string containing the texture id.
    * \param type texture type: FIT, CENTER or TILE. 
    */
   public VisuTexture(String resourceId, VisuTextureType type)
   {
      resourceId_ = resourceId;
      textureType_   = type;
   }
   
   /**
    * Creates a new texture by specifying the texture id (see \ref GraphicResourceManager) and background color.
    * 
    * \param resourceId string containing the texture id.
    * \param type texture type: FIT, CENTER or TILE.
    * \param bgcolor background raster color.
    */
   public VisuTexture(String resourceId, VisuTextureType type, VisuRGBA bgcolor)
   {
      resourceId_ = resourceId;
      textureType_   = type;
      bgColor_ =  bgcolor;
   }
   
   /**
    * Creates a new texture by passing the associated xml string.
    * 
    * \param s the composed string following the format: resourceId;textureType;[bgrgb] where
    *    \a bgrgb is optional in which case the background color is set to full transparent.
    * 
    * \see #setXmlValue
    */
   public VisuTexture(String s)
   {
      // The background keeps its transparent default when the string has no third field.
      setXmlValue(s);
   }
   
   // @}

   /**
    * Returns the string representation of the object.
    */
   public String toString()
   {
      return "resource:" + resourceId_ + " type:" + textureType_ + " bgColor:" + bgColor_;
   }
   
   /**
    * Returns the type VisuObjectType.TEXTURE value.
    */
   public VisuObjectType getType()
   {
      return type;
   }

   /**
    * Returns the texture id.
    */
   public String getResourceId()
   {
      return resourceId_;
   }
   
   /**
    * Returns the texture type.
    */
   public VisuTextureType getTextureType()
   {
      return textureType_;
   }
   
   /**
    * Returns the background color.
    */
   public VisuRGBA getBgColor()
   {
      return bgColor_;
   }
   
   /**
    * \cond VIZ_INTERNAL
    * Internal method to get texture resource type.
    * \endcond
    */
   public GraphicResourceType getGraphicResourceType()
   {
      return GraphicResourceType.TEXTURE;
   }

   protected void setXmlValue(String s)
   {
      setXmlValue(stringToArray(s));
   }
   
   protected void setXmlValue(String[] ss)
   {
      // The string must split into either 2 or 3 fields, as listed in PARAMSIZE.
      checkParams(ss, PARAMSIZE);
      resourceId_ = ss[0];
      // The type field is the integer index, not the name, e.g. "tex1;2" gives CENTER.
      textureType_ = VisuTextureType.fromString(ss[1]);
      if (ss.length == 3)
      {
         bgColor_ = new VisuRGBA(ss[2]);
      }
   }

   protected String getXmlValue()
   { 
      // Writes the integer index of the type, matching what setXmlValue parses, e.g.
      // "tex1;1;[...]" for TILE.
      return resourceId_+";"+textureType_.value()+";["+bgColor_.getXmlValue()+"]";
   }
   
   /**
    * Creates a copy of the texture.
    */
   protected Object clone()
   {
      // The color is deep-copied below so changing the clone's background cannot affect this
      // texture.
      VisuTexture texture = (VisuTexture)super.clone();
      // immutable objects
      texture.textureType_ = textureType_;
      texture.bgColor_ = (VisuRGBA)bgColor_.clone();
      return texture;
   }
   
   public boolean equals(Object o)
   {
      boolean result = false;
      if (o instanceof VisuTexture)
      {
         VisuTexture other = (VisuTexture)o;
         // A null resource id on the other texture throws NullPointerException here.
         if (other.resourceId_.equals(resourceId_) &&
             other.textureType_ ==  textureType_ &&
             other.bgColor_.equals(bgColor_))
         {
            result = true;
         }
      }
      return result;
   }
   
   public int hashCode()
   {
      // Uses the inherited hash, which does not depend on the fields compared in equals.
      return super.hashCode();
   }
   
   /**
    * Exports object in JSON format.
    * @exclude 
    */
   protected JSONObject getJSONObject()
   {
      try
      {
         JSONObject js = new JSONObject();
         // Both types are stored as integer indexes; the JSON constructor reads "texture type"
         // back through fromInt.
         js.put("type",new Integer(type.value()));
         js.put("resource id",resourceId_);
         js.put("texture type",new Integer(textureType_.value()));
         js.put("bgcolor",bgColor_.getJSONObject());
         return js;
      }
      catch(JSONException e)
      {
         throw new VisualizationInternalException(e);
      }
   }

   /**
    * Internal constructor.
    * @exclude 
    */
   VisuTexture(JSONObject js)
   {
      try
      {
         resourceId_ = js.getString("resource id");
         textureType_ = VisuTextureType.fromInt(js.getInt("texture type"));
         // The color goes through the generic VisuObject factory, so the "bgcolor" object must
         // carry its own type tag.
         bgColor_ = (VisuRGBA)VisuObject.createFromJSON(js.getJSONObject("bgcolor").toString());
      }
      catch(JSONException e)
      {
         throw new VisualizationInternalException(e);
      }
   }
   
   private static final int[] PARAMSIZE = { 2,3 };
   private static VisuObjectType type = VisuObjectType.TEXTURE; ///< object type.
   private String resourceId_;             ///< texture id in the resource manager.
   private VisuTextureType textureType_;   ///< the type of texture fill.
   /**
    * Alpha 0 makes the white background invisible until a color is given.
    */
   private VisuRGBA bgColor_ = new VisuRGBA(255,255,255,0); ///< texture background color is set full transparent by default.
}
