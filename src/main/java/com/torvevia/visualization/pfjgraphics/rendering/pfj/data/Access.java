/*
 * Translates logical series and group indexes of a chart into row and column cells of an
 * IDataStorage, and reads, writes and deletes through that mapping. The constructor caches the
 * perspective's orientation and reversal flags, then derives a viewable cell range from the
 * perspective's series and group window. getRow and getCol are the one mapping that the accessors,
 * the viewable range and the deletes all use. Each logical node spans getRowsPerNode by
 * getColsPerNode cells, and a DataItem adds its own row and column offset inside the node. Deletes
 * remove whole storage rows or columns and shrink the stored data range to match.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataRange;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;

import org.apache.log4j.Logger;

/**
 *
 * An access object is used for data access to an IDataStorage object.
 * Indexing into the data elements from the data storage object is mediated by the Perspective object which
 * determines whether the logical items are stored as rows or columns and thus whether they are series
 * or groups, and by the DataFormat which determines what the stride is over the data.
 */
public class Access {
    /**
     * Only consulted to decide whether the debug asserts in setViewableDataRange run.
     */
    private static final Logger LOG = Logger
	.getLogger("Access");

    private final IDataStorage m_DataStorage;
    private final DataRange m_DataRange;
    /**
     * Cell range, in storage coordinates, of the series and groups the perspective lets the chart
     * show; getNumGroups and getNumSeries count from it.
     */
    private DataRange m_ViewableDataRange;
    private final DataFormat m_DataFormat;
    private final boolean m_bSeriesAreRows;
    private final boolean m_bItemsAlongSeries;
    private final boolean m_bItemsAlongRows;
    private boolean m_bReverseSeries;
    private boolean m_bReverseGroups;
    private final int m_nonIgnoredSeries;

    public Access(Perspective perspective, IDataStorage dataStorage,
	    DataRange range, DataFormat format) {

	// Storage, range and format are kept as given.
	m_DataStorage = dataStorage;
	m_DataRange = range;
	m_DataFormat = format;

	// Cache the perspective settings; later changes to the perspective
	// are not picked up.
	m_bSeriesAreRows = perspective.getSeriesAreRows();
	m_bItemsAlongSeries = perspective.getDataItemsAlongSeries();
	// True when both flags agree: series as rows with items along series, or series as columns
	// with items across them. DataItem uses it to pick the axis for its offsets.
	m_bItemsAlongRows = (m_bSeriesAreRows == m_bItemsAlongSeries);

	m_bReverseSeries = perspective.getReverseSeries();
	m_bReverseGroups = perspective.getReverseGroups();

	setViewableDataRange(perspective); // set m_ViewableDataRange
	// Counted once, after the viewable range exists, since the enumerator is handed this object;
	// the field is final, so the count stays fixed after later deletes.
	m_nonIgnoredSeries = SeriesEnumerator.getIterator(perspective, this)
		.size();
    }

    public IDataStorage getDataStorage() {
	return m_DataStorage;
    }

    public int getCol(int iSeries, int iCategory) {
	return getCol(iSeries, iCategory, false);
    }

    /**
     * The cell is the node origin from getRow/getCol plus the item's offset inside the node. With
     * bRowOffsetForColumnSeries true the origin leaves out the data range start.
     */
    public double getDataAsDouble(int i, int j, DataItem dataItem,
	    boolean bRowOffsetForColumnSeries) {
	int nSeriesRow = getRow(i, j, bRowOffsetForColumnSeries);
	int nSeriesCol = getCol(i, j, bRowOffsetForColumnSeries);
	int dataItemRowOffset = dataItem
		.getRowOffset(m_bItemsAlongRows);
	int dataItemColOffset = dataItem
		.getColOffset(m_bItemsAlongRows);

	return m_DataStorage.getDataAsDouble(nSeriesRow + dataItemRowOffset,
		nSeriesCol + dataItemColOffset);
    }

    public double getDataAsDouble(int i, int j, DataItem dataItem) {
	return getDataAsDouble(i, j, dataItem, false);
    }

    public String getDataAsString(int i, int j, DataItem dataItem,
	    boolean bRowOffsetForColumnSeries) {
	String str;
	int nSeriesRow = getRow(i, j, bRowOffsetForColumnSeries);
	int nSeriesCol = getCol(i, j, bRowOffsetForColumnSeries);
	int dataItemRowOffset = dataItem
		.getRowOffset(m_bItemsAlongRows);
	int dataItemColOffset = dataItem
		.getColOffset(m_bItemsAlongRows);

	// Any RuntimeException from the storage, including the NullPointerException when getData
	// returns null, becomes an empty string for an optional item; a required item rethrows it.
	try {
	    str = m_DataStorage.getData(nSeriesRow + dataItemRowOffset,
		    nSeriesCol + dataItemColOffset).toString();
	} catch (RuntimeException e) {
	    if (!dataItem.isRequired()) {
		str = "";
	    } else {
		throw e;
	    }
	}

	return str;
    }

    public String getDataAsString(int i, int j, DataItem dataItem) {
	return getDataAsString(i, j, dataItem, false);
    }

    public DataFormat getDataFormat() {
	return m_DataFormat;
    }

    /**
     * Divides the viewable extent on the group axis by the node stride on that axis, truncating.
     * For example, series as rows, items along series, colsPerNode 2 and 7 viewable columns give 7
     * / 2 = 3 groups.
     */
    public int getNumGroups() {
	int numGroups;
	int nStrideItemsAlongSeries = m_bItemsAlongSeries ? m_DataFormat
		.getColsPerNode() : m_DataFormat.getRowsPerNode();

	if (m_bSeriesAreRows) {
	    numGroups = m_ViewableDataRange.getNumCols()
		    / nStrideItemsAlongSeries;
	} else {
	    numGroups = m_ViewableDataRange.getNumRows()
		    / nStrideItemsAlongSeries;
	}
	return numGroups;
    }

    public int getNumNonIgnoredSeries() {
	return m_nonIgnoredSeries;
    }

    /**
     * Same division on the series axis. For example, series as columns, items not along series,
     * colsPerNode 3 and 6 viewable columns give 2 series.
     */
    public int getNumSeries() {
	int numSeries;
	int nStrideItemsAlongSeries = m_bItemsAlongSeries ? m_DataFormat
		.getRowsPerNode() : m_DataFormat.getColsPerNode();

	if (m_bSeriesAreRows) {
	    numSeries = m_ViewableDataRange.getNumRows()
		    / nStrideItemsAlongSeries;
	} else {
	    numSeries = m_ViewableDataRange.getNumCols()
		    / nStrideItemsAlongSeries;
	}
	return numSeries;
    }

    /**
     * Like getNumGroups but over the whole data range, ignoring the perspective's window; reversal
     * and the window sizing count against this total.
     */
    public int getNumTotalGroups() {
	int numGroups;
	int nStrideItemsAlongSeries = m_bItemsAlongSeries ? m_DataFormat
		.getColsPerNode() : m_DataFormat.getRowsPerNode();

	if (m_bSeriesAreRows) {
	    numGroups = m_DataRange.getNumCols() / nStrideItemsAlongSeries;
	} else {
	    numGroups = m_DataRange.getNumRows() / nStrideItemsAlongSeries;
	}
	return numGroups;
    }

    /**
     * Like getNumSeries but over the whole data range.
     */
    public int getNumTotalSeries() {
	int numSeries;
	int nStrideItemsAlongSeries = m_bItemsAlongSeries ? m_DataFormat
		.getRowsPerNode() : m_DataFormat.getColsPerNode();

	if (m_bSeriesAreRows) {
	    numSeries = m_DataRange.getNumRows() / nStrideItemsAlongSeries;
	} else {
	    numSeries = m_DataRange.getNumCols() / nStrideItemsAlongSeries;
	}
	return numSeries;
    }

    public int getRow(int iSeries, int iCategory) {
	return getRow(iSeries, iCategory, false);
    }

    public boolean isCellNumeric(int iSeries, int iCategory) {
	return isCellNumeric(iSeries, iCategory, DataItem.DI_GENERAL);
    }

    /**
     * Always maps with the data range start included; there is no flag form here.
     */
    public boolean isCellNumeric(int iSeries, int iCategory, DataItem dataItem) {
	int dataItemRowOffset = dataItem
		.getRowOffset(m_bItemsAlongRows);
	int dataItemColOffset = dataItem
		.getColOffset(m_bItemsAlongRows);
	int nSeriesRow0 = getRow(iSeries, iCategory);
	int nSeriesCol0 = getCol(iSeries, iCategory);
	int dataRow = nSeriesRow0 + dataItemRowOffset;
	int dataCol = nSeriesCol0 + dataItemColOffset;

	return m_DataStorage.isCellNumeric(dataRow, dataCol);
    }

    public DataRange getViewableDataRange() {
	return m_ViewableDataRange;
    }

    /**
     * Returns a window in index space, with series as rows and groups as columns, not a cell
     * range. An effective maximum of zero, or one not below the actual count, keeps the full span.
     * Otherwise the window starts at the perspective's offset, pulled back so it fits: 10 series,
     * maximum 4 and offset 8 give start 6 and stop 9.
     */
    public DataRange getViewableDataRangeSG(Perspective perspective) {
	int nActualNumSeries = getNumTotalSeries();
	int nActualNumGroups = getNumTotalGroups();
	int iSeriesStop = nActualNumSeries - 1;
	int iSeriesStart = 0;
	int iGroupStop = nActualNumGroups - 1;
	int iGroupStart = 0;
	int nEffectiveMaxSeries = perspective
		.getEffectiveViewableSeries(nActualNumSeries);
	int nEffectiveMaxGroups = perspective
		.getEffectiveViewableGroups(nActualNumGroups);

	if (nEffectiveMaxSeries != 0 && nActualNumSeries > nEffectiveMaxSeries) {
	    iSeriesStart = perspective.getEffectiveSeriesOffset();
	    if (iSeriesStart + nEffectiveMaxSeries > nActualNumSeries) {
		iSeriesStart = nActualNumSeries - nEffectiveMaxSeries;
	    }
	    iSeriesStop = iSeriesStart + nEffectiveMaxSeries - 1;
	    assert (iSeriesStop < nActualNumSeries);
	}
	if (nEffectiveMaxGroups != 0 && nActualNumGroups > nEffectiveMaxGroups) {
	    iGroupStart = perspective.getEffectiveGroupOffset();
	    if (iGroupStart + nEffectiveMaxGroups > nActualNumGroups) {
		iGroupStart = nActualNumGroups - nEffectiveMaxGroups;
	    }
	    iGroupStop = iGroupStart + nEffectiveMaxGroups - 1;
	    assert (iGroupStop < nActualNumGroups);
	}
	return new DataRange(iSeriesStart, iGroupStart, iSeriesStop, iGroupStop);
    }

    /**
     * Writes through the same cell mapping that getDataAsDouble reads.
     */
    public void setDataAsDouble(int i, int j, DataItem dataItem, double value,
	    boolean bRowOffsetForColumnSeries) {
	int nSeriesRow = getRow(i, j, bRowOffsetForColumnSeries);
	int nSeriesCol = getCol(i, j, bRowOffsetForColumnSeries);
	int dataItemRowOffset = dataItem
		.getRowOffset(m_bItemsAlongRows);
	int dataItemColOffset = dataItem
		.getColOffset(m_bItemsAlongRows);

	m_DataStorage.setData(nSeriesRow + dataItemRowOffset, nSeriesCol
		+ dataItemColOffset, value);
    }

    public void setDataAsDouble(int i, int j, DataItem dataItem, double value) {
	setDataAsDouble(i, j, dataItem, value, false);
    }

    public void setDataAsString(int i, int j, DataItem dataItem,
	    String valueStr, boolean bRowOffsetForColumnSeries) {
	int nSeriesRow = getRow(i, j, bRowOffsetForColumnSeries);
	int nSeriesCol = getCol(i, j, bRowOffsetForColumnSeries);
	int dataItemRowOffset = dataItem
		.getRowOffset(m_bItemsAlongRows);
	int dataItemColOffset = dataItem
		.getColOffset(m_bItemsAlongRows);

	m_DataStorage.setData(nSeriesRow + dataItemRowOffset, nSeriesCol
		+ dataItemColOffset, valueStr);
    }

    public void setDataAsString(int i, int j, DataItem dataItem, String valueStr) {
	setDataAsString(i, j, dataItem, valueStr, false);
    }

    /**
     * With series as rows, the column axis carries groups; otherwise it carries series. Reversal
     * flips the index against the total count before scaling, so index 0 maps to the last node.
     * Each step moves one node. For example, series as rows, items along series, colsPerNode 3 and
     * range column start 2: group 4 maps to column 2 + 3*4 = 14.
     */
    protected int getCol(int iSeries, int iCategory,
	    boolean bRowOffsetForColumnSeries) {
	// Staying zero leaves the index unshifted by the range start; deleteSeries and deleteGroup use
	// this form.
	int nOffSet = 0;
	if (!bRowOffsetForColumnSeries) {
	    nOffSet = m_DataRange.getColStart();
	}
	int nSeriesCol0;
	if (m_bSeriesAreRows) {
	    if (m_bReverseGroups) {
		iCategory = getNumTotalGroups() - 1 - iCategory;
	    }
	    if (m_bItemsAlongSeries) {
		nSeriesCol0 = nOffSet + m_DataFormat.getColsPerNode()
			* iCategory;
	    } else {
		nSeriesCol0 = nOffSet + m_DataFormat.getRowsPerNode()
			* iCategory;
	    }
	} else {
	    if (m_bReverseSeries) {
		iSeries = getNumTotalSeries() - 1 - iSeries;
	    }
	    if (m_bItemsAlongSeries) {
		nSeriesCol0 = nOffSet + m_DataFormat.getRowsPerNode()
			* iSeries;
	    } else {
		nSeriesCol0 = nOffSet + m_DataFormat.getColsPerNode()
			* iSeries;
	    }
	}
	return nSeriesCol0;
    }

    /**
     * Mirror of getCol for the row axis: series when series are rows, otherwise groups, with the
     * same reversal and node stride. For example, series as rows, reversal on, 5 total series,
     * rowsPerNode 1 and row start 0: series 0 maps to row 4.
     */
    protected int getRow(int iSeries, int iCategory,
	    boolean bRowOffsetForColumnSeries) {
	int nOffSet = 0;
	if (!bRowOffsetForColumnSeries) {
	    nOffSet = m_DataRange.getRowStart();
	}
	int nSeriesRow0;
	if (m_bSeriesAreRows) {
	    if (m_bReverseSeries) {
		iSeries = getNumTotalSeries() - 1 - iSeries;
	    }
	    if (m_bItemsAlongSeries) {
		nSeriesRow0 = nOffSet + m_DataFormat.getRowsPerNode()
			* iSeries;
	    } else {
		nSeriesRow0 = nOffSet + m_DataFormat.getColsPerNode()
			* iSeries;
	    }
	} else {
	    if (m_bReverseGroups) {
		iCategory = getNumTotalGroups() - 1 - iCategory;
	    }
	    if (m_bItemsAlongSeries) {
		nSeriesRow0 = nOffSet + m_DataFormat.getColsPerNode()
			* iCategory;
	    } else {
		nSeriesRow0 = nOffSet + m_DataFormat.getRowsPerNode()
			* iCategory;
	    }
	}
	return nSeriesRow0;
    }

    /**
     * Finds the series' first storage row (series as rows) or column through the unshifted
     * getRow/getCol form. When items are not along the series, the series spans getNumDataItems
     * rows or columns and all of them go.
     */
    public void deleteSeries(int iSeries) {
	if (m_bSeriesAreRows) {
	    int nSeriesRow0 = getRow(iSeries, 0, /* bRowOffsetForColumnSeries */
		    true);
	    int nSeriesRow1 = nSeriesRow0;
	    if (!m_bItemsAlongSeries) {
		nSeriesRow1 += m_DataFormat.getNumDataItems() - 1;
	    }
	    // Deletes from the highest index down so each removal leaves the lower indexes still to
	    // delete unshifted: a first row of 4 with 3 items deletes rows 6, 5, then 4.
	    for (int i = nSeriesRow1; i >= nSeriesRow0; i--) {
		m_DataStorage.deleteRow(i);
	    }
	    int nDelta = 1;
	    if (!m_bItemsAlongSeries) {
		nDelta = m_DataFormat.getNumDataItems();
	    }
	    // The row stop moves back by the number of rows removed.
	    m_DataRange.shrinkTo(m_DataRange.getRowStart(), m_DataRange
		    .getColStart(), m_DataRange.getRowStop() - nDelta,
		    m_DataRange.getColStop());
	} else {
	    int nSeriesCol0 = getCol(iSeries, 0, /* bRowOffsetForColumnSeries */
		    true);
	    int nSeriesCol1 = nSeriesCol0;
	    if (!m_bItemsAlongSeries) {
		nSeriesCol1 += m_DataFormat.getNumDataItems() - 1;
	    }
	    for (int i = nSeriesCol1; i >= nSeriesCol0; i--) {
		m_DataStorage.deleteCol(i);
	    }
	    int nDelta = 1;
	    if (!m_bItemsAlongSeries) {
		nDelta = m_DataFormat.getNumDataItems();
	    }
	    m_DataRange.shrinkTo(m_DataRange.getRowStart(), m_DataRange
		    .getColStart(), m_DataRange.getRowStop(), m_DataRange
		    .getColStop()
		    - nDelta);
	}
    }

    /**
     * Mirror of deleteSeries on the other axis. A group spans getNumDataItems columns (series as
     * rows) or rows only when items run along the series. It is removed highest index first, then
     * the range stop shrinks by that count.
     */
    public void deleteGroup(int iGroup) {
	if (m_bSeriesAreRows) {
	    int nSeriesCol0 = getCol(0, iGroup, /* bRowOffsetForColumnSeries */
		    true);
	    int nSeriesCol1 = nSeriesCol0;
	    if (m_bItemsAlongSeries) {
		nSeriesCol1 += m_DataFormat.getNumDataItems() - 1;
	    }
	    for (int i = nSeriesCol1; i >= nSeriesCol0; i--) {
		m_DataStorage.deleteCol(i);
	    }
	    int nDelta = 1;
	    if (m_bItemsAlongSeries) {
		nDelta = m_DataFormat.getNumDataItems();
	    }
	    m_DataRange.shrinkTo(m_DataRange.getRowStart(), m_DataRange
		    .getColStart(), m_DataRange.getRowStop(), m_DataRange
		    .getColStop()
		    - nDelta);
	} else {
	    int nSeriesRow0 = getRow(0, iGroup, /* bRowOffsetForColumnSeries */
		    true);
	    int nSeriesRow1 = nSeriesRow0;
	    if (m_bItemsAlongSeries) {
		nSeriesRow1 += m_DataFormat.getNumDataItems() - 1;
	    }
	    for (int i = nSeriesRow1; i >= nSeriesRow0; i--) {
		m_DataStorage.deleteRow(i);
	    }
	    int nDelta = 1;
	    if (m_bItemsAlongSeries) {
		nDelta = m_DataFormat.getNumDataItems();
	    }
	    m_DataRange.shrinkTo(m_DataRange.getRowStart(), m_DataRange
		    .getColStart(), m_DataRange.getRowStop() - nDelta,
		    m_DataRange.getColStop());
	}
    }

    // Called from ctor and must be after all other data is setup since we need
    // to be consistent with getRow/getCol above ...
    protected void setViewableDataRange(Perspective perspective) {
	// Turns the index window from getViewableDataRangeSG into storage cells.
	DataRange viewable = getViewableDataRangeSG(perspective);
	int nActualNumSeries = viewable.getNumRows();
	int nActualNumGroups = viewable.getNumCols();
	int iSeriesStart = viewable.getRowStart();
	int iGroupStart = viewable.getColStart();
	int iSeriesStop = viewable.getRowStop();
	int iGroupStop = viewable.getColStop();

	boolean bSverse = m_bReverseSeries;
	boolean bGverse = m_bReverseGroups;
	// Reversal is switched off while mapping, so the window's first and last nodes give the
	// top-left and bottom-right cells in stored order; the flags are restored right after.
	m_bReverseSeries = m_bReverseGroups = false;

	int nStrideItemsAlongGroup, nStrideItemsAlongSeries;
	// Extent of one node on the row and the column axis; these match the strides getRow and getCol
	// use for that orientation.
	if (m_bItemsAlongRows) {
	    nStrideItemsAlongGroup = m_DataFormat.getRowsPerNode();
	    nStrideItemsAlongSeries = m_DataFormat.getColsPerNode();
	} else {
	    nStrideItemsAlongGroup = m_DataFormat.getColsPerNode();
	    nStrideItemsAlongSeries = m_DataFormat.getRowsPerNode();
	}

	int value_start_y = getRow(iSeriesStart, iGroupStart);
	int value_start_x = getCol(iSeriesStart, iGroupStart);

	// The stop cell is the last node's origin plus its extent minus one: a last node at row 6 with
	// 2 rows per node ends at row 7.
	int value_stop_y = getRow(iSeriesStop, iGroupStop)
		+ nStrideItemsAlongGroup - 1;
	int value_stop_x = getCol(iSeriesStop, iGroupStop)
		+ nStrideItemsAlongSeries - 1;

	m_bReverseSeries = bSverse;
	m_bReverseGroups = bGverse;

	// These asserts run only when debug logging is on and the JVM has assertions enabled.
	if (LOG.isDebugEnabled()) {
	    assert (value_start_y >= m_DataRange.getRowStart());
	    assert (value_start_x >= m_DataRange.getColStart());
	    assert (value_stop_y <= m_DataRange.getRowStop());
	    assert (value_stop_x <= m_DataRange.getColStop());
	}

	// Clamp the stop cell to the data range.
	if (value_stop_y > m_DataRange.getRowStop())
	    value_stop_y = m_DataRange.getRowStop();
	if (value_stop_x > m_DataRange.getColStop())
	    value_stop_x = m_DataRange.getColStop();

	m_ViewableDataRange = new DataRange(value_start_y, value_start_x,
		value_stop_y, value_stop_x);

	// With an empty index window, the cell range is expected to equal the whole data range.
	if (LOG.isDebugEnabled()) {
	    if (nActualNumSeries == 0 && nActualNumGroups == 0) {
		if (!m_ViewableDataRange.equals(m_DataRange)) {
		    @SuppressWarnings("unused")
		    int breakhere = 1;
		}
		assert (m_ViewableDataRange.equals(m_DataRange));
	    }
	}
    }

}
