package com.torvevia.visualization.commons.driver.settings;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.legend.LegendItem;

import java.util.Map;

/**
 * The CombinedLegendElement class holds several legends of the chart. It can render itself and
 * its associated LegendBoxes.
 * 
 */
public class CombinedLegendElement extends LegendElement
{
	/** Space between 2 legends (if many) */
	private static final int LEGEND_DEFAULT_SPACE = 7;

	/** 
	 * Public constructor
	 */
	public CombinedLegendElement (ChartAdapter container)
	{
		super (container);
	}

	/** 
	 * This method returns the size of the element. 
	 * A zero size is returned if one of the legends got no size.
	 */
	public Size getPreferredSize (boolean response)
	{
		//get the constraint defined for the legend (1 and 2 are the horizontal flow constraints)
		int constraint = ((Layout)getChart ().getChartElement ()).getElementConstraint ("LEGEND");
		// Constraint values 1 and 2 mean horizontal flow, where legends sit side by side; any
		// other value stacks them vertically.
		boolean isFlowHorizontal = constraint == 1 || constraint == 2;
		// Start from the element's current size truncated to whole units; each laid-out legend
		// then shrinks this remaining space so the next legend is laid out in what is left.
		double w = (int) getWidth ();
		double h = (int) getHeight ();

		Size result = new Size (0, 0);

		//loop on all legendBoxes to compute the preferred size of each
		int legendCount = getChart ().getLegendCount ();
		for (int i = 0; i < legendCount; i++)
		{
			LegendBox legend = getChart ().getLegendBox (i);
			if (legend != null)
			{
				//Do the layout for that element
				legend.layout (new Size (w, h), response);
				Size size = legend.getSize ();
				// A legend reporting 0 x 0 or no size at all is skipped; the combined legend is 0 x 0
				// only when no legend got a size.
				if (size != null && (size.getHeight () != 0 || size.getWidth () != 0))
				{
					/* update the remaining size, by taking into account the output flow */
					if (isFlowHorizontal)
					{ 
						// The remaining width is clamped at 0 so later legends never get a
						// negative width. Example: 100 wide, legend 60 wide: 100 - 60 - 7 = 33 is
						// left.
						w = Math.max (w - legend.getWidth () - LEGEND_DEFAULT_SPACE, 0);

						/* update the resulting height */
						result.setHeight (Math.max (result.getHeight (), legend.getHeight ()));

						/* update the resulting width */
						result.setWidth (result.getWidth ()+ legend.getWidth () + LEGEND_DEFAULT_SPACE);
					}
					/* update the remaining size, by taking into account the output flow (the other case) */
					else
					{
						h = Math.max (h - legend.getHeight () - LEGEND_DEFAULT_SPACE, 0);

						/* update the resulting height */
						result.setHeight (result.getHeight ()+ legend.getHeight () + LEGEND_DEFAULT_SPACE);

						/* update the resulting width */
						result.setWidth (Math.max (result.getWidth (), legend.getWidth ()));
					}
				}
			}
		}
		if (result.getWidth () == 0 && result.getHeight () == 0)
			return new Size (0, 0);

		//Readjust the returned size
		if (isFlowHorizontal)
		{
			// Each legend added one trailing gap, so the last one is taken off. Example: legends
			// 50 and 40 wide give 50+7+40+7-7 = 97.
			result.setWidth (result.getWidth ()- LEGEND_DEFAULT_SPACE);

			//if a Flow Horizontal output is performed, we must readjust 
			//all legend height to be set to the resulting height (make all legend same size)
			for (int i = 0; i < legendCount; i++)
			{
				// All legends get the tallest height so they line up in a row; layout and render
				// rely on these sizes to move the next x.
				LegendBox legend = getChart ().getLegendBox (i);
				if (legend != null)
					legend.setHeight (result.getHeight ());
			}

		}
		else
		{
			// Each legend added one trailing gap, so the last one is taken off.
			result.setHeight (result.getHeight ()- LEGEND_DEFAULT_SPACE);

			//if a Flow Vertical output is performed, we must readjust 
			//all legend width to be set to the resulting width (make all legend same size)
			for (int i = 0; i < legendCount; i++)
			{
				// All legends get the widest width so they line up in a column.
				LegendBox legend = getChart ().getLegendBox (i);
				if (legend != null)
					legend.setWidth (result.getWidth ());
			}

		}
		return result;
	}

	/** 
	 * This method adds the rectangle holding all the legends to the map, 
	 * then lets each legend fill the map, so that interactivity 
	 * idea of Visualization can be used
	 */
	public void layout(VisuGraphicMap graphicMap, boolean resizeOnly)
	{
		IRegion r = getRegion ();

		// The last two values are the right and bottom edges, not width and height.
		r.setRegionCoordinates (new RegionCoordinates (RegionShape.RECTANGLE, new double[] {
				/*x*/getX (), /*y*/getY (), /*w*/getX () + getWidth (), /*h*/getY () + getHeight ()}));

		//update the map
		if(graphicMap!=null)
			graphicMap.addRegion (r);

		// The legend list is read again from the chart, so it must hold the same legends that
		// getPreferredSize sized.
		int legendCount = getChart ().getLegendCount ();
		if (legendCount > 0)
		{
			//get the constraint defined for the legend
			Layout chartElement = (Layout) getChart ().getChartElement ();
			int constraint = chartElement.getElementConstraint ("LEGEND");
			//1 and 2 are the horizontal flow constraints
			boolean isFlowHorizontal = constraint == 1 || constraint == 2;

			double x = getX ();
			double y = getY ();
			for (int i = 0; i < legendCount; i++)
			{
				LegendBox legend = getChart ().getLegendBox (i);
				// Legends without a size were left out of the preferred size and are skipped.
				if (legend != null && (isFlowHorizontal ? legend.getWidth () : legend.getHeight ()) > 0)
				{
					if (isFlowHorizontal)
					{
						//update legend boxes size - make them all the same size 
						//(easier to position afterwards)
						legend.setHeight (getHeight ());
					}
					else
					{
						//update legend boxes size - make them all the same size 
						//(easier to position afterwards)
						legend.setWidth (getWidth ());
					}

					//Fill the map for that element
					legend.getMap (graphicMap, x, y);

					/* update by taking into account the output flow */
					if (isFlowHorizontal)
					{ // update position								
						// Same step as in render, so map regions and drawn legends stay at the
						// same spots.
						x += legend.getWidth () + LEGEND_DEFAULT_SPACE;						
					}
					/* update the remaining size, by taking into account the output flow (the other case) */
					else
					{ // update position
						y += legend.getHeight () + LEGEND_DEFAULT_SPACE;						
					}
				}
			}
		}
	}

	/** 
	 * Body of rendering. 
	 */
	public void render (IDrawArea da)
	{
		int legendCount = getChart ().getLegendCount ();
		if (legendCount <= 0)
			return;

		//get the constraint defined for the legend
		Layout chartElement = (Layout) getChart ().getChartElement ();
		int constraint = chartElement.getElementConstraint ("LEGEND");
		//1 and 2 are the horizontal flow constraints
		boolean isFlowHorizontal = constraint == 1 || constraint == 2;

		// This stays 0 for every group, so all legend groups carry the same "i" value.
		int markerIndex = 0;		
		/*If one legend box has been set then draw it*/	
		double x = getX ();
		double y = getY ();

		for (int i = 0; i < legendCount; i++)
		{
			LegendBox legend = getChart ().getLegendBox (i);
			if (legend != null && (isFlowHorizontal ? legend.getWidth () : legend.getHeight ()) > 0)
			{
				// Make Debug Info, start a specific group for this element 
				String regionId = getRegion ().getId ();

				// Every legend is wrapped in its own group and each group is closed after
				// rendering, so groups never nest.
				da.startGroup ("LEGEND", new Object[] {
						"regionId", regionId,
						"x", Double.valueOf(x), 
						"y", Double.valueOf(y), 
						"w", Double.valueOf(legend.getWidth ()), 
						"h", Double.valueOf(legend.getHeight ()), 
						"i", Integer.valueOf(markerIndex)}, getProperties ());

				//NOTE: Compute renderingInfos if specific actions are required
				Map<String, Object> renderingInfos = null;
				//no specific rendering infos are computed for VBO rendering yet
				if(!(da instanceof FlashDrawArea) && da instanceof VBODrawArea)
				{
				}

				//Do the rendering for that element
				legend.render (da, x, y, renderingInfos);

				//end of rendering for that group
				da.endGroup ();

				/* update by taking into account the output flow */
				if (isFlowHorizontal)
				{ // update position								
					// The step must match the one in layout, or the interactive regions drift away
					// from the drawn legends.
					x += legend.getWidth () + LEGEND_DEFAULT_SPACE;						
				}
				/* update the remaining size, by taking into account the output flow (the other case) */
				else
				{ // update position
					y += legend.getHeight () + LEGEND_DEFAULT_SPACE;						
				}
			}
		}
	}

	/** 
	 *Set the size; a 0 x 0 size resets the legend internal precomputation
	 *in order for later call to getPreferredSize and also rendering to be correct
	 *@param size set the element size 
	 */
	public void setSize(Size size)
	{
		// The parent size is stored first; a 0 x 0 size also clears the cached legend texts and
		// sizes so the next getPreferredSize computes them again.
		super.setSize (size);
		//if size 0 x 0 is set
		if(size!=null && size.getWidth ()==0 && size.getHeight ()==0)
		{
			//then remove all precomputations (avoid calculations will depend on this element size)
			resetLegends();
		}
	}

	/** 
	 *Set the size; a 0 x 0 size resets the legend internal precomputation
	 *in order for later call to getPreferredSize and also rendering to be correct
	 *@param w set the element width
	 *@param h set the element height
	 */
	public void setSize(double w, double h)
	{
		// Only an exact 0 x 0 size triggers the reset; a size of 0 in just one direction keeps the
		// cached values.
		super.setSize (w, h);
		//if size 0 x 0 is set
		if(w==0 && h==0)
		{
			//then reset all precomputation (avoid calculations will depend on this element size)
			resetLegends();
		}
	}

	/**
	 * reset the formatted texts and sizes of all legends so that they are newly computed
	 */
	private void resetLegends()
	{
		int legendCount = getChart ().getLegendCount ();
		for (int i = 0; i < legendCount; i++)
		{
			LegendBox legend = getChart ().getLegendBox (i);
			if (legend != null)
			{
				// This assumes every legend item is a LegendItemEncoder; any other item type
				// throws ClassCastException.
				for(LegendItem it : legend.getLegendItems ())
					((LegendItemEncoder)it).setFormattedText (null);

				//resize the legend box
				legend.setWidth (0d);
				// Zeroing both dimensions makes the legend count as unsized until it is laid out
				// again.
				legend.setHeight (0d);
			}
		}

	}

}
