package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * Represents an elliptic arc in client side: the ellipse of radii (rx, ry) around (cx, cy),
 * stroked from the start angle to the end angle.
 */
public class XArc extends XGraphicArea {
	private double a1_;
	private double a2_;
	// Line width.
	private int lw_;

	/**
	 * Constructor; the stroke color is both fill and edge color, and the radii are kept in the
	 * area's width and height slots.
	 */
	public XArc(double cx, double cy, double rx, double ry, double a1, double a2,
			XColor col, int lineWidth, String regionId) {
		super(ARC, cx, cy, rx, ry, col, col, regionId);
		a1_ = a1;
		a2_ = a2;
		lw_ = lineWidth;
	}

	public double getStartAngle() {
		return a1_;
	}

	public double getEndAngle() {
		return a2_;
	}

	public float getLineWidth() {
		return lw_;
	}
}
