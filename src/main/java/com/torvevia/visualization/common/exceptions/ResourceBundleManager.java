package com.torvevia.visualization.common.exceptions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Manages cached resource bundle.
 */
final class ResourceBundleManager {

  /**
   * Instance of the manager
   */
  private static final ResourceBundleManager INSTANCE = new ResourceBundleManager();

  /**
   * Cache of Map of locales
   */
  private final Map baseNameToLocaleToBundle;

  /**
   * Default constructor (private because singleton)
   */
  private ResourceBundleManager() {
    super();
    baseNameToLocaleToBundle = new HashMap();
  }

  /**
   * Get instance
   * 
   * @return ResourceBundleManager instance
   */
  public static ResourceBundleManager getInstance() {
    return INSTANCE;
  }

  /**
   * Get bundle
   * 
   * @param baseName base name
   * @param locale locale
   * @return ResourceBundle
   */
  public synchronized ResourceBundle getBundle(final String baseName,
      final Locale locale) {
    // A two-level cache, base name then Locale; the whole lookup runs under this instance's lock,
    // so concurrent callers get one bundle per pair.
    Map localeToBundle = (Map)baseNameToLocaleToBundle.get(baseName);
    if (localeToBundle == null) {
      localeToBundle = new HashMap();
      baseNameToLocaleToBundle.put(baseName, localeToBundle);
    }
    ResourceBundle bundle = (ResourceBundle)localeToBundle.get(locale);
    if (bundle == null) {
      // A missing bundle makes ResourceBundle.getBundle throw MissingResourceException; nothing is
      // cached then, so the next call tries again.
      bundle = createBundle(baseName, locale);
      localeToBundle.put(locale, bundle);
    }
    return bundle;
  }

  /**
   * Create bundle
   * 
   * @param baseName base name
   * @param locale locale
   * @return ResourceBundle
   */
  private ResourceBundle createBundle(final String baseName, final Locale locale) {
    return ResourceBundle.getBundle(baseName, locale);
  }
}
