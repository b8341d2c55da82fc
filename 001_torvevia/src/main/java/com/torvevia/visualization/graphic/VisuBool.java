/*
 * Boolean value of the visualization model, convertible to and from XML text and JSON; TRUE and
 * FALSE are shared instances, and equals compares the wrapped boolean.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

public class VisuBool extends VisuObject
{

	private static VisuObjectType type = VisuObjectType.BOOL;
	public static final VisuBool TRUE = new VisuBool(true);
	public static final VisuBool FALSE = new VisuBool(false);

	private boolean value_;

	public VisuBool(final boolean b)
	{
		value_ = b;
	}

	public VisuBool(final String nodeValue)
	{
		setXmlValue(nodeValue);
	}

	public String toString()
	{
		return String.valueOf(value_);
	}

	public boolean booleanValue()
	{
		return value_;
	}

	public VisuObjectType getType()
	{
		return type;
	}

	public boolean equals(final Object obj)
	{
		boolean ret = false;
		if(obj instanceof VisuBool)
		{
			final VisuBool b = (VisuBool)obj;
			ret = ((b.value_ == value_));
		}

		return ret;
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	protected String getXmlValue()
	{
		String value;
		// Writes lowercase text, which setXmlValue reads back to the same value.
		if(value_ == true)
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		return value;
	}

	protected Object clone()
	{
		return super.clone();
	}

	// Only a case-insensitive "true" yields true; anything else, including null, yields false
	protected void setXmlValue(final String value)
	{
		if((value != null) && value.equalsIgnoreCase("true"))
		{
			value_ = true;
		}
		else
		{
			value_ = false;
		}
	}

	protected JSONObject getJSONObject()
	{

		try
		{
			JSONObject jo = new JSONObject();
			// The object carries the BOOL type code beside the value; the JSONObject constructor
			// below reads only "value".
			jo.put("type", new Integer(type.value()));
			Boolean bval = value_ ? Boolean.TRUE : Boolean.FALSE;
			jo.put("value", bval);
			return jo;
		}
		catch(JSONException e)
		{
			// JSON errors leave this method as the unchecked VisualizationInternalException.
			throw new VisualizationInternalException(e);
		}

	}

	/**
	 * Package-private counterpart of getJSONObject: a missing "value" entry, or one org.json
	 * cannot read as a boolean, raises JSONException, which is rethrown wrapped.
	 */
	VisuBool( final JSONObject obj)
	{
		try
		{
			value_ = obj.getBoolean("value");
		}
		catch(JSONException e)
		{
			throw new VisualizationInternalException(e);
		}

	}

}
