/*
 * Describes a textured fill as an image proxy, a texture type and a background colour, and derives
 * textures whose background is lighter, darker or has a replaced alpha. A legacy flag records
 * whether the image came from a plain resource id, wrapped in a GraphicResourceProxy for TEXTURE
 * resources, or from a caller-supplied proxy. The flag changes how the image is written to and
 * read from Xml and JSON, but not equality. The object constructors validate through the private
 * one, which insists on an IMAGE proxy, while the Xml and JSON constructors parse their input
 * directly.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.graphic.resource.GraphicResourceType;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisuTexture extends VisuColorContent
{
    //-----------------------------
    // Attributs
    //-----------------------------
    private final boolean          isLegacyResource_ ;
    private final VisuObjectProxy  imageProxy_ ;
    private final VisuTextureType  textureType_ ;
    private final VisuRGBA         bgColor_ ;
    //---------------------------------------------------------------
    // Constructor with parameters
    //---------------------------------------------------------------
    
    /**
     * @deprecated ResourceId must be use to create a VisuObjectProxy (GraphicResourceProxy) instance.
     */
    @Deprecated
    public VisuTexture(String resourceId, VisuTextureType type)
    {
        this(resourceId, type, null);
    }

    /**
     * @deprecated ResourceId must be use to create a VisuObjectProxy (GraphicResourceProxy) instance.
     */
    @Deprecated
    public VisuTexture(String resourceId, VisuTextureType type, VisuRGBA bgColor)
    {
        this (true, new GraphicResourceProxy(VisuObjectType.IMAGE, resourceId, GraphicResourceType.TEXTURE), type, bgColor);
    }

    public VisuTexture(VisuObjectProxy imageProxy, VisuTextureType textureType, VisuRGBA bgColor)
    {
        this (false, imageProxy, textureType, bgColor);
    }

    private VisuTexture(boolean isLegacyResource, VisuObjectProxy imageProxy, VisuTextureType textureType, VisuRGBA bgColor)
    {
        super(VisuObjectType.TEXTURE);
        
        //Check type of proxy
        if(imageProxy.getObjectType() != VisuObjectType.IMAGE)
        {
            // getImage casts the resolved object to VisuImage, so any other proxy type is refused
            // here; a null proxy fails earlier with a NullPointerException on getObjectType.
            throw new VisualizationInternalException("The given proxy does not return a VisuImage, it cannot be used to build a VisuTexture.");
        }

        isLegacyResource_ = isLegacyResource;
        imageProxy_       = imageProxy;
        textureType_      = textureType;
        // A null colour becomes the default built from (255, 255, 255, 0), so bgColor_ is never
        // null for equals, hashCode and the Xml and JSON writers.
        bgColor_          = (bgColor == null) ? new VisuRGBA(255, 255, 255, 0) : bgColor;
    }
    
    
    /**
     * Constructs VisuTexture from an image proxy.
     * 
     */
    public VisuTexture(VisuObjectProxy imageProxy, VisuTextureType type)
    {
        this(imageProxy, type, null);
    }
    
    //---------------------------------------------------------------
    // Constructor with an Xml Format string
    //---------------------------------------------------------------
    private final static int[] PARAMSIZE = {2, 3};
    public VisuTexture(String xmlValue)
    {
        super(VisuObjectType.TEXTURE);
        // The Xml value is read as two or three parts: the image reference, the texture type code
        // and an optional background colour, with the part count checked against PARAMSIZE.
        String[] values = stringToArray(xmlValue, true);
        
        checkParams(values, PARAMSIZE);
        // A first part containing ';' is treated as a proxy Xml value, and otherwise as a legacy
        // resource id, matching the two forms getXmlValue writes.
        isLegacyResource_ = (values[0].indexOf(';') < 0);
        imageProxy_       = isLegacyResource_ ? proxyForLegacyTexture(values) : VisuObjectProxy.createFromXml(values[0], VisuObjectType.IMAGE);
        textureType_      = VisuTextureType.fromString(values[1]);
        bgColor_          = (values.length == 3) ? new VisuRGBA(values[2]) : new VisuRGBA(255, 255, 255, 0);
    }

    @Deprecated
    private GraphicResourceProxy proxyForLegacyTexture(String[] values)
    {
        return new GraphicResourceProxy(VisuObjectType.IMAGE, values[0], GraphicResourceType.TEXTURE);
    }
    
    //-----------------------------
    // Interface
    //-----------------------------
    //** java.lang.Object implementation
    @Override
    public String toString()
    {
        return "image:[" + imageProxy_ + "] type:" + textureType_ + " bgColor:" + bgColor_;
    }
    
    //** Getters
    public VisuObjectProxy getImageProxy()
    {
        return imageProxy_;
    }
    
    public VisuImage getImage(IGraphic graphic)
    {
        // Resolution goes through the given graphic; the cast to VisuImage relies on the proxy
        // being of type IMAGE.
        return (VisuImage) imageProxy_.resolve(graphic);
    }

    /**
     * @deprecated returns null if isLegacyResource_ == false; use getImage() instead
     */
    @Deprecated
    public String getResourceId() 
    { 
        // Only legacy textures are known to hold a GraphicResourceProxy built from a resource id,
        // so other textures return null instead of casting.
        return isLegacyResource_ ? ((GraphicResourceProxy) imageProxy_).getResourceID() : null;
    } 

    /**
     * @return Always GraphicResourceType.TEXTURE
     */
    @Deprecated
    public GraphicResourceType getGraphicResourceType()
    {
        return GraphicResourceType.TEXTURE;
    }
    
    public VisuTextureType getTextureType() { return textureType_; }
    public VisuRGBA getBgColor() { return bgColor_; }

   
    //-----------------------------
    // Import / Export
    //-----------------------------
    // Export to Xml    
    @Override
    public String getXmlValue()
    {
        // resource id or proxy, texture type and background color
        String proxy = isLegacyResource_ ? 
                            ((GraphicResourceProxy)imageProxy_).getResourceID() : 
                            ("[" + imageProxy_.getProxyXmlValue() + "]");
        // For example, a legacy texture writes its resource id, then ';', the texture type code,
        // then ';[' with the colour's Xml value and ']', while a proxy-based texture puts its
        // proxy value in brackets as the first part.
        return proxy + ";" + textureType_.value() + ";[" + bgColor_.getXmlValue() + "]"; 
    }
    
    //---------------------------------------------------------------
    // Operations on data
    //---------------------------------------------------------------
    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof VisuTexture)
        {
            VisuTexture vt = (VisuTexture)obj;
            // Compares proxy, type and colour but not the legacy flag, matching hashCode, so a
            // legacy texture and a proxy-based one with equal proxies are equal.
            if(vt.imageProxy_.equals(imageProxy_) && vt.textureType_ == textureType_ && vt.bgColor_.equals(bgColor_))
            {
                result = true;
            }                            
        }
        
        return result;
    }
    
    //---------------------------------------------------------------
    @Override
    public int hashCode()
    {
        int hash = 23;
        hash = HashCodeHelper.hash(hash, imageProxy_);
        hash = HashCodeHelper.hash(hash, textureType_);
        hash = HashCodeHelper.hash(hash, bgColor_);
        return hash;
    }
    
    //---------------------------------------------------------------
    // Persistence
    //---------------------------------------------------------------
    @Override
    void populateJSONObject(JSONObject jsonObj) throws JSONException
    {
        jsonObj.put("isLegacyResource", isLegacyResource_);
        // The image entry uses the same id or bracketed proxy text as getXmlValue, so the JSON
        // constructor can parse it with the Xml helpers.
        jsonObj.put("imageProxy", isLegacyResource_ ? 
                            ((GraphicResourceProxy)imageProxy_).getResourceID() : 
                            ("[" + imageProxy_.getProxyXmlValue() + "]"));
        jsonObj.put("texture type", textureType_.value());
        jsonObj.put("bgcolor", bgColor_.getJSONObject());
    }
    
    VisuTexture( JSONObject jobj ) 
    {
        super(VisuObjectType.TEXTURE);
        
        try
        {
            // the image proxy entry holds the same resource id or proxy value as the Xml format
            isLegacyResource_ = jobj.getBoolean("isLegacyResource");
            // The stored flag, not the ';' test used for Xml, decides how the first part of the
            // image text is read.
            String[] values = stringToArray(jobj.getString("imageProxy"), true);
            imageProxy_ = isLegacyResource_ ? proxyForLegacyTexture(values) : VisuObjectProxy.createFromXml(values[0], VisuObjectType.IMAGE);
            
            textureType_ = VisuTextureType.fromInt( jobj.getInt("texture type") ) ;
            JSONObject bgcolorJson = jobj.getJSONObject("bgcolor") ;
            // The colour is rebuilt through the generic JSON factory and cast, so the "bgcolor"
            // entry must describe a VisuRGBA.
            bgColor_ = (VisuRGBA)VisuObject.createFromJSON( bgcolorJson.toString() );
        }
        catch( JSONException jex )
        {
            throw new VisualizationInternalException( jex );
        }
    }
    
    // -----------------------------
    // Others
    // -----------------------------
    @Override
    VisuTexture lighter()
    {
        VisuRGBA newBG = bgColor_.lighter();
        // When the colour operation returns the same instance, the texture is reused unchanged;
        // otherwise a copy keeps the proxy, type and legacy flag and passes again through the
        // IMAGE check.
        return (newBG == bgColor_) ? this : new VisuTexture(isLegacyResource_, imageProxy_, textureType_, newBG);
    }
    
    @Override
    VisuTexture darker()
    {
        VisuRGBA newBG = bgColor_.darker();
        return (newBG == bgColor_) ? this : new VisuTexture(isLegacyResource_, imageProxy_, textureType_, newBG);
        
    }

    @Override
    VisuTexture replaceAlpha(int alpha)
    {
        VisuRGBA newBG= bgColor_.replaceAlpha(alpha); 
        return (newBG == bgColor_) ? this : new VisuTexture(isLegacyResource_, imageProxy_, textureType_, newBG);
    }
}
