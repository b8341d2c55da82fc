package com.torvevia.visualization.formatting;

/**
 * Controls the parameters used for the <code>IDateFormatter</code> or <code>INumericFormatter</code>.
 * <p>
 * Responds according to locale if necessary.
 * </p>
 *
 */
public interface IFormatPreferences
{
}
