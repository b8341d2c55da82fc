package com.torvevia.visualization.commons.driver.settings;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.Map;

/**
 * The LegendElement class holds a Legend Component description. It can render itself and
 * its associated LegendBox.
 * 
 */
public class LegendElement extends ChartElement
{
	/** Constants default parameters for a legends */
	public static final int LEGEND_DEFAULT_WIDTH = 200;
	/**
	 * Width, height and margin limits for a single legend, exposed for callers.
	 */
	public static final int LEGEND_MINIMUM_WIDTH = 60;
	public static final int LEGEND_DEFAULT_HEIGHT = 80;
	public static final int LEGEND_DEFAULT_MARGIN = 10;

	/** The legend Box for this element */
	private LegendBox legend_;

	/** 
	 * Public constructor
	 */
	public LegendElement (ChartAdapter container)
	{
		super (container);
	}

	/** 
	 * This method returns the size of the element. 
	 * Null if not sufficient information is available to compute it.
	 */
	public Size getPreferredSize ()
	{
		// By default no response mode is asked for.
		return getPreferredSize (false);
	}

	/** 
	 * This method returns the size of the element. 
	 * Null if not sufficient information is available to compute it.
	 * @param response passed on to the layout of the legend box
	 */
	public Size getPreferredSize (boolean response)
	{
		//get the legend box
		legend_ = getChart ().getLegendBox ();

		//Do the layout for that element
		legend_.layout (getSize (), response);

		//get the size
		return legend_.getSize ();
	}

	/** 
	 * Does nothing, see layout (VisuGraphicMap, boolean)
	 */
	public void layout (VisuGraphicMap graphicMap)
	{
		// All the work is done by the two-argument layout.
		return;
	}


	/** 
	 * This method adds the legend rectangle to the map and lets the legend 
	 * fill the map, so that interactivity idea of Visualization can be used
	 */
	public void layout (VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		IRegion r = getRegion ();

		//create region polygon
		r.setRegionCoordinates (new RegionCoordinates (RegionShape.RECTANGLE, new double[] {
				/*x*/getX (), /*y*/getY (), /*w*/getX () + getWidth (), /*h*/getY () + getHeight ()}));

		//update the map
		if(graphicMap!=null)
			graphicMap.addRegion (r);

		// This is null when getPreferredSize was never called; the region is still added to the
		// map.
		if (legend_ != null)
			legend_.getMap (graphicMap, getX (), getY ());
	}

	/** 
	 * Body of rendering. 
	 */
	public void render (IDrawArea da)
	{
		if (legend_ == null)
			return;

		String regionId = getRegion ().getId ();

		//Make Debug Info, start a specific group for this element 
		da.startGroup ("LEGEND", new Object[] {
				"regionId", regionId,
				"x", Double.valueOf(getX ()), 
				"y", Double.valueOf(getY ()), 
				"w", Double.valueOf(getWidth ()), 
				"h", Double.valueOf(getHeight ()), 
				"i", Integer.valueOf(0)}, getProperties ());

		//NOTE: Compute renderingInfos if specific actions are required
		Map<String, Object> renderingInfos = null;
		//no specific rendering infos are computed for VBO rendering yet
		if(!(da instanceof FlashDrawArea) && da instanceof VBODrawArea)
		{
		}

		//Do the rendering for that element
		legend_.render (da, getX (), getY (), renderingInfos);

		//end of rendering for that group
		da.endGroup ();
	}

	/**
	 * get the element region
	 * It can be different depending on which element of the chart you are handling
	 */
	public IRegion getRegion ()
	{
		// The single legend always uses the fixed "root/legend" region.
		return getChart ().getRootSettings ().getRegion ("root/legend");
	}

}
