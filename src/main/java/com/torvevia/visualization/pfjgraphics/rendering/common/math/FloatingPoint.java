package com.torvevia.visualization.pfjgraphics.rendering.common.math;

/**
 * A collection of floating point operating aids for comparing with a
 * tolerance...
 */
public final class FloatingPoint {

	// This class should not be instantiated
	private FloatingPoint() {
	}

	// ___________________________________________________________________
	//
	// VARIABLES.

	public static final Number ZERO = new Double(0.0);
	public static final Number ONE = new Double(1.0);
	public static final double REALLY_BIG_NUMBER = 1.0e+20;
	public static final double DEFAULT_TOLERANCE = Math.exp(-24.0);
	private static double TOLERANCE = DEFAULT_TOLERANCE;

	// ___________________________________________________________________
	//
	// FLOATING POINT CONTROL and PREDICATES.

	/**
	 * Returns the static tolerance used for comparing numbers.
	 */
	public static double getTolerance() {
		return TOLERANCE;
	}

	/**
	 * Static setter for the tolerance.
	 */
	public static void setTolerance(final double newTest) {
		// The tolerance is shared static state, so setting it affects all callers of the default
		// overloads and lessThan.
		TOLERANCE = newTest;
	}

	/**
	 * Compares two doubles with a toleranc weighted by the FIRST value. Note
	 * that this is not symmetric and therefore not a <Operator>real</Operator>
	 * comparator. So, don't use it for sorting.
	 */
	public static boolean approxEqual(double d1, double d2) {
		// Uses the current shared tolerance, so a call to setTolerance changes the result of every
		// comparison that relies on the default.
		return approxEqual(d1, d2, TOLERANCE);

	} // approxEqual

	/**
	 * Conditionally weight the tolerance value to make it more tolerable for
	 * large values
	 */
	public static boolean approxEqual(double d1, double d2,
			final double dTolerance) {
		// NaN and infinities cannot go through the relative formula, so they are only equal when
		// bit-identical by compare; for example, NaN equals NaN and +inf equals +inf.
		if ((Double.isNaN(d1)) || (Double.isNaN(d2)) || (Double.isInfinite(d1))
				|| (Double.isInfinite(d2))) {
			return 0 == compare(d1, d2);
		} else if ((d1==0) || (d2==0))
		{
			// near 0, we revert to a non-relative approx - which is to 
			// say an absolute range of +- TOLERANCE;
			d1 = Math.abs(d1 - d2);
			return d1 <= dTolerance;			
		}
		
		// The difference is taken relative to d1, so it is not symmetric; for example, 100 and 110
		// differ by 0.1 but 110 and 100 differ by about 0.091.
		d1 = Math.abs((d1 - d2) / d1);

		return d1 <= dTolerance;
	} // approxEqual

	/**
	 * Wrapper notion of dbl2LongHash using compareTo.
	 */
	public static int compare(double d1, double d2) {

		if (d1 < d2) {
			return -1;
		} else if (d1 > d2) {
			return 1;
		}

		// This point is reached only for equal values or NaN; bit comparison separates 0.0 from
		// -0.0 and orders NaN above every other value.
		long l1 = Double.doubleToLongBits(d1);
		long l2 = Double.doubleToLongBits(d2);

		return (l1 == l2) ? 0 : (l1 < l2) ? -1 : 1;

	}

	public static boolean approxEqual(final Number n1, final Number n2) {
		return approxEqual(n1.doubleValue(), n2.doubleValue(), TOLERANCE);
	}

	public static boolean approxEqual(final Number n1, final Number n2,
			final double dTolerance) {
		return approxEqual(n1.doubleValue(), n2.doubleValue(), dTolerance);
	}

	/**
	 * Determines whether a double is approximately zero. Or more exactly, a
	 * "non-zero"
	 */
	public static boolean nonzero(final double d) {
		return !approxEqual(d, 0.);

	} // nonzero

	/** Returns true if d1 is greater than d2 */
	public static boolean greaterThan(final double d1, final double d2) {

		return lessThan(d2, d1);

	} // greaterThan

	/** Returns true if d1 is less than d2 */
	public static boolean lessThan(final double d1, final double d2) {

		boolean isd1bad = Double.isNaN(d1);
		boolean isd2bad = Double.isNaN(d2);
		if (isd1bad) {
			return false; // d1 is not less than d2;
		}
		if (isd2bad) {
			// NaN sorts as the smallest value here, so any real d1 counts as greater than NaN.
			return true; // d1 is less than d2; NaN is -inf
		}

		// Uses an absolute margin, not a relative one, so for large magnitudes any difference
		// beyond the tolerance counts as less.
		return (d1 - d2 < -TOLERANCE);
	}

	/** Returns if between the values */
	public static boolean between(double dVal, double dMin, double dMax) {
		return greaterThan(dVal, dMin) && lessThan(dVal, dMax);
	}

	/** Tests whether first arg is equal or greater than second arg */
	public static boolean equalOrGreaterThan(double d1, double d2) {
		return approxEqual(d1, d2) || greaterThan(d1, d2);
	}

	// --------------------------------------------------------------
	// SPECIALIZED HANDLING FOR INFINITE CHARTS
	// --------------------------------------------------------------

	/**
	 * Like it sounds
	 */
	public static boolean isInfinite(final double d) {
		// Values beyond plus or minus 1e20 are treated as infinite for charting even though they
		// are finite doubles.
		return d < -REALLY_BIG_NUMBER || d > REALLY_BIG_NUMBER;
	}

	// --------------------------------------------------------------
	// HANDLING BAD NUMBERS
	// --------------------------------------------------------------

	/**
	 * Given a dataset value, makes sure that the number is actually readable
	 * and normal. This resolves errors found in certain numbers being plotted
	 * and instead issues a warning that the datum is useless to show while
	 * being noncriticial --- the user can fix the problem by whatever means
	 * necessary without collapsing the whole chart. Note that this allows
	 * values which are "valid strings" but non-normal values.
	 * 
	 * @param value
	 *            (subclass of) Number of any type (like Integer, Double,
	 *            BadNumber and others
	 * @return true if the number is both normal and readable
	 */
	public static boolean isNormalValue(final Number value) {
		// BadNumber is checked first because its integral views return 0, which would otherwise
		// look normal.
		if (value instanceof BadNumber)
			return false;

		double dVal = value.doubleValue();

		if (Double.isNaN(dVal))
			return false;
		if (Double.isInfinite(dVal))
			return false;

		return true;
	} // isNormalValue
}
