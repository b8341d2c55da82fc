/*
 * Holds a bar's value, coordinate, data set number and data context, ordered by absolute value so
 * that smaller magnitudes sort first.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.dataexchange.DataContext;

class BarPosition implements Comparable<BarPosition> {
	private DataContext context_;
	private double value_;
	private double coor_;
	private int dataSetNo_;	
		
	BarPosition(double value, DataContext dc, double coor, int dataSetNo) {
		value_ = value;
		coor_ = coor;
		dataSetNo_ = dataSetNo;
		context_ = dc;
	}
	
	/**
	 * Signs are ignored: -3 sorts before 2, and 5 and -5 compare equal.
	 */
	public int compareTo(BarPosition other) {
		double lhs = Math.abs(value_);
		double rhs = Math.abs(other.value_);
		if(lhs < rhs) {
			return -1;
		} else if(lhs > rhs) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public double getCoor() {
		return coor_;
	}
	
	public int getDataSetNo() {
		return dataSetNo_;
	}

	public double getValue() {
		return value_;
	}

	public DataContext getDataContext() {
		return context_;
	}
}
