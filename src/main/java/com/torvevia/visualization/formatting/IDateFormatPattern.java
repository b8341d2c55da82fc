package com.torvevia.visualization.formatting;

/**
 * A specialized version of <code>IFormatPattern</code> for dates.
 *
 */
public interface IDateFormatPattern extends IFormatPattern
{
}
