package com.torvevia.visualization.chartlib.adapters;

/**
 * Helper class to provide common functions.
  */
public final class Helper
{
	/**
     * No format marker.
     */
    public final static String NO_FORMAT = "{value}";

    /**
     * Limit to switch to exponential format.
     */
    public final static int EXP_LIMIT = 5;

    /**
     * Private constructor as class is helper class only.
     */
    private Helper()
	{
    }
    
    /**
     * Compute the exponent that can be displayed as power of 10 on outsides labels.
     * 
     * @param val
     *            value
     * @return exponent or 0 if value equals to 0
     */
    public static int computeExponent(double val)
    {
        // Zero has no logarithm, so it is answered directly instead of producing a negative
        // infinite exponent.
        if (val == 0)
        {
            return 0;
        }

        // The sign is dropped, so -1234 and 1234 both give 3, and 0.05 gives -2.
        return (int) Math.floor(Math.log10(val > 0 ? val : -val));
    }
}
