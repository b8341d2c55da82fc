/*
 * Orders tags from heaviest to lightest by negating Double.compare on their weights.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import java.util.Comparator;

/**
 * Tag weight comparator. Tags are ordered by decreasing weight.
 */
public class TagWeightComparator implements Comparator<TagCloudElement>
{
    @Override
    public int compare(final TagCloudElement first, final TagCloudElement second)
    {
        // A null element is given the weight NaN, which Double.compare ranks above all numbers, so
        // nulls come first.
        final double w0 = (first != null) ? first.getWeight() : Double.NaN;
        final double w1 = (second != null) ? second.getWeight() : Double.NaN;

        return -Double.compare(w0, w1);
    }
}
