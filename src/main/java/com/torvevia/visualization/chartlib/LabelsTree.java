package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

import java.util.ArrayList;

/**
 * This class is responsible for providing an
 * iterator fitting all label's requirements.
 */
public class LabelsTree{
	/**
	 * Constant used for maximum display of labels
	 */
	public static final int ALL_LABELS_MODE = -1;
	/**
	 * Constant used for having one label per measure
	 */
	public static final int FLATTEN_MODE = -2;
	/**
	 * Constant used for no labels (no axis)
	 */
	public static final int NO_LABEL_MODE = -3;
	/**
	 * Constant used for hiding the labels - usefull for waterfalls
	 */	
	public static final String HIDE_LABELS_AND_TICKS_TEXT = "~~";	
	
	private FeedDimensionsHandler fDH_;
	private MeasureValues[] measures_;
	private BaseChartAdapter chart_;
	private boolean reverseOrder_;
	private int[] levels_;
	private int maxDimIdx_;
	private int maxLevel_;
	private DataContext multiplierDC_;

	/**
	 * Construct a LabelTree. The iterator LabelsTreeLevelIterator  -- created from this object --
	 * will return all levels possible.
	 * 
	 * @param fdh
	 * @param chart
	 * @param reverse see {@link LabelsTree#getLabelsLevelIterator()} 
	 */
	public LabelsTree(FeedDimensionsHandler fdh, BaseChartAdapter chart, boolean reverse){
		this(fdh, chart, reverse, null, -1, -1, null);
	}

	/**
	 * Construct a LabelTree. The iterator LabelsTreeLevelIterator  -- created from this object --
	 * will iterate with the given maxdimIdx and maxLevel.
	 * 
	 * @param fdh
	 * @param chart
	 * @param reverse see {@link LabelsTree#getLabelsLevelIterator()} 
	 * @param multiplierDC a DataContext that the LabelsFactory will join to all DataContext it creates (can be <code>null</code>)
	 * @param maxdimIdx 
	 * @param maxLevel 
	 * @param measures the MeasureValues used by the created LabelsFactory
	 */
	public LabelsTree(FeedDimensionsHandler fdh, BaseChartAdapter chart, boolean reverse, DataContext multiplierDC, int maxdimIdx, int maxLevel, MeasureValues[] measures){
		fDH_ = fdh;
		chart_ = chart;
		reverseOrder_ = reverse;
		maxDimIdx_ =  maxdimIdx;
		maxLevel_ = maxLevel;
		measures_ = measures;
		multiplierDC_ = multiplierDC;
	}
	
	/**
	 * Initializes this Labels object.
	 * 
	 * @return the texts of the first level for the axis labels
	 */
	public String[] init(){
		// Walks every leaf only to find, per dimension depth, the deepest level seen; levels_ is
		// sized from the first leaf.
		IDimensionLabelsIterator dimIter = fDH_.getIterator(maxLevel_,maxDimIdx_);
		dimIter.reset();
        ArrayList<String> leavesAsStrings = new ArrayList<String>();
		while(dimIter.hasLeaves()){
			IMember [] currentLeafArray = dimIter.nextLeaf();
            if(levels_==null){
				levels_ = new int[currentLeafArray.length];
			}
            for(int leafArrayIdx = 0;leafArrayIdx<currentLeafArray.length;++leafArrayIdx){
				// Keeps the maximum level found across all leaves for each dimension depth.
				levels_[leafArrayIdx] = Math.max(levels_[leafArrayIdx], currentLeafArray[leafArrayIdx].getLevel());
			}
			// One hidden-text placeholder per leaf, so the first level has as many entries as
			// there are leaves.
			leavesAsStrings.add(HIDE_LABELS_AND_TICKS_TEXT);
		}
		// In no-label mode a single empty text is returned no matter how many leaves exist;
		// levels_ is still filled.
		if ((maxDimIdx_==LabelsTree.NO_LABEL_MODE) && (maxLevel_==LabelsTree.NO_LABEL_MODE))
			return new String[]{""};
		return leavesAsStrings.toArray(new String[0]);
	}

	/**
	 * @return the number of strates of the axis labels 
	 */
	public int getLevels(){
		// Zero until init has run or when there are no leaves.
		return levels_==null?0:levels_.length;
	}
	
	/**
	 * Convenience method for getting an iterator over the labels tree.
	 * 
	 * @return an LabelsTreeLevelIterator.
	 */
	public LabelsTreeLevelIterator getLabelsLevelIterator(){
		// levels_ is passed as is, so init must run first for the levels to be known.
		return new LabelsTreeLevelIterator(fDH_, levels_, this,reverseOrder_,maxDimIdx_,maxLevel_);
	}

    public LabelsFactory getLabelsFactory(){
        return new LabelsFactory(chart_, fDH_,measures_,multiplierDC_);
    }
    
}
