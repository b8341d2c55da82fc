package com.torvevia.visualization.chartlib.adapters.placement.gauge;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;

/**
 * An indicator element.
 *
 */
public class IndicatorElement extends ChartElement
{
	private GaugeArea gaugeArea;
	private double angle;
	private double spindleRadius;
	private double zoomFactor;
	private VisuColor color;
    
    /**
     * An inner class to define the shape of the {@link IndicatorElement}.
     *
     */
    protected static class IndicatorShape
    {
        int ordinal;
        
        public IndicatorShape(int shapeOrdinal)
        {
            ordinal = shapeOrdinal;
        }
    
        public static final IndicatorShape RECT_SHAPE = new IndicatorShape(1);
    }
	
    private boolean _showDataInside = false;
    /**
     * set how much of the radius goes into the line
     * @param percent a double between 0 and 100.
     */
    public void setRadiusPercentage(double percent)
    {
        _percentRadius = percent;
               
    }
    
    /**
     * radius percentage used when the indicator is shown inside.
     */
    private double _percentRadius;
	/**
	 * enables to set the geometric indicator.
	 *<BR>ie indicateur_polygon[0...5] = x1, y1, x2, y2, x3, y3.
	 * <BR>Two points are given at the origin, and one at the end 
	 */
	private int[] indicateurPolygon = { 0, 0, 0, 0, 0, 0 };
    private DataContext dataContext;
    private double needleLength;
    private IRegion indicatorRegion_;
	
    /**
     * Enables to set the length of the needle / triangle
     * @param lengthInPix The length that will be used in pixels.
     */
    public void setNeedleLength(double lengthInPix)
    {
        needleLength = lengthInPix;
    }
	/** IndicatorElement constructor.
	 * 
	 * @param chart
	 * @param area
	 */
	public IndicatorElement(ChartAdapter chart, GaugeArea area) {
		super(chart);
		gaugeArea = area;
		// Defaults: angle 120 degrees, spindle radius 20, no zoom; needleLength 0 collapses the
		// tip onto the centre until it is set.
		angle = 120;
		spindleRadius = 20;
		zoomFactor = 1.;
		color = VisuColor.GREY;// by defaut
		needleLength = 0;
	}

	@Override
		public Size getPreferredSize() {
		// This element reports no preferred size, so the layout engine has to size it from the
		// gauge area.
		return null;
	}

		public IRegion getRegion() {
		return null;
	}

	@Override
		public void layout(VisuGraphicMap map, boolean retrieveInvisible) {
			// The element's color is overwritten from the root settings on every layout, so a
			// value given to setColor only lasts until the next layout.
			color = (VisuColor)getChart().getRootSettings().getPropertyValue("graphiceffects/gaugefx/background-color");
		double x = gaugeArea.getCx();
		double y = gaugeArea.getCy();
		
				
		
			double width = 10 * zoomFactor;
			// Angles are measured clockwise from straight up: sin gives the x offset and minus cos
			// the y offset, because screen y grows downward.
			double currentAngle = angle + gaugeArea.getType().getStartAngle();
			double length;
			if (_showDataInside)
            {
                //we want the indicator to be inside the circle based on some percentage with radius.
			    double gap = 8; //take off some pixels to avoid entering the middle of the circle.
			    // Worked example: needleLength 100 and _percentRadius 30 give h = 100 * 0.7 - 8 =
			    // 62, so the triangle base sits 62 pixels out along the needle and its tip stays
			    // at needleLength from the centre.
			    double h  = (needleLength/100) * (100-_percentRadius);
			    h = h - gap;
                length = needleLength - h;
               // The centre is moved out to the base of the inner triangle and truncated to whole
               // pixels before the base corners are computed from it, so all three points share
               // the shifted origin.
               x = (int)(x + h * Math.sin(Math.toRadians(currentAngle)));
               y = (int)(y - h * Math.cos(Math.toRadians(currentAngle)));
               
               // The base corners lie at +90 and -90 degrees from the needle, half the width on
               // each side, which makes the inside triangle 10 * zoomFactor wide at its base.
               indicateurPolygon[0] = (int) ((x + (width / 2) * Math.sin(Math.toRadians(currentAngle + 90))));
               indicateurPolygon[1] = (int) ((y - (width / 2) * Math.cos(Math.toRadians(currentAngle + 90))));
               indicateurPolygon[2] = (int) ((x + (width / 2) * Math.sin(Math.toRadians(currentAngle - 90))));
               indicateurPolygon[3] = (int) ((y - (width / 2) * Math.cos(Math.toRadians(currentAngle - 90))));
            }
            else
            {
             //we want the indicator underneath the circle.   
                length = needleLength;
                // Here the full width is used on each side, so the base is twice as wide as in the
                // inside mode, and it stays on the spindle centre.
                indicateurPolygon[0] = (int) ((x + width * Math.sin(Math.toRadians(currentAngle + 90))));
                indicateurPolygon[1] = (int) ((y - width * Math.cos(Math.toRadians(currentAngle + 90))));
                indicateurPolygon[2] = (int) ((x + width * Math.sin(Math.toRadians(currentAngle - 90))));
                indicateurPolygon[3] = (int) ((y - width * Math.cos(Math.toRadians(currentAngle - 90))));
            }
			// The tip point is computed after either branch, from the possibly shifted x and y and
			// the chosen length.
			indicateurPolygon[4] = (int) ((x + length * Math.sin(Math.toRadians(currentAngle))));
			indicateurPolygon[5] = (int) ((y - length * Math.cos(Math.toRadians(currentAngle))));
			// The region takes the polygon just computed, so layout must run before render or
			// render draws the previous or all-zero polygon.
			createDynamicRegion(map, retrieveInvisible);
	}

	/**
	 * Create one single region that enacapsulates both the indicator and the circle.
	 * @param map The visu map into which the region must be added.
	 * @param retrieveInvisible Indicates if we want the region to be visible or not.
	 */
	private void createDynamicRegion(VisuGraphicMap map, boolean retrieveInvisible)
	{
		//1.which region do we want to start from.
		IRegion plotRegion = getChart().getGraphic().getRegion("root/plotarea");
		//2.add the group region into the visu map.
		RegionDef rootRegion = ((BaseChartAdapter)getChart()).getRootSettings().getRegionDef();
		RegionDef groupRegion = rootRegion.getRegion("root/plotarea/group");
		IRegion parentRegion = plotRegion.dynamicRegion(groupRegion, 0);
		// A null map is allowed: the regions are still created and kept for render, but they are
		// not registered.
		if(map != null)
			map.addRegion(parentRegion);
		//3.create the indicator region
	      
		RegionDef parentRDef = rootRegion.getRegion("root/plotarea/group/indicator");
		indicatorRegion_ = parentRegion.dynamicRegion(parentRDef, 0);
		// RegionCoordinates gets the same array that later layouts overwrite in place.
		RegionCoordinates rc = new RegionCoordinates(RegionShape.POLYGON, indicateurPolygon);
		indicatorRegion_.setDataContext(dataContext);
		indicatorRegion_.setRegionCoordinates(rc);
		
		if(map != null)
			map.addRegion(indicatorRegion_);
		
	}
	/**
	 * Sets angle.
	 * 
	 * @param newAngle
	 *            The angle to set.
	 */
	public void setAngle(double newAngle) {
		angle = newAngle;
	}

	/**
	 * Gets spindle radius.
	 * 
	 * @return Returns the spindleRadius.
	 */
	public double getSpindleRadius() {
		return spindleRadius;
	}

	/**
	 * Gets data context.
	 * 
	 * @return Returns the dataContext.
	 */
	public DataContext getDataContext() {
		return dataContext;
	}

	/**
	 * Sets data context.
	 * 
	 * @param dataContext
	 *            The dataContext to set.
	 */
	public void setDataContext(DataContext dataContext) {
		this.dataContext = dataContext;
	}
	/**
	 * Sets zoom factor.
	 * 
	 * @param zoomFactor
	 *            The zoomFactor to set.
	 */
	public void setZoomFactor(double zoomFactor) {
		this.zoomFactor = zoomFactor;
	}
	
	/**
	 * Allows to set whether the indicator should "grow" inside the plotarea or not.
	 * @param showInside Set to true if the indicator should be shown like a line attached to the center pin.
	 */
	public void setShowDataPositionInside(boolean showInside)
	{
		_showDataInside = showInside;
	}
	/**
	 * Description Generates the graphic.
	 * 
	 * @param da
	 *            : the Graphic drawer, watch the DrawArea class.
	 */

	@Override
	public void render(IDrawArea da) {
		double x = gaugeArea.getCx(); 
		double y = gaugeArea.getCy();
		
		// Before any layout the region is null, and the group is then drawn with a null region id.
		String regionId = indicatorRegion_ == null ? null : indicatorRegion_.getId();
		//***start the group
		da.startGroup("INDICATOR", null, null);
		da.setCurrentRegionId(regionId);
		
		// The extra 1.5 * PI turns the clockwise-from-top gauge angle into the drawer's angle
		// convention; it must match the angle used by layout.
		da.addProperty("angleRad", (1.5 * Math.PI)
				+ Math.toRadians(angle + gaugeArea.getType().getStartAngle()));
		da.addProperty("centerX", x);
		da.addProperty("centerY", y);
		
		double radius_interne;
		double radius_externe;
		double radius_diam;
		if(_showDataInside)
		{
			//we want the indicator to be inside the circle based on some percentage with the radius.
		    double gap = 8;//take off some pixels to avoid entering the middle of the circle.
		    // This must stay equal to the h in layout so that innerRadius matches the drawn
		    // triangle base.
		    double h  = (needleLength/100) * (100 - _percentRadius);
		    h = h - gap;
			radius_externe = needleLength;
			radius_interne = h;
            radius_diam = 10 * zoomFactor;
		}
		else
		{
			//we want the indicator underneath the circle.   
			radius_externe = needleLength;
			radius_interne = 0;
				radius_diam = 20 * zoomFactor;
		}
		da.addProperty("innerRadius", radius_interne);
		da.addProperty("outerRadius", radius_externe);
		da.addProperty("baseThickness", radius_diam);
		
		double x2[] = { indicateurPolygon[0], indicateurPolygon[2], indicateurPolygon[4] };
		double y2[] = { indicateurPolygon[1], indicateurPolygon[3], indicateurPolygon[5] };
		// The data context is set only around the polygon and cleared afterwards, so the spindle
		// circle carries none.
		da.setCurrentDataContext(dataContext);
		da.polygon(x2, y2, 3, color, color);
        da.setCurrentDataContext(null);
		// The spindle circle is drawn only in the underneath mode; the inside indicator leaves the
		// centre free.
		if(!_showDataInside)	
			da.circle(x, y, spindleRadius * zoomFactor, spindleRadius * zoomFactor, color, color);

		da.setCurrentRegionId(null);
		
		//***end the group
		da.endGroup();
		
	}
	
	/**
	 * sets color.
	 * 
	 * @param color
	 *            The color to set.
	 */
	public void setColor(VisuColor color) {
		this.color = color;
	}
	
}
