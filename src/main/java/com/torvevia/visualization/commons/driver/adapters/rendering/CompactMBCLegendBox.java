/*
 * Lays out and draws a compact legend in which each key is a colored symbol paired with its label.
 * In horizontal mode the keys form a row of wide symbols with labels below; in vertical mode they
 * form a column of tall symbols with labels to the right. layout rescales the symbol sizes and
 * then calls layoutH or layoutV, which measure keys against the bounds, store each placed key's
 * formatted text on the key and count placed keys in keyCount_. They then either size the box or
 * reset the legend. getRenderMap later walks the same keys and skips any that has no stored text,
 * so layout must run first; it draws each key with renderBasicKey and registers a dynamic region
 * for it through renderBasicKeyMap.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CompactMBCLegendBox extends LegendBox
{
  private static final ILogger LOGGER = LoggerManager.getLogger(CompactMBCLegendBox.class);

  /**
   * The vertical space between the legend's columns
   */
  private static final int COMPACT_LEGEND_COLUMN_SPACE = 1;

  /**
   * The vertical space between the legend's rows
   */
  private static final int COMPACT_LEGEND_ROW_SPACE = 1;

  /**
   * The vertical spacing between color box of a key and its corresponding text
   */
  private static final int COMPACT_LEGEND_SYMBOL_TEXT_SPACE = 5;

  /**
   * The symbol sizes found before the first layout; -1 until then
   */
  private int baseSymbolSizeW_ = -1;
  private int baseSymbolSizeH_ = -1;

  /**
   * Passes every setting to LegendBox unchanged and tags the legend as the compact MBC type.
   */
  public CompactMBCLegendBox(ChartAdapter chart,
          VisuFont font,
          VisuColor bgColor,
          VisuColor edgeColor,
          int mode,
          int orientation,
          int alignment,
          int margin,
          int border)
  {
    super(chart,font,bgColor,edgeColor, mode, orientation, alignment, margin, border);
    getLegend().setLegendType(Legend.LegendType.COMPACTMBCLEGEND);
  }

  /**
   * Always returns 4, whatever orientation reached the constructor; layoutHorizontalKeys and
   * getLabelMaxWidth pass this value to text formatting.
   */
  @Override
  public int getOrientation()
  {
    return 4;
  }
  
  
  @Override
  public void layout(Size bounds, boolean force)
  {
    // Horizontal keys get a symbol five times wider (for example, 10 becomes 50); vertical keys
    // get one three times taller. The sizes are rescaled from their original values on every call.
    if (baseSymbolSizeW_ < 0)
    {
      baseSymbolSizeW_ = legendSymbolSizeW_;
      baseSymbolSizeH_ = legendSymbolSizeH_;
    }
    legendSymbolSizeW_ = isHorizontal() ? COMPACT_LEGEND_SYMBOL_TEXT_SPACE * baseSymbolSizeW_ : baseSymbolSizeW_;
    legendSymbolSizeH_ = isHorizontal() ? baseSymbolSizeH_ : 3 * baseSymbolSizeH_;
    
    // Each column or row cell is the symbol plus one pixel, so a 50-pixel-wide symbol gives a
    // 51-pixel column pitch.
    legendColorSpaceH_ = legendSymbolSizeH_ + COMPACT_LEGEND_COLUMN_SPACE;
    legendColorSpaceW_ = legendSymbolSizeW_ + COMPACT_LEGEND_ROW_SPACE;
    
    // An nlk of 0 makes the key loops count every key in keys_.
    if (horiz_)
    {
      layoutH(bounds, 0, force );
    }
    else
    {
      layoutV(bounds, 0, force );
    }
  }
  

  /**
   * Stacks the title and then the keys vertically, and sizes the box to the widest key. If nothing
   * fits, or the result is wider than the bounds, the legend is reset instead.
   */
  @Override
  protected void layoutV(Size bounds, int nlk, boolean force)
  {
    //MBC: Reset size of legend when it does not fit

    bounds_ = bounds;
    force_      = force;

    Size        titleSize = layoutTitle(nlk);

    // totalH_ starts at the title height, so the key heights added by layoutVerticalKeys
    // accumulate below the title.
    totalH_     = titleSize.getHeight();

    layoutVerticalKeys(nlk, true);

    // layoutVerticalKeys sets totalH_ to 0 when not even one key fits. The height check allows one
    // pixel of overshoot.
    if (!none_ && !(totalH_ <= 0) && keyCount_ != 0
        && !(totalH_ + marg2_ > bounds_.getHeight() + 1))
    {
      double neww = maxW_ + marg2_;

      if (neww > bounds_.getWidth())
      {
        resetLegend();
      }
      else
      {
        neww = java.lang.Math.ceil(neww);
        // Every key height carries a trailing 1-pixel gap, so subtracting 1 drops the gap after
        // the last key. For example, a totalH_ of 45.3 gives 45 plus marg2_.
        setSize(new Size(neww, java.lang.Math.ceil(totalH_ - 1) + marg2_));

        if (titleBox_ != null)
        {
          // The title is laid out at the content width plus one pixel, so it lines up with the
          // keys.
          titleBox_.layout(new Size(neww - marg2_ + 1, titleSize.getHeight()
              + 1 - 1));
        }
      }
    }
    else
    {
      resetLegend();
    }
  }

  /**
   * Lays out the keys as one row whose width is the sum of the columns, with optional stacked
   * no-symbol keys. The box is sized to that row or the legend is reset.
   */
  @Override
  protected void layoutH(Size bounds, int nlk, boolean force)
  {
    bounds_ = bounds;
    force_  = force;

    Size titleSize = layoutTitle(nlk);

    // -1 keeps totalW_ non-positive when no row key is placed, and the fit check below treats that
    // as nothing to show.
    totalW_ = -1.0;
    totalH_ = legendColorSpaceH_;
    maxW_   = java.lang.Math.max(legendColorSpaceW_, titleSize.getWidth());
    maxH_   = legendColorSpaceH_;

    double titleH = layoutHorizontalKeys(nlk, true, titleSize.getHeight());

    if (!none_ && !(totalW_ <= 0) && keyCount_ != 0
        && !(totalW_ + marg2_ > bounds.getWidth()))
    {
      // Adds one symbol row on top of the label height in totalH_, because renderBasicKey draws
      // labels below the symbols.
      double newh = totalH_ + marg2_ + legendColorSpaceH_ + titleH;

      if (newh > bounds.getHeight())
      {
        resetLegend();
      }
      else
      {
        newh = java.lang.Math.ceil(newh);

        double neww = java.lang.Math.ceil(totalW_) + marg2_;
        setSize(new Size(neww, newh));

        if (titleBox_ != null)
        {
          titleBox_.layout(new Size(neww - marg2_ + 1, titleH + 1 - 1));
        }
      }
    }
    else
    {
      resetLegend();
    }
  }
  
  /**
   * Draws the keys at the stored positions and, when map is given, registers a region with
   * rectangle coordinates for each drawn key. da and map may each be null; renderingInfos, when
   * given, receives the title and spacing data.
   */
  @Override
  protected void getRenderMap( IDrawArea da,
                               VisuGraphicMap map,
                               double x,
                               double y,
                               boolean doTitle, 
                               Map<String, Object> renderingInfos)
  {
    double dx = x + getMargin();
    double dy0 = y + getMargin();

    Map<String, Object> titleInfos = null;
    // Title details go into their own nested map under "Title".
    if (renderingInfos != null)
    {
      titleInfos = new HashMap<String, Object>();
      renderingInfos.put("Title", titleInfos);
    }
    dy0 = titleRender( da, map, dx, dy0, doTitle, titleInfos );

    writeStandardRenderingInfos(renderingInfos);
    writeCompactMBCRenderingInfos(renderingInfos);

    int index = 0;
    // The region definition is looked up once and cached in legendRegionDef_ for later renders.
    if (legendRegionDef_ == null)
    {
      legendRegionDef_ = chart_.getRootSettings().getRegionDef().getRegion("root/legend/legendItem");
    }

    RegionDef regionDef = legendRegionDef_;

    // Clearing the dynamic regions lets renderBasicKeyMap restart numbering at index 0 on each
    // render.
    getRoot().removeAllDynamicRegions();

    // Centers a horizontal legend vertically within its box. For example, a height of 60, title
    // 11, totalH_ 20 and marg2_ 4 shifts the row down by 12.5.
    if ( (horiz_) && (legendIndex_ >= 0) && (!isFixedBounds(horiz_) ) )
    {
      double titleH = titleBox_ != null ? titleBox_.getHeight() + 1 : 0;
      dy0 += (getHeight() - titleH - totalH_ - marg2_) / 2;
    }

    // Remembers where the next symbol column begins, so the prototype text can be drawn there
    // after any stacked no-symbol keys.
    double treePointsX = dx;
    double treePointsY = dy0;
    LegendItemEncoder key   = null;

    if (da != null) {
      da.startGroup("ITEMS", 1.7E308, 1.7E308, // Line width,
                                                // height
          1.7E308, 1.7E308, // Line, fill color
          null, // Complete area.
          0);
    }
    
    for (Iterator<LegendItem> keyIterator = keys_.iterator(); keyIterator.hasNext();)
    {
      key = (LegendItemEncoder) keyIterator.next();

      FormattedText ft = key.getFormattedText();
      int flag = - 1;

      // The prototype text is drawn without a key, so it gets no symbol, no region and a flag of
      // -1.
      if (ft == ftPrototype_)
      {
        key     = null;
      }

      // Keys that layout did not place have no formatted text and are skipped.
      if (ft == null )
      {
        continue;
      }

      flag = key == null ? - 1
          : key.getFlagSpaceBeforeLabel();

      // In a horizontal legend the prototype returns to the position recorded after the last
      // symbol column.
      if ( (horiz_) && (ft == ftPrototype_) )
      {
        dx = treePointsX;
        dy0 = treePointsY;
      }

      // dy is the vertical midpoint of the label, which renderBasicKey uses as its anchor.
      double dy   = dy0 + ft.getHeight() / 2.0;
      RegionCoordinates coordinates = null;

      IRegion keyRegion = null;
      if (key != null)
      {
        Object[] keyMap = renderBasicKeyMap(key, ft, regionDef, index);
        index = (Integer) keyMap[0];
        keyRegion = (IRegion) keyMap[1];
        coordinates = renderBasicKey(da, dx, dy, key, ft, keyRegion);
        if (map != null && keyRegion != null)
        {
          map.addRegion(keyRegion);
          keyRegion.setRegionCoordinates(coordinates);
        }

      }

      // In horizontal mode, keys with flag -1 advance one column to the right. Any other flag
      // starts a new line at x, one key height lower.
      if (horiz_)
      {
        if (flag == - 1)
        {
          dx += legendColorSpaceW_;
          treePointsX = dx;
          treePointsY = dy0;
        }
        else
        {
          dx = x;
          dy0 += java.lang.Math.max(ft.getHeight(), legendColorSpaceH_) + 1;
        }
      }
      else
      {
        dy0 += java.lang.Math.max(ft.getHeight(), legendColorSpaceH_) + 1;
      }
    }
    if (da != null) {
      da.endGroup();
    }
  }
  
  /**
   * Publishes the three spacing constants under "CompactMBCInfos" and does nothing when no map is
   * given.
   */
  private void writeCompactMBCRenderingInfos(Map<String, Object> renderingInfos)
  {
    if (renderingInfos != null)
    {
      Map<String, Object> specificInfos = new HashMap<String, Object>();
      renderingInfos.put("CompactMBCInfos", specificInfos);
      specificInfos.put("compactLegendColumnSpace",
              COMPACT_LEGEND_COLUMN_SPACE);

      specificInfos.put("compactLegendRowSpace",
              COMPACT_LEGEND_ROW_SPACE);

      specificInfos.put("compactLegendSymbolTextSpace",
              COMPACT_LEGEND_SYMBOL_TEXT_SPACE);
    }
  }
  
  /**
   * If an IRegion is created for the item then the index is incremented
   *
   * @return Object[]
   * [0] Integer -> updated index
   * [1] IRegion -> region to be added to map; null if no region should be
   * present for the considered item
   */
  protected Object[] renderBasicKeyMap(LegendItemEncoder key, FormattedText ft, RegionDef regionDef, int index)

  {
    int regionIdx = index;

    DataContext dc = null;
    int flag = -1;
    if (key != null)
    {
       dc = key.getDataContext();
       flag = key.getFlagSpaceBeforeLabel();
    }

    if (ft != null)
    {
      // if flag spacebeforelabel == -2 and the text is empty then no region is created
      if ((flag != -2) || !ft.getFullText().equals(""))
      {
        // For example, an index of 3 creates region 3 and returns 4, so the next key gets region
        // 4.
        IRegion region = getRoot().dynamicRegion(regionDef, regionIdx++);
        region.setDataContext(dc);
        return new Object[] {Integer.valueOf(regionIdx), region};
      }
      else
      {
        return new Object[] {Integer.valueOf(regionIdx), null};
      }
    }
    else
    {
      return new Object[] {Integer.valueOf(regionIdx), null};
    }
  }
  
  /**
   * Renders the symbol and the text of a key.
   *
   * @return the rectangle covering the symbol and the text
   */
  public RegionCoordinates renderBasicKey(IDrawArea da, double dx, double dy,
    LegendItemEncoder key, FormattedText ft, IRegion keyRegion) {
    // ft must be non-null; getRenderMap never passes a key whose text is null.
    double dxSymbol = dx;
    double dySymbol = dy;
    double dxText;
    double dyText;
    DataContext dc = key != null ? key.getDataContext() : null;

    if (da != null) {
      String regionId = keyRegion == null ? null : keyRegion.getId();
      da.startGroup("ITEM", new Object[] { "regionId", regionId }, null); // Start
                                                                          // the
                                                                          // region
                                                                          // id.
      da.setCurrentDataContext(dc);
    }

    // gap is how much taller the text is than a symbol cell; a prototype text is shifted up by
    // half of it to center it on the cell.
    double gap = ft.getHeight() - this.legendColorSpaceH_;
    if (ft != ftPrototype_) {
      dySymbol = dy + 0;
      if (horiz_) {
        // Horizontal labels sit directly under the symbol, one symbol height below dy.
        dyText = dy + this.legendSymbolSizeH_;
      } else {
        if (isLegendItemOtherOrNoValue(key)) {
          dyText = dy;
        } else {
          // Subtracting half the text height moves the label top back to the row top, because dy
          // was passed as the label midpoint.
          dyText = dy - ft.getHeight() / 2.0;
        }

      }
      if (key != null) {
        renderSymbol(da, key.getVisuMarker(), dxSymbol, dySymbol, 0, key.getColor());
      }
    } else {
      dyText = dy - gap / 2.0;
    }

    // A null key (the prototype) or a flag of -2 or -3 means no symbol space is reserved before
    // the text.
    boolean hasNoSymbol = key == null ? true : key.getFlagSpaceBeforeLabel() == -2
        || key.getFlagSpaceBeforeLabel() == -3;
    if (horiz_) {
      if (isLegendItemOtherOrNoValue(key)) {
        dxText = hasNoSymbol ? dx : dx;
      } else {
        // A horizontal label with a symbol is shifted left by half its width, so its midpoint
        // falls on dx.
        dxText = hasNoSymbol ? dx : dx - ft.getWidth() / 2.0;
      }
    } else {
      // Vertical labels start after the symbol column plus the 5-pixel text gap.
      dxText = hasNoSymbol ? dx : dx + this.legendColorSpaceW_ + COMPACT_LEGEND_SYMBOL_TEXT_SPACE;
    }

    if (da != null) {
      da.drawText(ft, dxText, dyText, 9);
      da.setCurrentDataContext(null);
      da.endGroup();
    }
    // The region rectangle is the union of the text box and the symbol box.
    double x1 = java.lang.Math.min(dxText, dxSymbol);
    double y1 = java.lang.Math.min(dyText, dySymbol);
    double x2 = java.lang.Math.max(dxText + ft.getWidth(), dxSymbol + this.legendSymbolSizeW_);
    double y2 = java.lang.Math.max(dyText + ft.getHeight(), dySymbol + this.legendSymbolSizeH_);
    return new RegionCoordinates(RegionShape.RECTANGLE, new double[] { x1, y1, x2, y2 });
  }
  
  /**
   * Adds keys one below another until the next key would pass the bounds height. It updates
   * totalH_, maxW_, maxH_ and keyCount_, and stores each placed key's text. When the keys run out
   * of room, add3PointsV is called with the values from before the last placed key.
   */
  private void layoutVerticalKeys(int nlk, boolean hasTitle)
  {

    // Mode 2 rounds label widths up, and mode 1 formats labels with zero height.
    boolean isTruncatedMode = getMode() == 2;
    // Labels get the bounds width minus the margins and the symbol column.
    double          w                   = bounds_.getWidth() - marg2_
        - legendColorSpaceW_;
    Size            s;
    Size            sz;

    if (getMode() == 1)
    {
      s = new Size(w, 0);
    }
    else
    {
      s = new Size(w, java.lang.Math.max(bounds_.getHeight()
          - marg2_, legendColorSpaceH_));
    }

    double          lastMaxW            = 0;
    double          lastMaxH            = 0;
    double          lastKeyHeight       = 0;
    // The extra pixel matches the one-pixel overshoot that layoutV allows.
    double          boundHeight         = bounds_.getHeight() - marg2_ + 1;
    LegendItemEncoder key;
    FormattedText   ft;
    int             initialKeyCount     = keyCount_;

    String          text;
    boolean         nosymbol            ;

    for (Iterator<LegendItem> itr = keys_.iterator(); itr.hasNext();)
    {
      LegendItem okey =  itr.next();
      key = (LegendItemEncoder)okey;

      text = key.getLabel() == null ? null : key.getLabel().trim();

      // A flag of -2 means no symbol, so the label may use the full inner width.
      nosymbol = key.getFlagSpaceBeforeLabel() == -2;
      sz = nosymbol ? new Size(bounds_.getWidth() - marg2_,
          s.getHeight()) : s;

      ft = layoutText(key, text, sz);

      if (ft != null)
      {
        // Each key takes the taller of its text and the symbol cell, plus a 1-pixel row gap.
        double keyHeight = java.lang.Math.max(ft.getHeight(), legendColorSpaceH_) + 1;

        if ( (keyHeight + totalH_) <= boundHeight)
        {
          totalH_      += keyHeight;
          // These values from before the current key are passed to add3PointsV if a later key does
          // not fit.
          lastMaxW      = maxW_;
          lastMaxH      = maxH_;
          lastKeyHeight = keyHeight;
          key.setFormattedText(ft);
          lastKey_ = key;
          double labelWidth = isTruncatedMode ? DrawArea
              .iCeil(ft.getWidth()) : ft.getWidth();
          maxW_         = java.lang.Math.max(labelWidth
              + (nosymbol ? 0 : legendColorSpaceW_), maxW_);
          maxH_         = java.lang.Math.max(keyHeight, maxH_);
          none_         = false;
          keyCount_++;
        }
        else
        {
          // With at most one key placed and force_ off, the layout is retried once without the
          // title.
          if (keyCount_ <= 1 && !force_)
          {

            if (hasTitle)
            {
              resetLegendtitle(initialKeyCount);

              totalH_ = 0;
              maxW_   = 0;
              maxH_   = 0;
              layoutVerticalKeys(nlk, false);
            }
            else
            {
              // A zero totalH_ makes layoutV reset the legend.
              totalH_ = 0;
            }
            return; // no room for even one item!

          }

          add3PointsV( s, boundHeight, lastKey_, lastKeyHeight, lastMaxW, lastMaxH);

          return;
        }

      }
    }

    // keysCount is compared with keyCount_ to detect keys that were skipped because layoutText
    // returned null.
    int keysCount = nlk == 0 ? keys_.size() : nlk;

    // if there is no prototype and the number of keys doesn't match the number of added items (keys that didn't fit in the available space for example)
    if (ftPrototype_ == null && keysCount != keyCount_)
    {

      add3PointsV(s, boundHeight, lastKey_, lastKeyHeight, lastMaxW, lastMaxH);
    }
  }
  
  /**
   * Places flag -1 keys side by side, and stacks -2 and -3 keys by height. It stops at the first
   * flag -1 key that does not fit, or at any key with another flag. The titleH argument is always
   * returned unchanged.
   */
  private double layoutHorizontalKeys(int nlk, boolean hasTitle, double titleH)
  {

    double titleHeight = titleH;

    double          h                   = bounds_.getHeight() - marg2_  - titleHeight;
    // The formatted "..." text is used only for its width, which mode 2 reserves for the ellipsis
    // after the current column.
    FormattedText   ft                  = TextUtilities.getFormattedText("...", getFont(), 0, new Size(0, h), 0, getOrientation(), getGraphicInstance());

    h                                   = bounds_.getHeight() - marg2_
        - titleHeight;

    double          w;
    Size            s;
    Size            sz;

    // Mode 1 gives each key an equal share of the inner width, at least 40. For example, a width
    // of 300 with marg2_ 10 and 5 keys gives 58.
    if (getMode() == 1)
    {
      w = (bounds_.getWidth() - marg2_)
          / (nlk == 0 ? keys_.size() : nlk);
      w = java.lang.Math.max(w, 40.0);
      s = new Size(w, java.lang.Math.max(h, legendColorSpaceH_));
    }
    else
    {
      s = new Size(0, h);
    }

    LegendItemEncoder key;
    double          lastMaxW            = 0;
    double          lastMaxH            = 0;
    double          lastKeyWidth        = 0;
    double          boundsWidth         = bounds_.getWidth() - marg2_;
    double          boundHeight         = h;
    double          truncatedLabelWidth = boundsWidth;
    int keysCount                       = nlk == 0 ? keys_.size() : nlk;
    double labelMaxWidth                = getLabelMaxWidth(s);

    // Widens every column to the widest label. Since layout rescales the symbol width from its
    // base value on each call, this widening does not accumulate.
    if(labelMaxWidth > legendColorSpaceW_){
      legendSymbolSizeW_ = (int)labelMaxWidth;
      legendColorSpaceW_ = legendSymbolSizeW_+COMPACT_LEGEND_ROW_SPACE;
    }

    String          text;
    boolean         nosymbol;
    int             flagSpaceBeforeLabel = -1;

    for (Iterator<LegendItem> itr = keys_.iterator(); itr.hasNext(); )
    {
      LegendItem okey = itr.next();
      key = (LegendItemEncoder)okey;

      text = key.getLabel() == null ? null : key.getLabel().trim();

      flagSpaceBeforeLabel = key.getFlagSpaceBeforeLabel();
      nosymbol = flagSpaceBeforeLabel == -2;

      if (flagSpaceBeforeLabel == -1)
      {
        sz = s;
        if(getMode() == 2){
          // Mode 2 truncates the label to the width left after room for the ellipsis and one more
          // column, unless this is the last key. For example, 200 − 120 − (9 + 51 + 1) gives 19,
          // and the result is never below 1.
          double maxWidth = ((truncatedLabelWidth-totalW_)-(keyCount_ == keysCount-1 ? 0 : ft.getWidth()+legendColorSpaceW_+1));
          maxWidth = java.lang.Math.max(1, maxWidth);
          sz = new Size(maxWidth, h);
        }

      }
      else if (nosymbol)
      {
        double w2 = java.lang.Math.max(40.0, bounds_.getWidth() - marg2_);
        sz = new Size(w2, s.getHeight());
      }
      else
      {
        double w2 = java.lang.Math.max(40.0, bounds_.getWidth() - marg2_);
        sz = new Size(w2 - legendColorSpaceW_, s.getHeight());
      }
      ft = layoutText(key, text, sz);
      if (ft != null)
      {
        // A column is as wide as its label or its symbol cell, whichever is wider; a no-symbol key
        // uses the label alone.
        double hh = java.lang.Math.max(ft.getWidth(), nosymbol ? 0 :
                                            legendColorSpaceW_);
        if (flagSpaceBeforeLabel == -1 && (hh + totalW_ <= boundsWidth))
        {
          totalW_    += hh;

          lastMaxW   = maxW_;
          lastMaxH   = maxH_;
          lastKeyWidth = hh;
          key.setFormattedText(ft);
          lastKey_ = key;
          maxW_      = java.lang.Math.max(hh, maxW_);
          maxH_      = java.lang.Math.max(ft.getHeight(), maxH_);
          totalH_    = maxH_;

          none_      = false;
          keyCount_++;
        }
        else if (flagSpaceBeforeLabel == -2
                || flagSpaceBeforeLabel == -3)
        {
          // Keys with flag -2 or -3 add their height below the row instead of extending it, and
          // they are silently dropped when they would pass boundHeight.
          if (ft.getHeight() + totalH_ <= boundHeight)
          {
            totalH_ += ft.getHeight();
            totalW_ = java.lang.Math.max(totalW_, hh);
            lastMaxW = maxW_;
            lastMaxH = maxH_;
            lastKeyWidth = hh;
            key.setFormattedText(ft);
            lastKey_ = key;

            maxW_ = java.lang.Math.max(hh, totalW_);
            maxH_ = java.lang.Math.max(ft.getHeight(), maxH_);

            none_ = false;
            keyCount_++;
          }
        }
        else
        {
          // Once the row overflows, an ellipsis is added only if at least one key was placed.
          if (keyCount_ > 0)
          {
            // in this case we set total h = to legend symbol max height
            extraKeyLayoutH(boundHeight - titleHeight);
            add3PointsH(s, boundsWidth, lastKey_, lastKeyWidth, lastMaxW,
                        lastMaxH);
          }
          return titleHeight;
        }
      }
    }
    // if there is no prototype and the number of keys doesn't match the number of added items (keys that didn't fit in the available space for example)
    if (ftPrototype_ == null && keysCount != keyCount_ && keyCount_!=0)
    {
      add3PointsH(s, boundsWidth, lastKey_, lastKeyWidth, lastMaxW, lastMaxH);
    }
    else
    {
      // When every key fit, the width becomes at least the widest column; a non-positive value is
      // kept so layoutH resets the legend.
      totalW_ = (totalW_ <= 0) ? totalW_ : java.lang.Math.max(totalW_, maxW_);
    }

    return titleHeight;
  }

  /**
   * Measures every trimmed label (a null label counts as empty) at the given size and returns the
   * widest, or 0 when there are no keys.
   */
  public double getLabelMaxWidth(Size size){

    LegendItemEncoder key;
    FormattedText ft;
    double max =0;

    for (Iterator<LegendItem> itr = keys_.iterator(); itr.hasNext();)
    {
      LegendItem okey =  itr.next();
      key = (LegendItemEncoder)okey;

      ft = TextUtilities.getFormattedText(key.getLabel() == null ? "" : key.getLabel().trim(), getFont(), 0, size, 0, getOrientation(), getGraphicInstance());
      if (ft != null)
      {
        max = java.lang.Math.max(ft.getWidth(), max);
      }
    }
    return max;
  }
  
}
