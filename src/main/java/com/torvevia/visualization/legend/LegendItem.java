package com.torvevia.visualization.legend;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;

/**
 * Base class for all chart type legend items. 
 *
 */
public abstract class LegendItem extends DataStyle implements ILegendItemEncoder
{
	/**
	 * Flag that indicate that the label of the legend is a real Data value.
	 */
	public static final int LEGEND_ITEM_TYPE_NORMAL = -1;
	/**
	 * Flag that indicate that the label of the legend is a name for an information and not a real Data value.
	 * For example, "US" can be shown for a legend item, and the Item Date is equal to -2. 
	 */
	public static final int LEGEND_ITEM_TYPE_STATIC_INFO = -2;
	/**
	 * Flag that indicate that the label of the legend is a name for an information and not a real Data value.
	 * For example, "US" can be shown for a legend item, and the Item Date is equal to -3. 
	 */
	public static final int LEGEND_ITEM_TYPE_DYNAMIC_INFO= -3;
	/**
	 * Label shown for this legend item
	 */
	private String label_;
	
	/**
	 * Group identifier for multiple values legend renderers
	 */
	private int groupId_;
	
	/**
	 * Result position of this legend item in the result zone.
	 */
	private DataContext context_;
	
	/**
	 * Used in case the legend item is used to add extras information for this legend, like current unit of measure in AutoUnit mode
	 * similar to XXF_FlagSpaceBeforeLabel in XCelsius  legend
	 */
	private int flagSpaceBeforeLabels_ = -1;
	
	/**
	 * the item value associated to this legend item.
	 */
	private Object itemValue_ = null;

	/**
	 * Default type name; subclasses can override getType to report their own.
	 */
	private static final String STANDARD_TYPE = "STANDARD";

	/**
	 * Constructor
	 * @param label item label
	 * @param context item data context
	 * @param color item color
	 * @param marker item marker
	 * @param groupId the group id (0, 1, 2...) or -1 for no group
	 */
	public LegendItem(String label, DataContext context,
					  VisuColor color, int marker, int groupId)
	{
		// This constructor leaves the item value null.
		super(color, Double.NaN, marker);
		setLabel(label);
		setContext(context);
		setGroupId(groupId);
	}

	/**
	 * Constructor
	 * @param itemValue the associated item value
	 * @param label item label
	 * @param context item data context
	 * @param color item color
	 * @param marker item marker
	 * @param groupId the group id (0, 1, 2...) or -1 for no group
	 */
	public LegendItem(Object itemValue, String label, DataContext context,
					  VisuColor color, VisuMarker marker, int groupId)
	{
		super(color, Double.NaN, marker);
		setItemValue(itemValue);
		setLabel(label);
		setContext(context);
		setGroupId(groupId);
	}

	/**
	 * Constructor
	 * @param label item label
	 * @param groupId the group id (0, 1, 2...) or -1 for no group
	 */
	public LegendItem(String label, int groupId)
	{
		// Builds an item with only a label: no value, no context, a null color and the no-symbol
		// marker.
		this(null, label, null, null, VisuMarker.STANDARD_NOSYMBOL, groupId);
	}
	
	public void setContext(DataContext context)
	{
		context_ = context;
	}
	
	public void setLabel(String label)
	{
		label_ = label;
	}
	
	public void setGroupId(int id)
	{
		groupId_ = id;
	}
	
	public void setNoGroupId()
	{
		// -1 is the group id used for "no group", as in the constructors' groupId parameter.
		groupId_ = -1; // no group
	}
	
	public String getLabel()
	{
		return label_;
	}
	
	public int getGroupId()
	{
		return groupId_;
	}
	
	/**
	 * Sets the associated item's value
	 */
	public void setItemValue(Object itemValue)
	{
		itemValue_ = itemValue;
	}
	
	/**
	 * Gets the associated item's value
	 */
	public Object getItemValue()
	{
		return itemValue_;
	}
	
	public DataContext getDataContext()
	{
		return context_;
	}
	
	public int getFlagSpaceBeforeLabel()
	{
		// -1 unless set; the other values are defined by whatever reads this flag.
		return flagSpaceBeforeLabels_;
	}
	
	public void setFlagSpaceBeforeLabel(int extrasInfosBehavior)
	{
		flagSpaceBeforeLabels_ = extrasInfosBehavior;
	}
	
	public String getType()
	{
		return STANDARD_TYPE;
	}

	/**
	 * Equal to Integer.MIN_VALUE.
	 */
	@Deprecated
	public static final int NO_MARKER = -2147483648;
}
