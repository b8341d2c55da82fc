package com.torvevia.visualization.legend;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;

/**
 * This abstract class handles a chart legend item. It is composed of text label and several styles represented by a {@link DataStyle} class.
 * @see DataStyle
 */
public abstract class LegendItem extends DataStyle  implements ILegendItemEncoder {
	/**
	 * Item's label
	 */
	private String label_;

	/**
	 * Item's group
	 */
	private int groupId_;
	
	/**
	 * Item context
	 */
	private DataContext context_;

	/**
	 * No marker to this chart type
	 * @deprecated
	 */
	@Deprecated
	public static final int NO_MARKER = Integer.MIN_VALUE;
	
	/**
	 * Take in account behavior of samples always processing extrasInfos in Style not using background color
	 * (for example in chart for average and median)
	 */
	private int flagSpaceBeforeLabels_= -1;

	/**
	 * Legend Item constructor. The item contains:
	 * 
	 * @param label
	 *            item's label
	 * @param context
	 *            item context
	 * @param rgbColor
	 *            color
	 * @param nVisuMarkerType
	 *            a visual marker type
	 * @param groupId
	 *            item's group id
	 */
	public LegendItem(String label, DataContext context, VisuColor rgbColor,
			int nVisuMarkerType, int groupId) {
		// The middle value passed to DataStyle is NaN, leaving it unset for legend items.
		super(rgbColor, Double.NaN, nVisuMarkerType);
		setLabel(label);
		setContext(context);
		setGroupId(groupId);
	}
	
	/**
	 * Legend Item constructor. The item contains:
	 * 
	 * @param label
	 *            item's label
	 * @param context
	 *            item context
	 * @param rgbColor
	 *            color
	 * @param visuMarker
	 *            a visual marker
	 * @param groupId
	 *            item's group id
	 */
	public LegendItem(String label, DataContext context, VisuColor rgbColor,
			VisuMarker visuMarker, int groupId) 
	{
		super(rgbColor, Double.NaN, visuMarker);
		setLabel(label);
		setContext(context);
		setGroupId(groupId);
	}

	/**
	 * Legend Item constructor without color and marker. The item contains:
	 * @param label item's label
	 * @param groupId item's group id
	 */
	public LegendItem(String label, int groupId) 
	{
		// Color and context are null here, so callers must not assume getColor or getDataContext
		// are set.
		this(label, null, null, VisuMarker.STANDARD_NOSYMBOL, groupId);
	}

	/**
	 * This method sets the line series' item context
	 */
	public void setContext(DataContext context) 
	{
		context_ = context;
	}

	/**
	 * This method sets the line series' label
	 */
	public void setLabel(String label) 
	{
		label_ = label;
	}

	/**
	 * This method sets the line series' group
	 */
	public void setGroupId(int id)
	{
		groupId_ = id;
	}

	/**
	 * This method sets the group value when the item don't need to be grouped
	 */
	public void setNoGroupId()
	{
		// -1 is the marker for an ungrouped item.
		groupId_ = -1;
	}
	
	/**
	 * This method returns the item's label
	 * 
	 * @return string label returned
	 */
	public String getLabel() 
	{
		return label_;
	}
	
	/**
	 * Returns the id of this item's group.
	 * @return the groupId
	 */
	public int getGroupId() 
	{
		return groupId_;
	}

	/**
	 * This method returns the item's context
	 * @return returned context
	 */
	public DataContext getDataContext() 
	{
		return context_;
	}

	/**
	 * Return information about space to take in account for extrasInfos
	 * */
	public int getFlagSpaceBeforeLabel()
	{
		return flagSpaceBeforeLabels_;
	}
	
	/**
	 * Take in account space for cases of extra informations (ex : average, median) which always use extrasInfos but like case bubblechart don't use background color for rendering 
	 * */
	public void setFlagSpaceBeforeLabel(int extrasInfosBehavior) 
	{
		// The default of -1 is kept until a chart sets another behavior.
		flagSpaceBeforeLabels_ = extrasInfosBehavior;
	}
}
