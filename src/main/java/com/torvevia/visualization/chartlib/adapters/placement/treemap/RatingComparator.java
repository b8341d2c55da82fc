/*
 * Sorts zones from highest to lowest rating; null zones count as NaN, which Double.compare ranks
 * above every number, so they sort first.
 */
package com.torvevia.visualization.chartlib.adapters.placement.treemap;

import java.util.Comparator;

/**
 * Orders zones by descending rating.
 *
 */
public class RatingComparator implements Comparator<TreeMapZone>
{
	public int compare(TreeMapZone o1, TreeMapZone o2)
	{
		double r1 = o1 != null ? o1.getRating(): Double.NaN;
		double r2 = o2 != null ? o2.getRating(): Double.NaN;
		
		return -Double.compare(r1, r2);
	}
}
