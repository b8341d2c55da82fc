package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VisuGradient defines a color gradient specified by a start color and an end color. 
 *
 */
public final class VisuGradient extends VisuColorContent {

	/**
	 * The string form holds two or three values: start color, end color and an optional
	 * orientation.
	 */
	private static final int[] PARAMSIZE = new int[] { 2, 3 };

	private VisuRGBA startColor_;
	private VisuRGBA endColor_;
	private VisuGradientOrientationType orientation_;

	/**
	 * Constructor.
	 * 
	 * @param startColor Colors of the gradient.
	 * @param endColor Colors of the gradient.
	 * Orientation of the gradient is <code>VisuGradientOrientationType.HORIZONTAL</code>.
	 */
	public VisuGradient(VisuRGBA startColor,
						VisuRGBA endColor) {
		this(startColor,
			endColor,
			VisuGradientOrientationType.HORIZONTAL);
	}

	/**
	 * Constructor.
	 * 
	 * @param startColor Colors of the gradient.
	 * @param endColor Colors of the gradient.
	 * @param orientation Orientation of the gradient.
	 */
	public VisuGradient(VisuRGBA startColor,
						VisuRGBA endColor,
						VisuGradientOrientationType orientation) {
		super(VisuObjectType.GRADIENT);

		startColor_ = startColor;
		endColor_ = endColor;
		orientation_ = orientation;
	}

	/**
	 * Build an instance of VisuGradient from its string representation.
	 * @param xmlValue <code>String</code> The string representation of the VisuGradient object.
	 */
	public VisuGradient(String xmlValue) {
		super (VisuObjectType.GRADIENT);

		// Parsing relies on the bracketed layout that getXmlValue writes,
		// "[start];[end];orientation", so the two methods must change together.
		String[] values = stringToArray(xmlValue, true);

		checkParams(values, PARAMSIZE);
		startColor_ = new VisuRGBA(values[0]);
		endColor_ = new VisuRGBA(values[1]);

		// A two-value string leaves out the orientation and gets HORIZONTAL, the same default as
		// the two-color constructor.
		if (values.length == 3) {
			orientation_ = VisuGradientOrientationType.fromString(values[2]);
		} else {
			orientation_ = VisuGradientOrientationType.HORIZONTAL;
		}
	}

	/**
	 * Returns the string representation of the VisuGradient object
	 * @return <code>String</code> A string describing the content of the VisuGradient object.
	 */
	@Override
	public String toString() {
		// Readable form only; parsing goes through getXmlValue, never through this method.
		return "Start color: " + startColor_ + ", end color: " + endColor_ + ", orientation:  " + orientation_;
	}

	/**
	 * Returns the colors of the graphic map gradient.
	 * @deprecated
	 * @return <code>VisuRGBA[]</code> Fisrt color is the first element of the array. Second color is the second element of the array.
	 */
	@Deprecated
	public VisuRGBA[] getColors() {
		// A fresh array on each call, so changing its slots leaves this gradient's colors as they
		// were.
		return new VisuRGBA[] { startColor_, endColor_ };
	}

	/**
	 * Returns the start color of this gradient.
	 * @return <code>VisuRGBA</code> The start color of this gradient.
	 */
	public VisuRGBA getStartColor() {
		return startColor_;
	}

	/**
	 * Returns the end color of this gradient.
	 * @return <code>VisuRGBA</code> The end color of this gradient.
	 */
	public VisuRGBA getEndColor() {
		return endColor_;
	}

	/**
	 * Returns the orientation of this <code>VisuGradient</code>.
	 * @return <code>VisuGradientOrientationType</code> The orientation of this <code>VisuGradient</code>.
	 */
	public VisuGradientOrientationType getOrientation() {
		return orientation_;
	}

	/**
	 * Returns the string representation of this <code>VisuGradient</code> object.
	 * @return <code>String</code> string representation of this <code>VisuGradient</code>.
	 */
	@Override
	public String getXmlValue() {
		// The orientation is always written, so this output parses back through the three-value
		// branch of the string constructor.
		String xmlValue = "[" 
				+ startColor_.getXmlValue() 
				+ "];[" 
				+ endColor_.getXmlValue() 
				+ "];"
				+ orientation_.value();
		
		return xmlValue;
	}
	
    /**
     * Returns <code>true</code> if this <code>VisuGradient</code> is the same as the o argument; <code>false</code> otherwise. 
     * @return  <code>true</code> if this <code>VisuGradient</code> is the same as the o argument; <code>false</code> otherwise. 
     */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof VisuGradient) {
			VisuGradient vg = (VisuGradient) obj;
			// compare color content, not references
			if (vg.startColor_.equals(this.startColor_) && vg.endColor_.equals(this.endColor_)
			&& vg.orientation_ == this.orientation_) {
				result = true;
			}
		}
		return result;
	}

    /**
     * Returns a hash code for this <code>VisuGradient</code>. 
     * @return a hash code for this <code>VisuGradient</code>. 
     */
	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal gradients get equal hash
		// codes.
		int hc = 23;
		hc = HashCodeHelper.hash(hc, this.orientation_);
		hc = HashCodeHelper.hash(hc, this.startColor_);
		hc = HashCodeHelper.hash(hc, this.endColor_);
		
		return hc;
	}

	@Override
	protected void populateJSONObject(JSONObject jsonObj) throws JSONException {
		// The orientation is written as its value and read back with fromInt in the JSON
		// constructor; the keys color1 and color2 must match there too.
		jsonObj.put("orientation", orientation_.value()); //$NON-NLS-1$
		
		jsonObj.put("color1", startColor_.getJSONObject()); //$NON-NLS-1$
		jsonObj.put("color2", endColor_.getJSONObject()); //$NON-NLS-1$
	}
	
	VisuGradient(JSONObject jobj) {
		super(VisuObjectType.GRADIENT);
		// Any missing key or wrong type is turned into an unchecked
		// VisualizationInternalException.
		try {			
			orientation_ = VisuGradientOrientationType.fromInt(jobj.getInt("orientation")); //$NON-NLS-1$

			JSONObject rgba1Json = jobj.getJSONObject("color1"); //$NON-NLS-1$
			// The cast requires each nested color object to describe a VisuRGBA.
			startColor_ = (VisuRGBA)VisuObject.createFromJSON(rgba1Json.toString());

			JSONObject rgba2Json = jobj.getJSONObject("color2"); //$NON-NLS-1$
			endColor_ = (VisuRGBA)VisuObject.createFromJSON(rgba2Json.toString());
		} catch (JSONException jex) {
			throw new VisualizationInternalException(jex);
		}
	}

	@Override
	VisuGradient lighter() {
		VisuRGBA newStart = startColor_.lighter();
		VisuRGBA newEnd = endColor_.lighter();
		
		// try to avoid recreating an object
		if (newStart == startColor_ && newEnd == endColor_) {
			return this;
		} else {
			return new VisuGradient(newStart, newEnd, orientation_);
		}
	}

	@Override
	VisuGradient darker() {
		VisuRGBA newStart = startColor_.darker();
		VisuRGBA newEnd = endColor_.darker();
		
		// try to avoid recreating an object
		if (newStart == startColor_ && newEnd == endColor_) {
			return this;
		} else {
			return new VisuGradient(newStart, newEnd, orientation_);
		}
	}

	@Override
	VisuGradient replaceAlpha(int alpha) {
		VisuRGBA newStart = startColor_.replaceAlpha(alpha);
		VisuRGBA newEnd = endColor_.replaceAlpha(alpha);
		
		// try to avoid recreating an object
		if (newStart == startColor_ && newEnd == endColor_) {
			return this;
		} else {
			return new VisuGradient(newStart, newEnd, orientation_);
		}
	}
}
