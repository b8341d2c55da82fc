package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLAggregateInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef;

import java.util.ArrayList;

/**
 * Aggregate info.
 * <p>
 * This info contains aggregate methods and indices for aggregation (the range of data that has to be aggregated)
 */
public class AggregateInfo extends DataOperationInfo
{
   /**
    * Constructor
    *
    * @param operationType Type of operation
    * @param dataContainer Data container
    * @param aggregateType Aggregate method
    * @param aggContainers Aggregate pivot containers
    * @param aggregateTypes Aggregate pivot types
    * @param dataIdx data range for each axis
    */
   public AggregateInfo(int operationType, DataContainer dataContainer, int aggregateType, DataContainer[] aggContainers, int[] aggregateTypes, int[][] dataIdx)
   {
       // Filtered values take part in the aggregation unless the longer constructor is used.
       this(operationType, dataContainer, aggregateType, aggContainers, aggregateTypes, dataIdx, false);
   }

   /**
    * Constructor
    *
    * @param operationType Type of operation
    * @param dataContainer Data container
    * @param aggregateType Aggregate method
    * @param aggContainers Aggregate pivot containers
    * @param aggregateTypes Aggregate pivot types
    * @param dataIdx data range for each axis
    * @param excludedWithFilters the aggregation is excluded in case of filtered values
    */
   public AggregateInfo(int operationType, DataContainer dataContainer, int aggregateType, DataContainer[] aggContainers, int[] aggregateTypes, int[][] dataIdx, boolean excludedWithFilters)
   {
      super(operationType, dataContainer);
      aggregateType_ = aggregateType;
      // Both arrays are kept by reference, not copied, and the getters return them as is. They are
      // paired by index, so aggregateTypes_[i] goes with aggContainers_[i].
      aggregateTypes_ = aggregateTypes;
      aggContainers_ = aggContainers;
      // The two-slot array must exist before setDataIndices, which writes slots 0 and 1 and would
      // throw NullPointerException on a null array. Only two axes are ever kept.
      dataIdx_ = new int[][] { null, null };
      setDataIndices(dataIdx);
      excludedWithFilters_ = excludedWithFilters;
   }

   /**
    * Constructor used internally for de-serialization
    *
    * @param xmlAggregateInfo XMLDelegate
    */
   protected AggregateInfo(XMLAggregateInfo xmlAggregateInfo, SerializationHelper sh)
   {
      // Indices are passed as null here and filled from the two XML axis lists right after, so an
      // empty or missing list gives a null axis, never an empty array.
      this(xmlAggregateInfo.m_a_operationType,
           unserializeDataContainer(xmlAggregateInfo.m_dataContainerRef.m_a_dataContainerId, sh),
           xmlAggregateInfo.m_a_aggregateType,
           getContainers(xmlAggregateInfo.m_list_dataContainerRefList, sh),
           getIntArray(xmlAggregateInfo.m_list_aggregateTypeList),
           null,
           xmlAggregateInfo.m_a_excludedWithFilters);
       setDataIndices(xmlAggregateInfo.m_list_axis0, xmlAggregateInfo.m_list_axis1);
   }

   /**
    * Get the aggregation function.
    * 
    * @return aggregation function
    */
   public int getAggregateType()
   {
      return aggregateType_;
   }


   /**
    * Get the aggregation methods.
    * 
    * @return aggregation methods; may be null.
    * @see #getAggregateType
    */
   public int[] getAggregateTypes()
   {
      return aggregateTypes_;
   }
   
   /**
    * Get the containers for aggregation.
    * 
    * @return data containers for aggregation; may be null
    */
   public DataContainer[] getAggregatedContainers()
   {
      return aggContainers_;
   }
   

   /**
    * Get the data range for a specified axis
    * 
    * @param axisIdx index of the axis
    * @return array of integer indices. may be null
    * @see DataContainer DataAxis
    */
   public int[] getDataIndices(int axisIdx)
   {
      // Any index other than 0 or 1 yields null instead of throwing, the same as an axis that has
      // no range.
      return (axisIdx >= 0 && axisIdx < 2) ? dataIdx_[axisIdx] : null;
   }
   
   /**
    * Return the data range for all axes.
    * <p>
    * Returned array is a 2D array, one array for each axis.
    * 
    * @see DataContainer DataAxis
    */
   public int[][] getDataIndices()
   {
      // This is the internal two-slot array, so writing into it changes this object and its
      // equality.
      return dataIdx_;
   }

   /**
    * Get the data range for all axes.
    * 
    * @param axis0 output array for axis 0
    * @param axis1 output array for axis 1
    * @see DataContainer DataAxis
    */
   public void getDataIndices(ArrayList<Integer> axis0, ArrayList<Integer> axis1)
   {
      // Values are appended, not replaced, so callers pass empty lists. A null axis adds nothing,
      // which means null and empty axes both serialize as an empty list and read back as null.
      if(dataIdx_[0] != null)
      {
         for(int i = 0; i < dataIdx_[0].length; i++)
         {
            axis0.add(Integer.valueOf(dataIdx_[0][i]));
         }
      }
      if(dataIdx_[1] != null)
      {
         for(int i = 0; i < dataIdx_[1].length; i++)
         {
            axis1.add(Integer.valueOf(dataIdx_[1][i]));
         }
      }
   }

   /**
    * Set the data range for all axes.
    * Each entry may be null.
    * 
    * @see DataContainer DataAxis
    */
   public void setDataIndices(int[][] idx)
   {
      // Only the first two entries are used and extras are ignored. A null or short array leaves
      // the missing axes null. The inner arrays are kept by reference.
      dataIdx_[0] = (idx!=null && idx.length > 0) ? idx[0] : null;
      dataIdx_[1] = (idx!=null && idx.length > 1) ? idx[1] : null;
   }
   
   /**
    * Set the data range for all axes.
    * Each entry may be null.
    * 
    * @see DataContainer DataAxis
    */
   public void setDataIndices(ArrayList<Integer> axis0, ArrayList<Integer> axis1)
   {
      dataIdx_[0] = getIntArray(axis0);
      dataIdx_[1] = getIntArray(axis1);
   }

   /**
    * Get the array of integer indices out of a list of integer indices
    * 
    * @param list list of indices; may be null
    * @return arrayOfIndex; null if the list is null or empty
    */
   protected static int[] getIntArray(ArrayList<Integer> list)
   {
      // Null and empty lists both map to null, so an empty list and null are stored alike, while a
      // list of 3 and 5 becomes {3, 5}.
      int l = (list == null) ? 0 : list.size();
      if(l == 0)
         return null;
      else
      {
         int[] ret = new int[l];
         for(int i = 0; i < l; i++)
         {
            ret[i] = list.get(i).intValue();
         }
         return ret;
      }
   }

   /**
    * Get the array of data containers out of a list of
    * DataContainerRef
    * 
    * @param list list of {@link XMLDataContainerRef XMLDataContainerRef}
    * 
    * @param sh the SerializationHelper
    * @return data containers array
    */
   protected static DataContainer[] getContainers(ArrayList<XMLDataContainerRef> list,
      SerializationHelper sh)
   {
      // Each reference is resolved by id through the helper. A null or empty list gives null
      // rather than an empty array.
      int l = (list == null) ? 0 : list.size();
      if(l == 0)
         return null;
      else
      {
         DataContainer[] ret = new DataContainer[l];
         for(int i = 0; i < l; i++)
         {
            String dataContainerId = list.get(i).m_a_dataContainerId;
            DataContainer dataContainer = unserializeDataContainer(dataContainerId, sh);
            ret[i] = dataContainer;
         }
         return ret;
      }
   }

   /*
    * @see com.torvevia.visualization.dataexchange.definition.DataOperationInfo#getXMLDelegate()
    */
   public XMLAggregateInfo getXMLDelegate()
   {
      XMLAggregateInfo xmlAggregateInfo = new XMLAggregateInfo();
      fillAggregateInfo(xmlAggregateInfo);
      return xmlAggregateInfo;
   }

   /**
    * Fill the XMLAggregateInfo from this source.
    * 
    * @param xmlAggregateInfo destination
    */
   protected void fillAggregateInfo(XMLAggregateInfo xmlAggregateInfo)
   {
      xmlAggregateInfo.m_a_operationType = getOperationType();
      xmlAggregateInfo.m_a_aggregateType = getAggregateType();
      xmlAggregateInfo.m_list_aggregateTypeList = new ArrayList<Integer>();
      // Each aggregate type is written with the container at the same index, so aggContainers_
      // needs an entry for every type. A null types array writes an empty type list.
      for(int i=0; aggregateTypes_!=null && i<aggregateTypes_.length; i++)
      {
         xmlAggregateInfo.m_list_aggregateTypeList.add(Integer.valueOf(aggregateTypes_[i]));
         XMLDataContainerRef dcref = new XMLDataContainerRef();
         dcref.m_a_dataContainerId = aggContainers_[i].getId();
         xmlAggregateInfo.m_list_dataContainerRefList.add(dcref);
      }
      xmlAggregateInfo.m_list_axis0 = new ArrayList<Integer>();
      xmlAggregateInfo.m_list_axis1 = new ArrayList<Integer>();
      getDataIndices(xmlAggregateInfo.m_list_axis0, xmlAggregateInfo.m_list_axis1);
      xmlAggregateInfo.m_dataContainerRef = new XMLDataContainerRef();
      xmlAggregateInfo.m_dataContainerRef.m_a_dataContainerId = getDataContainer().getId();
      xmlAggregateInfo.m_a_excludedWithFilters = isExcludedWithFilters();
  }

  /*
   * @see java.lang.Object#hashCode()
   */
  public int hashCode()
  {
     int result = super.hashCode();
     // aggregateType_ is not hashed although equals compares it. Equal objects still get equal
     // hashes.
     result = com.torvevia.visualization.common.internal.HashCodeHelper.hash(result, aggContainers_);
     result = com.torvevia.visualization.common.internal.HashCodeHelper.hash(result, aggregateTypes_);
     result = com.torvevia.visualization.common.internal.HashCodeHelper.hash(result, dataIdx_);
     result = com.torvevia.visualization.common.internal.HashCodeHelper.hash(result, excludedWithFilters_);
     return result;
  }

  /*
   * @see java.lang.Object#equals(java.lang.Object) 
   */
  public boolean equals(Object oThat)
  {
     if(this == oThat)
        return true;
     if(oThat == null || !(oThat instanceof AggregateInfo))
        return false;
     AggregateInfo that = (AggregateInfo) oThat;
     // Axis ranges are compared by content through deepEquals, so separately built arrays holding
     // the same indices are equal. The instanceof check above also accepts subclasses.
     return super.equals(that) &&
            this.aggregateType_ == that.aggregateType_ &&
            java.util.Arrays.equals(this.aggregateTypes_, that.aggregateTypes_) &&
            java.util.Arrays.equals(this.aggContainers_, that.aggContainers_) &&
            java.util.Arrays.deepEquals(this.dataIdx_, that.dataIdx_) &&
            this.excludedWithFilters_ == that.excludedWithFilters_;
  }

   /**
    * @return if the aggregation is excluded in case of filtered values.
    */
  public boolean isExcludedWithFilters()
  {
     return excludedWithFilters_;
  }

  /**
   * If set to true, filtered values are removed for the aggregation.
   * @param excludedWithFilters the excludedWithFilters to set.
   */
  public void setExcludedWithFilters(boolean excludedWithFilters)
  {
     this.excludedWithFilters_ = excludedWithFilters;
  }

 //----------------------------------------------------------------------------------------------------------------
 // PRIVATE MEMBERS
 //----------------------------------------------------------------------------------------------------------------

   /**
    *  range of data that has to be aggregated.
    */
   private int[][] dataIdx_;
   /**
    * Single aggregation method, kept apart from the per-container methods in aggregateTypes_.
    */
   private int aggregateType_;
   private int[] aggregateTypes_;
   private DataContainer[] aggContainers_;
   
   /**
    * If true, filtered values are removed for the aggregation.
    */
   private boolean excludedWithFilters_;

}
