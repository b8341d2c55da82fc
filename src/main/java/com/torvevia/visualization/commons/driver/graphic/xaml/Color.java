/*
 * Models a colour as one of five kinds: plain ARGB, extended, two-colour gradient, context and
 * texture. The top byte of the packed int counts as transparency rather than opacity, with 0
 * meaning fully opaque, as getOpacity shows. toXAML inverts that byte into a conventional alpha.
 * The hex strings built from the ints are cached on first use.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.util.ArrayList;

/**
 * <p>
 * Model of a Xaml color.
 * 
 * @exclude
 */
public class Color {
	
	public static final int ARGB = 0;
	public static final int EXTENDED = 1;
	public static final int GRADIENT = 2;
	public static final int CONTEXT = 3;
	public static final int TEXTURE = 4;
	private int type_;
	private int argb_;
	private int argb2_;
	private int ext_;
	private ArrayList<Object> params_;
	private String value_;
	private String value2_;
	private String xvalue_;
	private String id_;
	/**
	 * A single shared instance of the CONTEXT kind, created lazily.
	 */
	private static Color context;

	/**
	 * The method is synchronized so that concurrent first calls create only one shared instance.
	 */
	public static synchronized Color getContextColor() {
		if (context == null) {
			context = new Color(-16777216);
			context.type_ = CONTEXT;
		}
		return context;
	}

	public Color(int argb, int ext, ArrayList<Object> params, String id) {
		this(argb);
		this.type_ = EXTENDED;
		this.ext_ = ext;
		this.params_ = params;
		this.id_ = id;
	}

	public Color(int argb, ArrayList<Object> params, String id) {
		this(argb);
		this.type_ = TEXTURE;
		this.params_ = params;
		this.id_ = id;
	}

	public Color(int color) {
		this.argb_ = color;
		this.type_ = ARGB;
	}

	/**
	 * The gradient box is kept as four boxed Integers in x, y, w, h order, and equals compares
	 * them as a list.
	 */
	public Color(int color0, int color1, int type, int x, int y, int w, int h) {
		this.argb_ = color0;
		this.argb2_ = color1;
		this.ext_ = type;
		this.type_ = GRADIENT;
		this.params_ = new ArrayList<>(4);
		this.params_.add(Integer.valueOf(x));
		this.params_.add(Integer.valueOf(y));
		this.params_.add(Integer.valueOf(w));
		this.params_.add(Integer.valueOf(h));
	}

	public int getARGB() {
		return this.argb_;
	}

	public int getARGB2() {
		return this.argb2_;
	}

	public int getType() {
		return this.type_;
	}

	public int getTrans() {
		return this.ext_;
	}

	/**
	 * 
	 * @return parameters for color.
	 */
	public ArrayList<Object> getParams() {
		return this.params_;
	}

	/**
	 * 
	 * @return color id.
	 */
	public String getID() {
		return this.id_;
	}

	/**
	 * 
	 * @return xaml representation of color.
	 */
	public String toXAML() {
		// The result is cached after the first call. For argb 0x00FF0000 the value is "#00ff0000",
		// its first byte 00 becomes ff, and the result is "#ffff0000".
		if (this.xvalue_ != null) {
			return this.xvalue_;
		}
		
		// Invert the alpha component
		String opString = getValue().substring(1, 3);
		int opValue = Integer.parseInt(opString, 16);
		opValue = 255 - opValue;
		this.xvalue_ = ("#" + preZeroPad(2, Integer.toHexString(opValue)) + this.value_.substring(3));

		return this.xvalue_;
	}

	/**
	 * 
	 * @return svg color.
	 */
	public String toSVGColor() {
		// Drops the first byte, leaving "#RRGGBB". The SVG opacity is written separately.
		return "#" + getValue().substring(3);
	}

	/**
	 * 
	 * @return opacity.
	 */
	public double getOpacity() {
		// A top byte of 0x40 (64) gives (255 - 64) / 255, which is about 0.749. A top byte of 0
		// gives 1.0.
		int opValue = this.argb_ >> 24 & 0xFF;
		return (255.0D - opValue) / 255.0D;
	}

	/**
	 * 
	 * @return second svg color .
	 */
	public String toSVGColor2() {
		return "#" + getValue2().substring(3);
	}

	/**
	 * 
	 * @return second opacity.
	 */
	public String toSVGOpacity2() {
		// Applies the same inversion as getOpacity, but to the second colour and read from its hex
		// string.
		String opString = getValue2().substring(1, 3);
		int opValue = Integer.parseInt(opString, 16);
		double result = (255 - opValue) / 255.0D;
		return String.valueOf(result);
	}

	public String getValue() {
		if (this.value_ == null) {
			// Integer.toHexString of a negative int already has 8 digits. Smaller values are
			// padded, so 255 becomes "#000000ff".
			this.value_ = ("#" + preZeroPad(8, Integer.toHexString(getARGB())));
		}
		return this.value_;
	}

	public String getValue2() {
		if (this.value2_ == null) {
			this.value2_ = ("#" + preZeroPad(8, Integer.toHexString(getARGB2())));
		}
		return this.value2_;
	}

	/**
	 * Left-pads with up to eight zeros. For example, preZeroPad(2, "f") gives "0f", and content of
	 * the requested length or longer is returned unchanged.
	 */
	public static String preZeroPad(int length, String content) {
		if (content.length() >= length) {
			return content;
		}
		String pad = "00000000" + content;
		return pad.substring(pad.length() - length);
	}

	public int hashCode() {
		int hc = 23;
		hc = HashCodeHelper.hash(hc, this.argb_);
		hc = HashCodeHelper.hash(hc, this.ext_);
		hc = HashCodeHelper.hash(hc, this.argb2_);
		hc = HashCodeHelper.hash(hc, this.params_);
		hc = HashCodeHelper.hash(hc, this.type_);
		hc = HashCodeHelper.hash(hc, this.id_);
		return hc;
	}

	/**
	 * The fields compared depend on the kind. An ARGB colour is checked only by argb_, and an
	 * EXTENDED colour also by ext_, id_ and params_. The CONTEXT and TEXTURE kinds have no case,
	 * so they fall through to false.
	 */
	public boolean equals(Object o) {
		if ((o == null) || (!(o instanceof Color))) {
			return false;
		}
		Color c = (Color) o;
		if (this.type_ != c.getType()) {
			return false;
		}
		ArrayList<Object> p;
		switch (this.type_) {
		case ARGB:
			return this.argb_ == c.getARGB();
		case GRADIENT:
			if (this.argb_ != c.getARGB()) {
				return false;
			}
			if (this.argb2_ != c.getARGB2()) {
				return false;
			}
			if (this.ext_ != c.getTrans()) {
				return false;
			}
			p = c.getParams();
			if (this.params_ == null) {
				return p == null;
			}
			return this.params_.equals(p);
		case EXTENDED:
			if (this.argb_ != c.getARGB()) {
				return false;
			}
			if (this.ext_ != c.getTrans()) {
				return false;
			}
			String id = c.getID();
			// Compares ids while allowing for null: two null ids match, and a null id never
			// matches a non-null one.
			if (((this.id_ == null) && (id != null))
					|| ((this.id_ != null) && (!this.id_.equals(id)))) {
				return false;
			}
			p = c.getParams();
			if (this.params_ == null) {
				return p == null;
			}
			return this.params_.equals(p);
		}
		return false;
	}
}
