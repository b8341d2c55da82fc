package com.torvevia.visualization.formatting.defaultimpl;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Formatter which is basing its implementation on {@link NumberFormat}.<br>
 *
 * The format string has the following structure:
 * {java_pattern}GroupingSeparator={char}DecimalSeparator={char}
 *
 */
public class SimpleNumericFormatter implements INumericFormatter {
	/**
	 * The string key used as pattern grouping separator description in the
	 * input pattern of this numeric formatter.
	 */
	public static final String GROUPING_SEPARATOR = "GroupingSeparator";

	/**
	 * The string key used as pattern decimal separator description in the input
	 * pattern of this numeric formatter.
	 */
	public static final String DECIMAL_SEPARATOR = "DecimalSeparator";

	private final SimpleNumericFormatPattern pattern_;
	private final SimpleFormatSettings settings_;
	/**
	 * Reused across calls, so an instance is not safe to share between threads, and out() only
	 * reflects the last format call.
	 */
	private StringBuilder stringBuilder_;
	private final NumberFormat numberFormat_;

	/**
	 * Constructor.
	 *
	 * @param settings
	 *            the settings of the formatter.
	 * @param pattern
	 *            the pattern of the formatter.
	 */
	public SimpleNumericFormatter(SimpleFormatSettings settings, SimpleNumericFormatPattern pattern) {
		pattern_ = pattern;
		settings_ = settings;
		stringBuilder_ = new StringBuilder();

		// The following code split the pattern string into the java part and
		// the separator settings.
		final String stringPattern = pattern_.getPattern();
		DecimalFormatSymbols symbols = null;
		if (stringPattern.contains(GROUPING_SEPARATOR)) {
			final String sub =
					stringPattern.split(GROUPING_SEPARATOR)[1].trim().substring(1).trim();
			// Values shorter than three characters are ignored and the locale default separator
			// stays.
			if (sub.length() >= 3) {
				final char sep = sub.charAt(1);
				if (symbols == null) {
					symbols = new DecimalFormatSymbols(settings_.getLocale());
				}
				symbols.setGroupingSeparator(sep);
			}
		}
		if (stringPattern.contains(DECIMAL_SEPARATOR)) {
			final String sub =
					stringPattern.split(DECIMAL_SEPARATOR)[1].trim().substring(1).trim();
			if (sub.length() >= 3) {
				final char sep = sub.charAt(1);
				if (symbols == null) {
					symbols = new DecimalFormatSymbols(settings_.getLocale());
				}
				symbols.setDecimalSeparator(sep);
			}
		}
		// The Java pattern ends at whichever key appears first, or at the end of the string if
		// neither appears.
		final int length = stringPattern.length();
		final int index1 = stringPattern.indexOf(GROUPING_SEPARATOR);
		final int index2 = stringPattern.indexOf(DECIMAL_SEPARATOR);
		final int index =
				Math.min(index1 == -1 ? length : index1, index2 == -1 ? length : index2);
		final String javaStringPattern = stringPattern.substring(0, index);

		numberFormat_ = NumberFormat.getInstance(settings_.getLocale());
		// Symbols are set after applyPattern so the custom separators override the locale's ones.
		if (numberFormat_ instanceof DecimalFormat && pattern_ != null) {
			((DecimalFormat) numberFormat_).applyPattern(javaStringPattern);
			if (symbols != null) {
				((DecimalFormat) numberFormat_).setDecimalFormatSymbols(symbols);
			}
		} else if (pattern_ != null) {
			throw new VisualizationInternalException(
					"No available DecimalFormat for the chosen locale ("
							+ settings_.getLocale() + "), cannot apply pattern.");
		}
	}

	@Override
	public boolean format(final double d) {
		// Cleared first so out() holds only this value.
		stringBuilder_.setLength(0);
		stringBuilder_.append(numberFormat_.format(d));
		return true;
	}

	@Override
	public boolean format(final long d) {
		stringBuilder_.setLength(0);
		stringBuilder_.append(numberFormat_.format(d));
		return true;
	}

	@Override
	public String out() {
		return stringBuilder_.toString();
	}

	@Override
	public VisuRGBA getFormatColor() {
		return null;
	}

}
