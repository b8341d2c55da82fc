package com.torvevia.visualization.commons.driver.adapters.utils;

/**
 *         ISOValueInterval implements the syntax for ISO value intervals. A ISO
 *         value interval is "from ; to".
 * 
 */
public final class ISODataIntervalString implements IDataIntervalSyntax {

	private ISODataIntervalString() {
	}
	/**
	 * The single shared instance holds no state, so one object serves every caller; the
	 * constructor is private to keep it that way.
	 */
	private static final ISODataIntervalString instance = new ISODataIntervalString();

	/**
	 * @return the unique instance of this class.
	 */
	public static ISODataIntervalString getInstance() {
		return instance;
	}

	/**
	 * The prefix for a simple value interval
	 */
	private static final String IsoPrefix = "[ "; //$NON-NLS-1$

	/**
	 * The usual interval within the upper and lower bound
	 */
	private static final String IsoInterval = " ; "; //$NON-NLS-1$

	/**
	 * The suffix when the upper bound is excluded, but the lower bound is not
	 * specified
	 */
	private static final String IsoSuffixExclude = " ["; //$NON-NLS-1$

	/**
	 * The suffix when the upper bound is included, but the lower bound is not
	 * specified
	 */
	private static final String IsoSuffixInclude = " ]"; //$NON-NLS-1$

	@Override
	public String getPrefix() {
		// With this syntax a range reads as "[ from ; to ]" when the upper bound is included and
		// "[ from ; to [" when it is excluded.
		return IsoPrefix;
	}

	@Override
	public String getInterval() {
		return IsoInterval;
	}

	@Override
	public String getSuffixIncludeUpperBound() {
		// The closing bracket faces inward for an included bound and outward for an excluded one,
		// the same way the interval is written in mathematics.
		return IsoSuffixInclude;
	}

	@Override
	public String getSuffixExcludeUpperBound() {
		return IsoSuffixExclude;
	}
}
