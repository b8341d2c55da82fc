package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

import org.apache.log4j.Logger;

/**
 * FillObj is an abstract base class for fill objects.
 * The different types of fills are implemented in concrete subclasses.
 *
 */
public abstract class FillObj
{

  private static final Logger LOG = Logger.getLogger("FillObj");


  //
  // Constants for fill type
  //
  /** Solid color fill. */
  public static final int FILL_COLOR    = 1;
  /** Gradient fill. */
  public static final int FILL_GRADIENT = 2;
  /** Texture fill. */
  public static final int FILL_TEXTURE  = 3;

	/**
	 * Copies the settings of another fill into this one; the concrete class decides which fields
	 * are copied.
	 */
	public abstract void copy (FillObj fillobj);

  // thickness of the border around the 2D object
	protected double internalBorderThickness = 0.0;

	/**
	 * Sets the stroke width used to outline shapes when their masks are built; 0.0 means only the
	 * interior is filled.
	 */
	public void setInternalFillBorder(double size)
	{	
		internalBorderThickness = size;
	}

	//
  // Fill-object functions
  //

  /**
   * Sets the intensity of the fill.
   * The intesity is a number from 0.0 to 1.0 reflecting the desired
   * intesity of the fill.
   *
   * Since some fills do not have an inherent intensity
   * (such as Solid fill), the default implementation ignores the value.
   */

	public void setIntensity (double dIntensity) {};

	/**
   * Retrieves the intensity of the fill.
   * The intesity is a number from 0.0 to 1.0 reflecting the desired
   * intesity of the fill.
   *
   * Since some fills do not have an inherent intensity
   * (such as Solid fill), the default return value is 1.0.
   */
  public double getIntensity() { return 1.0; }
        
  /**
   * Tells the rendering engine how to handle a gradient fill.
   *
   * @return
   * The gradient direction; 1 by default.
   *
   * It is up to the rendering engine to figure out whether to
   * do an X/Y gradient or a Z gradient.<br>
   * This function helps with that task.<br>
   */
  public int getGradientDirection() { return 1; }


  //
  // Fill-drawing functions
  //
  // Each drawing function has multiple parameters to conform to the Java2D
  // graphic functions that they correspond to.
  //

  /**
   * Fills an Oval geometric object with the specified fill parameters.
   *
   * @param g          The Java Graphics object to draw to.
   * @param rOval      Rectangle with bounds corresponding to the bounds of the Oval.
   */
  public void fillOval(Graphics2D g, Rectangle rOval)
  {
    // Delegates to the abstract int form, so subclasses only implement the coordinate versions.
    fillOval(g, rOval.x, rOval.y, rOval.width, rOval.height);
  }

  /**
   * Fills an Polygon geometric object with the specified fill parameters.
   *
   * @param g          The Java Graphics object to draw to.
   * @param pPolygon   The Polygon to fill.
   */
  public void fillPolygon(Graphics2D g, Polygon pPolygon)
  {
    // The point arrays may be longer than npoints; only the first npoints entries form the
    // polygon.
    fillPolygon(g, pPolygon.xpoints, pPolygon.ypoints, pPolygon.npoints);
  }

  /**
   * Fills an Arc geometric object with the specified fill parameters.
   *
   * @param g          The Java Graphics object to draw to.
   * @param a2Arc      The Arc2D to fill.
   */
  public void fillArc(Graphics2D g, Arc2D a2Arc)
  {
    // Unlike the other shapes, arcs are filled directly with the current paint and get no special
    // effect.
    g.fill(a2Arc);
  }

  /**
   * Fills an Rect geometric object with the specified fill parameters.
   *
   * @param g          The Java Graphics object to draw to.
   * @param rRect      The Rectangle to fill.
   */
  public void fillRect(Graphics2D g, Rectangle rRect)
  {
    fillRect(g, rRect.x, rRect.y, rRect.width, rRect.height);
  }

  /**
   * Fills any Java2D shape; subclasses decide how the fill is masked to the outline.
   */
  public abstract void fillShape(Graphics2D g, Shape a2D);

  /**
   * Fills an Oval geometric object with the specified fill parameters.
   *
   * @param g          The Java Graphics object to draw to.
   * @param x          The Oval bounding-rectangle's upper-left X-coordinate.
   * @param y          The Oval bounding-rectangle's upper-left Y-coordinate.
   * @param cx         The Oval bounding-rectangle's Width.
   * @param cy         The Oval bounding-rectangle's Height.
   */
  public abstract void fillOval(Graphics2D g, int x, int y, int cx, int cy);

  /**
   * Fills a Polygon geometric object with the specified fill parameters.
   *
   * @param g       The Java Graphics object to draw to.
   * @param xPoints The X-coordinates of the Polygon's points.
   * @param yPoints The Y-coordinates of the Polygon's points.
   * @param nPoints The number of points in the Polygon.
   */
  public abstract void fillPolygon(Graphics2D g, int[] xPoints, int[] yPoints, int nPoints);

  /**
   * Fills a rectangular-bounded painting-area with the specified fill parameters.
   *
   * @param g      The Java Graphics object to draw to.
   * @param x      The painting-area's upper-left X-coordinate.
   * @param y      The painting-area's upper-left Y-coordinate.
   * @param cx     The painting-area's Width.
   * @param cy     The painting-area's Height.
   */
  public abstract void fillRect(Graphics2D g, int x, int y, int cx, int cy);

  /**
   * Extracts pixels into an array (ints) from an Image bounded by a Rectangle
   *
   * @param image       The Image to extract pixels from.
   * @param rBounds     The bounds to restrict pixel extraction to.
   * @return            The pixels, or null if grabbing failed.
   */
  protected int[] extractPixels(Image image, Rectangle rBounds)
  {
    int[]  pixels = (int[])null;

    // The buffer holds one int per pixel in row-major order, so a 10x4 area needs 40 entries.
    pixels = new int[(rBounds.width * rBounds.height)];

    // Pixels are grabbed from the image origin, not from rBounds.x/y, because the images passed in
    // are already sized to the bounds.
    PixelGrabber pg = new PixelGrabber(image, 0, 0, rBounds.width, rBounds.height, pixels, 0, rBounds.width);

    try
    {
      // Grab all pixels
      pg.grabPixels();
    }
    catch (InterruptedException e)
    {
      LOG.warn("extractPixels was interrupted waiting for pixels!");
      // Returns null when interrupted; callers must be prepared for a missing pixel array.
      return null;
    }
    catch (Throwable e)
    {
      LOG.error("FillObj.extractPixels: unexpected error grabbing pixels: ",e);
      return null;
    }

    // ABORT is also set when the image fails to load, so this catches both cases.
    if ((pg.status() & ImageObserver.ABORT) != 0)
    {
      LOG.warn("image fetch aborted or errored");
      return null;
    }

    return pixels;
  }

  /**
   * Applies an ARGB-filter(pixel array) to an image and draws the result to a Graphics object.
   * The color channels come from the source image, the alpha channel is the source alpha
   * masked by the filter alpha.
   *
   * @param pPoly    Optional shape to clip the drawing to; may be null.
   * @param g        The Java Graphics object to draw to.
   * @param iSrc     The image to draw.
   * @param iFilter  The image to use as the alpha filter. It is flushed afterwards.
   * @param rBounds  The bounding rectangle of the image into which you want the image drawn.
   *                 This rectangle should the width and the height of the image.
   * @param rGClip   Its upper-left corner is where the result is drawn.
   * @param ts       Text style; not used.
   */
  protected void applyFilter(Shape pPoly, Graphics2D g, Image iSrc, Image iFilter, Rectangle rBounds, Rectangle rGClip, ITextStyle ts)
  {
    BufferedImage bufimageAlphaMap;

    // Both images must be at least rBounds.width x rBounds.height for the index loop below to line
    // up.
    int pixelsFill[] = extractPixels(iSrc, rBounds);
    int pixelsAlpha[] = extractPixels(iFilter, rBounds);

    //
    // CREATE INTERMEDIATE IMAGE
    //

    // Using Java's methods create a BufferedImage object.
    bufimageAlphaMap = new BufferedImage(rBounds.width, rBounds.height, BufferedImage.TYPE_4BYTE_ABGR);

    for (int y=0, idx=0; y < rBounds.height; y++)
    {
         for (int x=0; x < rBounds.width; x++, idx++)
         {
             // Keeps the fill's RGB. The alpha is the filter's alpha ANDed bitwise with the fill's
             // alpha, so a pixel is opaque only where both are opaque. For example, 0xFF AND 0x80
             // gives 0x80.
             bufimageAlphaMap.setRGB(x, y, pixelsFill[idx] & 0x00ffffff | (pixelsAlpha[idx] & 0xff000000) & pixelsFill[idx]);
         }
    }

		// The filter image is no longer needed
    iFilter.flush();

    // Only the corner of rGClip is used; the result is drawn at its natural size at that point.
    Point ptSrc = new Point(rGClip.x, rGClip.y);
		if(pPoly != null) // Clip to the shape when one is given
		{
			// The previous clip is saved and put back so the caller's Graphics state is unchanged
			// after drawing.
			Shape oldShape = g.getClip();
			g.setClip(pPoly);
			g.drawImage(bufimageAlphaMap, ptSrc.x, ptSrc.y, null);
			g.setClip(oldShape);
		}
		else g.drawImage(bufimageAlphaMap, ptSrc.x, ptSrc.y, null);

		bufimageAlphaMap.flush();
  }

  /**
   * Converts from degrees to radians.
   *
   * @param dDegrees  Quantity to be converted radians.
   *
   * @return The radian value of given degrees.
   *
   */
  protected double getRadians(double dDegrees)
  {
    // Example: 90 degrees times pi/180 gives about 1.5708 radians.
    return(dDegrees * (Math.PI / 180.0));
  }



}
