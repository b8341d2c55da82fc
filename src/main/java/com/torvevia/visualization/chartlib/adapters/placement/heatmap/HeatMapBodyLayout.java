package com.torvevia.visualization.chartlib.adapters.placement.heatmap;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.adapters.BaseMultiChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseSubChartElement;
import com.torvevia.visualization.chartlib.adapters.HeatMapChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayoutUtilities;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelAxisElement;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class HeatMapBodyLayout extends ChartlibChartElement
{
    /**
     * Min plot width
     */
    private static final int MIN_PLOT_WIDTH = 80;
    
    /**
     * Min plot height
     */
    private static final int MIN_PLOT_HEIGHT = 80;
    
    /**
     * Min margin
     */
    private static final int MIN_MARGIN = 2;

    /**
     * Sub-elements
     */
    private ArrayList<IChartElement> chartElements_ = new ArrayList<IChartElement>();
    
    /**
     * X-Axis
     */
    private LabelAxisElement xAxis_;
    
    /**
     * Y-Axis
     */
    private LabelAxisElement yAxis_;
    
    /**
     * Draw value?
     */
    private boolean drawValue_;
    
    /**
     * Constructs an instance of body layout element. 
     * 
     * @param oCA
     */
    public HeatMapBodyLayout(BaseMultiChartAdapter oCA)
    {
        // call super constructor
        super(oCA);

        // sanity check
        if ((oCA != null) && (oCA instanceof HeatMapChartAdapter))
        {
            // initialize x-axis (bottom)
            IRegion objRegionAxis = oCA.getGraphic().getRegion("root/xaxis");
            // Axes exist only when the graphic defines their regions; layout code later uses them
            // without a null check.
            if(objRegionAxis != null)
            	xAxis_ = new LabelAxisElement(oCA, 2);
            
            // initialize y-axis (left)
            objRegionAxis = oCA.getGraphic().getRegion("root/yaxis");
			if(objRegionAxis != null)
				yAxis_ = new LabelAxisElement(oCA, 8);
        }

        // will be used in case for instance that only y-axis is displayed
        drawValue_ = false;
    }
    
    /**
     * Retrieve a sub chart element.
     * 
     * @param iElementIndex
     *            the element index
     * 
     * @return the wanted sub chart element.
     */
    public ChartElement getChartElement(int iElementIndex)
    {
        return (ChartElement) chartElements_.get(iElementIndex);
    }

    /**
     * Retrieve the number of sub chart elements.
     * 
     * @return the number of sub chart elements.
     */
    public int getChartElementCount()
    {
        return chartElements_.size();
    }

    /**
     * Add a sub chart element.
     * 
     * @param chartElt
     *			the element to add.
     */
    public void addChartElement(IChartElement chartElt)
    {
        chartElements_.add(chartElt);
    }

    /**
     * Remove all sub charts
     */
    public void removeAllChartElements()
    {
        chartElements_.clear();
    }
    
    /**
     * Returns the x-axis element.
     *
     * @return  the x-axis element.
     */
    public AxisElement xAxis()
    {
        return xAxis_;
    }

    /**
     * Returns the y-axis element.
     *
     * @return  the y-axis element.
     */
    public AxisElement yAxis()
    {
    	return yAxis_;
    }

    /**
     * Layout
     *
     * @param   graphicMap		the graphics region to layout in its initial state
     * @param   retrieveInvisible	whether to retrieve the invisible data objects
     */
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // With no chart attached, layout does nothing and the previous sub elements are left in
        // place.
        if (getChart() == null)
            return;

        layoutLikeTheHeatMap(graphicMap, retrieveInvisible);
    }

    /**
     * Gets the body preferred size.
     * 
     * @return  the body preferred size.
     */
    public Size getPreferredSize()
    {
        return getSize();
    }
    
     /**
     * Render
     */
    public void render(IDrawArea da)
    {
        // render each element
        String sRegionId = "root/plotarea";

        // start PLOTAREA group
        da.startGroup("PLOTAREA", new Object[] {"regionId",sRegionId,  "x", Double.valueOf(getX()), "y", Double.valueOf(getY()), "w", Double.valueOf(getWidth()), "h", Double.valueOf(getHeight()), "i", Integer.valueOf(0)}, getProperties());
        
        // start PARTS group
        int iBoundedSubChartsCount = getChartElementCount();
        
        // With no sub elements, these stay infinite and PARTS is started with infinite or NaN
        // bounds.
        double dMinX = Double.POSITIVE_INFINITY;
        double dMinY = Double.POSITIVE_INFINITY;
        double dMaxX = Double.NEGATIVE_INFINITY;
        double dMaxY = Double.NEGATIVE_INFINITY;
        
        // compute bounds
        for(int dwC = 0; dwC < iBoundedSubChartsCount; dwC++)
        {
            ChartElement objBSCE = getChartElement(dwC);
            dMinX = Math.min(dMinX, objBSCE.getX());
            dMinY = Math.min(dMinY, objBSCE.getY());
            dMaxX = Math.max(dMaxX, objBSCE.getX() + objBSCE.getWidth());
            dMaxY = Math.max(dMaxY, objBSCE.getY() + objBSCE.getHeight());
        }
        da.startGroup("PARTS", dMinX, dMinY, (dMaxX - dMinX), (dMaxY - dMinY), null, 0);

        for(int dwC = 0; dwC < iBoundedSubChartsCount; dwC++)
        {
            // retrieve sub region
            ChartElement objBSCE = getChartElement(dwC);

            // start PART
            da.startGroup("PART", objBSCE.getX(), objBSCE.getY(), objBSCE.getWidth(), objBSCE.getHeight(), null, 0);

            // render part
            objBSCE.render(da);

            // end PART
            da.endGroup();
        }

        // end PARTS
        da.endGroup();

        // end PLOTAREA group
        da.endGroup();
        
        // axis: standard case for x-axis
        if (xAxis_ != null)
        {
            // render
            IRegion objAxisRegion = xAxis_.getAxisRegion();
            if(objAxisRegion != null)
            {
            	String sFullId = objAxisRegion.getId();
            	int iChar = sFullId.lastIndexOf('/');
            	// The group name is the last path segment in upper case, for example "root/xaxis"
            	// gives "XAXIS"; Locale.ENGLISH keeps this independent of the default locale.
            	String sId = sFullId.substring(iChar + 1).toUpperCase(Locale.ENGLISH);
            	da.startGroup(sId, new Object[] {"regionId", sFullId, "i", Integer.valueOf(0)}, null);
            }
            	
            xAxis_.render(da);
            
            if(objAxisRegion != null)
            	da.endGroup();
        }
        
        // axis: if we have border set up then we are in drawValue mode so no y-axis 
        if ((yAxis_ != null) && !drawValue_ && !getChart().isOverview())
        {
            // render
        	IRegion objAxisRegion = yAxis_.getAxisRegion();
        	if(objAxisRegion != null)
            {
             	String sFullId = objAxisRegion.getId();
            	int iChar = sFullId.lastIndexOf('/');
            	String sId = sFullId.substring(iChar + 1).toUpperCase(Locale.ENGLISH);
            	da.startGroup(sId, new Object[] {"regionId", sFullId, "i", Integer.valueOf(0)}, null);
            }
            yAxis_.render(da);
            if(objAxisRegion != null)
            	da.endGroup();
        }
    } 

    /**
    * Return the Root-General-Margin Property 
    * @return the margin, 0 if no margin property is set
    */
   private double getMargin()
   {
	   IRegion root = getBaseChartAdapter().getRootSettings();
	   IProperty objProperty = root.getProperty("General/margin");
	   if(objProperty != null)
	   {
		   int margin;
		   String mrgtype = ((VisuState)objProperty.getPropertyValue()).getId();
		   // "default" maps to 4, "none" to 0, and any other state to the custom integer value.
		   if (mrgtype.equals("none")) // No Margin
					margin = 0;
				else if (mrgtype.equals("default")) // Default Margin
					margin = 4;
				else // custom Margin
					margin = ((VisuInteger) root.getPropertyValue("General/margin/margin-value")).intValue();
			return margin;
	   }
	   return 0;
   }
    // Layouts the sub elements like the heat map
    private void layoutLikeTheHeatMap(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // must clear older sub elements
        removeAllChartElements();
        drawValue_ = false;
		// Small bodies get only the minimum margin. Otherwise the configured margin is used, but
		// never less than MIN_MARGIN.
		double dOuterMargin = ((getWidth()<MIN_PLOT_WIDTH) || (getHeight()<MIN_PLOT_HEIGHT)) ?
							  		 MIN_MARGIN : Math.max(MIN_MARGIN, getMargin());
        applyMargin(dOuterMargin);
        
        // retrieve data handler container
        DataHandlerContainer dhc = getBaseChartAdapter().getDataHandlerContainer();
		// retrieve x Dimension labels handler 
		FeedDimensionsHandler dlh0 = dhc.getMultiplierFeedDimensionsHandler(0);
		// retrieve y Dimension labels handler
		FeedDimensionsHandler dlh1 = dhc.getMultiplierFeedDimensionsHandler(1);
		
		
		// With no second multiplier feed, a flowing grid is built from the first feed only;
		// otherwise a two-dimensional matrix is built.
		if(dlh1==null)
		{
			layoutSingleAxis(graphicMap, dhc, dlh0, retrieveInvisible);
		}
		else
		{
			layoutDualAxis(graphicMap, dhc, dlh0, dlh1, retrieveInvisible);
		}
		// Runs after the sub elements are created, once the cell layout is complete.
		set2dfilter();
    }

	private void fillInArrayListWithFilteredLeafMembers(IDimensionLabelsIterator itr,
			ArrayList<IMember[]> memberList,
			int axisIndex
			) {
		IMember[] m = null;
		// Every leaf is kept; axisIndex is accepted but not used for filtering.
		while(itr.hasLeaves()) {
			m = itr.nextLeaf();
			memberList.add(m);
		}
	}
	
	// Return DataContext
	private DataContext getDC(FeedDimensionsHandler fdh){
		// Counts data containers across all feeds so that the label context array can be sized
		// before it is filled in the same order.
		int dlCount=0;
		// Get Count of all DimensionLabelsContext
		for(int i=0; i<fdh.getFeeds().length;i++){
			for(int j=0; j<fdh.getFeeds()[i].getDataContainers().length;j++){
				dlCount++;
			}
		}
		// Create all DimensionLabelsContext
		DimensionLabelsContext[] dlc = new DimensionLabelsContext[dlCount];
		
		int idx=0;
		for(int i=0; i<fdh.getFeeds().length;i++){
			for(int j=0; j<fdh.getFeeds()[i].getDataContainers().length;j++){
				dlc[idx] = new DimensionLabelsContext((DimensionLabels)fdh.getFeeds()[i].getDataContainers()[j]);
				idx++;
			}
		}
		return new DataContext(new MeasureValuesContext[0],dlc);
	}
	
   private void axisSetup(LabelAxisElement axis,FeedDimensionsHandler fDH,String regionId, LabelsTree labels){
	   	// An axis is hidden only when its region's layout policy is NEVER; its title is handled
	   	// the same way.
	   	axis.setVisible(!getChart().getGraphic().getRegionLayoutPolicy(regionId).equals(IRegion.LAYOUT_POLICY_NEVER));
	   	IRegion axisRegion = getChart().getGraphic().getRegion(regionId);
	   	axis.settingsSetUp(axisRegion,regionId+"/"+"label");
	   	axis.setLabels(labels);
	   	String regionTitle = regionId +"/"+ "title";
	   	axis.setTitleVisible(!getChart().getGraphic().getRegionLayoutPolicy(regionTitle).equals(IRegion.LAYOUT_POLICY_NEVER));
	   	if(axis.isTitleVisible())
	   	{
	   		axis.setDSM(getChart().getGraphicInstance().getStyleManager(fDH.getDataContainer()));
	   		axis.titleSetUp(getChart().getGraphic().getRegion(regionTitle),fDH.getTitle(),getDC(fDH));
	   	}	   	
   }
   
   private void layoutSingleAxis(VisuGraphicMap graphicMap, DataHandlerContainer dhc, FeedDimensionsHandler dlh0, boolean retrieveInvisible)
   {
	// cast to chart container
        BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter)  getChart();

        double yoffset = 0d;
        double x = getX(); double y = getY();
        if(!chartContainer.isOverview()) // This is a tricky situation: if yes, x-axis must be removed (with title) 
        {
			double width = getWidth();
		    double height = getHeight();

            axisSetup(xAxis_,dlh0,"root/xaxis",chartContainer.getLabelsTree(0));
            xAxis_.setAxisBaseLineVisible(false);
		    xAxis_.setPositionAndSize(new Rectangle(x, y, width, height));
		    
		    
		    // Title size is measured against the full width only when the axis is visible.
		    Size titleSize = xAxis_.getPreferredTitleSizeH(xAxis_.isVisible() ? getWidth() : 0);
            // Twice the title height is reserved, so the title sits centred in the reserved band.
            double titleHeight = 2d*titleSize.getHeight();
            // remove axis if there isn't enough room
            if(3d*titleHeight > height)
            {
            	xAxis_.setVisible(false);

            	// if all text are suppressed then there is no room and we can't display axis            	
				titleHeight = 0;
                Resources[] res = getChart().getResourcesList();
                GraphicInstance gi =  getChart().getGraphicInstance();
                // adds it to warning manager so it appears on the graphic
                String msgId = "VPC_MSG_CATEGORY_AXIS_REMOVED";
                String msg= Resources.getResourceMsg(msgId,res);
				WarningEvent evt = new WarningEvent(gi, 2, msg,  null,msgId);
				evt.setRegion(getRegion());
				gi.getWarningManager().dispatchEvent(evt );
            }            
            double newyoffset = (height - titleHeight); // remaining height for the plot area
            // Constraint 1 means the axis is at the top, so the plot area is pushed down by the
            // reserved band; otherwise the band is taken from the bottom.
            if(xAxis_.getConstraint() == 1) // axis on top: shift the plot area down
            {
                xAxis_.setY(y+titleHeight);
                yoffset = titleHeight;
                xAxis_.setTitlePos(x+width/2d - titleSize.getWidth()/2d, y + titleHeight/4d);
                xAxis_.addTitleDC(graphicMap,getDC(dlh0),x,y+titleHeight/4d,new Size(width,titleHeight/2d));
            }
            else
            {
                xAxis_.setY(y+newyoffset);
                xAxis_.setTitlePos(x+width/2d - titleSize.getWidth()/2d, y + newyoffset + titleHeight/2d);
                xAxis_.addTitleDC(graphicMap,getDC(dlh0),x,y+newyoffset+titleHeight/2d,new Size(width,titleHeight/2d));
            }
            setHeight(newyoffset);
        }
        

        // yes you have to deal with
        drawValue_ = true;

        // set region
        IRegion rpa = chartContainer.getRootSettings().getRegion("root/plotarea");
		rpa.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[]{x, y + yoffset, x + getWidth(), y + yoffset + getHeight()}));
		
        String[] labels = dlh0.getLabels();
        // default position
        MultiChartBodyLayoutUtilities objMultiChartBodyLayoutUtilities =  new MultiChartBodyLayoutUtilities();
        // Chooses square-ish cells for the label count; getNoOfZoneH must be read after this call,
        // since it reports that computation's column count.
        Size size = objMultiChartBodyLayoutUtilities.computeMaxSquareSize(labels.length, getWidth(), getHeight());
        double dSubChartWidth = size.getWidth();
        double dSubChartHeight = size.getHeight();
        int iHorizontalSubChartCount = objMultiChartBodyLayoutUtilities.getNoOfZoneH();

        int iSubChartIndex = 0;

		// retrieve dimension labels
        ArrayList<IMember[]> memberList0 = new ArrayList<IMember[]>();
        fillInArrayListWithFilteredLeafMembers(dlh0.getIterator(), memberList0, dlh0.getAnalysisAxisIndex());
		// iterate through dimension labels

	    for(int iIndex0 = 0; iIndex0 < memberList0.size(); iIndex0++)
        {
            // retrieve member
            IMember[] m0 = memberList0.get(iIndex0);

            // Cells fill row by row: index 5 with 3 columns lands at column 2, row 1.
            Rectangle rect = new Rectangle(
            		x + (iSubChartIndex % iHorizontalSubChartCount)
            		*dSubChartWidth,
            		yoffset + y + (iSubChartIndex / iHorizontalSubChartCount)
       				* dSubChartHeight, dSubChartWidth,
       				dSubChartHeight);
            
            // Each cell is inset by the configured margin, which may be 0, unlike the outer
            // margin.
            rect.setMargin(getMargin());

            // create sub chart
            BaseSubChartElement objBaseSubChartElement = chartContainer.createSubChartElement(new IMember[][] {
                    m0}, new int[] {m0[0].getStartIndex()}, rect, iSubChartIndex);
      
            // add sub element
            addChartElement(objBaseSubChartElement);
            
            // add region
            if (graphicMap != null)
                graphicMap.addRegion(objBaseSubChartElement.getRegion());

            // layout
            objBaseSubChartElement.layout(graphicMap, retrieveInvisible);
            
            // next
            iSubChartIndex++;
        }
    }
   
   
   private void layoutDualAxis(VisuGraphicMap graphicMap, DataHandlerContainer dhc, FeedDimensionsHandler dlh0, FeedDimensionsHandler dlh1, boolean retrieveInvisible)
   {
	   // cast to chart container
       BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter)  getChart();
       
       
			// X and Y axis might be given smaller space
			double xoffset = 0d;
			double yoffset = 0d;
			double x = getX(); double y = getY();
			IRegion rootRegion = chartContainer.getRootSettings();
			
			if(!chartContainer.isOverview()){
				double width = getWidth();
				double height = getHeight();
				
				// Below the minimum plot size the axes are not set up, and the whole body is used
				// for cells.
				if((width<MIN_PLOT_WIDTH )||(height<MIN_PLOT_HEIGHT))
				{
					// Default Margin will be applied in parent
				} 
				else
				{
					axisSetup(xAxis_,dlh0,"root/xaxis",chartContainer.getLabelsTree(0));
					axisSetup(yAxis_,dlh1,"root/yaxis",chartContainer.getLabelsTree(1));
					
					// preferred width of the y axis
					double yoffsetSize = 0d;
					IRegion yAxisRegion = getChart().getGraphic().getRegion("root/yaxis");
					IRegion xAxisRegion = getChart().getGraphic().getRegion("root/xaxis");
					
					if(yAxis_.isVisible())
					{
					   yAxis_.setPositionAndSize(new Rectangle(x, y, width, height));
					   Size s = Layout.getLayoutSize(yAxisRegion, width, height);
					   if (s!=null && s.getWidth()>0) 
							yAxis_.setFixedWidth(s.getWidth());
					   yoffsetSize = yAxis_.getPreferredSize().getWidth();
					}
					else
					{
						// Keep constant size (set zero width) and change it only using layout result size.
						yAxis_.setPositionAndSize(new Rectangle(x, y, 0, height));
					}
					
					// constraints: 1 = top, 4 = right, 8 = left
					xAxis_.setPosition(yAxis_.getConstraint()==8 ? x + yoffsetSize : x, y);
					xAxis_.setSize(width - yoffsetSize, (xAxis_.isVisible() ? height : 0));
					Size s = Layout.getLayoutSize(xAxisRegion, width, height);
					if (s!=null && s.getHeight()>0) xAxis_.setFixedHeight(s.getHeight());
					
					//First layout x axis
					VisuGraphicMap gmx = (graphicMap == null) ? null : new VisuGraphicMap();
					// Dynamic regions are cleared before each axis layout so that a repeated
					// layout does not add duplicate label regions.
					rootRegion.getRegion("root/xaxis").removeAllDynamicRegions();
					xAxis_.layout(gmx);
					
					// Get height of X axis
					double xAxisHeight = xAxis_.getHeight();
					
					//Then layout y axis
					yAxis_.setPosition(yAxis_.getConstraint()==4 ? x + width - yoffsetSize :
					 				   x, 
					 				   xAxis_.getConstraint()==1 ? y + xAxisHeight : 
					 				   y);
					yAxis_.setSize((yAxis_.isVisible() ? width : 0), height - xAxisHeight);
					VisuGraphicMap gmy = (graphicMap == null) ? null : new VisuGraphicMap();
					rootRegion.getRegion("root/yaxis").removeAllDynamicRegions();
					yAxis_.layout(gmy);
					// Adjust position of X Axis if Y axis size changed
					double xoffsetSize = yAxis_.getWidth();
					// The x-axis is re-laid out when a left y-axis has grown past the offset first
					// reserved for it, or when a right y-axis leaves unused width. For example,
					// with width 500, a y-axis that becomes 60 wide and an x-axis still 420 wide,
					// 480 < 500 triggers it.
					if(	(yAxis_.getConstraint() == 8 
						&& yAxis_.getX()!=xAxis_.getX()) // Left Labels overtook the chart area ?
						||
					  ( (yAxis_.getConstraint() == 4)
					    && (xoffsetSize + xAxis_.getWidth())<width) //Hidden Right labels ?
						)
					{
						  // To avoid Y-Overflow
						  if(yAxis_.getConstraint() == 8)
							  xAxis_.setPosition(yAxis_.getX(), xAxis_.getY());
						  // Fixing the width and height makes the second x-axis layout keep the
						  // size left over by the y-axis rather than recomputing it.
						  xAxis_.setSize(width - xoffsetSize, xAxis_.getHeight());
						  xAxis_.setFixedWidth(width - xoffsetSize);
						  xAxis_.setFixedHeight(xAxis_.getHeight());
						  
						  // re-layout on X axis
						  gmx = (gmx==null) ? null : new VisuGraphicMap();
						  rootRegion.getRegion("root/xaxis").removeAllDynamicRegions();
						  xAxis_.layout(gmx);
						  
						  // To avoid X-Overflow : Place yAxis near the new-X-Axis width - Change the position
						  if( yAxis_.getConstraint() == 4)
						  {
							  // A right y-axis is moved to sit directly after the re-laid-out
							  // x-axis, and its size is pinned so that layout cannot widen it
							  // again.
							  yAxis_.setPosition(xAxis_.getX() + xAxis_.getWidth(), y);
							  yAxis_.setFixedWidth(xoffsetSize);//To avoid Extra Width
							  yAxis_.setFixedHeight(yAxis_.getHeight());
							  // re-layout of Right Y axis
							  gmy = (gmy==null) ? null : new VisuGraphicMap();
							  rootRegion.getRegion("root/yaxis").removeAllDynamicRegions();
							  yAxis_.layout(gmy);
						  }
					}//End-if

					if(graphicMap != null)
					{
						// add all regions to the given graphicMap.
						addAllRegions(gmx,graphicMap);
						addAllRegions(gmy,graphicMap);	
					}
					// Adjust size
					double newwidth = width - xoffsetSize;// what remains from width is for y axis
					// the plot area is shifted right by a left y axis and down by a top x axis
					if(yAxis_.getConstraint() == 8)
						xoffset = xoffsetSize;
					if(xAxis_.getConstraint() == 1)
						yoffset = xAxisHeight;
					
					double newheight = height - xAxisHeight;// what remains from height is for x axis
					setSize(newwidth, newheight);
					
					//Set new layout size
					Layout.setLayoutSize(yAxisRegion, width, height, yAxis_.getWidth(), yAxis_.getHeight());
					Layout.setLayoutSize(xAxisRegion, width, height, xAxis_.getWidth(), xAxis_.getHeight());
				}
				// end of alternative situation
			}
           // retrieve dimension labels
           ArrayList<IMember[]> memberList0 = new ArrayList<IMember[]>();
           fillInArrayListWithFilteredLeafMembers(dlh0.getIterator(), memberList0, dlh0.getAnalysisAxisIndex());
           ArrayList<IMember[]> memberList1 = new ArrayList<IMember[]>();
           fillInArrayListWithFilteredLeafMembers(dlh1.getIterator(), memberList1, dlh1.getAnalysisAxisIndex());
           // set region
           IRegion rpa = chartContainer.getRootSettings().getRegion("root/plotarea");
           double plotAreaX = x+xoffset;
           double plotAreaY = y+yoffset;
		   rpa.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[]{plotAreaX, plotAreaY, plotAreaX + getWidth(), plotAreaY + getHeight()}));
		   
		   // 1- The size
           double height = getHeight();
           // Zones divide the plot evenly, so an empty leaf list on either axis gives a division
           // by zero and an infinite or NaN zone size; in that case the loops below create no
           // cells.
           double zonewidth = getWidth()/memberList0.size();
           double zoneheight = height/memberList1.size();
           
           // 2- The position in the grid
	       int iSubChartIndex = 0;
           for(int iIndex1 = 0; iIndex1 < memberList1.size(); iIndex1++)
           {
               // retrieve member
               IMember[] m1 = memberList1.get(iIndex1);

               for(int iIndex0 = 0; iIndex0 < memberList0.size(); iIndex0++)
               {
                   // retrieve member
                   IMember[] m0 = memberList0.get(iIndex0);
                   
                   // Rows are placed bottom-up: iIndex1 = 0 sits at the bottom. For example, with
                   // height 300, yoffset 0 and 3 rows of 100, row 0 starts at y+200 and row 2 at
                   // y.
                   Rectangle rect = new Rectangle(plotAreaX + iIndex0 * zonewidth,
                           y + height + yoffset - ((iIndex1) + 1) * zoneheight,
					  									   zonewidth, zoneheight);

                   // create sub chart
                   BaseSubChartElement objBaseSubChartElement = chartContainer.createSubChartElement(new IMember[][] {
                           m0, m1}, new int[] {m0[0].getStartIndex(), m1[0].getStartIndex()}, rect, iSubChartIndex);
                 
                   // add sub element
                   addChartElement(objBaseSubChartElement);

                   // add region
                if (graphicMap != null)
                       graphicMap.addRegion(objBaseSubChartElement.getRegion());

                   // layout
                   objBaseSubChartElement.layout(graphicMap, retrieveInvisible);
                   
                   // next
                   iSubChartIndex++;
               }
           }

		   //Reset the plotarea position ( this helps compute tooltips and tips positions )
		   setX(plotAreaX);
           setY(plotAreaY);
   }
   
   private void addAllRegions(VisuGraphicMap from, VisuGraphicMap to) {
	   if(from!=null) {
		   Iterator<IRegion> iterator = from.iterator();
		   while(iterator.hasNext()) to.addRegion(iterator.next());
	   }
   }

  /**
   * Returns the root region descriptor.
   */
  public IRegion getRegion() {
	  return getChart().getGraphicInstance().getRegion("root");
  }
    
   
}
