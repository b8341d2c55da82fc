package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/**
 * FillSfxObj is an abstract base class for special-effect fill objects.
 * The fill is first painted into an offscreen rectangle and then masked
 * by the geometry being filled.
 *
 */
abstract class FillSfxObj extends FillObj
{
  //
  // Constructor
  //
  public FillSfxObj()
  { 
    // The fill is painted offscreen into a rectangle and then masked by the shape's alpha.
    super(); 
  }

  /**
   * Creates an Java offscreen image to serve as a filter-mask for PolygonObj objects.
   * Not like the createOvalMask function,
   * (The rectangle escribing the polygon may be much larger than the
   *  polygon itself.)
   *
   * @param pPolygon   The polygon to create the mask for.
   * @return     An Java offscreen image of the polygon to serve as a mask for PolygonObj objects.
   */
  protected Image createPolygonMask(Polygon pPolygon)
  {
    Image imageMask;
    Graphics2D gMask;

    // Create an offscreen image
    Rectangle rBounds = pPolygon.getBounds();
    
    // The mask has the size of the polygon's bounding box. Pixels outside the polygon stay fully
    // transparent.
    imageMask = Perspective.createOffscreenImage(rBounds.width, rBounds.height);
    gMask = ((Graphics2D)imageMask.getGraphics());
 
    // Initial fill color
    gMask.setColor(new Color(0, 0, 0, 0));
    // Clears the mask to transparent black; only pixels painted later in opaque white let the fill
    // through.
    gMask.fillRect(0, 0, rBounds.width, rBounds.height);

    gMask.setColor(new Color(255, 255, 255, 255));

    // Moves the polygon's bounding-box corner to the mask's origin (0,0).
    gMask.translate(-rBounds.x, -rBounds.y);
     
		// Draw the line around the object if there is a line
		if(internalBorderThickness != 0.0)
		{
			// Drawing the line around the object with the given linewidth
			gMask.setStroke(new java.awt.BasicStroke((float)internalBorderThickness, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND));
			// The outline is stroked before the fill, so the mask grows by half the stroke width
			// around the edge. Parts that fall outside the bounds are cut off.
			gMask.draw(pPolygon);
		} 
		
    gMask.fillPolygon(pPolygon);
    gMask.dispose();

    return imageMask;
  }

    /**
     * Creates an Java offscreen image to serve as a filter-mask for all 2D shapes.
     *
     * @param a2D   The shape to create the mask for.
     * @return     An Java offscreen image of the shape to serve as a mask.
     */
	public Image createShapeMask(Shape a2D) {
        // Same layout as createPolygonMask, but works for any shape by using its integer bounds.
        Rectangle bounds = a2D.getBounds();
        Image image = Perspective.createOffscreenImage(bounds.width, bounds.height);
        Graphics2D gMask = (Graphics2D) image.getGraphics();

        // Initial fill color
        gMask.setColor(new Color(0, 0, 0, 0));
        gMask.fillRect(0, 0, bounds.width, bounds.height);

        gMask.setColor(new Color(255, 255, 255, 255));
        gMask.translate(-bounds.x, -bounds.y);

        // Draw the line around the object if there is a line
        if (internalBorderThickness != 0.0){
            gMask.setStroke(new BasicStroke((float)internalBorderThickness,
                    BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            gMask.draw(a2D);
        }
        
        gMask.fill(a2D);
        gMask.dispose();

        return image;
    }

   /**
   * Creates an Java offscreen image to serve as a filter-mask for OvalObj and SphereObj objects.
   * (The rectangle escribing the oval is where the oval exists.)
   *
   * @param rOvalBounds  The rectangular bounds that fully describe the oval where it is drawn.
   * @return             An Java offscreen image of the oval to serve as a mask.
   */
  public Image createOvalMask(Rectangle rOvalBounds)
  {
    Image imageMask;
    Graphics2D gSrc;

    // Create an offscreen image
    imageMask = Perspective.createOffscreenImage(rOvalBounds.width, rOvalBounds.height);
    gSrc = ((Graphics2D)imageMask.getGraphics());

    // Initial fill color
    gSrc.setColor(new Color(0, 0, 0, 0));
    gSrc.fillRect(0, 0, rOvalBounds.width, rOvalBounds.height);

    gSrc.setColor(new Color(255, 255, 255, 255));

    // No translate is needed here because the oval fills its whole image, starting at 0,0.
    gSrc.fillOval(0, 0, rOvalBounds.width, rOvalBounds.height);
    gSrc.dispose();

    return imageMask;
  }

  /**
   * Fills an Oval geometric object with the specified fill parameters.
   *
   * @param g          The Java Graphics object to draw to.
   * @param x          The Oval bounding-rectangle's upper-left X-coordinate.
   * @param y          The Oval bounding-rectangle's upper-left Y-coordinate.
   * @param cx         The Oval bounding-rectangle's Width.
   * @param cy         The Oval bounding-rectangle's Height.
   */
  public void fillOval(Graphics2D g, int x, int y, int cx, int cy)
  {
    Image    imageFill;
    Graphics gFill;

    // Returns early on empty sizes, since an offscreen image cannot have a zero dimension.
    if ((cx <= 0) || (cy <= 0))
      return;

    Rectangle rOval = new Rectangle(x, y, cx, cy);

    imageFill = Perspective.createOffscreenImage(rOval.width, rOval.height);
    gFill = imageFill.getGraphics();

    fillSfxRect(((Graphics2D)gFill), 0, 0, rOval.width, rOval.height);
    gFill.dispose();

    // A null clip shape is passed; the oval mask alone limits the drawn pixels to the oval.
    applyFilter((Shape)null, g, imageFill, createOvalMask(rOval), rOval, rOval, null);
    imageFill.flush();
  }

  /**
   * Fills a rectangular-bounded painting-area with the specified fill parameters.
   *
   * @param g      The Java Graphics object to draw to.
   * @param x      The painting-area's upper-left X-coordinate.
   * @param y      The painting-area's upper-left Y-coordinate.
   * @param cx     The painting-area's Width.
   * @param cy     The painting-area's Height.
   */
  public void fillRect(Graphics2D g, int x, int y, int cx, int cy)
  {
    Image    imageFill;
    Graphics gFill;

		// A rectangle needs no mask, so the effect is drawn directly without applyFilter.
		if (cx <= 0 || cy <= 0) return;

    imageFill = Perspective.createOffscreenImage(cx, cy);
    gFill = imageFill.getGraphics();

    fillSfxRect(((Graphics2D)gFill), 0, 0, cx, cy);
    gFill.dispose();

    g.drawImage(imageFill, x, y, null);
    imageFill.flush();
  }

  /**
   * Fills a Polygon geometric object with the specified fill parameters.
   *
   * @param g       The Java Graphics object to draw to.
   * @param xPoints The X-coordinates of the Polygon's points.
   * @param yPoints The Y-coordinates of the Polygon's points.
   * @param nPoints The number of points in the Polygon.
   */
  public void fillPolygon(Graphics2D g, int[] xPoints, int[] yPoints, int nPoints)
  {
    Image    imageFill;
    Graphics gFill;

    Polygon pPolygon = new Polygon(xPoints, yPoints, nPoints);
    Rectangle rPolygonBounds = pPolygon.getBounds();

    // A polygon whose points are collinear or identical has zero width or height and is skipped.
    if ((rPolygonBounds.width <= 0) || (rPolygonBounds.height <= 0))
      return;

    imageFill = Perspective.createOffscreenImage(rPolygonBounds.width, rPolygonBounds.height);
    gFill = imageFill.getGraphics();

    fillSfxRect(((Graphics2D)gFill), 0, 0, rPolygonBounds.width, rPolygonBounds.height);

    // The same bounds are used for pixel extraction and for the draw position, so the result lands
    // back over the polygon.
    applyFilter((Shape)null, g, imageFill, createPolygonMask(pPolygon), rPolygonBounds, rPolygonBounds, null);
    imageFill.flush();
    gFill.dispose();
  }

    @Override
	public void fillShape(Graphics2D g, java.awt.Shape a2D)
	{
    	// Like the other fill methods, this one skips empty bounds before creating
    	// the offscreen image.
    	if (a2D == null) return;
    	Rectangle bounds = a2D.getBounds();
    	if ((bounds.width <= 0) || (bounds.height <= 0))
    	  return;
    	Image imageFill = Perspective.createOffscreenImage(bounds.width, bounds.height);
    	Graphics gFill = imageFill.getGraphics();

    	fillSfxRect(((Graphics2D)gFill), 0, 0, bounds.width, bounds.height);
    	gFill.dispose();

		applyFilter((Shape)null, g, imageFill, createShapeMask(a2D), bounds, bounds, null);
		imageFill.flush();

	}

  /**
   * Fills a rectangle in an offscreen image with the specified fill parameters.
   *
   * @param g      The Java Graphics object to draw to.
   * @param x      The fill-area's upper-left X-coordinate.
   * @param y      The fill-area's upper-left Y-coordinate.
   * @param cx     The fill-area's Width.
   * @param cy     The fill-area's Height.
   */
  protected abstract void fillSfxRect(Graphics2D g, int x, int y, int cx, int cy);

  /**
   * Redeclared abstract so every concrete special-effect fill must supply its own copy.
   */
  public abstract void copy(FillObj pSource );
  
}
