package com.torvevia.visualization.formatting;

import java.util.Locale;

/**
 * Controls the parameters used for the IDateFormatter or INumericFormatter.
 *
 * responds according to locale if necessary
 */
public interface IFormatSettings
{
	/**
     * Returns the locale associated with this <code>IFormatSettings</code>.
     * <p>
     * The settings might use the Locale to determine some behaviors or conventions.
     * For instance, separator symbols in Latin American countries are opposites of the 
     * English conventions.
     * </p>
     * 
     * @return The locale.
	 */
	public Locale getLocale();
	/**
     * Returns the preferences for the settings.
     * <p>
     * The preferences can take into account the locale as well.
     * </p>
     * 
	 * @return The preferences.
	 */
	public IFormatPreferences getPreferences();
}
