/*
 * Holds one stretch of a bar between two positions, with its fill and edge colors, line width,
 * data context and flags for rounded corners and whether it is a real segment. Segments sort by
 * the sum of their end points, and only the second end can change after construction.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;

/*
 * no thread safe.  
 */
class BarSegment implements Comparable<BarSegment> {
	private double p1_;
	private double p2_;
	private VisuColor color_;
	private VisuColor edgeColor_;
	private DataContext context_;
	private int lineWidth_;
	private boolean isRealSegment_;
	private boolean isRoundedCorner_;
	
	/**
	 * Uses square corners by passing false for the rounded-corner flag.
	 */
	BarSegment (double p1, double p2, VisuColor color, VisuColor edgeColor, DataContext dc, int lineWidth, boolean isRealSegment) {
		this(p1, p2, color, edgeColor, dc, lineWidth, isRealSegment, false);
	}

	BarSegment (double p1, double p2, VisuColor color, VisuColor edgeColor, DataContext dc, int lineWidth, boolean isRealSegment, boolean bRoundedCorner) {
		p1_ = p1;
		p2_ = p2;
		color_ = color;
		edgeColor_ = edgeColor;
		context_ = dc;
		lineWidth_ = lineWidth;
		isRealSegment_ = isRealSegment;
		isRoundedCorner_ = bRoundedCorner;
	}
	
	public boolean isRealSegment () {
		return isRealSegment_;
	}
	
	// orders segments by the sum of their two end points
	public int compareTo (BarSegment rhs) {
		// The sum is twice the midpoint, so 2..6 (sum 8) sorts before 3..7 (sum 10); equal sums,
		// or a NaN on either side, compare as equal.
		double leftZ = p1_ + p2_;
		double rightZ = rhs.p1_ + rhs.p2_;
		
		if (leftZ < rightZ)
			return (-1);
		else if (leftZ > rightZ)
			return (1);
		else
			return (0);
	}
	
	public double getP1 () {
		return p1_;
	}
	
	public double getP2 () {
		return p2_;
	}
	
	/**
	 * Because compareTo uses p2, changing it while the segment sits in a sorted collection can
	 * leave that collection out of order.
	 */
	public void setP2 (double p2) {
		p2_ = p2;
	}
	
	public VisuColor getColor () {
		return color_;
	}

	public VisuColor getEdgeColor () {
		return edgeColor_;
	}
	
	public int getLineWidth () {
		return lineWidth_;
	}
	
	public DataContext getDataContext () {
		return context_;
	}
	
	public boolean isRoundedCorner () {
		return isRoundedCorner_;
	}
	
}
