package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.common.metafile.MetafileParserRegistry;
import com.torvevia.visualization.pfjgraphics.rendering.common.metafile.MetafileRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

/**
 * Texture-Fill object class.
 *
 * A bitmap pattern (or a metafile) is used to create the fill pattern for an object.
 * <br>
 *
 */
public class FillTextureObj extends FillSfxObj
{

  /* --- TILING-MODE CONSTANTS --- */

  /** Texture mode: Tile bitmap texture. */
  public static final int DISPLAY_TILE      = 0;
  /** Texture mode: Stretch bitmap texture. */
  public static final int DISPLAY_STRETCH   = 1;
  /** Texture mode: Fit Bitmap based on size of object to be filled. */
  public static final int PGSDK_SCALE2FIT    = 2;

	
  /* --- FLIPPING-MODE CONSTANTS --- */

  /** Texture mode: Normal Bitmap orientation. */
  public static final int FLIP_NORMAL     = 0;
  /** Texture mode: Flip Bitmap vertically. */
  public static final int FLIP_VERTICAL   = 1;
  /** Texture mode: Flip Bitmap horizontally. */
  public static final int FLIP_HORIZONTAL = 2;
  /** Texture mode: Flip Bitmap both vertically and horizontally. */
  public static final int FLIP_BOTH       = 3;

  /* --- ROTATION-MODE CONSTANTS --- */

  /** Texture mode: No rotation. */
  public static final int ROTATION_NONE = 0;
  /** Texture mode: Rotate 90 degrees. */
  public static final int ROTATION_90   = 1;
  /** Texture mode: Rotate 180 degrees. */
  public static final int ROTATION_180  = 2;
  /** Texture mode: Rotate 270 degrees. */
  public static final int ROTATION_270  = 3;

  // Member data
  private int m_nTilingMode;
  /**
   * Holds one of the FLIP_* values; any other value draws nothing in fillSfxRect.
   */
  private int m_nFlippingMode;
  private int m_nRotation;
  // transient: the texture is not serialized, so it is null after deserialization
  private transient Image m_Texture;
  /**
   * Set only by the metafile constructor. When it is non-null, fillSfxRect renders the metafile
   * and ignores the texture.
   */
  private transient MetafileRenderer m_Metafile;
  private Color  m_colorBackground;


  //
  // Constructor
  //
 
	FillTextureObj()
	{
		// Defaults: tiled, unflipped, unrotated, and with no texture.
		m_nTilingMode     = FillTextureObj.DISPLAY_TILE;
		m_nFlippingMode   = FillTextureObj.FLIP_NORMAL;
		m_nRotation       = FillTextureObj.ROTATION_NONE;
		m_Texture         = null;
		m_colorBackground = null;

	}

  /**
   * FillTextureObj class constructor
   *
   * @param iTexture The texture/image to use for the fill.
   * @param nTilingMode Controls how the bitmap is applied (e.g. tiling or stretching)
   * @param nFlippingMode  Flip bitmap along x-axis, y-axis or no flipping
   * @param nRotation  Bitmap-rotation mode to be applied.
   */
  FillTextureObj(Image iTexture, int nTilingMode, int nFlippingMode, int nRotation)
  {
    super();
    m_nTilingMode   = nTilingMode;
    m_nFlippingMode = nFlippingMode;
    m_nRotation     = nRotation;
    // store reference to the Image
    m_Texture = iTexture;
    m_colorBackground=null;
  }

  /**
   * FillTextureObj class constructor
   *
   * @param iTexture The Java Image (bitmap) to use.
   * @param nTilingMode Controls how the bitmap is applied (e.g. tiling or stretching)
   * @param nFlippingMode  Flip bitmap along x-axis, y-axis or no flipping
   * @param nRotation  Bitmap-rotation mode to be applied.
   * @param colorBackground Background color used when a texture is transparent.
   */
  FillTextureObj(Image iTexture, int nTilingMode, int nFlippingMode, int nRotation,
      Color  colorBackground)
  {
    super();
    m_nTilingMode   = nTilingMode;
    m_nFlippingMode = nFlippingMode;
    m_nRotation     = nRotation;
    // store reference to the Image
    m_Texture = iTexture;
    m_colorBackground = colorBackground;
  }
  
	/**
	 * If the metafile cannot be parsed, m_Metafile stays null and fillSfxRect falls back to
	 * iTexture (the picture's bitmap, or null to draw nothing). The tiling mode and rotation keep
	 * their int default of 0.
	 */
	public FillTextureObj( byte[] rgWMF, int nFlippingMode, Image iTexture )
	{
		m_Texture = iTexture;
		try {
			m_Metafile = MetafileParserRegistry.getMetafileParser().parse( rgWMF );
		}
		catch( Exception _e ) {
			m_Metafile = null;
		}
		m_nFlippingMode = nFlippingMode;
	}

  /**
   * Gets a reference to the texture being used.
   *
   * @return A handle to the image being used.
   */
  public Image getTexture()
  {
    return(m_Texture);
  }

	public void copy ( FillObj oSource )
	{
		// Throws ClassCastException if the source is not a FillTextureObj. The texture and
		// metafile references are shared with the source, not duplicated.
		FillTextureObj pSource = (FillTextureObj)oSource;
		m_nTilingMode     = pSource.m_nTilingMode;
		m_nFlippingMode   = pSource.m_nFlippingMode;
		m_nRotation       = pSource.m_nRotation;
		m_Texture         = pSource.m_Texture;
		m_colorBackground = pSource.m_colorBackground;
		m_Metafile = pSource.m_Metafile;
	}
	
	// equals is overridden to compare the modes and the texture.
	public boolean equals(Object o)
	{
		boolean res = false;
		if (o instanceof FillTextureObj) {
			FillTextureObj other = (FillTextureObj)o;
			// The background colour and the metafile are not part of equality. hashCode is not
			// overridden to match.
			res = ( m_nTilingMode     == other.m_nTilingMode   &&
			        m_nFlippingMode   == other.m_nFlippingMode &&
			        m_nRotation       == other.m_nRotation );
			if (res) {
				// Two fills with null textures are equal; a null texture never equals a non-null
				// one.
				res = ( (m_Texture == null) == (other.m_Texture == null) );
				if ((m_Texture != null) && (other.m_Texture != null)) {
					res = m_Texture.equals(other.m_Texture);
				}
			}
		}
		return res;
	}

  protected void fillSfxRect(Graphics2D g, int x, int y, int cx, int cy)
  {
    int iWidth;      // The Image's width in pixels.
    int iHeight;     // The Image's height in pixels.
    boolean isDrawn = false;
    int     nTries;

		if ( m_Metafile != null ) {
			g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

			// A scale of -1 mirrors an axis. The translate by 2x+cx or 2y+cy first shifts the origin so
			// the mirrored drawing lands back inside x..x+cx or y..y+cy.
			int nSX = ( ( m_nFlippingMode == FLIP_HORIZONTAL || m_nFlippingMode == FLIP_BOTH ) ? -1 : 1 );
			int nSY = ( ( m_nFlippingMode == FLIP_VERTICAL || m_nFlippingMode == FLIP_BOTH ) ? -1 : 1 );
			AffineTransform oldTransform = g.getTransform();
			g.translate( ( nSX == -1 ? 2 * x + cx : 0 ), ( nSY == -1 ? 2 * y + cy : 0 ) );
			g.scale( nSX, nSY );

			m_Metafile.render( g, new Rectangle( x, y, cx, cy ) );
			g.setTransform( oldTransform );

			return;
		}

    // getWidth and getHeight return -1 while the image is still loading. A tile size of 0 or less
    // would keep the tiling loops from advancing. Without a texture nothing is drawn.
    if (m_Texture == null || m_nFlippingMode < FLIP_NORMAL || m_nFlippingMode > FLIP_BOTH)
      return;
    iHeight = m_Texture.getHeight(null);
    iWidth  = m_Texture.getWidth(null);

    //
    // Tile or stretch?
    //
    if (m_nTilingMode == DISPLAY_TILE)
    {
      if (iWidth <= 0 || iHeight <= 0)
        return;
      //Note: The Image observer passed into the
      //function drawImage is useful for scenarios
      //where one works with an InputStream for an
      //image, in which case there is no way to
      //set the width or height of the image,
      //its set internally and the image
      //observer is notified upon its load.
      for (int iX = x; iX < x + cx; iX += iWidth)
      {
        int iY = y;
        // a row advances only once the tile has been drawn
        while (iY < y + cy)
        {
          // Retries up to 10000 times while drawImage reports the image is not ready. If every try
          // fails, the while loop tries the same row again.
          for (nTries = 0; nTries < 10000; nTries++)
          {
            if (m_nFlippingMode == FLIP_NORMAL)
            {
                isDrawn = g.drawImage(m_Texture, iX, iY,  iWidth, iHeight, m_colorBackground, null);
            }
            else
            if (m_nFlippingMode == FLIP_VERTICAL)
            {
                // Source y runs from iHeight down to 0, which mirrors each tile top to bottom.
                isDrawn = g.drawImage(m_Texture, iX, iY, iX + iWidth, iY + iHeight, 0, iHeight, iWidth, 0, m_colorBackground, null);
            }
            else
            if (m_nFlippingMode == FLIP_HORIZONTAL)
            {
                isDrawn = g.drawImage(m_Texture, iX, iY, iX + iWidth, iY + iHeight, iWidth, 0, 0, iHeight, m_colorBackground, null);
            }
            else
            if (m_nFlippingMode == FLIP_BOTH)
            {
                isDrawn = g.drawImage(m_Texture, iX, iY, iX + iWidth, iY + iHeight, iWidth, iHeight, 0, 0, m_colorBackground, null);
            }
            if (isDrawn)
            {
              iY += iHeight;
              break;
            }
          }
        }
      }
    }
    else
    {
      // Stretches the whole texture over the target. The loop repeats until drawImage reports
      // success, with no retry limit.
      do
      {
        if (m_nFlippingMode == FLIP_NORMAL)
        {
            isDrawn = g.drawImage(m_Texture, x, y,  cx, cy, m_colorBackground, null);
        }
        else
        if (m_nFlippingMode == FLIP_VERTICAL)
        {
            isDrawn = g.drawImage(m_Texture, x, y,  (x + cx), (y + cy), 0, iHeight, iWidth, 0, m_colorBackground, null);
        }
        else
        if (m_nFlippingMode == FLIP_HORIZONTAL)
        {
            isDrawn = g.drawImage(m_Texture, x, y,  (x + cx), (y + cy), iWidth, 0, 0, iHeight, m_colorBackground, null);
        }
        else
        if (m_nFlippingMode == FLIP_BOTH)
        {
            isDrawn = g.drawImage(m_Texture, x, y,  (x + cx), (y + cy), iWidth, iHeight, 0, 0, m_colorBackground, null);
        }
      }
      while (!isDrawn);
    }
  }
}
