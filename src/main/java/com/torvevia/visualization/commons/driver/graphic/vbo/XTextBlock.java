package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.commons.driver.adapters.utils.StyledText;

import java.util.ArrayList;

/**
 * <br><strong>For internal use only</strong>
 */
public class XTextBlock extends XGraphicArea
{
  /**
   * Constructor.
   * @param regionId The region id.
   */
  public XTextBlock( String text, XFont font, double a, XColor background, XColor foreground, double x, double y, double w, double h, int alignment, double rw, double rh, String regionId)
  {
    // Type 3 marks a text block; background is the fill colour and foreground the edge colour.
    super( 3, x, y, w, h, background, foreground, regionId);
    setText( text);
    setFont( font);
    setAngle( a);
    setAlignment( alignment);
    // Lines and highlights start empty and are filled only through addLine.
    lines_ = new ArrayList<String>();
    hilights_ = new ArrayList<String>();
    rw_ = rw;
    rh_ = rh;
  }

  /**
   * @return ArrayList<String>
   */
  public ArrayList<String> getLines()
  {
    return( lines_);
  }

  /**
   * @return ArrayList<String>
   */
  public ArrayList<String> getHilights()
  {
    return( hilights_);
  }

  /**
   * Set the hilights to ArrayList hilights.
   * @param hilights_ ArrayList<String>
   */
  public void setHilights_( ArrayList<String> hilights_)
  {
    // The given list is stored by reference, and null makes a later addLine with styles throw.
    this.hilights_ = hilights_;
  }

  /**
   * Returns RealWidth of the XTextBlock.
   * @return double
   */
  public double getRealWidth()
  {
    return( rw_);
  }

  /**
   * Returns getRealHeight of the XTextBlock.
   * @return double
   */
  public double getRealHeight()
  {
    return( rh_);
  }

  /**
   * @return double
   */
  public double getAngle()
  {
    return( angle_);
  }

  public void setAngle( double angle)
  {
    angle_ = angle;
  }

  /**
   * @return int
   */
  public int getAlignment()
  {
    return( alignment_);
  }

  public void setAlignment( int alignment)
  {
    alignment_ = alignment;
  }

  /**
   * @return XFont
   */
  public XFont getFont()
  {
    return( font_);
  }

  public void setFont( XFont font)
  {
    font_ = font;
  }

  /**
   * @return String
   */
  public String getText()
  {
    return( text_);
  }

  public void setText( String text)
  {
    text_ = text;
  }

  /**
   * Add Line of type StyledText.
   */
  public void addLine( StyledText st)
  {
    if ( st != null )
    {
      lines_.add( st.getText());
    }
    // Highlights are added only for styled lines, so the two lists may differ in length and
    // highlight indexes need not match line indexes.
    if ( st != null && st.getStyles() != null )
    {
      StringBuilder res = new StringBuilder();
      StringBuilder hl = new StringBuilder();
      // Only the highlight output is kept; the res builder is discarded.
      st.getStyledValues( res, hl);
      hilights_.add( hl.toString());
    }
  }

  /** Description of the property text_. */
  private String text_;
  /** Description of the property font_. */
  private XFont font_;
  /** angle description. */
  private double angle_;
  /** alignment description. */
  private int alignment_;
  /** lines_ description. */
  private ArrayList<String> lines_;
  /** hilights_ description. */
  private ArrayList<String> hilights_;
  /** rw description. */
  private double rw_;
  /** rh description. */
  private double rh_;
}
