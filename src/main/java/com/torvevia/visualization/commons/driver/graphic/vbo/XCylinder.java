package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * Represents a cylinder.
 * 
 */
public class XCylinder extends XGraphicArea {
	/**
	 * This tag is not used anywhere in this class.
	 */
	private static final String TAG = "Y";
	
	// the dy and dx
	private double dx_, dy_;

	// the start and end angles
	private double a1_, a2_;

	/**
	 * Constructor.
	 * 
     * @param cx the x center of the circle
     * @param cy the y center of the circle
     * @param rx the x radius of the ellipse
     * @param ry the y radius of the ellipse
     * @param dx the x ellipse center displacement
     * @param dy the y ellipse center displacement
     * @param a1 the start angle
     * @param a2 the end angle
     * @param fill the fill color
     * @param edge the outline color
	 * @param regionId id of the corresponding region or null
	 */
	public XCylinder(double cx, double cy, double rx, double ry, double dx,
			double dy, double a1, double a2, XColor fill, XColor edge, String regionId) {
		// The circle's center and radii go into the area's x, y, width and height slots; the
		// displacement and angles are kept here.
		super(CYLINDER, cx, cy, rx, ry, fill, edge, regionId);
		// The displacement and angles are stored as given, with no range check on the angles.
		dx_ = dx;
		dy_ = dy;
		a1_ = a1;
		a2_ = a2;
	}
	
	/**
     * Returns the x center displacement.
     * 
     * @return the x center displacement
     */
    public double getDx() {
        return dx_;
    }
    
	/**
     * Returns the y center displacement.
     * 
     * @return the y center displacement
     */
    public double getDy() {
        return dy_;
    }
    
	/**
     * Returns the start angle.
     * 
     * @return the start angle
     */
    public double getStartAngle() {
        return a1_;
    }
    
	/**
     * Returns the end angle.
     * 
     * @return the end angle
     */
    public double getEndAngle() {
        return a2_;
    }

}
