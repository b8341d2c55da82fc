/*
 * Pairs a region id with a property id for use as a map or set key. Equality and hashing use only
 * these two ids, so the recursive flag does not affect matching.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.HashCodeHelper;

class FilterIds {
  String regionId_;
  String propertyId_;
  boolean recursive_;

  public boolean isRecursive() {
    return recursive_;
  }

  public void setRecursive(boolean recursive) {
    recursive_ = recursive;
  }

  FilterIds (String regionId, String propertyId) {
    regionId_ = regionId;
    propertyId_ = propertyId;
  }

  @Override
  public String toString() {
    // For example, region "r1" and property "p2" print as "r1_p2".
    return regionId_ + "_" + propertyId_;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof FilterIds) {
      FilterIds fi = (FilterIds) obj;
      if (fi.regionId_.equals(this.regionId_) && fi.propertyId_.equals(this.propertyId_)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hc = 23;
    hc = HashCodeHelper.hash(hc, regionId_);
    hc = HashCodeHelper.hash(hc, propertyId_);
    return hc;
  }
}
