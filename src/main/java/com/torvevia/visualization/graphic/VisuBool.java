package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for the primitive boolean that can store in a JSONObject.
 *
 */
public final class VisuBool extends VisuObject
{
	/** Object representing the value true. **/
	public static final VisuBool TRUE  = new VisuBool(true);
	
	/** Object representing the value false. **/
	public static final VisuBool FALSE = new VisuBool(false);

	private final boolean value_;

	/**
	 * Constructor that is equivalent to VisuBool(parseBoolean(xmlValue)).
	 * @param xmlValue the string parsed to get the boolean value. Case is ignored. A null string is treated as VisuBool(false).
	 */
	@Deprecated
	public VisuBool(String xmlValue)
	{
		// Only a case-insensitive "true" gives true; null and any other text give false.
		this(xmlValue != null && xmlValue.equalsIgnoreCase("true"));
	}

	/**
	 * Constructor.
	 * @param b the boolean value.
	 * */
	@Deprecated
	public VisuBool(boolean b)
	{
		super(VisuObjectType.BOOL);
		value_ = b;
	}

	public String toString()
	{
		String s = String.valueOf(value_);
		return s;
	}

	public boolean booleanValue()
	{		
		return value_;
	}

	/**
	 *  Overrides the method equals: Compares this object to the specified object. The result is true if and only if
	 *  the argument is not null and it represents the same boolean value as this object.
	 */
	public boolean equals(Object obj)
	{
		boolean ret = false;

		// instanceof is false for null, so equals(null) returns false.
		if (obj instanceof VisuBool)
		{
			VisuBool vb = (VisuBool) obj;
			if (vb.value_ == value_)
			{
				ret = true;
			}
		}
		return ret;
	}

	/**
	 *  Overrides the method hashCode. See {@link Object#hashCode()} Object#hashCode() and Boolean.hashCode().
	 */
	public int hashCode()
	{
				    // The hash matches Boolean.hashCode, so equal values hash equally whether
				    // shared constants or new instances are used.
				    return ((Boolean)value_).hashCode();
	}

	/**
	 * Utility method.
	 * @return "true" if this boolean is true, "false" otherwise.
	 */
	public String getXmlValue()
	{
		if(value_)
		{
			return "true";
		}
		return "false";
	}

	/**
	 * Populates the JSON object to export this object.
	 */
	void populateJSONObject(JSONObject jsonObj) throws JSONException
	{
		jsonObj.put("value", value_);
	}

	/**
	 * Constructor with JSON to deserialize an instance which was previoulsy exported with JSON.
	 */
	VisuBool(JSONObject jobj)
	{
		super(VisuObjectType.BOOL);
		try
		{
			// A missing or non-boolean "value" key is rethrown as VisualizationInternalException.
			value_ = jobj.getBoolean("value");
		}
		catch( JSONException jex )
		{
			throw new VisualizationInternalException(jex);
		}
	}

	
	/**
     * Factory for the class.
     * 
     * @param bool boolean for creating an instance of VisuBool
     * @return a VisuObject
     * @see #valueOf(boolean)
     */
    @Deprecated
    public static VisuBool getVisuBool(boolean bool)
    {
        return valueOf(bool);
    }

    /**
     * Factory for the class: as the visu bool instances are constant, we expose a factory to avoid creating new objects.
     * 
     * @param b boolean for creating an instance of VisuBool
     * @return a VisuObject
     */
    public static VisuBool valueOf(boolean b)
    {
        // Returns shared constants; prefer this to the deprecated constructors so that no new
        // instance is allocated.
        return b ? TRUE : FALSE;
    }

	/**
	 * Factory: as the visu bool instances are constant, we expose a factory to avoid creating new objects.
	 * @param s the string parsed to get the boolean value. Case is ignored.
     * @return a VisuObject
	 * @see #VisuBool(String)
	 */
	public static VisuBool valueOf(String s)
	{		
		return valueOf(s != null && s.equalsIgnoreCase("true"));
	}

}
