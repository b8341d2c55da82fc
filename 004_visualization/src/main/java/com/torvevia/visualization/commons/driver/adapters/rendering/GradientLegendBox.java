/*
 * Lays out and draws a legend whose gradient keys form one continuous colour bar, while ordinary
 * keys go through the LegendBox base layout and rendering. layout first sizes the ordinary keys in
 * a share of the space and shrinks the caller's Size by what they took. It then formats the
 * gradient labels through layoutKeys and sets the box size, or a zero size when the bar and title
 * do not fit. getRenderMap sets the shared cursor fields that getKeysMap reads while it draws
 * rectangles and labels or, given a map, records hit regions. layout must run first, because
 * rendering reads the formatted labels and the gradient count that layout stores.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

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
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.legend.LegendItem;

import java.util.Iterator;

public class GradientLegendBox  extends LegendBox
{
	public GradientLegendBox(ChartAdapter chart, VisuFont font, VisuColor bgClr, VisuColor edgeColor, int wordWrapMode, int orientation, int align, int padding, int borderWidth)
	{
	  super(chart, font, bgClr, edgeColor, wordWrapMode, orientation, align, padding, borderWidth);
  }
	
	// composing the layout
  @Override
  public void layout(final Size availableSize, boolean check)
  {
    // Counts the keys that are not gradient keys; only these go through the base layout, while the
    // gradient keys share one bar.
    int nlk = 0;
		for (LegendItem key : getKeys())
    {
      if (!(key instanceof GradientLegendItemEncoder))
      {
        nlk++;
      }
    }
    
    if (isHorizontal())
    {
      layoutH( nlk, availableSize, check);
    }
    else
    {
      layoutV( nlk, availableSize, check);
    }
  }
  
  // lay out the label of one gradient key
  private void layoutKey(final GradientLegendItemEncoder key, final String text)
  {
    // Formatted with zero width and zero bounds; a null or zero-width result leaves the key
    // without a formatted label, which getRenderMap and the map walk then treat as size zero.
    FormattedText ft = TextUtilities.getFormattedText(text, getFont(), 0, Size.ZERO_SIZE, getMode() , getOrientation(), getChart().getGraphicInstance());

    if (ft != null && ft.getWidth() > 0)
    {
      setMaxWidth(Math.max(ft.getWidth(), getMaxWidth()));
      setMaxHeight(Math.max(ft.getHeight(), getMaxHeight()));

      // store the formatted label
      key.setFormattedText(ft);
    }
    
   	// Counted even when the label is empty, so lastG is the number of gradient keys, not the
   	// number of formatted labels.
   	setLastG(getLastG() + 1);
  }
                                    
  private void layoutLastKey()
  {  
    // Formats the end label of the extra item made for a single gradient key and widens the
    // running maximum like layoutKey, without counting it in lastG.
    FormattedText ft = TextUtilities.getFormattedText(lastGLI_.getEndLabel(), getFont(), 0, Size.ZERO_SIZE, getMode() , getOrientation(), getChart().getGraphicInstance());

    if (ft != null && ft.getWidth() > 0)
    {
      setMaxWidth(Math.max(ft.getWidth(), getMaxWidth()));
      setMaxHeight(Math.max(ft.getHeight(), getMaxHeight()));

      // store the formatted label
      lastGLI_.setFormattedText(ft);
    }
  }
  
  private void layoutKeys()
  {
  	// Reset so that lastG ends equal to the gradient keys met in this pass; repeated layouts would
  	// otherwise keep counting up.
  	setLastG(0);
  	
		boolean first = true;
    GradientLegendItemEncoder key=null;
    LegendItem lKey=null;
    
  	for (Iterator<LegendItem> itr = getKeys().iterator(); itr.hasNext();)
    {
      lKey = itr.next();
      if (lKey instanceof GradientLegendItemEncoder)
      {
      	key = (GradientLegendItemEncoder) lKey;
        // The first gradient key shows its start label and each later one its end label; e.g. keys
        // 0–50 and 50–100 give labels 0 and 100, the two ends of the bar.
        layoutKey( key, first ? key.getLabel() : key.getEndLabel());
        first = false;
      }
    }
  	
    // With a single gradient key, an extra item is laid out for its end label.
  	if (getLastG()==1 && key!= null)
  	{
  	  // Copy of the key with the same texts, context and colour; only its end label is formatted,
  	  // to be drawn at the far end of the bar.
  	  lastGLI_ = new GradientLegendItemEncoder(key.getLabel(), key.getEndLabel(), key.getDataContext(), key.getColor());
  	  layoutLastKey();
  	}
  }
	
	
	private void layoutH( int nlk, final Size availableSize, boolean computeBounds)
	{
    if (nlk > 0)
    {
      // Ordinary keys get a width share in proportion to their count: 4 keys with 1 ordinary and
      // 800 available give ww = 1 * 800 / 4 = 200.
      double ww = nlk * availableSize.getWidth() / (double)getKeys().size();
      Size nbounds = new Size(ww, availableSize.getHeight());  
      super.layoutH( nbounds, nlk, computeBounds);
      // Mutates the caller's Size, so the gradient part and any later user see only the width left
      // after the ordinary keys.
      availableSize.setWidth(availableSize.getWidth() - getTotalWidth());
      // With room in height, the ordinary keys' maximum height stays as a floor for the label row;
      // the maximum width is always reset because the bar width is derived separately.
      if (availableSize.getHeight() == 0.0)
      {
        setMaxHeight(-Double.MAX_VALUE);
      }
      setMaxWidth(-Double.MAX_VALUE);
    }
    else
    {
      setMaxWidth(-Double.MAX_VALUE);
      setMaxHeight(-Double.MAX_VALUE);
    }

		int marg2 = 2 * getMargin();
		Size insets = new Size(availableSize.getWidth() - marg2, availableSize.getHeight() - marg2);
    
    layoutKeys();

		double w = insets.getWidth();
		double h = getSpaceHeight()+6 + getMaxHeight();

    // Bar width is a fifth of the inner width clamped to 100..200, plus the widest label: inner
    // width 800 gives 160, 300 gives 100, 1500 gives 200.
    w = Math.min(Math.max(100., w / 5.), 200) + getMaxWidth();
    
    int titleH = 0;
    TextBox titleBox = getTitleBox();
    if (titleBox != null)
    {
      titleBox.layout(new Size(w, 0));
      titleH = (int)titleBox.getHeight() + 6;
    }
    // When the bar or the title does not fit, the box collapses to zero size and drops its title
    // instead of overflowing.
    if (w > insets.getWidth() || (h + titleH) > insets.getHeight())
    {
      setSize(Size.ZERO_SIZE);
      setTitleBox(null);
    }
    else
    {
      // Ordinary keys sit beside the bar, so their total width adds to the box width.
      setSize(new Size(w + marg2 + getTotalWidth(), h + titleH + marg2));
    }
	}

	private void layoutV( int nlk, final Size availableSize, boolean computeBounds)
	{
    if (nlk > 0)
    {
      // Each gradient key weighs twice an ordinary key in the height split, less a 4-pixel gap: 3
      // keys with 1 ordinary and 500 high give 1 * 500 / (2*2 + 1) - 4 = 96.
      double hh = nlk * availableSize.getHeight() / (double)(2 * (getKeys().size() - nlk) + nlk) - 4;
      Size nbounds = new Size(availableSize.getWidth(), hh);  
      super.layoutV(nbounds, nlk, computeBounds);
      availableSize.setHeight(availableSize.getHeight() - getTotalHeight() - 4);
      if (availableSize.getWidth() == 0)
      {
        setMaxWidth(-Double.MAX_VALUE);
      }
      else
      {
        // Lowering the ordinary maximum by the swatch width and gap makes the w computed below at
        // least as wide as the ordinary keys' widest item.
        setMaxWidth(getMaxWidth() - (getSpaceWidth() + 4));
      }
      setMaxHeight(-Double.MAX_VALUE);
    }
    else
    {
      setMaxWidth(-Double.MAX_VALUE);
      setMaxHeight(-Double.MAX_VALUE);
    }

		int marg2 = 2 * getMargin();
		Size insets = new Size(availableSize.getWidth() - marg2, availableSize.getHeight() - marg2);
    
    layoutKeys();

		double w = getSpaceWidth() + 4 + getMaxWidth();
		double h = insets.getHeight();

		// Bar height is a fifth of the inner height clamped to 80..200, plus the tallest label:
		// inner height 600 gives 120.
		h = Math.min(Math.max(80., h / 5.), 200) + getMaxHeight();
		
    int titleH = 0;
    TextBox titleBox = getTitleBox();
    if (titleBox != null)
    {
      titleBox.layout(new Size(w, 0));
      titleH = (int)titleBox.getHeight() + 6;
    }

    if (w > insets.getWidth() || (h + titleH) > insets.getHeight())
    {
      setSize(Size.ZERO_SIZE);
      setTitleBox(null);
    }
    else
    {
      // Ordinary keys are stacked with the bar, so their total height adds to the box height.
      setSize(new Size(w + marg2, h + titleH +  marg2 + getTotalHeight()));
    }
	}

  /**
   * Walks the keys once, and for each gradient key draws its colour rectangle at the cursor or
   * records it as a region, handles its label, then moves the cursor. The counter i counts every
   * key, gradient or not, and is compared with last_ to pick the final label.
   */
  private void getKeysMap( IDrawArea da, VisuGraphicMap map, final Size size, double incX, double incY)
  {  
  	int i=0;
  	index_=0;
  	regionDef_ = null;
    if (map != null)
    {
    	if (getLegendRegionDef() == null)
    	{
         // Looked up once and cached on the box; every region created below reuses it with a
         // running index.
         setLegendRegionDef(getChart().getRootSettings().getRegionDef().getRegion("root/legend/legendItem"));
    	}
       regionDef_ = getLegendRegionDef();
    } 
    
    // the step between keys is one unit smaller than the given increment
    double incrementX=(incX==0)?0:(incX-1);
    double incrementY=(incY==0)?0:(incY-1);
    
  	if(da!=null)
  	{
  	  da.startGroup("GRADIENT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
  	}
  	GradientLegendItemEncoder key;
    LegendItem lKey;
    for (Iterator<LegendItem> itr = getKeys().iterator(); itr.hasNext();)
    {
    	lKey = itr.next();
      
      if (lKey instanceof GradientLegendItemEncoder)
      {
        key = (GradientLegendItemEncoder)lKey;
        
        VisuColor code=key.getColor();
        DataContext dc=key.getDataContext();
        
        
        if (da != null)
        {
        	da.startGroup("ZONE", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

            da.setCurrentDataContext(null, dc);

            // draw the rectangle.

            da.rect( dx_, dy_, dx_ + sw_, dy_ + sh_,
                       VisuColor.MARKER, code, 0, 15, 1, 5);
          }
  
          if (map != null)
          {
            IRegion region = getRoot().dynamicRegion(regionDef_, index_++);
            RegionCoordinates coords = new RegionCoordinates(RegionShape.RECTANGLE, new double[] {dx_,  dy_, dx_ + sw_, dy_ + sh_});
            region.setRegionCoordinates(coords);
            region.setDataContext(dc);
            map.addRegion(region);
          }

          if (map == null)
          {
          	// Only the bar's two ends are labelled: the first key's label at the start, and the
          	// last key's label one full increment further, at the end of its rectangle.
          	if(i==0)
          	{
              da.drawText(key.getFormattedText(), labelDx_, labelDy_,
                 alignment_);
          	   // With one gradient key the first and last coincide, so the end label comes from
          	   // the extra item built in layoutKeys.
          	   if ((i+1) == last_ && lastGLI_ != null)
          	   {
                  da.drawText(lastGLI_.getFormattedText(),
                             labelDx_ + incX,
                             labelDy_ + incY, alignment_);
          	   }
          	}
          	else
          	{
          		if((i+1)==last_)
          		{
                    da.drawText(key.getFormattedText(),
                            labelDx_ + incX,
                            labelDy_ + incY, alignment_);
          		}
          	}
          }
          else
          {
        	  double firstLabelW=0;
        	  double lastLabelW=0;
        	  double firstLabelH=0;
        	  double lastLabelH=0;
        	  // Vertical bars take the label width for the region and horizontal ones its height;
        	  // the other dimension stays zero.
        	  if(incY!=0 && key.getFormattedText()!=null)
        	  {
        		  firstLabelW=key.getFormattedText().getWidth();
        		  lastLabelW = key.getFormattedText().getWidth();
        	  }
        	  else
        		  if(incX!=0 && key.getFormattedText()!=null)
        		  {
        			  firstLabelH=key.getFormattedText().getHeight();
        			  lastLabelH=key.getFormattedText().getHeight();
        		  }

        	  double[] cc = null;
        	  
          	if(i==0)
          	{
          		cc = new double[] { labelDx_,
                        labelDy_,
                        labelDx_ + firstLabelW,
                        labelDy_ + firstLabelH };
          	}
          	else
          	{
          		if((i+1)==last_)
          		{
          			cc = new double[] { labelDx_ + incX,
                            labelDy_ + incY,
                            labelDx_ + incX + lastLabelW,
                            labelDy_ + incY + lastLabelH };
 
          		}
          	}
          	// Middle keys produce no label region.
          	if(cc!=null)
          	{
	              IRegion region = getRoot().dynamicRegion(regionDef_, index_++);
	              RegionCoordinates coords = new RegionCoordinates(RegionShape.RECTANGLE, cc);
	              region.setRegionCoordinates(coords);
	              region.setDataContext(dc);
	              map.addRegion(region);
          	}
          }

          if (da != null)
          {
            da.setCurrentDataContext(null, null);
            da.endGroup();
          }
          // Advances along the bar axis only; the zero increment leaves the other axis fixed.
          dx_ += incrementX;
          labelDx_ += incrementX;
          dy_ += incrementY;
          labelDy_ += incrementY;
       }
       i++;
    } // end for
    if(da != null)
    	da.endGroup();
  }
  
  /**
   * Builds a two-colour gradient oriented along the box at the time of the call, and registers the
   * item both in the box's key list and in the legend.
   */
  public void addGradientKey(String tstart, VisuRGBA cstart, String tend, VisuRGBA cend, DataContext context)
  {
    VisuGradient gradient = new VisuGradient(cstart, cend, isHorizontal() ? VisuGradientOrientationType.HORIZONTAL : VisuGradientOrientationType.VERTICAL);
    VisuColor newColor = new VisuColor(gradient);
    {
      LegendItem li = new GradientLegendItemEncoder(tstart, tend, context, newColor);
      
      // Add item to LegendBox
      getKeys().add(li);
      
      // Then add item to the Legend object
      getLegend().addLegendItem(li);
    }
  }
  
  // Overridden from LegendBox
  @Override
  public void getMap(VisuGraphicMap map, double x, double y)
  {
    // With no draw area, the shared walk only records regions.
    getRenderMap(null, map, x, y);
  }
  
  // Overridden from LegendBox
  @Override
  protected void getRenderMap(IDrawArea da, VisuGraphicMap map, double x,double y)
  {

  	// A key whose label came out empty holds no formatted label from layout; its label then
  	// counts as zero size.
  	FormattedText ft = ((LegendItemEncoder)getKeys().get(0)).getFormattedText();
  	// Half label sizes centre the end labels on the bar ends; they come from the keys at index 0
  	// and lastG - 1, which are the first and last gradient keys when gradient keys lead the key
  	// list.
  	firstLabelHeight_= ft != null ? ft.getHeight()/2 : 0;
  	firstLabelWidth_= ft != null ? ft.getWidth()/2 : 0;
  	FormattedText ft2 = ((LegendItemEncoder)getKeys().get(getLastG() - 1)).getFormattedText();
  	lastLabelHeight_= ft2 != null ? ft2.getHeight()/2 : 0;
  	lastLabelWidth_= ft2 != null ? ft2.getWidth()/2 : 0;

  	// The bar is inset by the larger half label on each side, so both centred end labels stay
  	// inside the box.
  	double w = Math.max(firstLabelWidth_,lastLabelWidth_);
  	double h = Math.max(firstLabelHeight_,lastLabelHeight_);	
  	
  	// Copy, so the title deduction below leaves the box's own size unchanged.
  	Size size=new Size(getSize().getWidth(), getSize().getHeight());
  	last_ = getLastG();
  	
  	dx_ = x + getMargin();
  	dy_ = y + getMargin();

  	// Render the title
  	{
  		TextBox titleBox = getTitleBox();
  		if (titleBox != null)
  		{
        if (da != null)
        {
          da.startGroup("TITLE", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
          da.setCurrentDataContext(null, null);
          titleBox.render(da, dx_, dy_, true , false);
          da.endGroup();
        }
        // Both the start point and the remaining height lose the title height plus its 6-pixel
        // gap; the latter changes only the local copy of the size.
        dy_ += titleBox.getHeight() + 6;
        size.setHeight(size.getHeight()-titleBox.getHeight()-6);
      }
    }
    
    if (isHorizontal())
    {
      dx_+=w;
      // Centres the first label under the bar's start, one space height plus 6 below the bar's
      // top.
      labelDx_ = dx_ - firstLabelWidth_;
    	labelDy_ = dy_ + getSpaceHeight() + 6;
    	// Inner width minus both insets and the ordinary keys, split over the gradient keys: width
    	// 400, margin 5, inset 20, ordinary width 100 and 2 keys give (400 - 10 - 40 - 100) / 2 =
    	// 125.
    	sw_=(size.getWidth() - 2 * getMargin()-w-w- getTotalWidth() ) / last_;
    	sh_=getSpaceHeight();
    	alignment_ = 10;
    	
      getKeysMap(da, map, size,sw_,0);

	    // render the remaining keys after the gradient
	    if (getLastG()<getKeysCount())
	    {     
    		// getKeysMap has moved dx_ to the bar's end, so the ordinary keys start after the bar
    		// plus a gap.
    		getRenderMap(da, map, dx_+ 4 + lastLabelWidth_/2, y, false);
	    }
    }
    else
    {
      dy_+=h;
    	labelDx_ = dx_ + getSpaceWidth() + 4;
    	// Labels sit right of the swatch, with the first one centred on the bar's top.
    	labelDy_ = dy_-firstLabelHeight_;
    	sw_=getSpaceWidth();
    	// Inner height minus both insets and the ordinary keys, split over the gradient keys,
    	// mirroring the horizontal width split.
    	sh_=(size.getHeight() - 2 * getMargin()-h-h- getTotalHeight() ) / last_;
    	alignment_ = 9;
    	
    	getKeysMap(da, map, size,0,sh_);
   	 
	  	if (getLastG()<getKeysCount())
	  	{      
	  		// getKeysMap has moved dy_ to the bar's end, so the ordinary keys follow below it with
	  		// a 4-pixel gap.
	  		getRenderMap(da, map, x, dy_+4, false);
	  	} 
    }
	}
  
  /**
   * Gradient key count for the current render, copied from lastG.
   */
  private int last_;
  /**
   * Running index of the regions created in one map walk.
   */
  private int index_;
  private RegionDef regionDef_;
  private double dx_; // used to store the x while the key rendering is in place
  private double labelDx_; // used to store the x while the formatted text rendering is in place
  private double dy_; // used to store the y while the key rendering is in place
  private double labelDy_; // used to store the y while the formatted text rendering is in place
  private double sw_; // the width to be used in the key layout
  private double sh_; // the height to be used in the key layout
  /**
   * Half the first label's width; the other three label fields below are halves as well.
   */
  private double firstLabelWidth_;
  private double lastLabelWidth_;
  private double firstLabelHeight_;
  private double lastLabelHeight_;
  private int alignment_;
  // extra item carrying the end label when there is a single gradient key
  private GradientLegendItemEncoder lastGLI_; 
}
