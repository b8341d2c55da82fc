package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A Format wrapping a DateFormat that also remembers how it was built: as a date, time,
 * date-time or custom pattern format, together with the styles or the pattern used.
 * Formatting and parsing are delegated to the underlying DateFormat.
 *
 */
public class PFJDateFormat extends Format
{
	public enum DateType {DATE, TIME, DATETIME, CUSTOM};
	public DateType dateType;
	/**
	 * Minus one means this style component is not used, for example the time style of a date-only
	 * format.
	 */
	public int dateStyle = -1;
	public int timeStyle = -1;
	/**
	 * Holds the pattern as given, before any localization, so callers see what was passed in.
	 */
	public String customPattern = "";
	
	DateFormat dateFormat;

	// -- ------------------------------------------------------------------- --

	/**
	 * Used to create a DateFormat based instance for representation of dates and times.
	 * 
	 * @param dateType The kind of values this instance of PFJDateFormat represents.
	 * @param dateStyle The date format style ({@link DateFormat}) applied for the date
	 * component of the underlying DateFormat, or -1
	 * @param timeStyle The time format style ({@link DateFormat}) applied for the time
	 * component of the underlying DateFormat, or -1
	 * @param dateFormat The DateFormat to be used for parsing as well as formatting.
	 */
	private PFJDateFormat(DateType dateType, int dateStyle, int timeStyle, DateFormat dateFormat) 
	{
		this.dateType = dateType;
		this.dateFormat = dateFormat;
		this.dateStyle = dateStyle;
		this.timeStyle = timeStyle;
	}
	
	/**
	 * Constructor used to create a custom date format instance.
	 * 
	 * @param formatDisplayString The custom pattern used for formatting and parsing of 
	 * date values; patterns starting with "Amigo" are localized first.
	 * @param locale the locale used for this date format.
	 */
	private PFJDateFormat(String formatDisplayString, Locale locale) 
	{
		dateType = DateType.CUSTOM;
		customPattern = formatDisplayString;
		// Localization happens after customPattern is stored, so only the underlying DateFormat
		// uses the localized pattern.
		if (formatDisplayString.startsWith("Amigo")) {
			formatDisplayString = TTFNumberFormatCallback.localizeAmigoDatePattern(formatDisplayString, locale);
		}
		assert formatDisplayString.length() > 0;
        // With assertions disabled, an empty pattern falls back to the locale's short date format
        // instead of an empty SimpleDateFormat.
        if (0 == formatDisplayString.length()) 
        {
        	dateFormat = DateFormat.getDateInstance(DateFormat.SHORT,
					locale);
        } 
        else 
        {
        	dateFormat = new SimpleDateFormat(formatDisplayString,
					locale);
        }
	}
	
    public static PFJDateFormat getDateInstance(int style, Locale locale)
    {
    	return new PFJDateFormat(DateType.DATE, style, -1, DateFormat.getDateInstance(style, locale));
    }
     
    public static PFJDateFormat getTimeInstance(int style, Locale locale)
    {
    	return new PFJDateFormat(DateType.TIME, -1, style, DateFormat.getTimeInstance(style, locale));
    }
    
    public static PFJDateFormat getDateTimeInstance(int dateStyle, int timeStyle, Locale locale)
    {
    	return new PFJDateFormat(DateType.DATETIME, dateStyle, timeStyle, DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale));
    }

    public static PFJDateFormat getCustomInstance(String patternString, Locale locale)
    {
    	return new PFJDateFormat(patternString, locale);
    }
    
    @Override
    public StringBuffer format(Object object, StringBuffer buffer, FieldPosition pos)
    {
			// Delegates directly, so object types the wrapped DateFormat cannot handle fail the
			// same way it does.
			return dateFormat.format(object, buffer, pos);
    }
    
	@Override
	public Object parseObject(String s, ParsePosition parsePosition)
	{
		// Returns a Date, or null when parsing fails, following DateFormat.parse.
		return dateFormat.parse(s, parsePosition);
	}
}
