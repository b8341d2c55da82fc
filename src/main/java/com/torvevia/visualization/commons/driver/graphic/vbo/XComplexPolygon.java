package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * Represents a multi-polygon in client side.
 * 
 */
public class XComplexPolygon extends XGraphicObject {
	/**
	 * The x points of the n polygons. 
	 */
	private double[][] xsp_;
	
	/**
	 * The y points of the n polygons. 
	 */
	private double[][] ysp_;
	
	/**
	 * The line width.
	 */
	private int lw_;
	
	/**
	 * Complex polygon constructor.
	 * @param xs The x coordinates of the points
	 * @param ys The y coordinates of the points
     * @param fill the fill color
     * @param edge the outline color
     * @param lineWidth the line width
	 * @param regionId id of the corresponding region or null
	 */
	public XComplexPolygon(double[][] xs, double[][] ys, 
						   XColor fill, XColor edge, 
						   int lineWidth, String regionId) {
		super(COMPLEX_POLYGON, fill, edge, regionId);
		if (xs != null) {
			// A null xs leaves both point arrays null. A non-null xs needs ys with at least as
			// many rows, each as long as the x row.
			initCoords(xs, ys);
		}
		lw_ = lineWidth;
	}
	
	protected void initCoords(double[][] xs, double[][] ys) {
		// Copies the coordinates
		xsp_ = new double[xs.length][];
		ysp_ = new double[ys.length][];
		// Copies deeply so that later changes to the caller's arrays do not affect this object.
		for (int i = 0; i < xsp_.length; i++) {
			double[] x = xs[i];
			double[] y = ys[i];
			xsp_[i] = new double[x.length];
			ysp_[i] = new double[y.length];
			for (int j = 0; j < x.length; j++) {
				xsp_[i][j] = x[j];
				ysp_[i][j] = y[j];
			}
		}
	}
	
	/**
	 * Returns this line width.
	 * 
	 * @return the line width
	 */
	public int getLineWidth() {
		return lw_;
	}
	
	/**
	 * Returns the x points.
	 * @return x points
	 */
	public double[][] getXSPoints() {
		return xsp_;
	}

	/**
	 * Returns the y points.
	 * @return y points
	 */
	public double[][] getYSPoints() {
		return ysp_;
	}
}
