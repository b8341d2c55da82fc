/*
 * Builds number formatters and format patterns from a plain DecimalFormat pattern string and a
 * locale. A serialized pattern string becomes a SimpleNumericFormatPattern. createNumericFormatter
 * pairs that pattern with the SimpleFormatSettings from getDefaultSettings to make a
 * SimpleNumericFormatter, and getFormatString reads the pattern string back.
 */
package com.torvevia.visualization.formatting.defaultimpl;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IDateFormatPattern;
import com.torvevia.visualization.formatting.IDateFormatter;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;

import java.util.Locale;

/**
 * A implementation of a format factory based on an internal (simplistic) format
 * It can instantiate INumericFormatter who are themselves based on NumberFormat.
 * 
 */
public class SimpleFormatFactory implements IFormatFactory {

	/**
	 * Constructor.
	 */
	public SimpleFormatFactory() {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.formatting.IFormatFactory#createDateFormatter(com.torvevia.visualization.formatting.IFormatSettings, com.torvevia.visualization.formatting.IDateFormatPattern)
	 */
	public IDateFormatter createDateFormatter(IFormatSettings settings, IDateFormatPattern pattern) {
		throw new NotImplementedException();
	}

	/**
	 * {@inheritDoc}
	 */
	public INumericFormatter createNumericFormatter(IFormatSettings settings, INumericFormatPattern pattern) {
		// Both arguments must be the Simple implementations from this package, since they are cast
		// without a check; the pattern string is only applied, and so checked, when the formatter
		// is built.
		return new SimpleNumericFormatter((SimpleFormatSettings)settings, (SimpleNumericFormatPattern)pattern);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IFormatPattern getFormatPatternFromSerializedForm(String serializedForm) {
		IFormatPattern toReturn = null;
		
		// Null and "" both map to the shared undefined format; any other text, such as "#,##0.00",
		// is kept unchanged as a numeric pattern.
		if (   serializedForm == null 
			|| serializedForm.equals("")) {
			toReturn = FormatHelper.UNDEFINED_FORMAT;
		} else {
			// The form is a regular Java string
			toReturn = new SimpleNumericFormatPattern(serializedForm);
		}
		
		return toReturn;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFormatString(IFormatSettings settings, IFormatPattern pattern) {
		// The settings are not used; the returned text equals the serialized form the pattern was
		// built from.
		return ((SimpleNumericFormatPattern)pattern).getPattern();
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public IFormatSettings getDefaultSettings(Locale locale) {
		return new SimpleFormatSettings(locale);
	}
	
	
}
