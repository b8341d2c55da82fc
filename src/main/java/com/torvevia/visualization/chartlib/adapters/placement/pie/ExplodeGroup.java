/*
 * Mutable record for a run of consecutive exploded sectors: a start index, an end index one past
 * the last sector, and a distance shared by the whole run. The setters change any field freely,
 * and nothing checks that start stays below end.
 */
package com.torvevia.visualization.chartlib.adapters.placement.pie;

/**
 * Explode group contains information of a consecutive of explode sectors
 */
  class ExplodeGroup {
    private int startIndex_;
    private int endIndex_; // exclusively end index
    private int distance_;
  
    ExplodeGroup(int startIndex, int endIndex, int distance) {
      startIndex_ = startIndex;
      endIndex_ = endIndex;
      distance_ = distance;
    }

    public int getDistance() {
      return distance_;
    }

    public void setDistance(int distance) {
      distance_ = distance;
    }

    public int getEndIndex() {
      return endIndex_;
    }

    public void setEndIndex(int endIndex) {
      endIndex_ = endIndex;
    }

    public int getStartIndex() {
      return startIndex_;
    }

    public void setStartIndex(int startIndex) {
      startIndex_ = startIndex;
    }
  }
