/*
 * Records chart drawing calls as a list of vector graphic objects and later serializes them as
 * XAML (output type 512) or as SVG (any other type). Drawing calls convert their colors through a
 * per-instance color table, where gradients, bar brushes, pie lighting and pattern images become
 * indexed entries, and most calls tag each object with the open group, data context and clip.
 * Serialization runs openCanvas, writeElements and closeCanvas in that order. For SVG, openCanvas
 * first writes optional metadata or scripts, the CSS font classes and a defs block of images,
 * gradients, masks, filters and clip paths, which the elements written afterwards reference by id.
 * Every generated id carries a hex prefix taken from a static counter, and with flag 4
 * writeElements also appends hidden tooltip groups built from the data contexts.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.encoders.PNGWriter;
import com.torvevia.visualization.commons.driver.graphic.xaml.Arc;
import com.torvevia.visualization.commons.driver.graphic.xaml.Canvas;
import com.torvevia.visualization.commons.driver.graphic.xaml.Circle;
import com.torvevia.visualization.commons.driver.graphic.xaml.Color;
import com.torvevia.visualization.commons.driver.graphic.xaml.Cylinder;
import com.torvevia.visualization.commons.driver.graphic.xaml.GraphicObject;
import com.torvevia.visualization.commons.driver.graphic.xaml.GridLine;
import com.torvevia.visualization.commons.driver.graphic.xaml.Line;
import com.torvevia.visualization.commons.driver.graphic.xaml.Polygon;
import com.torvevia.visualization.commons.driver.graphic.xaml.Rectangle;
import com.torvevia.visualization.commons.driver.graphic.xaml.RoundedRectangle;
import com.torvevia.visualization.commons.driver.graphic.xaml.Sector;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTextureType;
import org.json.JSONObject;
import com.torvevia.visualization.internal.util.FileHelper;
import com.torvevia.visualization.util.ResourceResolver;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State builds up across drawing calls and is read back only during serialization. Nothing here
 * clears the collected elements, colors, icons or fonts after output.
 */
public class XamlDrawArea extends XMLDrawArea
{

  /**
   * Color ids handed to callers are this prefix ORed with a table index. getColor recognises them
   * by comparing the upper 16 bits with the prefix, which works while the index stays below
   * 0x10000 so that bit 16 stays clear.
   */
  public static final int COLOR_MASK = 0xFFFE0000; // Color prefix in color table
  public static final int INDEX_MASK = 0xFFFF;     // Index in color table

  /**
   * Shared by all instances. Each constructor takes the next value, which gives the instance its
   * own hex prefix for image, gradient, mask, font and clip ids.
   */
  private static AtomicInteger index = new AtomicInteger(0);

  private String id_;

  private XmlWriter writer_;
  private ByteArrayOutputStream out_;

  /**
   * Root element. It holds the drawing size and the optional background color.
   */
  private Canvas canvas_;
  /**
   * 512 selects XAML and any other value selects SVG. Tooltip groups are written only for 256.
   */
  private int outputType_;
  /**
   * Default flags for the outXML overloads that take no explicit flags.
   */
  private int flags_;
  /**
   * Painting order: objects are written in insertion order, and openCanvas inserts the background
   * rectangle at index 0 so it lies beneath everything. Positions in this list also serve as
   * element numbers in data tags.
   */
  private LinkedList<GraphicObject> elementList_=new LinkedList<GraphicObject>();

  /**
   * Open group names, each suffixed with its occurrence count. The top entry is the current group
   * stamped on new objects.
   */
  private Stack<String> stackG_;
  /**
   * For each group name, the count of the last occurrence started. Repeated groups are numbered
   * from it.
   */
  private HashMap<String, Integer> groups_;

  /**
   * Clip regions currently in force. The top one is attached to new objects.
   */
  private Stack<Clip> stackC_;
  /**
   * Every clip ever set, in creation order, including those already popped. Each one still needs
   * its clipPath in the defs block for the objects that referenced it.
   */
  private ArrayList<Clip> clips_;

  /**
   * Maps an icon key to its position in iconList_. That position, in hex, forms the image id
   * written in defs.
   */
  private HashMap<String, Integer> icons_;
  private ArrayList<Icon> iconList_;

  /**
   * Pie lighting filters keyed by filter id. The shape drawing methods append geometry to their
   * params before writeDefs reads them.
   */
  private HashMap<String, Color> filters_;
  /**
   * Color table: index i is the low 16 bits of the id returned by getColorID and the hex suffix of
   * any gradient or mask written for that color.
   */
  private ArrayList<Color> colors_;

  /**
   * Per-instance counter for clip ids, advanced by nextClip.
   */
  private int clipId_;

  public XamlDrawArea(ChartRenderer r, int outputType, int flags)
  {
    super(r);

    canvas_ = new Canvas();
    outputType_ = outputType;
    stackG_ = new Stack<String>();
    groups_ = new HashMap<String, Integer>();
    icons_ = new HashMap<String, Integer>();
    iconList_ = new ArrayList<Icon>();
    colors_ = new ArrayList<Color>();
    filters_ = new HashMap<String, Color>();
    stackC_ = new Stack<Clip>();
    clips_ = new ArrayList<Clip>();
    flags_ = flags;
    // Written in hex, so after a fresh reset the first instance gets prefix "1" and the sixteenth
    // gets "10".
    id_ = Integer.toHexString(index.incrementAndGet());
  }

  /**
   * Hex prefix shared by the ids this instance writes.
   */
  public String getId(){
      return id_;
  }

  @Override
  public void setSize(double width, double height)
  {
    super.setSize(width, height);
    // The canvas keeps its own copy of the size, so the root element and the background rectangle
    // match the drawing area.
    canvas_.setWidth(width);
    canvas_.setHeight(height);
  }

  public void setBgColor(VisuColor color)
  {
    // The region passed runs from the origin to the current width and height, so a gradient
    // background spans the whole canvas.
    canvas_.setBackground(getColor(DrawUtilities.getColor(color, this, 0, 0, (int) getWidth(), (int) getHeight())));
  }

  public String format(double d)
  {
    // Two decimal places with a dot separator, whatever the locale. Used for gradient stop
    // offsets, light positions, clip path coordinates and tooltip sizes.
    return ValueUtilities.format(d, 2, '.');
  }


  @Deprecated
  public void setBgColor(VisuColor color, VisuColor fallBackColor)
  {
    // The fallback color is used only when DrawUtilities reports that the primary color is
    // unavailable for this area.
    if (DrawUtilities.isColorAvailable(color, this))
      canvas_.setBackground(getColor(DrawUtilities.getColor(color, this, 0, 0, (int) getWidth(), (int) getHeight())));
    else
      canvas_.setBackground(getColor(DrawUtilities.getColor(fallBackColor, this, 0, 0, (int) getWidth(), (int) getHeight())));
  }

  // Registers the color in the color table and returns its encoded id.
  public int getColorID(Color c)
  {
    // The lookup goes through indexOf, which compares with equals, so equal colors share one slot.
    // Example: with two entries present, a new color lands at index 2 and the caller gets
    // 0xFFFE0002. Asking again for an equal color returns the same id without growing the table.
    int i = colors_.indexOf(c);
    if (i<0)
    {
      colors_.add(c);
      i = colors_.size()-1;
    }
    return COLOR_MASK | i;
  }


  private Color getBarBrush(int argb, ArrayList<Object> params)
  {
    // params holds the brush resource name at 0, the swap flag at 1 and the alpha flag at 2. The
    // casts fail on any other layout.
    boolean swapxy=(Boolean)params.get(1);
    boolean alpha=(Boolean)params.get(2);
    String res = (String)params.get(0);

    // The key covers resource, orientation and color. Each distinct combination slices and
    // registers its icons only once; later calls reuse them and only build the returned Color.
    String id = "B"+res+"_"+(swapxy?1:0)+"_"+Integer.toHexString(argb);
    if (icons_.get(id)==null)
    {
      ColorBrush2D.BMPBrush brush;
      try
      {
        brush = new ColorBrush2D.BMPBrush(res, argb, swapxy, alpha);
      }
      catch (IOException ioe)
      {
        // If the brush cannot be loaded, the bar falls back to a flat fill of the same color and
        // no icons are registered.
        return new Color(argb);
      }
      BufferedImage bimg = brush.getBufferedImage(); 
      int w = bimg.getWidth(); 
      int h = bimg.getHeight(); 
      int[] src = ((DataBufferInt)bimg.getRaster().getDataBuffer()).getData();
      BufferedImage top=null, bottom=null, body=null;
      
      // With swapped axes each slice is built transposed, so a row of the brush image becomes a
      // column of the slice.
      if (swapxy)
      {
        // pick body, top and bottom.
        body = new BufferedImage(1,w,BufferedImage.TYPE_INT_ARGB);
        // body is the last row of the brush turned into a one-pixel-wide column of height w.
        copyPixels(src, w, h, 1, ((DataBufferInt)body.getRaster().getDataBuffer()).getData(), true);
        if (h>1)
        {
          // Only brushes taller than one row produce end caps. top is the first h-1 rows
          // transposed; bottom is the same rows transposed in reverse row order, so it mirrors
          // top.
          top = new BufferedImage(h-1,w,BufferedImage.TYPE_INT_ARGB);
          copyPixels(src, w, h, h-1, ((DataBufferInt)top.getRaster().getDataBuffer()).getData(), false);
          bottom = new BufferedImage(h-1,w,BufferedImage.TYPE_INT_ARGB);
          copyPixels(src, w, h-1, h-1, ((DataBufferInt)bottom.getRaster().getDataBuffer()).getData(), true);
        }
      }
      else
      {
        // pick body, top and bottom.
        body = new BufferedImage(w,1,BufferedImage.TYPE_INT_ARGB);
        // body is the last row of the brush image: w pixels starting at offset w*(h-1).
        System.arraycopy(src, w*(h-1), ((DataBufferInt)body.getRaster().getDataBuffer()).getData(), 0, w);
        if (h>1)
        {
          top = new BufferedImage(w,h-1,BufferedImage.TYPE_INT_ARGB);
          // top takes the first h-1 rows unchanged.
          System.arraycopy(src, 0, ((DataBufferInt)top.getRaster().getDataBuffer()).getData(), 0, w*(h-1));
          bottom = new BufferedImage(top.getWidth(),top.getHeight(),BufferedImage.TYPE_INT_ARGB);
          int[] dst = ((DataBufferInt)bottom.getRaster().getDataBuffer()).getData();
          // bottom receives the same rows in reverse order. Example: with h=4, source rows 0, 1
          // and 2 land in bottom rows 2, 1 and 0.
          for (int i=0; i<h-1; i++)
            System.arraycopy(src, w*i, dst, w*(h-i-2), w);
        }
      }
      VisuColor vc = new VisuColor(argb);
      // Each slice is tinted with the bar color through getColoredIcon and stored under the key,
      // then key_T and key_B. The three entries are therefore adjacent in iconList_ when caps
      // exist.
      Icon icon = Icon.getInstance(body,false,true);
      icons_.put(id, iconList_.size());
      iconList_.add(getColoredIcon(icon, vc, false));
      if (top!=null)
      {
        icon = Icon.getInstance(top,false,true);
        icons_.put(id+"_T",iconList_.size());
        iconList_.add(getColoredIcon(icon, vc, false));
        icon = Icon.getInstance(bottom,false,true);
        icons_.put(id+"_B",iconList_.size());
        iconList_.add(getColoredIcon(icon, vc, false));
      }
    }  
    
    // The returned color uses transform 7 and carries the key, which getIcon and getIconIndex
    // accept to find the body and cap images.
    return new Color(argb, 7, params, id);
  }

  private Color getPieBrush(int argb, ArrayList<Object> params)
  {
    Color c;

    // params[0] selects the pie brush type. Only type 1 gets a lighting filter; any other type
    // gives a flat color.
    switch((Integer)params.get(0)) // Type
    {
      case 1:
        // Inside a group whose name starts with SECTOR the parent group names the filter, so
        // sectors drawn in separate SECTOR groups under one parent share a filter; otherwise the
        // current group is used. The instance prefix keeps filters of different draw areas apart.
        // A group must be open here, since startsWith is called on the current group name.
        String id = "P"+id_+"_"+(getCurrentGroup().startsWith("SECTOR")?getParentGroup():getCurrentGroup());
        // The filter entry is created once per id with color -1. Shapes later drawn with this
        // brush append their center and radii to its params, and writeDefs reads them at indices 2
        // to 5.
        if (filters_.get(id)==null) filters_.put(id, new Color(-1, 8, params, id));
        c = new Color(argb, 8, params, id);
        break;
      default:
        c = new Color(argb);
    }
    return c;
  }

  @Override
  public int extendedColor(int argb, int ext, ArrayList<Object> params)
  {
    Color c = null;

    // ext picks how the color is represented, and whatever is built is then registered in the
    // color table. 7 and 8 go to the bar and pie brushes, 11 takes Color.getContextColor, and 2,
    // 9, 10 and 12 keep their params; writeDefs emits definitions for 9 and 12. 13 and unknown
    // codes become a plain color.
    switch (ext)
    {
      case 2:
        c= new Color(argb, ext, params, null);
        break;
      case 7: // bar brush
        c = getBarBrush(argb, params);
        break;
      case 8: // pie brush
        c = getPieBrush(argb, params);
        break;
      case 9:
      case 10:
        c = new Color(argb, ext, params, null);
        break;
      case 11: // context color
        c = Color.getContextColor();
        break;
      case 12:
        c = new Color(argb, ext, params, null);
        break;
      case 13:
        c = new Color(argb);
        break;
      default:
        c = new Color(argb);
        break;
    }

    return getColorID(c);
  }

  @Override
  public int gradientColor(int x, int y, int w, int h, int startColor, int endColor, VisuGradientOrientationType orientation)
  {
    // A zero width or height stands for the whole canvas in that direction. Example: x=0, y=0,
    // w=0, h=40 on a 300 by 200 area gives a gradient box 300 wide and 40 high for writeGradient.
    Color c = new Color(startColor, endColor, orientation.value(), x, y, w == 0 ? (int) getWidth() : w, h == 0 ? (int) getHeight() : h);
    return getColorID(c);
  }

  @Override
  public int patternColor(URL fileURL, int startX, int startY, VisuTextureType textureType, int bgColor)
  {
    // Not supported: the background color is used instead.
    return bgColor;
  }

  @Override
  public int patternColor(int[] pixels, int startX, int startY, int width, int height, VisuTextureType textureType, int bgColor)
  {
    // Pattern images are keyed by the hash code of the pixel array object, so passing the same
    // array again reuses its image entry.
    String id = "I" + id_ + "_" + Integer.toHexString(pixels.hashCode());
    if (icons_.get(id) == null)
    {
      Icon icon = Icon.getInstance(pixels, width, height, true);
      icons_.put(id, iconList_.size());
      iconList_.add(icon);
    }
    // The pattern params are startX, startY, width, height and texture type, in that order. The
    // color keeps bgColor as its base value.
    ArrayList<Object> p = new ArrayList<Object>();
    p.add(startX);
    p.add(startY);
    p.add(width);
    p.add(height);
    p.add(textureType);
    Color c = new Color(bgColor, p, id);
    return getColorID(c);
  }

  private Color getColor(int id)
  {
    Color c;

    // A value of -1, a value without the prefix in its upper 16 bits, or one that points past the
    // end of the table is taken as a literal ARGB color. Example: 0xFFFE0002 with three table
    // entries returns entry 2, while 0xFF00FF00 becomes a plain opaque green.
    if (id == -1 || (id & 0xFFFF0000) != COLOR_MASK || (id & INDEX_MASK) >= colors_.size())
    {
      c = new Color(id);
    }
    else
    {
      c = colors_.get(id & INDEX_MASK);
    }
    return c;
  }

  public void rect(double x1, double y1, double x2, double y2, VisuColor edgeColor,
          VisuColor fillColor, int raisedEffect, int visibleBorders)
  {
    // Defaults: line width 1 and attach 5.
    rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, 1, 5);
  }

  public void rect(double x1, double y1, double x2, double y2, VisuColor edgeColor,
          VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth)
  {
    rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, lineWidth, 5);
  }

  private void copyPixels(int[] src, int w, int h, int hd, int[] dst, boolean reverse)
  {
    // Builds a transposed slice: destination row i, of width hd, takes source column i, reading
    // rows from the top, or from row h-1 downward when reverse is set. Example: w=3, hd=2 and no
    // reverse put src[0] and src[3] into dst[0] and dst[1], then src[1] and src[4] into dst[2] and
    // dst[3].
    for(int i=0; i<w; i++)
      for(int j=0; j<hd; j++)
        dst[i*hd+j] = src[i+(reverse?h-j-1:j)*w];
  }

  // Tags the object with the current group, data context and clip, then adds it.
  private void addToList(GraphicObject go)
  {
    // The tag is read from the group, context and clip stacks at insertion time, not at output
    // time. Call this while the intended group, data context and clip are current.
    go.setTag(getCurrentGroup(), getCurrentDataContextID(), getCurrentClip());
    elementList_.add(go);
  }

  public void rect(double x1, double y1, double x2, double y2, VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth, int attach)
  {
    // Gradients are resolved against the inclusive pixel box, so x1=10 and x2=19 give a width of
    // 10.
    Color convertedFillColor = getColor(DrawUtilities.getColor(fillColor, this, (int) x1, (int) y1, (int) (1 + x2 - x1), (int) (1 + y2 - y1)));
    Color convertedEdgeColor = getColor(DrawUtilities.getColor(edgeColor, this, (int) x1, (int) y1, (int) (1 + x2 - x1), (int) (1 + y2 - y1)));
    // Border bits are 1 top, 2 bottom, 4 left and 8 right. Only when all four are set does the
    // Rectangle stroke its own outline; otherwise its border flag is 0 and the visible sides are
    // drawn below as separate one-pixel lines.
    boolean all = (visibleBorders & 0xf) == 15;
    if (convertedFillColor == null) convertedFillColor = null;
    Rectangle rectangle = new Rectangle(x1, y1, x2, y2, convertedEdgeColor, convertedFillColor, raisedEffect, all ? 0xF : 0, lineWidth);
    addToList(rectangle);
    // Nothing extra is drawn when no border is requested, when the edge color is null or
    // transparent, or when the rectangle already outlines itself.
    if (visibleBorders != 0 && edgeColor != null && !edgeColor.isTransparent() && (visibleBorders & 0xf) != 15)
    {
      // A corner pixel belongs to the horizontal edge when that edge is drawn, so the vertical
      // sides then start one pixel lower or end one pixel higher. Example: y1=10 and y2=20 with
      // top and bottom shown give sides from 11 to 19.
      int topCorners = 1;
      int bottomCorners = 1;
      if ((visibleBorders & 1) != 0)
      {
        hline(x1, x2, y1, convertedEdgeColor);
      }
      else
      {
        topCorners = 0;
      }
      if ((visibleBorders & 2) != 0)
      {
        hline(x1, x2, y2, convertedEdgeColor);
      }
      else
      {
        bottomCorners = 0;
      }
      // Sides are drawn only when y2 exceeds y1 by more than one, so that at least one row lies
      // between the top and bottom edges.
      if (y1 + 1 < y2)
      {
        if ((visibleBorders & 4) != 0)
        {
          vline(y1 + topCorners, y2 - bottomCorners, x1, convertedEdgeColor);
        }
        if ((visibleBorders & 8) != 0)
        {
          vline(y1 + topCorners, y2 - bottomCorners, x2, convertedEdgeColor);
        }
      }
    }
  }

  @Override
  public void roundedRect(double x1, double y1, double x2, double y2, int radiusX, int radiusY,
          VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth, int attach, int roundedCorners)
  {
    Color convertedFillColor = getColor(DrawUtilities.getColor(fillColor, this, (int) x1, (int) y1, (int) (1 + x2 - x1), (int) (1 + y2 - y1)));
    Color convertedEdgeColor = getColor(DrawUtilities.getColor(edgeColor, this, (int) x1, (int) y1, (int) (1 + x2 - x1), (int) (1 + y2 - y1)));
    // As in rect, the shape strokes itself only when all four sides are visible.
    boolean all = (visibleBorders & 0xf) == 15;
    if (convertedFillColor == null) convertedFillColor = null;
    RoundedRectangle rectangle = new RoundedRectangle(x1, y1, x2, y2, radiusX, radiusY, convertedEdgeColor, convertedFillColor, raisedEffect, all ? 0xF : 0, lineWidth, roundedCorners);
    addToList(rectangle);
    // Partial borders: straight edges first, then the rounded corners.
    double startx = x1;
    double starty = y1;
    double endx = x2;
    double endy = y2;
    if (visibleBorders != 0 && edgeColor != null && !edgeColor.isTransparent() && (visibleBorders & 0xf) != 15)
    {
      // roundedCorners bits are 1 top-left, 2 top-right, 4 bottom-right and 8 bottom-left, as the
      // arc centers below show. Each straight edge is shortened by the radius at every rounded end
      // so it meets the arc. Example: x1=0, x2=100 and radiusX=8 with both top corners rounded
      // draw the top edge from 8 to 92.
      if ((visibleBorders & 1) != 0)
      {
        if ((roundedCorners & 1) != 0) startx += radiusX;
        if ((roundedCorners & 2) != 0) endx -= radiusX;
        line(startx, y1, endx, y1, edgeColor, lineWidth);
      }
      if ((visibleBorders & 4) != 0)
      {
        if ((roundedCorners & 1) != 0) starty += radiusY;
        if ((roundedCorners & 8) != 0) endy -= radiusY;
        line(x1, starty, x1, endy, edgeColor, lineWidth);
      }
      if ((visibleBorders & 8) != 0)
      {
        if ((roundedCorners & 2) != 0) starty = y1 + radiusY;
        if ((roundedCorners & 4) != 0) endy = y2 - radiusY;
        line(x2, starty, x2, endy, edgeColor, lineWidth);
      }
      if ((visibleBorders & 2) != 0)
      {
        if ((roundedCorners & 8) != 0) startx = x1 + radiusX;
        if ((roundedCorners & 4) != 0) endx = x2 - radiusX;
        line(startx, y2, endx, y2, edgeColor, lineWidth);
      }
      // A corner arc is drawn only when both edges that meet there are visible and that corner is
      // rounded. The angle pair selects the quarter of the ellipse around the corner center.
      if ((visibleBorders & 1) != 0)
      {
        if ((visibleBorders & 4) != 0 && (roundedCorners & 1) != 0)
          arc(x1 + radiusX, y1 + radiusY, radiusX, radiusY, 270.0, 360.0, edgeColor, lineWidth);
        if ((visibleBorders & 8) != 0 && (roundedCorners & 2) != 0)
          arc(x2 - radiusX, y1 + radiusY, radiusX, radiusY, 0.0, 90.0, edgeColor, lineWidth);
      }
      if ((visibleBorders & 2) != 0)
      {
        if ((visibleBorders & 4) != 0 && (roundedCorners & 8) != 0)
          arc(x1 + radiusX, y2 - radiusY, radiusX, radiusY, 180.0, 270.0, edgeColor, lineWidth);
        if ((visibleBorders & 8) != 0 && (roundedCorners & 4) != 0)
          arc(x2 - radiusX, y2 - radiusY, radiusX, radiusY, 90.0, 180.0, edgeColor, lineWidth);
      }
    }
  }

  public com.torvevia.visualization.commons.driver.adapters.rendering.Icon getIcon(String id)
  {
    Integer idx = icons_.get(id);
    // Keys are the strings built by getBarBrush, patternColor and drawIcon. An unknown key gives
    // null here and -1 from getIconIndex.
    return idx == null ? null : iconList_.get(idx);
  }

  public int getIconIndex(String id)
  {
    Integer idx = icons_.get(id);
    return idx == null ? -1 : idx;
  }

  private static double max(double[] a)
  {
    // Both helpers expect a non-empty array, because a[0] seeds the scan.
    double max = a[0];
    for (int i=1; i<a.length; i++) { if (a[i]>max) max = a[i]; } return max;
  }

  private static double min(double[] a)
  {
    double min = a[0];
    for (int i=1; i<a.length; i++) { if (a[i]<min) min = a[i]; } return min;
  }
  
  @Override
  protected void doPolygon(double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor, int lineWidth)
  {
    Color convertedFillColor = getColor(DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0));
    Color convertedEdgeColor = getColor(DrawUtilities.getColor(edgeColor, this, 0, 0, 0, 0));
    double[] xx = null;
    double[] yy = null;
    // A positive l limits the polygon to its first l points, copied into fresh arrays. Zero or a
    // negative l uses the arrays whole, as surface does with its four corners.
    if (l > 0)
    {
      xx = new double[l];
      System.arraycopy(x, 0, xx, 0, l);
      yy = new double[l];
      System.arraycopy(y, 0, yy, 0, l);
    }
    else
    {
      xx = x;
      yy = y;
    }
    Polygon polygon = new Polygon(xx, yy, lineWidth, convertedEdgeColor, convertedFillColor);
    addToList(polygon);
    // Pie brush with a lighting filter: record the shape's center and radii for the filter.
    if (fillColor!=null && fillColor instanceof VisuColorEx)
    {
      VisuColorEx vcx = (VisuColorEx)fillColor;
      if (vcx.getTransform()==VisuColorEx.PIE_BRUSH&&vcx.getParam()==1)
      {
        Color c = filters_.get(convertedFillColor.getID());
        // For a lit pie brush, the bounding box center and half extents stand in for the shape's
        // center and radii. Example: x {0, 10, 20} and y {0, 30, 10} record center (10, 15) with
        // radii 10 and 15.
        double maxx = max(xx), maxy=max(yy);
        double cx = (maxx + min(xx))/2, cy = (maxy + min(yy))/2;
        c.getParams().add(cx);
        c.getParams().add(cy);
        c.getParams().add(maxx - cx);
        c.getParams().add(maxy - cy);
      }
    }
  }

  public void surface(double x1, double y1, double x2, double y2, double depthX, double depthY, VisuColor edgeColor,
          VisuColor fillColor)
  {
    // The four corners form a side face: the base segment from (x1,y1) to (x2,y2) and the same
    // segment moved depthX right and depthY up. Example: x1=0, y1=50, x2=20, y2=50 with depths 5
    // and 3 give (0,50), (5,47), (25,47) and (20,50).
    double[] x = {x1, x1 + depthX, x2 + depthX, x2};
    double[] y = {y1, y1 - depthY, y2 - depthY, y2};
    doPolygon(x, y, 0, edgeColor, fillColor, 1);
  }

  public void circle(double cx, double cy, double rx, double ry, VisuColor edgeColor, VisuColor fillColor)
  {
    circle(cx, cy, rx, ry, edgeColor, fillColor, 1);
  }

  public void circle(double cx, double cy, double rx, double ry, VisuColor edgeColor,
          VisuColor fillColor, int lineWidth)
  {
    Color convertedFillColor = getColor(DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0));
    Color convertedEdgeColor = getColor(DrawUtilities.getColor(edgeColor, this, 0, 0, 0, 0));
    Circle circle = new Circle(cx, cy, rx, ry, convertedEdgeColor, convertedFillColor, lineWidth);
    // For a lit pie brush the circle records its center and rx twice, so the light is placed as
    // for a round shape.
    if (fillColor!=null && fillColor instanceof VisuColorEx)
    {
      VisuColorEx vcx = (VisuColorEx)fillColor;
      if (vcx.getTransform()==VisuColorEx.PIE_BRUSH&&vcx.getParam()==1)
      {
        Color c = filters_.get(convertedFillColor.getID());
        c.getParams().add(cx);
        c.getParams().add(cy);
        c.getParams().add(rx);
        c.getParams().add(rx);
      }
    }
    addToList(circle);
  }

  public void cylinder(double cx, double cy, double rx, double ry, double a1, double a2, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor)
  {
    cylinder(cx, cy, rx, ry, a1, a2, depthX, depthY, edgeColor, fillColor, 1);
  }

  public void cylinder(double cx, double cy, double rx, double ry, double a1, double a2,
          double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor, int lineWidth)
  {
    Color convertedFillColor = getColor(DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0));
    Color convertedEdgeColor = getColor(DrawUtilities.getColor(edgeColor, this, 0, 0, 0, 0));
    // The Cylinder constructor takes the angles before the radii, unlike the parameter order of
    // this method.
    Cylinder cyl = new Cylinder(cx, cy, a1, a2, rx, ry, depthX, depthY, convertedEdgeColor, convertedFillColor, lineWidth);
    addToList(cyl);
  }

  public void ringSector(double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2,
          VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor, VisuColor fillColor)
  {
    ringSector(cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, 1);
  }

  public void ringSector(double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2,
          VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor, VisuColor fillColor, int lineWidth)
  {
    Color convertedFillColor = getColor(DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0));
    Color convertedEdgeColor = getColor(DrawUtilities.getColor(sEdgeColor, this, 0, 0, 0, 0));
    // Pie brush with a lighting filter: record the center and radius for the filter.
    if (fillColor!=null && fillColor instanceof VisuColorEx)
    {
      VisuColorEx vcx = (VisuColorEx)fillColor;
      if (vcx.getTransform()==VisuColorEx.PIE_BRUSH&&vcx.getParam()==1)
      {
        // convertedFillColor.getID() is the filter key built in getPieBrush, so this lookup finds
        // the entry created when the brush color was resolved.
        Color c = filters_.get(convertedFillColor.getID());
        c.getParams().add(cx);
        c.getParams().add(cy);
        c.getParams().add(rx);
        c.getParams().add(rx);
      }
    }
    Sector sector = new Sector(cx, cy, a1, a2, rx, ry, rx2, ry2, convertedEdgeColor, convertedFillColor, lineWidth);
    addToList(sector);
  }

  public void ring(double cx, double cy, double rx, double ry, double rx2, double ry2, VisuColor edgeColor,
          VisuColor fillColor)
  {
    ring(cx, cy, rx, ry, rx2, ry2, edgeColor, fillColor, 1);
  }

  public void ring(double cx, double cy, double rx, double ry, double rx2, double ry2, VisuColor edgeColor,
          VisuColor fillColor, int lineWidth)
  {
    // A full ring is a sector from 0 to 360 degrees with one edge color for every side.
    ringSector(cx, cy, rx, ry, rx2, ry2, 0, 360, edgeColor, edgeColor, edgeColor, fillColor, lineWidth);
  }

  public void arc(double cx, double cy, double rx, double ry, double a1, double a2, VisuColor c)
  {
    arc(cx, cy, rx, ry, a1, a2, c, 1);
  }

  public void arc(double cx, double cy, double rx, double ry, double a1, double a2, VisuColor c, int lineWidth)
  {
    Arc arc = new Arc(cx, cy, rx, ry, a1, a2, getColor(DrawUtilities.getColor(c, this, 0, 0, 0, 0)), lineWidth);
    // Arcs, plain lines and the one-pixel grid lines go straight into the list without addToList,
    // so they carry no group, data context or clip tag.
    elementList_.add(arc);
  }

  private void hline(double x1, double x2, double y, Color c)
  {
    // The line covers x1 to x2 inclusive and is one pixel high, ending at x2+1, y+1. Example:
    // hline(10, 20, 5, c) spans x 10 to 21 and y 5 to 6.
    GridLine gLine = new GridLine(x1, y, x2 + 1, y + 1, c);
    elementList_.add(gLine);
  }

  private void vline(double y1, double y2, double x, Color c)
  {
    // Vertical counterpart of hline: one pixel wide, y1 to y2 inclusive.
    GridLine gLine = new GridLine(x, y1, x + 1, y2 + 1, c);
    elementList_.add(gLine);
  }

  public void drawText(FormattedText text, double x0, double y0, int alignment)
  {
    double x, y, dx, dy, rad;
    x = x0;
    y = y0;
    // Nothing is drawn without a font. The foreground is the font color taken as ARGB.
    if (text.getFont() == null) return;
    Color col = new Color(text.getFont().getFontColor().intValue());

    // At 90 degrees the text is rotated, so vertical alignment moves it along x and horizontal
    // alignment moves it along y, each by half the unrotated height or width. Example: HCENTER
    // leaves y unchanged, while RIGHT with a text width of 60 moves y down by 30.
    if (text.getAngle() == 90)
    {
      switch (alignment & TextUtilities.VMASK)
      {
        case TextUtilities.VCENTER:
          dx = 0;
          break; // middle
        case TextUtilities.BOTTOM:
          dx = text.getTextHeight() / 2.0;
          break; // bottom
        default:
          dx = -text.getTextHeight() / 2.0;
      }

      switch (alignment & TextUtilities.HMASK)
      {
        case TextUtilities.RIGHT:
          dy = text.getTextWidth() / 2.0;
          break; // right
        case TextUtilities.HCENTER:
          dy = 0;
          break; // center
        default:
          dy = -text.getTextWidth() / 2.0;
      }

      // Apply offset
      x += dx;
      y += dy;
    }
    else if (text.getAngle() == 0)
    {
      // Unrotated text is anchored at its top-left corner, so the offsets pull the anchor back by
      // the measured size. Example: width 40 and height 12 with HCENTER and VCENTER at (100, 50)
      // place the text at (80, 44).
      switch (alignment & TextUtilities.VMASK)
      {
        case TextUtilities.VCENTER:
          dy = -text.getHeight() / 2.0;
          break; // middle
        case TextUtilities.BOTTOM:
          dy = -text.getHeight();
          break; // bottom
        default:
          dy = 0;
      }

      switch (alignment & TextUtilities.HMASK)
      {
        case TextUtilities.RIGHT:
          dx = -text.getWidth();
          break; // right
        case TextUtilities.HCENTER:
          dx = -text.getWidth() / 2.0;
          break; // center
        default:
          dx = 0;
      }

      x += dx;
      y += dy;
    }
    else
    {
      // Other angles project half the text width with sine for y and cosine for x. Centered in
      // both directions keeps y, bottom-right moves it up, bottom with any other horizontal
      // alignment keeps it, and every other combination moves it down. Example: 45 degrees, width
      // 40 and left alignment shift x by about 14.14.
      rad = Math.toRadians(text.getAngle());
      if (((alignment & TextUtilities.VMASK) == TextUtilities.VCENTER) && ((alignment & TextUtilities.HMASK) == TextUtilities.HCENTER))
      {
        dy = 0;
      } 
      else if ((alignment & TextUtilities.VMASK) == TextUtilities.BOTTOM)
      {
        if ((alignment & TextUtilities.HMASK) == TextUtilities.RIGHT)
        {
          dy = -(text.getTextWidth() / 2.0) * Math.abs(Math.sin(rad));
        } else
        {
          dy = 0;
        }
      } else
      {
        dy = (text.getTextWidth()) / 2.0 * Math.abs(Math.sin(rad));
      }
      switch (alignment & TextUtilities.HMASK)
      {
        case TextUtilities.RIGHT:
          dx = -(text.getTextWidth() / 2.0) * Math.cos(rad);
          break;
        case TextUtilities.HCENTER:
          dx = 0;
          break; // center
        default:
          dx = (text.getTextWidth()) / 2.0 * Math.abs(Math.cos(rad));
      }

      x += dx;
      y += dy;
    }
    double fy = y;
    Iterator<TextBlock> itr = text.iterator();
    while (itr.hasNext())
    {
      TextBlock tb = itr.next();
      // Horizontal text is raised by 1 plus half the leading of its first block. fy equals y only
      // before that shift, so later blocks are not raised again.
      if (text.getAngle() == 0 && fy == y)
      {
        fy -= 1.0F + (tb.getLeading() / 2.0F);
      }
      com.torvevia.visualization.commons.driver.graphic.xaml.TextBlock xtb
              = new com.torvevia.visualization.commons.driver.graphic.xaml.TextBlock(tb.getWidth(), tb.getHeight());
      xtb.setContent(tb.getText());
      xtb.setForeground(col);
      // Semicolon-separated family lists become comma-separated for the font-family value.
      xtb.setFontFamily(TextUtilities.getFontFamilyNames(text.getFont()).replaceAll(";", ","));
      xtb.setFontSize(ValueUtilities.format(text.getFont().getHeight(getFontResolutionFactor())));
      xtb.setStyle(text.getFont().getStyle().intValue());
      xtb.setDistanceToCanvasLeft(x);
      xtb.setDistanceToCanvasTop(fy);
      // The rotation is passed negated, and an angle of 89 is rendered as a full -90 rotation.
      if (text.getAngle() != 0)
      {
        if (text.getAngle() == 89)
        {
          xtb.setRotation(-90, 0, 0);
        }
        else
        {
          xtb.setRotation(-text.getAngle(), 0, 0);
        }
      }
      xtb.setFontClass(this);
      addToList(xtb);
      // Each further block moves down by the ascent plus the line spacing of the block just
      // written.
      fy += tb.getAscent() + tb.getLineSpace();
    }
  }

  public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth)
  {
    line(x1, y1, x2, y2, lineColor, lineWidth, false);
  }

  public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth, boolean join)
  {
    Color convertedColor = getColor(DrawUtilities.getColor(lineColor, this, 0, 0, 0, 0));
    Line line = new Line(x1, y1, x2, y2, convertedColor, lineWidth);
    elementList_.add(line);
  }

  public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth, boolean join, int lineStyle)
  {
    Color convertedColor = getColor(DrawUtilities.getColor(lineColor, this, 0, 0, 0, 0));
    Line line = new Line(x1, y1, x2, y2, convertedColor, lineWidth);
    elementList_.add(line);
  }

  public void hLine(double x1, double x2, double y1, VisuColor lineColor)
  {
    // Could be optimized: for now, same as line.
    line(x1, y1, x2, y1, lineColor, 1, false);
  }

  public void vLine(double x1, double y1, double y2, VisuColor lineColor)
  {
    line(x1, y1, x1, y2, lineColor, 1, false);
  }

  private Icon getColoredIcon(Icon icon, VisuColor color, boolean b)
  {
    // The original icon is returned untouched for a null or transparent color, and for VisuColorEx
    // colors when b is set, as drawIcon does. Bar brush slices pass false and are tinted.
    if (color==null||color.isTransparent()||(b&&(color instanceof VisuColorEx)))
      return icon;
    else
    {
      VisuRGBA col = (VisuRGBA)color.getColorContent();
      int rr = col.getRed(), gg=col.getGreen(), bb = col.getBlue();
      // Work on a copy so that the original icon is not recolored.
      Icon internal = Icon.getInstance(icon.getJavaImage(),false,true);
      int[] pixels = internal.getPixels();
      for (int i=0; i<pixels.length; i++)
      {
        // 0xFF000000 as an int equals -16777216, so only pixels that are not fully opaque are
        // recolored. The blue byte serves as intensity and is scaled into each channel of the
        // target color by getLumValue, keeping the alpha byte.
        int aa = pixels[i]&0xFF000000;
        if (aa!=-16777216)
        {// We don't touch the alpha.
          int mult = pixels[i]&0xFF; // Same slope for rgb, we get intensity here.
          pixels[i] = aa|
                      (ColorBrush2D.getLumValue(rr, mult)<<16)|
                      (ColorBrush2D.getLumValue(gg, mult)<<8)|
                      (ColorBrush2D.getLumValue(bb, mult));
        }
      }
      return internal;
    }
  }

  /**
   * Draws a icon into this DrawArea.
   *
   * @param icon
   *          The icon to be drawn
   *
   * @param x
   *          The x0 coordinate of the left upper corner
   *
   * @param y
   *          The y0 coordinate of the left upper corner
   *
   * @param fillColor
   *          The color used to tint the icon, or null
   */
  public void drawIcon(Icon icon, double x, double y, VisuColor fillColor)
  {
    // A transparent tint hides the icon entirely, while a null tint draws it uncolored.
    if (fillColor!=null&&fillColor.isTransparent()) return;
    
    Color fc = getColor(DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0));
    // The key combines the icon hash and the fill color.
    String key = "I"+Integer.toHexString(icon.hashCode())+(fillColor==null?"":"_"+Integer.toHexString(fc.getARGB()));
    Integer idx = icons_.get(key);
    // Each icon and tint combination is encoded only once. The defs image gets the id
    // I<prefix>_<hex index>, the same string built for the reference below; for instance the
    // fourth image registered in the first instance is referenced as I1_3.
    if (idx==null)
    {
      idx = iconList_.size();
      icons_.put(key, idx);
      iconList_.add(getColoredIcon(icon, fillColor, true));
    }
    com.torvevia.visualization.commons.driver.graphic.xaml.Icon icn = 
      new com.torvevia.visualization.commons.driver.graphic.xaml.Icon("I"+id_+"_"+Integer.toHexString(idx),x,y);
    addToList(icn);
    if (getCurrentDataContextID() != null)
    {
      // Context-colored rectangle over the icon so that it carries the data context.
      rect(x, y, x + icon.getWidth(), y + icon.getHeight(), VisuColorEx.CONTEXT_COLOR, VisuColorEx.CONTEXT_COLOR, 0, 0);
    }
  }

  @Override
  public void startGroup(String name, double x, double y, double w, double h, Map p, int importance)
  {
    // Repeated names are numbered by occurrence: the first BAR group becomes BAR_0 and the next
    // BAR_1, even after the first has ended.
    Integer count = groups_.get(name);
    int i = count == null ? 0 : count+1;
    groups_.put(name, i);
    stackG_.push(name+"_"+i);
  }

  @Override
  public void endGroup()
  {
    // Calls must pair with startGroup; popping an empty Stack throws EmptyStackException.
    stackG_.pop();
  }

  public String getCurrentGroup()
  {
    return stackG_.empty()?null:stackG_.peek();
  }
  
  public String getParentGroup()
  {
    // Null at top level or with only one open group.
    if (stackG_.size() < 2) return null;
    return stackG_.get(stackG_.size()-2);
  }

  @Override
  public void setClipRect(double x1, double y1, double x2, double y2)
  {
    // Clip managing.
    if (x1 == 0 && x2 == Integer.MAX_VALUE) // Reset: back to the previous clip.
    {
      // A reset with no active clip is ignored. Popping only ends the clip for later objects; the
      // Clip stays in clips_, so its clipPath is still written.
      if (!stackC_.empty()) stackC_.pop();
      return;
    }
    // Ids look like CLIP1_0, CLIP1_1 for the first instance, and never repeat within an instance.
    Clip clip = new Clip("CLIP" + nextClip(), x1, y1, x2, y2);
    clips_.add(clip);
    stackC_.push(clip);
    // Applied to elements added from now on; the clip paths are written in the defs.
  }

  public String getCurrentClip()
  {
    // The id of the innermost active clip, or null when none is set.
    return stackC_.empty()?null:stackC_.peek().id_;
  }
  
  /**
   * Holds one clip rectangle and its id until writeDefs turns it into a clipPath.
   */
  private final static class Clip
  {
    private double x1_;
    private double y1_;
    private double x2_;
    private double y2_;
    private String id_;
    private Clip(String id, double x1, double y1, double x2, double y2)
    {
      id_=id;
      x1_=x1;
      y1_=y1;
      x2_=x2;
      y2_=y2;
    }
  }

  public String nextClip()
  {
    // The counter only grows, so each call returns a new suffix for this instance.
    return id_+"_"+(clipId_++);
  }

  @Override
  public byte[] outXML(GraphicInstance gi)
  {
    // Byte-array output: with no writer set, openCanvas creates the buffer and a writer,
    // closeCanvas closes the writer and clears it, and the buffer is then released so the next
    // call creates a new one.
    openCanvas(gi, flags_);
    writeElements(gi, flags_);
    closeCanvas();
    byte[] result = out_.toByteArray();
    out_ = null;
    return result;
  }

  @Override
  public void outXML(GraphicInstance gi, XmlWriter writer) throws XmlException
  {
    outXML(gi, writer, flags_);
  }

  @Override
  public void outXML(GraphicInstance gi, XmlWriter writer, int flags) throws XmlException
  {
    // The caller's writer is used and stays set afterwards. While out_ is null, closeCanvas leaves
    // it open for the caller.
    writer_ = writer;
    openCanvas(gi, flags);
    writeElements(gi, flags);
    closeCanvas();
  }

  public void openCanvas(GraphicInstance gi, int flags)
  {
    // A writer supplied through outXML is reused; otherwise a UTF-8 writer over a fresh in-memory
    // buffer is created.
    if (writer_ == null)
    {
      out_ = new ByteArrayOutputStream();
      try
      {
        writer_ = new XmlWriter(out_, Charset.forName("UTF-8"));
      } catch (Exception ex)
      {
        throw new RuntimeException("Error pushing XML data.", ex);
      }
    }
    try
    {
      // XAML gets only the opening canvas element. SVG also gets the optional extras, styles, defs
      // and the background rectangle.
      if (outputType_ == 512)
      {
        writer_.declareNamespace(null, "http://schemas.microsoft.com/winfx/2006/xaml/presentation");
        canvas_.toXAMLOpen(writer_);
      } else
      {
        writer_.declareNamespace(null, "http://www.w3.org/2000/svg");
        canvas_.toSVGOpen(this, writer_);
        // The flags are checked in priority order: 2 writes metadata and scripts, else 4 writes
        // the data script and tooltip fonts, else 0x10 writes the data contexts. Only one applies.
        if ((flags & 2) != 0)
          writeMetaData(gi);
        else if ((flags & 4) != 0)
        {
          writeDataScript(gi);
          initTooltipFonts(gi);
        }
        else if ((flags & 0x10) != 0)
          writeDataContexts(gi);
        // Styles come after initTooltipFonts, so the tooltip font classes registered there are
        // included.
        writeStyles(flags);
        writeDefs();
        // The background becomes a filled rectangle at the head of the element list, so it is
        // painted first and lies under every other object.
        if (canvas_.getBackground() != null)
          elementList_.add(0, new Rectangle(0, 0, canvas_.getWidth(), canvas_.getHeight(), 
                                            canvas_.getBackground(), 
                                            canvas_.getBackground(), 0, 0, 0));
      }
    }
    catch (Exception ex)
    {
      // Any failure while writing the opening part, including loading the bundled scripts, is
      // rethrown unchecked.
      throw new RuntimeException("Error pushing XML data.", ex);
    }
  }

  private void writeForeignObject()
  {
    try
    {
      // An empty zero-size XHTML canvas inside a foreignObject that covers the drawing area;
      // writeElements writes it before the elements when flag 0x10 is set.
      writer_.startElement("foreignObject");
      writer_.attribute("x","0");
      writer_.attribute("y","0");
      writer_.attribute("width",String.valueOf(canvas_.getWidth()));
      writer_.attribute("height",String.valueOf(canvas_.getHeight()));
      writer_.startElement("canvas");
      writer_.attribute("width","0");
      writer_.attribute("height","0");
      writer_.attribute("xmlns","http://www.w3.org/1999/xhtml");
      writer_.endElement("canvas");
      writer_.endElement("foreignObject");
    } 
    catch (XmlException e)
    {
      throw new VisualizationInternalException("XML error while writing Foreign Objects", e);
    }
  }
  
  private void writeMetaData(GraphicInstance gi) throws Exception
  {
    writer_.startElement("metadata");
    // The graphic's own state and the data context list go into metadata, followed by the two
    // bundled scripts joined into one CDATA block.
    gi.saveState(writer_, 3);
    writeContextList(writer_, gi, false);
    writer_.endElement("metadata");
    writer_.startElement("script");
    writer_.attribute("type","application/ecmascript");
    URL url = ResourceResolver.getURL("com/torvevia/visualization/commons/driver/graphic/xaml/scripts/cvom_common.js");
    String scriptCommon = FileHelper.getContents(url.openStream());
    url = ResourceResolver.getURL("com/torvevia/visualization/commons/driver/graphic/xaml/scripts/svg.js");
    String scriptSvg = FileHelper.getContents(url.openStream());
    writer_.cdata(scriptCommon+scriptSvg);
    writer_.endElement("script");
  }

  private void writeStyles(int flags) throws Exception
  {
    // No style element is written when there are no font classes and flag 0x10 is off.
    if (fonts_.size()==0&&(flags&0x10)==0) return;
    writer_.startElement("style");
    writer_.attribute("type","text/css");
    StringBuilder styles = new StringBuilder();
    if (fonts_.size()>0)
    {
      for (Iterator<String> itr=fonts_.keySet().iterator(); itr.hasNext(); )
      {
        String value = itr.next();
        // Each rule gives a class id the CSS declarations collected by getFontClass, for instance
        // .F1_0 { font-family:Sans;font-size:12px;fill:#000000; }.
        styles.append(".F").append(fonts_.get(value)).append(" { ").append(value).append(" }\n");
      }
    }
    if ((flags & 0x10) != 0)
    {
      // Flag 0x10 adds a highlight rule for elements that carry the SELECTED class.
      styles.append(".SELECTED").append(" { stroke:yellow; stroke-width:2; }\n");
    }
    writer_.cdata(styles.toString());
    writer_.endElement("style");
  }
  
  private void writeDataContexts(GraphicInstance gi) throws Exception
  {
    writer_.startElement("metadata");
    writer_.startElement("contexts");
    for (Iterator<DataContext> itr=getDataContextList().iterator(); itr.hasNext(); )
    {
      DataContext dc = itr.next();
      String id = DataContextList.getDataContextID(dc);
      writer_.startElement("dc");
      // Each context becomes a dc element whose id is its hex data index. Its text is a JSON
      // object mapping dimension ids to label strings (empty when null) and measure ids to numeric
      // values; a later key equal to an earlier one replaces it.
      writer_.attribute("id",Integer.toHexString(getDataIndex(id)));
      // DimensionLabelsContext
      JSONObject json = new JSONObject();
      DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
      for (int i=0; i<dlc.length; i++)
        json.put(dlc[i].getDimensionLabels().getId(), dlc[i].getValue()!=null?dlc[i].getValue().toString():"");
      // MeasureValuesContext
      MeasureValuesContext[] mvc = dc.getMeasureValuesContexts();
      for (int i=0; i<mvc.length; i++)
        json.put(mvc[i].getMeasureValues().getId(), mvc[i].getValue());
      writer_.text(json.toString());
      writer_.endElement("dc");     
    }
    writer_.endElement("contexts");
    writer_.endElement("metadata");
  }

  // Escapes a value for use inside a double-quoted script string.
  private static String jsString(String s)
  {
    // Backslash, double quote, CR and LF are escaped for the string literal, and angle brackets
    // become \x3c and \x3e so the text cannot form markup inside the script element. Example: a"<b
    // becomes a\"\x3cb.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i=0; i<s.length(); i++)
    {
      char ch = s.charAt(i);
      switch (ch)
      {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }

  private void writeDataScript(GraphicInstance gi) throws Exception
  {
    writer_.startElement("script");
    writer_.attribute("type","application/ecmascript");
    URL url = ResourceResolver.getURL("com/torvevia/visualization/commons/driver/graphic/xaml/scripts/svg_data.js");
    StringBuilder scriptSvg = new StringBuilder();
    scriptSvg.append("\n");
    scriptSvg.append(FileHelper.getContents(url.openStream()));
    scriptSvg.append("\n");
    // Each context becomes an assignment into cvom_dataContexts keyed by its hex data index.
    // Labels are quoted strings and measures are appended as Java prints a double, for instance
    // cvom_dataContexts["a"] = { "Region" : "North", "Sales" : 12.5};.
    for (Iterator<DataContext> itr=getDataContextList().iterator(); itr.hasNext(); )
    {
      DataContext dc = itr.next();
      String id = DataContextList.getDataContextID(dc);
      scriptSvg.append("    cvom_dataContexts[\""+Integer.toHexString(getDataIndex(id))+"\"] = {\n");
      DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
      for (int i=0; i<dlc.length; i++)
      {
        if (i>0) scriptSvg.append(",\n");
        scriptSvg.append("        \""+jsString(dlc[i].getDimensionLabels().getId())+"\" : \"");
        scriptSvg.append(jsString(dlc[i].getValue()!=null?dlc[i].getValue().toString():"")+"\"");
      }
      MeasureValuesContext[] mvc = dc.getMeasureValuesContexts();
      for (int i=0; i<mvc.length; i++)
      {
        // A separator precedes a measure whenever an entry was written before it; for the first
        // measure that holds only when dimensions exist.
        if (i>0||dlc.length>0) scriptSvg.append(",\n");
        scriptSvg.append("        \""+jsString(mvc[i].getMeasureValues().getId())+"\" : "+mvc[i].getValue());
      }
      scriptSvg.append("};\n");
    }
    scriptSvg.append("}\n");
    writer_.cdata(scriptSvg.toString());
    writer_.endElement("script");
  }

  private void writeOverscaling(Color c, int i) throws Exception
  {
    ArrayList<Object> p = c.getParams();
    // params layout: 0 the swap flag, 1 to 4 the integer x, y, width and height of the area, 5 the
    // mask size m, whose sign selects the mode. The area grows by |m| on every side, and the
    // gradient runs vertically, or horizontally when swapXY is set.
    boolean swapXY = (Boolean)p.get(0);
    int m = (Integer)p.get(5);// mask, m<0 flat
    int am = Math.abs(m);     // abs mask
    int x1 = (Integer)p.get(1)-am, y1 = (Integer)p.get(2)-am, x2 = x1+((Integer)p.get(3)+am*2), y2 = y1+((Integer)p.get(4)+am*2);
    
    String id = id_+"_"+Integer.toHexString(i);
    writer_.startElement("linearGradient");
    writer_.attribute("id", "G"+id);

    attributes(
      "x1",String.valueOf(swapXY?x1:0),
      "y1",String.valueOf(swapXY?0:y1),
      "x2",String.valueOf(swapXY?x2:0),
      "y2",String.valueOf(swapXY?0:y2),
      "gradientUnits","userSpaceOnUse"
    );
    // A positive m fades in from the edges: opacity 0 at both ends and 1 from m inside each end.
    // Example: y=10, height 80 and m=5 give y1=5, y2=95, a span of 90 and inner stops near 5.6%
    // and 94.4%.
    if (m>0)
    {
      writer_.startElement("stop"); // 0%
      attributes(
        "offset","0%", // 0% <=> y1 or x1
        "stop-color","white",
        "stop-opacity","0"
      );
      writer_.endElement("stop");
      writer_.startElement("stop"); // <=> y1+m or x1+m
      double s = 100.0*m/(swapXY?x2-x1:y2-y1);
      attributes(
        "offset",format(s)+"%",
        "stop-color","white",
        "stop-opacity","1"
      );
      writer_.endElement("stop");
      writer_.startElement("stop"); // <=> y2-m or x2-m
      s = 100.0*(swapXY?x2-x1-m:y2-y1-m)/(swapXY?x2-x1:(y2-y1));
      attributes(
        "offset",format(s)+"%",
        "stop-color","white",
        "stop-opacity","1"
      );
      writer_.endElement("stop");
      writer_.startElement("stop"); // 100% <=> y2 or x2
      attributes(
        "offset","100%",
        "stop-color","white",
        "stop-opacity","0"
      );
      writer_.endElement("stop");
      writer_.endElement("linearGradient");
    }
    else
    {
      // Zero or negative m keeps opaque bands at both ends and a transparent middle, with a
      // two-unit ramp from am-2 to am at the start and the mirrored ramp at the end. Example:
      // y=10, height 80 and m=-6 give a span of 92, opaque to about 4.3%, clear from about 6.5% to
      // 95.7%, and opaque again at 100%.
      writer_.startElement("stop");
      attributes(
        "offset","0%", // 0%
        "stop-color","white",
        "stop-opacity","1"
      );
      writer_.endElement("stop");
      writer_.startElement("stop");
      double s = 100.0*(am-2)/(swapXY?x2-x1:y2-y1);
      attributes(
        "offset",format(s)+"%",
        "stop-color","white",
        "stop-opacity","1"
      );
      writer_.endElement("stop");
      writer_.startElement("stop");
      s = 100.0*am/(swapXY?x2-x1:y2-y1);
      attributes(
        "offset",format(s)+"%",
        "stop-color","white",
        "stop-opacity","0"
      );
      writer_.endElement("stop");
      writer_.startElement("stop");
      s = 100.0*(swapXY?x2-x1-am+2:y2-y1-am+2)/(swapXY?x2-x1:y2-y1);
      attributes(
        "offset",format(s)+"%",
        "stop-color","white",
        "stop-opacity","0"
      );
      writer_.endElement("stop");
      writer_.startElement("stop");
      attributes(
        "offset","100%", 
        "stop-color","white",
        "stop-opacity","1"
      );
      writer_.endElement("stop");
      writer_.endElement("linearGradient");      
    }

    // Mask using the gradient above.
    writer_.startElement("mask");
    // Gradient and mask share the suffix prefix_hexIndex, with G and M telling them apart. The
    // mask paints the enlarged area with the white gradient, so the gradient's opacity ramp sets
    // where masked content shows.
    writer_.attribute("id","M"+id);
    attributes(
      "x",String.valueOf(x1),
      "y",String.valueOf(y1),
      "width",String.valueOf(x2-x1),
      "height",String.valueOf(y2-y1),
      "maskUnits","userSpaceOnUse"
    );
    writer_.startElement("rect");
    attributes(
      "x",String.valueOf(x1),
      "y",String.valueOf(y1),
      "width",String.valueOf(x2-x1),
      "height",String.valueOf(y2-y1),
      "fill","url(#G"+id+")"
    );
    writer_.endElement("rect");
    writer_.endElement("mask");
  }

  private void writeGradient(Color c, int i) throws Exception
  {
    ArrayList<Object> p = c.getParams();
    writer_.startElement("linearGradient");
    // params hold x, y, width and height as Integers. The orientation code stored as the transform
    // chooses the corners the gradient runs between, and each _INV variant swaps start and end.
    // Example: HORIZONTAL_INV with x=10 and w=50 runs from x 60 to x 10. An unrecognized code
    // leaves all four coordinates at 0.
    int x = (Integer) p.get(0);
    int y = (Integer) p.get(1);
    int w = (Integer) p.get(2);
    int h = (Integer) p.get(3);
    int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
    if (c.getTrans() == VisuGradientOrientationType.DIAGONAL_DOWN.value())
    {
      x1 = x;
      y1 = y;
      x2 = x + w;
      y2 = y + h;
    } 
    else if (c.getTrans() == VisuGradientOrientationType.DIAGONAL_DOWN_INV.value())
    {
      x1 = x + w;
      y1 = y + h;
      x2 = x;
      y2 = y;
    } 
    else if (c.getTrans() == VisuGradientOrientationType.DIAGONAL_UP.value())
    {
      x1 = x;
      y1 = y + h;
      x2 = x + w;
      y2 = y;
    } 
    else if (c.getTrans() == VisuGradientOrientationType.DIAGONAL_UP_INV.value())
    {
      x1 = x + w;
      y1 = y;
      x2 = x;
      y2 = y + h;
    } 
    else if (c.getTrans() == VisuGradientOrientationType.HORIZONTAL.value())
    {
      x1 = x;
      y1 = y;
      x2 = x + w;
      y2 = y;
    } 
    else if (c.getTrans() == VisuGradientOrientationType.HORIZONTAL_INV.value())
    {
      x1 = x + w;
      y1 = y;
      x2 = x;
      y2 = y;
    } 
    else if (c.getTrans() == VisuGradientOrientationType.VERTICAL.value())
    {
      x1 = x;
      y1 = y;
      x2 = x;
      y2 = y + h;
    } 
    else if (c.getTrans() == VisuGradientOrientationType.VERTICAL_INV.value())
    {
      x1 = x;
      y1 = y + h;
      x2 = x;
      y2 = y;
    }
    writer_.attribute("id", "G"+id_+"_"+Integer.toHexString(i));
    attributes(
      "x1",String.valueOf(x1),
      "y1",String.valueOf(y1),
      "x2",String.valueOf(x2),
      "y2",String.valueOf(y2),
      "gradientUnits","userSpaceOnUse"
    );
    // The first stop uses the start color with its opacity, and the last uses the second color
    // with its opacity as Color renders them.
    writer_.startElement("stop");
    attributes(
      "offset","0%",
      "stop-color",c.toSVGColor(),
      "stop-opacity",format(c.getOpacity())
    );
    writer_.endElement("stop");
    writer_.startElement("stop");
    attributes(
      "offset","100%",
      "stop-color",c.toSVGColor2(),
      "stop-opacity",c.toSVGOpacity2()
    );
    writer_.endElement("stop");
    writer_.endElement("linearGradient");
  }

  private void writeSurfaceFX(Color c, int i) throws Exception
  {
    // params: 1 a placement rectangle, 2 the swap flag, 3 the position bl. When swapped, the
    // gradient runs along x from coords[1] to coords[3] at y coords[0]; otherwise it runs along y
    // from coords[1] to coords[3] at x coords[0].
    com.torvevia.visualization.commons.driver.adapters.placement.Rectangle r =
      (com.torvevia.visualization.commons.driver.adapters.placement.Rectangle) c.getParams().get(1);
    double[] coords = r.getCoordinates();
    boolean swap = (Boolean)c.getParams().get(2);
    Integer bl = (Integer)c.getParams().get(3);
    int x1, x2, y1, y2;
    if (swap)
    {
      x1 = (int)coords[1];
      x2 = (int)coords[3];
      y1 = (int)coords[0];
      y2 = y1;
    }
    else
    {
      x1 = (int)coords[0];
      x2 = x1;
      y1 = (int)coords[1];
      y2 = (int)coords[3];
    }
    
    writer_.startElement("linearGradient");
    writer_.attribute("id", "G"+id_+"_"+Integer.toHexString(i));
    attributes(
      "x1",String.valueOf(x1),
      "y1",String.valueOf(y1),
      "x2",String.valueOf(x2),
      "y2",String.valueOf(y2),
      "gradientUnits","userSpaceOnUse"
    );
    
    writer_.startElement("stop");
    attributes(
      "offset","0%",
      "stop-color",c.toSVGColor(),
      "stop-opacity",format(c.getOpacity())
    );
    writer_.endElement("stop");
    int p;
    // If bl lies at or beyond the end, the fill stays fully opaque to 65% and fades to half
    // opacity at 100%.
    if (bl>=(swap?x2:y2))
    {
      writer_.startElement("stop");
      attributes(
        "offset","65%",
        "stop-color",c.toSVGColor(),
        "stop-opacity",format(c.getOpacity())
      );
      writer_.endElement("stop");
      writer_.startElement("stop");
      attributes(
        "offset","100%",
        "stop-color",c.toSVGColor(),
        "stop-opacity",format(c.getOpacity()/2.0)
      );
      writer_.endElement("stop");
    }
    else
    {
      writer_.startElement("stop");
      // Otherwise the stops follow bl, using integer division: full opacity at 65% of bl's offset,
      // half opacity exactly at bl, and full again at 100 minus 65% of the part after bl. Example:
      // y1=0, y2=100 and bl=40 give stops at 26%, 40% and 61%. The extent along the gradient must
      // be nonzero for these divisions.
      p = swap?(bl-x1)*65/(x2-x1):(bl-y1)*65/(y2-y1);
      attributes(
        "offset",String.valueOf(p)+"%",
        "stop-color",c.toSVGColor(),
        "stop-opacity",format(c.getOpacity())
      );
      writer_.endElement("stop");
      writer_.startElement("stop");
      p = swap?(bl-x1)*100/(x2-x1):(bl-y1)*100/(y2-y1);
      attributes(
        "offset",String.valueOf(p)+"%",
        "stop-color",c.toSVGColor(),
        "stop-opacity",format(c.getOpacity()/2.0)
      );
      writer_.endElement("stop");
      writer_.startElement("stop");
      p = 100-(swap?(x2-bl)*65/(x2-x1):(y2-bl)*65/(y2-y1));
      attributes(
        "offset",String.valueOf(p)+"%",
        "stop-color",c.toSVGColor(),
        "stop-opacity",format(c.getOpacity())
      );
      writer_.endElement("stop");
      writer_.startElement("stop");
      attributes(
        "offset","100%",
        "stop-color",c.toSVGColor(),
        "stop-opacity",format(c.getOpacity())
      );
      writer_.endElement("stop");
    }
    writer_.endElement("linearGradient");
  }
  
  private void writeDefs() throws Exception
  {
    // Everything that elements point to is written here once: images, then color-table
    // definitions, then lighting filters, then clip paths.
    writer_.startElement("defs");
    // images
    for (int i=0; i<iconList_.size(); i++)
    {
      // Each icon becomes an image element with id I<prefix>_<hex index> and its pixels as a
      // base64 PNG data URI.
      Icon icon = iconList_.get(i);
      writer_.startElement("image");
      writer_.attribute("id","I"+id_+"_"+Integer.toHexString(i));
      writer_.attribute("width", String.valueOf(icon.getWidth()));
      writer_.attribute("height", String.valueOf(icon.getHeight()));
      byte[] png = PNGWriter.encode(icon.getWidth(), icon.getHeight(), icon.getPixels());
      writer_.attribute("xlink:href", "data:image/png;base64,"+Base64Coder.encode(png));
      writer_.endElement("image");
    }
    // colors
    for (int i=0; i<colors_.size(); i++)
    {
      Color c = colors_.get(i);
      // Only extended colors with transform 12 (overscaling mask) or 9 (surface effect), and
      // gradient colors, get a definition here. The index i ties the definition to the color id
      // handed out earlier.
      if (c.getType()==Color.EXTENDED)
      {
        if (c.getTrans()==12)
          writeOverscaling(c, i);
        else if (c.getTrans()==9)
          writeSurfaceFX(c, i);
      }
      else if (c.getType()==Color.GRADIENT)
      {
        writeGradient(c, i);
      }
    }
    // filters
    for (String key : filters_.keySet())
    {
      Color c = filters_.get(key);
      ArrayList<Object> p = c.getParams();
      // Only pie lighting filters (transform 8, type 1) are written. The point light sits at the
      // recorded center, raised by half the y radius, at a height of a sixth of the sum of the
      // radii. With two or fewer params no coordinates are written. Example: center (100, 80) and
      // radii 40 and 40 give x 100, y 60 and z about 13.33.
      switch(c.getTrans())
      {
        case 8:
          switch ((Integer)p.get(0)) // Type
          {
            case 1:
            writer_.startElement("filter");
            attributes( "id",c.getID(),
              "filterUnits","userSpaceOnUse");
            
            writer_.startElement("feDiffuseLighting");
            attributes(
              "result","diffOut",
              "in","SourceGraphic",
              "diffuseConstant","2",                                   
              "lighting-color","white"
            );
            writer_.startElement("fePointLight");
            if (p.size()>2)
              attributes
              (
                "x", format((Double)p.get(2)), 
                "y", format((Double)p.get(3) - (Double)p.get(5) / 2),
                "z", format(((Double)p.get(4) + (Double)p.get(5))/ 6),
                "pointsAtX","0",
                "pointsAtY","0",
                "pointsAtZ","0"
              );
            writer_.endElement("fePointLight");
            writer_.endElement("feDiffuseLighting");
            
            // With k1=1 and the other constants 0, the arithmetic composite multiplies the source
            // graphic by the lighting result, shading the fill.
            writer_.startElement("feComposite");
            attributes(
              "in","SourceGraphic",
              "in2","diffOut",
              "operator","arithmetic",
              "k1","1",
              "k2","0",
              "k3","0",
              "k4","0"
              );
            writer_.endElement("feComposite");
            writer_.endElement("filter");
            break;
          }
          break;
      }
    }
    // Clips
    for (int i=0; i<clips_.size(); i++)
    {
      Clip c = clips_.get(i);
      writeClip(c.id_, c.x1_, c.y1_, c.x2_, c.y2_);
    }
    writer_.endElement("defs");
  }

  public void writeClip(String id, double x1, double y1, double x2, double y2) throws XmlException
  {
    writer_.startElement("clipPath");
    writer_.attribute("id", id);
    writer_.startElement("path");
    // The path visits the rectangle corners in order and closes it. Example: (0, 0) to (50, 20)
    // visits (0,0), (50,0), (50,20) and (0,20).
    writer_.attribute("d","M"+format(x1)+" "+format(y1)+" L"+format(x2)+" "+format(y1)+" L"+format(x2)+" "+format(y2)+" L"+format(x1)+" "+format(y2)+" z");
    writer_.endElement("path");
    writer_.endElement("clipPath");
  }

  private void attributes(String... args) throws XmlException
  {
    // Arguments are name and value pairs; an odd count would index past the end on the last name.
    for (int i=0; i<args.length; i+=2)
      writer_.attribute(args[i], args[i+1]);
  }

  public void closeCanvas()
  {
    try
    {
      if (outputType_ == 512)
      {
        canvas_.toXAMLClose(writer_);
      } else
      {
        canvas_.toSVGClose(writer_);
      }
      // The writer is closed only when this instance created it together with its buffer; a writer
      // passed in by the caller stays open.
      if (out_!=null)
      {
        writer_.close();
        writer_ = null;
      }
    }
    catch (Exception ex)
    {
      throw new RuntimeException("Error pushing XML data.", ex);
    }
  }

  //// Attach data contexts.
  private transient HashMap<String, ArrayList<Integer>> pos_ = new HashMap<String, ArrayList<Integer>>();
  /**
   * The position comes from indexOf, a linear equals-based search, so recorded positions stay
   * valid only while elementList_ is unchanged. With add set, the position is recorded under the
   * id for the tooltip pass. The tag joins the hex data index and the hex position: data index 10
   * at position 27 gives a_1b.
   */
  public String getDataTag(String id, GraphicObject obj, boolean add)
  {
    int o = elementList_.indexOf(obj);
    if (add)
    {
      ArrayList<Integer> p = pos_.get(id);
      if (p == null)
      {
        p = new ArrayList<Integer>();
        pos_.put(id, p);
      }
      p.add(o);
    }
    return Integer.toHexString(getDataIndex(id))+"_"+Integer.toHexString(o);      
  }

  //// Font classes and tooltips.
  private transient HashMap<String, String> fonts_ = new HashMap<String, String>();
  public String getFontClass(String fontFamily, String fontSize, String foreground, String opacity, int fstyle)
  {
    String f;
    // Builds one CSS declaration string. A font opacity equal to the string "1" adds no
    // fill-opacity.
    f = "font-family:"+fontFamily+";";
    f += "font-size:"+fontSize+"px;";
    // fstyle bits are 1 bold, 2 italic, 4 underline and 8 line-through; when both decorations are
    // set they join as line-through underline.
    if ((fstyle & 2) != 0)
      f += "font-style:italic;";
    if ((fstyle & 1) != 0)
      f += "font-weight:bold; ";
    f += "fill:"+foreground+";";
    if (!"1".equals(opacity))
      f += "fill-opacity:"+opacity+";";

    String deco = "";
    if ((fstyle & 8) != 0)
      deco += "line-through";
    if ((fstyle & 4) != 0)
      deco += (deco.length()>0?" ":"")+"underline";
    if (deco.length()>0)
      f += "text-decoration:"+deco+";"; 

    // Identical declaration strings share one class. A new id is the prefix plus the hex count of
    // existing classes, so the first class of instance 1 is 1_0 and the returned class name is
    // F1_0.
    String id = fonts_.get(f);
    if (id == null)
    {
      id = id_ + "_" + Integer.toHexString(fonts_.size());
      fonts_.put(f, id);
    }
    return "F" + id;
  }

  public String getFontClass(VisuFont f)
  {
    String fontFamily = f.getName().toString();
    String fontSize = format(f.getHeight().doubleValue());
    String foreground = "#"+f.getFontColor().toRGBHexaString();
    // The font color's alpha acts as transparency here: alpha 0 gives full opacity and alpha 51
    // gives 0.8.
    String opacity = format((255.0 - f.getFontColor().getAlpha())/255.0);
    return getFontClass(fontFamily, fontSize, foreground, opacity, f.getStyle().intValue());
  }

  public void writeElements(GraphicInstance gi, int flags)
  {
    // With flag 0x10 the foreign object is written first, beneath every element.
    if ((flags & 0x10) != 0)
      writeForeignObject();
    for (Iterator<GraphicObject> iter = elementList_.iterator(); iter.hasNext();)
    {
      GraphicObject element = iter.next();
      // Skip elements with nothing visible to draw.
      if (((element.getStrokeThickness()>0&&element.getStroke().getOpacity()>0)) ||
           ((element.getFill().getType()!=Color.ARGB)&&
           ((element.getFill().getType()!=Color.CONTEXT)||((flags&0x14)!=0)))
          ||element.getFill().getOpacity()>0
          ||(element instanceof com.torvevia.visualization.commons.driver.graphic.xaml.TextBlock)
          ||(element instanceof com.torvevia.visualization.commons.driver.graphic.xaml.Icon))
      {
        if (outputType_ == 512)
          element.toXAML(writer_);
        else
          element.toSVG(this, writer_, flags);
      }
    }
    // Tooltips are built only with flag 4. The fields set next are read by getTooltip during this
    // pass.
    if ((flags & 4) == 0) return;  
    gi_ = gi;
    size_ = new Size(gi.getSize().getWidth(), gi.getSize().getHeight());
    da_ = gi.getDataAdapter();
    iff_ = gi.getDataFormatFactory();
    ifs_ = gi.getDataFormatSettings();
    fmtrs_ = new HashMap<String, INumericFormatter>();
    double maxW = gi.getSize().getWidth();
    double maxH = gi.getSize().getHeight();
    // ret is reused: getTooltip fills slot 0 with the header text and slot 1 with the value text
    // for each tagged element.
    FormattedText[] ret = new FormattedText[2];
    for (Iterator<DataContext> itr=getDataContextList().iterator(); itr.hasNext(); )
    {
      try
      {
        DataContext dc = itr.next();
        String id = DataContextList.getDataContextID(dc);
        ArrayList<Integer> p = pos_.get(id);
        // Contexts with no recorded element get no tooltip. An XmlException ends the tooltip pass
        // at that point; groups already written remain.
        if (p==null) continue;
        for (Iterator<Integer> list=p.iterator(); list.hasNext();)
        {
          GraphicObject obj = elementList_.get(list.next());
          String tag = getDataTag(id, obj, false);
          getTooltip(dc, ret);
          // Only output type 256 writes the tooltip group.
          if (outputType_ == 256)
            svgTooltip(ret, obj, tag, maxW, maxH);
        }
      } catch(XmlException xme) { break; }
    }
    // Formatters are cached per measure id for one pass only.
    fmtrs_.clear();
  }
  /**
   * Set at the start of the tooltip pass in writeElements and read by getTooltip.
   */
  private transient GraphicInstance gi_;
  private transient Size size_;
  private transient DataAdapter da_;
  /**
   * Value and header tooltip fonts, created by initTooltipFonts.
   */
  private transient VisuFont fntH_, fntV_;
  private transient IFormatFactory iff_;
  private transient IFormatSettings ifs_;
  private transient HashMap<String, INumericFormatter> fmtrs_;

  private void initTooltipFonts(GraphicInstance gi)
  {
    VisuFont def = (VisuFont) gi.getDefaultValue(VisuObjectType.FONT);
    VisuRGBA col = new VisuRGBA(0);
    // Both are taken from the graphic's default font with color 0: the value font drops the bold
    // bit and the header font sets it.
    fntV_ = new VisuFont(def.getName().toString(), def.getHeight().doubleValue(), def.getStyle().intValue() & ~1, col);
    fntH_ = new VisuFont(def.getName().toString(), def.getHeight().doubleValue(), def.getStyle().intValue() | 1, col);
    // Register the tooltip font classes before the styles are written.
    getFontClass(fntV_);
    getFontClass(fntH_);
  }
  
  private  void getTooltip(DataContext dc, FormattedText[] ret) throws XmlException
  {
    DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
    MeasureValuesContext[] mvc = dc.getMeasureValuesContexts();
    StringBuilder headers = new StringBuilder(), values = new StringBuilder();
    for (int i=0; i<dlc.length; i++)
    {
      // A header is the data container title, looked up first in the adapter by id and then
      // through DataHandler; the raw id is used when neither finds one.
      DataContainerAdapter dca = da_.getDataContainerAdapterById(dlc[i].getDimensionLabels().getId());
      if (dca==null)
        dca = DataHandler.getDataContainerAdapter(gi_, dlc[i].getDimensionLabels());
      headers.append(dca==null?dlc[i].getDimensionLabels().getId():dca.getTitle()).append("\n");
      values.append(dlc[i].getValue()!=null?dlc[i].getValue().toString():"").append("\n");
    }
    for (int i=0; i<mvc.length; i++)
    {
      String mid = mvc[i].getMeasureValues().getId();
      DataContainerAdapter dca = da_.getDataContainerAdapterById(mid);
      if (dca==null)
        dca = DataHandler.getDataContainerAdapter(gi_, mvc[i].getMeasureValues());
      headers.append(dca==null?mid:dca.getTitle()).append("\n");
      double d = mvc[i].getValue();
      String fmt = null;
      // NoValue, NaN and infinite measures leave fmt null and produce an empty line, which keeps
      // header and value lines aligned.
      if (d!=DoubleValueData.NoValue&&!Double.isNaN(d)&&!Double.isInfinite(d))
      {
        IFormatPattern ifp = mvc[i].getMeasureValues().getFormat();
        INumericFormatter inf = null;
        // A formatter is built only when a factory and a defined pattern exist, and it is cached
        // per measure id; otherwise the value is printed with String.valueOf.
        if (iff_!=null&&ifp!=null&&ifp!=FormatHelper.UNDEFINED_FORMAT)
        {
          inf = fmtrs_.get(mid);
          if (inf==null)
          {
            inf = iff_.createNumericFormatter(ifs_, (INumericFormatPattern)ifp);
            fmtrs_.put(mid, inf);
          }
        }
        if (d!=DoubleValueData.NoValue)
        {
          if (inf!=null)
            fmt = ValueUtilities.format(inf, d);
          else
            fmt = String.valueOf(d);
        }
        else
          fmt ="";
        // Ranges read [value, max] when inclusive and [value, max[ otherwise, with both ends
        // formatted the same way.
        if (mvc[i].isRange())
        {
          fmt = "["+fmt+", ";
          if (inf!=null)
            fmt += ValueUtilities.format(inf, mvc[i].getMaxValue());
          else
            fmt += String.valueOf(mvc[i].getMaxValue());
          fmt += (mvc[i].isInclusive()?"]":"[");
        }
        GraphicContextCalculation[] gcc = mvc[i].getGCCalculations();
        for (int j=0; gcc!=null&&j<gcc.length; j++)
        {
          // The first calculation of type 7 prefixes a percentage, preferring its preformatted
          // text. Example: a preformatted 25.5% with value text 1,200 gives 25.5% (1,200).
          if (gcc[j].getCalculatedType()==7)
          {
            String fgc;
            if (gcc[j].getFormattedValue()!=null)
              fgc = gcc[j].getFormattedValue();
            else
              fgc = format(gcc[j].getCalculatedValue())+"%";
            fmt = fgc + " (" + fmt + ")";
            break; // Only 1 GCC.
          }
        }
      }
      values.append(fmt!=null?fmt:"").append("\n");
    }
    // Build the header and value texts.
    ret[0] = TextUtilities.getFormattedText(headers.toString(), fntH_, 0, size_, 1, 0, gi_);
    ret[1] = TextUtilities.getFormattedText(values.toString(), fntV_, 0, size_, 1, 0, gi_);
  }
  
  private void svgTooltip(FormattedText[] texts, GraphicObject obj, String tag, double maxW, double maxH) throws XmlException
  {
    // Nothing is written without header text.
    if (texts[0]==null) return;
    if (texts[0].blockCount()==0) return;
    // The box is the header width plus 4 plus the value width wide, and the header height plus 4
    // high, and the graphic object places it within the given bounds. Example: header width 60,
    // value width 40 and header height 30 give a box 104 by 34.
    double w = texts[0].getWidth()+(texts[1]==null?0:4+texts[1].getWidth());
    double h = texts[0].getHeight()+4;
    double x0 = obj.getTooltipX(w, maxW), y0 = obj.getTooltipY(h, maxH);
    String x = format(x0), y = format(y0);
    writer_.startElement("g");
    // The group carries the element's data tag as its id and starts hidden.
    writer_.attribute("id", tag);
    writer_.attribute("visibility", "hidden");
    writer_.startElement("rect");
    writer_.attribute("x", x);
    writer_.attribute("y", y);
    writer_.attribute("width",format(w));
    writer_.attribute("height",format(h));
    writer_.attribute("stroke-width","0");
    writer_.attribute("stroke-opacity","0");
    writer_.attribute("fill-opacity","1");
    writer_.attribute("fill", "#f0f0d0");
    writer_.endElement("rect");
    writer_.startElement("text");
    writer_.attribute("class",getFontClass(fntH_));
    writer_.attribute("y",y);
    double dy = 0;
    // Line offsets are relative: the first tspan moves down by ascent plus descent, and each later
    // one by the previous block's leading plus its own ascent and descent. Example: blocks with
    // ascent 10, descent 3 and leading 2 get dy 13, then 15.
    for (Iterator<TextBlock> itr=texts[0].iterator(); itr.hasNext(); )
    {
      TextBlock tb = itr.next();
      dy += tb.getAscent()+tb.getDescent();
      writer_.startElement("tspan");
      writer_.attribute("x",x);
      writer_.attribute("dy",format(dy));
      writer_.text(tb.getText());
      writer_.endElement("tspan");
      dy = tb.getLeading();
    }
    writer_.endElement("text");
    if (texts[1]!=null)
    {
      writer_.startElement("text");
      writer_.attribute("class",getFontClass(fntV_));
      // The value column starts 4 units right of the header column, matching the gap counted in
      // the box width.
      x = format(x0+texts[0].getWidth()+4);
      writer_.attribute("y",y);
      dy = 0;
      for (Iterator<TextBlock> itr=texts[1].iterator(); itr.hasNext(); )
      {
        TextBlock tb = itr.next();
        dy += tb.getAscent()+tb.getDescent();
        writer_.startElement("tspan");
        writer_.attribute("x",x);
        writer_.attribute("dy",format(dy));
        writer_.text(tb.getText());
        writer_.endElement("tspan");
        dy = tb.getLeading();
      }
      writer_.endElement("text");
    }
    writer_.endElement("g");
  }

  public void applyGhostEffect()
  {
  }
  /**
  * Resets the instance counter so that generated ids are repeatable.
  */
  public static void resetIndex()
  {
	  // Instances created afterwards count from 1 again; existing instances keep their prefixes.
	  index.set(0);
  }

}
