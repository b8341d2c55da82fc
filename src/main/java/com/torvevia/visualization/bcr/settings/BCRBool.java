/*
 * Wraps an immutable boolean as a BCRObject setting value, with TRUE and FALSE as shared
 * instances. Instances are built from a boolean or from text, compare and hash by the wrapped
 * value, and render as "true" or "false" through stringValue, which toString reuses.
 */
package com.torvevia.visualization.bcr.settings;

public class BCRBool extends BCRObject
{
    // Attribute definition *************************************************
    private static final BCRObjectType TYPE = BCRObjectType.BOOL;

    public static final BCRBool TRUE = new BCRBool(true);
    public static final BCRBool FALSE = new BCRBool(false);

    private final boolean value_;

    // Constructor **********************************************************
    private BCRBool(boolean bValue)
    {
        value_ = bValue;
        // Every instance starts as CUSTOM, including the shared constants; BCRObject.create(int)
        // overwrites this with DEFAULT for the default value it builds.
        setBCRValueType(BCRValueType.CUSTOM);
    }

    /**
     * @param sValue
     */
    public BCRBool(String sValue)
    {
        // Only a case-insensitive "true" gives true; null, "yes", "1" or " true" with surrounding
        // spaces all give false, and none of them raises an error.
        this(sValue != null && sValue.equalsIgnoreCase("true"));
    }

    // Functions ************************************************************

    // BCRBool Interface

    /**
     * @return The value
     * 
     *         Returns the value stored in this object
     */
    public boolean booleanValue()
    {
        return value_;
    }

    // BCRObject Interface

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean ret = false;
        if (obj instanceof BCRBool)
        {
            BCRBool vb = (BCRBool) obj;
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
        return Boolean.valueOf(value_).hashCode();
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
        return String.valueOf(value_);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public Object clone()
    {
        BCRBool clone = null;
        // super.clone copies the boolean and the value type, so no field needs setting afterwards.
        clone = (BCRBool) super.clone();
        return clone;
    }
}
