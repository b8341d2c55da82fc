package com.torvevia.visualization.dataexchange.callbacks;

import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

/**
 * Objects of this class are immutable therefore there is no setter 
 */
public final class IteratorFilterSpec {
  private final DataRange dataRange_;
  private final FilterInfo[] filters_;

  public IteratorFilterSpec(DataRange dataRange, FilterInfo[] filters) {
    dataRange_ = dataRange;
    filters_ = filters;
  }
  
  /**
   * Raises lowest past the data range start and then past every filter on this axis that covers
   * it, e.g. filters [2,4] and [5,6] move 3 to 7.
   */
  public int getLowerBound(int axis, int lowest) {
    int lower = lowest;
    if (dataRange_ != null) {
      //a lower value doesn't mean the empty set but it can be considered as it
      //can prevent a few loops in the filter management so we don't care
      lower = Math.max(lower, dataRange_.getLower());
    }
    if (filters_ != null) {
      //we leave the dataRange_ untouched. It is the responsibility of the user
      //to check against this dataRange_.getUpper()
      for (int i=0, loop=0; i < filters_.length && loop < filters_.length ; i++) {
        if (filters_[i].getAxisIndex() == axis && lower <= filters_[i].getEndIndex() && lower >= filters_[i].getStartIndex()) {
          lower = filters_[i].getEndIndex() + 1;
          //start over as our new lower may easily hit another filter
          //that was already checked
          i = -1;
          loop++;
        }
      }
    }
    return lower;
  }
  
  /**
   * Lowers highest to the data range end unless the range is FULL_RANGE, then moves below any
   * filter covering it, e.g. filter [5,9] moves 7 to 4.
   */
  public int getUpperBound(int axis, int highest) {
    int upper = highest;
    if (dataRange_ != null && !dataRange_ .equals(DataRange.FULL_RANGE)) {
      //an upper value smaller than the maximal range doesn't mean the empty set
      //but it can be considered as it can prevent a few loops in the filter 
      //management so we don't care
      upper = Math.min(upper, dataRange_.getUpper());
    }
    if (filters_ != null) {
      //we leave the dataRange_ untouched. It is the responsibility of the user
      //to check against this dataRange_.getLower()
      for (int i=0, loop=0; i < filters_.length && loop < filters_.length; i++) {
        if (filters_[i].getAxisIndex() == axis && upper <= filters_[i].getEndIndex() && upper >= filters_[i].getStartIndex()) {
          upper = filters_[i].getStartIndex() - 1;
          //start over as our new upper may easily reach another filter
          //that was already checked
          i = -1; //start at the beginning now, to make sure we don't miss any before
          loop++;
        }
      }
    }
    return upper;
  }
  
  public FilterInfo[] getFilterInfoList() {
    return filters_;
  }
  
  public static IteratorFilterSpec fromDataRange(DataRange dr) {
    return new IteratorFilterSpec(dr, null);
  }
  
  public static IteratorFilterSpec fromFilters(FilterInfo[] f) {
    return new IteratorFilterSpec(null, f);
  }
  
  /**
   * Walks forward from current, exclusive, to highest, exclusive, skipping indices outside the
   * range or inside a filter; -1 means none left.
   */
  public int nextIndex(int axis, int current, int highest) {
    int nextIndex = current+1;
    for (; nextIndex < highest ; nextIndex++) {
      if (DataRange.inRange(dataRange_, nextIndex) && !FilterInfo.inFilter(filters_, axis, nextIndex)) {
        return nextIndex;
      }
    }
    return -1;
  }
  
  /**
   * Walks backward but stops before lowest, so lowest itself is never returned; -1 means none
   * found.
   */
  public int previousIndex(int axis, int current, int lowest) {
    int previousIndex = current -1;
    for (; previousIndex > lowest ; previousIndex--) {
      if (DataRange.inRange(dataRange_, previousIndex) && !FilterInfo.inFilter(filters_, axis, previousIndex)) {
        return previousIndex;
      }
    }
    return -1;
  }
  
  public DataRange getDataRange() {
    return dataRange_;
  }
}
