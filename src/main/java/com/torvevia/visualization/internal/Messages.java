/*
 * Looks up user-facing text by key in one resource bundle, loaded once when the class initializes,
 * optionally filling placeholders through MessageFormat.
 */
package com.torvevia.visualization.internal;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages {
  private static final String BUNDLE_NAME = "com.torvevia.visualization.internal.messages";
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
  private Messages() {
  }
  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key returns the key wrapped in exclamation marks instead of throwing, so "title"
      // yields "!title!".
      return '!' + key + '!';
    }
  }
  public static String getString(String key, Object[] replacements) {
    try {
      return MessageFormat.format(RESOURCE_BUNDLE.getString(key), replacements);
    } catch (MissingResourceException e) {
      return '!' + key + '!';
    }
  }
}
