package com.torvevia.visualization.formatting.defaultimpl;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.formatting.INumericFormatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Simple implementation of INumericFormatter based on a NumberFormat
 * 
 */
public class SimpleNumericFormatter implements INumericFormatter {

	/**
	 * The pattern defines how to format a number
	 */
	private final SimpleNumericFormatPattern pattern_;
	/**
	 * The settings define the local settings.
	 */
	private final SimpleFormatSettings settings_;
	/**
	 * The internal buffer used to store the formatted string
	 */
	private StringBuffer stringBuffer_;
	/**
	 * The number formatter
	 */
	private final NumberFormat numberFormat_;

	/**
	 * Constructor
	 * @param settings the general format settings
	 * @param pattern the decimal pattern used for formatting a number
	 */
	public SimpleNumericFormatter(SimpleFormatSettings settings, SimpleNumericFormatPattern pattern) {
		pattern_ = pattern;
		settings_ = settings;
		stringBuffer_ = new StringBuffer();
		// The base format comes from the locale, so separators follow the settings even when a
		// pattern is applied afterwards.
		numberFormat_ = NumberFormat.getInstance(settings_.getLocale());

		// A custom pattern can only be applied to a DecimalFormat; with a null pattern the locale
		// default format is kept unchanged.
		if (   numberFormat_ instanceof DecimalFormat
			&& pattern_ != null) {
			((DecimalFormat) numberFormat_).applyPattern(pattern_.getPattern());
		} else if (pattern_ != null) {
			// A non-null pattern with a locale whose NumberFormat is not a DecimalFormat cannot be
			// honoured, so construction fails rather than ignoring the pattern.
			throw new VisualizationRuntimeException("VIZ_00032_ERR_NO_AVAILABLE_DECIMAL");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean format(double value) {
	    // reset the internal buffer
		stringBuffer_.setLength(0);
		// The buffer holds only the latest result, so out() returns the most recent format call;
		// one instance should not be shared between threads.
		stringBuffer_.append(numberFormat_.format(value));
	    return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean format(long value) {
	    // reset the internal buffer
		stringBuffer_.setLength(0);
		stringBuffer_.append(numberFormat_.format(value));
	    return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public String out() {
		return stringBuffer_.toString(); 
	}




}
