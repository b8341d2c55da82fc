/*
 * Wraps a text value, exposing it unchanged as the XML value, the string form and the JSON value
 * field. checkValidity enforces a maximum length that the caller passes as the context. Equality
 * compares the text.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import org.json.JSONException;
import org.json.JSONObject;

public class VisuString extends VisuObject {
	private static VisuObjectType type = VisuObjectType.STRING;
	private String value_;

	public VisuString(String value) {
		value_ = value;
	}

	public String getXmlValue() {
		return value_;
	}

	public String toString() {
		return value_;
	}

	public VisuObjectType getType() {
		return type;
	}

	protected void setXmlValue(String value) {
		value_ = value;
	}

	protected Object clone() {
		VisuString copy = (VisuString) super.clone();
		return copy;
	}

	protected boolean checkValidity(Object context) {
		// The context must be a non-null VisuInteger holding the maximum length.
		VisuInteger max = (VisuInteger) context;
		// Only lengths above the maximum throw. With a maximum of 5, "hello" passes, while
		// "hello!" throws VisualizationRuntimeException with the maximum and the value as
		// arguments.
		if (value_.length() > max.intValue())
			throw new VisualizationRuntimeException("VIZ_00055_ERR_VISUSTRING_IS_TOO_LO", new Object[] { max, value_ });
		return true;
	}

	public boolean equals(Object obj) {
		boolean bEquals = false;
		if (obj instanceof VisuString) {
			// Equality compares the text of both objects.
			bEquals = ((VisuString) obj).value_.equals(this.value_);
		}
		return bEquals;
	}

	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Copy contruct a new VisuString object from a JSONObject
	 */
	VisuString(JSONObject jsonVisuString) {
		try {
			value_ = jsonVisuString.getString("value");
		} catch (JSONException e) {
			throw new VisualizationInternalException(e);
		}
	}

	/**
	 * @see com.torvevia.visualization.graphic.VisuObject#getJSONObject()
	 */
	protected JSONObject getJSONObject() {
		JSONObject jsonVisuString;
		try {
			jsonVisuString = new JSONObject();
			// The type code is the enum ordinal, 3 for STRING.
			jsonVisuString.put("type", new Integer(type.value()));
			jsonVisuString.put("value", value_);
		} catch (JSONException e) {
			throw new VisualizationInternalException(e);
		}
		return jsonVisuString;
	}
}
