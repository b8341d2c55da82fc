/*
 * Holds the locale used for formatting plus the string form handed to the native formatting
 * library, where legacy codes iw_IL and in_ID become he_IL and id_ID; getLocale still returns the
 * Locale unchanged.
 */
package com.torvevia.visualization.fmtlibbridge;

import com.torvevia.visualization.formatting.IFormatPreferences;
import com.torvevia.visualization.formatting.IFormatSettings;

import java.util.Locale;

public class BoI18nFormatSettings implements IFormatSettings
{
	private final Locale locale_;
	private String sLocale_;
	
	public BoI18nFormatSettings(final Locale locale)
	{
		locale_ = locale;
		sLocale_ = locale.toString();
		
		// treat old locale convention exceptions here (iw_IL to he_IL, in_ID to id_ID)
		if ("iw_IL".equalsIgnoreCase(sLocale_)) {
			sLocale_ = "he_IL";
		}
		if ("in_ID".equalsIgnoreCase(sLocale_)) {
			sLocale_ = "id_ID";
		}
	}


	@Override
	public Locale getLocale()
	{
		return locale_;
	}
	
	public String getLocaleAsString()
	{
		return sLocale_;
	}

	@Override
	public IFormatPreferences getPreferences()
	{
		// No preferences are kept, so callers must handle null.
		return null;  // no preferences
	}
}
