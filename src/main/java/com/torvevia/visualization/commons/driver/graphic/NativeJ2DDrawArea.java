/*
 * Draws chart primitives and formatted text onto a Java 2D Graphics2D, and can export the drawing
 * as PNG, JPG or BMP bytes. The Graphics2D is either passed in at construction or taken from an
 * ARGB image that setSize allocates. Each color is resolved to an int id through
 * DrawUtilities.getColor. Ids registered by gradientColor, extendedColor and patternColor map to
 * Paint objects in colors_, and any other id is used as an ARGB value with its alpha inverted.
 * Every drawing method calls setColor before it fills or strokes, so the shared graphics paint is
 * whatever the last call set. Rotated text is drawn into a reused off-screen image and then
 * rotated onto the main graphics, unless FORCE_ROTATED_TEXT_FLAG asks for a direct rotated draw.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.encoders.PNGWriter;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuTextureType;
import com.torvevia.visualization.util.ResourceResolver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Draw area rendering directly through Java 2D.
 */
public class NativeJ2DDrawArea extends VectorialDrawArea
{ 
  /**
   * Bit value 1, tested with a bitwise AND against flags_, so other bits in the flags argument
   * have no effect here.
   */
  public static final int FORCE_ROTATED_TEXT_FLAG = 1;
  
  /** Feature flags; FORCE_ROTATED_TEXT_FLAG draws rotated text directly instead of through an off-screen image. */
  private int flags_;
  
  /** The paints registered by color id. */
  private final HashMap<Integer, Paint> colors_;

  /** The current image, kept if not provided through the constructor. */
  private BufferedImage bimg_ = null;

  /** The graphics to draw on. */
  private Graphics2D g2d_;
 
  /** 
   * Constructor.
   * @param r the associated renderer
   */
  public NativeJ2DDrawArea(ChartRenderer r)
  {
    // With no Graphics2D, nothing can be drawn until setSize has created the backing image and its
    // graphics.
    this(r, null);
  }

  /** 
   * Constructor.
   * @param r the associated renderer
   * @param g2d the Graphics2D to use for rendering
   */
  public NativeJ2DDrawArea(ChartRenderer r, Graphics2D g2d)
  {
    // Flags 0 sends rotated text through the off-screen image path.
    this(r, g2d, 0);
  }

  /** 
   * Constructor.
   * @param r the associated renderer
   * @param g2d the Graphics2D to use for rendering
   * @param flags a bit set of flags to choose some features. Only FORCE_ROTATED_TEXT_FLAG is available for the moment.
   */
  public NativeJ2DDrawArea(ChartRenderer r, Graphics2D g2d, final int flags)
  {
    super(r);
    // When a graphics object is given here, setSize never creates an image, so bimg_ stays null
    // and getImage returns null.
    g2d_ = g2d;
    colors_ = new HashMap<Integer, Paint>();
    flags_ = flags;
  }
  
  /**
   *   @see DrawArea#setSize(double, double)
   */
  public void setSize(final double width, final double height)
  {
    super.setSize(width, height);
    // The image is created only when no graphics exists yet. Later calls update only the base size
    // and keep the first image.
    if(bimg_ == null && g2d_ == null)
    {
      BufferedImage img = null;
      if(bimg_ != null && bimg_.getWidth() == width && bimg_.getHeight() == height)
        return;
      // Sizes are truncated by the int cast, so 300.7 by 200.2 gives a 300 by 200 image.
      // BufferedImage rejects a width or height of zero or less.
      img = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
      if(bimg_ != null)
        img.getGraphics().drawImage(bimg_, 0, 0, null);
      bimg_ = img;
      g2d_ = (Graphics2D) bimg_.getGraphics();
      // Antialiasing is enabled on the created graphics, so every shape and text drawn on this
      // image is smoothed.
      g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);  
    }
  }

  /**
   * Returns the registered Paint for the id, or null when the id is a plain color. Callers use the
   * result to give brushes their shape bounds before filling. For a plain color, the XOR with
   * 0xff000000 flips the top byte, so an id of 0x00336699 becomes the opaque color 0xff336699.
   */
  private Paint setColor(final VisuColor color)
  {
    final int id = DrawUtilities.getColor(color, this, 0, 0, 0, 0);
    final Paint p = colors_.get(id);
    if(p != null)
      g2d_.setPaint(p);
    else
      g2d_.setColor(new Color(id^0xff000000, true));//stored alpha is inverted
    return p;
  }
  
  /**
   * @see DrawArea#setBgColor(VisuColor)
   */
  public void setBgColor(final VisuColor color)
  {
    setColor(color);
    // Fills the whole area, with its size truncated to int, using the paint just selected.
    g2d_.fillRect(0, 0, (int) getWidth(), (int) getHeight()); 
  }

  /**
   * Set the background color to use.
   * @param color the background color
   * @param fallBackColor if the previous color can't be used, a fall back color to use
   * @deprecated Use setBgColor(VisuColor color)
   */
  @Deprecated
  public void setBgColor(final VisuColor color, final VisuColor fallBackColor)
  {
    // Chooses the fallback color when the first one cannot be used, then fills the same way as the
    // one-argument version.
    if(DrawUtilities.isColorAvailable(color, this))
      setColor(color);
    else
      setColor(fallBackColor);
    g2d_.fillRect(0, 0, (int) getWidth(), (int) getHeight());
  }

  /**
   * @see DrawArea#rect(double, double, double, double, VisuColor, VisuColor, int, int)
   */
  public void rect(final double x1, final double y1, final double x2, final double y2,
                   final VisuColor edgeColor, final VisuColor fillColor, 
                   final int raisedEffect, final int visibleBorders)
  {
    // Uses a line width of 1 pixel.
    rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, 1, 5);
  }
  
  /**
   * @see DrawArea#rect(double, double, double, double, VisuColor, VisuColor, int, int, int)
   */
  public void rect(final double x1, final double y1, final double x2, final double y2,
                   final VisuColor edgeColor, final VisuColor fillColor, 
                   final int raisedEffect, final int visibleBorders,
                   final int lineWidth)
  {
    rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, lineWidth, 5);
  }
  
  /**
   *   @see DrawArea#rect(double, double, double, double, VisuColor, VisuColor, int, int, int, int)
   */
  public void rect(final double x1, final double y1, final double x2, final double y2, 
                    final VisuColor edgeColor, final VisuColor fillColor, 
                    final int raisedEffect, final int visibleBorders,
                    final int lineWidth, final int attach)
  {
    // An inverted rectangle draws nothing, while a zero-width or zero-height one still goes
    // through.
    if(x2 < x1 || y2 < y1)
      return;
    // Coordinates are rounded to the nearest pixel; for example, 2.5 becomes 3 and 2.4 becomes 2.
    final int ix1 = (int)Math.round(x1);
    final int iy1 = (int)Math.round(y1);
    final int ix2 = (int)Math.round(x2);
    final int iy2 = (int)Math.round(y2);

    if(!DrawUtilities.isTransparent(fillColor))
    {
      final Paint p = setColor(fillColor);
      // A rectangle brush lays out its pattern relative to these bounds, so it must receive them
      // before the fill.
      if(p instanceof ColorBrush2D.RectBrush)
        ((ColorBrush2D.RectBrush)p).setRect(ix1, iy1, ix2, iy2, Double.NaN);
      // The fill covers ix1 up to ix2 exclusive, while drawRect below also covers column ix2 and
      // row iy2.
      g2d_.fillRect(ix1, iy1, ix2 - ix1, iy2 - iy1);
    }
    if(!DrawUtilities.isTransparent(edgeColor))
    {
      final Paint p = setColor(edgeColor);
      if(p instanceof ColorBrush2D.RectBrush)
        ((ColorBrush2D.RectBrush)p).setRect(ix1, iy1, ix2, iy2, Double.NaN);
      // The border thickness is capped at the rectangle width plus one; for a rectangle from x 10
      // to 12 with lineWidth 5, min(5, 3) gives 3 outlines.
      final int lw = Math.min(lineWidth, Math.abs(ix2-ix1+1));
      // Mask 0xf means all four sides, drawn as nested one-pixel outlines. Each outline is inset
      // by i, so i = 1 draws at (ix1+1, iy1+1) with width and height reduced by 2.
      if(visibleBorders == 0xf)
        for(int i = 0; i < lw; ++i)
          g2d_.drawRect(ix1+i, iy1+i, ix2 - ix1-2*i, iy2 - iy1-2*i);
      else
        for(int i = 0; i < lw; ++i)
        {
          // Bits 1, 2, 4 and 8 select the iy1, iy2, ix1 and ix2 sides, and each side grows inward
          // one line per step. For example, a mask of 5 draws only the iy1 and ix1 sides.
          if((visibleBorders & 1) != 0)
            g2d_.drawLine(ix1, iy1 + i, ix2, iy1 + i);
          if((visibleBorders & 2) != 0)
            g2d_.drawLine(ix1, iy2 - i, ix2, iy2 - i);
          if((visibleBorders & 4) != 0)
            g2d_.drawLine(ix1 + i, iy1, ix1 + i, iy2);
          if((visibleBorders & 8) != 0)
            g2d_.drawLine(ix2 - i, iy1, ix2 - i, iy2);
        }
    }
  }
  
  /**
   *   @see DrawArea#complexPolygon(double[][], double[][], VisuColor, VisuColor, int)
   */
  public void complexPolygon(final double[][] xs, final double[][] ys, 
                             final VisuColor edgeColor, final VisuColor fillColor, final int lineWidth)
  {
    throw new RuntimeException("not implemented");
  }

  /**
   * Only the first l coordinates are used, so both arrays need at least l entries. The fill is
   * drawn before the edge so the outline stays on top of it.
   */
  protected void doPolygon(final double[] x, final double[] y, final int l,
                           VisuColor edgeColor, VisuColor fillColor, int lineWidth)
  {
    int[] ix = new int[l];
    int[] iy = new int[l];
    for(int i = 0; i < l; ++i)
    {
      // Vertices are rounded to whole pixels because java.awt.Polygon holds int coordinates.
      ix[i] = (int)Math.round(x[i]);
      iy[i] = (int)Math.round(y[i]);
    }
    final Polygon p = new Polygon(ix, iy, ix.length);
    if(fillColor != null)
    {
      setColor(fillColor);
      g2d_.fill(p);
    }
    if(edgeColor != null)
    {
      // The previous stroke is saved and restored after the outline, so the width set here does
      // not carry over to later drawing calls.
      final Stroke backupStroke = g2d_.getStroke();
      Stroke currentStroke = new BasicStroke(lineWidth);
      g2d_.setStroke(currentStroke);
      setColor(edgeColor);
      g2d_.draw(p);
      g2d_.setStroke(backupStroke);
    }
  }

  /**
   *   @see DrawArea#circle(double, double, double, double, VisuColor, VisuColor)
   */
  public void circle(double cx, double cy, double rx, double ry,
                     VisuColor edgeColor, 
                     VisuColor fillColor)
  {
    // Uses a line width of 1 pixel.
    circle(cx, cy, rx, ry, edgeColor, fillColor, 1);
  }

  /**
   *   @see DrawArea#circle(double, double, double, double, VisuColor, VisuColor, int)
   */
  public void circle(final double cx, final double cy, final double rx, final double ry,
                     final VisuColor edgeColor, 
                     final VisuColor fillColor, final int lineWidth)
  {
    // Center and radii are rounded separately. For example, cx 10.4 with rx 3.6 gives a bounding
    // box starting at x 6 with width 8.
    final int icx = (int)Math.round(cx);
    final int icy = (int)Math.round(cy);
    final int irx = (int)Math.round(rx);
    final int iry = (int)Math.round(ry);
 
    if(!DrawUtilities.isTransparent(fillColor))
    {
      setColor(fillColor);
      g2d_.fillOval(icx - irx, icy - iry, irx*2, iry*2);
    }
    if(!DrawUtilities.isTransparent(edgeColor))
    {
      setColor(edgeColor);
      g2d_.drawOval(icx - irx, icy - iry, irx*2, iry*2);
    }
  }
  
 /**
   * @see DrawArea#cylinder(double, double, double, double, double, double, double, double, VisuColor, VisuColor)
   */
  public void cylinder(double cx, double cy, double rx, double ry, double a1, double a2,
                       double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor)
  {
    // Uses a line width of 1 pixel.
    cylinder(cx, cy, rx, ry, a1, a2, depthX, depthY, edgeColor, fillColor, 1);
  }

  /**
   * @see DrawArea#cylinder(double, double, double, double, double, double, double, double, VisuColor, VisuColor, int)
   */
  public void cylinder(double cx, double cy, double rx, double ry, double a1, double a2,
                       double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor, int lineWidth)
  {
    // Converts the angles, which are taken clockwise from twelve o'clock, to Java 2D degrees,
    // which run counterclockwise from three o'clock. For example, a1 = 30 and a2 = 120 give a
    // start of 330 and an end of 420, an extent of 90. floor and ceil widen the range to whole
    // degrees.
    int ia1 = (int)Math.floor(450 - a2);
    int ia2 = (int)Math.ceil(450 - a1);
    // Handles a range that wraps past zero. For example, a1 = 300 and a2 = 30 give a start of 420
    // and an end of 150 + 360 = 510, an extent of 90.
    if(a2 < a1)
      ia2 += 360;
    // The front arc of the cylinder side is added as an open arc.
    Arc2D.Double arc = new Arc2D.Double(cx - rx, cy - ry, rx * 2.0, ry * 2.0, 
                                        ia1, 
                                        ia2 - ia1, 
                                        Arc2D.OPEN);
    GeneralPath gp = new GeneralPath();
    gp.append(arc.getPathIterator(new AffineTransform()), false);
    // The back arc is shifted by the depth and runs in reverse, from ia2 back to ia1. Appending it
    // with connect set to true joins the two arcs into one band, which closePath then seals.
    arc = new Arc2D.Double(cx - rx + depthX, cy - ry + depthY, rx * 2.0, ry * 2.0, 
                           ia2, 
                           ia1 - ia2, 
                           Arc2D.OPEN);
    gp.append(arc.getPathIterator(new AffineTransform()), true);
    gp.closePath();

    if(!DrawUtilities.isTransparent(fillColor))
    {
      setColor(fillColor);
      g2d_.fill(gp);
    }
    if(!DrawUtilities.isTransparent(edgeColor))
    {
      setColor(edgeColor);
      g2d_.draw(gp);
    }
  }
  
 /**
  * @see DrawArea#surface(double, double, double, double, double, double, VisuColor, VisuColor)
  */
  public void surface(double x1, double y1, double x2, double y2, double depthX, double depthY,
                      VisuColor edgeColor, VisuColor fillColor)
  {
    // pt2px multiplies by 1.0, so these are the input values unchanged.
    double pxx1 = pt2px(x1);
    double pxx2 = pt2px(x2);
    double pxy1 = pt2px(y1);
    double pxy2 = pt2px(y2);

    double[] x = new double[4];
    double[] y = new double[4];
    // Builds a quadrilateral from (x1,y1) to (x2,y2), with depthX added and depthY subtracted, so
    // a positive depth moves the back edge right and up.
    x[0] = pxx1;
    y[0] = pxy1;
    x[1] = pxx1 + depthX;
    y[1] = pxy1 - depthY; 
    x[2] = pxx2 + depthX;
    y[2] = pxy2 - depthY;
    x[3] = pxx2;
    y[3] = pxy2;
    polygon(x, y, 4, edgeColor, fillColor);
  }
  
  /**
   *  @see DrawArea#ringSector(double, double, double, double, double, double, double, double, VisuColor, VisuColor, VisuColor, VisuColor)
   */
  public void ringSector(double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2, 
                         VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor, VisuColor fillColor)
  {
    // Uses a line width of 1 pixel.
    ringSector(cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, 1);
  }

  /**
   *  @see DrawArea#ringSector(double, double, double, double, double, double, double, double, VisuColor, VisuColor, VisuColor, VisuColor, int)
   */
  public void ringSector(double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2, 
                         VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor, VisuColor fillColor, int lineWidth)
  {
    // A zero inner radius makes a plain pie slice. fillArc fills the wedge back to the center,
    // while drawArc strokes only the curved edge.
    if(rx2 == 0)
    {
      final int icx = (int)Math.round(cx);
      final int icy = (int)Math.round(cy);
      final int irx = (int)Math.round(rx);
      final int iry = (int)Math.round(ry);
      
      // Uses the same angle conversion as cylinder, including the extra 360 when the range wraps.
      int ia1 = (int)Math.floor(450 - a2);
      int ia2 = (int)Math.ceil(450 - a1);
      if(a2 < a1)
        ia2 += 360;
      if(!DrawUtilities.isTransparent(fillColor))
      {
        setColor(fillColor);
        // A pie brush needs the rounded center and radii to shade the slice, so they are set after
        // setColor and before the fill.
        if(g2d_.getPaint() != null && g2d_.getPaint() instanceof ColorBrush2D.PieBrush)
          ((ColorBrush2D.PieBrush)g2d_.getPaint()).setSector(icx, icy, irx, iry);
        g2d_.fillArc(icx - irx, icy - iry, irx*2, iry*2, ia1, ia2 - ia1);
      }
      if(!DrawUtilities.isTransparent(sEdgeColor))
      {
        setColor(sEdgeColor);
        g2d_.drawArc(icx - irx, icy - iry, irx*2, iry*2, ia1, ia2 - ia1);
      }
    }
    else
    {
      // With an inner radius, the outer arc and the reversed inner arc are joined into one closed
      // band, which forms a ring sector.
      int ia1 = (int)Math.floor(450 - a2);
      int ia2 = (int)Math.ceil(450 - a1);
      if(a2 < a1)
        ia2 += 360;
      Arc2D.Double arc = new Arc2D.Double(cx - rx, cy - ry, rx * 2.0, ry * 2.0, 
                                          ia1, 
                                          ia2 - ia1, 
                                          Arc2D.OPEN);
      GeneralPath gp = new GeneralPath();
      gp.append(arc.getPathIterator(new AffineTransform()), false);
      arc = new Arc2D.Double(cx - rx2, cy - ry2, rx2 * 2.0, ry2 * 2.0, 
                             ia2, 
                             ia1 - ia2, 
                             Arc2D.OPEN);
      gp.append(arc.getPathIterator(new AffineTransform()), true);
      gp.closePath();
      if(!DrawUtilities.isTransparent(fillColor))
      {
        setColor(fillColor);
        // In this branch the pie brush receives the outer ellipse with its values truncated by the
        // int cast instead of rounded.
        if(g2d_.getPaint() != null && g2d_.getPaint() instanceof ColorBrush2D.PieBrush)
          ((ColorBrush2D.PieBrush)g2d_.getPaint()).setSector(
            (int)cx, (int)cy, (int)rx, (int)ry);
        g2d_.fill(gp);
      }
      if(!DrawUtilities.isTransparent(sEdgeColor))
      {
        setColor(sEdgeColor);
        g2d_.draw(gp);
      }
    }
  }
  
  /**
   *  @see DrawArea#ring(double, double, double, double, double, double, VisuColor, VisuColor)
   */
  public void ring(double cx, double cy, double rx, double ry, double rx2, double ry2, 
                   VisuColor edgeColor, VisuColor fillColor)
  {
    // Uses a line width of 1 pixel.
    ring(cx, cy, rx, ry, rx2, ry2, edgeColor, fillColor, 1);
  }

  /**
   *  @see DrawArea#ring(double, double, double, double, double, double, VisuColor, VisuColor, int)
   */
  public void ring(double cx, double cy, double rx, double ry, double rx2, double ry2, 
                   VisuColor edgeColor, VisuColor fillColor, int lineWidth)
  {
 
    // Both ellipses go into one path. With the even-odd winding rule the inner ellipse is cut out
    // of the fill.
    Ellipse2D.Double e = new Ellipse2D.Double(cx - rx, cy - ry, rx * 2.0, ry * 2.0);
    GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
    gp.append(e.getPathIterator(new AffineTransform()), false);
    // The inner ellipse needs no reversal, because the even-odd rule cuts it out whichever
    // direction it runs.
    e = new Ellipse2D.Double(cx - rx2, cy - ry2, rx2 * 2.0, ry2 * 2.0);
    gp.append(e.getPathIterator(new AffineTransform()), false);

    if(!DrawUtilities.isTransparent(fillColor))
    {
      setColor(fillColor);
      g2d_.fill(gp);
    }
    // Stroking the combined path outlines both the outer and the inner ellipse.
    if(!DrawUtilities.isTransparent(edgeColor))
    {
      setColor(edgeColor);
      g2d_.draw(gp);
    }
  }

  
  // TEXT DRAWING /////////////////////////////////////////////////////////


  private final double pt2px_ = 1.0;
  /**
   * Off-screen ARGB image that holds rotated text before it is rotated onto g2d_.
   * initJava2DObjects allocates it at twice the device size.
   */
  private BufferedImage tbimg_;
  /**
   * Backing pixel array of tbimg_, used to clear the image without allocating a new one.
   */
  private int[] data_;
  /**
   * Row width of tbimg_ in pixels, used to clear only the rows the next text needs.
   */
  private int bimgW_;
  /**
   * Graphics of tbimg_, already scaled to the device scale of g2d_.
   */
  private Graphics2D tg2d_;
  /**
   * Reusable image for drawIcon, replaced only when the icon dimensions change.
   */
  private BufferedImage icon_;
  
  /**
   * Multiplies by the fixed factor 1.0, so 12.5 stays 12.5.
   */
  private double pt2px(double ptValue)
  {
    return ptValue*pt2px_;
  }
  
  /**
   * @see DrawArea#drawText(FormattedText, double, double, int)
   */
  public void drawText(final FormattedText ft, final double ix, final double iy, final int alignment)
  {
    // Null text or empty text draws nothing.
    if(null == ft || null == ft.getFullText() || ft.getFullText().equals(""))
      return;
    
    FormattedText text = ft.scale(1.0);

    double w = text.getTextWidth();
    double h = text.getTextHeight();
    // Width is rounded up plus 2 pixels of slack, and height is rounded up. For example, w = 40.3
    // and h = 12.1 give iw = 43, ih = 13 and il = 559.
    int iw = (int)Math.ceil(w) + 2;
    int ih = (int)Math.ceil(h);
    int il = iw * ih;

    // For a non-negative width iw is at least 2, so this test trips when the height rounds up to
    // 0.
    if(il == 0)//when an empty String is provided
      return;

    double x = pt2px(ix);
    double y = pt2px(iy);

    
    // Java's % keeps the sign, so 450 becomes 90 while -90 stays -90.
    int angle = text.getAngle() % 360;
    
    //special anchor for text icon
    final double x0 = 0;
    // The vertical margin, rounded up, is the top of the first line; icons and lines are placed
    // relative to (x0, y0) on whichever canvas is chosen.
    final double y0 = Math.ceil(text.getVMargin());
    
    double dx = x0;
    double dy = y0;
    double dIconX = dx;

    // The font render context transform gives the device scale of g2d_, which sizes the off-screen
    // image and is undone when that image is drawn back.
    AffineTransform transform = g2d_.getFontRenderContext().getTransform();
    boolean textWasRotated = angle != 0;
    // The finally block restores this transform, so the translations and rotations below do not
    // affect later drawing.
    AffineTransform originalTransform = g2d_.getTransform();
    try 
    {
      Graphics2D canvasToDraw;
      
      // Without the flag, rotated text is laid out unrotated at the origin of tbimg_, and the
      // whole image is rotated onto g2d_ afterwards.
      if(textWasRotated && (flags_ & FORCE_ROTATED_TEXT_FLAG) == 0)
      {
        double scaleX = transform.getScaleX();
        double scaleY = transform.getScaleY();
        initJava2DObjects(scaleX, scaleY, iw, ih, il);
        canvasToDraw = tg2d_;
      }
      else 
      {
        canvasToDraw = g2d_;
        if (textWasRotated)
        {
          double da;
          // Angle 89 is rotated as if it were 90, since 360 - 89 - 1 = 270 degrees. Angle 90 also
          // gives 270 degrees, which is 3π/2.
          if(angle == 89)
            da = Math.toRadians(360 - angle - 1);
          else
            da = Math.toRadians(360 - angle);
          // Handles negative angles. For example, -90 gives 450 degrees, which is reduced to 90.
          if(da > Math.PI*2) 
            da -= Math.PI*2;
          final double translateX;
          final double translateY;
          
          // Matches 90 and 270 (not -90). It centers the text box on (x, y) using the width and
          // height reported by the text.
          if(angle%180 == 90)
          {
            translateX = x - text.getWidth()/2;
            translateY = y + text.getHeight() / 2;
          }
          else if(angle == 89)
          {
            translateX = x - text.getWidth()/2;
            translateY = y + text.getHeight();
          }
          else if((alignment & TextUtilities.HMASK) == TextUtilities.HCENTER)
          {
            translateX = x - 0.5 * w * Math.cos(da);
            translateY = y - 0.5 * w * Math.sin(da);
          }
          else
          {
            // When da is above π, the text is shifted back its full width along the rotated
            // baseline. In every case it also moves half its height across the baseline.
            translateX = x - (da > Math.PI ? 1 : 0) * w * Math.cos(da) - 0.5 * h * Math.sin(da);
            translateY = y - (da > Math.PI ? 1 : 0) * w * Math.sin(da) - 0.5 * h * Math.cos(da);
          }
          
          canvasToDraw.translate(translateX, translateY);
          AffineTransform rot = AffineTransform.getRotateInstance(da);
          canvasToDraw.transform(rot);
        }
        else
        {
          // Unrotated text only needs to be moved by the alignment offsets from getTranslateX and
          // getTranslateY.
          canvasToDraw.translate(getTranslateX(alignment, x, w),
                    getTranslateY(alignment, y, h));
        }
      }
      
      // draw icon
      Iterator<IconBlock> itr = text.iconIterator();
      // Icons are placed left to right from x0, each centered vertically in the text height.
      // dIconX advances by the icon width plus its margin.
      while(itr.hasNext())
      {
        IconBlock ib = itr.next();
        Icon icon = ib.getIcon();
        canvasToDraw.drawImage(icon.getJavaImage(), (int)(x0 + dIconX), 
                  (int)(y0 + (h-pt2px(icon.getHeight()))/2), null);
        dIconX += pt2px(icon.getWidth() + ib.getMargin());
      }
      
      // draw text
      Iterator<TextBlock> itr1 = text.iterator();
      while(itr1.hasNext())
      {//single line
        TextBlock tb = itr1.next();
        double tbW = tb.getWidth();
        // Before the first line dy still equals y0, so half of that line's leading is removed once
        // to pull the block up.
        if(dy == y0)
          dy -= tb.getLeading()/2.0f;
        // LEFT starts just after the icons plus the margin, and RIGHT ends the line at w minus the
        // margin. Any other value centers the line in the space right of the icons; for example, w
        // = 100 and tbW = 60 with no icons give dx = 20.
        switch(alignment & TextUtilities.HMASK)
        {
        case TextUtilities.LEFT:
          dx = dIconX + Math.ceil(text.getHMargin());
          break;
        case TextUtilities.RIGHT:
          dx = w - tbW - Math.ceil(text.getHMargin());
          break;
        default:
          dx = (dIconX + w - tbW)/2;
          break;
        }
        
        int tx = (int)Math.round(dx + x0);
        // The baseline sits at dy plus the ascent, rounded to a whole pixel.
        int ty = (int)Math.round(dy + tb.getAscent());
        tb.getTextLayout().draw(canvasToDraw, tx, ty);
        // Each line moves down by its ascent plus its line space.
        dy += tb.getAscent() + tb.getLineSpace();
      }
      
      //draw rotated text as local image
      if(textWasRotated && (flags_ & FORCE_ROTATED_TEXT_FLAG) == 0)
      {
        // Negates the angle and wraps it into the range 0 to 2π; for example, angle 90 gives 3π/2.
        double da = Math.toRadians(-angle);
        if(da < 0)
          da += Math.PI*2;
        final double rx;
        final double ry;
        
        // Vertical text uses the image anchor that centers the text box on (x, y).
        if((angle == 90 || angle == 270))
        {
          rx = x - text.getWidth()/2;
          ry = y + text.getHeight()/2;
        }
        else if((alignment & TextUtilities.HMASK) == TextUtilities.HCENTER)
        {
          rx = x + -0.5 * w * Math.cos(da) - 0.5 * h * Math.sin(da);
          ry = y + (da > Math.PI ? 1 : 0) * w * Math.sin(da);
        }
        else
        {
          rx = x - (da > Math.PI ? 1 : 0) * w * Math.cos(da) - 0.5 * h * Math.sin(da);
          ry = y + (da > Math.PI ? -1 : 0) * w * Math.sin(da) - 0.5 * h * Math.cos(da);
        }
          
        AffineTransform rot = AffineTransform.getRotateInstance(da);
        //clear scaling
        rot.scale(1/transform.getScaleX(), 1/transform.getScaleY());
        g2d_.drawImage(tbimg_, new AffineTransformOp(rot,AffineTransformOp.TYPE_BICUBIC), 
                         (int)rx, 
                       (int)ry);
       }
    } 
    finally 
    {
      // Restored even when drawing throws, so g2d_ never keeps the text translation or rotation.
      g2d_.setTransform(originalTransform);     
    }
  }
  
  /**
   * VCENTER moves up half the height and BOTTOM moves up the full height; other values leave y
   * unchanged. For example, y = 50 and h = 20 with VCENTER give 40.
   */
  private double getTranslateY(final int alignment, final double y, final double h)
  {
    double translateY = y;
    switch (alignment & TextUtilities.VMASK) 
    {
      case TextUtilities.VCENTER:
        translateY -= h/2.0f;
        break;
      case TextUtilities.BOTTOM:
        translateY -= h;
        break;
    }
    return translateY;
  }

  /**
   * HCENTER moves left half the width and RIGHT moves left the full width; other values leave x
   * unchanged.
   */
  private double getTranslateX(final int alignment, final double x, final double w)
  {
    double translateX = x;
    switch (alignment & TextUtilities.HMASK) 
    {
      case TextUtilities.HCENTER:
        translateX -= w/2.0f;
        break;
      case TextUtilities.RIGHT:
        translateX -= w;
        break;
    }
    return translateX;
  }
  
  private void initJava2DObjects(double scaleX, double scaleY, 
                                 int iw, int ih, int il)
  {
    // Converts the text size to device pixels, truncating; for example, 43 by 13 at scale 2 gives
    // 86 by 26.
    final int newW = (int)(iw * scaleX);
    final int newH = (int)(ih * scaleY);
    
    boolean scalingChanged = false;
    if(tg2d_ != null)
    {
      AffineTransform trans = tg2d_.getTransform();
      if((trans.getScaleX() != scaleX) || (trans.getScaleY() != scaleY))
        scalingChanged = true;
    }
    
    // The image and its graphics are rebuilt when missing, when the size differs or when the
    // device scale has changed. Otherwise the existing image is cleared.
    if((tbimg_ == null) || !(tbimg_.getWidth() == newW && tbimg_.getHeight() == newH) 
        || scalingChanged)
    {
      bimgW_ = newW * 2;
      // The image is twice the device size in each direction, and the graphics is scaled so text
      // coordinates map to device pixels.
      tbimg_ = new BufferedImage(bimgW_, newH * 2, BufferedImage.TYPE_INT_ARGB);
      tg2d_ = (Graphics2D) tbimg_.getGraphics();
      tg2d_.scale(scaleX, scaleY);
      
      tg2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
      // The int data buffer can be read directly because the image type is TYPE_INT_ARGB.
      data_ = ((DataBufferInt)tbimg_.getRaster().getDataBuffer()).getData();
    }
    else
      Arrays.fill(data_, 0, ih * bimgW_, 0);
  }

  /**
   * @see DrawArea#line(double, double, double, double, VisuColor, int)
   */
  public void line(final double x1, final double y1, final double x2, final double y2,
                   final VisuColor lineColor, final int lineWidth)
  {
    // Does not join segments.
    line(x1, y1, x2, y2, lineColor, lineWidth, false);
  }
  
  /**
   * @see DrawArea#line(double, double, double, double, VisuColor, int, boolean)
   */
  public void line(double x1, double y1, double x2, double y2, 
                    VisuColor lineColor, int lineWidth, boolean join)
  {
    // Uses line style 0.
    line(x1, y1, x2, y2, lineColor, lineWidth, join, 0);
  }

  /**
   * @see DrawArea#line(double, double, double, double, VisuColor, int, boolean, int)
   */
  public void line(final double x1, final double y1, final double x2, final double y2,
                    final VisuColor lineColor, final int lineWidth, final boolean join, final int lineStyle)
  {
    if(!DrawUtilities.isTransparent(lineColor))
    {
      setColor(lineColor);
      // Endpoints are rounded. The stroke is set to the requested width only for this line, then
      // the previous stroke is restored.
      int ix1 = (int)Math.round(x1);
      int iy1 = (int)Math.round(y1);
      int ix2 = (int)Math.round(x2);
      int iy2 = (int)Math.round(y2);
      Stroke s = g2d_.getStroke();
      g2d_.setStroke(new BasicStroke(lineWidth));
      g2d_.drawLine(ix1, iy1, ix2, iy2);
      g2d_.setStroke(s);
    }
  }
  
  /**
   * @see DrawArea#hLine(double, double, double, VisuColor)
   */
  public void hLine(double x1, double x2, double y1, VisuColor lineColor)
  {
    // Draws a horizontal line from x1 to x2 at rounded coordinates, using whatever stroke g2d_
    // currently has.
    if(!DrawUtilities.isTransparent(lineColor))
    {
      setColor(lineColor);
      final int ix1 = (int)Math.round(x1);
      final int iy1 = (int)Math.round(y1);
      final int ix2 = (int)Math.round(x2);
      g2d_.drawLine(ix1, iy1, ix2, iy1);
    }
  }
  
  /**
   * @see DrawArea#vLine(double, double, double, VisuColor)
   */
  public void vLine(double x1, double y1, double y2, VisuColor lineColor)
  {
    // Draws a vertical line from y1 to y2 at rounded coordinates, using whatever stroke g2d_
    // currently has.
    if(!DrawUtilities.isTransparent(lineColor))
    {
      setColor(lineColor);
      final int ix1 = (int)Math.round(x1);
      final int iy1 = (int)Math.round(y1);
      final int iy2 = (int)Math.round(y2);
      g2d_.drawLine(ix1, iy1, ix1, iy2);
    }
  }
  

  // operations /////////////////////////////////////////////////////////
  
  /**
   * @see DrawArea#drawIcon(Icon, double, double, VisuColor)
   */
  public void drawIcon(final Icon icon, final double x, final double y, final VisuColor fillColor)
  {
    // The colors are compared by reference. Only these two constants suppress the icon, and any
    // other color draws its pixels unchanged in hue.
    if((fillColor != VisuColor.TRANSPARENT) && 
       (fillColor != VisuColorEx.CONTEXT_COLOR))
    {
      // The pixel array must hold at least width times height entries, since the copy below runs
      // over the whole image.
      int[] ori = icon.getPixels();
      if(icon_ == null ||
        (icon_.getWidth() != icon.getWidth() ||
         icon_.getHeight() != icon.getHeight()))
        icon_ = new BufferedImage(icon.getWidth(), icon.getHeight(), BufferedImage.TYPE_INT_ARGB);
      int[] pix = ((DataBufferInt)icon_.getRaster().getDataBuffer()).getData();

      // Flips the stored inverted alpha back to ARGB; for example, 0x00FF0000 becomes the opaque
      // red 0xFFFF0000.
      for(int i = 0; i < pix.length; ++i)
        pix[i] = ori[i]^0xff000000;

      // The position is truncated toward zero, not rounded.
      g2d_.drawImage(icon_, (int)x, (int)y, null);
    }
  }
 
  /**
   * @see DrawArea#arc(double, double, double, double, double, double, VisuColor)
   */
  public void arc(double cx, double cy, double rx, double ry, double a1, double a2, VisuColor c)
  {
    // Uses a line width of 1 pixel.
    arc(cx, cy, rx, ry, a1, a2, c, 1);
  }

  /**
   * @see DrawArea#arc(double, double, double, double, double, double, VisuColor, int)
   */
  public void arc(double cx, double cy, double rx, double ry, double a1, double a2, VisuColor c, int lineWidth)
  {
    final int icx = (int)Math.round(cx);
    final int icy = (int)Math.round(cy);
    final int irx = (int)Math.round(rx);
    final int iry = (int)Math.round(ry);
    // Uses the same clockwise-from-twelve conversion as cylinder; only the curve is stroked.
    final int ia1 = (int)Math.floor(450 - a2);
    int ia2 = (int)Math.ceil(450 - a1);

    if(a2 < a1)
      ia2 += 360;
     
    if(!DrawUtilities.isTransparent(c))
    {
      setColor(c);  
      g2d_.drawArc(icx - irx, icy - iry, irx*2, iry*2, ia1, ia2 - ia1);
    }
  }

  /**
   * @see DrawArea#gradientColor(int, int, int, int, int, int, VisuGradientOrientationType)
   */
  public int gradientColor(int x, int y, int w, int h,
    final int startColor, final int endColor,
    final VisuGradientOrientationType orientation)
  {
    // The id is 0xff0000 combined with the number of registered paints; for example, 3 entries
    // give 0xff0003.
    final int id = 0xff0000 | colors_.size();
    int startX, startY, endX, endY;
    switch(orientation.value())
    {
    // The end points sit on the last pixel, x + w - 1 or y + h - 1. For example, horizontal with x
    // = 10 and w = 100 runs from 10 to 109.
    case VisuGradientOrientationType.I_HORIZONTAL:
      startX = x;       startY = y;
      endX = x + w - 1; endY = y;
      break;
    case VisuGradientOrientationType.I_HORIZONTAL_INV:
      startX = x + w - 1; startY = y;
      endX = x;         endY = y;
      break;
    case VisuGradientOrientationType.I_VERTICAL:
      startX = x;       startY = y;
      endX = x;         endY = y + h - 1;
      break;
    case VisuGradientOrientationType.I_VERTICAL_INV:
      startX = x;       startY = y + h - 1;
      endX = x;         endY = y;
      break;
    case VisuGradientOrientationType.I_DIAGONAL_UP:
      startX = x;       startY = y + h - 1;
      endX = x + w - 1; endY = y;      
      break;
    case VisuGradientOrientationType.I_DIAGONAL_UP_INV:
      startX = x + w - 1; startY = y + h - 1;
      endX = x;         endY = y;      
      break;
    case VisuGradientOrientationType.I_DIAGONAL_DOWN:
      startX = x;       startY = y;
      endX = x + w - 1; endY = y + h - 1;
      break;
    // Covers DIAGONAL_DOWN_INV and any other value.
    default://DIAGONAL_DOWN_INV
      startX = x + w - 1; startY = y;
      endX = x;         endY = y + h - 1;
    }
    // new Color(int) ignores the top byte, so both ends of the gradient are opaque.
    colors_.put(id, new GradientPaint(startX, startY, new Color(startColor), 
      endX, endY, new Color(endColor)));
    return id;
  }

  /**
   * Cache of brushes keyed by their build parameters, created on first use by extendedColor.
   */
  private HashMap<String, ColorBrush2D> brushes_;

  /**
   * @see DrawArea#extendedColor(int, int, ArrayList)
   */
  @SuppressWarnings("boxing")
  public int extendedColor(final int argb, final int ext, final ArrayList<Object> params)
  {
    try
    {
      // Created lazily on the first call.
      if(brushes_ == null)
        brushes_ = new HashMap<String, ColorBrush2D>();
      // The id is 0xffC000 combined with the number of registered paints. A new id is registered
      // on every successful call, even when the brush comes from the cache.
      final int id = 0xffC000 | colors_.size();
      ColorBrush2D brush = null;
      switch(ext)
      {
      // Ext 7 expects a String name followed by two Booleans; other types throw
      // ClassCastException, which is not caught here.
      case 7:
        {
          String pname = (String)params.get(0);
          boolean swapxy = (Boolean)params.get(1);
          boolean alpha = (Boolean)params.get(2);
          String key = "BAR|" + pname + "|" + Integer.toHexString(argb) 
            + "|" + swapxy + "|" + alpha;
          brush = brushes_.get(key);
          if(brush == null)
          {
            // Brushes are built once per key and reused for equal parameters.
            brush = new ColorBrush2D.BMPBrush(pname, argb, swapxy, alpha);
            brushes_.put(key, brush);
          }
        }
        break;
      case 8:
        {
          int type = (Integer)params.get(0);
          String mat = params.size() > 1 ? (String)params.get(1) : null;
          String key = "PIE|" + type + "|" + Integer.toHexString(argb) 
            + "|" + mat;
          brush = brushes_.get(key);
          if(brush == null)
            brush = ColorBrush2D.PieBrush.getBrush(type, argb, mat);
          if(brush != null)
            brushes_.put(key, brush);
        }
        break;
      case 12:
        {
          // Expects a Boolean followed by five Integers. The brush spans from (x, y) to (x + w, y
          // + h).
          boolean swapxy = (Boolean)params.get(0);
          int x = (Integer)params.get(1);
          int y = (Integer)params.get(2);
          int w = (Integer)params.get(3);
          int h = (Integer)params.get(4);
          int m = (Integer)params.get(5);
          String key = "OS|" + Integer.toHexString(argb) 
            + "|" + swapxy + "|" + x + "|" + y + "|" + w + "|" + h;
          brush = brushes_.get(key);
          if(brush == null)
            brush = new ColorBrush2D.OverScalingBrush(this, argb, swapxy, x, y, x + w, y + h, m);
          if(brush != null)
            brushes_.put(key, brush);
        }
        break;
      }
      // Any other ext value, or a null brush, falls back to returning argb as a plain color.
      if(brush == null)
        return argb;
      colors_.put(id, brush);
      return id;
    }
    catch(IOException e)
    {
      // A brush that fails to load also falls back to the plain color.
      return argb;
    }
  }
  
  /**
   * Get the brush from the color id
   * 
   * @param id the color id (as got from extendedColor(...))
   */
  public ColorBrush2D getBrush(final int id)
  {
    // Only brush entries are returned; gradient ids, texture ids and plain colors give null.
    final Paint p = colors_.get(id);
    if(p instanceof ColorBrush2D)
      return (ColorBrush2D)p;
    return null;
  }

  /**
   * @see DrawArea#patternColor(String, int, int, int, int)
   */
  @Deprecated
  public int patternColor(final String filename, final int startX, final int startY,
                          final int textureType, final int bgColor)
  {
    // An unresolved resource falls back to returning bgColor.
    URL url = ResourceResolver.getURL(filename);
    if(url == null)
      return bgColor;
    return patternColor(url, startX, startY, textureType, bgColor);
  }
 
 /**
  * @see DrawArea#patternColor(URL, int, int, int, int)
  */
  @Deprecated
  public int patternColor(final URL fileURL, int startX, int startY, 
                          final int textureType, final int bgColor)
  {
    //TODO manage start and texture type
    return patternColor(fileURL, bgColor);
  }

  /**
   * @see DrawArea#patternColor(URL, int, int, VisuTextureType, int)
  */
  public int patternColor(final URL fileURL, int startX, int startY, 
                          final VisuTextureType textureType, final int bgColor)
  {
    //TODO manage start and texture type
    return patternColor(fileURL, bgColor);
  }
  
  /**
   * Loads the image and registers a TexturePaint anchored at the origin, so the pattern repeats
   * every image width and height in user space.
   */
  private int patternColor(final URL url, final int bgColor)
  {
    BufferedImage img = null;
    InputStream stream = null;
    try {    
      stream = url.openStream();
      img = ImageIO.read(stream);
      // The id is 0xff8000 combined with the number of registered paints.
      final int id = 0xff8000 | colors_.size();
      colors_.put(id, new TexturePaint(img, new Rectangle2D.Double(0, 0, img.getWidth(), img.getHeight())));
      return id;
    }
    catch(IOException e)
    {
      // A read failure returns bgColor as the color to use instead.
      return bgColor;
    }
    finally
    {
      // The stream is closed in every case, and an error while closing is ignored.
      if(stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  /////////////////////////////////////////////////////////
 
  /**
   * @see DrawArea#outPNG()
   */
  public byte[] outPNG()
  {
    // Encodes bimg_, the image created by setSize.
    return PNGWriter.encode(bimg_); 
  }
  
  /**
   * @see DrawArea#outJPG()
   */
  public byte[] outJPG()
  {
    // Goes through outBitmap, which first flattens the image to RGB.
    return outBitmap("jpg");
  }
 
  /**
   * @see DrawArea#outBMP()
   */
  public byte[] outBMP()
  {
    // Goes through outBitmap, which first flattens the image to RGB.
    return outBitmap("bmp");
  }

  private byte[] outBitmap(final String format)
  {
    try 
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The output has no alpha, so the ARGB image is drawn over a new RGB image that starts
      // black. Fully transparent pixels end up black.
      BufferedImage rgb = new BufferedImage(bimg_.getWidth(), bimg_.getHeight(), BufferedImage.TYPE_INT_RGB);
      rgb.getGraphics().drawImage(bimg_, 0, 0, null);
      // If ImageIO has no writer for the format, it writes nothing and an empty array is returned.
      ImageIO.write(rgb, format, baos);
      baos.flush();
      return baos.toByteArray();
    } 
    catch(Exception e)
    {
      // Any failure, including a missing image, returns null.
      return null;
    }
  }

  /**
   * Returns null when the area was built with an external Graphics2D.
   */
  public BufferedImage getImage()
  {
    return bimg_;
  }


  /**
   * Does nothing for this area.
   */
  @Override
  public void applyGhostEffect()
  {
  }

  @Override
  public void setClipRect(double x1, double y1, double x2, double y2)
  {
    // The corners are normalized, so either order works and the previous clip is replaced. For
    // example, (50, 20, 10, 40) gives x 10, y 20, width 40 and height 20.
    this.g2d_.setClip(new Rectangle2D.Double(Math.min(x1, x2),Math.min(y1, y2),Math.abs(x2-x1),Math.abs(y2-y1)));
  }
}
