/*
 * Builds a Locale from a string of the form lang, lang plus country, or lang plus country plus
 * variant, and uses the default locale when the string is null.
 */
package com.torvevia.visualization.common.internal;

import java.util.Locale;

public final class LocaleUtil {
    private LocaleUtil() {
    }
    
    public static Locale getLocale(final String localeString, final char separator) {
        if (localeString == null) {
            return Locale.getDefault();
        }
        final int first = localeString.indexOf(separator);
        if (first != -1) {
            final String lang = localeString.substring(0, first);
            // Only the first split uses the given separator; the second is always an underscore,
            // so with '-' the string "en-US_POSIX" gives en, US, POSIX.
            final int second = localeString.indexOf('_', first + 1);
            final int localeLength = localeString.length();
            if (second != -1) {
                final String country = localeString.substring(first + 1, second);
                // A trailing underscore, as in "en_US_", yields no variant.
                if (second < localeLength - 1) {
                    final String variant = localeString.substring(second + 1);
                    return new Locale(lang, country, variant);
                }
                return new Locale(lang, country);
            }
            // A trailing separator, as in "en_", yields an empty country.
            if (first < localeLength - 1) {
                return new Locale(lang, localeString.substring(first + 1));
            }
            return new Locale(lang, "");
        }
        // With no separator, the whole string becomes the language.
        return new Locale(localeString, "");
    }
}
