/*
 * Creates numeric formatters, format patterns and locale settings for one formatting backend,
 * registered under the fixed UID string. Settings from getDefaultSettings and patterns from
 * getFormatPatternFromSerializedForm are meant to come back into createNumericFormatter and
 * getFormatString. Those methods cast them to the concrete BoI18n classes, so objects from another
 * factory raise ClassCastException.
 */
package com.torvevia.visualization.fmtlibbridge;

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

public class BoI18nFormatFactory implements IUidBasedFormatFactory {

	public static final String UID = "BoI18nFormatFactory";

	@Override
	public IDateFormatter createDateFormatter(IFormatSettings formatSettings, IDateFormatPattern formatPattern) {
		throw new NotImplementedException();
	}
	
	@Override
	public INumericFormatter createNumericFormatter(IFormatSettings formatSettings, INumericFormatPattern formatPattern) {
		// The formatter keeps both references and reads them on every format call.
		return new BoI18nNumericFormatter((BoI18nFormatSettings) formatSettings,
				(BoI18nNumericFormatPattern) formatPattern);
	}

	@Override
	public IFormatPattern getFormatPatternFromSerializedForm(String serializedFormatPattern) {
		// Null or empty input yields the shared undefined format instead of a pattern; this check
		// also keeps null away from createFromSerializedForm, which throws on it.
		if (serializedFormatPattern == null || serializedFormatPattern.equals("")) {
			return FormatHelper.UNDEFINED_FORMAT;
		} else {
			return BoI18nNumericFormatPattern.createFromSerializedForm(serializedFormatPattern);
		}
	}

	@Override
	public String getFormatString(IFormatSettings formatSettings, IFormatPattern formatPattern)
	{
		return ((BoI18nNumericFormatPattern) formatPattern).getPatternString((BoI18nFormatSettings) formatSettings);
	}

	@Override
	public IFormatSettings getDefaultSettings(Locale locale)
	{
		return new BoI18nFormatSettings(locale);
	}

	@Override
	public String getUID() {
		return UID;
	}
}
