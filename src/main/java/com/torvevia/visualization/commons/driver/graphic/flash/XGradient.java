package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;

/**
 * Describes a gradient class used through XColor.
 * 
 */
public class XGradient {

	/**
	 * Vertical orientation.
	 */
	public final static int GRADIENT_TOP_BOTTOM = 0;
	
	/**
	 * Diagonal orientation form top-left to bottom-right.
	 */
	public final static int GRADIENT_TOPLEFT_BOTTOMRIGHT = 1;
	
	/**
	 * Diagonal orientation from top-right to bottom-left.
	 */
	public final static int GRADIENT_TOPRIGHT_BOTTOMLEFT = 2;
	
	/**
	 * Horizontal orientation.
	 */
	public final static int GRADIENT_LEFT_RIGHT = 3;

	private XColor col1_;
	private XColor col2_;
	private int orient_;
	private Rectangle r_;

	/**
	 * Constructor.
	 * 
	 * @param argb1
	 * @param argb2
	 * @param o
	 * @param r
	 */
	public XGradient(int argb1, int argb2, int o, Rectangle r) {
		// Each raw ARGB value goes through XColor, so the alpha of both ends is inverted, just as
		// for solid colors.
		col1_ = new XColor(argb1);
		col2_ = new XColor(argb2);
		orient_ = o;
		r_ = r;
	}

	/**
	 * Gets the first color of the gradient.
	 * 
	 * @return the color
	 */
	public XColor getFirstColor() {
		return col1_;
	}

	/**
	 * Gets the second color of the gradient.
	 * 
	 * @return the color
	 */
	public XColor getSecondColor() {
		return col2_;
	}

	/**
	 * Gets the orientation of the gradient (top-bottom, left-right, etc).
	 * 
	 * @return the orientation
	 */
	public int getOrientation() {
		return orient_;
	}

	/**
	 * Gets the limits of the gradient.
	 * 
	 * @return a rectangle describing the limits of the gradient, may be null.
	 */
	public Rectangle getRectangle() {
		return r_;
	}

	/**
	 * Formats the gradient for inclusion in the XML stream.
	 * 
	 * @return the string
	 */
	public String toFlash() {
		// Gives "G" followed by the two hex colors and the orientation. The rectangle's own text
		// is appended directly, with no separator added here.
		return "G" + XColor.formatHex(col1_.getARGB()) + "," + XColor.formatHex(col2_.getARGB()) + "," + orient_  //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
				+ (r_ != null ? r_.toFlash() : "");  //$NON-NLS-1$
	}

}
