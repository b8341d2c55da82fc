/*
 * Describes an inclusive index window from lower to upper that can be written to and read from the
 * XML delegate, compared by value and used as a hash key.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;

public final class DataRange implements IXMLDelegator
{
   /**
    * Stands for no restriction: with lower 0 and upper -1 no index would pass the inclusive bounds
    * test, so inRange checks for it by equality first.
    */
   public static final DataRange FULL_RANGE = new DataRange(0, -1);
   private final int lower_;
   private final int upper_;

   public DataRange( int lower, int upper)
   {
      lower_ = lower;
      upper_ = upper;
   }

   public DataRange( XMLDataRange xmlDataRange)
   {
      lower_ = xmlDataRange.m_a_lower;
      upper_ = xmlDataRange.m_a_upper;
   }
   
   public int getLower()
   {
      return lower_;
   }

   public int getUpper()
   {
      return upper_;
   }

   @Override
   public boolean equals(Object oThat)
   {
      if (this == oThat)
         return true;
      if (!(oThat instanceof DataRange))
         return false;
      return (lower_ == ((DataRange)oThat).lower_) && (upper_ == ((DataRange)oThat).upper_);
   }

   @Override
   public int hashCode()
   {
      // Hashes the same two fields that equals compares, so equal ranges always share a hash code.
      int result = 23;
      result = HashCodeHelper.hash(result, lower_);
      result = HashCodeHelper.hash(result, upper_);
      return result;
   }

   @Override
   public String toString()
   {
      StringBuilder buffer = new StringBuilder();
      buffer.append("DataRange[");
      buffer.append("lower_ = ").append(lower_);
      buffer.append(", upper_ = ").append(upper_);
      buffer.append("]");
      return buffer.toString();
   }

   @Override
   public XMLDataRange getXMLDelegate()
   {
      XMLDataRange xmlDataRange = new XMLDataRange();
      xmlDataRange.m_a_lower = lower_;
      xmlDataRange.m_a_upper = upper_;
      return xmlDataRange;
   }
   
   /**
    * Returns true for a null range or FULL_RANGE; otherwise both bounds count, so for DataRange(2,
    * 5) index 5 gives true and index 6 gives false.
    */
   public static boolean inRange(DataRange dr, int index)
   {
      if(dr == null)
      {
         return true;
      }
      if(dr.equals(DataRange.FULL_RANGE))
      {
         return true;
      }
      if(index >= dr.lower_ && index <= dr.upper_)
      {
         return true;
      }
      return false;
   }
}
