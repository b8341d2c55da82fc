/*
 * Produces axis labels one level at a time: each next() call returns a rank-ordered map of
 * LabelElement for one level of one stacked dimension. Levels run from levels_[0] down to 0 within
 * a dimension, then move to the next dimension's top level, until level 0 of the last dimension
 * has been returned. Every level re-walks the leaves through a fresh LabelsFactory, which merges
 * repeated frames into wider labels. Flatten mode yields a single level whose texts come from the
 * handler's labels, and no-label mode yields none. For waterfall iterators, a member-to-index map
 * is built once and reused for every level.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.chartlib.adapters.computing.WaterFallDimensionLabelsTreeIterator;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelElement;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;

public class LabelsTreeLevelIterator {
	private LabelsTree labelsTree_;
	private FeedDimensionsHandler fDH_;
	private int [] levels_;
	private int currentLevel_;
	private int currentStackedDimension_;
	private int maxDimIdx_;
	private int maxLevel_;
	private boolean reverseOrder_;
	private boolean noLabelMode_;
	private boolean flattenMode_;
	private String[] flattenLabelTexts_;
	/**
	 * The absolute axis index of each member, filled once for custom (waterfall)
	 * iterators and used instead of the index given for the leaves.
	 */
	private HashMap<IMember, Integer> parentIndexMap_;
	
	/**
	 * Initializes a LabelsTreeLevelIterator
	 * 
	 * @param fDH
	 * @param levels
	 * @param labelsTree
	 * @param reverse
	 * @param maxDimIndex
	 * @param maxLevel
	 */
	public LabelsTreeLevelIterator(FeedDimensionsHandler fDH, int[] levels,LabelsTree labelsTree,boolean reverse, int maxDimIndex, int maxLevel){
		labelsTree_ = labelsTree;
		fDH_ = fDH;
		reverseOrder_ = reverse;
		levels_ = levels;
		maxDimIdx_ = maxDimIndex;
		maxLevel_ = maxLevel;
		flattenMode_ = false;
		flattenLabelTexts_ = null;
		if ((maxDimIndex==LabelsTree.FLATTEN_MODE) && (maxLevel==LabelsTree.FLATTEN_MODE)){
			flattenMode_ = true;
			flattenLabelTexts_ = fDH_.getLabels();
		}
		if ((maxDimIndex==LabelsTree.NO_LABEL_MODE) && (maxLevel==LabelsTree.NO_LABEL_MODE))
				noLabelMode_ = true;
		// Starts one above the first dimension's top level, so the first normalNext decrements to
		// levels_[0]; a null levels_ starts at 0.
		this.currentLevel_ = levels_==null?0:levels_[0]+1;
	}
	
	/**
	 * @return true if there are more levels.
	 */
	public boolean hasNext(){
		// Example levels_ {1,0}: the start (2,0) gives levels 1, 0 and then dimension 1 at level
		// 0, after which this is false. A null levels_ is already finished.
		return !noLabelMode_ && (this.currentLevel_!=0 || this.currentStackedDimension_!=(levels_==null?0:levels_.length-1));
	}

	/**
	 * @param labelSet
	 * @return a TreeMap where the Double key is the rank and the LabelElement the element to display.
	 */
	private TreeMap<Double, LabelElement> reverseSet(LinkedHashSet<LabelElement> labelSet){
		// Ranks are 0..n-1 as Double keys; reverse mode gives rank 0 to the last label. The set
		// drops the repeats of one element returned while it spans.
		TreeMap<Double, LabelElement> labels = new TreeMap<Double, LabelElement>();
		LabelElement [] res = labelSet.toArray(new LabelElement[0]);

		if(reverseOrder_){
			for(int i = 0 ; i < res.length ; ++i){
				labels.put(Double.valueOf(i), res[res.length -1 -i]);
			}
		}else{
			for(int i = 0 ; i < res.length ; ++i){
				labels.put(Double.valueOf(i), res[i]);
			}
		}
		return labels;
	}
	
	/**
	 * Called only for flatten hierarchy
	 * @return the next level
	 */
	private TreeMap<Double, LabelElement> flattenNext(){
		// A list, not a set, so an element returned again by the factory is added again.
		ArrayList<LabelElement> labelSet = new ArrayList<LabelElement>();
		LabelsFactory labelsFactory = labelsTree_.getLabelsFactory();
		IDimensionLabelsIterator dimIterator = fDH_.getIterator(-1,-1);
		IMember [] currentMembers = null;
		int flattenLabelIdx = 0;
		while(dimIterator.hasLeaves()){			
			currentMembers = dimIterator.nextLeaf();
			int axisIndex = dimIterator.getAbsoluteIndex();
            LabelElement currentLabelElement = labelsFactory.getLabel(axisIndex,currentMembers, this.currentStackedDimension_,1);
            // Texts are taken by leaf position, so there must be at least as many labels as
            // leaves.
            currentLabelElement.setText(flattenLabelTexts_[flattenLabelIdx]);
            labelSet.add(currentLabelElement);
            flattenLabelIdx++;
		}
		TreeMap<Double, LabelElement> labels = new TreeMap<Double, LabelElement>();
		LabelElement [] res = labelSet.toArray(new LabelElement[0]);

		if(reverseOrder_){
			for(int i = 0 ; i < res.length ; ++i){
				labels.put(Double.valueOf(i), res[res.length -1 -i]);
			}
		}else{
			for(int i = 0 ; i < res.length ; ++i){
				labels.put(Double.valueOf(i), res[i]);
			}
		}
		// Moves to the final state so hasNext turns false after this single level.
		this.currentLevel_ = 0;
		this.currentStackedDimension_ = levels_.length-1;
		return labels;
	}

	private int getAxisIndex(IMember currentMember, int originalIndex) {
		// Members missing from the map keep the index the iterator gave.
		Integer axisIndex = parentIndexMap_.get(currentMember);
		if (axisIndex==null) return originalIndex;
		else return axisIndex.intValue();
	}

	/**
	 * @return the next level
	 */
	private TreeMap<Double, LabelElement> normalNext(){
		if(this.currentLevel_==0){
			this.currentStackedDimension_++;
			this.currentLevel_ = levels_[this.currentStackedDimension_];
		}else{
			this.currentLevel_--;
		}
		LinkedHashSet<LabelElement> labelSet = new LinkedHashSet<LabelElement>();
		LabelsFactory labelsFactory = labelsTree_.getLabelsFactory();
		IDimensionLabelsIterator dimIterator = fDH_.getIterator(maxLevel_,maxDimIdx_);
		boolean isCustomDLI = dimIterator instanceof WaterFallDimensionLabelsTreeIterator;
		IMember [] currentMembers = null;
		IMember currentMember = null;
		// The first pass records every member's absolute index, then resets the iterator so the
		// leaf pass starts from the beginning.
		if (isCustomDLI && (parentIndexMap_==null)) {
			parentIndexMap_ = new HashMap<IMember, Integer>();
			while(dimIterator.hasNext()){			
				currentMember = dimIterator.next();
				int axisIndex = dimIterator.getAbsoluteIndex();
				parentIndexMap_.put(currentMember, axisIndex);
			}
			dimIterator.reset();
		}
		while(dimIterator.hasLeaves()){			
			currentMembers = dimIterator.nextLeaf();
			int axisIndex = dimIterator.getAbsoluteIndex();
			currentMember = currentMembers[this.currentStackedDimension_];
			int memberLevel = currentMember.getLevel();
			/*If the current level is greater than the current member's level, it means that the member is a leaf.*/
			 if(currentLevel_>memberLevel){ /* so display it only once */
				if (isCustomDLI) axisIndex = getAxisIndex(currentMember, axisIndex);
				labelSet.add(labelsFactory.getBlankLabel(axisIndex, currentMembers, currentStackedDimension_, 1));
			}else{
				 // Climbs to the ancestor at the current level; e.g. level 1 and member level 3
				 // take two parent steps.
				 while(this.currentLevel_<memberLevel){
					 currentMember = currentMember.getParentMember();
					 memberLevel--;
				 }
				 if (isCustomDLI) axisIndex = getAxisIndex(currentMember, axisIndex);
				 // The ancestor is written into the leaf array, so the factory compares and spans
				 // on it.
				 currentMembers[this.currentStackedDimension_] = currentMember;
				 if(currentMember.getValue()==null){
					 labelSet.add(labelsFactory.getBlankLabel(axisIndex,currentMembers, this.currentStackedDimension_,1));
				 }else{
					 labelSet.add(labelsFactory.getLabel(axisIndex,currentMembers, this.currentStackedDimension_,1));
				 }
			}
		}
		return reverseSet(labelSet);
	}
	
	/**
	 * @return the labels for the next level.
	 */
	public TreeMap<Double, LabelElement> next(){
		if(!hasNext())
			return null;
		if(flattenMode_) 
			return flattenNext();
		else
			return normalNext(); 
		}
}
