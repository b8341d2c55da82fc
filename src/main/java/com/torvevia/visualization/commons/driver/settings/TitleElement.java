package com.torvevia.visualization.commons.driver.settings;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;

/**
 * A chart title, drawn as a TextBox built from the region's properties when the element is
 * constructed.
 */
public class TitleElement extends ChartElement
{
	/** Constant default margins */
	public static final int TITLE_DEFAULT_MARGIN_WIDTH = 1; 
	public static final int TITLE_DEFAULT_MARGIN_HEIGHT = 1; 

	/** The title Box for this element */
	private TextBox titleBox_;	

	/** The Region of this element */
	private IRegion titleRegion_;

	/** 
	 * Public constructor
	 */
	public TitleElement (ChartAdapter container, IRegion titleRegion)
	{
		super(container);

		// The title box is built straight from this region's properties, so a null region is
		// rejected early.
		if (titleRegion == null)
		{
			throw new VisualizationInternalException("Title Region cannot be null");
		}

		titleRegion_ = titleRegion;
		createTitleBox();
	}

	/** 
	 * This method returns the size of the element. 
	 * Null if not sufficient information is available to compute it.
	 */
	public Size getPreferredSize ()
	{
		// When a style manager exists and returns a default style, its icon is put on the title
		// box before layout, so the icon is counted in the size.
		if(getChart().getGraphicInstance().getStyleManager() != null)
		{
			DataStyle drillIconDS = getChart().getGraphicInstance().getStyleManager().getStyle(null);
			if(drillIconDS!=null)
			{
	    		Icon icon = Icon.getInstance (getChart().getGraphicInstance(), drillIconDS.getIcon(), false, true);   
	    		if(titleBox_!=null && icon!=null)
	    			titleBox_.setIcon(icon);
			}
		}

		//Do the layout for that element
		titleBox_.layout (getSize ());		


		//get the size
		return titleBox_.getSize ();
	}

	/** 
	 * Same as layout (VisuGraphicMap, boolean) with false
	 */
	public void layout (VisuGraphicMap graphicMap)
	{
		// The resizeOnly flag is not used by this layout, and no region is added to the map.
		layout(graphicMap, false);
	}

	/** 
	 * Resizes the title box and updates the region coordinates of the title
	 */
	public void layout (VisuGraphicMap graphicMap, boolean resizeOnly)
	{
		IRegion r = getRegion ();

		//resize the title box
		titleBox_.setSize (getSize ());

		//create region polygon
		r.setRegionCoordinates (new RegionCoordinates (RegionShape.RECTANGLE, new double[] {
				/*x*/getX (), /*y*/getY (), /*w*/getX () + getWidth (), /*h*/getY () + getHeight ()}));
	}

	/** Set Angle textBox Utility */
	public void setAngle (int angle)
	{
		titleBox_.setAngle (angle);
	}

	/** 
	 * Body of rendering. 
	 */
	public void render (IDrawArea da)
	{
		String regionId = getRegion ().getId ();

		//Make Debug Info, start a specific group for this element 
		da.startGroup ("TITLE",
				new Object[] {
				"x", Double.valueOf(getX ()), 
				"y", Double.valueOf(getY ()), 
				"w", Double.valueOf(getWidth ()), 
				"h", Double.valueOf(getHeight ()), 
				"i", Integer.valueOf(0), 
				"regionId", regionId 
		}, null);

		//Do the rendering for that element
		titleBox_.render (da,/*Coordinates*/ getX (), getY (), true, true, null);		

		//end of rendering for that group
		da.endGroup ();	
	}

	/**
	 * get the element region
	 * It can be different depending on which element of the chart you are handling
	 */
	public IRegion getRegion ()
	{
		return titleRegion_;
	}

	/**
	 * Create a TextBox
	 */
	public void createTitleBox ()
	{
		// These casts expect each property to be present and of the given type; a missing or
		// wrongly typed property fails here.
		VisuColor bg = (VisuColor)(Object)titleRegion_.getPropertyValue("background-color");
		VisuColor bd = (VisuColor)(Object)titleRegion_.getPropertyValue("border-color");
		VisuFont vf = (VisuFont)(Object)titleRegion_.getPropertyValue("font");
		VisuInteger vs = (VisuInteger)titleRegion_.getPropertyValue("border-width");   
		VisuInteger vm = (VisuInteger)titleRegion_.getPropertyValue("margin");
		VisuState labelMode = (VisuState)titleRegion_.getPropertyValue("titlevalue");

		// A null "titlevalue/label" property throws here, even in auto mode.
		String titleLabel  = titleRegion_.getPropertyValue("titlevalue/label").toString();

		//the label could be set to auto
		if(labelMode.getId().equals("auto"))
		{
			// In auto mode the chart title replaces the label and is written back to the region,
			// so the property shows the text that is actually displayed.
			titleLabel = getChart().getChartTitle();
			titleRegion_.setPropertyValue("titlevalue/label", titleLabel);
		}
		int mode = TextUtilities.fromString( ((VisuState)titleRegion_.getPropertyValue("textpolicy")).getId());

		//a forced display switches mode 0 to mode 2
		if(mode == 0)
		{
			// The text policy mode 0 becomes 2 only when force_display equals VisuBool.TRUE.
			if(titleRegion_.getPropertyValue("textpolicy/force_display").equals(VisuBool.TRUE))
				mode = 2;
		}

		String orientation = ((VisuState)titleRegion_.getPropertyValue("orientation")).getId();

		// The box is rebuilt each time this method runs; changes made earlier through setAngle or
		// setIcon are lost.
		titleBox_ = new TextBox(titleLabel, vf, 0, bg, bd, mode, TextUtilities.fromString(orientation), getAlignmentValue(titleRegion_), vm.intValue (), vs.intValue (), TextUtilities.HighlightMode.COMPLETE, getChart().getGraphicInstance());
	}

	/**
	 * Get the alignment Value given the current title Settings
	 */
	private int getAlignmentValue ( IRegion titleRegion)
	{
		String halign = ((VisuState)titleRegion.getPropertyValue("text-align")).getId();
		String valign = ((VisuState)titleRegion.getPropertyValue("vertical-align")).getId();

		// The horizontal and vertical alignment values are combined with OR, so they are treated
		// as separate bit flags.
		return TextUtilities.fromString(halign) | TextUtilities.fromString(valign);
	}

}
