package com.torvevia.visualization.bcr.settings;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * Integer setting. An unparsable string becomes 0 instead of throwing.
 */
public class BCRInteger extends BCRObject
{
    // Constants ************************************************************
    private static final ILogger LOGGER = LoggerManager.getLogger(BCRInteger.class);

    // Attribute definition *************************************************
    private static final BCRObjectType TYPE = BCRObjectType.INT;

    private int value_;

    // Constructor **********************************************************
    public BCRInteger(int iValue)
    {
        value_ = iValue;
        setBCRValueType(BCRValueType.CUSTOM);
    }

    /**
     * @param iValue
     */
    public BCRInteger(Integer iValue)
    {
        // A null Integer throws NullPointerException here.
        value_ = iValue.intValue();
        setBCRValueType(BCRValueType.CUSTOM);
    }

    /**
     * The string value is converted into a int with the method
     * 
     * @see java.lang.Integer#parseInt(String)
     * 
     * @param sValue
     *            (NotNull)
     */
    public BCRInteger(String sValue)
    {
        if (sValue == null)
        {
            throw new IllegalArgumentException(
                    "The string value cannot be null "
                            + " to construct a new BCRInteger");
        }
        try
        {
            // An overflow such as "3000000000" also throws NumberFormatException, so it becomes 0.
            value_ = Integer.parseInt(sValue);
        }
        catch (NumberFormatException e)
        {
            // If parse operation fails uses 0
            LOGGER.warn("BCRInteger Invalid string : " + sValue + " ; use 0 instead");
            value_ = 0;
        }
        setBCRValueType(BCRValueType.CUSTOM);
    }

    // Functions ************************************************************

    // BCRInteger Interface

    /**
     * @return The value
     * 
     *         Returns the value stored in this object
     */
    public int intValue()
    {
        return value_;
    }

    // BCRInteger Interface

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
        if (obj instanceof BCRInteger)
        {
            BCRInteger vb = (BCRInteger) obj;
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
        return Integer.valueOf(value_).hashCode();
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
        return String.valueOf(value_);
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
        BCRInteger clone = null;
        // A shallow copy is enough because value_ is a primitive.
        clone = (BCRInteger) super.clone();

        return clone;
    }
}
