package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.adapters.Helper;

import java.math.BigDecimal;

/**
 * Turns a double into axis label text using a precision set through setFloatingPrecision; -1 keeps
 * the default fraction handling.
 */
public class Formatter {

	private static final char DEFAULTSIGNCHAR = '-';
	private int decimalPoint_ = -1; // -1: nb apres la virgule long , 0: entier

	String format(IExternalFormatter valueFormatter, double d) {
		return valueFormatter.format(d);
	}

	public String format(double d) {
		return format(d, false);
	}

	public String format(double d, boolean niceNumber) {
		return formatNumber(d, niceNumber);
	}

	/**
	 * Nice formatting keeps about three significant digits for values outside 1..1e13 and pads the
	 * rest with zeros.
	 */
	private String formatNiceNumber(double intPart) {
		if (intPart == 0)
			return "0";
		double n = Math.log(intPart) * AxisUtil.LOG10FACTOR;
		int scale = (int) Math.floor(n);
		double newPart;
		if (scale > 12 || scale < 0) {
			// truncate log that are two positions greater than actual log
			if (scale >= 0)
				scale -= 2;
			else
				scale += 3;
			// Rounds to the leading digits; e.g. intPart 123456789012345 gives n about 14.09,
			// scale 12, so newPart is 123.
			newPart = Math.round(Math.pow(10.0, n - scale));
			String res = Double.toString(newPart);
			// Drops the ".0" that Double.toString appends to a whole number.
			res = res.substring(0, res.length() - 2);
			for (int i = 0; i < scale; i++)
				res += "0";
			for (int i = scale; i < 0; i++)
				res = res.substring(0, res.length() - 1);
			return res;
		} else {
			BigDecimal bigI = new BigDecimal(intPart);
			return bigI.toString();
		}
	}

	/**
	 * Returns null for 1.7E308, which marks a label to be left blank.
	 */
	private String formatNumber(double dParam, boolean niceNumber) {
		// Return null if label should be left blank
		if (dParam == 1.7E308)
			return null;

		double d = dParam;
		int decimalPoint = decimalPoint_;
		boolean trimZero = false;
		// Record the sign and convert to absolute value
		boolean isNeg = d < 0.0;
		if (isNeg)
			d = -d;

		// Adjust the decimal point when a precision has been set.
		if (decimalPoint != -1) {
			// Zero has no exponent, so it is treated as exponent 0.
			int exponent = (d > 0.0) ? Helper.computeExponent(d) : 0;
			trimZero = true;
			// Use 4 significant digits if no valid precision is given
			int significantDigits = (decimalPoint < 0) ? 4 : decimalPoint;
			// Leave the decimal point unchanged for numbers that are too
			// large or too small.
			if ((exponent >= significantDigits || exponent < -3)) {
				// no action
			}
			else if (exponent >= 0)
				decimalPoint = (significantDigits - 1) - exponent;
			else
				decimalPoint = Math.max(4, decimalPoint);
		}

		double intPart = Math.floor(d);
		double fracPart = d - intPart;
		// The rounding window never goes below 12 digits, so fractions within 1e-12 of a whole
		// number snap to it.
		double floatingPrecision = Math.max(12, decimalPoint);
		// fracPart depend on decimalPoint
		if (fracPart > 1.0 - Math.pow(10, -floatingPrecision)) {
			fracPart = 0.0;
			intPart += 1.0;
		} else if (fracPart < Math.pow(10, -floatingPrecision)) {
			fracPart = 0.0;
		} else {
			// With default precision, a fraction tiny next to the integer part (more than 1e8
			// times smaller) is dropped.
			if (decimalPoint < 0 && intPart >= 1e8 * fracPart)
				decimalPoint = 0;

			// Round the number
			if (decimalPoint >= 0)
				d += 0.5 * Math.pow(10, -decimalPoint);
			else
				d += 5e-07;
			// Rounding carried into the integer part, e.g. 2.9999996 becomes 3, so the fraction is
			// cleared.
			if (intPart != Math.floor(d)) {
				intPart = Math.floor(d);
				fracPart = 0;
			}
		} 

		// Check for the degenerate case where the number is zero,
		// do not append the minus sign in this case.
		if (0.0 == intPart && 0.0 == fracPart)
			isNeg = false;

		// Add the integer part
		StringBuilder buffer = new StringBuilder();

		if (Double.isInfinite(intPart) || Double.isNaN(intPart)) {
			// Infinite or NaN values skip BigDecimal, whose constructor throws on them.
			buffer.append(Util.ltoa((long) intPart));
		} else {

			if (niceNumber) {
				buffer.append(formatNiceNumber(intPart));
			} else {
				// BigDecimal prints whole numbers without exponent notation.
				BigDecimal bigI = new BigDecimal(intPart);
				buffer.append(bigI.toString());
			}
		}
		if (isNeg)
			buffer.insert(0, DEFAULTSIGNCHAR);

		// Add the fractional part, and the decimal point if required
		if ((decimalPoint > 0 && (!trimZero || fracPart > 0.0))
				|| (decimalPoint < 0 && fracPart > 0.0)) {
			// Convert the fraction
			int precision = (decimalPoint > 0 ? decimalPoint : 6);
			double mulFactor = Math.pow(10, precision);
			// The modulo keeps a fraction that rounds up to 1.0 from adding an extra digit.
			double doubleStr = Math.round(fracPart * mulFactor) % mulFactor;
			// Pads to precision digits so leading zeros of the fraction are kept.
			String fracString = Util.ltoa((long) doubleStr, precision);
			// Get rid of trailing zeros
			if (decimalPoint < 0 || trimZero) {
				int zero = fracString.length() - 1;

				for (; zero >= 0 && fracString.charAt(zero) =='0';zero--){}

				fracString = fracString.substring(0, zero + 1);
			}
			// The decimal point is left out when every fraction digit was a trailing zero.
			if (fracString.length() > 0) {
				buffer.append('.');
				buffer.append(fracString);
			}
		}
		return buffer.toString();
	}

	public void setFloatingPrecision(int precision) {
		decimalPoint_ = precision;
	}

}
