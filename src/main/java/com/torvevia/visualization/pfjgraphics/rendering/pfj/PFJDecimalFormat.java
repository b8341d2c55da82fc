package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;

/**
 * A DecimalFormat that rounds values lying exactly halfway between two
 * representable results away from zero. Such values are nudged slightly
 * away from zero before being passed to the super's format.
 *
 */
public class PFJDecimalFormat extends DecimalFormat {
    
    public PFJDecimalFormat(){
        super();
    }
    
    public PFJDecimalFormat(String pattern) 
    {
        super(pattern); 
    }
    
    public PFJDecimalFormat(String pattern, DecimalFormatSymbols symbol)
    {
        super(pattern, symbol); 
    }
    
    /**
     * Format a double.  
     * In this override, we check if our rounding factor will cause us to 
	 * truncate a trailing .5, and if so, we fill it in as a .6 (allowing 
	 * the super's rounding to round it up in magnitude). */
    @Override
    public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition)
    {
        // Example with two fraction digits: 2.345 scaled is 234.5, remainder 0.5, so 0.001 is
        // added and 2.346 rounds to 2.35. The exact comparison only matches when the scaled
        // remainder is exactly 0.5 in binary.
        if(absRemainder(number) == 0.5)
            number += Math.signum(number) * 0.1 / roundFactor();
        
        return super.format(number, result, fieldPosition);
    }
    
    /** Find the remainder to be rounded up or down. */
    private final double absRemainder(double number) {
        // Scaling by the multiplier and ten to the maximum fraction digits brings the first dropped
        // digit just after the decimal point.
        double absNumber = Math.abs(number) * roundFactor();
        double absRemainder = absNumber - Math.floor(absNumber);
        return absRemainder;
    }

    /** Compute the factor by which we should round based on the multiplier and the number of fraction digits desired. */
    private final double roundFactor() {
        // With a multiplier of 1, a maximum of zero fraction digits gives a factor of 1, so the
        // test acts on whole-number halves.
        return Math.pow(10,getMaximumFractionDigits()) * getMultiplier();
    }
}
