package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuRGBA;

/** This class handle a Flash font description. */
public class XFont
{  
  private String family_;

  /** The font size. */
  private double size_;
  
  /** Font style. */
  private int style_;

  /**
   * Null means no color is written in toFlash.
   */
  private Integer rgba_;
  
  /** 
   * Constructor.
   * @param family Font family
   * @param size Font size
   * @param style Font style
   */
  public XFont(String family, double size, int style)
  {
    // The cast to Integer selects the nullable constructor so that no color is set.
    this(family, size, style, null);
  }

  /**
   * Constructor.
   * @param family Font family
   * @param size Font size
   * @param style Font style
   * @param fontColorRGBA font color
   */
  public XFont(String family, double size, int style, int fontColorRGBA)
  {
    this(family, size, style, Integer.valueOf(fontColorRGBA));
  }

  /**
   * Constructor.
   * @param family Font family
   * @param size Font size
   * @param style Font style
   * @param fontColorRGBA font color or null if not applicable
   */
  public XFont(String family, double size, int style, Integer fontColorRGBA)
  {
    family_ = family;
    size_   = size;
    style_  = style;
    rgba_ = fontColorRGBA;
  }

  /**
   * Returns family font.
   * @return family font
   */
  public String getFamily()
  {
    return family_;
  }

  /**
   * Sets family font. 
   * @param family new value of font family
   */
  public void setFamily(String family)
  {
    family_ = family;
  }

  /**
   * Returns size of font.
   * @return size of font
   */
  public double getSize()
  {
    return size_;
  }

  /**
   * Sets size of font.
   * @param size new size 
   */
  public void setSize(double size)
  {
    size_ = size;
  }

  /**
   * Returns style of font.
   * @return style of font
   */
  public int getStyle()
  {
    return style_;
  }

  /**
   * Sets style of font.
   * @param style new style of font
   */
  public void setStyle(int style)
  {
    style_ = style;
  }
  
  /**
   * {@inheritDoc}
   * @see Object#equals(Object)
   */
  public boolean equals(Object o)
  {
    if ((o == null) || !(o instanceof XFont))
      return false;
    XFont f = (XFont)o;
    // The color is compared as well, matching hashCode; the family must be non-null.
    return getFamily().equals(f.getFamily()) &&
           getSize() == f.getSize() &&
           getStyle() == f.getStyle() &&
           (rgba_ == null ? f.rgba_ == null : rgba_.equals(f.rgba_));
  }
  
  /**
   * {@inheritDoc}
   * @see Object#hashCode()
   */
  public int hashCode()
  {
    return toFlash().hashCode();
  }
  
  /**
   * @return a string in the form "family,size,style", followed by ",R" and the color when a color is set
   */
  public String toFlash()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(getFamily()).append(",").append(ValueUtilities.format(getSize())).
       append(",").append(getStyle());
    if(rgba_ != null)
    {
      // Inverts the alpha byte like XColor's ARGB constructor before writing it as "R" plus eight
      // hex digits.
      int argb = (255-(rgba_.intValue()>>24)) << 24 | (rgba_.intValue()&0xFFFFFF);
      sb.append(",").append("R").append(XColor.formatHex(argb));   
    }
    return sb.toString();
  }
  
  /** 
   * @param font VisuFont
   * @param fontResolutionFactor fontResolutionFactor
   * @return flash font string
   */
  public static String flashString(VisuFont font, double fontResolutionFactor) {
    String fontFamilyNames = TextUtilities.getFontFamilyNames(font);
    double height = font.getHeight(fontResolutionFactor);
    int intValue = font.getStyle().intValue();
    VisuRGBA fontColor = font.getFontColor();
    // Assumes the font color is non-null, so the string always carries a color.
    int fontColorRGBA = fontColor.intValue();
    XFont xFont = new XFont(fontFamilyNames, height, intValue, fontColorRGBA);
    return xFont.toFlash();
  }
}
