package com.torvevia.visualization.formatting.defaultimpl;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.formatting.IFormatPreferences;
import com.torvevia.visualization.formatting.IFormatSettings;

import java.util.Locale;

/**
 * A simple internal implementation of the IFormatSettings interface.
 * 
 */
public class SimpleFormatSettings implements IFormatSettings {

	/**
	 * The locale for this format.
	 */
	private final Locale locale_;

	
	/**
	 * Constructor
	 * @param locale
	 */
	public SimpleFormatSettings(Locale locale) {
		// The locale is stored as given, with no null check; a null locale fails later when a
		// formatter asks NumberFormat for an instance.
		locale_ = locale;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.formatting.IFormatSettings#getLocale()
	 */
	public Locale getLocale() {
		return locale_;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.formatting.IFormatSettings#getPreferences()
	 */
	public IFormatPreferences getPreferences() {
		// Preferences are not supported by this implementation, so every call throws.
		throw new NotImplementedException();
	}

}
