/*
 * Supplies numeric formatters built on the simple settings and pattern types, and identifies
 * itself by a fixed UID. createNumericFormatter and getFormatString cast their arguments, so
 * settings should come from getDefaultSettings and patterns from
 * getFormatPatternFromSerializedForm of this same factory. Date formatting is not offered.
 */
package com.torvevia.visualization.formatting.defaultimpl;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IDateFormatPattern;
import com.torvevia.visualization.formatting.IDateFormatter;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.formatting.IUidBasedFormatFactory;

import java.util.Locale;

/** Format factory that retrieves formatters based on simple format engines.
 *
 */
public class SimpleFormatFactory implements IUidBasedFormatFactory {
    /**
     * UID returned by the method {@link #getUID()}.
     */
    public static final String UID = "CvomSimpleFormatFactory";

    @Override
    public IDateFormatter createDateFormatter(IFormatSettings formatSettings,
            IDateFormatPattern formatPattern) {
        // Every call fails with NotImplementedException, so callers cannot obtain date formatters
        // from this factory.
        throw new NotImplementedException();
    }

    @Override
    public INumericFormatter createNumericFormatter(IFormatSettings formatSettings,
            INumericFormatPattern formatPattern) {
        // Both casts throw ClassCastException if the settings or pattern were produced by a
        // different factory.
        return new SimpleNumericFormatter((SimpleFormatSettings)formatSettings, (SimpleNumericFormatPattern)formatPattern);
    }

    @Override
    public IFormatPattern getFormatPatternFromSerializedForm(String serializedFormatPattern) {
        // Null and empty strings both yield the shared undefined pattern instead of a simple
        // numeric pattern.
        if(serializedFormatPattern != null && !serializedFormatPattern.equals("")){
            return new SimpleNumericFormatPattern(serializedFormatPattern);
        }
        return FormatHelper.UNDEFINED_FORMAT;
    }

    @Override
    public String getFormatString(IFormatSettings formatSettings, IFormatPattern formatPattern) {
        // The settings are ignored; the result is the stored pattern string itself, and the cast
        // requires a simple numeric pattern.
        return ((SimpleNumericFormatPattern)formatPattern).getPattern();
    }

    @Override
    public IFormatSettings getDefaultSettings(Locale locale) {
        return new SimpleFormatSettings(locale);
    }

    @Override
    public String getUID() {
        return UID;
    }
}
