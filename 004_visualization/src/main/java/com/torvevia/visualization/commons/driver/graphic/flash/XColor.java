package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;

import java.util.ArrayList;

/**
 * Describes a color.
 * 
 */
public class XColor {

	/**
	 * Type of color (solid color).
	 */
	public final static int TYPE_ARGB = 0;
	/**
	 * Type of color (gradient).
	 */
	public final static int TYPE_GRADIENT = 1;
	/**
	 * Type of color (texture).
	 */
	public final static int TYPE_TEXTURE = 2;
	/**
	 * Type of color (fx extended color).
	 */
	public final static int TYPE_EXTENDED_FX = 3;
	/**
	 * Type of color (extended solid color).
	 */
	public final static int TYPE_EXTENDED_ARGB = 4;

	private int type_;
	private int argb_;
	private XGradient gradient_;
	private String texture_;
	private int ext_;
	private ArrayList<Object> params_;

	/**
	 * Constructor.
	 * 
	 * @param argb
	 */
	public XColor(int argb) {
		type_ = TYPE_ARGB;
		// The top byte is inverted, so an alpha value becomes 255 minus alpha. For example, 0x80
		// becomes 0x7F. The shift is signed, so an input with the top bit set, such as 0xFF123456,
		// gives 255 - (-1) = 256. Shifted left by 24, 256 overflows to zero in the top byte, and
		// the result is 0x00123456.
		argb_ = (((255 - (argb >> 24)) << 24) | (argb & 0xFFFFFF));
	}

	/**
	 * Constructor.
	 * 
	 * @param gradient
	 */
	public XColor(XGradient gradient) {
		type_ = TYPE_GRADIENT;
		gradient_ = gradient;
	}

	/**
	 * Constructor.
	 * 
	 * @param texture
	 */
	public XColor(String texture) {
		type_ = TYPE_TEXTURE;
		texture_ = texture;
	}

	/**
	 * Constructor.
	 * 
	 * @param argb
	 * @param ext
	 * @param params
	 */
	public XColor(int argb, int ext, ArrayList<Object> params) {
		// Values whose top 15 bits are all set keep their raw form and become the FX type. Every
		// other value gets the same alpha inversion as the solid-color constructor.
		if ((argb & 0xFFFE0000) == 0xFFFE0000) {
			argb_ = argb;
			type_ = TYPE_EXTENDED_FX;
		} else {
			argb_ = (((255 - (argb >> 24)) << 24) | (argb & 0xFFFFFF));
			type_=TYPE_EXTENDED_ARGB;
		}
		ext_ = ext;
		params_ = params;
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public int getType() {
		return type_;
	}

	/**
	 * Gets the int of the color.
	 * 
	 * @return the rgb
	 */
	public int getARGB() {
		return argb_;
	}

	/**
	 * Gets the gradient.
	 * 
	 * @return the gradient
	 */
	public XGradient getGradient() {
		return gradient_;
	}

	/**
	 * Gets the texture.
	 * 
	 * @return the texture
	 */
	public String getTexture() {
		return texture_;
	}

	/**
	 * Formats the string to be written in the xml stream.
	 * 
	 * @param argb
	 * @return the string
	 */
	public static String formatHex(int argb) {
		// Left-pads to eight hex digits. For example, 0xFF gives "000000ff". Negative values
		// already have eight digits.
		String s = "00000000" + Integer.toHexString(argb); //$NON-NLS-1$
		return s.substring(s.length() - 8);
	}

	/**
	 * Overridden for hashCode().
	 * 
	 * @param o the object to compare to.
	 * 
	 * @return true if the object is equal to the XColor.
	 */
	public boolean equals(Object o) {
		if (o != null && o instanceof XColor) {
			XColor c = (XColor) o;
			if (c.getType() != type_)
				return false;
			boolean ret = false;
			switch (type_) {
			case TYPE_ARGB:
				ret = argb_ == c.getARGB();
				break;
			case TYPE_GRADIENT:
				XGradient g = c.getGradient();
				// Two gradients compare equal on orientation, rectangle (both may be null) and
				// both end colors. The gradient on either side must not be null.
				ret = (g.getOrientation() == gradient_.getOrientation()
						&& (g.getRectangle() == null ? gradient_.getRectangle() == null
								: g.getRectangle().equals(gradient_.getRectangle()))
						&& g.getFirstColor().equals(gradient_.getFirstColor()) && g.getSecondColor().equals(
						gradient_.getSecondColor()));
				break;
			case TYPE_TEXTURE:
				ret = texture_.equals(c.getTexture());
				break;
			case TYPE_EXTENDED_FX:
			case TYPE_EXTENDED_ARGB:
				// Extended colors must also match on ext and on their parameter lists, element by
				// element. Null elements match only null.
				ret = argb_ == c.getARGB() && ext_ == c.ext_ && type_ == c.type_;
				ret = ret
						&& ((params_ == null && c.params_ == null) || (params_ != null && c.params_ != null && params_
								.size() == c.params_.size()));
				for (int i = 0; ret && params_ != null && c.params_ != null && i < params_.size(); i++)
					ret = params_.get(i) == null ? c.params_.get(i) == null
							: params_.get(i).equals(c.params_.get(i));
				break;
			}
			return ret;
		}
		return false;

	}

	/**
	 * Overriden for equals()
	 * 
	 * @return the hashcode for this XColor.
	 */
	@Override
	public int hashCode() {
		// Every field is hashed, including the ones that equals ignores for a given type. Equal
		// colors still get equal hashes, because the constructors leave the unused fields at their
		// defaults.
		int hc = 23;
		hc = HashCodeHelper.hash(hc, argb_);
		hc = HashCodeHelper.hash(hc, ext_);
		hc = HashCodeHelper.hash(hc, gradient_);
		hc = HashCodeHelper.hash(hc, params_);
		hc = HashCodeHelper.hash(hc, texture_);
		hc = HashCodeHelper.hash(hc, type_);
		return hc;
	}

	/**
	 * Gets the string to be written in XML stream.
	 * 
	 * @param fda driver
	 * @return the string.
	 */
	public String toFlash(FlashDrawArea fda) {
		String ret = null;
		switch (type_) {
		case TYPE_ARGB:
			ret = "R" + formatHex(argb_); //$NON-NLS-1$
			break;
		case TYPE_GRADIENT:
			ret = gradient_.toFlash();
			break;
		case TYPE_TEXTURE:
			ret = "T" + texture_; //$NON-NLS-1$
			break;
		case TYPE_EXTENDED_FX:
		case TYPE_EXTENDED_ARGB:
			// Only FX colors other than -1 are looked up in the driver's palette. A hit is written
			// as "Z" followed by the index, and a miss falls back to the raw "X" form.
			if (argb_ != -1 && type_==TYPE_EXTENDED_FX) {
				int idx = fda.getColorAtIndex(argb_);
				if (idx >= 0)
					ret = "Z" + formatHex(idx) + "," + ext_; //$NON-NLS-1$,
				else
					ret = "X" + formatHex(argb_) + "," + ext_; //$NON-NLS-1$,
			} else
				ret = "X" + formatHex(argb_) + "," + ext_; //$NON-NLS-1$,
			for (int i = 0; params_ != null && i < params_.size(); i++)
				ret += "," + (params_.get(i) == null ? "" : params_.get(i).toString()); //$NON-NLS-1$
			break;
		default:
			ret = "R" + formatHex(argb_); //$NON-NLS-1$
			break;
		}
		return ret;
	}

}
