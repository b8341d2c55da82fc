/*
 * Holds one analysis axis as ordered dimension-label adapters and grouping-dimension adapters. It
 * is built from given arrays or from its XML form, and written back to XML in the same order.
 * isFilled reports the first label level still lacking data. getDimensionLabelsIterator builds a
 * chain of label iterators, one per level, each linked to the level before it, using a settable
 * factory or a default one.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.data.generated.XMLAnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLGroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsIteratorDefaultFactory;

import java.util.Iterator;

public class AnalysisAxisAdapter implements IXMLDelegator	
{	
	private static final ILogger LOGGER = LoggerManager.getLogger(AnalysisAxisAdapter.class.getName());
	
	
	private GroupingDimensionAdapter[] groupingAdapters_;
	private DimensionLabelsAdapter[] labels_;
	private IDimensionLabelsIteratorFactory dimensionLabelsIteratorFactory_;
	/**
	 * Set to true by setIteratorFactory and never reset; while true, isFilled skips its data
	 * check.
	 */
	private boolean isCustomIteratorImpl_;

	/**
	 * Keeps the caller's arrays themselves, so later changes to them show through the getters.
	 */
	public AnalysisAxisAdapter(DimensionLabelsAdapter[] labels, GroupingDimensionAdapter[] groupingAdapters )
	{
		labels_ = labels;
		groupingAdapters_ = groupingAdapters;
	}

	public AnalysisAxisAdapter(XMLAnalysisAxisAdapter xml, SerializationHelper helper) {
		// Array sizes come from the XML list sizes and entries keep list order, so index k here
		// matches index k written by getXMLDelegate.
		labels_ = new DimensionLabelsAdapter[xml.m_list_dimensionLabelsList.size()];
		groupingAdapters_ = new GroupingDimensionAdapter[xml.m_list_groupingDimensionList.size()];
		Iterator i = xml.m_list_dimensionLabelsList.iterator();
		int counter = 0;
		while (i.hasNext()) {
			DimensionLabelsAdapter dimensionLabels = new DimensionLabelsAdapter((XMLDimensionLabelsAdapter)i.next(), helper);
			labels_[counter++] = dimensionLabels;
		}
		i = xml.m_list_groupingDimensionList.iterator();
		counter = 0;
		while (i.hasNext()) {
			GroupingDimensionAdapter groupingDimension = new GroupingDimensionAdapter((XMLGroupingDimensionAdapter)i.next(), helper);
			groupingAdapters_[counter++] = groupingDimension;
		}
	}

	public DimensionLabelsAdapter[] getDimensionLabelsList()
	{
		return labels_;
	}

	public GroupingDimensionAdapter[] getGroupingDimensionList()
	{
		return groupingAdapters_;
	}
	

	public void setIteratorFactory(IDimensionLabelsIteratorFactory dimensionLabelsIteratorFactory)
	{
		this.dimensionLabelsIteratorFactory_ = dimensionLabelsIteratorFactory;
		// The flag is set even when the factory passed is null; iterator building then still falls
		// back to the default factory.
		isCustomIteratorImpl_ = true;
	}


	public boolean isCustomIteratorImpl() {
		return isCustomIteratorImpl_;
	}

	public IDimensionLabelsIteratorFactory getIteratorFactory() {
		return dimensionLabelsIteratorFactory_;
	}

	
	/**
	 * Returns the index of the first label level whose data is null, or -1 when every level has
	 * data or a custom factory supplies labels; with levels 0 and 1 filled and level 2 empty, it
	 * logs a warning and returns 2.
	 */
	public int isFilled()
	{
		if (isCustomIteratorImpl())
			return -1;
		
		for (int i = 0; i < labels_.length; i++)
		{
			if (labels_[i].getData() == null)
			{
				LOGGER.warn("No Data for Dimensions:"+ labels_[i].getUid());
				return i;
			}
		}
		return -1;
	}

	public IDimensionLabelsIterator getDimensionLabelsIterator(DatasetAdapter dataset, int index, int dimensionIndexLookedFor,final DataRange limits)
	{
		return getDimensionLabelsIterator( dataset,index,dimensionIndexLookedFor,limits, -1);
	}
		
	public IDimensionLabelsIterator getDimensionLabelsIterator(DatasetAdapter dataset, int index, int dimensionIndexLookedFor,final DataRange limits, int maxDimensions)
	{
		IDimensionLabelsIterator current;
		IDimensionLabelsIteratorFactory dimensionFactory = dimensionLabelsIteratorFactory_;
		if (dimensionFactory == null)
		{
			dimensionFactory = new DimensionLabelsIteratorDefaultFactory();
		}

		

		// Level 0 is always built, even when there are no label levels, and it has no parent.
		IDimensionLabelsIterator last = dimensionFactory.newInstance(dataset,index,0,limits);
		current = last;
		last.setParentDimensionLabelsIterator(null);
		

		
			
			IDimensionLabelsIterator result = null;if (dimensionIndexLookedFor == 0)
			{
				result = current;
			}

			// With 3 label levels and maxDimensions 2, nb is 2, so only levels 0 and 1 are built
			// and a request for level 2 returns null; a negative maxDimensions keeps all 3.
			int nb = (maxDimensions < 0)?labels_.length:Math.min(maxDimensions,labels_.length); 
			for (int i = 1; i < nb; i++)
			{
				current = dimensionFactory.newInstance(dataset,index,i,limits);
				// Each new level takes the previous one as parent, so the returned iterator
				// reaches every earlier level through its parent links.
				current.setParentDimensionLabelsIterator(last);
				last = current;
				if (dimensionIndexLookedFor == i)
				{
					result = current;
				}

				
			}
		
			// Null when dimensionIndexLookedFor is outside 0 to nb-1; levels after the requested
			// one are still built.
			return result;
		
	}


	/**
	 * Adds label levels first, then grouping dimensions, matching the order the XML constructor
	 * reads them.
	 */
	public Object getXMLDelegate()
	{
		XMLAnalysisAxisAdapter analysisAxisAdapter = new XMLAnalysisAxisAdapter();
		for(int i = 0; i < labels_.length; i++)
		{
			analysisAxisAdapter.m_list_dimensionLabelsList.add((XMLDimensionLabelsAdapter) labels_[i].getXMLDelegate());
		}
		for(int i = 0; i < groupingAdapters_.length; i++)
		{
			analysisAxisAdapter.m_list_groupingDimensionList.add((XMLGroupingDimensionAdapter) groupingAdapters_[i].getXMLDelegate());
		}
		return analysisAxisAdapter;

	}

}
