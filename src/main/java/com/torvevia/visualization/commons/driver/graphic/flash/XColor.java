package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.graphic.VisuTextureType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * This class is dedicated to handle a Flash color of these kinds of values:
 * <ul>
 * <li>a simple ARGB which is VisuRGBA value if VisuColor is VisuColorType.RGBA
 * <li>a gradient
 * <li>a texture in the form of "T" + base64 content for a PNG  
 * <li>an extended color: a base ARGB with an effect number and its parameters
 * </ul>
 */
public class XColor {
  
  public static final int TYPE_ARGB        = 0;
  
  public static final int TYPE_GRADIENT    = 1;
  
  public static final int TYPE_TEXTURE     = 2;
  
  public static final int TYPE_EXTENDED_FX = 3;
  
  public static final int TYPE_EXTENDED_ARGB = 4;

  /**
   * The alpha inversion in the constructor turns 0xFF000000 into an ARGB value of 0.
   */
  static private XColor TRANSPARENT = new XColor(0xFF000000);

  private int             type_;
  
  private int             argb_;
  
  private XGradient       gradient_;
  
  private String          b64PNGTexture_;

  private int             ext_;
  
  private List<? extends Object> params_;
  
  /** 
   * Constructor. 
   * @param argb ARGB
   */
  public XColor(int argb) {
    type_ = TYPE_ARGB;
    // Inverts the alpha byte: input alpha 0x00 becomes 0xFF and 0xFF becomes 0x00. The signed
    // shift gives -1 for a top byte of 0xFF, so 255-(-1) shifts to 0; e.g. 0x80112233 gives -128,
    // 383<<24 keeps 0x7F.
    argb_ = (255-(argb>>24)) << 24 | (argb&0xFFFFFF);
  }

  /** 
   * Constructor. 
   * @param gradient Gradient
   */
  public XColor(XGradient gradient) {
    type_ = TYPE_GRADIENT;
    this.gradient_ = gradient;
  }

  /**
   * @param b64PNGTexture Base64 encoded PNG texture
   * @param textureType texture type
   * @param bgColor background color
   */
  public XColor(String b64PNGTexture, VisuTextureType textureType, int bgColor)
  {
    type_ = TYPE_TEXTURE;
    b64PNGTexture_ = b64PNGTexture;
  }
  
  /** 
   * Constructor.
   * @param argb ARGB
   * @param ext ext
   * @param params params
   */
  public XColor(int argb, int ext, List<? extends Object> params) {
    // Values whose top 15 bits are all set are kept unchanged as effect colors; all other values
    // get the same alpha inversion as the ARGB constructor.
    if ((argb&0xFFFE0000) == 0xFFFE0000)
    {
      this.argb_ = argb;
      type_ = TYPE_EXTENDED_FX;
    }
    else 
    {
      this.argb_ =
        (255-(argb>>24)) << 24 | (argb&0xFFFFFF);
      type_ = TYPE_EXTENDED_ARGB;
    }
    this.ext_ = ext;
    this.params_ = params;
  }
  
  /**
   * Returns type of X-Color.
   * @return one of TYPE_* constants
   */
  public int getType()
  {
    return type_;
  }
  
  /** 
   * Returns ARGB value when type is TYPE_ARGB.
   * @return  value of the color
   */
  public int getARGB()
  {
    return argb_;
  }
  
  /** 
   * Returns gradient when type is TYPE_GRADIENT.
   * @return gradient object
   */
  public XGradient getGradient()
  {
    return gradient_;
  }

  /**
   * Returns Base64 texture string when type is TYPE_TEXTURE.
   * @return Base64 texture string
   */
  public String getTexture()
  {
    return b64PNGTexture_;
  }
  
  /**
   * Return formatted hex color as 8 hex digits, zero padded.
   * @param argb ARGB value
   * @return formatted string
   */
  public static String formatHex(int argb)
  {
    String s = "00000000" + Integer.toHexString(argb);
    return s.substring(s.length()-8);
  }
  
  /**
   * {@inheritDoc}
   * @see Object#equals(Object)
   */
  public boolean equals(Object o)
  {
    if ((o == null) || !(o instanceof XColor))
      return false;
    XColor c = (XColor) o;
    // Colors of different types never compare equal, even with the same ARGB.
    if (c.getType() != type_)
      return false;
    boolean ret = false;
    switch (this.type_)
    {
      case TYPE_ARGB:
        ret = this.argb_ == c.getARGB();
        break;
      case TYPE_GRADIENT:
        // Assumes both gradients and their rectangles and colors are non-null.
        XGradient g = c.getGradient();
        ret = (g.getOrientation() == this.gradient_.getOrientation()) &&
          g.getRectangle().equals(this.gradient_.getRectangle()) &&
          g.getFirstColor().equals(this.gradient_.getFirstColor()) &&
          g.getSecondColor().equals(this.gradient_.getSecondColor());
        break;
      case TYPE_TEXTURE:
        ret = this.b64PNGTexture_.equals(c.getTexture());
        break;
      case TYPE_EXTENDED_FX:
      case TYPE_EXTENDED_ARGB:
        ret = this.argb_ == c.getARGB() && 
              this.ext_ == c.ext_ &&
              this.type_ == c.type_ && 
                (this.params_ == null && c.params_ == null ||
                        this.params_ != null && c.params_ != null && this.params_.size() == c.params_.size());
        int i = 0;
        while (ret && this.params_ != null && c.params_ != null && i < this.params_.size())
        {
           ret = this.params_.get(i) == null ? c.params_.get(i) == null :
                 this.params_.get(i).equals(c.params_.get(i));
           i++;          
        }
        break;
    }
    return ret;
  }
  
  /**
   * {@inheritDoc}
   * @see Object#hashCode()
   */
  public int hashCode()
  {
    // Fields unused by the type are still hashed, so they stay at their defaults except for the
    // one type that sets them.
    int hc = 23;
    hc = HashCodeHelper.hash(hc, this.argb_);
    hc = HashCodeHelper.hash(hc, this.ext_);
    hc = HashCodeHelper.hash(hc, this.gradient_);
    hc = HashCodeHelper.hash(hc, this.params_);
    hc = HashCodeHelper.hash(hc, this.b64PNGTexture_);
    hc = HashCodeHelper.hash(hc, this.type_);
    return hc;
  }
  
  /**
   * @param fda flash draw area (can be null)
   * @return a flash color string
   */
  public String toFlash(FlashDrawArea fda) {
    String ret = null;
    switch (this.type_) {
      case XColor.TYPE_ARGB:
      // Any unknown type falls back to the plain "R" plus eight-hex-digit form.
      default:
        ret = "R" + formatHex(argb_);
        break;
      case XColor.TYPE_GRADIENT:
        ret = gradient_.toFlash();
        break;
      case XColor.TYPE_TEXTURE:
        ret = "T" + b64PNGTexture_;
        break;
      case XColor.TYPE_EXTENDED_FX:
      case XColor.TYPE_EXTENDED_ARGB:
      {
        // For an effect color whose index the draw area knows, the "Z" form refers to it by index;
        // otherwise, or without a draw area, the "X" form writes the raw value.
        if (this.argb_ != 0xFFFFFFFF &&
            this.type_ == XColor.TYPE_EXTENDED_FX && fda != null)
        {
          int idx = fda.getColorAtIndex(this.argb_);
          if (idx >= 0)
            ret = "Z" + XColor.formatHex(idx) + "," + this.ext_;
          else
            ret = "X" + XColor.formatHex(this.argb_) + "," + this.ext_;            
        }
        else 
          ret = "X" + XColor.formatHex(this.argb_) + "," + this.ext_;
        // Each parameter is appended after a comma; a null parameter leaves an empty field, so
        // "X...,1,,2" keeps positions.
        for (int i=0 ; this.params_ != null && i < this.params_.size();i++)
          ret += "," + (this.params_.get(i) == null ? "" : this.params_.get(i).toString());
      } 
    }
    return ret;
  }
  
  /**
   * Builds an XColor from a visu color.
   * @param vc base VisuColor
   * @param x X coordinate of bounds
   * @param y Y coordinate of bounds
   * @param width Width of bounds
   * @param height Height of bounds
   * @return an Xcolor 
   */
  public static XColor create(VisuColor vc, double x, double y, double width, double height)
  {
    // A null color is treated as transparent.
    VisuColor color = (vc == null) ? VisuColor.TRANSPARENT : vc;
    VisuColorEx vcx = null;
    if (color instanceof VisuColorEx)
      vcx = (VisuColorEx)color;
    
    XColor result = null;
    switch (color.getColorType()) 
    {
    case RGBA:
      if (vcx != null) 
      {
        // The base color comes from the root of the parent chain, and each transform wraps its
        // ARGB with its own parameters.
        XColor plainXColor = getBaseXColor(vcx);
        // the extended color constructor applies the alpha inversion itself,
        // so it is given the uninverted value
        XColor baseXColor = new XColor(plainXColor.getARGB());
        int transform = vcx.getTransform();
        switch (transform) 
        {
          case VisuColorEx.NO_TRANS : // no changes
              result = plainXColor;
              break;
          case VisuColorEx.HALFCOLOR : // param
              result = new XColor(baseXColor.getARGB(), 1, 
                                  Arrays.asList(new Double[] {vcx.getParam()}));
              break;
          case VisuColorEx.SET_OPACITY : // param
              result = new XColor(baseXColor.getARGB(), 2, 
                  Arrays.asList(new Double[] {vcx.getParam()}));
              break;
          case VisuColorEx.ADJUST_LUMINOSITY : // param
              result = new XColor(baseXColor.getARGB(), 3, 
                  Arrays.asList(new Double[] {vcx.getParam()}));
              break;
          case VisuColorEx.ADJUST_OPACITY : // param 
              result = new XColor(baseXColor.getARGB(), 4, 
                  Arrays.asList(new Double[] {vcx.getParam()}));
              break;
          case VisuColorEx.ADJUST_SATURATION : // param 
              result = new XColor(baseXColor.getARGB(), 5, 
                  Arrays.asList(new Double[] {vcx.getParam()}));
              break;
          case VisuColorEx.ADJUST_BRIGHTNESS : // param
              result = new XColor(baseXColor.getARGB(), 6, 
                  Arrays.asList(new Double[] {vcx.getParam()}));
              break;
          case VisuColorEx.BAR_BRUSH : // resource and two flags
              result = new XColor(baseXColor.getARGB(), 7, 
                  Arrays.asList(new Serializable[] 
                    {vcx.getResource(), vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE, 
                                        vcx.getBool1() ? Boolean.TRUE : Boolean.FALSE}));              
              break;
          case VisuColorEx.PIE_BRUSH : // param and resource
              result = new XColor(baseXColor.getARGB(), 8, 
                  Arrays.asList(new Serializable[] 
                    { vcx.getParam(), vcx.getResource() }));
              break;
          case VisuColorEx.FX_BRUSH :
              result = new XColor(baseXColor.getARGB(), 9, 
                  Arrays.asList(new Object[] 
                           {(int)vcx.getParam(), vcx.getRectangle(),                            
                            vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE,
                            (int)vcx.getParam1(),
                            vcx.getBool1() ? Boolean.TRUE : Boolean.FALSE}));
              break;
          case VisuColorEx.DASH_LINE :
              result = new XColor(baseXColor.getARGB(), 10, 
                  Arrays.asList(new Integer[] { 1285 }));
              break;
          case VisuColorEx.OVERSCALING :
          {
            // Rectangle coordinates are truncated to ints before they are written.
            Rectangle r = vcx.getRectangle(); 
            result = new XColor(baseXColor.getARGB(), 12, 
                Arrays.asList(new Serializable[] 
                {vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE, 
                    (int)r.x_, (int)r.y_, (int)r.w_, (int)r.h_, 
                    (int)vcx.getParam()}));
            break;            
          }
          case VisuColorEx.BAR_3PIX:          
            result = new XColor(baseXColor.getARGB(), 13, 
                Arrays.asList(new Serializable[] {vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE, vcx.getBool1() ? Boolean.TRUE : Boolean.FALSE, vcx.getParam(), vcx.getParam1(), vcx.getParam2(), vcx.getParam3()}));          
            break;
          // Unknown transforms fall back to the untransformed base color.
          default:
              result = plainXColor;
        }
      } 
      else 
      {
        VisuRGBA rgb = (VisuRGBA)color.getColorContent();
        // A fully opaque alpha of 0xFF maps to the shared TRANSPARENT instance, matching the alpha
        // inversion.
        result = (rgb.getAlpha() == 0xFF) ? TRANSPARENT : new XColor(rgb.intValue());
      }
      break;
      
    case TRANSPARENCY:
      if (vcx != null) {
        // Only transform 11 turns a transparent color into an effect color; any other case yields
        // TRANSPARENT.
        if (vcx.getTransform() == VisuColorEx.CONTEXT) {
          // uninverted, as for the RGBA transforms
          XColor baseXColor = new XColor(getBaseXColor(vcx).getARGB());
          result = new XColor(baseXColor.getARGB(), 11, null);
        }
      }
      if (result == null) {
        result = TRANSPARENT;
      }
      break;
      
    case GRADIENT:
      {
        VisuGradient visuGradient = (VisuGradient)color.getColorContent();
        VisuRGBA startColor = visuGradient.getStartColor();
        // Alpha 0xFF is replaced by 0xFF000000 so that gradient ends match the transparent value.
        if (startColor.getAlpha() == 0xFF)
          startColor = new VisuRGBA(0xFF000000);
        VisuRGBA endColor = visuGradient.getEndColor();
        if (endColor.getAlpha() == 0xFF)
          endColor = new VisuRGBA(0xFF000000);
        result = new XColor(new XGradient(startColor.intValue(), endColor.intValue(),
                                          visuGradient.getOrientation().value(),
                                          new Rectangle((int)x, (int)y, (int)width, (int)height)));
      }
      break;
    case TEXTURE:
      {
        VisuTexture tex = (VisuTexture)color.getColorContent();
        // A texture is written as its background color only.
        int texbgrgba = (tex.getBgColor().getAlpha() == 0xFF) ? 0xFF000000 : tex.getBgColor().intValue();
        result = new XColor(texbgrgba);
      }
      break;
    }
    return result;
  }

  private static XColor getBaseXColor(VisuColorEx vcx) {
    VisuColorEx previousParent = null;
    // Walks up to the last non-null parent; its content must be a VisuRGBA or the cast fails.
    for (VisuColorEx parent = vcx; parent != null; parent = parent.getParent()) {
      previousParent = parent;
    }
    XColor baseXColor =  new XColor(((VisuRGBA)previousParent.getColorContent()).intValue());
    return baseXColor;
  }
  
  /** 
   * @param visuColor VisuColor
   * @return flash color string
   */
  public static String flashString(VisuColor visuColor) {
    // Zero bounds are passed because only gradients use them.
    XColor color = XColor.create(visuColor, 0.0, 0.0, 0.0, 0.0);
    return color.toFlash(null);
  }
}
