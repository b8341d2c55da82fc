/*
 * Builds and paints one box-whisker figure per data item from five datasets read by fixed index:
 * minimum, box bottom, box top, maximum and middle value. layoutItem turns each item's values into
 * screen positions, creates a per-item region and a BoxWhiskerObj, and has that object compute its
 * shape coordinates at once; paint later renders the stored objects in list order. A value of
 * Double.MAX_VALUE becomes the NOT_SHOWN_COORD sentinel, which hides every shape that uses it, and
 * a null data context hides its whole zone. With swapped axes, x and y are exchanged in every
 * coordinate array.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An implementation for an XY Chart box-whisker layer.
 */
public class BoxWhiskerLayer extends BaseBoxLayer
{

   /**
    * Optional per-item color overrides indexed by item number; a null array or a null slot falls
    * back to the dataset color.
    */
   private VisuColor[] boxColors_;
   /**
    * Objects in paint order; each item has at most one entry, since a relayout of the same item
    * replaces its older object.
    */
   private final List<BoxWhiskerObj> bwos_ = new ArrayList<BoxWhiskerObj>();
   /**
    * Finds the current object for an item number so that a relayout can remove the stale object
    * from bwos_.
    */
   private final Map<Integer,BoxWhiskerObj> bwoByItem_ = new HashMap<Integer,BoxWhiskerObj>();
   /**
    * Region created for each laid-out item, keyed by item number; a later layout of the same item
    * overwrites the entry.
    */
   private final Map<Integer,IRegion> bwRegions_ = new HashMap<Integer,IRegion>();
   /**
    * Region definition for box-whisker groups, looked up from the plot area on the first
    * layoutItem call and reused afterwards.
    */
   private RegionDef groupDef_;
   /** Dataset index zero for getting the minimal value*/
   private static final int MIN_DS_IDX = 0;   
   /** Dataset index one for the bottom of the box*/
   private static final int LOWBOX_DS_IDX = 1;  
   /** Dataset index two for the top of the box*/
   private static final int TOPBOX_DS_IDX = 2;   
   /** Dataset index three for getting the maximal value*/
   private static final int MAX_DS_IDX = 3;   
   /** Dataset index four for the value in the middle of the box used for drawing the median line*/
   private static final int MID_DS_IDX = 4;   
   
   /** Flag for "don't show this". This is used where a user chooses to remove one of the rectangles
    * by forcing the associated dataset to return the MAX_VALUE for its data.*/
   private static final int NOT_SHOWN_COORD = -Integer.MAX_VALUE;

   
   /**
    * Sets / removes an array of colors to be used on the boxes of the box plot.
    * If an array element is null, the regular (dataset-based) color will
    * be used for that box. If the parameter is null, the regular colors will
    * be used on all the boxes.
    * 
    * @param colors
    *           the colors
    */
   public void setBoxColors(VisuColor[] colors)
   {
      // The array is cloned, so later writes to the caller's array do not change the colors used
      // here.
      boxColors_ = colors == null ? null : colors.clone();
   }

   /**
    * Set a specific color for a box.
    * @param item item number
    * @param boxColor color to use
    */
   public void setBoxColor(int item, VisuColor boxColor)
   {
      // Item numbers at or beyond the dataset size are ignored and leave the colors unchanged.
      if (item >= getDataSetSize())
      {
         return;
      }
      // Grows or creates the array with null slots, so items not set explicitly keep using the
      // dataset color.
      boxColors_ = ensureSize(boxColors_, getDataSetSize(), null);
      boxColors_[item] = boxColor;
   }

   /**
    * Returns an array with at least size slots. For example, a 3-element array and size 5 give a
    * new array whose first three slots are copied and whose last two hold fillValue.
    */
   private VisuColor[] ensureSize(VisuColor[] array, int size, VisuColor fillValue)
   {
      if (array == null)
      {
         array = new VisuColor[size];
         Arrays.fill(array, fillValue);
         return array;
      }
      // A longer array is returned as the same instance; an array of exactly size elements still
      // gets copied into a new one.
      if (array.length > size)
      {
         return array;
      }
      VisuColor[] ret = new VisuColor[size];
      // Only the tail beyond the old length is filled; the head is then overwritten by the copy of
      // the old elements.
      Arrays.fill(ret, array.length, ret.length, fillValue);
      System.arraycopy(array, 0, ret, 0, array.length);
      return ret;
   }

   /**
    * Get the color of the box with the given item number.
    * @see #boxColors_
    * @param i item number
    * @return color
    */
   private VisuColor getBoxColor(int i)
   {
      // Without an override, every box takes the color of the minimum dataset, not a color of its
      // own.
      if ( null != boxColors_ && boxColors_.length > i && boxColors_[i] != null)
         return boxColors_[i];
      else
         return getDataSet(MIN_DS_IDX).getColor();
   }

   /**
    * Lays out one item: reads its five values, registers a region for it, builds its BoxWhiskerObj
    * and computes that object's coordinates, replacing any object earlier built for the same item.
    * The ds parameter is not used.
    */
   @Override
   void layoutItem(VisuGraphicMap vgm, boolean retrieveInvisible, int itemNo, double xCoor, ItemWidths iw, @SuppressWarnings("unused") DataSet ds)
   {
      // Each of the five values comes from its own dataset at the same item index.
      double minValue = getDataValue(MIN_DS_IDX, itemNo);
      double lowValue = getDataValue(LOWBOX_DS_IDX, itemNo);
      double topValue = getDataValue(TOPBOX_DS_IDX, itemNo);
      double maxValue = getDataValue(MAX_DS_IDX, itemNo);
      double midValue = getDataValue(MID_DS_IDX, itemNo);
      
      // a special value of Double.MAX_VALUE (=1.7e308) indicates NOT-A-VALUE for the dataset, so the item should
      // be skipped.
      if (Double.MAX_VALUE == midValue)
      {
         // Only the middle value skips the whole item; Double.MAX_VALUE in any other dataset hides
         // only the parts drawn from it, through getYCoorChecked.
         return;
      }

      // The cast requires the container's adapter to be an AbstractXYChartAdapter; any other type
      // throws ClassCastException here.
      AbstractXYChartAdapter absXyChartAdapter = (AbstractXYChartAdapter) getContainer().getAdapter();
      
      // A subgroup is created under the plotarea-group
      IRegion groupRegion = absXyChartAdapter.addGroup();
      // The subgroup contains box-whisker regions for each item. 
      if (groupDef_ == null)
      {
         groupDef_ = absXyChartAdapter.getPlotAreaRegion().getRegionDef().getRegion("root/plotarea/group/boxwhisker");
      }
      // The dynamic region index comes from the container's box-whisker count, and the region is
      // recorded for this item.
      IRegion bwRegion = groupRegion.dynamicRegion(groupDef_, getContainer().getBoxWhiskerCount());
      bwRegions_.put(itemNo, bwRegion);

      ScalingAxisElement axis = getContainer().yAxis();
      // Zone contexts come from MIN for below the box, LOWBOX for box bottom to middle, MID for
      // middle to box top, and TOPBOX for above the box, in the constructor's parameter order.
      BoxWhiskerObj bwo = new BoxWhiskerObj(getContainer().getAdapter(),
            new BoxWhiskerCoordinates(xCoor,
                                      getYCoorChecked(minValue, axis),
                                      getYCoorChecked(lowValue, axis),
                                      getYCoorChecked(topValue, axis),
                                      getYCoorChecked(maxValue, axis),
                                      getYCoorChecked(midValue, axis)),
            iw,
            new BoxWhiskerZonesDataContexts(getDataContext(MIN_DS_IDX, itemNo), getDataContext(LOWBOX_DS_IDX, itemNo), getDataContext(MID_DS_IDX, itemNo), getDataContext(TOPBOX_DS_IDX, itemNo)),
            bwRegion,
            getBoxColor(itemNo));
      // Coordinates must be computed before the object is stored, since paint only renders and
      // does not lay out.
      bwo.layout(vgm, retrieveInvisible);
      // Putting the new object in the map returns the previous one, which is dropped from the
      // paint list; the new one goes to the end.
      BoxWhiskerObj oldBwo = bwoByItem_.put(itemNo, bwo);
      if (oldBwo != null)
      {
         bwos_.remove(oldBwo);
      }
      bwos_.add(bwo);
   }
   
   /** Check whether values are 1.7e308, in which case we want to keep this data point in the drawing context, but
    * not draw it. This is done by changing the Y-coordinate to NOT_SHOWN_COORD, which prevents any and all drawing.
    * @param value the value to check
    * @param axis
    * @return NOT_SHOWN_COORD or the real coordinate depending on the value
    */
   protected double getYCoorChecked(double value, ScalingAxisElement axis)
   {
      // For example, a value of 1.7976931348623157e308 yields -2147483647.0 without consulting the
      // axis; any other value is scaled by getExactYCoor.
      return value == Double.MAX_VALUE ? NOT_SHOWN_COORD : getExactYCoor(value, axis);
   }

   @Override
   public void paint(IDrawArea da)
   {
      for (BoxWhiskerObj bwo : bwos_)
      {
         // Each box-whisker gets its own BOX_WHISKER group, so the section groups opened in render
         // nest inside it.
         da.startGroup("BOX_WHISKER", Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, null, 0);
         bwo.render(da);
         da.endGroup();
      }
   }
   
   /**
    * Returns the live map, so callers see later layouts and any change they make affects this
    * layer.
    */
   protected Map<Integer,IRegion> getBoxWhiskerRegions()
   {
      return bwRegions_;
   }

   /**
    * One box-whisker figure: the constructor fixes colors and inputs, layout fills the coordinate
    * arrays and registers regions, and render draws from those arrays, so layout must run before
    * render.
    */
   class BoxWhiskerObj extends ChartElement
   {
      private final BoxWhiskerCoordinates coords_;
      private final ItemWidths lAndRWidths_;
      private final BoxWhiskerZonesDataContexts zDataContexts_;
      private final IRegion bwRegion_;
      
      /**
       * Edge and fill colors are derived once from the base color and the layer's templates;
       * whiskers are grey and the median line is white.
       */
      private final VisuColor boxEdgeColor_;
      private final VisuColor boxFillColor_;
      private final VisuColor baseColor_;
      private final VisuColor whiskerColor_ = VisuColor.GREY;
      private final VisuColor medianColor_ = VisuColor.WHITE;
      
      /**
       * Each array holds x1, y1, x2, y2 in screen space, or four NOT_SHOWN_COORD values when that
       * shape is hidden.
       */
      private final double[] highWhiskerHLineCoords_ = new double[4];
      private final double[] highWhiskerVLineCoords_ = new double[4];
      private final double[] highWhiskerRectCoords_ = new double[4];
      private final double[] highBoxRectCoords_ = new double[4];
      private final double[] lowBoxRectCoords_ = new double[4];
      private final double[] medianHLineCoords_ = new double[4];
      private final double[] lowWhiskerVLineCoords_ = new double[4];
      private final double[] lowWhiskerHLineCoords_ = new double[4];
      private final double[] lowWhiskerRectCoords_ = new double[4];

      public BoxWhiskerObj(@SuppressWarnings("hiding") BaseChartAdapter container,
            BoxWhiskerCoordinates coordinates, 
            ItemWidths iw,
            BoxWhiskerZonesDataContexts bwdc,
            IRegion bwRegion,
            VisuColor baseColor)
      {
         super(container);
         coords_ = coordinates;
         lAndRWidths_ = iw;
         zDataContexts_ = bwdc;
         bwRegion_ = bwRegion;
         // A VisuColorEx base is combined with the box template; any other base must hold VisuRGBA
         // content or the cast throws ClassCastException.
         boxFillColor_ = baseColor instanceof VisuColorEx
            ? new VisuColorEx( getBoxColorTemplate(), (VisuColorEx)baseColor)
            : getBoxColorTemplate().deriveColor((VisuRGBA)baseColor.getColorContent());
         // The edge follows the base color only when the edge template is a VisuColorEx; otherwise
         // the template is used unchanged for every box.
         boxEdgeColor_ = getEdgeColorTemplate() instanceof VisuColorEx 
            ? ((VisuColorEx)getEdgeColorTemplate()).deriveColor((VisuRGBA)baseColor.getColorContent()) 
            : getEdgeColorTemplate();
         baseColor_ = baseColor;
      }

      /**
       * Draws the low whisker, high whisker, low box half, high box half and median line in that
       * order, so later shapes paint over earlier ones; each is in its own named group and skipped
       * when its coordinates are hidden.
       */
      @Override
      public void render(IDrawArea da)
      {
         // If the data context has not been established, it should be null (which means that the rectangle it represents should not be shown) 
         
         // Lower section of the box-whisker: bottom-to-min line and outlined filled rectangle
         if (! isNotShown(lowWhiskerRectCoords_))
         {
            da.startGroup("LOW", Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, null, 0);
            // The zone's data context is set before drawing so the line and rectangle that follow
            // belong to that zone.
            da.setCurrentDataContext(null, zDataContexts_.getMinBox2BottomDC());
            line(da, lowWhiskerVLineCoords_, 1, whiskerColor_);
            line(da, lowWhiskerHLineCoords_, 2, baseColor_);
            // The whisker rectangle uses CONTEXT_COLOR for both edge and fill, and its attachment
            // value changes when the axes are swapped.
            rect(da, lowWhiskerRectCoords_, VisuColorEx.CONTEXT_COLOR, VisuColorEx.CONTEXT_COLOR, isSwapXY() ? 15 : 13);
            da.endGroup();
         }
         
         // The upper section of the box-whisker: maximal-to-top line and outlined filled rectangle
         if (! isNotShown(highWhiskerRectCoords_))
         {
            da.startGroup("HIGH", Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, null, 0);
            // The upper whisker draws the same three shapes as the lower one, with the top-to-max
            // context and its own attachment values.
            da.setCurrentDataContext(null, zDataContexts_.getBoxTop2MaxDC());
            line(da, highWhiskerVLineCoords_, 1, whiskerColor_);
            line(da, highWhiskerHLineCoords_, 2, baseColor_);
            rect(da, highWhiskerRectCoords_, VisuColorEx.CONTEXT_COLOR, VisuColorEx.CONTEXT_COLOR, isSwapXY() ? 7 : 14);
            da.endGroup();
         }

         //bottom section of the box
         if (! isNotShown(lowBoxRectCoords_))
         {
            da.startGroup("LOW_BOX", Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, null, 0);
            da.setCurrentDataContext(null, zDataContexts_.getBoxBottom2MidDC());
            // Box halves use the derived edge and fill colors rather than the context color of the
            // whisker rectangles.
            rect(da, lowBoxRectCoords_, boxEdgeColor_, boxFillColor_, isSwapXY() ? 15 : 13);
            da.endGroup();
         }

         // top section of the box
         if (! isNotShown(highBoxRectCoords_))
         {
            da.startGroup("HIGH_BOX", Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, null, 0);
            da.setCurrentDataContext(null, zDataContexts_.getMid2BoxTopDC());
            rect(da, highBoxRectCoords_, boxEdgeColor_, boxFillColor_, isSwapXY() ? 7 : 14);
            da.endGroup();
         }
         
         // Median indicator, colored white. Since it covers the *position* of the median, it is not included in the either zone.
         da.setCurrentDataContext(null,null);
         // The data context was cleared just before this, so the median line belongs to no zone;
         // its coordinates are hidden unless both box halves exist.
         if (! isNotShown(medianHLineCoords_))
         {
            da.startGroup("MEDIAN", Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, null, 0);
            line(da, medianHLineCoords_, 1, medianColor_);
            da.endGroup();
         }
      }

      /**
       * Draws a rectangle unless it is hidden; a rectangle with zero width or zero height is drawn
       * as a 2-wide line in the base color instead.
       */
      private void rect(IDrawArea da, double[] coords, VisuColor edgeColor, VisuColor fillColor, int attach)
      {
         if (isNotShown(coords))
         {
            return;
         }
         // For example, coordinates (90, 200, 110, 200) have equal y values, so a line from (90,
         // 200) to (110, 200) is drawn.
         if (coords[0] == coords[2] 
          || coords[1] == coords[3] )
         {       
            da.line(coords[0], coords[1], coords[2], coords[3], baseColor_, 2, false);
         }
         else
         {
            da.rect(coords[0], coords[1], coords[2], coords[3], edgeColor, fillColor, getRaisedEffect(), 15, 1, attach);
         }
      }

      /**
       * Draws a line of the given width unless any of its coordinates is the sentinel.
       */
      private void line(IDrawArea da, double[] coords, int width, VisuColor color)
      {
         if (isNotShown(coords))
         {
            return;
         }
         da.line(coords[0], coords[1], coords[2], coords[3], color, width, false);
      }

      /**
       * One sentinel value among the four is enough to hide the shape; the exact comparison holds
       * because hidden arrays are assigned the sentinel directly.
       */
      private boolean isNotShown(double[] coords)
      {
         for (int i = 0; i < coords.length; i++)
         {
            if (coords[i] == NOT_SHOWN_COORD)
            {
               return true;
            }
         }
         return false;
      }

      @Override
      public Size getPreferredSize()
      {
         return null;
      }

      /**
       * Lays out with retrieveInvisible false.
       */
      public void layout(VisuGraphicMap vgm)
      {
         layout(vgm, false);
      }

      /**
       * Fills all nine coordinate arrays from the stored positions and widths, then, when a
       * graphic map is given, adds one rectangular region for each zone that has a data context.
       */
      @Override
      public void layout(VisuGraphicMap vgm, boolean retrieveInvisible)
      {
         double xPos = coords_.getXPos();
         // For example, xPos 100 with left width 10 and right width 12 gives a span from 90 to
         // 112.
         double xStart = xPos - lAndRWidths_.getLeftWidth();
         double xEnd = xPos + lAndRWidths_.getRightWidth();
         
         // The median line uses a line width of 1 so requires the middle box to be one pixel narrower
         boolean hasMedianLine = zDataContexts_.getBoxBottom2MidDC() != null && zDataContexts_.getMid2BoxTopDC() != null;
         // With both halves present and the middle at 200, the top half ends at 199 and the low
         // half starts at 201, leaving row 200 for the median line.
         int medianLineOffset = hasMedianLine ? 1 : 0;
         
         // A null context hides the half-box; the other half is laid out independently.
         if (zDataContexts_.getMid2BoxTopDC() == null)
         {
            layoutNotShownRect(highBoxRectCoords_);
         }
         else
         {
            layoutRect(highBoxRectCoords_, xStart, coords_.getTopValuePos(), xEnd, coords_.getMidValuePos() - medianLineOffset, isSwapXY());
         }
         if (zDataContexts_.getBoxBottom2MidDC() == null)
         {
            layoutNotShownRect(lowBoxRectCoords_);
         }
         else
         {
            layoutRect(lowBoxRectCoords_, xStart, coords_.getMidValuePos() + medianLineOffset, xEnd, coords_.getLowValuePos(), isSwapXY());
         }
         if (hasMedianLine)
         {
            // The median line spans the full box width at the middle position.
            layoutHLine(medianHLineCoords_, xStart, xEnd, coords_.getMidValuePos(), isSwapXY());
         }
         else
         {
            layoutNotShownRect(medianHLineCoords_);
         }
         // Without a context, the vertical line, the cap and the rectangle of the lower whisker
         // are all hidden together.
         if (zDataContexts_.getMinBox2BottomDC() == null)
         {
            layoutNotShownRect(lowWhiskerVLineCoords_);
            layoutNotShownRect(lowWhiskerHLineCoords_);
            layoutNotShownRect(lowWhiskerRectCoords_);
         }
         else
         {
            layoutVLine(lowWhiskerVLineCoords_, xPos, coords_.getLowValuePos(), coords_.getMinValuePos(), isSwapXY());
            layoutHLine(lowWhiskerHLineCoords_, xStart, xEnd, coords_.getMinValuePos(), isSwapXY());
            // Combines the cap and the stem into the rectangle from box bottom to minimum across
            // the full width; unswapped with span 90 to 110, box bottom 300 and minimum 340 this
            // gives (90, 300, 110, 340).
            setRect(lowWhiskerRectCoords_, lowWhiskerHLineCoords_[0],
                  isSwapXY() ? lowWhiskerHLineCoords_[1] : lowWhiskerVLineCoords_[1],
                  isSwapXY() ? lowWhiskerVLineCoords_[2] : lowWhiskerHLineCoords_[2],
                  lowWhiskerHLineCoords_[3]);
         }
         if (zDataContexts_.getBoxTop2MaxDC() == null)
         {
            layoutNotShownRect(highWhiskerVLineCoords_);
            layoutNotShownRect(highWhiskerHLineCoords_);
            layoutNotShownRect(highWhiskerRectCoords_);
         }
         else
         {
            // The cap sits at the maximum position and the stem runs from the maximum to the box
            // top.
            layoutHLine(highWhiskerHLineCoords_, xStart, xEnd, coords_.getMaxValuePos(), isSwapXY());
            layoutVLine(highWhiskerVLineCoords_, xPos, coords_.getMaxValuePos(), coords_.getTopValuePos(), isSwapXY());
            // Unswapped, the rectangle runs from xStart at the maximum to xEnd at the box top;
            // swapped, the first value comes from the stem instead, because the axis positions sit
            // in the other slots.
            setRect(highWhiskerRectCoords_,
                  isSwapXY() ? highWhiskerVLineCoords_[0] : highWhiskerHLineCoords_[0],
                        highWhiskerHLineCoords_[1],
                        highWhiskerHLineCoords_[2],
                        isSwapXY() ? highWhiskerHLineCoords_[3] : highWhiskerVLineCoords_[3]);
         }
         
         // Without a graphic map only the coordinates are computed, so render can still draw but
         // no regions are added.
         if (vgm == null)
         {
            return;
         }
         IRegion rootRegion = getContainer().getAdapter().getRootSettings();
         
         // Region registration depends only on the context being non-null; the median line never
         // gets a region.
         if (zDataContexts_.getMinBox2BottomDC() != null)
         {
            addChildRegion(rootRegion,
                  "root/plotarea/group/boxwhisker/lowWhisker",
                  zDataContexts_.getMinBox2BottomDC(),
                  rectImageMap(lowWhiskerRectCoords_[0], lowWhiskerRectCoords_[1], lowWhiskerRectCoords_[2], lowWhiskerRectCoords_[3]),
                  vgm);
         }
         if (zDataContexts_.getBoxBottom2MidDC() != null)
         {
            addChildRegion(rootRegion,
                  "root/plotarea/group/boxwhisker/lowBox",
                  zDataContexts_.getBoxBottom2MidDC(),
                  rectImageMap(lowBoxRectCoords_[0], lowBoxRectCoords_[1], lowBoxRectCoords_[2], lowBoxRectCoords_[3]),
                  vgm);
         }
         if (zDataContexts_.getMid2BoxTopDC() != null)
         {
            addChildRegion(rootRegion,
                  "root/plotarea/group/boxwhisker/highBox",
                  zDataContexts_.getMid2BoxTopDC(),
                  rectImageMap(highBoxRectCoords_[0], highBoxRectCoords_[1], highBoxRectCoords_[2], highBoxRectCoords_[3]),
                  vgm);
         }
         if (zDataContexts_.getBoxTop2MaxDC() != null)
         {
            addChildRegion(rootRegion,
                  "root/plotarea/group/boxwhisker/highWhisker",
                  zDataContexts_.getBoxTop2MaxDC(),
                  rectImageMap(highWhiskerRectCoords_[0], highWhiskerRectCoords_[1], highWhiskerRectCoords_[2], highWhiskerRectCoords_[3]),
                  vgm);
         }
      }
      
      /**
       * A horizontal line is stored as a rectangle whose two y values are equal.
       */
      private void layoutHLine(double[] coords, double x1, double x2, double y, boolean isSwapXY)
      {
         layoutRect(coords, x1, y, x2, y, isSwapXY);
      }
      
      /**
       * A vertical line is stored as a rectangle whose two x values are equal.
       */
      private void layoutVLine(double[] coords, double x, double y1, double y2, boolean isSwapXY)
      {
         layoutRect(coords, x, y1, x, y2, isSwapXY);
      }
      
      /**
       * When swapped, the values along the value axis go to slots 0 and 2 in reverse order and the
       * position values go to slots 1 and 3; for example (90, 200, 110, 340) becomes (340, 90,
       * 200, 110).
       */
      private void layoutRect(double[] coords, double x1, double y1, double x2, double y2, boolean isSwapXY)
      {
         if (isSwapXY)
         {
            coords[0] = y2;
            coords[1] = x1;
            coords[2] = y1;
            coords[3] = x2;
         }
         else
         {
            coords[0] = x1;
            coords[1] = y1;
            coords[2] = x2;
            coords[3] = y2;
         }
      }

      /**
       * Marks all four slots with the sentinel so that isNotShown reports the shape as hidden.
       */
      private void layoutNotShownRect(double[] coords)
      {
         coords[0] = NOT_SHOWN_COORD;
         coords[1] = NOT_SHOWN_COORD;
         coords[2] = NOT_SHOWN_COORD;
         coords[3] = NOT_SHOWN_COORD;
      }
      
      private void addChildRegion(IRegion root, String regionKey, DataContext dc, RegionCoordinates imageMap, VisuGraphicMap vgm)
      {
         vgm.addRegion( getChildRegion(root, regionKey, dc, imageMap) );
      }
      
      /**
       * Each zone region is a dynamic child of this item's region at index 0, with its definition
       * looked up from the root settings by key.
       */
      private IRegion getChildRegion(IRegion root, String regionKey, DataContext dc, RegionCoordinates imageMap)
      {
         IRegion region = bwRegion_.dynamicRegion(root.getRegionDef().getRegion(regionKey), 0);
         region.setDataContext(dc);
         region.setRegionCoordinates(imageMap);
         return region;
      }
      
      /**
       * Wraps the coordinates in a rectangle-shaped region outline, using a new array rather than
       * the stored coordinate array.
       */
      private RegionCoordinates rectImageMap(double x1, double y1, double x2, double y2)
      {
         return new RegionCoordinates(RegionShape.RECTANGLE, getRect(x1, y1, x2, y2));
      }
      
      private double[] getRect(double x1, double y1, double x2, double y2)
      {
         return new double[] { x1, y1, x2, y2 };
      }

      /**
       * Writes the four values into an existing array; a null array or one whose length is not 4
       * throws IllegalArgumentException.
       */
      private void setRect(double[] rect, double x1, double y1, double x2, double y2)
      {
         if (rect == null || rect.length != 4)
         {
            throw new IllegalArgumentException("Cannot set coordiantes in a null array");
         }
         if (rect.length != 4)
         {
            throw new IllegalArgumentException( "Can only set rectangle coordinates in an array of length 4; here we have " + rect.length);
         }
         rect[0] = x1;
         rect[1] = y1;
         rect[2] = x2;
         rect[3] = y2;
      }

      /**
       * Returns the per-item region passed in at construction.
       */
      public IRegion getRegion()
      {
         return bwRegion_;
      }
   }
   
   /** A container class for the data contexts for each zone of the box-whisker */
   public static class BoxWhiskerZonesDataContexts
   {
      /**
       * A null context marks that zone as not shown: layout hides its shapes and registers no
       * region for it.
       */
      private final DataContext minBox2BottomDC_;
      private final DataContext boxBottom2MidDC_;
      private final DataContext mid2BoxTopDC_;
      private final DataContext boxTop2MaxDC_;

      /**
       * Parameters run from the lowest zone to the highest.
       */
      BoxWhiskerZonesDataContexts(DataContext minBox2BottomDC, DataContext boxBottom2MidDC, DataContext mid2BoxTopDC,
            DataContext boxTop2MaxDC)
      {
         this.minBox2BottomDC_ = minBox2BottomDC;
         this.boxBottom2MidDC_ = boxBottom2MidDC;
         this.mid2BoxTopDC_ = mid2BoxTopDC;
         this.boxTop2MaxDC_ = boxTop2MaxDC;
      }

      public DataContext getMinBox2BottomDC()
      {
         return minBox2BottomDC_;
      }

      public DataContext getBoxBottom2MidDC()
      {
         return boxBottom2MidDC_;
      }

      public DataContext getMid2BoxTopDC()
      {
         return mid2BoxTopDC_;
      }

      public DataContext getBoxTop2MaxDC()
      {
         return boxTop2MaxDC_;
      }
   }
   
   /** Coordinates for a single object in a BoxWhiskerLayer.*/
   class BoxWhiskerCoordinates
   {
      /**
       * All values are screen coordinates; any value position may be NOT_SHOWN_COORD when its data
       * value was Double.MAX_VALUE.
       */
      private final double xPos_;
      private final double minValuePos_;
      private final double lowValuePos_;
      private final double topValuePos_;
      private final double maxValuePos_;
      private final double midValuePos_;

      public BoxWhiskerCoordinates(double xPos, double minValuePos, double lowValuePos, double topValuePos,
            double maxValuePos, double midValuePos)
      {
         this.xPos_ = xPos;
         this.minValuePos_ = minValuePos;
         this.lowValuePos_ = lowValuePos;
         this.topValuePos_ = topValuePos;
         this.maxValuePos_ = maxValuePos;
         this.midValuePos_ = midValuePos;
      }

      public double getXPos()
      {
         return xPos_;
      }

      public double getMinValuePos()
      {
         return minValuePos_;
      }

      public double getLowValuePos()
      {
         return lowValuePos_;
      }

      public double getTopValuePos()
      {
         return topValuePos_;
      }

      public double getMaxValuePos()
      {
         return maxValuePos_;
      }
      
      public double getMidValuePos()
      {
         return midValuePos_;
      }
      
   }
   
}
