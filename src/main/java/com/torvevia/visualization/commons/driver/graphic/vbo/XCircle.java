package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * Represents a circle in client side.
 * 
 */
public class XCircle extends XGraphicArea {
	// Line width.
	private int lw_;

	/**
	 * Constructor.
	 * 
	 * @param cx
	 *            the x center of the circle
	 * @param cy
	 *            the y center of the circle
	 * @param rx
	 *            the x radius of the ellipse
	 * @param ry
	 *            the y radius of the ellipse
	 * @param fill
	 *            the fill color and filling mode
	 * @param edge
	 *            the edge color and filling mode
	 * @param lineWidth
	 *            the linewidth of the edges
	 */
	public XCircle(double cx, double cy, double rx, double ry, XColor fill,
			XColor edge, int lineWidth, String regionId) {
		// The radii are passed as the area's width and height slots.
		super(CIRCLE, cx, cy, rx, ry, fill, edge, regionId);
		lw_ = lineWidth;
	}

	/**
	 * Returns this line width.
	 * 
	 * @return the line width
	 */
	public float getLineWidth() {
		// The line width is stored as an int and widened to float on return.
		return lw_;
	}
}
