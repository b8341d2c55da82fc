package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLFilterInfo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * This class defines filter information for data containers.
 */
public final class FilterInfo implements IXMLDelegator
{
   /**
    * Used only to trace construction when debug logging is on.
    */
   private static final ILogger LOGGER = LoggerManager.getLogger(FilterInfo.class.getName());

   /**
    * Filter axis index.
    */
   private int axisIdx_;

   /**
    * start index of the filter (inclusive)
    */
   private int start_;

   /**
    * end index of the filter (inclusive)
    */
   private int end_;

   /**
    * Constructor. Creates the FilterInfo object.
    *
    * @param axisIdx index of the filter axis
    * @param start start value of the axis filtered
    * @param end end value of the axis filtered
    */
   public FilterInfo(int axisIdx, int start, int end)
   {
      if (LOGGER.isDebugEnabled())
         LOGGER.debug("FilterInfo()");

      axisIdx_ = axisIdx;
      start_ = start;
      end_ = end;
   }

   /**
    * Constructor. Used for deserialization only : Create the FilterInfo object.
    * @param xmlFilterInfo Delegate for serialization/deserialization.
    */
   protected FilterInfo(XMLFilterInfo xmlFilterInfo, SerializationHelper h)
   {
      // The deserialization constructor copies the values as they stand; it does no range check,
      // as the public one does not either.
      axisIdx_ = xmlFilterInfo.m_a_axis;
      start_ = xmlFilterInfo.m_a_start;
      end_ = xmlFilterInfo.m_a_end;
   }

   /**
    * Returns the filter axis index. The axis index represents the data structure filtered.
    *
    * @return the filter axis index
    */
   public int getAxisIndex()
   {
      return axisIdx_;
   }

   /**
    * Returns the filter start index. 
    * @return the filter start index
    */
   public int getStartIndex()
   {
      return start_;
   }

   /**
    * Returns the filter end index. 
    * @return the filter end index
    */
   public int getEndIndex()
   {
      return end_;
   }

   /**
    * Clear method for the FilterInfo.
    * Does nothing as FilterInfo does not have any data.
    */
   public void clear()
   {
      // does nothing
   }

   /**
    * XML serialization method
    */
   public XMLFilterInfo getXMLDelegate()
   {
      XMLFilterInfo xmlFilterInfo = new XMLFilterInfo();
      xmlFilterInfo.m_a_axis = axisIdx_;
      xmlFilterInfo.m_a_start = start_;
      xmlFilterInfo.m_a_end = end_;
      return xmlFilterInfo;
   }

   /**
    * Compares this object with another one.
    *
    * @param oThat Object to compare this one with.
    * @return true if the two objects are equal.
    */
   @Override
   public boolean equals(Object oThat)
   {
      if (this == oThat)
         return true;
      if (!(oThat instanceof FilterInfo))
         return false;
      FilterInfo that = (FilterInfo)oThat;
      return (axisIdx_ == that.getAxisIndex()) && (start_ == that.getStartIndex()) && (end_ == that.getEndIndex());
   }

   /**
    * Computes a hash code for this object.
    *
    * @return the computed hash code.
    */
   @Override
   public int hashCode()
   {
      int result = 23;
      result = HashCodeHelper.hash(result, axisIdx_);
      result = HashCodeHelper.hash(result, start_);
      result = HashCodeHelper.hash(result, end_);
      return result;
   }

   /**
    * @param values Data which should be filtered
    * @param filters filter information
    * @param axisIndex measure axis index
    * @return filtered data
    */
   public static double[] filter(double[] values, FilterInfo[] filters, int axisIndex)
   {
      // A null values or filters array is returned unchanged rather than copied; callers may get
      // the same instance back.
      if (values == null || filters == null)
         return values;

      ArrayList<Double> list = new ArrayList<Double>();
      for (int i = 0; i < values.length; i++)
      {
         boolean keep = true;
         // The loop stops at the first matching filter, since one match already excludes the
         // element.
         for (int j = 0; j < filters.length && keep; j++)
         {
            if (filters[j] != null)
            {
               // A filter excludes positions; both bounds are inclusive. For example, axis 1 with
               // start 2 and end 4 drops indexes 2, 3 and 4 of ten values, leaving 7. Filters for
               // other axes and null entries are ignored.
               if ((filters[j].getAxisIndex() == axisIndex) && (i >= filters[j].getStartIndex()) && (i <= filters[j].getEndIndex()))
               {
                  keep = false;
               }
            }
         }
         if (keep)
         {
            list.add(Double.valueOf(values[i]));
         }
      }

      double[] res;

      int k = 0;
      res = new double[list.size()];
      for (Double d: list)
         res[k++] = d;

      return res;
   }

   /**
    * @param values TreeMap which should be filtered
    * @param filters filter information
    * @param axisIndex measure axis index
    * @return filtered data
    */
   public static <T> TreeMap<Double, T> filter(TreeMap<Double, T> values, FilterInfo[] filters, int axisIndex)
   {
      if (values == null || filters == null)
         return values;

      ArrayList<T> list = new ArrayList<T>();
      // Keys are read as the doubles 0.0, 1.0 and so on, so this assumes the map is keyed by
      // consecutive positions starting at 0; a missing key adds null.
      for (int i = 0; i < values.size(); i++)
      {
         boolean keep = true;
         for (int j = 0; j < filters.length && keep; j++)
         {
            if (filters[j] != null)
            {
               if ((filters[j].getAxisIndex() == axisIndex) && (i >= filters[j].getStartIndex()) && (i <= filters[j].getEndIndex()))
               {
                  keep = false;
               }
            }
         }
         if (keep)
         {
            list.add(values.get(Double.valueOf(i)));
         }
      }

      int k = 0;
      // Survivors are re-keyed from 0, so the result has no gaps. For example, keys 0 to 4 with 1
      // to 2 filtered become keys 0, 1 and 2.
      TreeMap<Double, T> res = new TreeMap<Double, T>();
      for (T t: list)
         res.put(Double.valueOf(k++), t);

      return res;
   }

   /**
    * @param values Data which should be filtered
    * @param filters filter information
    * @param axisIndex measure axis index
    * @return filtered data
    */
   public static int[] filter(int[] values, FilterInfo[] filters, int axisIndex)
   {
      if (values == null || filters == null)
         return values;

      ArrayList<Integer> list = new ArrayList<Integer>();
      for (int i = 0; i < values.length; i++)
      {
         boolean keep = true;
         for (int j = 0; j < filters.length && keep; j++)
         {
            if (filters[j] != null)
            {
               if ((filters[j].getAxisIndex() == axisIndex) && (i >= filters[j].getStartIndex()) && (i <= filters[j].getEndIndex()))
               {
                  keep = false;
               }
            }
         }
         if (keep)
         {
            list.add(Integer.valueOf(values[i]));
         }
      }

      int[] res;

      int k = 0;
      res = new int[list.size()];
      for (Integer i: list)
         res[k++] = i;

      return res;
   }

   /**
    * @param values Data which should be filtered
    * @param filters filter information
    * @param axisIndex measure axis index
    * @return filtered data
    */
   public static <T> T[] filter(T[] values, FilterInfo[] filters, int axisIndex)
   {
      if (values == null || filters == null)
         return values;

      ArrayList<T> list = new ArrayList<T>();
      for (int i = 0; i < values.length; i++)
      {
         boolean keep = true;
         for (int j = 0; j < filters.length && keep; j++)
         {
            if (filters[j] != null)
            {
               if ((filters[j].getAxisIndex() == axisIndex) && (i >= filters[j].getStartIndex()) && (i <= filters[j].getEndIndex()))
               {
                  keep = false;
               }
            }
         }
         if (keep)
         {
            list.add(values[i]);
         }
      }

      // The result array uses the input's runtime component type, so a String[] in gives a
      // String[] out.
      Class<T> type = (Class<T>) values.getClass().getComponentType();
      T[] res = (T[])Array.newInstance(type, list.size());
      res = list.toArray(res);
      return res;
   }

   /**
    * @param len number of elements to be filtered
    * @param filters filter information
    * @param axisIndex measure axis index
    * @return indexes which pass through filters
    */
   public static int[] getIndexes(int len, FilterInfo[] filters, int axisIndex)
   {
      // A negative len yields an empty array instead of throwing.
      int[] idx = new int[Math.max(0, len)];
      for (int i = 0; i < len; i++)
         idx[i] = i;

      // With no filters the identity index array is returned directly.
      if (filters == null  || filters.length == 0)
         return idx;

      return filter(idx, filters, axisIndex);
   }

   /**
    * Returns true when dataIdx falls inside any non-null filter on axisIdx. It uses the same
    * inclusive bounds as filter, so true means "filtered out".
    */
   public static boolean inFilter(FilterInfo[] filters, int axisIdx, int dataIdx)
   {
      if (filters == null)
         return false;

      for (int i = 0; i < filters.length; i++)
      {
         if (filters[i] != null)
         {
            if (axisIdx == filters[i].getAxisIndex() && dataIdx >= filters[i].getStartIndex() && dataIdx <= filters[i].getEndIndex())
               return true;
         }
      }

      return false;
   }
}
