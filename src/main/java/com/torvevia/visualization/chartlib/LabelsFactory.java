/*
 * Builds the LabelElement objects shown on a chart axis for one level of a labels tree, handing
 * back the same element with a wider span while consecutive calls carry the same member frame.
 * Each new label gets a DataContext made of the multiplier context's filters, one filter per
 * member from the stacked dimension onward, and an axis index corrected for measure-name feeds and
 * hidden positions. Text is number-formatted for DOUBLE dimensions with a numeric pattern, and an
 * icon is attached from the data style. Calls must come in axis order, because the remembered
 * frame, the measure counter and the filter offset carry over from one call to the next.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;

import java.util.ArrayList;

/**
 * This class is responsible for creating Labels according
 * to 3 parameters : label text, Multidimensional filter and FeedDimensionsHandler
 */
public class LabelsFactory 
{
	private BaseChartAdapter chart_;
	private FeedDimensionsHandler fDH_;
	private LabelElement currentLabel_;
	/**
	 * Members from the stacked dimension to the end of the frame behind the last new label; null
	 * until the first call.
	 */
	private IMember[] currentStack_;
	private MeasureValues[] measures_;
	/**
	 * Counts getLabel calls, starting at -1 so that the first call sees 0; it drives which measure
	 * a measure member stands for.
	 */
	private int measureIdx_ ;
	private int measureClustersCount_;
	private int measureFrequency_;
	private boolean isSingleMND_;
	/**
	 * Feed that holds the measure-names dimension: 0, 1, or -1 when there is none.
	 */
	private int mndFeedIdx_;
	/**
	 * Running count of filtered positions skipped so far; it accumulates across calls and is reset
	 * only when the parent member changes.
	 */
	private int currentFiltersOffset_;
	/**
	 * Last member of the frame seen by computeRealAxisIndex; a change of parent resets
	 * currentFiltersOffset_.
	 */
	private IMember currentParentMember_;
	private FilterInfo[] filterInfos_;
	private DataContext multiplierDC_;

	/**
	 * Construct a LabelsFactory. <br>
	 * <code>fdh</code> may affect the labels spans
	 * 
	 * @param chart
	 * @param fdh
	 * @param measures
	 * @param multiplierDC a DataContext that the LabelsFactory will join to all DataContext it creates (can be <code>null</code>)
	 */
	public LabelsFactory(BaseChartAdapter chart, FeedDimensionsHandler fdh, MeasureValues[] measures, DataContext multiplierDC) {
        chart_ = chart;
        fDH_ = fdh;
        measures_ = measures;
        measureIdx_ = -1;
        measureFrequency_ = -1;
        // With no measures this defaults to 1.
        measureClustersCount_ = measures_!=null ? measures_.length : 1;
        multiplierDC_ = multiplierDC;
        mndFeedIdx_ = 0;
        // Measure names as the second feed's first container select frequency 1, one cluster and
        // feed 1.
        if ((fDH_.getFeeds().length>1) && fDH_.getFeeds()[1].getDataContainers()[0]==DimensionLabels.MEASURENAMES_DIMENSION) {
        	measureFrequency_ = 1;
        	measureClustersCount_ = 1;
        	mndFeedIdx_ = 1;
        }
        isSingleMND_ = fDH_.isSingleMND();
        // Overrides the feed index to -1 when there is no measure-name dimension, even if the
        // check above set it to 1.
        if (!fDH_.isMeasureNameDimension()) {
        	mndFeedIdx_ = -1;
        }
        filterInfos_ = chart_.getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
     }
	
	/**
	 * Returns the corresponding LabelElement for the provided
	 * currentMembers and currentStackedDimension.
	 * 
	 * @param axisIndex
	 * @param currentMembers 
	 * @param currentStackedDimension 
	 * @return the corresponding LabelElement
	 */
	public LabelElement getLabel(int axisIndex, IMember[] currentMembers,int currentStackedDimension, int initialSpanFactor) {
        // The stacked member's own value becomes the label text.
        return getLabel(axisIndex, currentMembers[currentStackedDimension].getValue(),currentMembers,currentStackedDimension , initialSpanFactor);
    }

	/**
	 * Returns the corresponding LabelElement for the empty(no-labels) graphics
	 * currentMembers and currentStackedDimension.
	 * 
	 * @param axisIndex
	 * @param currentMembers 
	 * @param currentStackedDimension 
	 * @return the corresponding LabelElement
	 */
	public LabelElement getBlankLabel(int axisIndex, IMember[] currentMembers,int currentStackedDimension, int initialSpanFactor) {
        // A fixed placeholder text replaces the member value; spanning still follows the member
        // frame.
        return getLabel(axisIndex, "@~~@",currentMembers,currentStackedDimension, initialSpanFactor);
    }


	/**
	 * Setups the attributes of the current label
     * @param axisIndex 
	 * @param labelTextValue 
	 * @param currentMembers
	 * @param currentStackedDimension
	 * */
	private void setupCurrentLabel(int axisIndex, Object labelTextValue, IMember[] currentMembers,int currentStackedDimension) {
        // The frame is recorded first, so the next getLabel call compares against these members.
        setCurrentStack(currentMembers,currentStackedDimension);
            DataContext dataContext = null;
            IFormatPattern format = null;
            DataType dt = DataType.STRING;
			DataStyleManager dsm = null;
			ArrayList<DimensionLabelsContext> dlFiltersList = null;
			ArrayList<MeasureValuesContext> mvFiltersList = null;
			ArrayList<Integer> idxList = null;
			if (fDH_!=null) {
				// Multiplier filters and indexes are added before the per-member ones, so they
				// come first in the resulting DataContext.
				if (multiplierDC_!=null) {
					DimensionLabelsContext[] multiDL = multiplierDC_.getDimensionLabelsContexts();
					if (multiDL!=null) {
						for (DimensionLabelsContext dlC:multiDL) {
							if (dlFiltersList==null) dlFiltersList = new ArrayList<DimensionLabelsContext>();
							dlFiltersList.add(dlC);
						}
					}
					MeasureValuesContext[] multiMV = multiplierDC_.getMeasureValuesContexts();
					if (multiMV!=null) {
						for (MeasureValuesContext mvC:multiMV) {
							if (mvFiltersList==null) mvFiltersList = new ArrayList<MeasureValuesContext>();
							mvFiltersList.add(mvC);
						}
					}
					int[] multiIdx = multiplierDC_.getAxisIndexes();
					if (multiIdx!=null) {
						for (int axisIdx:multiIdx) {
							if (idxList==null) idxList = new ArrayList<Integer>();
							idxList.add(axisIdx);
						}
					}			
				}				
				dsm = chart_.getGraphicInstance().getStyleManager(fDH_.getDataContainer());
	            for (int k = 0 ; k < (currentMembers.length - currentStackedDimension) ; ++k) {
	                IMember member = currentMembers[currentStackedDimension+k];
	                // A negative dimension index marks a measure member. E.g. measureIdx_ 5, one
	                // cluster, mvF 3 (label count) and two measures give (5*1)/3=1, 1%2=1, so
	                // measures_[1]; with frequency 1 it is 5%2=1.
	                if(member.getDimensionIndex()<0){
	                	int mvF = measureFrequency_==-1?fDH_.getLabels().length:measureFrequency_;
	                    MeasureValuesContext mvc = new MeasureValuesContext(measures_[((measureIdx_ * measureClustersCount_) /mvF) % measures_.length]);
	        			if (mvFiltersList==null) mvFiltersList = new ArrayList<MeasureValuesContext>();
	        			mvFiltersList.add(mvc);
	                } else {
	                	// Members carrying driver info get the subclass that also keeps that info.
	                	DimensionLabelsContext dlc = ((member.getDriverInfo()==null)?
	                			new DimensionLabelsContext(member.getValue(),member.getLevel(),member.getClientInfo(),
	                					fDH_.getAnalysisAxis().getDimensionLabels().get(member.getDimensionIndex())):
	                					new DimensionLabelsContextWithDriverInfo(member.getValue(),member.getLevel(),member.getClientInfo(),member.getDriverInfo(),
	                							fDH_.getAnalysisAxis().getDimensionLabels().get(member.getDimensionIndex())));
	        			if (dlFiltersList==null) dlFiltersList = new ArrayList<DimensionLabelsContext>();
	        			dlFiltersList.add(dlc);
	                	}
	            }
	            // An axisIndex of -1 adds no index, but a computed -1 is still added.
	            if (axisIndex!=-1) {
	            	int computedAxisIndex = computeRealAxisIndex(currentMembers, currentStackedDimension, axisIndex);
		   			if (idxList==null) idxList = new ArrayList<Integer>();
					idxList.add(computedAxisIndex);
	            }
	            MeasureValuesContext[] mvFilter;
				if (mvFiltersList==null) mvFilter = new MeasureValuesContext[0];
				else 
					mvFilter = mvFiltersList.toArray(new MeasureValuesContext[mvFiltersList.size()]);
				DimensionLabelsContext[] dlFilters;
				if (dlFiltersList==null) dlFilters = new DimensionLabelsContext[0];				
				else dlFilters = dlFiltersList.toArray(new DimensionLabelsContext[dlFiltersList.size()]);
				// Left null when neither the multiplier nor the axis supplied an index.
				int[] indexes = null;
				if (idxList!=null && idxList.size()>0) {
					indexes = new int[idxList.size()];
					for (int i=0;i<indexes.length;i++) indexes[i] = idxList.get(i).intValue();
				}
	            dataContext = new DataContext(mvFilter, dlFilters,indexes);
	            // Format and type come only from the stacked member's dimension; a measure member
	            // leaves the format null and the type STRING.
	            int dimidx = currentMembers[currentStackedDimension].getDimensionIndex();
	            if (dimidx>=0) {
		            DimensionLabels currentDl = fDH_.getDimensionLabels(dimidx);
		            format = currentDl.getFormat();
		            dt = currentDl.getDataType();
	            }
	            else  format = null;
			}
            String formattedLabel = (labelTextValue==null)?null:labelTextValue.toString();
            // The text is parsed with Double.parseDouble, so it must be numeric when this branch
            // applies.
            if (labelTextValue!=null && format!=null && (format instanceof INumericFormatPattern) && dt==DataType.DOUBLE) {
		        NumericFormatterAdapter valueFormatter = new NumericFormatterAdapter(chart_.getGraphicInstance(),(INumericFormatPattern)format); 
		        formattedLabel = valueFormatter.format(Double.parseDouble(labelTextValue.toString()));
            }
            currentLabel_ = new LabelElement( chart_,formattedLabel,dataContext);
			// The style is looked up by the formatted text, and an icon is set only when that
			// style has one.
			if (dsm!=null) {
				DataStyle ds = dsm.getStyle(formattedLabel);
				if (ds != null && ds.getIcon()!=null) {
					currentLabel_.setIcon(Icon.getInstance(chart_.getGraphicInstance(),ds.getIcon(),false,true));
				}
			}
    }

	/**
	 * @param axisIndex x or y axis
	 * @param index previously computed index
	 * @return the corrected index, taking into account hidden members
	 */
	private int computeOffset(int axisIndex, int index) {
		// Without filter info nothing is skipped and the running offset is left as it is.
		if (filterInfos_ == null) return 0;
		// Advances past each filtered position. E.g. offset 0 and index 2 with positions 2 and 3
		// filtered ends at offset 2, so the caller's index becomes 4.
		while (FilterInfo.inFilter(filterInfos_, axisIndex, index+currentFiltersOffset_)) {
			currentFiltersOffset_ += 1;
		}
		return currentFiltersOffset_;
	}

	/**
	 * Returns the index unchanged when there is no measure-name dimension. Otherwise it returns -1
	 * for a single measure-name dimension, a member with start index -1, or a measure member. For
	 * the rest it gives a position relative to the parent: with the feed at 0, a start of 7 under
	 * a parent starting at 4 gives 3; with the feed at 1, start 12 over range 4 gives 3. The
	 * filter offset is then added.
	 */
	private int computeRealAxisIndex(IMember[] currentMembers, int currentStackedDimension, int index) {
		if (index==-1) return -1;
		int computedAxisIndex = index;
		if (mndFeedIdx_>=0) {
			if ((isSingleMND_) 
					|| currentMembers[currentStackedDimension].getStartIndex()==-1) {
				computedAxisIndex = -1;
			} else {
				if (currentMembers[currentStackedDimension].getDimensionIndex()<0) {
					computedAxisIndex = -1;
				} else {
					if (mndFeedIdx_ == 0) {
						if (currentParentMember_!=currentMembers[currentMembers.length-1])
							currentFiltersOffset_ = 0;
						computedAxisIndex = currentMembers[currentStackedDimension].getStartIndex()
								-currentMembers[currentMembers.length-1].getStartIndex();
						computedAxisIndex += computeOffset(this.fDH_.getAnalysisAxisIndex(),computedAxisIndex);
						currentParentMember_ = currentMembers[currentMembers.length-1];
					}
					else {
						computedAxisIndex = currentMembers[currentStackedDimension].getStartIndex()
								/ currentMembers[currentStackedDimension].getIndexRange();
						computedAxisIndex += computeOffset(this.fDH_.getAnalysisAxisIndex(),computedAxisIndex);
					}
				}
			}
		}
		return computedAxisIndex;
	}
	
	private LabelElement getLabel(int axisIndex, Object labelTextValue, IMember[] currentMembers,int currentStackedDimension, int initialSpanFactor) {
        // Incremented before either branch, so spanned calls also advance the measure selection.
        measureIdx_++;
		if (currentStack_==null) {
            setupCurrentLabel(axisIndex, labelTextValue, currentMembers,currentStackedDimension);
            return currentLabel_;
        }
        // A null value always forces a new label, even when the members compare equal.
        for(int i = 0 ; i < currentStack_.length ; ++i) { //compare the whole frame
            if(currentMembers[currentStackedDimension+i].getValue()== null || !currentMembers[currentStackedDimension+i].equals(currentStack_[i])) {
                setupCurrentLabel(axisIndex, labelTextValue,currentMembers,currentStackedDimension);
                return currentLabel_;
            }
        }

        // Same frame as the previous call: the earlier element is widened and returned again
        // rather than replaced.
        currentLabel_.incrementSpanFactor();
        return currentLabel_;
    }

	private void setCurrentStack(IMember[] currentMembers, int currentStackedDimension) {
        // Copies the member references, not the members, so later changes to those members show
        // here.
        currentStack_ =  new IMember[currentMembers.length - currentStackedDimension];
        for (int i = 0 ; i < currentStack_.length ; ++i) {
            currentStack_[i] = currentMembers[currentStackedDimension+i];
        }
    }
}
