package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;

/**
 * Describes a font. 
 * 
 */
public class XFont {

	private String family_;
	private double size_;
	private int style_;

	/**
	 * Constructor.
	 * 
	 * @param family family name
	 * @param size size of the font
	 * @param style style of the font
	 */
	public XFont(String family, double size, int style) {
		family_ = family;
		size_ = size;
		style_ = style;
	}

	/**
	 * Gets the name of the family that its font belongs to.
	 * 
	 * @return name of the family
	 */
	public String getFamily() {
		return family_;
	}

	/**
	 * Sets the name of the family that its font belongs to.
	 * 
	 * @param family name of family.
	 */
	public void setFamily(String family) {
		family_ = family;
	}

	/**
	 * Gets the size of the current font.
	 * 
	 * @return size of the font.
	 */
	public double getSize() {
		return size_;
	}

	/**
	 * Sets the size of the current font.
	 * 
	 * @param size size of the font.
	 */
	public void setSize(double size) {
		size_ = size;
	}

	/**
	 * Gets the style of the font.
	 * 
	 * @return the style of the font.
	 */
	public int getStyle() {
		return style_;
	}

	/**
	 * Sets the style of the font.
	 * 
	 * @param style style of the font.
	 */
	public void setStyle(int style) {
		style_ = style;
	}

	/**
	 * Overridden for hashcode.
	 * 
	 * @param o the object to compare to.
	 * 
	 * @return true if the font is the same in both cases.
	 */
	public boolean equals(Object o) {
		if (o != null && o instanceof XFont) {
			XFont f = (XFont) o;
			// The family must not be null on this side. Size is compared exactly as a double.
			return (getFamily().equals(f.getFamily())) && (getSize() == f.getSize()) && (getStyle() == f.getStyle());
		}
		return false;
	}

	/**
	 * Overridden for equals().
	 * @return the hashcode for this font. 
	 */
	@Override
	public int hashCode() {
		// The hash comes from the same family, size and style that equals compares. A null family
		// becomes the text "null" here.
		return toFlash().hashCode();
	}

	/**
	 * Outputs the font definition to be written in the xml stream.
	 * 
	 * @return the string
	 */
	public String toFlash() {
		StringBuilder sb = new StringBuilder(getFamily());
		// Written as family, size and style separated by commas. For example, "Arial,12,1", with
		// the size formatted by ValueUtilities.
		return sb.append(',').append(ValueUtilities.format(getSize())).append(',').append(getStyle()).toString();
	}
}
