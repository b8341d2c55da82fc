package com.torvevia.visualization.commons.driver.adapters.utils;

/**
 * Interface used to define the structure of a string which represents an interval
 */
public interface IDataIntervalSyntax
{
	/**
	 * Text written before the lower bound.
	 */
	String getPrefix();

	String getInterval();

	/**
	 * Text closing an interval whose upper bound is included.
	 */
	String getSuffixIncludeUpperBound();

	String getSuffixExcludeUpperBound();
}
