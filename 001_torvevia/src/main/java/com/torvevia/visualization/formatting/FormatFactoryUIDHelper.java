/*
 * Gives any format factory a UID: one that already implements the UID interface is returned
 * unchanged, and any other is wrapped in a private decorator that reports the given fallback UID
 * and forwards every formatting call. The class cannot be instantiated, so callers use only the
 * static method.
 */
package com.torvevia.visualization.formatting;

import java.util.Locale;

public final class FormatFactoryUIDHelper {

    /**
     * Holds the wrapped factory and the fallback UID, both set once in the constructor; the five
     * formatting methods pass arguments and results through unchanged.
     */
    private static final class UidBasedFormatFactoryDecorator implements IUidBasedFormatFactory {

        private String _uid;
        private IFormatFactory _formatFactoryDecorated;

        private UidBasedFormatFactoryDecorator(IFormatFactory f, String uidFallback) {
            _formatFactoryDecorated = f;
            _uid = uidFallback;

        }

        public String getUID() {
            return _uid;
        }

        public IDateFormatter createDateFormatter(final IFormatSettings formatSettings, final IDateFormatPattern dateFormatPattern) {
            return _formatFactoryDecorated.createDateFormatter(formatSettings, dateFormatPattern);
        }

        public INumericFormatter createNumericFormatter(IFormatSettings formatSettings, INumericFormatPattern numericFormatPattern) {
            return _formatFactoryDecorated.createNumericFormatter(formatSettings, numericFormatPattern);
        }

        public IFormatSettings getDefaultSettings(Locale locale) {
            return _formatFactoryDecorated.getDefaultSettings(locale);
        }

        public IFormatPattern getFormatPatternFromSerializedForm(String serializedFormatPattern) {
            return _formatFactoryDecorated.getFormatPatternFromSerializedForm(serializedFormatPattern);
        }

        public String getFormatString(IFormatSettings formatSettings, IFormatPattern formatPattern) {
            return _formatFactoryDecorated.getFormatString(formatSettings, formatPattern);
        }

    }
    private FormatFactoryUIDHelper() {

    }

    public static IUidBasedFormatFactory getUidBasedFormatFactory(IFormatFactory formatFactory, String uidFallback) {
        // A factory's own UID wins, so a factory reporting "x" still reports "x" whatever fallback
        // is passed.
        if (formatFactory instanceof IUidBasedFormatFactory) {
            return (IUidBasedFormatFactory) formatFactory;
        }
        return new UidBasedFormatFactoryDecorator(formatFactory, uidFallback);
    }
    
}
