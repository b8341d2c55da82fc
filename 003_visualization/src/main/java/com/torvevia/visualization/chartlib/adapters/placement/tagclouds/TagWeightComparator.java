/*
 * Orders tag cloud elements by descending weight: negating Double.compare puts heavier first, and
 * a null element gets NaN, which Double.compare ranks above every number, so nulls sort first.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import java.util.Comparator;

public class TagWeightComparator implements Comparator<TagCloudElement>
{
	@Override
	public int compare(TagCloudElement first, TagCloudElement second)
	{
			double firstWeight = first != null ? first.getWeight() : Double.NaN;
			double secondWeight = second != null ? second.getWeight() : Double.NaN;
			return -Double.compare(firstWeight, secondWeight);

	}
}
