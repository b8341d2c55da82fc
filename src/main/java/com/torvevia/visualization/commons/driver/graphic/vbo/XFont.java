package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuRGBA;

/**
 * Represents a font in server side.
 * 
 */
public class XFont {
	/**
	 * Font family.
	 */
	private String family_;

	/**
	 * Font size.
	 */
	private double size_;

	/**
	 * Font style.
	 */
	private int style_;

	/**
	 * Font color
	 */
	private Integer rgba_;

	/**
	 * Font constructor.
	 * 
	 * @param family
	 *            the family of fonts
	 * @param size
	 *            the size of fonts
	 * @param style
	 *            the style of fonts
	 */
	public XFont(String family, double size, int style) {
		// The cast picks the Integer overload, which leaves the font with no color.
		this(family, size, style, (Integer)null);
	}

	public XFont(String family, double size, int style, int fontColorRGBA) {
		this(family, size, style, Integer.valueOf(fontColorRGBA));
	}

	/**
	 * Font constructor with font color
	 * 
	 * @param family
	 * @param size
	 * @param style
	 * @param fontColorRGBA
	 */
	public XFont(String family, double size, int style, Integer fontColorRGBA) {
		family_ = family;
		size_ = size;
		style_ = style;
		rgba_ = fontColorRGBA;
	}

	/**
	 * Returns the family.
	 * 
	 * @return the family
	 */
	public String getFamily() {
		return family_;
	}

	/**
	 * Sets the family.
	 * 
	 * @param family
	 *            the family to set
	 */
	public void setFamily(String family) {
		this.family_ = family;
	}

	/**
	 * Returns the size.
	 * 
	 * @return the size
	 */
	public double getSize() {
		return size_;
	}

	/**
	 * Sets the size.
	 * 
	 * @param size
	 *            the size to set
	 */
	public void setSize(double size) {
		this.size_ = size;
	}

	/**
	 * Returns the style.
	 * 
	 * @return the style
	 */
	public int getStyle() {
		return style_;
	}

	/**
	 * Sets the style.
	 * 
	 * @param style
	 *            the style to set
	 */
	public void setStyle(int style) {
		this.style_ = style;
	}

	/**
	 * Returns true if family, size and style are equal.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof XFont))
			return false;
		XFont f = (XFont) o;
		// The color is left out of this comparison, and a null family throws here.
		return getFamily().equals(f.getFamily())
				&& getSize() == f.getSize() && getStyle() == f.getStyle();
	}

	/**
	 * The hash uses family, size and style only, like equals, so the color does not change it.
	 */
	public int hashCode() {
		return (getFamily() + "," + ValueUtilities.format(getSize()) + ","
				+ getStyle()).hashCode();
	}

	/**
	 * Returns the flash format.
	 * 
	 * @return the flash format
	 */
	public String toFlash() {
		StringBuilder sb = new StringBuilder();
		sb.append(getFamily()).append(",").append(
				ValueUtilities.format(getSize())).append(",").append(
				getStyle());
		if (rgba_ != null) {
			// Inverts alpha the same way XColor does before writing the color as "R" plus eight
			// hex digits.
			int argb = (0xFF - (rgba_ >> 24)) << 24 | (rgba_ & 0xFFFFFF);
			sb.append(",").append("R").append(
					XColor.formatHex(argb));
		}
		return sb.toString();
	}

	
	/**
	 * Returns the flash string representing a font.
	 * @param font the font to encode
	 * @param fontResolutionFactor the font resolution factor
	 * @return the encoded string
	 */
	public static String flashString(VisuFont font, double fontResolutionFactor) {
		String fontFamilyNames = TextUtilities.getFontFamilyNames(font);
		// The height is scaled by the resolution factor and becomes the font size.
		double height = font.getHeight(fontResolutionFactor);

		int intValue = font.getStyle().intValue();
		VisuRGBA fontColor = font.getFontColor();
		// The font color must be non-null; it is always passed on, so the flash string always ends
		// with a color.
		int fontColorRGBA = fontColor.intValue();
		XFont xFont = new XFont(fontFamilyNames, height, intValue, fontColorRGBA);
		return xFont.toFlash();
	}

}
