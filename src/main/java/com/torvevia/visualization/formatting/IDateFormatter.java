package com.torvevia.visualization.formatting;

import java.util.Date;

/**
 * A type of <code>IFormatter</code> used to format dates.
 *
 */
public interface IDateFormatter extends IFormatter
{
	/**
	 * The method used to add a value in the formatter buffer.
	 * The out() method will return this value formatted.
	 * 
     * @return true if the value was formatted and added to the output buffer, false otherwise.
	 */
	public boolean format(Date objDaTeValue);
}
