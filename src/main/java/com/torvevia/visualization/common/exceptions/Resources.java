package com.torvevia.visualization.common.exceptions;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class <code>Resources</code> retrieve the strings defined in the
 * resource bundle of the given base name for the given locale.
 */
public class Resources implements Serializable {

  /**
   * The logger.
   */
  private static final ILogger LOGGER = LoggerManager.getLogger(
      Resources.class.getName());

  /**
   * Return value if a error occurs while retrieving string
   */
  private static final String UNKNOWN = "???";

  /**
   * The base name.
   */
  private final String baseName;

  /**
   * The resource bundle.
   */
  private transient ResourceBundle bundle;

  /**
   * The locale.
   */
  private final Locale locale;

  /**
   * Constructs a resource object based on the given base name and locale.
   * 
   * @param baseName The name of the base.
   * @param locale The locale.
   */
  protected Resources(final String baseName, final Locale locale) {
    // Both fields are checked eagerly so a bad Resources fails at construction, not at the first
    // message lookup.
    super();

    if (baseName == null) {
      throw new NullPointerException("VIZ_00006_ERR_BASENAME____NULL");
    }

    if (locale == null) {
      throw new NullPointerException("VIZ_00007_ERR_LOCALE____NULL");
    }

    this.baseName = baseName;
    this.locale = locale;
  }

  /**
   * Display the error and exception and return a default error message
   * 
   * @param key The key message
   * @param exception Exception to be displayed
   * @return default message
   */
  private String error(final String key, final Exception exception) {
    // The exception is logged and swallowed; callers only see the "???" placeholder.
    LOGGER.error("Could not get message for key \"" + key + '"', exception);

    return UNKNOWN;
  }

  /**
   * Gets the base name for this resource.
   * 
   * @return The base name.
   */
  public final String getBaseName() {
    return baseName;
  }

  /**
   * Get the message for the given key.
   * 
   * @param key The key to get the message for.
   * @pre key != null
   * @return The message for the given key.
   * @throws NullPointerException If the key is null.
   * @throws MissingResourceException If a message couldn't be found for the
   *         given key.
   */
  private String getInternalMessage(final String key) {
    // The bundle is transient, so it is null after deserialization and is fetched again lazily
    // from the shared cache. There is no lock here; a race only repeats a cached lookup.
    if (bundle == null) {
      bundle = ResourceBundleManager.getInstance().getBundle(baseName, locale);
    }
    return bundle.getString(key);
  }

  /**
   * Gets the locale for this resource.
   * 
   * @return The locale.
   */
  public final Locale getLocale() {
    return locale;
  }

  /**
   * Get the message for the given key.
   * 
   * @param key The key to get the message for.
   * @pre key != null
   * @return The message for the key, or "???" if a resource couldn't
   *         be found in the bundle.
   */
  protected final String getMessage(final String key) {
    String message;
    try {
      message = getInternalMessage(key);
    } catch (final MissingResourceException e) {
      message = error(key, e);
    }

    return message;
  }

  /**
   * Get the message for the given key and format it with the given arguments.
   * 
   * @param key The key to get the message for.
   * @param args The arguments used for format the message.
   * @pre key != null
   * @pre args != null
   * @return The formatted message for the key, or "???" if the message
   *         couldn't be found or formatted.
   */
  protected final String getMessage(final String key, final Object[] args) {
    String message;
    try {
      // getMessage(key) already turns a missing key into "???", so that text is then formatted;
      // the MissingResourceException catch is not reached for lookups.
      message = getMessage(key);
      // Formatting uses this resource's locale, so numbers and dates in args follow it.
      final MessageFormat messageFormat = new MessageFormat(message, locale);
      final StringBuffer sb = new StringBuffer();
      messageFormat.format(args, sb, null);
      message = sb.toString();
    } catch (final MissingResourceException e) {
      message = error(key, e);
    } catch (final IllegalArgumentException e) {
      message = error(key, e);
    }

    return message;
  }

}
