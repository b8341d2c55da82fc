/*
 * Looks up localized message strings by key from one resource bundle and can fill numbered
 * placeholders such as {0} from a parameter array using MessageFormat with the same locale.
 */
package com.torvevia.sdk.biar.utility;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class XSDUtilityResources {
	public static final String USAGE_ID = "Usage";
	public static final String BAD_PROPERTIES_FILE_ID = "BadPropertiesFile";

	private XSDUtilityResources() {
	}

	public static String getString(String id, Locale locale) {
		// Callers may pass null to use the JVM default locale.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		ResourceBundle bundle = ResourceBundle.getBundle("com/torvevia/sdk/biar/utility/XSDUtilityResources", locale);
		// An unknown id throws MissingResourceException.
		return bundle.getString(id);
	}

	public static String getString(String id, Locale locale, Object[] msgParams) {
		String message = getString(id, locale);
		MessageFormat format = new MessageFormat(message, locale);
		return format.format(msgParams);
	}
}
