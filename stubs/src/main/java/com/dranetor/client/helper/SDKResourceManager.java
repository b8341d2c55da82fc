// Stand-in for the outside report SDK's resource lookup (com.dranetor.client.helper.SDKResourceManager): a named
// bundle at the root of the class path.
package com.dranetor.client.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class SDKResourceManager
{
    public static ResourceBundle getResource(String name, Locale locale)
    {
        return ResourceBundle.getBundle(name, locale == null ? Locale.getDefault() : locale);
    }

    public static String getString(String name, String key, Locale locale) throws MissingResourceException
    {
        return getResource(name, locale).getString(key);
    }
}
