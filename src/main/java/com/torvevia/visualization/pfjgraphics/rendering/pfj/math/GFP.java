package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Provides methods for safely testing floating point values and making
 * certain universally useful checks against them.
 *
 */
public final class GFP {

    /**
     * Same absolute tolerance as FP, about 3.8e-11.
     */
    public static final double TOLERANCE = Math.exp( -24 );


    /**
     * Returns true if a and b differ by no more than TOLERANCE
     */
    public static boolean equal(double a, double b)
    {
        // Equality within a tolerance is not transitive.
        return Math.abs( a - b ) <= TOLERANCE;
    }

    public static boolean approxEqual(double a, double b)
    {
        // Gives the same result as equal.
        return Math.abs( a - b ) <= TOLERANCE;
    }

    /**
     * Returns true iff a differs from 0.0 by more than TOLERANCE.
     * Thus, if the value is under the threshold, it is treated as zero.
     */
    public static boolean nonzero(double a)
    {
        return ! equal(a, 0.0);
    }

    /**
     * Returns true if a is greater than b by more than TOLERANCE
     */
    public static boolean greaterThan(double a, double b)
    {
        return a - b > TOLERANCE;
    }

    /**
     * Returns true if a is less than b by more than TOLERANCE
     */
    public static boolean lessThan(double a, double b)
    {
        return a - b < -TOLERANCE;
    }

    /**
     * Returns true if a lies between min and max by more than
     * TOLERANCE in each direction.
     */
    public static boolean between(double a, double min, double max)
    {
        // Values within TOLERANCE of min or max are outside, so the range is open.
        return greaterThan( a, min ) && lessThan( a, max );
    }

       /**
     * Computes sqrt(a*a + b*b) without overflow or underflow of the intermediate squares.
     *
     * @return the hypotenuse of a and b.
     */
    public static double pythag(double a, double b)
    {
        double absa = Math.abs(a);
        double absb = Math.abs(b);

        // The ratio of the smaller to the larger magnitude stays in [0,1], which keeps the squares
        // from overflowing.
        if (absa > absb)
        {
            double ct = absb / absa;
            return absa * Math.sqrt(1.0 + ct * ct);
        }
        else
        {
            // Reached only when both magnitudes are zero; returning 0 avoids 0/0.
            if (absb != 0.0)
            {
                double ct = absa / absb;
                return absb * Math.sqrt(1.0 + ct * ct);
            }
            else
                return 0.0;
        }
    }

    /**
     * Rounds half up to the nearest int.
     *
     * @return the rounded double value, cast to an int
     */
    public static int round(double a)
    {
        // Rounds half toward positive infinity: -2.5 gives -2.
        return (int)(Math.floor(a + 0.5));
    }

    /**
     * Function that return value rounded to specified significant digits.
     *
     * @param dVal             : value to be rounded
     * @param significantDigits: number of significant digits to keep.
     * @return double .
     */
    public static double sigDigits(double dVal, int significantDigits){
        if (Double.isNaN(dVal) || Double.isInfinite(dVal)){
            return dVal;
        }
        // The number is written without an exponent, so 1.0E-5 is counted as "0.000010".
        String theValueString = BigDecimal.valueOf(dVal).toPlainString();
        // A negative digit count is clamped to zero.
        if (significantDigits < 0){
            significantDigits = 0;
        }
        int excessDigit = significantDigits;
        boolean Decimal = (theValueString.indexOf(".") != -1);
        boolean Neg = (dVal < 0);
        // Leading zeros are not significant, so the cut index is moved past them; e.g. 0.0012345
        // with 3 digits keeps "0.00123".
        excessDigit += theValueString.replaceAll("^-?([0.]*).*$", "$1").replace(".", "").length();
        // The decimal point and the sign take string positions, so the cut index is moved past
        // them; a point right of the kept digits, as in 12345.6 with 3 digits, is not passed.
        if (Decimal && theValueString.indexOf(".") <= excessDigit + (Neg ? 1 : 0)){
            ++excessDigit;
        }
        if (Neg){
            ++excessDigit;
        }
        // No excess digits remain, so the value is returned as is.
        if (theValueString.length() < excessDigit){
            return dVal;
        }
        String excessFractionString = theValueString.substring(excessDigit,
                                                                    theValueString.length());
        excessFractionString = "0." + excessFractionString.replace(".", "");
        // For 1.2345 with 3 digits, the excess digits "45" are read as 0.45.
        double excessFractionValue = new Double(excessFractionString).doubleValue();
        // Digits kept after the decimal point, e.g. 2 for 1.2345 with 3 digits; negative when the
        // last kept digit lies left of the point. The excess digits are dropped, and the last kept
        // digit is raised by one when they round up.
        int point = Decimal ? theValueString.indexOf(".") : theValueString.length();
        int scale = point < excessDigit ? excessDigit - 1 - point : excessDigit - point;
        RoundingMode rounding = RoundingMode.DOWN;
        if (excessFractionValue > 0.5){
            rounding = RoundingMode.UP;
        } else if (equal(excessFractionValue,0.5)){
            int excessDigitIndex = (theValueString.charAt(excessDigit-1) == '.') ? excessDigit-2 : excessDigit-1;
            int excessDigitValue = new Integer(theValueString.substring(excessDigitIndex,
                                                                        excessDigitIndex+1)).intValue();
            if (excessDigitValue % 2 != 0){
                rounding = RoundingMode.UP;
            }
        }
        return new BigDecimal(theValueString).setScale(scale, rounding).doubleValue();
    }

    /**
     *
     * @param x
     * @param y
     * @return true if x >= y, such as x would be greater or equal than y within TOLERANCE.
     */
	public static boolean equalOrGreaterThan(double x, double y)
	{
		// True when x is within TOLERANCE of y or above it.
		return equal(x,y) || greaterThan( x, y ) ;
	}

}
