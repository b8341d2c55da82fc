/*
 * Orders treemap zones by descending absolute weight; a null zone gets NaN, which the negated
 * Double.compare places before every real weight.
 */
package com.torvevia.visualization.chartlib.adapters.placement.treemap;

import java.util.Comparator;

public class WeightComparator implements Comparator<TreeMapZone>
{
	@Override
	public int compare(TreeMapZone first, TreeMapZone second)
	{
			double firstWeight = first != null ? first.getWeight() : Double.NaN;
			double secondWeight = second != null ? second.getWeight() : Double.NaN;
			return -Double.compare(firstWeight, secondWeight);

	}
}
