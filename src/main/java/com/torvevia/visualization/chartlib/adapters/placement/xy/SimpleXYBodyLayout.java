/*
 * Lays out and paints the body of an XY chart within the bounds this element inherits. layout
 * subtracts margins to get an inner area and sets up the base chart's layers. It then takes a 3D
 * path for XYZ adapters, or a standard path that stacks the y-axis zones, lays out the x zone and
 * derives the plot rectangle from the positions the zones ended up with. Zones and their optional
 * preferred sizes come from the XYBodyLayout registry by axis index. After the zones, layout calls
 * the base chart's own layout. render adds the title's instance data to the draw area, then paints
 * the base chart and the x zone.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYZChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.HashMap;
import java.util.Map;

public class SimpleXYBodyLayout extends XYBodyLayout
{
	/** The default left margin.  */
    static final int DEFAULT_LEFT_MARGIN = 5;
    /** The default right margin. */
    static final int DEFAULT_RIGHT_MARGIN = 5;
    /** The default top  margin. */
    static final int DEFAULT_TOP_MARGIN = 5;
    /** The default bottom margin. */
    static final int DEFAULT_BOTTOM_MARGIN = 5;
    /** The minimum plot size. */
    static final int MINIMUM_INNER_WIDTH = 50;
    /** The minimum plot size. */
    static final int MINIMUM_INNER_HEIGHT = 70;
    
    /**
     * Fallback size for zone init: the 3D path and every y zone always get it, and the x zone gets
     * it when no usable preferred size is registered.
     */
    private final Size minInnerSize_ =  new Size(MINIMUM_INNER_WIDTH, MINIMUM_INNER_HEIGHT);
	      
    public SimpleXYBodyLayout(final AbstractXYChartAdapter xyChart)
    {
        super(xyChart);
    }
    
	@Override
	public Size getPreferredSize() {
		// This element reports no preferred size of its own, so callers receive null.
		return null;
	}

	@Override
	public void render(IDrawArea da)
    {
		AbstractXYChartAdapter chart = (AbstractXYChartAdapter) getChart();
		XYChart xyChart = chart.getBaseChart();
		
		// The instance-data property goes onto the draw area before the base chart paints
		// anything.
		writeDataProperties(da, chart);
		 
		xyChart.paint(da);
	    // The x zone is painted after the base chart, and is skipped when no x zone was
	    // registered.
	    if ( getXzoneElement() != null )
		    getXzoneElement().render( da );
	   
	}
	
	 /**
	  * Builds a map with "Type" and "Values" from the title data context. A measure gives the
	  * fixed type "[MND]" and the measure id. Failing that, dimension labels give their id and the
	  * context value as text. Without a title context nothing is added.
	  */
	 protected void writeDataProperties(IDrawArea da, AbstractXYChartAdapter chart) {
	        final DataContext titleDataContext = chart.getTitleDataContext();
	        if (titleDataContext != null) {
	            final Map<String, Object> instanceDataValue = new HashMap<String, Object>();

	            final MeasureValuesContext[] measureValuesContexts = titleDataContext.getMeasureValuesContexts();
	            // Measures take precedence: dimension labels are read only when there are no
	            // measure contexts.
	            if (measureValuesContexts.length > 0) {
	                // Only the first element is used
	                instanceDataValue.put("Type", "[MND]");
	                final MeasureValuesContext firstMVC = measureValuesContexts[0];
	                final MeasureValues measureValues = firstMVC.getMeasureValues();
	                final String measureId = measureValues.getId();
	                instanceDataValue.put("Values", measureId);
	            } else {
	                final DimensionLabelsContext[] dimensionLabelsContexts = titleDataContext.getDimensionLabelsContexts();
	                if (dimensionLabelsContexts.length > 0) {
	                    // Only the first element is used
	                    final DimensionLabelsContext firstDLC = dimensionLabelsContexts[0];
	                    final DimensionLabels dimensionLabels = firstDLC.getDimensionLabels();
	                    final String dimensionLabelsId = dimensionLabels.getId();
	                    
	                    instanceDataValue.put("Type", dimensionLabelsId);
	                    final Object value = firstDLC.getValue();
	                    instanceDataValue.put("Values", value.toString());
	                }
	            }
	            // When both context arrays are empty, the map is still added, with no entries.
	            da.addProperty("InstanceData", instanceDataValue);
	        }
	    }
    
    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
    	AbstractXYChartAdapter xyChart = (AbstractXYChartAdapter)getChart();

    	// resetRC is called only when the base chart is not a multi chart.
    	if (!xyChart.isBaseChartMulti())
    		xyChart.resetRC();
    	
    	// Reduce layout area by margins (inner area)
    	double width  = getWidth();
    	double height = getHeight();

		int margin = xyChart.getMargin();
		// Margins drop to zero for margin 0, or for margin -1 when the width or the height is
		// below 70. Examples: margin -1 on 300x60 gives no margins; margin -1 on 300x200 gives the
		// defaults of 5 per side; margin 8 gives 8 per side. Any other negative value also gets
		// the defaults.
		boolean bNoMargin = (margin == 0) || (margin == -1 && (width < MINIMUM_INNER_HEIGHT || height < MINIMUM_INNER_HEIGHT));
    	double leftMargin   = bNoMargin ? 0 : (margin >= 0 ? margin : DEFAULT_LEFT_MARGIN);
    	double rightMargin  = bNoMargin ? 0 : (margin >= 0 ? margin : DEFAULT_RIGHT_MARGIN);
        double topMargin    = bNoMargin ? 0 : (margin >= 0 ? margin : DEFAULT_TOP_MARGIN);
        double bottomMargin = bNoMargin ? 0 : (margin >= 0 ? margin : DEFAULT_BOTTOM_MARGIN);

        // Example: bounds (10, 20, 300, 200) with margin -1 give an inner area of (15, 25, 290,
        // 190).
        double innerX      = getX() + leftMargin;
        double innerY      = getY() + topMargin;
        double innerWidth  = width  - leftMargin - rightMargin;
        double innerHeight = height - topMargin  - bottomMargin;

        // If the margins exceed the bounds, layout stops here, before layer setup, zone layout and
        // the base chart's layout.
        if (innerWidth < 0 || innerHeight < 0 )
            return;
        xyChart.getBaseChart().layerSetup();
        
        if (xyChart instanceof XYZChartAdapter)
        {
        	layoutFull3D(graphicMap, innerX, innerY, innerWidth, innerHeight, new Size(innerWidth, innerHeight));
        	
        	
        }
        else
        {
        	layoutStandard(graphicMap, innerX, innerY, innerWidth, innerHeight, new Size(innerWidth, innerHeight));
        }
        
        //Layout
        xyChart.getBaseChart().layout(graphicMap, retrieveInvisible);
    }

    /**
     * Sets the plot area to the whole inner area. It then initialises and lays out only the axis
     * of y zone 1 and the x zone, both with the minimum inner size and not with any registered
     * size.
     */
    private void layoutFull3D(VisuGraphicMap graphicMap, double innerX, double innerY, 
							  double innerWidth, double innerHeight, Size innerSize)
	{
		AbstractXYChartAdapter xyChart = (AbstractXYChartAdapter) this.getChart();

		xyChart.setLabelsFromData();
		xyChart.setPlotArea(innerX, innerY, innerWidth, innerHeight);

        //Y AXIS        
        YzoneElement yZoneElt = getYzoneElement(1);
        yZoneElt.init(innerX, innerY, innerSize, minInnerSize_);
        yZoneElt.layoutAxis(graphicMap);

        //XZONE
        XzoneElement xZoneElt = getXzoneElement();
        xZoneElt.init(innerX, innerY, innerSize, minInnerSize_);
        xZoneElt.layoutAxis(graphicMap);
	}

	/**
	 * Order matters here. Y label formats are equalised first, so every y zone measures with the
	 * same label. Next the x zone is initialised and every y zone is stacked. The x zone is laid
	 * out only after that, and the plot rectangle is then computed from the final zone sizes.
	 */
	private void layoutStandard(VisuGraphicMap graphicMap, double innerX, double innerY, 
			double innerWidth, double innerHeight, Size innerSize) 
	{
		initializeYAxisForStandardLayout();

		//XZONE
        XzoneElement xZoneElt = getXzoneElement();
        Size sx = getXzoneSize();
        // A registered x size is used only if its width or height is positive; otherwise the
        // minimum inner size applies.
        if (sx != null && (sx.getWidth() > 0 || sx.getHeight() > 0))
        	xZoneElt.init(innerX, innerY, innerSize, sx);
        else
        	xZoneElt.init(innerX, innerY, innerSize, minInnerSize_);

        // Y AXIS
        // In standard mode, all y-axis have the same label lengths for a better presentation.
        // Left-aligned y-axis are placed from the left of the inner area,
        // right-aligned y-axis from the right.
        AbstractXYChartAdapter xyChart = (AbstractXYChartAdapter)getChart();

		YzoneElement yFirstLeftAlignedZoneElt = null;
        YzoneElement yFirstRightAlignedZoneElt = null;
        
        // Left-aligned zones stack from the left edge, or from the bottom edge when horizontal.
        // Right-aligned zones stack from the right edge, or from the top edge when horizontal.
        double xStartLeft = innerX; 
        double yStartLeft = innerY + innerHeight;
        double xStartRight= innerX + innerWidth;
        double yStartRight= innerY;
        double plotWidth  = innerWidth;  
        double plotHeight = innerHeight; 

        YzoneElement yZoneElt = null;
        
        double minMargin = 0;       
        double maxMargin = 0;
     
        // Y zones occupy axis indices 1 to getAxesSize()-1, and index 0 is never a y zone here.
        // Every zone gets the largest min and max margins found across all zones. For example,
        // zone margins 3 and 7 give each zone 7.
        for (int iYAxisIndex = xyChart.getAxesSize() - 1; iYAxisIndex > 0; iYAxisIndex--)
        {
            yZoneElt = getYzoneElement(iYAxisIndex);       
       	    minMargin = Math.max(minMargin,yZoneElt.getMinMargin());
            maxMargin = Math.max(maxMargin,yZoneElt.getMaxMargin());
        }
       
        // Horizontal charts stack y zones vertically. Right-aligned zones go down from the top and
        // left-aligned zones go up from the bottom. Because the loop runs downward and each match
        // overwrites, the "first" variables end up holding the lowest-index zone of each side.
        if (xyChart.isHorizontal())
        {
        	for (int iYAxisIndex = xyChart.getAxesSize() - 1; iYAxisIndex > 0; iYAxisIndex--)
	        {
	            yZoneElt          = getYzoneElement(iYAxisIndex);        
		        if (yZoneElt.isAxisRightAligned())
	            {
	                yFirstRightAlignedZoneElt = yZoneElt;
	                yZoneElt.init(innerX, yStartRight,innerSize, minInnerSize_, minMargin, maxMargin);
	                layoutYZone(yZoneElt, xZoneElt, graphicMap, getYzoneSize(iYAxisIndex));
	   		        yStartRight += yZoneElt.getHeight();
	            }        
	            else
	            {
	                yFirstLeftAlignedZoneElt = yZoneElt;
	                yZoneElt.init(innerX, yStartLeft, innerSize, minInnerSize_, minMargin, maxMargin);
	                layoutYZone(yZoneElt, xZoneElt, graphicMap, getYzoneSize(iYAxisIndex));
	   		        yStartLeft -= yZoneElt.getHeight();
	            }   
	            // The plot width shrinks to the narrowest y zone width.
	            plotWidth = Math.min(plotWidth, yZoneElt.getWidth()); 
	        }
        }
        else
        {
	        // Vertical charts stack y zones horizontally. Example: left zones of width 40 and then
	        // 30, with innerX 15, start at 15 and 55, leaving xStartLeft at 85.
	        for (int iYAxisIndex = xyChart.getAxesSize() - 1; iYAxisIndex > 0; iYAxisIndex--)
	        {
	            yZoneElt          = getYzoneElement(iYAxisIndex);        
		        if (yZoneElt.isAxisRightAligned())
	            {
	                yFirstRightAlignedZoneElt = yZoneElt;
	                yZoneElt.init(xStartRight, innerY,innerSize, minInnerSize_, minMargin, maxMargin);
	                layoutYZone(yZoneElt, xZoneElt, graphicMap, getYzoneSize(iYAxisIndex));
	   		        xStartRight -= yZoneElt.getWidth();
	            }        
	            else
	            {
	                yFirstLeftAlignedZoneElt = yZoneElt;
	                yZoneElt.init(xStartLeft, innerY, innerSize, minInnerSize_, minMargin, maxMargin);
	                layoutYZone(yZoneElt, xZoneElt, graphicMap, getYzoneSize(iYAxisIndex));
	   		        xStartLeft += yZoneElt.getWidth();
	            }   
	        }
        }
        //Now axis are layout : compute XZone layout
        xZoneElt.layout( graphicMap, getXzoneSize());        

        double plotX      = innerX;
        double plotY      = innerY;
         
        // The x zone width is taken as the widest of the y zones' first labels and the x zone's
        // own width. The plot starts to its right and loses that width plus the summed y zone
        // heights.
        if (xyChart.isHorizontal()) 
        {
            double totalHeight = 0;
            double xZoneEltWidth = 0;

        	for (int iYAxisIndex = 1; iYAxisIndex < xyChart.getAxesSize(); iYAxisIndex++)
	        {
            	yZoneElt = getYzoneElement(iYAxisIndex);
            	xZoneEltWidth = Math.max(xZoneEltWidth,yZoneElt.getFirstLabelWidth());
            	totalHeight += yZoneElt.getHeight();
	        }
   	      	xZoneEltWidth = Math.max(xZoneEltWidth,xZoneElt.getWidth());     
            
            // A visible right-aligned zone pushes the plot top below it.
            if (yFirstRightAlignedZoneElt != null 
            		&& yFirstRightAlignedZoneElt.isAxisVisible())
            	plotY = yFirstRightAlignedZoneElt.getY() + yFirstRightAlignedZoneElt.getHeight();
                           
            plotX = xZoneElt.getX() + xZoneEltWidth;
            // An x zone with zero width is moved to the plot's left edge.
            if (xZoneElt.getWidth() == 0)
                xZoneElt.xPosUpdate(plotX); 
                   
            //now resize plotWidth
            plotWidth -= xZoneEltWidth;
            plotHeight-= totalHeight;
        }
        else
        {
        	// Every y zone width is summed, visible or not, and later subtracted from the plot
        	// width.
        	double totalWidth = 0;
            for (int iYAxisIndex = 1; iYAxisIndex < xyChart.getAxesSize(); iYAxisIndex++)
	        {
            	yZoneElt = getYzoneElement(iYAxisIndex);
            	totalWidth += yZoneElt.getWidth();
	        }
            // Without a left-aligned zone, the first right-aligned zone or the inner area sets
            // the plot position.
            if ((yFirstLeftAlignedZoneElt == null || !yFirstLeftAlignedZoneElt.isAxisVisible()) && yFirstRightAlignedZoneElt != null 
            		&& yFirstRightAlignedZoneElt.isAxisVisible())
            {
            	// The plot takes its vertical extent from the right-aligned zone, and plotX stays
            	// at innerX.
            	plotY = yFirstRightAlignedZoneElt.getY();
            	plotHeight = yFirstRightAlignedZoneElt.getHeight();
            }
            else if (yFirstLeftAlignedZoneElt != null)
            {
                // A left-aligned zone sets the plot's left edge and vertical extent even when its
                // axis is invisible, as long as it exists.
                plotX = yFirstLeftAlignedZoneElt.getX() + yFirstLeftAlignedZoneElt.getWidth();
            	plotY = yFirstLeftAlignedZoneElt.getY();
            	plotHeight = yFirstLeftAlignedZoneElt.getHeight();
            }
       	    //update xZone position if not autoXPosition
            if (xZoneElt.getHeight() == 0)
                xZoneElt.yPosUpdate(plotY + plotHeight);
            
            plotWidth -= totalWidth;
            // Room is kept for the x zone's last label past the plot's end. Example: inner width
            // 290, y widths 40 and 30, and a last label of 12 give a plot width of 208.
            plotWidth -= xZoneElt.getLastLabelWidth();
        } 
        
        
        //Manage Inner area
        xyChart.setPlotArea(plotX,plotY, plotWidth,plotHeight);

        // Each axis region gets a layout size from its zone size relative to the chart size. Y
        // regions are sized only when an x zone exists and the region is not null.
        XzoneElement xElt = getXzoneElement();
        if (xElt != null)  
			Layout.setLayoutSize(xElt.getAxis().getAxisRegion(), xyChart.getWidth(), xyChart.getHeight(),
					xElt.getWidth(), xElt.getHeight());
        
        for (int iYAxisIndex = xyChart.getAxesSize() - 1; iYAxisIndex > 0; iYAxisIndex--)
		{
			YzoneElement yElt = getYzoneElement(iYAxisIndex);
			if (xElt != null && yElt.getAxis().getAxisRegion() != null) 
				Layout.setLayoutSize(yElt.getAxis().getAxisRegion(), xyChart.getWidth(), xyChart.getHeight(),
						yElt.getWidth(), yElt.getHeight());
			
		}
	}

	/** Compute and initialize the minimum format label for all y-axis.
     *
     */
    private void initializeYAxisForStandardLayout()
    {
    	// Finds the longest minimum formatted label across all y zones and gives it to every zone,
    	// so each y axis reserves the same label width. On equal lengths, the zone with the
    	// highest index wins, because the comparison is strict and the loop runs downward.
    	AbstractXYChartAdapter xyChart = (AbstractXYChartAdapter)getChart();
        YzoneElement yZoneElt = null; 
        double maxLength = 0;
        double curLength = 0;       
        String maxLabel = "";

        for (int iYAxisIndex = xyChart.getAxesSize() - 1; iYAxisIndex > 0; iYAxisIndex--)
        {           
            yZoneElt          = getYzoneElement(iYAxisIndex);
            curLength         = yZoneElt.getMinFormattedValuesLength();
            if (maxLength < curLength)
            {
                maxLength   = curLength;             
                maxLabel = yZoneElt.getMinFormattedValues();
            }
        }
        
        for (int iYAxisIndex = xyChart.getAxesSize() - 1; iYAxisIndex > 0; iYAxisIndex--)
        {
            yZoneElt          = getYzoneElement(iYAxisIndex);
            yZoneElt.setMinFormattedValues(maxLabel);
        } 
    }

    /** Layout both axis
     * 
     * @param yZoneElt
     * @param xZoneElt
     * @param graphicMap
     * @param size
     */
    private void layoutYZone(final YzoneElement yZoneElt, final XzoneElement xZoneElt, VisuGraphicMap graphicMap, final Size size)
    {     
      // Each zone becomes an observer of the other before the y zone is laid out with its
      // registered size, which may be null.
      yZoneElt.addObserver(xZoneElt);                    
      xZoneElt.addObserver(yZoneElt);        
      yZoneElt.layout(graphicMap, size);   
    }
    /**
	 * Return the local internal region used to render.
	 * 
	 * @return local region.
	 */
	public IRegion getRegion() {
		// The region is looked up by the name "root" on the chart's graphic instance.
		return getChart().getGraphicInstance().getRegion("root");
	}

	/** Get the default left margin.
     * 
     * @return The value of the left margin in pixel.
     */
    public static int getDefaultLeftMargin()
    {
        return DEFAULT_LEFT_MARGIN;
    }
}
