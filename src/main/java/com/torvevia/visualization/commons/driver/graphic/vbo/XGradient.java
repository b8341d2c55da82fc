package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;

/**
 * Represents a gradient color definition for an XGraphicObject.
 * 
 */
public class XGradient {
	/**
	 * top to bottom gradient.
	 */
	public static final int GRADIENT_TOP_BOTTOM = 0;

	/**
	 * top left to bottom right gradient.
	 */
	public static final int GRADIENT_TOPLEFT_BOTTOMRIGHT = 1;

	/**
	 * top right to bottom left gradient.
	 */
	public static final int GRADIENT_TOPRIGHT_BOTTOMLEFT = 2;

	/**
	 * left to right gradient.
	 */
	public static final int GRADIENT_LEFT_RIGHT = 3;

	/**
	 * The colors of the gradient.
	 */
	private XColor col1_, col2_;

	/**
	 * The gradient orientation.
	 */
	private int orient_;
	
	/**
	 * The gradient rectangle.
	 */
	private Rectangle r_;

	/**
	 * Gradient constructor.
	 * 
	 * @param argb1
	 *            the first color
	 * @param argb2
	 *            the second color
	 * @param o
	 *            the orientation
	 * @param r the gradient rectangle
	 */
	public XGradient(int argb1, int argb2, int o, Rectangle r) {
		// Each end color goes through the XColor alpha inversion, e.g. 0xFF000000 is stored as
		// 0x00000000.
		col1_ = new XColor(argb1);
		col2_ = new XColor(argb2);
		this.orient_ = o;
		this.r_ = r;
	}

	/**
	 * Returns the first color.
	 * 
	 * @return the first color
	 */
	public XColor getFirstColor() {
		return col1_;
	}

	/**
	 * Returns the second color.
	 * 
	 * @return the second color
	 */
	public XColor getSecondColor() {
		return col2_;
	}

	/**
	 * Returns the orientation.
	 * 
	 * @return the orientation
	 */
	public int getOrientation() {
		return orient_;
	}

	/**
	 * Returns the gradient rectangle.
	 * @return the rectangle
	 */
	public Rectangle getRectangle() {
		return r_;
	}
	
	/**
	 * Returns the flash color string for the gradient.
	 * 
	 * @return the flash color
	 */
	public String toFlash() {
		// The output is "G", both colors, the orientation, and then the rectangle's own encoding
		// when one is set.
		return "G" + XColor.formatHex(col1_.getARGB()) + ","
				+ XColor.formatHex(col2_.getARGB()) + "," + orient_ + (r_ != null ? r_.toFlash() : "");
	}
}
