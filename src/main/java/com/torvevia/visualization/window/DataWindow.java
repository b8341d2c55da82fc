package com.torvevia.visualization.window;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataWindow;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;

import java.util.ArrayList;

/**
 * <p>
 * A rectangular extract of measure data. 
 * </p>
 * <p>
 * This class cannot be extended or instantiated directly, but instead must be obtained from one 
 * of the <code>getNewWindow</code> factory methods.
 * </p>
 */
public final class DataWindow implements IXMLDelegator
{
	/** datarange for each axis */
	private final DataRange[] dataRangeByAxis_; 
    /** MeasureRange */
	private final MeasureRange measureRange_; 

    /**
     * Constructs a new DataWindow. A DataWindow represents a rectangular extract of measure data 
     * from the whole dataset: a subset of one or more dimension instances (if any), and a subset 
     * of 0 or more measure instances (if any).
     * 
     * @param dataRangeByAxisList an array of DataRange, indexed by axis. DataRange are logical 
     * range (e.g. [0,10], [A,Z]...). If <code>null</code> or empty, default to 
     * <code>FULL_RANGE</code> on each of three axes.
     * 
     * @param measureRange a MeasureRange. If <code>null</code>, default to 
     * <code>FULL_RANGE</code>.
      */
    private DataWindow(
            final DataRange[] dataRangeByAxisList, 
            final MeasureRange measureRange) {
        // A null or empty array falls back to three full-range axes, so a window always has at
        // least one axis.
        if ((dataRangeByAxisList == null) || (dataRangeByAxisList.length == 0)) {
            dataRangeByAxis_ = new DataRange[] {DataRange.FULL_RANGE, DataRange.FULL_RANGE,
            DataRange.FULL_RANGE };
        } else {
        	final int length = dataRangeByAxisList.length;
            dataRangeByAxis_ = new DataRange[length];
            // A defensive copy, so later changes to the caller's array do not alter this window.
            System.arraycopy(dataRangeByAxisList, 0, dataRangeByAxis_, 0, length);
        }
        if (measureRange == null) {
            measureRange_ = MeasureRange.FULL_RANGE;
        } else {
            measureRange_ = measureRange;
        }
    }      
    
    /**
     * Constructs a new DataWindow from the array of window start indexes, the measure start index,
     * and the window size. An axis whose size is full (-3) gets <code>FULL_RANGE</code>.
     * @param windowStartIndexes array of 0-based index of the start of the windows for each axis
     * @param measureStartIndex 0-based index of the start of the measure window
     * @param windowSize the size of the window
     * @throws IllegalArgumentException if windowStartIndexes.length is different from windowSize.getCountByAxis().length
     * @throws IllegalArgumentException if windowStartIndexes or windowSize are <code>null</code>
     * @throws VisualizationInternalException if the size of an axis is unknown (-1)
     */ 
    private DataWindow (final int[] windowStartIndexes, final int measureStartIndex, 
            final WindowSize windowSize) {
    	
        if (windowStartIndexes == null) {
            throw new IllegalArgumentException("windowStartIndexes cannot be null.");
        }
        if (windowSize == null) {
            throw new IllegalArgumentException("windowSize cannot be null.");
        }
        // Each start index pairs with the count at the same position; a length mismatch would
        // leave axes unpaired.
        if (windowStartIndexes.length != windowSize.getCountByAxis().length) {
            throw new IllegalArgumentException("windowStartIndexes must have the same dimension as windowSize.getCountByAxis().");
        }		
        
      	this.dataRangeByAxis_ = new DataRange[windowStartIndexes.length];     
      	
        for (int i = 0; i < windowStartIndexes.length; i++) {
        	// -1: unknown size, -3: full size
        	if (windowSize.getCountByAxis()[i] == WindowSize.UNKNOWN_WINDOW_SIZE){
        	    throw new VisualizationInternalException("Cannot set Window, size unknown for axis: " + i);
        	} else if (windowSize.getCountByAxis()[i] == WindowSize.NO_WINDOW_SIZE) {
        	    this.dataRangeByAxis_[i] = DataRange.FULL_RANGE;
        	} else {
    			// A window of count n starting at s covers the inclusive range [s, s+n-1]; e.g.
    			// start 5 with count 10 gives [5,14]. A count of 0 yields upper below lower.
    			this.dataRangeByAxis_[i] = new DataRange(windowStartIndexes[i], windowStartIndexes[i] + windowSize.getCountByAxis()[i] - 1);	        		
        	}
        }
    	if (windowSize.getMeasureCount() == WindowSize.NO_WINDOW_SIZE) {
            measureRange_ = MeasureRange.FULL_RANGE;    		
    	} else {
            // Same inclusive rule as the axes; the dataset descriptor comes from the WindowSize so
            // the measure range stays tied to it.
            measureRange_ = new MeasureRange(measureStartIndex, 
                    measureStartIndex + windowSize.getMeasureCount() - 1, windowSize.getDataset());
    	}
    }    
    
    DataWindow (final XMLDataWindow _xmlDataWindow, final DatasetDescriptor _datasetDescriptor) {            
        // create DataRanges from XMLDataRange
        final ArrayList<DataRange> dataRangeList = new ArrayList<DataRange>();
        // One DataRange per serialized entry, in list order, so axis indexes match those written
        // by getXMLDelegate.
        for (XMLDataRange xdr: _xmlDataWindow.m_list_dataRangeList) {
            dataRangeList.add(new DataRange(xdr));
        }
        dataRangeByAxis_ = dataRangeList.toArray(new DataRange[0]);
        // create MeasureRange from XMLMeasureRange
        // check if full range
        if (_xmlDataWindow.m_measureRange.m_a_lower.intValue() == MeasureRange.FULL_RANGE.getLower() 
                && _xmlDataWindow.m_measureRange.m_a_upper.intValue() == MeasureRange.FULL_RANGE.getUpper()) {
            measureRange_ = MeasureRange.FULL_RANGE;
        } else {
            measureRange_ = new MeasureRange (_xmlDataWindow.m_measureRange.m_a_lower.intValue(), 
                _xmlDataWindow.m_measureRange.m_a_upper.intValue(), _datasetDescriptor);            
        }
    }

    /**
    * Returns a WindowSize object describing the size of the corresponding data.
    * @return an instance of WindowSize
    */
    public WindowSize getWindowSize() {
    	final int[] axisWindowSize = new int[dataRangeByAxis_.length];

    	for (int i = 0; i < dataRangeByAxis_.length; i++) {
        	if (dataRangeByAxis_[i].equals(DataRange.FULL_RANGE)) {
        		// full size
        		axisWindowSize[i] = WindowSize.NO_WINDOW_SIZE;
        	} else {
        		// Inverse of the index constructor: the inclusive range [5,14] gives a count of
        		// 14-5+1 = 10, and FULL_RANGE maps back to -3.
        		axisWindowSize[i] = dataRangeByAxis_[i].getUpper() - dataRangeByAxis_[i].getLower() + 1;
        	}
    	}   
    	int measureCount = 0;
    	DatasetDescriptor dd = null;
    	// A full measure range reports -3 and a null dataset, so round-tripping through the index
    	// constructor restores FULL_RANGE.
    	if (!measureRange_.equals(MeasureRange.FULL_RANGE)) {
    		measureCount = measureRange_.getUpper() - measureRange_.getLower() + 1;
    		dd = measureRange_.getDataset();
    	} else {
    		measureCount = WindowSize.NO_WINDOW_SIZE;    		
    	}
    	return new WindowSize(axisWindowSize, measureCount, dd);
    }

    /**
     * @return Returns the DataWindow start index.
     */
    public int[] getWindowStartIndexes() {
    	final int[] windowStartIndexes = new int[dataRangeByAxis_.length];
    	for (int i = 0; i < dataRangeByAxis_.length; i++) {
    		// For a FULL_RANGE axis this is whatever lower bound FULL_RANGE holds, not necessarily
    		// 0.
    		windowStartIndexes[i] = dataRangeByAxis_[i].getLower();
    	}
    	return windowStartIndexes;   
    }

    /**
     * @return Returns the DataRangeByAxis.
     */
    public DataRange[] getDataRangeByAxis() {
        // Returns the internal array itself; writing to it changes this window.
        return dataRangeByAxis_;
    }
    
    /**
     * @return Returns the MeasureRange.
     */
    public MeasureRange getMeasureRange() {
        return measureRange_;
    }
    
    /**
     * Retrieves the measure start index
     * @return Returns the measureStartIndex.
     */
    public int getMeasuresStartIndex() {
		if (!measureRange_.equals(MeasureRange.FULL_RANGE)) {
			return measureRange_.getLower();
		} else {
			// A full measure range reports 0 as its start rather than FULL_RANGE's own lower
			// bound.
			return 0;
		}
    }
    
    /**
     * @return boolean isFullRange
     */
    public boolean isFullRange(){
    	// True only when the measure range and every axis are FULL_RANGE; a window with no axes
    	// but a full measure range counts as full.
    	if (!measureRange_.equals(MeasureRange.FULL_RANGE)) {
    		return false;
    	}
        for (int i = 0; i < dataRangeByAxis_.length; i++) {
        	if (!dataRangeByAxis_[i].equals(DataRange.FULL_RANGE)) {
        		return false;
        	}
        }
        return true;
    }    
    
    /**
     * Returns a new DataWindow instance given the window start indexes, a measure start index,
     * and the window size
     * @param windowStartIndexes
     * @param measureStartIndex
     * @param windowSize
     * @return new DataWindow instance
     */
    public static DataWindow getNewWindow(final int[] windowStartIndexes, final int measureStartIndex, 
            final WindowSize windowSize) {
        // Constructor rules apply: null arguments and mismatched lengths throw
        // IllegalArgumentException, and a -1 axis count throws VisualizationInternalException.
        return new DataWindow(windowStartIndexes, measureStartIndex, windowSize);    	
    }

    /**
     * @return A new DataWindow instance given a DataRange[] on each axis and a MeasureRange
     * @param dataRangesByAxis
     * @param measureRange
     */
    public static DataWindow getNewWindow(final DataRange[] dataRangesByAxis, 
            final MeasureRange measureRange) {
        // Null or empty ranges and a null measure range fall back to FULL_RANGE.
        return new DataWindow(dataRangesByAxis, measureRange);    	
    }    
    
    @Override
    public XMLDataWindow getXMLDelegate () { 
        // create co-hierarchy
        final XMLDataWindow xmlDataWindow = new XMLDataWindow ();
        // add dataRangeList
        for (int i = 0; i < dataRangeByAxis_.length; i++) {
            // Null axis entries are dropped here, so after a round trip through XML the later axes
            // shift down and the array can be shorter.
            if (dataRangeByAxis_[i] != null) {
                xmlDataWindow.m_list_dataRangeList.add(dataRangeByAxis_[i].getXMLDelegate());
            }
        }
        // add Measure range
        xmlDataWindow.m_measureRange = measureRange_.getXMLDelegate();
        return xmlDataWindow;
    }       
 
}
