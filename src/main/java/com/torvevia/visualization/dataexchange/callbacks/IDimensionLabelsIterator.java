/*
 * Declares an iterator over dimension label members, linkable into a parent-child chain, with
 * reset and index queries.
 */
package com.torvevia.visualization.dataexchange.callbacks;

public interface IDimensionLabelsIterator
{
  IMember next();
  boolean hasNext();
  void reset();
  int getAbsoluteIndex();
  int getAxisIndex();
  int getDimensionIndex();

  IDimensionLabelsIterator getChildDimensionLabelsIterator();
  IDimensionLabelsIterator getParentDimensionLabelsIterator();
  IMember[] nextLeaf();
  boolean hasLeaves();
  /**
   * Links this iterator under a parent; getParentDimensionLabelsIterator reads the link back.
   */
  void setParentDimensionLabelsIterator(IDimensionLabelsIterator parent);
  
}
