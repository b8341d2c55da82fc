package com.torvevia.visualization.commons.driver.adapters.utils;

/**
 *         BasicValueInterval implements the syntax for basic value intervals. A
 *         basic value interval is "from .. to".
 * 
 */
public final class BasicDataIntervalString implements IDataIntervalSyntax {

	private BasicDataIntervalString() {
	}
	/**
	 * The single shared instance holds no state, so one object serves every caller; the
	 * constructor is private to keep it that way.
	 */
	private static final BasicDataIntervalString instance = new BasicDataIntervalString();

	/**
	 * @return the unique instance of this class.
	 */
	public static BasicDataIntervalString getInstance() {
		return instance;
	}

	/**
	 * The prefix for a basic value interval
	 */
	private static final String BasicPrefix = " "; //$NON-NLS-1$

	/**
	 * The usual interval within the upper and lower bound
	 */
	private static final String BasicInterval = " .. "; //$NON-NLS-1$

	/**
	 * The suffix when the upper bound is excluded, but the lower bound is not
	 * specified
	 */
	private static final String BasicSuffixExclude = " "; //$NON-NLS-1$

	/**
	 * The suffix when the upper bound is included, but the lower bound is not
	 * specified
	 */
	private static final String BasicSuffixInclude = " "; //$NON-NLS-1$

	@Override
	public String getPrefix() {
		// With this syntax a range reads as " from .. to ", with a space as prefix and as either
		// suffix.
		return BasicPrefix;
	}

	@Override
	public String getInterval() {
		return BasicInterval;
	}

	@Override
	public String getSuffixIncludeUpperBound() {
		// Both suffixes are the same single space, so this syntax cannot tell an included upper
		// bound from an excluded one.
		return BasicSuffixInclude;
	}

	@Override
	public String getSuffixExcludeUpperBound() {
		return BasicSuffixExclude;
	}
}
