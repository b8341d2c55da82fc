package com.torvevia.visualization.window;

import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;

/**
 * Object that will host the size information of
 * the graph window. It consists of the maximum number of
 * values depending on the graphic type and size on screen.
 * Note: negative values (equal to constants below) 
 * signify delegation of windowing to the framework
 * 
 * @see DataWindowManager
 */
public class WindowSize {
	/**
	 * Signifies the point where graphic window size should be
	 * calculated by the framework. Might depend on linked graphic's
	 * window.
	 */
	public static final int UNKNOWN_WINDOW_SIZE = -1;
	/**
	 * Signifies the point where graphic window size should be
	 * bound to the data size for that axis.
	 */
	public static final int NO_WINDOW_SIZE = -3;
	
	private final int[] countByAxis_;
	private final int measureCount_;
	private final DatasetDescriptor dd_;
	
	/**
	 * The array is stored as passed and not copied, so a later change by the caller changes this
	 * size.
	 */
	public WindowSize(int[] countByAxis, 
			int measureCount, DatasetDescriptor dd) {
		countByAxis_ = countByAxis;
		measureCount_ = measureCount;
		dd_ = dd;
	}
	
	/**
	 * Returns the number of individual values per category on each
	 * axis.
	 * NOTE: also negative number to signify use of linked (to the graphic)
	 * graphic windows or no window at all.
	 * 
	 * So, generally the number of individual values aka window size for each axis.
	 * @return  the count by axis
	 */
	public int[] getCountByAxis() {
		return countByAxis_;
	}

	/**
	 * Returns the number of measures
	 * NOTE: also negative number to signify use of linked (to the graphic)
	 * graphic windows or no window at all.
	 * @return  the number of measures to be used
	 */
	public int getMeasureCount() {
		return measureCount_;
	}

	/**
	 * Returns the data set descriptor for which this window
	 * size refers.
	 * @return  the data set descriptor
	 */
	public DatasetDescriptor getDataset() {
		return dd_;
	}
}
