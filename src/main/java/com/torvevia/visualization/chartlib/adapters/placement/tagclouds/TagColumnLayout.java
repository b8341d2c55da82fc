/*
 * Lays out the tag cloud's elements one below the other in a single column, with each element's
 * font size a linear function of its weight. layout sorts the elements and caps how many are kept.
 * It then repeatedly calls buildTexts, moving the largest and smallest font sizes until the column
 * is filled. A last buildTexts pass fixes the texts, and each visible text is placed with the
 * configured alignment and registered as a region. buildTexts reads availableWidth_,
 * availableHeight_ and weightShift_, so layout must set them before calling it.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TagCloud;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lays out the tags of a tag cloud in a single column.
 */
public class TagColumnLayout extends TagCloudBodyLayout
{
  public TagColumnLayout(BaseChartAdapter chart, Comparator<TagCloudElement> comparator)
  {
    super(chart, comparator);

    // The alignment is read once, at construction; any state id other than "right" or "center"
    // gives left alignment.
    VisuState state = (VisuState) chart.getGraphic().getPropertyValue("root/plotarea", "tagLayout/columnAlignment");
    align_ = alignFromId(state.getId());
  }

  private static int alignFromId(String id)
  {
    if ("right".equals(id))
      return RIGHT;
    else if ("center".equals(id))
      return CENTER;
    else
      return LEFT;
  }

  // Builds the texts and returns the remaining free height expressed in units of the smallest text height,
  // or -1 when a text does not fit and stopIfFail is set
  private double buildTexts(List<TagCloudElement> cloud,
                            final double          scale,
                            final double          offset,
                            final boolean         stopIfFail,
                            AtomicInteger visible)
  {
    Iterator<TagCloudElement> itr = cloud.iterator();

    double minTextHeight = Double.MAX_VALUE;
    double totalHeight = 0;
    AnalysisAxis [] axes = getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getAxisList();
    ArrayList<DimensionLabels> dl0 = axes[0].getDimensionLabels();
    ArrayList<DimensionLabels> dl1 = (axes.length > 1 ? axes[1].getDimensionLabels() : null);
      
    Size maxSize = new Size(0,getSize().getHeight());     
    FormattedText text;
    TextLayout tl;
    Rectangle2D bounds;
    // The counter is reset for each pass and counts only the texts that were built and fit.
    visible.set(0);        
    while (itr.hasNext())
    {
      TagCloudElement node = itr.next();
      // Apply linear scaling from weight to font size
      int fsize = (int) Math.round(scale * (node.getWeight() + weightShift_) + offset);
      // A tag too small to read is hidden, but the loop goes on; only a text that cannot be built
      // or does not fit ends the pass.
      if (fsize < getMinVisibleFontSize())
          node.setTagData(null);
      else
      {
  	    VisuFont tf = node.getFont();
      	VisuRGBA tc = node.getColor();
        text = node.getTagData();  
  	    // The text is rebuilt only when there is none yet or its font height differs from fsize,
  	    // so search passes that keep a size reuse the texts. The requested size is divided by the
  	    // resolution factor because the height comparison is made in scaled units.
  	    if (text == null || text.getFont().getHeight(getFontResolutionFactor()) != fsize)
  	    {
            tf = new VisuFont(tf.getName(), new VisuDouble(fsize / getFontResolutionFactor()),  tf.getStyle(), tc);
            node.setFont(tf);
            text = TextUtilities.getFormattedText(node.getMember().getValue(dl0, dl1),
        	    		tf, 0, maxSize, 0, 4, TextUtilities.HighlightMode.NO_STYLE_NOR_SIZE, getGraphicInstance());
            node.setTagData(text);
        }

        if (text == null)
        {
          if (stopIfFail)
            return -1;
          break;
        }
 
        tl = text.iterator().next().getTextLayout();
        bounds = tl.getBounds();
  
        // compute if item fits on the canvas
        if (bounds.getWidth() > availableWidth_ || totalHeight + bounds.getHeight() > availableHeight_)
        {
        	// Hiding the element that overflowed keeps it from being placed later; elements before
        	// it keep their texts.
        	node.setTagData(null);
            if (stopIfFail)
              return -1;
             break;
        }
          
        if (bounds.getHeight() < minTextHeight)
            minTextHeight = bounds.getHeight();
        // The same row step is used by layout when placing texts, so the placement matches this
        // fit check.
        totalHeight += bounds.getHeight() + (isTagMarginFixed() ? getTagMargin() : Math.max(tl.getLeading(), 2f));
        visible.incrementAndGet();
      }
    }

    if (!stopIfFail)
    {
    	// Hide all remaining elements that were not reached
    	while (itr.hasNext())
    		itr.next().setTagData(null);
    }
    // Example: 300 available, 250 used and a smallest text height of 20 give 2.5, that is, room
    // for two more of the smallest rows. If no text was visible, the division by Double.MAX_VALUE
    // gives about 0.
    return (availableHeight_  - totalHeight) / minTextHeight;
  }

  /**
   * Layout such that the elements are displayed one below the other in a single column, in the order given by
   * the comparator, with font sizes derived from their weights and adjusted so that as many elements as possible fit.
   * Each element is aligned left, centered or aligned right according to the column alignment.
   * @see TagCloudLayout#layout(VisuGraphicMap, boolean)
   */
  public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
  {
  	super.layout(graphicMap, retrieveInvisible);

    List<TagCloudElement> cloud = getCloudElements();
    int count = cloud.size();

    if (count == 0)
      return;

    Comparator<TagCloudElement> comparator = getComparator();

    if (comparator != null)
      Collections.sort(cloud, comparator);

    if (count > MAX_COUNT)
    {
      // The subList is a view, so later changes to the elements act on the sorted list.
      cloud = cloud.subList(0, MAX_COUNT);
      count = MAX_COUNT;
    }

    double min = getMinCalcWeight();
    double max = getMaxCalcWeight();

    // A zero minimum weight is shifted by 1, with the maximum and the weights shifted too, so the
    // ratio max/min can be computed.
    weightShift_ = 0.0;
    // Example: weights 0 to 5 become 1 to 6 through weightShift_, which buildTexts adds to each
    // weight.
    if (min == 0)
    {
      min = 1;
      max += 1;
      weightShift_ = 1.0;
    }

    // Avoid a division by zero in the scaling
    if (max == min)
      max = min + 1;

    int maxFontSize = getMaxFontSize();
    int minFontSize = getMinFontSize();

    // The first search step is half the largest font, for example 20 for 40.
    int fontDelta = maxFontSize >> 1;
    
    double offset = 0.;
    double scale = 0.;

    int count0 = 0;
    // a00 and b00 are the current largest and smallest font sizes; a10, b10 and delta0 hold the
    // previous pass, and a20, b20 and delta1 the pass before that.
    int a00 = maxFontSize;
    int a10 = a00, a20 = a00;
    int b00 = minFontSize;
    int b10 = b00, b20 = b00;
    int delta0 = fontDelta;
    int delta1 = fontDelta;
    
    if (count > 1)
    {
      // The font size is scale*weight+offset, with weight min giving b00 and weight max giving
      // a00. Example: a00=20, b00=12, min=1, max=3 give offset 8 and scale 4, so weight 1 gives 12
      // and weight 3 gives 20.
      offset = (a00 - b00 * (max / min)) / (1 - (max / min));
      scale = (b00 - offset) / min;
    }
    else
    {
      // A lone element gets the largest font.
      scale = a00 / (min >= 0 ? min : -min);
    }

    x_ = getX() + getMargin();
    y_ = getY() + getMargin();
    availableWidth_ = getWidth() - getMargin() * 2;
    availableHeight_ = getHeight() - getMargin() * 2;

    // Starting above 1 makes the search loop run at least once.
    double result = 2;
    boolean minfixed = isMinFontRatioFixed();
    boolean maxfixed = isMaxFontRatioFixed();

    if ((!minfixed || !maxfixed) && Double.isNaN(offset) == false && Double.isInfinite(offset) == false &&
    	Double.isNaN(scale) == false && Double.isInfinite(offset) == false)
    {        
    	// Direction of the last change:
    	// 1 after decreasing the fonts, 2 after increasing them
    	int flg = 0;
	
		int a0c = getMaxFontFloor();
		int a1c = getMaxFontCeil();
		int b0c = getMinFontFloor();
		int b1c = getMinFontCeil();
		
	    AtomicInteger vis = new AtomicInteger();
	    
	    // Saved values
	    double sOffset = offset, sScale = scale;  
	    int sVisibleCount = 0;	    
	    
	    while (a00 >1 && (result < 0 || result > 1))
	    {
	        // When the largest font is free to change, a failing text ends the pass with -1;
	        // otherwise full passes run and only the smallest font rises.
	        result = buildTexts(cloud, scale, offset, !isMaxFontRatioFixed(), vis);
	        // The pass showing the most tags is kept, and on a tie the later pass replaces it.
	        if (vis.get() >= sVisibleCount)
	        {
	        	sVisibleCount = vis.get();
			    sOffset = offset;
		        sScale = scale;
	        }
			if (result < 0)
			{	
				// A failure shrinks the largest font by the step, but not below its floor; the
				// smallest font is then kept below the largest.
				if (maxfixed == false)
			        a00 = Math.max(a00 - fontDelta, a0c);			    				
				if (minfixed == false)
				{
					if (b00 >= a00) 
						b00 = Math.max(a00 >> 1, b0c);
					else if (b00 > 2 && fontDelta == 1)
						b00 = Math.max(b00 - 1, b0c);													
				}
				else if (b00 > a00 && maxfixed == false)				
					a00 = b00;

				// The step is halved each time the direction reverses, narrowing in on a size as a
				// binary search does.
				if (flg == 2)
					fontDelta = (fontDelta > 1) ? (fontDelta >> 1) : 1;
				flg = 1;
				
				if (fontDelta >= a00)
				    fontDelta = a00 >> 1;
	        }
	        else if (result > 1)
	        {                
				if (maxfixed == false)
				{
			        // More than one free smallest row grows the largest font, up to its ceiling.
			        a00 = Math.min(a00 + fontDelta, a1c);
					if (flg == 1)
						fontDelta = (fontDelta > 1) ? (fontDelta >> 1) : 1;
				}
				else if (b00 < a00)
					b00 = Math.min(b00 + 1, b1c);
				flg = 2;										
	        }

	        if (count > 1)
	        {
	            offset = (a00 - b00 * (max / min)) / (1 - (max / min));
	            scale = (b00 - offset) / min;
	        }
	        else
	        {
	            offset = 0;
	            scale = a00 / (min >= 0 ? min : -min);
	        }

        
        	// If the sizes and step match those from two passes earlier, the search is oscillating
        	// and stops.
        	if (a00 == a20 && b00 == b20 && fontDelta == delta1)
	        	break;
	        
	        a20 = a10;
	        b20 = b10;
	        delta1 = delta0;
        
	        a10 = a00;
	        b10 = b00;
	    	
	    	delta0 = fontDelta;
	    }
	    
	    // The best pass found is restored, not the last one.
	    offset = sOffset;
	    scale = sScale;	    	    
    }

    // Fallback: with no offset, the heaviest weight maps to the largest font.
    if( Double.isNaN(offset) || Double.isInfinite(offset) || Double.isNaN(scale) || Double.isInfinite(offset) )
    {
      offset = 0;
      scale = getMaxFontSize()/max;
    }

    // The final pass hides, rather than stops at, what does not fit, so every element ends with
    // either a text that fits or none.
    buildTexts(cloud, scale, offset, false, new AtomicInteger());

    Iterator<TagCloudElement> itr = cloud.iterator();
    TagCloudElement tce;
    FormattedText text;
    TextLayout tl;
    Rectangle2D r2d;
    Rectangle outer_rect;
    Rectangle inner_rect;
    
    double curY = y_;
    IRegion rootR = ((TagCloud) getChart()).getRootSettings().getRegion("root/plotarea");
    
    while (itr.hasNext())
    {
      tce = itr.next();
      text = tce.getTagData();

      if (text != null)
      {
        // The bounds of the first line's TextLayout are measured from its baseline; their size
        // gives the inner rectangle.
        tl = text.iterator().next().getTextLayout();
        r2d = tl.getBounds();
        inner_rect = new Rectangle(x_, curY, r2d.getWidth(), r2d.getHeight());
        
        // Example: 200 available and a text 80 wide give a shift of 60 when centered and 120 when
        // right-aligned.
        switch (align_)
        {
          case CENTER: inner_rect.x_ += (availableWidth_ - inner_rect.w_)/2; break;
          case RIGHT: inner_rect.x_ += availableWidth_ - inner_rect.w_; break;
          default: break;
        }
        
        // Outer rectangle covers the whole formatted text around the text bounds
        outer_rect = new Rectangle(inner_rect.x_ - r2d.getX(), inner_rect.y_ - (tl.getAscent()+r2d.getY()), text.getWidth(), text.getHeight());
        curY += r2d.getHeight() + (isTagMarginFixed() ? getTagMargin() : Math.max(tl.getLeading(), 2f));
        if (graphicMap != null)
        {
	        // setRegion comes before setZones: setRegion places the region from the old inner zone
	        // or position, and setZones then sets it to the new inner rectangle.
	        tce.setRegion(createRegion(tce, rootR));
	        graphicMap.addRegion(tce.getRegion());
        }
        tce.setZones(outer_rect, inner_rect);
      }
      else
      {
        // A hidden element gets an empty-coordinate region only when invisible elements are
        // requested; the warning is sent either way.
        if (retrieveInvisible && graphicMap != null)
        {
	        tce.setRegion(createRegion(tce, rootR));
	        tce.getRegion().setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
	        graphicMap.addRegion(tce.getRegion());
        }
        warningEvent("VPC_MSG_TEXT_NO_DISPLAYED", tce.getRegion(), tce.getDataContext());
      }
    }
    
    
    // Regions of elements that are not displayed are registered with empty coordinates
    while (itr.hasNext())
    {
        tce = itr.next();
        if (retrieveInvisible && graphicMap != null)
        {
		    tce.setRegion(createRegion(tce, rootR));
		    tce.getRegion().setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
		    graphicMap.addRegion(tce.getRegion());
        }
    	warningEvent("VPC_MSG_TEXT_NO_DISPLAYED", tce.getRegion(), tce.getDataContext());
    }
  }
  
  /**
   * These fields are set by layout on each call and read by buildTexts.
   */
  private double availableWidth_, availableHeight_, x_, y_; 
  private double weightShift_;
  
  /**
   * Holds LEFT, CENTER or RIGHT, fixed at construction.
   */
  private final int align_;
  private static final int LEFT = 0;
  private static final int CENTER = 1;
  private static final int RIGHT = 2;
}
