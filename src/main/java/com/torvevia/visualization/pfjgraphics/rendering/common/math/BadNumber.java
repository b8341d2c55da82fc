package com.torvevia.visualization.pfjgraphics.rendering.common.math;

/**
 * This class represents an error of some type encountered in the rendering
 * system during conversion to displayable values.
 */
public final class BadNumber extends Number {

	/**
	 * Critical variables --- MAKE SURE they are static and initialized before
	 * using (in fact this class should be immutable).
	 */
	// ---------------------------
	private final String m_strMessage;

	public static final String UNITIALIZED = "?"; // means somebody didn't
	// initialize something or
	// made another error
	public static final String BAD_FORMULA = "Bad formula"; // nonblank string
	public static final String BLANK = ""; // empty string - when user put
	// nothing
	public static final String OUT_OF_RANGE = "#RANGE"; // out of range number
	// (for example, 1/0)

	public static final BadNumber s_BadFormula = new BadNumber(BAD_FORMULA);
	public static final BadNumber s_Uninitialized = new BadNumber(UNITIALIZED);
	public static final BadNumber s_Blank = new BadNumber(BLANK);
	public static final BadNumber s_OutOfRange = new BadNumber(OUT_OF_RANGE);
	// ---------------------------
	
	public static BadNumber create(String sType)
	{
		// The four well-known messages map to shared instances, so callers get the same object for
		// the same message; any other text gets a fresh instance.
		if (UNITIALIZED.equals(sType))
			return s_Uninitialized;
		if (BLANK.equals(sType))
			return s_Blank;
		if (BAD_FORMULA.equals(sType))
			return s_BadFormula;
		if (OUT_OF_RANGE.equals(sType))
			return s_OutOfRange;
		// A null sType is passed on to the constructor, which stores it as the empty message.
		return new BadNumber(sType);
	}

	public BadNumber(String strMessage) {
		// Storing "" for null keeps hashCode, equals and toString from ever dereferencing null.
		if (strMessage == null) // error message should always be non-null
			strMessage = "";
		m_strMessage = strMessage;
	}

	public double doubleValue() {
		// Floating views report NaN, so isNaN checks and FloatingPoint.isNormalValue treat the
		// value as unusable.
		return Double.NaN;
	};

	public float floatValue() {
		return Float.NaN;
	};

	public int intValue() {
		// Integral views have no NaN, so they report 0; callers must test for BadNumber before
		// trusting an integral value.
		return 0;
	};

	public long longValue() {
		return 0L;
	};

	public byte byteValue() {
		return 0;
	};

	public int hashCode() {
		return m_strMessage.hashCode();
	}

	public boolean equals(Object obj) {
		// Equality is by message text only, so two separate instances with the same message are
		// equal, consistent with hashCode.
		return ((obj instanceof BadNumber) && (m_strMessage.equals(obj
				.toString())));
	}

	public String toString() {
		return m_strMessage;
	}
}
