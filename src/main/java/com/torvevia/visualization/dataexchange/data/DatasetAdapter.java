package com.torvevia.visualization.dataexchange.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.data.generated.XMLAnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDatasetAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLSubDatasetAdapter;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.Iterator;

/**
 * 
 * Adapter to the Dataset Holder for Chart Objects.
 * 
 */
public class DatasetAdapter implements IXMLDelegator
{
	private final static ILogger LOGGER = LoggerManager.getLogger(DatasetAdapter.class.getName());	
	
	/**To get all the labels, one has to use (-1) for 'maxDepth' and 'maxlevel' params in getLabelsIterator of DatasetAdapter. */
	public static final int ALL_LABELS_MODE = -1;
	
	private AnalysisAxisAdapter[] axes_;
	private MeasureValuesGroupAdapter[] valueGroups_;
	private SubDatasetAdapter[] subDatasets_;
	private boolean isFlat_;

//	default constructor
	public DatasetAdapter()
	{
		// The no-argument form starts with empty arrays rather than null, so getCardinality and
		// getXMLDelegate work on a fresh instance.
		axes_ = new AnalysisAxisAdapter[0];
		valueGroups_ = new MeasureValuesGroupAdapter[0];
		subDatasets_ = new SubDatasetAdapter[0];
	}

	/**
	 * Sub-datasets are rebuilt first and each gets this dataset as its dependent dataset before
	 * axes and value groups are filled in.
	 */
	public DatasetAdapter(XMLDatasetAdapter xmlDataset, SerializationHelper sh)
	{
		this();
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Deserializing DatasetAdapter (current version:" + sh.getCurrentVersion() + ") from stream (serialized version:" + sh.getSerializedVersion() + ")");
		}

		// Each array is sized from its XML list and filled in list order, so an empty list gives
		// an empty array, not null.
		subDatasets_ = new SubDatasetAdapter[xmlDataset.m_list_subDatasetListAdapter.size()];
		int i = 0;
		Iterator<XMLSubDatasetAdapter> subDatasetListIter = xmlDataset.m_list_subDatasetListAdapter.iterator();
		while(subDatasetListIter.hasNext())
		{
			SubDatasetAdapter sds = new SubDatasetAdapter(subDatasetListIter.next(), sh);
			// The back-reference is set during construction, so the sub-dataset can see this
			// instance while axes_ and valueGroups_ are still empty arrays.
			sds.setDependentDataset(this);
			subDatasets_[i++] = sds;
		}

		axes_ = new AnalysisAxisAdapter[xmlDataset.m_list_analysisAxisListAdapter.size()];
		i = 0;
		Iterator<XMLAnalysisAxisAdapter> analysisAxisListIter = xmlDataset.m_list_analysisAxisListAdapter.iterator();
		while(analysisAxisListIter.hasNext())
		{
			axes_[i++] = new AnalysisAxisAdapter(analysisAxisListIter.next(), sh);
		}

		valueGroups_ = new MeasureValuesGroupAdapter[xmlDataset.m_list_measureValuesGroupListAdapter.size()];
		i = 0;
		Iterator<XMLMeasureValuesGroupAdapter> measureValuesGroupListIter = xmlDataset.m_list_measureValuesGroupListAdapter.iterator();
		while(measureValuesGroupListIter.hasNext())
		{
			valueGroups_[i++] = new MeasureValuesGroupAdapter(measureValuesGroupListIter.next(), sh);
		}
	}

	/**
	 * The arrays are stored as given, without a copy; passing null makes getCardinality and
	 * getXMLDelegate throw.
	 */
	public DatasetAdapter(AnalysisAxisAdapter[] axes, MeasureValuesGroupAdapter[] valueGroups, SubDatasetAdapter[] subDatasets)
	{
		this.axes_ = axes;
		this.valueGroups_ = valueGroups;
		this.subDatasets_ = subDatasets;
	}

	public AnalysisAxisAdapter[] getAxisList()
	{
		return axes_;
	}

	public MeasureValuesGroupAdapter[] getValueGroupList()
	{
		return valueGroups_;
	}

	public SubDatasetAdapter[] getSubDatasets()
	{
		return subDatasets_;
	}

	/**
	 * Cardinality is the number of axes, so a dataset with two axes has cardinality 2.
	 */
	public int getCardinality()
	{
		return axes_.length;//nb of axes = cardinality
	}

	public void setAxisList(AnalysisAxisAdapter[] axes)
	{
		this.axes_ = axes;
	}

	public void setSubDatasets(SubDatasetAdapter[] subDatasets)
	{
		this.subDatasets_ = subDatasets;
	}

	public void setValueGroups(MeasureValuesGroupAdapter[] valueGroups)
	{
		this.valueGroups_ = valueGroups;
	}

	/**
	 * Writes sub-datasets, axes and value groups in the same order the XML constructor reads them,
	 * so a round trip keeps element order.
	 */
	public XMLDatasetAdapter getXMLDelegate()
	{
		XMLDatasetAdapter xmlDataset = new XMLDatasetAdapter();

		for(int i=0;i<subDatasets_.length;i++)
			xmlDataset.m_list_subDatasetListAdapter.add(subDatasets_[i].getXMLDelegate());

		for(int i = 0; i < axes_.length; i++)
			xmlDataset.m_list_analysisAxisListAdapter.add(axes_[i].getXMLDelegate());

		for(int i = 0; i < valueGroups_.length; i++)
			xmlDataset.m_list_measureValuesGroupListAdapter.add(valueGroups_[i].getXMLDelegate());
		return xmlDataset;
	}

	/** Get a labels iterator for a given axis and dimension. 
	 * The objects depending on this dataset will have to perform their validation 
	 * before using the iterator in order to be loyal to their own definition.
	 */
	
	public IDimensionLabelsIterator getLabelsIterator(int axis, int dimensionLabelsIndex, DataRange dataRange, int maxDepth)
	{
		// The maxLevel passed here is always -1, so only maxDepth limits this iteration, and no
		// filters are applied.
		return getLabelsIterator(axis, dimensionLabelsIndex, dataRange, null, maxDepth, -1);
	}
			
		
	/** Get a labels iterator for a given axis and dimension.
	 * 	Both, maxDepth and maxLevel, must be supplied if any of them is required,
	 * otherwise, no maxDepth or maxLevel parameters are used.  
	 * Having maxDepth equal to 0 means that we want to go to the layer 0
	 * Having maxDepth = -1 means that we don't want to stop the iteration on
	 * any layer. However if maxLevel is specified then we will stop at this
	 * level
	 * Having maxLevel equals to 0 means that we want to stop to the core level
	 * of the displayed cube
	 * Having maxLevel = -1 means that we want to iterate to all labels
	 * (display the whole tree)
	*/

	public IDimensionLabelsIterator getLabelsIterator(int axis, int dimensionLabelsIndex, DataRange dataRange, FilterInfo[] filters, int maxDepth, int maxLevel)
	{
		// The axis index is not range-checked; an index outside axes_ throws
		// ArrayIndexOutOfBoundsException.
		return (axes_[axis].getDimensionLabelsIterator(this,axis,dimensionLabelsIndex,dataRange,filters, maxDepth, maxLevel));
	}

	public IDimensionLabelsIterator getLabelsIterator(int axis, int dimensionLabelsIndex, DataRange dataRange, FilterInfo[] filters, int maxDepth, int maxLevel, MeasureNamesDimensionAdapter mnd )
	{
		// The factory argument is null here, so the axis adapter's overload decides which iterator
		// it builds.
		return (axes_[axis].getDimensionLabelsIterator(this,axis,dimensionLabelsIndex,dataRange,filters, maxDepth, maxLevel, mnd ,null));
	}
	
	public IDimensionLabelsIterator getLabelsIterator(int axis, int dimensionLabelsIndex, DataRange dataRange, FilterInfo[] filters, int maxDepth, int maxLevel, IDimensionLabelsIteratorFactory dimLabelsIteratorFactory )
	{
		return (axes_[axis].getDimensionLabelsIterator(this,axis,dimensionLabelsIndex,dataRange,filters, maxDepth, maxLevel, dimLabelsIteratorFactory));
	}

	public IDimensionLabelsIterator getLabelsIterator(int axis, int dimensionLabelsIndex, DataRange dataRange, FilterInfo[] filters, int maxDepth, int maxLevel, MeasureNamesDimensionAdapter mnd, IDimensionLabelsIteratorFactory dimLabelIteratorFactory )
	{
		return (axes_[axis].getDimensionLabelsIterator(this,axis,dimensionLabelsIndex,dataRange,filters, maxDepth, maxLevel, mnd, dimLabelIteratorFactory));
	}
	
	/** Get a labels iterator for a given axis and dimension. */
	public IDimensionLabelsIterator getLabelsIterator(int axis, int dimensionLabelsIndex)
	{
		//range = null means that it should take the whole range accessible
		return this.getLabelsIterator(axis, dimensionLabelsIndex, null);
	}

	/** Get a labels iterator for a given axis and dimension. */
	public IDimensionLabelsIterator getLabelsIterator(int axis, int dimensionLabelsIndex, DataRange dataRange)
	{
		// Both depth and level are -1 (ALL_LABELS_MODE), so every label in the range is returned.
		return this.getLabelsIterator(axis, dimensionLabelsIndex, dataRange,null, -1, -1);
	}
	
	/** Get a values iterator for a given group and measure. */
	public IValuesGrid getValuesGrid(int measureGroup, int measureValuesIndex)
	{
		// Both indexes are used directly, so an out-of-range group or measure index throws; the
		// grid may be built lazily on first use.
		return valueGroups_[measureGroup].getMeasureValuesList()[measureValuesIndex].getGridCallback();
	}

    /**
     * Used for specifying that dataset has a flat structure (each dimension has only one level
     *  and after that its measure)
     */
    public boolean isFlat() {
        return isFlat_;
    }

    /**
     * The flag is only stored here and is neither serialized by getXMLDelegate nor read from XML.
     */
    public void setFlat(boolean bValue) {
        isFlat_ = bValue;
    }
}
