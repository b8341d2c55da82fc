package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * Represents a graphic webcontrols with a fill area. 
 *
 */
public abstract class XGraphicArea extends XGraphicObject {
	/**
	 * The object coordinates.
	 */
	private double x_, y_, width_, height_;
	
	/**
	 * Graphic area constructor. 
	 * @param type the object type
	 * @param x the x coordinate of the left hand side of the area
	 * @param y the y coordinate top side of the area
	 * @param w the width in pixels of the area
	 * @param h the height in pixels of the area
	 * @param fill the fill color of the area
	 * @param edge the edge color of the area
	 * @param regionId the originating region id (if any)
	 */
	public XGraphicArea(int type, double x, double y, double w, double h, 
									XColor fill, XColor edge, String regionId) {
		// The bounds are set through the setters, so a subclass override of them also runs during
		// construction.
		super(type, fill, edge, regionId);
		setX(x);
		setY(y);
		setWidth(w);
		setHeight(h);
	}
	
	/**
	 * Returns the x position of this object.
	 * 
	 * @return the x position
	 */
	public double getX() {
		return x_;
	}

	/**
	 * Sets the x position of this object.
	 * 
	 * @param x
	 *            the x position
	 */
	public void setX(double x) {
		this.x_ = x;
	}

	/**
	 * Returns the y position of this object.
	 * 
	 * @return the y position
	 */
	public double getY() {
		return y_;
	}

	/**
	 * Sets the y position of this object.
	 * 
	 * @param y
	 *            the y position
	 */
	public void setY(double y) {
		this.y_ = y;
	}

	/**
	 * Returns the height of this object.
	 * 
	 * @return the height
	 */
	public double getHeight() {
		return height_;
	}

	/**
	 * Sets the height of this object.
	 * 
	 * @param height
	 *            the height to set.
	 */
	public void setHeight(double height) {
		this.height_ = height;
	}

	/**
	 * Returns the width of this object.
	 * 
	 * @return the width
	 */
	public double getWidth() {
		return width_;
	}
	
	/**
	 * Sets the width of this object.
	 * @param width
	 *            the width to set
	 */
	public void setWidth(double width) {
		this.width_ = width;
	}
}
