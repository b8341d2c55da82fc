/*
 * Holds a double setting value as a BCRObject, built from a primitive, a boxed Double or text.
 * Text that fails to parse becomes 0 with a logged warning instead of an exception. Equality,
 * hashing and the string form all follow the stored double.
 */
package com.torvevia.visualization.bcr.settings;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

public class BCRDouble extends BCRObject
{
    // Constants ************************************************************
    private static final ILogger LOGGER = LoggerManager.getLogger(BCRDouble.class);

    // Attribute definition *************************************************
    private static final BCRObjectType TYPE = BCRObjectType.DOUBLE;

    private double value_;

    // Constructor **********************************************************
    public BCRDouble(double dValue)
    {
        value_ = dValue;
        setBCRValueType(BCRValueType.CUSTOM);
    }

    /**
     * @param dValue
     */
    public BCRDouble(Double dValue)
    {
        // Unboxing a null Double throws NullPointerException here, while the String constructor
        // rejects null with IllegalArgumentException.
        value_ = dValue.doubleValue();
        setBCRValueType(BCRValueType.CUSTOM);
    }

    /**
     * The string value is converted into a double with the method
     * 
     * @see java.lang.Double#parseDouble(String)
     * 
     * @param sValue
     *            (NotNull)
     */
    public BCRDouble(String sValue)
    {
        // Null is rejected first because Double.parseDouble would throw NullPointerException for
        // it, which the catch below does not handle.
        if (sValue == null)
        {
            throw new IllegalArgumentException(
                    "The string value cannot be null "
                            + " to construct a new BCRDouble");
        }
        try
        {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3", "NaN" and
            // "Infinity"; "abc" or an empty string fall through to the catch and store 0.
            value_ = Double.parseDouble(sValue);
        }
        catch (NumberFormatException e)
        {
            // If parse operation fails uses 0
            LOGGER.warn("BCRDouble Invalid string : " + sValue + " ; use 0 instead");
            value_ = 0;
        }
        setBCRValueType(BCRValueType.CUSTOM);
    }

    // Functions ************************************************************

    // BCRDouble Interface

    /**
     * @return The value
     * 
     *         Returns the value stored in this object
     */
    public double doubleValue()
    {
        return value_;
    }

    // BCRObject Interface

    /**
     * @param obj
     * @{inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean ret = false;
        if (obj instanceof BCRDouble)
        {
            BCRDouble vb = (BCRDouble) obj;
            // Uses primitive ==, so NaN never equals itself and 0.0 equals -0.0, whereas hashCode
            // goes through Double.hashCode, which gives 0.0 and -0.0 different hashes.
            if (vb.value_ == value_)
            {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int hashCode()
    {
        return Double.valueOf(value_).hashCode();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public BCRObjectType getType()
    {
        return TYPE;
    }

    // Object Interface
    /**
     * @{inheritDoc}
     */
    @Override
    public String toString()
    {
        return stringValue();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public String stringValue()
    {
        // For example, 2 gives "2.0", which the String constructor parses back to an equal value.
        return String.valueOf(value_);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public Object clone()
    {
        BCRDouble clone = null;
        clone = (BCRDouble) super.clone();
        return clone;
    }
}
