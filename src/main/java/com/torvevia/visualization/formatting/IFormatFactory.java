package com.torvevia.visualization.formatting;

import java.util.Locale;

/**
 * A standard interface for all <code>IFormatter</code> factories in Visualization.
 * 
 */
public interface IFormatFactory
{
	/**
     * Creates a default settings wrapper.
     * 
	 * @param localeCode The locale of the <code>IFormatSettings</code> that will be created.
     * @return the newly created <code>IFormatSettings</code> instance.	 
	 */
	public IFormatSettings getDefaultSettings(Locale localeCode);
	/**
     * Returns the pattern in string representation.
     * <p>
	 * Called on a known subclass of <code>IFormatPattern</code> (the same as returned by the
	 * equivalent create method).
     * </p>
	 * 
	 * @param formatPattern The pattern to convert, as a Java support pattern.
	 * @return The resulting pattern string.
	 */
	public String getFormatString(IFormatSettings formatSettings, IFormatPattern formatPattern);
	/**
     * Creates a pattern from an external source string representation.
     * <p>
	 * If a <code>null</code> or equivalent is passed, a regular formatPattern is returned.
     * </p>
     * 
	 * @param patternAsJavaString The pattern as a String, using Java syntax.
	 * @return The newly created pattern.
	 */
	public IFormatPattern getFormatPatternFromSerializedForm(String patternAsJavaString);
	/**
     * Creates a <code>INumericFormatter</code>.
     * <p>
	 * If a <code>null</code> or equivalent is passed for the <code>formatPattern</code>,
	 * the <code>INumericFormatter</code> is created to handle the standard exact number
	 * patterns.		 
     * </p>
     * 
	 * @param formatSettings The settings defining the behavior of the formatter.
	 * @param formatPattern The format pattern used for that formatter (if <code>null</code>, 
	 * use the help of <code>FormatHelper.UNDEFINED_FORMAT</code>.
	 * @return the newly created formatter.
	 */
	public INumericFormatter createNumericFormatter(IFormatSettings formatSettings,
	                                                INumericFormatPattern formatPattern);
	/**
     * Creates a Date formatter.
     * <p>
	 * If a <code>null</code> or equivalent is passed for the <code>formatPattern</code>,
	 * the <code>IDateFormatter</code> is created to handle the standard date patterns.		 
     * </p>
     * 
	 * @param formatSettings The settings defining the behavior of the formatter.
	 * @param formatPattern The format pattern used for that formatter.
	 * @return the newly created formatter.
	 */
	public IDateFormatter createDateFormatter(IFormatSettings formatSettings, 
	                                          IDateFormatPattern formatPattern);
}
