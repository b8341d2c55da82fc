package com.torvevia.multilingual.fallback;

import java.util.Locale;

/**
 * Converts between Java locales and the locale names used as keys of multilingual properties
 * ("en", "en_US").
 */
public class LocaleConversion
{
    private LocaleConversion()
    {
    }

    public static String fromJavaLocale(Locale locale)
    {
        return locale.toString();
    }

    public static Locale toJavaLocale(String name)
    {
        // Splits on '_' or '-' into at most three parts, and the third keeps any further
        // separators. For example, "de_DE_x_y" gives language "de", country "DE" and variant
        // "x_y".
        String[] parts = name.split("[_-]", 3);
        if (parts.length == 1)
        {
            return new Locale(parts[0]);
        }
        if (parts.length == 2)
        {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
