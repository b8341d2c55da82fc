package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import java.util.Comparator;

/**
 * Orders tag cloud elements by decreasing family factor.
 */
public class TagFamilyComparator implements Comparator<TagCloudElement>
{
  public int compare(TagCloudElement o1, TagCloudElement o2)
  {
    // A null element takes NaN, which Double.compare puts above every number, so null elements
    // sort first in descending order.
    double r1 = (o1 != null ? o1.getFamily() : Double.NaN);
    double r2 = (o2 != null ? o2.getFamily() : Double.NaN);
    int c = -Double.compare(r1, r2); // descending order
    return c;
  }
}
