package com.torvevia.visualization.dataexchange.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.callbacks.IteratorFilterSpec;
import com.torvevia.visualization.dataexchange.data.generated.XMLAnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLGroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.data.graph.IAxisGraph;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.impl.AxisTreeBuilder;
import com.torvevia.visualization.dataexchange.data.graph.impl.DimDataBuilder;
import com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsIteratorDefaultFactory;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

/**
 * The AnalysisAxisAdapter describes an analysis axis.
 */
public final class AnalysisAxisAdapter implements IXMLDelegator
{
	/**
	 * Created once per class and shared by every instance; used only by isFilled to report the
	 * first dimension without data.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(AnalysisAxisAdapter.class.getName());

	/**
	 * Index i in this array is the depth of dimension i in the axis tree, so index 0 is the root
	 * and each later entry nests under the one before.
	 */
	private final DimensionLabelsAdapter[] labels_;
	private final GroupingDimensionAdapter[] groupingAdapters_;
	/**
	 * Null unless setIteratorFactory was called; while null, the iterator getters use the caller's
	 * factory or a new default one.
	 */
	private IDimensionLabelsIteratorFactory dimensionLabelsIteratorFactory_;
	private boolean isCustomIteratorImpl_;
	/**
	 * Built on first use by getAxisGraph or getAxisTree. Being transient, it is not carried
	 * through Java serialization and is rebuilt from the labels when next asked for.
	 */
	private transient IAxisGraph axisGraph_;

	/**
	 * Creates a new instance of AnalisysAxisAdapter, with the specifified
	 * parameters.
	 * 
	 * @param labels the {@link DimensionLabelsAdapter} elements of the axis
	 * @param groupingAdapters the {@link GroupingDimensionAdapter} elements of the axis
	 */
	public AnalysisAxisAdapter(DimensionLabelsAdapter[] labels, GroupingDimensionAdapter[] groupingAdapters)
	{
		// The arrays are stored as given, so later changes the caller makes to them also show up
		// through this adapter.
		labels_ = labels;
		groupingAdapters_ = groupingAdapters;
	}

	/**
	 * Creates a new instance of the AnalysisAxisAdapter class.
	 * 
	 * @param adapter the XML delegate
	 * @param sh The {@link SerializationHelper SerializationHelper} that is used to translate between
	 *            array indices and uids in the serialized data.
	 */
	public AnalysisAxisAdapter(XMLAnalysisAxisAdapter adapter, SerializationHelper sh)
	{
		// Array size and order follow the XML lists, so the depth of each dimension matches its
		// position in the serialized data.
		labels_ = new DimensionLabelsAdapter[adapter.m_list_dimensionLabelsList.size()];
		int i = 0;
		for (XMLDimensionLabelsAdapter xdla : adapter.m_list_dimensionLabelsList)
		{
			labels_[i++] = new DimensionLabelsAdapter(xdla, sh);
		}

		groupingAdapters_ = new GroupingDimensionAdapter[adapter.m_list_groupingDimensionList.size()];
		i = 0;
		for (XMLGroupingDimensionAdapter xgda : adapter.m_list_groupingDimensionList)
		{
			groupingAdapters_[i++] = new GroupingDimensionAdapter(xgda, sh);
		}
	}

	/**
	 * Retrieves a list of the DimensionLabels that the axis is composed of.
	 * 
	 * @return list of {@link DimensionLabelsAdapter DimensionLabels} that compose the axis
	 */
	public DimensionLabelsAdapter[] getDimensionLabelsList()
	{
		return labels_;
	}

	/**
	 * Retrieves the list of GroupingDimensions that may be present on this axis
	 * 
	 * @return a list of GroupingDimensions for this axis
	 * @see GroupingDimensionAdapter
	 */
	public GroupingDimensionAdapter[] getGroupingDimensionList()
	{
		return groupingAdapters_;
	}

	/**
	 * Tells is the client API implementation has to use a custom implementation
	 * of dimension labels iterators.
	 * 
	 * @return true if a custom implementation is used, false otherwise.
	 * @see #setIteratorFactory
	 */
	public boolean isCustomIteratorImpl()
	{
		return this.isCustomIteratorImpl_;
	}

	/**
	 * Retrieves the instance of IDimensionLabelsIteratorFactory set with the
	 * {@link #setIteratorFactory} method.
	 * 
	 * @return The instance of IDimensionLabelsIteratorFactory interface.
	 * @see #setIteratorFactory
	 */
	public IDimensionLabelsIteratorFactory getIteratorFactory()
	{
		return this.dimensionLabelsIteratorFactory_;
	}

	/**
	 * Tell if the Dim-Data graph (axis.dl -> axis.dl[0] -> axis.dl[1] -> axis.dl[2] -> ...) has some missing data. 
	 * The axis is not considered as filled if:
	 * <br>* At least one dl has no data
	 * 
	 * @return the index of the first dimension without data, or -1 if all dimensions have data
	 *         or a custom iterator implementation is used
	 */
	public int isFilled()
	{
		// With a custom factory the labels may hold no data, so the axis is always reported as
		// filled.
		if(isCustomIteratorImpl())
			return -1;
		
		// Returns the first gap in depth order; a later dimension without data is not reported
		// while an earlier one also lacks data.
		for (int i = 0; i < labels_.length; i++)
			if (labels_[i].getData() == null)
			{
				if (LOGGER.isDebugEnabled())
					LOGGER.debug("No Data for Dimension: " + labels_[i].getUid());
				return i;
			}
		return -1;

	}

	/**
	 * Retrieves the iterator to iterate over the labels of one dimension on the
	 * axis.
	 * 
	 * @param da data adapter from which the axisAdapter is taken.
	 * @param iAxis index of the axis for which we want the iterator
	 * @param dimensionLabelsIndex index of the dimension labels in the axis
	 * @param dataRange range on which we want to iterate
	 * @return the iterator for the specified dimension labels
	 */
	public IDimensionLabelsIterator getDimensionLabelsIterator(DatasetAdapter da, int iAxis, int dimensionLabelsIndex,
			DataRange dataRange)
	{
		return getDimensionLabelsIterator(da, iAxis, dimensionLabelsIndex, dataRange, null, -1, -1);
	}

	/**
	 * Retrieves the iterator to iterate over the labels of one dimension on the
	 * axis : all the elements at this depth of the tree Dimension 0 ->
	 * Dimension 1 -> Dimension 2 -> Dimension 3 are visible.
	 * 
	 * @param da data adapter from which the axisAdapter is taken.
	 * @param iAxis index of the axis for which we want the iterator
	 * @param dimensionLabelsIndex index of the dimension labels in the axis
	 * @param dataRange range on which we want to iterate
	 * @param maxDepth The maximum depth for the elements to be visible. (Depth
	 *            = 0 -> only root is visible)
	 * @return the iterator for the specified dimension labels
	 */
	public IDimensionLabelsIterator getDimensionLabelsIterator(DatasetAdapter da, int iAxis, int dimensionLabelsIndex,
			DataRange dataRange, int maxDepth)
	{
		return getDimensionLabelsIterator(da, iAxis, dimensionLabelsIndex, dataRange, null, maxDepth, -1);
	}

	/**
	 * Retrieves the iterator to iterate over the labels of one dimension on the
	 * axis : all the elements at this depth of the tree Dimension 0 ->
	 * Dimension 1 -> Dimension 2 -> Dimension 3 are visible. To filter de
	 * elements at the depth, use the maxLevel parameter.
	 * 
	 * @param da data adapter from which the axisAdapter is taken.
	 * @param iAxis index of the axis for which we want the iterator
	 * @param dimensionLabelsIndex index of the dimension labels in the axis
	 * @param dataRange range on which we want to iterate
	 * @param maxDepth The maximum depth for the element to be visible. (Depth =
	 *            0 -> only root is visible)
	 * @param maxLevel The max level for the element to be visible. (Level = 0
	 *            -> only the first level is visible, several level of the same
	 *            depth may be cut)
	 * @return the iterator for the specified dimension labels
	 */
	public IDimensionLabelsIterator getDimensionLabelsIterator(DatasetAdapter da, final int iAxis,
			final int dimensionLabelsIndex, final DataRange dataRange, final int maxDepth, final int maxLevel)
	{
		return getDimensionLabelsIterator(da, iAxis, dimensionLabelsIndex, dataRange, null, maxDepth, maxLevel);
	}

	/**
	 * Retrieves the iterator to iterate over the labels of one dimension on the
	 * axis : all the elements at this depth of the tree Dimension 0 ->
	 * Dimension 1 -> Dimension 2 -> Dimension 3 are visible. To filter de
	 * elements at the depth, use the maxLevel parameter.
	 * 
	 * @param da data adapter from which the axisAdapter is taken.
	 * @param iAxis index of the axis for which we want the iterator
	 * @param dimensionLabelsIndex index of the dimension labels in the axis
	 * @param dataRange range on which we want to iterate
	 * @param filters list of filters used for filtering elements during
	 *            iteration.
	 * @param maxDepth The maximum depth for the elements to be visible.(Depth =
	 *            0 -> only root is visible)
	 * @param maxLevel The max level for the element to be visible.(Level = 0 ->
	 *            only the first level is visible, several level of the same
	 *            depth may be cut)
	 * @return the iterator for the specified dimension labels
	 */
	public IDimensionLabelsIterator getDimensionLabelsIterator(final DatasetAdapter da, final int iAxis,
			final int dimensionLabelsIndex, final DataRange dataRange, final FilterInfo[] filters, final int maxDepth,
			final int maxLevel)
	{
		return getDimensionLabelsIterator(da, iAxis, dimensionLabelsIndex, dataRange, filters, maxDepth, maxLevel,
				new DimensionLabelsIteratorDefaultFactory());
	}

	/**
	 * Retrieves the iterator to iterate over the labels of one dimension on the
	 * axis : all the elements at this depth of the tree Dimension 0 ->
	 * Dimension 1 -> Dimension 2 -> Dimension 3 are visible. To filter de
	 * elements at the depth, use the maxLevel parameter.
	 * 
	 * @param da data adapter from which the axisAdapter is taken.
	 * @param iAxis index of the axis for which we want the iterator
	 * @param dimensionLabelsIndex index of the dimension labels in the axis
	 * @param dataRange range on which we want to iterate
	 * @param filters list of filters used for filtering elements during
	 *            iteration.
	 * @param maxDepth The maximum depth for the elements to be visible. (Depth
	 *            = 0 -> only root is visible)
	 * @param maxLevel The max level for the element to be visible.(Level = 0 ->
	 *            only the first level is visible, several level of the same
	 *            depth may be cut)
	 * @param dimLabelsIteratorFactory the dim labels iterator factory of the
	 *            iterator. This factory will only be used if no factory has
	 *            been defined on the AnalysisAxisAdapter.
	 * @return the iterator for the specified dimension labels
	 */
	public IDimensionLabelsIterator getDimensionLabelsIterator(final DatasetAdapter da, final int iAxis,
			final int dimensionLabelsIndex, final DataRange dataRange, final FilterInfo[] filters, final int maxDepth,
			final int maxLevel, final IDimensionLabelsIteratorFactory dimLabelsIteratorFactory)
	{
		// Order of choice: the factory set on this axis, then the caller's factory, then a new
		// default factory.
		IDimensionLabelsIteratorFactory factory = this.dimensionLabelsIteratorFactory_;
		if (factory == null)
		{
			factory = dimLabelsIteratorFactory;
			if (factory == null)
				factory = new DimensionLabelsIteratorDefaultFactory();
		}

		IDimensionLabelsIterator iter = null;
		// The chain is cut below maxDepth. For example, maxDepth 1 with 4 labels builds 2
		// iterators; a negative maxDepth builds all 4.
		int labelCount = (maxDepth < 0) ? labels_.length : Math.min(maxDepth + 1, labels_.length);
		// The deepest built iterator is told that deeper dimensions exist, so it can filter by
		// them. It is set only when that iterator is not the last label.
		boolean hasDimFilter = (maxDepth == 0 && labels_.length > 1);
		// maxLevel reaches only the iterator at depth maxDepth; every other iterator gets -1.
		int maxLevelForThisDim = (maxDepth == 0 && labelCount == 1) ? maxLevel : -1;
		IDimensionLabelsIterator rootDimensionLabelsIterator = factory.newInstance(da, iAxis, 0,
				new IteratorFilterSpec(dataRange, filters), maxLevelForThisDim, hasDimFilter);

		// Every iterator is built and linked to its parent, even those deeper than
		// dimensionLabelsIndex, so the returned iterator sits in a full parent chain.
		rootDimensionLabelsIterator.setParentDimensionLabelsIterator(null);
		IDimensionLabelsIterator previousIter = rootDimensionLabelsIterator;

		if (dimensionLabelsIndex == 0)
			iter = rootDimensionLabelsIterator;

		for (int i = 1; i < labelCount; i++)
		{
			hasDimFilter = (maxDepth == i && i < labels_.length - 1);
			maxLevelForThisDim = (maxDepth == i && i == labelCount - 1) ? maxLevel : -1;

			IDimensionLabelsIterator aIter = factory.newInstance(da, iAxis, i,
					new IteratorFilterSpec(dataRange, filters), maxLevelForThisDim, hasDimFilter);

			aIter.setParentDimensionLabelsIterator(previousIter);
			previousIter = aIter;

			if (dimensionLabelsIndex == i)
				iter = aIter;
		}
		// Null when dimensionLabelsIndex is negative or not below labelCount, for example an index
		// of 3 with maxDepth 1.
		return iter;
	}

	/**
	 * Retrieves the iterator to iterate over the labels of one dimension on the
	 * axis : all the elements at this depth of the tree Dimension 0 ->
	 * Dimension 1 -> Dimension 2 -> Dimension 3 are visible. To filter de
	 * elements at the depth, use the maxLevel parameter.
	 * 
	 * @param da data adapter from which the axisAdapter is taken.
	 * @param iAxis index of the axis for which we want the iterator
	 * @param dimensionLabelsIndex index of the dimension labels in the axis
	 * @param dataRange range on which we want to iterate
	 * @param filters list of filters used for filtering elements during
	 *            iteration.
	 * @param maxDepth The maximum depth for the elements to be visible.(Depth =
	 *            0 -> only root is visible)
	 * @param maxLevel The max level for the element to be visible.(Level = 0 ->
	 *            only the first level is visible, several level of the same
	 *            depth may be cut)
	 * @param mnd Measure names dimension
	 * @return the iterator for the specified dimension labels
	 */
	public IDimensionLabelsIterator getDimensionLabelsIterator(final DatasetAdapter da, final int iAxis,
			final int dimensionLabelsIndex, final DataRange dataRange, final FilterInfo[] filters, final int maxDepth,
			final int maxLevel, final MeasureNamesDimensionAdapter mnd)
	{
		return getDimensionLabelsIterator(da, iAxis, dimensionLabelsIndex, dataRange, filters, maxDepth, maxLevel, mnd,
				null);
	}

	/**
	 * Retrieves the iterator to iterate over the labels of one dimension on the
	 * axis : all the elements at this depth of the tree Dimension 0 ->
	 * Dimension 1 -> Dimension 2 -> Dimension 3 are visible. To filter de
	 * elements at the depth, use the maxLevel parameter.
	 * 
	 * @param da data adapter from which the axisAdapter is taken.
	 * @param iAxis index of the axis for which we want the iterator
	 * @param dimensionLabelsIndex index of the dimension labels in the axis
	 * @param dataRange range on which we want to iterate
	 * @param filters list of filters used for filtering elements during
	 *            iteration.
	 * @param maxDepth The maximum depth for the elements to be visible.(Depth =
	 *            0 -> only root is visible)
	 * @param maxLevel The max level for the element to be visible.(Level = 0 ->
	 *            only the first level is visible, several level of the same
	 *            depth may be cut)
	 * @param mnd Measure names dimension
	 * @param dimLabelsIteratorFactory the dim labels iterator factory of the
	 *            iterator. This factory will only be used if no factory has
	 *            been defined on the AnalysisAxisAdapter.
	 * @return the iterator for the specified dimension labels
	 */
	public IDimensionLabelsIterator getDimensionLabelsIterator(final DatasetAdapter da, final int iAxis,
			final int dimensionLabelsIndex, final DataRange dataRange, final FilterInfo[] filters, final int maxDepth,
			final int maxLevel, final MeasureNamesDimensionAdapter mnd,
			final IDimensionLabelsIteratorFactory dimLabelsIteratorFactory)
	{
		// Same factory order as the overload without mnd.
		IDimensionLabelsIteratorFactory factory = this.dimensionLabelsIteratorFactory_;
		if (factory == null)
		{
			factory = dimLabelsIteratorFactory;
			if (factory == null)
				factory = new DimensionLabelsIteratorDefaultFactory();
		}

		IDimensionLabelsIterator iter = null;
		int labelCount = (maxDepth < 0) ? labels_.length : Math.min(maxDepth + 1, labels_.length);
		boolean hasDimFilter = (maxDepth == 0 && labels_.length > 1);
		int maxLevelForThisDim = (maxDepth == 0 && labelCount == 1) ? maxLevel : -1;

		int currentDLIndex = 0;

		// Set DLInfos is needed for finding how to analyse the dataranges
		mnd.setDLInfos(iAxis, dimensionLabelsIndex, filters);

		// If MeasureNamesDimension is the first DL, then its label
		// iterator must be used for the first iterator.
		IDimensionLabelsIterator rootDimensionLabelsIterator;
		// When the measure names come first, their iterator is the root, and the loop starts at
		// label 0 as the root's child instead of skipping it.
		if (mnd.isFirst())
			rootDimensionLabelsIterator = mnd.getLabelIterator(dataRange);
		else
		{
			rootDimensionLabelsIterator = factory
					.newInstance(da, iAxis, 0, new IteratorFilterSpec(dataRange, filters), maxLevelForThisDim,
							hasDimFilter, mnd);
			currentDLIndex++;
		}

		rootDimensionLabelsIterator.setParentDimensionLabelsIterator(null);
		IDimensionLabelsIterator previousIter = rootDimensionLabelsIterator;

		if (dimensionLabelsIndex == 0)
			iter = rootDimensionLabelsIterator;

		// This replaces the assignment just above, so the root is the default result whatever
		// dimensionLabelsIndex is.
		iter = rootDimensionLabelsIterator;
		IDimensionLabelsIterator aIter = rootDimensionLabelsIterator;
		int i;
		for (i = currentDLIndex; i < labelCount; i++)
		{
			hasDimFilter = (maxDepth == i && i < labels_.length - 1);
			maxLevelForThisDim = (maxDepth == i && i == labelCount - 1) ? maxLevel : -1;

			aIter = factory.newInstance(da, iAxis, i, new IteratorFilterSpec(dataRange, filters), maxLevelForThisDim,
					hasDimFilter, mnd);

			aIter.setParentDimensionLabelsIterator(previousIter);
			previousIter = aIter;

			// While the measure names are first, the loop never changes the result, so the root
			// iterator is returned.
			if (!mnd.isFirst() && dimensionLabelsIndex == i)
				iter = aIter;
		}

		// If MeasureNamesDimension is the last DL, then its label
		// iterator is chained after the last iterator.
		if (!mnd.isFirst())
		{
			// The measure names iterator is linked under the last built iterator. Here i equals
			// labelCount, so an index one past the last label also returns that last iterator.
			mnd.getLabelIterator(dataRange).setParentDimensionLabelsIterator(aIter);

			if (dimensionLabelsIndex == i)
				iter = aIter;
		}

		return iter;
	}

	/**
	 * Set the axisGraph to the IDimensionLabelsAdapter
	 * 
	 * @param axisGraph axis graph to set
	 * @param dataBuilder the data builder
	 */
	@Deprecated
	public void setAxisTree(IAxisTree axisGraph, DimDataBuilder dataBuilder)
	{
		this.setAxisGraph(axisGraph, dataBuilder);
	}

	/**
	 * Set the axisGraph to the IDimensionLabelsAdapter
	 * 
	 * @param axisGraph axis graph to set
	 * @param dataBuilder the data builder
	 */
	public void setAxisGraph(IAxisGraph axisGraph, DimDataBuilder dataBuilder)
	{
		// The labels get the data builder only when a non-null graph is set. Setting null clears
		// the cached graph, so the next getter builds a new one.
		axisGraph_ = axisGraph;
		if (axisGraph_ != null)
		{
			for (int i = 0; i < labels_.length; i++)
				labels_[i].setTreeToDataBuilder(dataBuilder);
		}
	}

	/**
	 * @return Returns the axisGraph.
	 */
	@Deprecated
	public IAxisTree getAxisTree()
	{
		// When no graph has been set, one is built from this axis and kept for later calls. A
		// graph set by setAxisGraph that is not an IAxisTree makes the cast below throw
		// ClassCastException.
		if(axisGraph_ == null)
		{
			AxisTreeBuilder axisTreeBuilder = new AxisTreeBuilder(this);
			axisGraph_ = axisTreeBuilder.getAxisTree();
		}
		return (IAxisTree)axisGraph_;
	}

	/**
	 * @return (graph data structure that describes the axis)
	 */
	public IAxisGraph getAxisGraph()
	{
		if(axisGraph_ == null)
		{
			AxisTreeBuilder axisTreeBuilder = new AxisTreeBuilder(this);
			axisGraph_ = axisTreeBuilder.getAxisTree();
		}
		return axisGraph_;
	}

	/**
	 * Retrieves the XML delegate used to serialize the AnalysisAxisAdapter
	 * object.
	 * 
	 * @return the associated XML delegate
	 */
	@Override
	public XMLAnalysisAxisAdapter getXMLDelegate()
	{
		// Builds a new delegate on each call, keeping the label order and grouping order that the
		// XML constructor reads back.
		XMLAnalysisAxisAdapter xmlAxis = new XMLAnalysisAxisAdapter();
		for (DimensionLabelsAdapter dla : labels_)
			xmlAxis.m_list_dimensionLabelsList.add(dla.getXMLDelegate());
		for (GroupingDimensionAdapter gda : groupingAdapters_)
			xmlAxis.m_list_groupingDimensionList.add(gda.getXMLDelegate());
		return xmlAxis;
	}

	/**
	 * Set the dimension labels iterator factory. <br>
	 * <b>This method has to be called only the the data <u>needs
	 * specific implementation for iterators</u> and <u>one implementation for
	 * every dimension will be safe</u>. For all other cases, the best way to
	 * set a custom dimension labels iterator factory is to call
	 * {@link DatasetAdapter#setIteratorFactory}.
	 * 
	 * @param iteratorFactory iterator factory
	 */
	@Deprecated
	public void setIteratorFactory(IDimensionLabelsIteratorFactory iteratorFactory)
	{
		// Once the flag is set it stays true, even if iteratorFactory is null. isFilled then
		// always reports -1.
		this.dimensionLabelsIteratorFactory_ = iteratorFactory;
		isCustomIteratorImpl_ = true;
	}
	
	public DimensionLabelsAdapter getDataContainerAdapterById(String id)
	{
		for (DimensionLabelsAdapter dla : labels_)
		{
			// Matches the uid exactly and returns the first match; null when no label has this
			// uid. A label whose uid is null throws NullPointerException here.
			if(dla.getUid().equals(id))
				return dla;
		}
		
		return null;
	}
}
