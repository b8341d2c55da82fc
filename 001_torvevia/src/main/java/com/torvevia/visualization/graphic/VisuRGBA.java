/*
 * Holds one colour as four channels (red, green, blue and alpha), each kept within 0 to 255. A
 * colour can be built from separate ints, a packed 32-bit ARGB int, an XML text value or a JSON
 * object. It can be written out as a packed int, a six-digit hex RGB string, XML text or JSON.
 * Every constructor except the JSON one ends by calling checkValidity, which throws on a channel
 * out of range.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

public class VisuRGBA extends VisuObject {
	private final static int PARAMSIZE = 4;

	private static VisuObjectType type = VisuObjectType.RGBA;
	private int red_;
	private int green_;
	private int blue_;
	private int alpha_;

	// no alpha value
	public VisuRGBA(int red, int green, int blue) {
		red_ = red;
		green_ = green;
		blue_ = blue;
		// Without an alpha argument the alpha channel is set to 0, which always passes the range
		// check.
		alpha_ = 0;
		this.checkValidity(null);
	}

	public VisuRGBA(int red, int green, int blue, int alpha) {
		red_ = red;
		green_ = green;
		blue_ = blue;
		alpha_ = alpha;
		this.checkValidity(null);
	}

	public VisuRGBA(int argb32) {
		// The right shift is arithmetic and copies the sign bit into the high bits, so each mask
		// is needed. For example, 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0, and
		// masking keeps every channel within 0..255, so the check below cannot fail here.
		alpha_ = (argb32 >> 24) & 0x000000ff;
		red_ = (argb32 >> 16) & 0x000000ff;
		green_ = (argb32 >> 8) & 0x000000ff;
		blue_ = (argb32 >> 0) & 0x000000ff;
		this.checkValidity(null);
	}

	public VisuRGBA(String xmlVisuValue) {
		this.setXmlValue(xmlVisuValue);
	}

	public String toString() {
		return "r:" + red_ + " g:" + green_ + " b:" + blue_ + " a:" + alpha_;
	}

	public String toRGBHexaString() {
		// OR-ing in 0x01000000 forces seven hex digits so leading zero channels keep their zeros,
		// e.g. r:0 g:10 b:255 gives "100AFF" and then "000AFF". The alpha byte is masked off
		// first, so only the RGB channels appear.
		String rgb = Integer.toHexString((0x01000000 | (this.intValue() & 0x00FFFFFF))).toUpperCase();
		// suppress the leading 1
		return rgb.substring(1, rgb.length());
	}

	public int intValue() {
		// Alpha goes into the top byte, so any alpha of 128 or more yields a negative int; alpha
		// 255, red 255, green 0, blue 0 gives 0xFFFF0000.
		return (alpha_ << 24) + (red_ << 16) + (green_ << 8) + blue_;
	}

	public VisuObjectType getType() {
		return type;
	}

	public int getRed() {
		return red_;
	}

	public int getGreen() {
		return green_;
	}

	public int getBlue() {
		return blue_;
	}

	public int getAlpha() {
		return alpha_;
	}

	protected void setXmlValue(String xmlVisuValue) {
		this.setXmlValue(VisuObject.stringToArray(xmlVisuValue));
	}

	/**
	 * The channels are written as decimal text in red, green, blue, alpha order, for example
	 * "255;0;0;128", the same order the array form of setXmlValue reads them.
	 */
	protected String getXmlValue() {
		StringBuffer xmlVisuValue = new StringBuffer();
		xmlVisuValue.append(red_).append(";").append(green_).append(";").append(
				blue_).append(";").append(alpha_);
		return xmlVisuValue.toString();
	}

	protected Object clone() {
		VisuRGBA rgb = (VisuRGBA) super.clone();
		return rgb;
	}

	protected boolean checkValidity(Object context) {
		boolean flag = true;
		// Each channel must lie in 0..255 inclusive. Any other value throws instead of returning
		// false, so a caller that gets a result always gets true, and the context is not used.
		if (!(((red_ >= 0) && (red_ <= 255)) && ((green_ >= 0) && (green_ <= 255))) || !(((blue_ >= 0) && (blue_ <= 255)))
				|| !((alpha_ >= 0) && (alpha_ <= 255))) {
			throw new VisualizationInternalException("Invalid parameter for color red:" + red_ + " green:" + green_ + " blue:"
					+ blue_ + " alpha:" + alpha_);
		}
		return flag;
	}

	private void setXmlValue(String[] paramArray) {
		// This fails unless the array has the four entries read below.
		VisuObject.checkParams(paramArray, VisuRGBA.PARAMSIZE);

		// Integer.decode also accepts hex with a 0x or # prefix and octal with a leading 0, so
		// "010" sets 8, not 10; text that is not a number throws NumberFormatException.
		red_ = Integer.decode(paramArray[0]).intValue();
		green_ = Integer.decode(paramArray[1]).intValue();
		blue_ = Integer.decode(paramArray[2]).intValue();
		alpha_ = Integer.decode(paramArray[3]).intValue();
		this.checkValidity(null);
	}

	public boolean equals(Object obj) {
		boolean bEquals = false;

		if (obj instanceof VisuRGBA) {
			VisuRGBA visuRGBA = (VisuRGBA) obj;
			// Two colours are equal only when all four channels match.
			if (visuRGBA.red_ == this.red_ && visuRGBA.green_ == this.green_ && visuRGBA.blue_ == this.blue_
					&& visuRGBA.alpha_ == this.alpha_)
				bEquals = true;
		}

		return bEquals;
	}

	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Copy contruct a new VisuRGBA object from a JSONObject
	 */
	VisuRGBA(JSONObject jsonVisuRGBA) {
		// Each key must be present, and a missing or non-integer value raises JSONException, which
		// is rethrown as VisualizationInternalException. No range check is made on this path.
		try {
			red_ = jsonVisuRGBA.getInt("red");
			green_ = jsonVisuRGBA.getInt("green");
			blue_ = jsonVisuRGBA.getInt("blue");
			alpha_ = jsonVisuRGBA.getInt("alpha");
		} catch (JSONException e) {
			throw new VisualizationInternalException(e);
		}
	}

	/**
	 * @see com.torvevia.visualization.graphic.VisuObject#getJSONObject()
	 */
	protected JSONObject getJSONObject() {
		JSONObject jsonVisuRGBA;
		try {
			jsonVisuRGBA = new JSONObject();
			// The type code is the enum ordinal, 9 for RGBA, and the JSON constructor does not
			// read it back.
			jsonVisuRGBA.put("type", new Integer(type.value()));
			jsonVisuRGBA.put("red", new Integer(red_));
			jsonVisuRGBA.put("green", new Integer(green_));
			jsonVisuRGBA.put("blue", new Integer(blue_));
			jsonVisuRGBA.put("alpha", new Integer(alpha_));
		} catch (JSONException e) {
			throw new VisualizationInternalException(e);
		}
		return jsonVisuRGBA;
	}

}
