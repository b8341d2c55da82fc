/*
 * Enumeration in the pre-enum style: eight shared instances, each holding its number, and a
 * private constructor so no other instances can be made. Because only these instances exist, they
 * can be compared with ==. fromInteger maps a number back to its instance and toInteger does the
 * reverse.
 */
package com.torvevia.sdk.plugin.desktop.metricdescriptions;

/**
 * How a metric value is shown.
 */
public final class ValueFormat
{
    public static final ValueFormat STRING = new ValueFormat(0);
    public static final ValueFormat HIDDEN = new ValueFormat(1);
    public static final ValueFormat FLOAT = new ValueFormat(2);
    public static final ValueFormat DATETIME = new ValueFormat(3);
    public static final ValueFormat SHIFTSIZE_KB = new ValueFormat(4);
    public static final ValueFormat SHIFTSIZE_MB = new ValueFormat(5);
    public static final ValueFormat SHIFTSIZE_GB = new ValueFormat(6);
    public static final ValueFormat STRING_MAP = new ValueFormat(7);

    private final int m_value;

    private ValueFormat(int value)
    {
        m_value = value;
    }

    /** The format given by its number, or null for an unknown number. */
    public static ValueFormat fromInteger(int value)
    {
        // The array order must match the numbers passed to the constructors, since fromInteger
        // indexes by number: 4 gives SHIFTSIZE_KB, while -1 or 8 give null.
        ValueFormat[] all = {STRING, HIDDEN, FLOAT, DATETIME, SHIFTSIZE_KB, SHIFTSIZE_MB, SHIFTSIZE_GB, STRING_MAP};
        return value >= 0 && value < all.length ? all[value] : null;
    }

    public int toInteger()
    {
        return m_value;
    }
}
