/*
 * Translates a chart string key through the charting resource bundle for a locale, caching each
 * loaded bundle per locale; any missing input, bundle or entry returns the key unchanged.
 */
package com.torvevia.visualization.pfjgraphics.rendering.common;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *This class will resolve localized strings that are in charting resource bundles.
 *
 */
public class ChartRenderingStrings {

	private static String CHART_STRINGS_RES = "com.torvevia.visualization.pfjgraphics.rendering.resources.charting";
	/**
	 * Hashtable synchronizes each call, but two threads may still both load one locale before
	 * either stores it.
	 */
	private static Map<Locale, ResourceBundle> loadedResourceBundles = 
		new Hashtable<Locale, ResourceBundle>();
	
	public static String getLocalizedString(String original, Locale locale) {
		String result = original;
		if ( original!=null && locale!=null ) {
			ResourceBundle resourceBundle = ChartRenderingStrings.loadedResourceBundles.get(locale);
			if ( resourceBundle == null ) {
				try {
					resourceBundle = ResourceBundle.getBundle(CHART_STRINGS_RES, locale);
				}
				catch(MissingResourceException e) {
				}
				if ( resourceBundle != null ) {
					loadedResourceBundles.put(locale, resourceBundle);
				}
			}
			try {
				if ( resourceBundle != null ) {
					// A non-String entry throws ClassCastException, which, like a missing entry,
					// keeps the key as the result.
					result = resourceBundle.getString(original);
				}
			}
			catch(MissingResourceException e) {
			}
			catch(ClassCastException e) {
			}
		}
		return result;
	}
	
}
