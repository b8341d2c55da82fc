package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.graphic.VisuTextureType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Represents a color definition for an XGraphicObject.
 * 
 */
public class XColor {
	/**
	 * ARGB color type.
	 */
	public static final int TYPE_ARGB = 0;

	/**
	 * Gradient color type.
	 */
	public static final int TYPE_GRADIENT = 1;

	/**
	 * Texture color type.
	 */
	public static final int TYPE_TEXTURE = 2;

	/**
	 * Extended color type (FX_func extensions) with ARGB.
	 */
	public static final int TYPE_EXTENDED_FX = 3;

	/**
	 * Extended color type (FX_func extensions) with ARGB PLUS Processing of the
	 * FX functions
	 */
	public static final int TYPE_EXTENDED_ARGB = 4;

	/**
	 * Transparent color.
	 */
	private static XColor TRANSPARENT = new XColor(0xFF000000);

	/**
	 * Color type (ARGB, gradient, texture or extended).
	 */
	private int type_;

	/**
	 * Integer value for color content (ARGB).
	 */
	private int argb_;

	/**
	 * Gradient value for color content.
	 */
	private XGradient gradient_;

	/**
	 * Hex base 64 value for texture content : PNG image.
	 */
	private String b64PNGTexture_;

	/**
	 * An int identifying the extended color
	 */
	private int ext_;

	/**
	 * A list of parameters to be used in complement to arg_ int
	 */
	private List<? extends Object> params_;

	/**
	 * Constructor.
	 * 
	 * @param argb
	 *            the color argb, as an integer
	 */
	public XColor(int argb) {
		// ARGB colors are normalized as below; equals and toFlash use the stored value.
		type_ = TYPE_ARGB;
		// Changes the rgb representation to
		// match Visualization alpha Channel.
		argb_ = (0xFF - (argb >> 24)) << 24 | (argb & 0xFFFFFF);
	}

	/**
	 * Constructor.
	 * 
	 * @param gradient
	 *            the gradient to represent
	 */
	public XColor(XGradient gradient) {
		type_ = TYPE_GRADIENT;
		gradient_ = gradient;
	}

	/**
	 * 
	 * @param b64PNGTexture
	 *            base 64 representation of the hex encoding of the PNG texture
	 * @param bgColor
	 *            the background color of the texture
	 */
	public XColor(String b64PNGTexture, VisuTextureType textureType, int bgColor) {
		type_ = TYPE_TEXTURE;
		b64PNGTexture_ = b64PNGTexture;
	}

	/**
	 * Constructor.
	 * 
	 * @param extendedColorFN
	 *            an integer identifying the FX function to apply
	 * @param param
	 *            the extra parameters (if required) for the extended color
	 *            function
	 */
	public XColor(int argb, int extendedColorFN, List<? extends Object> param) {
		// Values whose top fifteen bits are all set are stored unchanged as TYPE_EXTENDED_FX, so
		// toFlash can look them up in the draw area's color table; all other values get the alpha
		// inversion.
		if ((argb & 0xFFFE0000) == 0xFFFE0000) {
			argb_ = argb;
			type_ = TYPE_EXTENDED_FX;
		} else {
			// Same alpha inversion as the plain ARGB constructor, e.g. alpha 0x00 becomes 0xFF.
			argb_ = (0xFF - (argb >> 24)) << 24 | (argb & 0xFFFFFF);
			type_ = TYPE_EXTENDED_ARGB;
		}
		// Neither the function id nor the params list is copied; later changes made through the
		// caller's list show up in equals and toFlash.
		ext_ = extendedColorFN;
		params_ = param;
	}

	/**
	 * Returns the color type.
	 * 
	 * @return the color type
	 */
	public int getType() {
		return type_;
	}

	/**
	 * According to the TYPE_ this integer either represents a rgb color or the
	 * color at index idx of the defined color table.
	 * 
	 * @return the argb
	 */
	public int getARGB() {
		return argb_;
	}

	/**
	 * Returns the gradient content.
	 * 
	 * @return the gradient content
	 */
	public XGradient getGradient() {
		return gradient_;
	}

	/**
	 * Returns the texture content.
	 * 
	 * @return the Base64 hex encoding of the PNG texture content
	 */
	public String getTexture() {
		return b64PNGTexture_;
	}

	/**
	 * Formats a color argb part in hex form 00000000 to FFFFFFFF.
	 * 
	 * @param argb
	 *            the color argb part
	 * @return the formatted string
	 */
	public static String formatHex(int argb) {
		// Pads so the output always has 8 digits, e.g. 0xFF gives "000000ff"; negative ints
		// already give 8 digits.
		String s = "00000000" + Integer.toHexString(argb);
		return s.substring(s.length() - 8);
	}

	/**
	 * return true if the members relevant to this XColor type are equal.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof XColor))
			return false;
		XColor c = (XColor) o;
		// Colors of different types are never equal, even when their stored ARGB values match.
		if (c.getType() != type_)
			return false;

		boolean ret = false;
		switch (type_) {
		case TYPE_ARGB:
			ret = argb_ == c.getARGB();
			break;
		case TYPE_TEXTURE:
			// For TYPE_TEXTURE, a null texture string throws here.
			ret = b64PNGTexture_.equals(c.getTexture());
			break;
		case TYPE_GRADIENT:
			XGradient g = c.getGradient();
			// For TYPE_GRADIENT, compares orientation, rectangle and both end colors, and needs a
			// non-null gradient and rectangle on both sides.
			ret = g.getOrientation() == gradient_.getOrientation()
					&& g.getRectangle().equals(gradient_.getRectangle())
					&& g.getFirstColor().equals(gradient_.getFirstColor())
					&& g.getSecondColor().equals(gradient_.getSecondColor());
			break;
		case TYPE_EXTENDED_FX:
		case TYPE_EXTENDED_ARGB:
			// Params lists match only when both are null, or both are non-null with the same size;
			// the loop below then compares elements, with a null element matching only null.
			ret = argb_ == c.getARGB() && ext_ == c.ext_ && type_ == c.type_
					&& ((params_ == null && c.params_ == null) || (params_ != null && c.params_ != null && params_.size() == c.params_.size()));
			for (int i = 0; ret && params_ != null && c.params_ != null
					&& i < params_.size(); i++)
				ret = params_.get(i) == null ? c.params_.get(i) == null
						: params_.get(i).equals(c.params_.get(i));
			break;
		}
		return ret;
	}

	public int hashCode() {
		// Folds in every field, whatever the type, so the hash is stricter than equals, which
		// compares only the fields relevant to the type.
		int hc = 23;
		hc = HashCodeHelper.hash(hc, argb_);
		hc = HashCodeHelper.hash(hc, ext_);
		hc = HashCodeHelper.hash(hc, gradient_);
		hc = HashCodeHelper.hash(hc, params_);
		hc = HashCodeHelper.hash(hc, b64PNGTexture_);
		hc = HashCodeHelper.hash(hc, type_);
		return hc;
	}

	/**
	 * Returns the flash string representing the color.
	 * 
	 * @param fda
	 *            the draw area used to optimise color set
	 * 
	 * @return the flash string
	 */
	public String toFlash(VBODrawArea fda) {
		String ret = null;
		switch (type_) {
		case TYPE_GRADIENT:
			ret = gradient_.toFlash();
			break;
		case TYPE_TEXTURE:
			ret = "T" + b64PNGTexture_;
			break;
		case TYPE_EXTENDED_FX:
		case TYPE_EXTENDED_ARGB:
			// Only an FX value other than 0xFFFFFFFF is looked up, and only when a draw area is
			// given; a found index is written as "Z", otherwise the raw value as "X".
			if (argb_ != 0xFFFFFFFF && type_ == TYPE_EXTENDED_FX
					&& fda != null) {
				int idx = fda.getColorAtIndex(argb_);
				if (idx >= 0) {
					ret = "Z" + formatHex(idx) + "," + ext_;
				}
				else {
					ret = "X" + formatHex(argb_) + "," + ext_;
				}
			} else {
				ret = "X" + formatHex(argb_) + "," + ext_;
			}
			// Params are appended comma separated, with a null element written as an empty field.
			for (int i = 0; params_ != null && i < params_.size(); i++)
				ret += "," + (params_.get(i) == null ? "" : params_.get(i).toString());
			break;
		default:
			// TYPE_ARGB and any unknown type are written as "R" plus eight hex digits.
			ret = "R" + formatHex(argb_);
			break;
		}
		return ret;
	}

	/**
	 * Creates a color out of a draw context and a rectangle definition.
	 * 
	 * @param vc
	 *            the origin color
	 * @param x
	 *            the abscissa of the rectangle
	 * @param y
	 *            the ordinate of the rectangle
	 * @param width
	 *            the width of the rectangle
	 * @param height
	 *            the height of the rectangle
	 * @return the color to be used
	 */
	public static XColor create(VisuColor vc, double x, double y, double width,
			double height) {
		VisuColor color = vc;
		// A null input is treated as transparent and never returns null for the RGBA branch.
		if (color == null) {
			color = VisuColor.TRANSPARENT;
		}
		
		VisuColorEx vcx = null;
		if (color instanceof VisuColorEx) {
			vcx = (VisuColorEx) color;
		}
		
		XColor result = null;
		switch (color.getColorType()) {
		case RGBA:
			if (vcx != null) {
				XColor plainXColor = getBaseXColor(vcx);
				// the extended color constructor applies the alpha inversion itself,
				// so it is given the uninverted value
				XColor baseXColor = new XColor(plainXColor.getARGB());

				// the transform id is passed on as the extended color function
				int transform = vcx.getTransform();
				// Transform ids 1 to 13, except 11, become extended color functions with their own
				// parameter layouts; 0 and unknown ids fall back to the plain base color.
				switch (transform) {
				case VisuColorEx.NO_TRANS:
					result = plainXColor;
					break;
				case VisuColorEx.HALFCOLOR:
					result = new XColor(baseXColor.getARGB(), 1, Arrays.asList(Double.valueOf(vcx.getParam())));
					break;
				case VisuColorEx.SET_OPACITY:
					result = new XColor(baseXColor.getARGB(), 2, Arrays.asList(Double.valueOf(vcx.getParam())));
					break;
				case VisuColorEx.ADJUST_LUMINOSITY:
					result = new XColor(baseXColor.getARGB(), 3, Arrays.asList(Double.valueOf(vcx.getParam())));
					break;
				case VisuColorEx.ADJUST_OPACITY:
					result = new XColor(baseXColor.getARGB(), 4, Arrays.asList(Double.valueOf(vcx.getParam())));
					break;
				case VisuColorEx.ADJUST_SATURATION:
					result = new XColor(baseXColor.getARGB(), 5, Arrays.asList(Double.valueOf(vcx.getParam())));
					break;
				case VisuColorEx.ADJUST_BRIGHTNESS:
					result = new XColor(baseXColor.getARGB(), 6, Arrays.asList(Double.valueOf(vcx.getParam())));
					break;
				case VisuColorEx.BAR_BRUSH:
					result = new XColor(baseXColor.getARGB(), 7, 
							Arrays.asList(new Serializable[] {
									vcx.getResource(), 
									vcx.getBool0() ? Boolean.TRUE :
												     Boolean.FALSE, 
									vcx.getBool1() ? Boolean.TRUE :
												     Boolean.FALSE
							}));
					break;
				case VisuColorEx.PIE_BRUSH:
					result = new XColor(baseXColor.getARGB(), 8, 
							Arrays.asList(new Serializable[] { 
									Double.valueOf(vcx.getParam()), // intensity
									vcx.getResource() // texture
									}));
					break;
				case VisuColorEx.FX_BRUSH:
					result = new XColor(baseXColor.getARGB(), 9, 
							Arrays.asList(new Object[] { 
									Integer.valueOf((int)vcx.getParam()), // overlay mode
									vcx.getRectangle(), // destination
									vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE, // smooth
									Integer.valueOf((int)vcx.getParam1()), // opacity
									vcx.getBool1() ? Boolean.TRUE : Boolean.FALSE // stretch
									}));
					break;
				case VisuColorEx.DASH_LINE:
					result = new XColor(baseXColor.getARGB(), 
										10, 
										Arrays.asList(new Integer[] { Integer.valueOf(1285) }));
					break;
				case VisuColorEx.OVERSCALING:
					// Transform 12 flattens the rectangle to int x, y, w and h, truncating
					// fractions; a null rectangle throws.
					Rectangle r = vcx.getRectangle();
					result = new XColor(baseXColor.getARGB(), 
										12, 
										Arrays.asList(new Serializable[] { 
												vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE, // light direction up
												Integer.valueOf((int)r.x_), 
												Integer.valueOf((int)r.y_), 
												Integer.valueOf((int)r.w_), 
												Integer.valueOf((int)r.h_), 
												Integer.valueOf((int)vcx.getParam())		// relief size
												}));
					break;
				case VisuColorEx.BAR_3PIX:
					result = new XColor(baseXColor.getARGB(), 
							13, 
							Arrays.asList(new Serializable[] { 
									vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE,
									vcx.getBool1() ? Boolean.TRUE : Boolean.FALSE,
									Double.valueOf(vcx.getParam()),
									Double.valueOf(vcx.getParam1()),
									Double.valueOf(vcx.getParam2()),
									Double.valueOf(vcx.getParam3())
									}));
					break;
				default:
					result = plainXColor;
					break;
				}
			} else {
				VisuRGBA rgb = (VisuRGBA)color.getColorContent();
				// Alpha 255 maps to the shared TRANSPARENT instance.
				result = (rgb.getAlpha() == 255) ? TRANSPARENT : new XColor(rgb.intValue());
			}
			break;
			
		case TRANSPARENCY:
			if (vcx != null) {
				// Only transform 11 keeps a color for transparency; every other case yields
				// TRANSPARENT.
				if (vcx.getTransform() == VisuColorEx.CONTEXT) {
					// Vector transparency
					// uninverted, as for the RGBA transforms
					XColor baseXColor = new XColor(getBaseXColor(vcx).getARGB());
					result = new XColor(baseXColor.getARGB(), 11, null);
				}
			}
			if (result == null) {
				result = TRANSPARENT;
			}
			break;
			
		case GRADIENT:
			VisuGradient visuGradient = (VisuGradient)color.getColorContent();
			VisuRGBA startColor = visuGradient.getStartColor();
			// An end color with alpha 255 is replaced by 0xFF000000, the same value TRANSPARENT is
			// built from.
			if (startColor.getAlpha() == 255) {
				startColor = new VisuRGBA(0xFF000000);
			}
			VisuRGBA endColor = visuGradient.getEndColor();
			if (endColor.getAlpha() == 255) {
				endColor = new VisuRGBA(0xFF000000);
			}
			// The gradient rectangle truncates the double bounds to int.
			result = new XColor(new XGradient(
								startColor.intValue(), 
								endColor.intValue(), 
								visuGradient.getOrientation().value(),
								new Rectangle((int)x, (int)y, (int)width, (int)height)
					));
			break;
		case TEXTURE:
			VisuTexture tex = (VisuTexture)color.getColorContent();
			// A background with alpha 255 becomes 0xFF000000; the texture itself is not kept, so
			// the result is a plain ARGB color.
			int texbgrgba = (tex.getBgColor().getAlpha( ) == 255) ? 0xFF000000 : tex.getBgColor().intValue();
			result = new XColor(texbgrgba);
			break;
		// Any other color type returns null.
		default:
			break;
		}
		return result;
	}

	private static XColor getBaseXColor(VisuColorEx vcx) {
		// Let's get first the original content, the parent
		VisuColorEx previousParent = null;
		// Walks to the root of the parent chain; the root's content must be a VisuRGBA, or the
		// cast throws.
		for (VisuColorEx parent = vcx ; parent != null; parent = parent.getParent()) {
			previousParent = parent;
		}
		XColor baseXColor = new XColor(((VisuRGBA)previousParent.getColorContent()).intValue());
		return baseXColor;
	}
	
	/**
	 * Returns the flash code string for defining a color.
	 * @param visuColor the color to encode
	 * @return the encoded string
	 */
	public static String flashString(VisuColor visuColor) {
		// Zero bounds give a gradient rectangle of 0 by 0, and a null draw area means FX colors
		// are always written raw, with "X".
		return create(visuColor, 0.0, 0.0, 0.0, 0.0).toFlash(null);
	}

}
