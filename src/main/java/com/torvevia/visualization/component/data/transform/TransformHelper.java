/*
 * Static helpers used by the transforms. isValid screens doubles, and two iterator builders
 * flatten a dataset's dimension-label adapters or its measure-value adapters into one sequence.
 * retrieveDataContainerAdapter picks one of those sequences from the container's type and two
 * flags, then scans it by uid. copy builds a new DataHolder from new instances of the source's
 * descriptor and adapter. Range is a mutable inclusive integer interval whose start of -1 marks it
 * as unset.
 */
package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

abstract class TransformHelper
{
	
	//used for testing double in transforms
    public static final double CLOSE_TO_POSITIVE_INFINITY = 1.7E307;
    public static final double CLOSE_TO_NEGATIVE_INFINITY = -CLOSE_TO_POSITIVE_INFINITY;
    
    /**
     * Returns false for NaN, either infinity, or any value past the limits; for example, 2E307
     * gives false and 1E307 gives true.
     */
    public static boolean isValid(double value)
    {
       return !(Double.isNaN(value) || Double.isInfinite(value) ||
    		   value > CLOSE_TO_POSITIVE_INFINITY ||
    		   value < CLOSE_TO_NEGATIVE_INFINITY);
    }

   protected TransformHelper()
   {
   }
   
   /**
    * Adapters are added axis by axis, in each axis's list order, so uid lookups return the first
    * match in that order; a dataset with no axes yields an empty iterator.
    */
   public static Iterator<DataContainerAdapter> createDimensionLabelsAdapterIterator(DatasetAdapter dataset)
   {
      List<DataContainerAdapter> list = new LinkedList<DataContainerAdapter>();
      AnalysisAxisAdapter[] axisList = dataset.getAxisList();
      for (int i = 0; i < axisList.length; i++)
      {
         AnalysisAxisAdapter aaa = axisList[i];
         DimensionLabelsAdapter[] dlaList = aaa.getDimensionLabelsList();
         for (int j = 0; j < dlaList.length; j++)
         {
            DimensionLabelsAdapter dla = dlaList[j];
            list.add(dla);
         }
      }
      return list.iterator();
   }

   /**
    * Same flattening as the dimension version, over measure value groups; the element type is
    * DataContainerAdapter so both feed the same lookup.
    */
   public static Iterator<DataContainerAdapter> createMeasureValuesAdapterIterator(DatasetAdapter dataset)
   {
      List<DataContainerAdapter> list = new LinkedList<DataContainerAdapter>();
      MeasureValuesGroupAdapter[] mvgaList = dataset.getValueGroupList();
      for (int i = 0; i < mvgaList.length; i++)
      {
         MeasureValuesGroupAdapter mvga = mvgaList[i];
         MeasureValuesAdapter[] mvaList = mvga.getMeasureValuesList();
         for (int j = 0; j < mvaList.length; j++)
         {
            MeasureValuesAdapter mva = mvaList[j];
            list.add(mva);
         }
      }
      return list.iterator();
   }

   public static DataContainerAdapter retrieveDataContainerAdapter(DataContainer dc, DatasetAdapter dataset, String dcUid,
                                                                    boolean onDimensions, boolean onMeasures)
   {
      // The dimension test runs first; a DimensionLabels container with onDimensions false cannot
      // pass the MeasureValues test, so it returns null, as does a null dc.
      if (onDimensions && dc instanceof DimensionLabels)
      {
         return retrieveDataContainerAdapter(createDimensionLabelsAdapterIterator(dataset), dcUid);
      }
      else if (onMeasures && dc instanceof MeasureValues)
      {
         return retrieveDataContainerAdapter(createMeasureValuesAdapterIterator(dataset), dcUid);
      }
      else
      {
         return null;
      }
   }
   
   /**
    * Linear scan that returns the first adapter whose uid equals dcUid, or null once the iterator
    * is exhausted; a null dcUid never matches.
    */
   public static DataContainerAdapter retrieveDataContainerAdapter(Iterator<DataContainerAdapter> dcaIt, String dcUid)
   {
      DataContainerAdapter dca = null;
      while (dcaIt.hasNext())
      {
         dca = dcaIt.next();
         if (dca.getUid().equals(dcUid))
         {
            return dca;
         }
      }
      return null;
   }
   
   /**
    * Deep copy sourceDataHolder to a new DataHolder.
    * @param sourceDataHolder
    * @return a new independent DataHolder
    */
   public static DataHolder copy(DataHolder sourceDataHolder)
   {
      DataDescriptor srcDataDescriptor = sourceDataHolder.getDataDescriptor();
      DataAdapter srcDataAdapter = sourceDataHolder.getDataAdapter();
      DataAdapter destDataAdapter = DataAdapter.newInstance(srcDataAdapter);
      DataDescriptor destDataDescriptor = DataDescriptor.newInstance(srcDataDescriptor);
      DataHolder destDataHolder = new DataHolder(destDataDescriptor, destDataAdapter);
      return destDataHolder;
   }
   
	/**
	 * This class implements a range on an axis. The range is modelised by a [start, end]
	 * interval.
	 */
	public static class Range
	{
		private int start_;
		private int end_;

		/**
		 * The default range (-1, -1) reports size 0, so it is empty.
		 */
		public Range()
		{
			this(-1, -1);
		}
		
		public boolean empty()
		{
			return size() <= 0;
		}
		
		/**
		 * An inclusive count: [3, 5] gives 3. A start of -1 means unset and gives 0 whatever the
		 * end is, and an end before the start, such as [5, 3], gives -1, which empty() also treats
		 * as empty.
		 */
		public int size()
		{
			if (start_ == -1)
				return 0;
			else 
				return (end_ - start_ + 1);
		}

		
		public Range(int start, int end)
		{
			start_ = start;
			end_ = end;
		}

		public void setEnd(int newEnd)
		{
			end_ = newEnd;
		}

		public void setStart(int newStart)
		{
			start_ = newStart;
		}

		public int getStart()
		{
			return start_;
		}

		public int getEnd()
		{
			return end_;
		}

	}

	
}
