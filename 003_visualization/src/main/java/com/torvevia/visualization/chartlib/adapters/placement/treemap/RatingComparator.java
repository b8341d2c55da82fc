/*
 * Orders treemap zones by descending rating; negating Double.compare puts higher ratings first,
 * and a null zone's NaN ranks above all numbers, so nulls come first.
 */
package com.torvevia.visualization.chartlib.adapters.placement.treemap;

import java.util.Comparator;

public class RatingComparator implements Comparator<TreeMapZone>
{
	@Override
	public int compare(TreeMapZone first, TreeMapZone second)
	{
			double firstRating = first != null ? first.getRating() : Double.NaN;
			double secondRating = second != null ? second.getRating() : Double.NaN;
			return -Double.compare(firstRating, secondRating);
	}
}
