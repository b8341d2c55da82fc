package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;

/**
 * A DataSet's DataFormat represents a container for all of the relevant type
 * information for a DataSet (e.g. the number of values it can contain per
 * Node).
 * 
 */
public class DataFormat
{
	/*
	 * Internal Constructor for a DataFormat.
	 * 
	 * @param name The name of the new DataFormat
	 * 
	 * @param rowsPerNode The number of rows contained in each node.
	 * 
	 * @param colsPerNode Number of columns to allow for this format
	 * 
	 * @param dataItems The DataItems associated with this format
	 */
	private DataFormat(String name, int rowsPerNode, int colsPerNode, DataItem[] dataItems)
	{
		// Rejects counts below 1, so zero also fails despite the messages saying "< 0".
		if (rowsPerNode < 1)
			throw new java.lang.IllegalArgumentException(
				"DataFormat cannot be constructed with nRows < 0");
		if (colsPerNode < 1)
			throw new java.lang.IllegalArgumentException(
				"DataFormat cannot be constructed with nCols < 0");
		if (dataItems == null)
			throw new java.lang.IllegalArgumentException(
				"DataFormat cannot be constructed with null dataItems array");
		// An empty item array is rejected, so getDataItem(0) always succeeds.
		if (dataItems.length < 1)
			throw new java.lang.IllegalArgumentException(
				"DataFormat cannot be constructed with dataItems array of length < 1");

		m_name = name;
		m_rowsPerNode = rowsPerNode;
		m_colsPerNode = colsPerNode;
		m_dataItems = dataItems;
	}

	/**
	 * Compares the format for equivalence with another format.
	 * 
	 * @param o The object to evaluate for equivalence.
	 * @return True if format is equivalent, false otherwise.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof DataFormat))
			return false;
		
		DataFormat df = (DataFormat) o;
		
		// Throws NullPointerException if this format's name is null; all predefined formats have
		// names.
		if (!m_name.equals(df.m_name))
			return false;
		
		if (m_rowsPerNode != df.m_rowsPerNode)
			return false;
		
		if (m_colsPerNode != df.m_colsPerNode)
			return false;
		
		// Item arrays compare by reference, so two formats with equal but separate arrays are
		// unequal; the predefined ones share static arrays.
		if (m_dataItems != df.m_dataItems)
			return false;
		
		return true;
	}

	/**
	 * @return The number of values contained in each Node Y and Z bundle
	 */
	public int getColsPerNode()
	{
		return m_colsPerNode;
	}
	
	/**
	 * Returns the DataItem instance pointed to by the given index.
	 * 
	 * @param index A DataItem index value
	 * @return The data item at the indexed position
	 * @throws IllegalArgumentException if index is invalid
	 */
	public DataItem getDataItem(int index)
	{
		// Valid range is 0 to getNumDataItems() - 1; out-of-range index throws rather than
		// returning null.
		if( index >= 0 && index < m_dataItems.length )
			return m_dataItems[index];
		else
			throw new IllegalArgumentException();
	}
	
	/**
	 * @return The number of DataItems associated with this DataFormat
	 */
	public int getNumDataItems()
	{
		return m_dataItems.length;
	}
	
	/**
	 * @return The number of rows contained in each Node Y and Z bundle.
	 */
	public int getRowsPerNode()
	{
		return m_rowsPerNode;
	}
    
    /**
     * Returns the string descriptor assigned to this DataField format.
     * 
     * @return The string name of this format.
     */
    public String getName()
    {
        return m_name;
    }
    
	public String toString()
	{
		return m_name + ": " + m_rowsPerNode + " rows, " + m_colsPerNode + " cols";
	}
	
	/**
	 * The name of this DataFormat.
	 */
	private String m_name;
	
	/**
	 * Number of rows per node
	 */
	private int m_rowsPerNode;
	
	/**
	 * Number of columns per node
	 */
	private int m_colsPerNode;
	
	/**
	 * DataItems associated with this DataFormat
	 */
	private DataItem[] m_dataItems;
	
    
/*
 * 
 * Predefined DataFormat instances and internal array constructs
 * 
 */
	private static final DataItem[] DFITEMS_GENERAL = {DataItem.DI_GENERAL};
	
	private static final DataItem[] DFITEMS_XY =
		{DataItem.DI_XY_X, DataItem.DI_XY_Y};
	private static final DataItem[] DFITEMS_XY_LBL =
		{DataItem.DI_XY_LBL_X, DataItem.DI_XY_LBL_Y, DataItem.DI_XY_LBL_LBL};
		
	private static final DataItem[] DFITEMS_XYZ =
		{DataItem.DI_XYZ_X, DataItem.DI_XYZ_Y, DataItem.DI_XYZ_Z};
	private static final DataItem[] DFITEMS_XYZ_LBL =
		{DataItem.DI_XYZ_LBL_X, DataItem.DI_XYZ_LBL_Y, DataItem.DI_XYZ_LBL_Z, DataItem.DI_XYZ_LBL_LBL};

	private static final DataItem[] DFITEMS_GANTT_START_END =
		{DataItem.DI_GANTT_STARTDATE, DataItem.DI_GANTT_STOPDATE};
	
	private static final DataItem[] DFITEMS_TIMEAXIS =
		{DataItem.DI_TIMEAXIS_DATE, DataItem.DI_TIMEAXIS_VALUE};
		
	private static final DataItem[] DFITEMS_HL =
		{DataItem.DI_HL_H, DataItem.DI_HL_L};
		
	private static final DataItem[] DFITEMS_HLC =
		{DataItem.DI_HLC_H, DataItem.DI_HLC_L, DataItem.DI_HLC_C};
		
	private static final DataItem[] DFITEMS_HLO =
		{DataItem.DI_HLO_H, DataItem.DI_HLO_L, DataItem.DI_HLO_O};
		
	private static final DataItem[] DFITEMS_OHLC =
		{DataItem.DI_OHLC_O, DataItem.DI_OHLC_H, DataItem.DI_OHLC_L, DataItem.DI_OHLC_C};

	private static final DataItem[] DFITEMS_HL_VOL =
		{DataItem.DI_HL_VOL_H, DataItem.DI_HL_VOL_L, DataItem.DI_HL_VOL_VOL};
		
	private static final DataItem[] DFITEMS_HLC_VOL =
		{DataItem.DI_HLC_VOL_H, DataItem.DI_HLC_VOL_L, DataItem.DI_HLC_VOL_C, DataItem.DI_HLC_VOL_VOL};
		
	private static final DataItem[] DFITEMS_OHLC_VOL =
		{
			DataItem.DI_OHLC_VOL_O, DataItem.DI_OHLC_VOL_H, DataItem.DI_OHLC_VOL_L,
			DataItem.DI_OHLC_VOL_C, DataItem.DI_OHLC_VOL_VOL
		};

	private static final DataItem[] DFITEMS_OC =
		{DataItem.DI_OC_O, DataItem.DI_OC_C};

	private static final DataItem[] DFITEMS_OC_VOL =
		{DataItem.DI_OC_VOL_O, DataItem.DI_OC_VOL_C, DataItem.DI_OC_VOL_VOL};

	
	private static final DataItem[] DFITEMS_RESOURCE =
		{DataItem.DI_RESOURCE_X, DataItem.DI_RESOURCE_Y};
		
	private static final DataItem[] DFITEMS_BREAKEVEN =
		{
			DataItem.DI_BREAKEVEN_X_MIN, DataItem.DI_BREAKEVEN_Y_MIN,
			DataItem.DI_BREAKEVEN_X_MAX, DataItem.DI_BREAKEVEN_Y_MAX
		};

	private static final DataItem[] DFITEMS_OLH =
		{DataItem.DI_OLH_O, DataItem.DI_OLH_L, DataItem.DI_OLH_H};

	/**
	 * Thirteen items, matching the 13 columns of DF_BOXPLOT.
	 */
	private static final DataItem[] DFITEMS_BOXPLOT =
		{
			DataItem.DI_BOXPLOT_HIGH,
			DataItem.DI_BOXPLOT_BEFOREHIGH,
			DataItem.DI_BOXPLOT_MIDDLE,
			DataItem.DI_BOXPLOT_AFTERLOW,
			DataItem.DI_BOXPLOT_LOW,
			DataItem.DI_BOXPLOT_EXTRA_0,
			DataItem.DI_BOXPLOT_EXTRA_1,
			DataItem.DI_BOXPLOT_EXTRA_2,
			DataItem.DI_BOXPLOT_EXTRA_3,
			DataItem.DI_BOXPLOT_EXTRA_4,
			DataItem.DI_BOXPLOT_EXTRA_5,
			DataItem.DI_BOXPLOT_EXTRA_6,
			DataItem.DI_BOXPLOT_EXTRA_7
		};

	/**
	 * In most formats the column count equals the item count, for example DF_OHLC has 4 of each.
	 */
	public static final DataFormat
		DF_GENERAL = new DataFormat("DF_GENERAL", 1, 1, DFITEMS_GENERAL);
		
	public static final DataFormat
		DF_XY = new DataFormat("DF_XY", 1, 2, DFITEMS_XY);
	public static final DataFormat
		DF_XY_LBL = new DataFormat("DF_XY_LBL", 1, 3, DFITEMS_XY_LBL);
	
	// XYZ scatter plots
	public static final DataFormat
		DF_XYZ = new DataFormat("DF_XYZ", 1, 3, DFITEMS_XYZ);
	public static final DataFormat
		DF_XYZ_LBL = new DataFormat("DF_XYZ_LBL", 1, 4, DFITEMS_XYZ_LBL);
	
	// GANTT charts
	public static final DataFormat
		DF_GANTT = new DataFormat("DF_GANTT", 1, 2, DFITEMS_GANTT_START_END);
		
	// Timeaxis charts
	public static final DataFormat
		DF_TIMEAXIS = new DataFormat("DF_TIMEAXIS", 1, 1, DFITEMS_TIMEAXIS);
		
	// HIGH/LOW charts
	public static final DataFormat
		DF_HL = new DataFormat("DF_HL", 1, 2, DFITEMS_HL);
		
	// HIGH/LOW/CLOSE charts
	public static final DataFormat
		DF_HLC = new DataFormat("DF_HLC", 1, 3, DFITEMS_HLC);

	// HIGH/LOW/OPEN charts
	public static final DataFormat
		DF_HLO = new DataFormat("DF_HLO", 1, 3, DFITEMS_HLO);

	// OHLC charts
	public static final DataFormat
		DF_OHLC = new DataFormat("DF_OHLC", 1, 4, DFITEMS_OHLC);

	// HIGH/LOW/VOL charts
	public static final DataFormat
		DF_HL_VOL = new DataFormat("DF_HL_VOL", 1, 3, DFITEMS_HL_VOL);
		
	// HIGH/LOW/CLOSE/VOL charts
	public static final DataFormat
		DF_HLC_VOL = new DataFormat("DF_HLC_VOL", 1, 4, DFITEMS_HLC_VOL);
		
	// OHLC/VOL charts
	public static final DataFormat
		DF_OHLC_VOL = new DataFormat("DF_OHLC_VOL", 1, 5, DFITEMS_OHLC_VOL);

	// FINANCEPERIOD charts
	public static final DataFormat
		DF_OC = new DataFormat("DF_OC", 1, 2, DFITEMS_OC);

	// FINANCEPERIOD/VOL charts
	public static final DataFormat
		DF_OC_VOL = new DataFormat("DF_OC_VOL", 1, 3, DFITEMS_OC_VOL);

	// RESOURCE CHARTS
	public static final DataFormat
		DF_RESOURCE = new DataFormat("DF_RESOURCE", 1, 2, DFITEMS_RESOURCE);

	/**
	 * Four items pairing X and Y at the minimum and maximum, matching 4 columns.
	 */
	public static final DataFormat
		DF_BREAKEVEN = new DataFormat("DF_BREAKEVEN", 1, 4, DFITEMS_BREAKEVEN);

	public static final DataFormat
		DF_OLH = new DataFormat("DF_OLH", 1, 3, DFITEMS_OLH);

	public static final DataFormat
		DF_BOXPLOT = new DataFormat("DF_BOXPLOT", 1, 13, DFITEMS_BOXPLOT);
}
