package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class definition for a color. The actual content of the color is a
 * VisuColorContent (RGBA, gradient or texture), and its kind is given by a
 * VisuColorType.
 */
public class VisuColor extends VisuObject {

	/**
	 * The key to access the value of a VisuColor in json.
	 */
	private static final String VALUE_KEY = "value";

	/**
	 * The key to access the type of a VisuColor in json.
	 */
	private static final String COLOR_TYPE_KEY = "color type";

	/** A transparent color. */
	public static final VisuColor TRANSPARENT = new VisuColor(
			VisuColorType.TRANSPARENCY);

	/** A red color. */
	public static final VisuColor RED = new VisuColor(255, 0, 0, 0);

	/** A green color. */
	public static final VisuColor GREEN = new VisuColor(0, 255, 0, 0);

	/** A blue color. */
	public static final VisuColor BLUE = new VisuColor(0, 0, 255, 0);

	/** A yellow color. */
	public static final VisuColor YELLOW = new VisuColor(255, 255, 0, 0);

	/** A white color. */
	public static final VisuColor WHITE = new VisuColor(255, 255, 255, 0);

	/** A black color. */
	public static final VisuColor BLACK = new VisuColor(0, 0, 0, 0);

	/** A magenta color. */
	public static final VisuColor PURPLE = new VisuColor(255, 0, 255, 0);

	/** A grey color. */
	public static final VisuColor GREY = new VisuColor(127, 127, 127, 0);

	/** A cyan color. */
	public static final VisuColor CYAN = new VisuColor(0, 255, 255, 0);

	/**
	 * Opaque colour built from a packed ARGB int; the alpha it ends up with is decided by
	 * VisuRGBA(int), not by this class.
	 */
	public static final VisuColor MARKER = new VisuColor(0xFF123456);


	/** Color type. */
	private final VisuColorType colorType_;

	/** Value of the VisuColor depending on actual type. */
	private final VisuColorContent value_;


	/**
	 * Creates a Color from RGB values.
	 * 
	 * @param newRed
	 *            a value between 0 and 255 for red component
	 * @param newGreen
	 *            a value between 0 and 255 for green component
	 * @param newBlue
	 *            a value between 0 and 255 for blue component
	 * @param newAlpha
	 *            a value between 0 and 255 for alpha (transparency)
	 *            information: 0 is opaque, 255 is transparent
	 */
	public VisuColor(int newRed, int newGreen, int newBlue, int newAlpha) {
		this(new VisuRGBA(newRed, newGreen, newBlue, newAlpha));
	}

	/**
	 * Packs all four channels into one int; how they are unpacked is decided by VisuRGBA(int).
	 */
	public VisuColor(int argb) {
		this(new VisuRGBA(argb));
	}


	/**
	 * Constructs a color with a value that already contains valid type
	 * information.
	 * 
	 * @param value
	 *            the value of the new color.
	 */
	protected VisuColor(VisuColorContent value) {
		// The type is always derived from the content, so colorType_ and value_ cannot disagree
		// for colours built through this path.
		this(value, VisuColorType.fromValue(value));
	}

	private VisuColor(VisuColorContent value, VisuColorType colorType) {
		super(VisuObjectType.COLOR);

		this.colorType_ = colorType;

		this.value_ = value;
	}


	/**
	 * Creates a color from RGB values.
	 * 
	 * @param value
	 *            the value of the new color.
	 */
	public VisuColor(VisuRGBA value) {
		this((VisuColorContent) value);
	}

	/**
	 * Creates a color based on a gradient.
	 * 
	 * @param value
	 *            the value of the new color.
	 */
	public VisuColor(VisuGradient value) {
		this((VisuColorContent) value);
	}

	/**
	 * Creates a color based on a texture.
	 * 
	 * @param value
	 *            the value of the new color.
	 */
	public VisuColor(VisuTexture value) {
		this((VisuColorContent) value);
	}

	/**
	 * Creates a color using this type of color. It will create a color
	 * containing a default value for this type of color.
	 * 
	 * @param type
	 *            The type of this color.
	 */
	public VisuColor(VisuColorType type) {
		this(fromType(type));
	}

	/**
	 * Default content per type; TEXTURE has no default and ends in the exception below, as does
	 * any other type.
	 */
	private static VisuColorContent fromType(VisuColorType colorType) {
		if (colorType == VisuColorType.TRANSPARENCY) {
			return VisuRGBA.TRANSPARENT;
		} else if (colorType == VisuColorType.GRADIENT) {
			return (VisuGradient) create(VisuObjectType.GRADIENT);
		} else if (colorType == VisuColorType.RGBA) {
			return (VisuRGBA) create(VisuObjectType.RGBA);
		}
		throw new VisualizationInternalException(
				"No default value for color type: " + colorType);
	}


	/**
	 * Creates and returns a color built from a string.
	 * 
	 * @param xmlValue
	 *            the string to build from; must not be null
	 */
	public VisuColor(String xmlValue) {
		this(extractValue(xmlValue));

	}


	// The first element gives the VisuColorType, which decides how the
	// second element is parsed.
	private static VisuColorContent extractValue(String xmlValue) {
		// The first element names the colour type and the second holds its content; for RGBA,
		// GRADIENT or TEXTURE a one-element array fails with an index error rather than the
		// exception below.
		String[] values = stringToArray(xmlValue, true);
		if (values.length == 0) {
			throw new VisualizationInternalException(
					"Invalid JSON array to initialize VisuColor: " + xmlValue);
		}
		VisuColorType colorType = VisuColorType.fromString(values[0]);
		if (colorType == VisuColorType.RGBA) {
			return new VisuRGBA(values[1]);
		} else if (colorType == VisuColorType.GRADIENT) {
			return new VisuGradient(values[1]);
		} else if (colorType == VisuColorType.TEXTURE) {
			return new VisuTexture(values[1]);
		} else if (colorType == VisuColorType.TRANSPARENCY) {
			// TRANSPARENCY ignores any second element and reuses the shared transparent content.
			return VisuRGBA.TRANSPARENT;
		}
		throw new VisualizationInternalException(
				"Unexpected VisuColorType: " + colorType);
	}

	/**
	 * Returns the type of this color.
	 * 
	 * @return the type of the color
	 */
	public VisuColorType getColorType() {
		return this.colorType_;
	}


	/**
	 * Returns the actual color information of this color. The type of object
	 * returned - a VisuRGBA, a VisuGradient or a VisuTexture - depends on the
	 * VisuColorType that you should retrieve first with getColorType.
	 * 
	 * @return the color information
	 * @deprecated Use getColorContent instead.
	 */
	@Deprecated
	public VisuObject getValue() {
		return value_;
	}

	/**
	 * Returns the actual content of this color.
	 */
	public VisuColorContent getColorContent() {
		return value_;
	}

	/**
	 * Tells whether this color is transparent.
	 * 
	 * @return true if this color is transparent, false otherwise.
	 */
	public boolean isTransparent() {
		// Three ways to be transparent: the TRANSPARENT instance itself, the TRANSPARENCY type, or
		// RGBA content whose alpha is 255 (alpha 255 means fully transparent here, 0 means
		// opaque).
		if ((this == TRANSPARENT)
				|| (getColorType() == VisuColorType.TRANSPARENCY)) {
			return true;
		}
		// A VisuRGBA with alpha==255 should be also a transparent color.
		if (value_ instanceof VisuRGBA) {
			return ((VisuRGBA) value_).getAlpha() == 255;
		}
		return false;
	}

	/* Overridden methods */

	@Override
	public String toString() {
		final String s = colorType_.toString() + " " + value_.toString();
		return s;
	}


	/**
	 * Written as "<type value>;[<content>]", with the type first because extractValue(String)
	 * reads it first to pick the parser.
	 */
	@Override
	public String getXmlValue() {
		final StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(colorType_.value()));
		sb.append(";[");
		sb.append(value_.getXmlValue());
		sb.append("]");
		return sb.toString();
	}


	/**
	 * Returns a light color based on this color. If the content does not
	 * change, this method returns <code>this</code>; otherwise a new VisuColor
	 * instance is returned.
	 * 
	 * @return a light color based on this color
	 */
	public VisuColor lighter() {
		final VisuColorContent newContent = value_.lighter();
		// Reference comparison: content that reports no change keeps this instance, so callers can
		// test for a change with ==.
		if (newContent == value_) {
			return this;
		}
		return new VisuColor(newContent);
	}

	/**
	 * Returns a dark color based on this color. If the content does not
	 * change, this method returns <code>this</code>; otherwise a new VisuColor
	 * instance is returned.
	 * 
	 * @return a dark color based on this color.
	 */
	public VisuColor darker() {
		final VisuColorContent newContent = value_.darker();
		if (newContent == value_) {
			return this;
		}
		return new VisuColor(newContent);
	}

	/**
	 * Returns a color with the same content but with the given alpha value,
	 * between 0 and 255. If the content does not change, this method returns
	 * <code>this</code>.
	 * 
	 * @return a color with the same RGB values and with the configurable alpha
	 *         value.
	 */
	public VisuColor replaceAlpha(int alpha) {
		final VisuColorContent newContent = value_.replaceAlpha(alpha);
		if (newContent == value_) {
			return this;
		}
		return new VisuColor(newContent);
	}

	/**
	 * An RGBA transparent content typed TRANSPARENCY differs from the same content typed RGBA;
	 * hashCode mixes in both fields to stay consistent with this.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof VisuColor) {
			final VisuColor vc = (VisuColor) obj;
			// Take the color type into account as well.
			if (vc.value_.equals(value_) && (colorType_ == vc.colorType_)) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		int hc = 23;
		hc = HashCodeHelper.hash(hc, colorType_);
		hc = HashCodeHelper.hash(hc, value_);
		return hc;
	}

	/* Package private methods */

	@Override
	void populateJSONObject(JSONObject jsonObj) throws JSONException {
		// The type is written, but the JSON reader rebuilds the type from the content alone and
		// does not read this key back.
		jsonObj.put(COLOR_TYPE_KEY, colorType_.value());
		jsonObj.put(VALUE_KEY, value_.getJSONObject());
	}


	VisuColor(JSONObject jobj) {
		this(extractValue(jobj));
	}

	private static VisuColorContent extractValue(JSONObject jobj) {
		try {
			final JSONObject valueJson = jobj.getJSONObject(VALUE_KEY);
			// The content object re-creates itself from its JSON text; any parse error becomes a
			// VisualizationInternalException.
			return VisuColorContent.createFromJSON(valueJson.toString());
		} catch (JSONException jex) {
			throw new VisualizationInternalException(jex);
		}
	}

}
