package com.torvevia.visualization.formatting.undefined;

import com.torvevia.visualization.formatting.INumericFormatter;

/**
 * Numeric formatter that does nothing but convert numbers to strings.
 */
public class UndefinedNumericFormatter implements INumericFormatter
{
    public boolean format(double v)
    {
        // Always reports success; the text is whatever Double.toString gives, including "NaN" or
        // "Infinity".
        out_ = Double.toString(v);
        return true;
    }

    public boolean format(long v)
    {
        out_ = Long.toString(v);
        return true;
    }

    public String out()
    {
        // Holds the text of the last format call, or the empty string if none was made yet.
        return out_;
    }
    //---------------------------------------------------------------------//
    // no need for immutability, fields not accessible
    private String out_ = "";
}
