/*
 * Checked exception for a chart that cannot be loaded. PFJSummaryInfo catches it from
 * loadPerspectiveSummary. Its four constructors pass their arguments straight to Exception.
 */
package com.torvevia.visualization.pfjgraphics.rendering.common;

/**
 * Thrown on load of unsupported chart
 */
public class ChartNotSupportedException extends Exception
{
	/**
	 * Constructor
	 */
	public  ChartNotSupportedException()
	{
		super();
	}

	/**
	 * Constructor
	 */
	public  ChartNotSupportedException(String message)
	{
		super(message);
	}

	/**
	 * Constructor
	 */
	public  ChartNotSupportedException(String message, Throwable cause)
	{
		super(message,cause);
	}
	
	/**
	 * Constructor
	 */
	public  ChartNotSupportedException(Throwable cause)
	{
		super(cause);
	}
}
