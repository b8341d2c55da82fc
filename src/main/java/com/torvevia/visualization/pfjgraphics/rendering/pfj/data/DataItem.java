/*
 * Describes a fixed set of shared descriptors for the columns a chart data record can hold. Each
 * one stores a row and column offset, whether the column is required, an axis template with its
 * numeric id, a label flag and a display string. All constructors are private, so the public
 * static constants are the only instances, and callers compare them with ==. The offset getters
 * swap row and column when orientation is not vertical, and ignoreInScaling picks out four
 * specific constants by identity.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;

public class DataItem
{
	/**
	 * Every constant below passes 0 here, so items differ only in their column offset. The getters
	 * swap the roles of the two offsets for non-vertical orientation.
	 */
	private int m_rowOffset;
	private int m_colOffset;
	private boolean m_isRequired;
	/**
	 * Filled in once by the constructor from m_axisTemplate.getAxisObjID(), or set to -1 when the
	 * template is null, as it is for the two label items.
	 */
	private int m_assocAxis;
	private AxisTemplate m_axisTemplate;
	private boolean m_isLabel;
	private String m_displayString;
	
	/**
	 * Uses the four-argument constructor, so it gets Y1_AXIS and is not a label.
	 */
	public static final DataItem DI_GENERAL = 
		new DataItem(0, 0, true, "Data");

	/**
	 * Items in one group share row 0 and take consecutive columns starting at 0, here X at column
	 * 0 and Y at column 1. DI_XY_X and DI_XY_LBL_X hold equal values but are separate objects, so
	 * an == test tells them apart.
	 */
	public static final DataItem DI_XY_X = 
		new DataItem(0, 0, true, AxisTemplate.X1_AXIS, "X Value");
	public static final DataItem DI_XY_Y = 
		new DataItem(0, 1, true, "Y Value");
	public static final DataItem DI_XY_LBL_X = 
		new DataItem(0, 0, true, AxisTemplate.X1_AXIS, "X Value");
	public static final DataItem DI_XY_LBL_Y = 
		new DataItem(0, 1, true, "Y Value");
	/**
	 * Optional label column. isRequired is false, the null template makes the associated axis -1,
	 * and isLabel is true; only this item and DI_XYZ_LBL_LBL are built with the six-argument
	 * constructor.
	 */
	public static final DataItem DI_XY_LBL_LBL = 
		new DataItem(0, 2, false, null, "Label", true);

	public static final DataItem DI_XYZ_X = 
		new DataItem(0, 0, true, AxisTemplate.X1_AXIS, "X Value");
	public static final DataItem DI_XYZ_Y = 
		new DataItem(0, 1, true, "Y Value");
	public static final DataItem DI_XYZ_Z = 
		new DataItem(0, 2, true, AxisTemplate.Z1_AXIS, "Size");
	public static final DataItem DI_XYZ_LBL_X = 
		new DataItem(0, 0, true, AxisTemplate.X1_AXIS, "X Value");
	public static final DataItem DI_XYZ_LBL_Y = 
		new DataItem(0, 1, true, "Y Value");
	public static final DataItem DI_XYZ_LBL_Z = 
		new DataItem(0, 2, true, AxisTemplate.Z1_AXIS, "Size");
	public static final DataItem DI_XYZ_LBL_LBL = 
		new DataItem(0, 3, false, null, "Label", true);
	/**
	 * These take columns 0 and 1 on the default Y1_AXIS, unlike the X1_AXIS date items further
	 * down.
	 */
	public static final DataItem DI_GANTT_START = 
		new DataItem(0, 0, true, "Start");
	public static final DataItem DI_GANTT_END = 
		new DataItem(0, 1, true, "End");

	public static final DataItem DI_HL_H = 
		new DataItem(0, 0, true, "High");
	public static final DataItem DI_HL_L = 
		new DataItem(0, 1, true, "Low");

	public static final DataItem DI_HLC_H = 
		new DataItem(0, 0, true, "High");
	public static final DataItem DI_HLC_L = 
		new DataItem(0, 1, true, "Low");
	public static final DataItem DI_HLC_C = 
		new DataItem(0, 2, true, "Closing");

	public static final DataItem DI_HLO_H = 
		new DataItem(0, 0, true, "High");
	public static final DataItem DI_HLO_L = 
		new DataItem(0, 1, true, "Low");
	public static final DataItem DI_HLO_O = 
		new DataItem(0, 2, true, "Opening");

	public static final DataItem DI_OHLC_O = 
		new DataItem(0, 0, true, "Opening");
	public static final DataItem DI_OHLC_H = 
		new DataItem(0, 1, true, "High");
	public static final DataItem DI_OHLC_L = 
		new DataItem(0, 2, true, "Low");
	public static final DataItem DI_OHLC_C = 
		new DataItem(0, 3, true, "Closing");

	public static final DataItem DI_HL_VOL_H = 
		new DataItem(0, 0, true, "High");
	public static final DataItem DI_HL_VOL_L = 
		new DataItem(0, 1, true, "Low");
	/**
	 * The Volume items of the four groups ending in _VOL are the only constants placed on Y2_AXIS,
	 * and ignoreInScaling matches exactly these four by identity.
	 */
	public static final DataItem DI_HL_VOL_VOL = 
		new DataItem(0, 2, true, AxisTemplate.Y2_AXIS, "Volume");

	public static final DataItem DI_HLC_VOL_H = 
		new DataItem(0, 0, true, "High");
	public static final DataItem DI_HLC_VOL_L = 
		new DataItem(0, 1, true, "Low");
	public static final DataItem DI_HLC_VOL_C = 
		new DataItem(0, 2, true, "Closing");
	public static final DataItem DI_HLC_VOL_VOL = 
		new DataItem(0, 3, true, AxisTemplate.Y2_AXIS, "Volume");

	public static final DataItem DI_OHLC_VOL_O = 
		new DataItem(0, 0, true, "Opening");
	public static final DataItem DI_OHLC_VOL_H = 
		new DataItem(0, 1, true, "High");
	public static final DataItem DI_OHLC_VOL_L = 
		new DataItem(0, 2, true, "Low");
	public static final DataItem DI_OHLC_VOL_C = 
		new DataItem(0, 3, true, "Closing");
	public static final DataItem DI_OHLC_VOL_VOL = 
		new DataItem(0, 4, true, AxisTemplate.Y2_AXIS, "Volume");

	public static final DataItem DI_OC_O = 
		new DataItem(0, 0, true, "Opening");
	public static final DataItem DI_OC_C = 
		new DataItem(0, 1, true, "Closing");

	public static final DataItem DI_OC_VOL_O = 
		new DataItem(0, 0, true, "Opening");
	public static final DataItem DI_OC_VOL_C = 
		new DataItem(0, 1, true, "Closing");
	public static final DataItem DI_OC_VOL_VOL = 
		new DataItem(0, 2, true, AxisTemplate.Y2_AXIS, "Volume");

	public static final DataItem DI_HLOC_H = 
		new DataItem(0, 0, true, "High");
	public static final DataItem DI_HLOC_L = 
		new DataItem(0, 1, true, "Low");
	public static final DataItem DI_HLOC_O = 
		new DataItem(0, 2, true, "Opening");
	public static final DataItem DI_HLOC_C = 
		new DataItem(0, 3, true, "Closing");

	public static final DataItem DI_RESOURCE_X = 
		new DataItem(0, 0, true, AxisTemplate.X1_AXIS, "X Value");
	public static final DataItem DI_RESOURCE_Y = 
		new DataItem(0, 1, true, "Y Value");
	/**
	 * The breakeven items alternate X1_AXIS and Y1_AXIS across columns 0 to 3: X min, Y min, X
	 * max, Y max.
	 */
	public static final DataItem DI_BREAKEVEN_X_MIN = 
		new DataItem(0, 0, true, AxisTemplate.X1_AXIS, "X Min");
	public static final DataItem DI_BREAKEVEN_Y_MIN = 
		new DataItem(0, 1, true, AxisTemplate.Y1_AXIS, "Y Min");
	public static final DataItem DI_BREAKEVEN_X_MAX = 
		new DataItem(0, 2, true, AxisTemplate.X1_AXIS, "X Max");
	public static final DataItem DI_BREAKEVEN_Y_MAX = 
		new DataItem(0, 3, true, AxisTemplate.Y1_AXIS, "Y Max");

	/**
	 * All seven of these items sit on X1_AXIS and take columns 0 through 6 in the order declared.
	 */
	public static final DataItem DI_GANTT_STARTDATE = 
		new DataItem(
			0,
			0,
			true,
			AxisTemplate.X1_AXIS,
			"Start Date");
	public static final DataItem DI_GANTT_STOPDATE = 
		new DataItem(
			0,
			1,
			true,
			AxisTemplate.X1_AXIS,
			"End Date");
	public static final DataItem DI_GANTT_PERCENT_COMPLETE = 
		new DataItem(
			0,
			2,
			true,
			AxisTemplate.X1_AXIS,
			"Percent Complete");
	public static final DataItem DI_GANTT_SECOND_STARTDATE = 
		new DataItem(
			0,
			3,
			true,
			AxisTemplate.X1_AXIS,
			"Second Start Date");
	public static final DataItem DI_GANTT_SECOND_STOPDATE = 
		new DataItem(
			0,
			4,
			true,
			AxisTemplate.X1_AXIS,
			"Second Stop Date");
	public static final DataItem DI_GANTT_CHILDLINKLINE = 
		new DataItem(
			0,
			5,
			true,
			AxisTemplate.X1_AXIS,
			"ChildLinkLine");
	public static final DataItem DI_GANTT_PARENT_IF_ROLLEDUP = 
		new DataItem(
			0,
			6,
			true,
			AxisTemplate.X1_AXIS,
			"ParentIfRolledUp");

	public static final DataItem DI_TIMEAXIS_DATE = 
		new DataItem(
			0,
			0,
			true,
			AxisTemplate.X1_AXIS,
			"Date");
	public static final DataItem DI_TIMEAXIS_VALUE = 
		new DataItem(
			0,
			1,
			true,
			AxisTemplate.Y1_AXIS,
			"Y Value");

	public static final DataItem DI_OLH_O = 
		new DataItem(0, 0, true, "Open");

	public static final DataItem DI_OLH_L = 
		new DataItem(0, 1, true, "Low");

	public static final DataItem DI_OLH_H = 
		new DataItem(0, 2, true, "High");

	/**
	 * Thirteen required items on the default Y1_AXIS fill columns 0 through 12. The five named
	 * items come first, followed by eight extra slots.
	 */
	public static final DataItem DI_BOXPLOT_HIGH = 
		new DataItem(0, 0, true, "First");
	public static final DataItem DI_BOXPLOT_BEFOREHIGH = 
		new DataItem(0, 1, true, "Second");
	public static final DataItem DI_BOXPLOT_MIDDLE = 
		new DataItem(0, 2, true, "Third");
	public static final DataItem DI_BOXPLOT_AFTERLOW = 
		new DataItem(0, 3, true, "Fourth");
	public static final DataItem DI_BOXPLOT_LOW = 
		new DataItem(0, 4, true, "Fifth");
	public static final DataItem DI_BOXPLOT_EXTRA_0 = 
		new DataItem(0, 5, true, "Extra0");
	public static final DataItem DI_BOXPLOT_EXTRA_1 = 
		new DataItem(0, 6, true, "Extra1");
	public static final DataItem DI_BOXPLOT_EXTRA_2 = 
		new DataItem(0, 7, true, "Extra2");
	public static final DataItem DI_BOXPLOT_EXTRA_3 = 
		new DataItem(0, 8, true, "Extra3");
	public static final DataItem DI_BOXPLOT_EXTRA_4 = 
		new DataItem(0, 9, true, "Extra4");
	public static final DataItem DI_BOXPLOT_EXTRA_5 = 
		new DataItem(0, 10, true, "Extra5");
	public static final DataItem DI_BOXPLOT_EXTRA_6 = 
		new DataItem(0, 11, true, "Extra6");
	public static final DataItem DI_BOXPLOT_EXTRA_7 = 
		new DataItem(0, 12, true, "Extra7");

	/**
	 * Defaults the axis to Y1_AXIS and the label flag to false.
	 */
	private DataItem(
		int rowOffset,
		int colOffset,
		boolean isRequired,
		String displayString)
	{
		this(
			rowOffset,
			colOffset,
			isRequired,
			AxisTemplate.Y1_AXIS,
			displayString,
			false);
	}

	/**
	 * Same as the full constructor with isLabel false.
	 */
	private DataItem(
		int rowOffset,
		int colOffset,
		boolean isRequired,
		AxisTemplate axisTemplate,
		String displayString)
	{
		this(rowOffset, colOffset, isRequired, axisTemplate, displayString, false);
	}

	private DataItem(
		int rowOffset,
		int colOffset,
		boolean isRequired,
		AxisTemplate axisTemplate,
		String displayString,
		boolean isLabel)
	{
		m_rowOffset = rowOffset;
		m_colOffset = colOffset;
		m_isRequired = isRequired;
		m_axisTemplate = axisTemplate;

		// This null check keeps getAxisObjID from being called on the label items, which pass no
		// template.
		if (m_axisTemplate == null)
			m_assocAxis = -1;
		else
			m_assocAxis = m_axisTemplate.getAxisObjID();

		m_isLabel = isLabel;
		m_displayString = displayString;
	}

	public int getAssocAxis()
	{
		return m_assocAxis;
	}
	public AxisTemplate getAxisTemplate()
	{
		return m_axisTemplate;
	}
	/**
	 * The offsets swap when not vertical. For DI_OHLC_C (row 0, column 3), vertical gives column 3
	 * and row 0, while horizontal gives column 0 and row 3.
	 */
	public int getColOffset(boolean bVertOrientation)
	{
		if (bVertOrientation)
			return m_colOffset;
		else
			return m_rowOffset;
	}
	public int getRowOffset(boolean bVertOrientation)
	{
		if (bVertOrientation)
			return m_rowOffset;
		else
			return m_colOffset;
	}
	/**
	 * Uses reference equality, so it is true only for these four constants and false for any other
	 * item, even one with equal field values.
	 */
	public boolean ignoreInScaling()
	{
		return this == DI_HL_VOL_VOL
			|| this == DI_HLC_VOL_VOL
			|| this == DI_OHLC_VOL_VOL
			|| this == DI_OC_VOL_VOL;
	}
	public boolean isLabel()
	{
		return m_isLabel;
	}
	public boolean isRequired()
	{
		return m_isRequired;
	}
	public String getDisplayString()
	{
		return m_displayString;
	}
	/**
	 * Prints the numeric axis id, not the template, so label items show axis=-1.
	 */
	public String toString()
	{
		return "(displayStr = "
			+ m_displayString
			+ ", r="
			+ m_rowOffset
			+ ", c="
			+ m_colOffset
			+ ", bReq="
			+ m_isRequired
			+ ", axis="
			+ m_assocAxis
			+ ", bLabel="
			+ m_isLabel
			+ ")";
	}
}
