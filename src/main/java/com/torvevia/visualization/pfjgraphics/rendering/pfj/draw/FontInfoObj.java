package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Color;
import java.awt.Image;

/**
 * FontInfoObj class encapsulates font to be used for 3D text.
 *
 */
public class FontInfoObj
{

//-----------------------------------------------------

  // Data members

  /** Name of font. */
  String  m_strFontName;

  /** Font style. */
  int     m_nFontStyle;

  /** Boolean to indicate whether this font should use device coordinates. */
  boolean m_bUseDC;

	/** Font size and paintbox size when using device coordinates . */
  float	  m_nFontSizeDC;
   
	/** Font size and paintbox size when using virtual coordinates . */
  int     m_nFontSizeVC;

  /** Direction in which the text will be rotated/aligned. */
  int     m_nRotationSetting;

	/** Horizontal alignment.
	Left, Right or Center justification. */
  int     m_nAlignHoriz;

  /** Vertical alignment.
  Top, Bottom or Center justification. */
  int     m_nAlignVert;

  /** If TRUE, word wraps text at white spaces when the text takes more than one line. */
  boolean m_bWordwrap;

  /** Amount of Text rotation around the Z-Axis of the container bounding-box. */
  int     m_nRotationAngle;

  /**
   * Underline type.
   */
  int     m_nINTUnderlineType = 2;

  /**
   * using transitory or background color?
   */
  boolean m_bUseBackgroundColor = false;

  /**
   * color to be used as the background color for the text object.
   * This color is only used if the m_bUseBackgroundColor flag is TRUE.
   */
  Color   m_colorBackground = Color.WHITE;

  /** Use the new Java2D TextAntiAliasing hint? */
  boolean m_bAntiAliasing = true;

  /** Draw the text struck through with a line? */
  boolean m_bStrikeThrough = false;

  /** Fill type used for dropshadow on text */
  int     m_nDropshadowFillType = FillObj.FILL_COLOR;

  /** Gradientstart color to use (if drop shadow fill is gradient). */
  Color   m_colorDropShadowGradientStart = Color.blue;

  /** Gradientend color to use (if drop shadow fill is gradient). */
  Color   m_colorDropShadowGradientEnd   = Color.green;

  /** Texture to use (if drop shadow fill is texture). */
  Image   m_textureDropShadow = null;


  //---------------------------------------------------

  //Constructors
  FontInfoObj()
  {
  }

  // The font size is kept in two variables: one for DC and one for VC

  public void setUseDC ( boolean bUseDC )
  {
    // Chooses which of the two font sizes rangeCheckFontInfo clamps.
    m_bUseDC = bUseDC;
  }

  public void setFontSizeVC ( int nFontSizeVC )
  {
    m_nFontSizeVC=nFontSizeVC;
  }

  public void setFontSizeDC ( float fFontSize )
  {
    m_nFontSizeDC=fFontSize;
  }

  public void setRotationSetting ( int nRotationSetting )
  {
    m_nRotationSetting=nRotationSetting;
  }

  public void setHorizAlign ( int nHorizAlign )
  {
    m_nAlignHoriz=nHorizAlign;
  }

  public void setWordWrap ( boolean b )
  {
    m_bWordwrap=b;
  }

  /**
   * Clamps only the size that matches the current coordinate mode; the other size is left
   * unchanged.
   */
  public void rangeCheckFontInfo()
  {
	  if ( m_bUseDC )
	  {m_nFontSizeDC = (float) TextRangeCheck.rangeChkFontPtSize( m_nFontSizeDC );}
	  else
	  {m_nFontSizeVC = TextRangeCheck.rangeChkFontVCSize( m_nFontSizeVC );}

  }
}
