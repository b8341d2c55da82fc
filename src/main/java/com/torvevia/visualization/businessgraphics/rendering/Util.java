/*
 * Static numeric and string helpers: tolerance-based rounding and divisibility, non-negative
 * modulo, range clamping and testing with endpoints in either order, lenient number parsing,
 * zero-padded formatting and blank-skipping scans.
 */
package com.torvevia.visualization.businessgraphics.rendering;

public class Util {
	public static double round2int(double a, double err) {
		double d;

		// Snaps to the integer below or above when within err; e.g. 2.98 with err 0.05 is 0.98
		// from 2 but 0.02 from 3, so 3 is returned.
		d = (a < 0) ? Math.floor(a) : (int) a;
		if (a - d <= err)
			return d;
		d = (a < 0) ? Math.ceil(a) : (int) (((int) a == a) ? a : (a + 1.0));
		if (d - a <= err)
			return d;
		return a;
	}

	public static boolean isDivisible(double a, double b, double err) {
		double d = a / b;
		return (Math.abs(d - ((d < 0.0) ? Math.round(d) : (int) (d + 0.5))) <= err);
	}

	/**
	 * For positive m the result lies in [0, m); e.g. -1 mod 360 gives 359.
	 */
	public static double pmod(double a, double m) {
		double ret = a % m;
		if (0 > ret)
			ret += m;
		return ret;
	}

	public static int pmod(int a, int m) {
		int ret = a % m;
		if (0 > ret)
			ret += m;
		return ret;
	}

	static double psqrt(double a) {
		if (a <= 0.0)
			return 0.0;
		return Math.sqrt(a);
	}

	public static int sign(double a) {
		return (a > 0.0) ? 1 : (a < 0.0) ? -1 : 0;
	}

	/**
	 * Clamps b between a and c, whichever is larger; bound(10, 15, 0) gives 10.
	 */
	public static int bound(int a, int b, int c) {
		return (a <= c) ? Math.max(a, Math.min(b, c)) : Math.max(c,
				Math.min(b, a));
	}

	public static double bound(double a, double b, double c) {
		return (a <= c) ? Math.max(a, Math.min(b, c)) : Math.max(c,
				Math.min(b, a));
	}

	static boolean isBound(int a, int b, int c) {
		return (a <= c) ? ((b >= a) && (b <= c)) : ((b >= c) && (b <= a));
	}

	public static boolean isBound(double a, double b, double c) {
		return (a <= c) ? ((b >= a) && (b <= c)) : ((b >= c) && (b <= a));
	}

	/**
	 * Widens the range on each side by margin times its length; a=0, c=10, margin 0.1 tests b
	 * within [-1, 11].
	 */
	public static boolean isBoundA(double a, double b, double c, double margin) {
		margin = margin * (c - a);
		return isBound(a - margin, b, c + margin);
	}

	/**
	 * Unparseable text yields 0.0 instead of an exception.
	 */
	public static double atof(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	static long atol(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String ltoa(long i, int noOfDigits) {
		String ret = Long.toString(i);
		// The minus sign counts as one extra position; for -5 with 3 digits, two zeros give
		// "00-5", then the sign and the first zero swap places to give "-005".
		int zerosToInsert = noOfDigits + ((i < 0) ? 1 : 0) - ret.length();
		if (zerosToInsert <= 0)
			return ret;
		StringBuilder b = new StringBuilder();
		while (--zerosToInsert >= 0)
			b.append('0');
		if (i < 0) {
			int currentPos = b.length();
			b.append(ret);
			b.setCharAt(0, '-');
			b.setCharAt(currentPos, '0');
		} else
			b.append(ret);
		return b.toString();
	}

	public static String ltoa(long i) {
		return Long.toString(i);
	}

	/**
	 * Returns the first index at or after pos whose character occurs in delim, or -1.
	 */
	public static int firstIndexOf(String str, int pos, String delim) {
		int ret = str.length();
		int count = delim.length();
		char c;
		int j;

		for (int i = pos; i < ret; i++)
			for (c = str.charAt(i), j = 0; j < count; j++)
				if (c == delim.charAt(j))
					return i;
		return -1;
	}

	public static boolean isEmpty(String str) {
		return isEmpty(str, false);
	}

	public static boolean isEmpty(String str, boolean isTrim) {
		if (null == str)
			return true;
		return (isTrim ? str.trim().length() == 0 : str.length() == 0);
	}

	/**
	 * Only spaces and tabs are skipped; a string that is blank from pos onward gives -1.
	 */
	public static int ltrim(String str, int pos) {
		char c;

		while (pos < str.length()) {
			c = str.charAt(pos);
			if ((c != ' ') && (c != '\t'))
				return pos;
			pos++;
		}
		return -1;
	}

	static int rtrim(String str, int pos) {
		char c;

		while (pos >= 0) {
			c = str.charAt(pos);
			if ((c != ' ') && (c != '\t'))
				return pos;
			pos--;
		}
		return -1;
	}
}
