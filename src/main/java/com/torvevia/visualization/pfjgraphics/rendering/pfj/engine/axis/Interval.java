package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A date window cut into calendar units of one type (1 second ... 8 year, see DateUtils), with
 * the labels of those units.
 */
class Interval
{
	private final int m_type;
	private final GregorianCalendar m_start;
	private final GregorianCalendar m_end;
	/** first month (1 to 12) of the first quarter and of the fiscal year */
	private final int m_startMonth;

	/**
	 * The calendars are kept as given, not copied. getUnitStart works on a clone, so nothing here
	 * changes them.
	 */
	Interval(int type, GregorianCalendar start, GregorianCalendar end, int startMonth)
	{
		m_type = type;
		m_start = start;
		m_end = end;
		m_startMonth = startMonth;
	}

	int getType()
	{
		return m_type;
	}

	GregorianCalendar getStart()
	{
		return m_start;
	}

	GregorianCalendar getEnd()
	{
		return m_end;
	}

	/**
	 * @return the date at which the index-th unit of the window begins (the window start for the
	 *         first one)
	 */
	GregorianCalendar getUnitStart(int index)
	{
		// Only the first unit starts at the window start itself. Later units start on unit
		// boundaries.
		GregorianCalendar gc = (GregorianCalendar) m_start.clone();
		if (index == 0)
			return gc;
		switch (m_type)
		{
			case 1: gc.add(Calendar.SECOND, index); break;
			case 2: gc.set(Calendar.SECOND, 0); gc.add(Calendar.MINUTE, index); break;
			case 3: truncate(gc, Calendar.MINUTE); gc.add(Calendar.HOUR_OF_DAY, index); break;
			case 4: truncate(gc, Calendar.HOUR_OF_DAY); gc.add(Calendar.DAY_OF_MONTH, index); break;
			case 5:
				truncate(gc, Calendar.HOUR_OF_DAY);
				// Steps back 0 to 6 days to the first day of the week before adding whole weeks.
				gc.add(Calendar.DAY_OF_MONTH, -Math.floorMod(gc.get(Calendar.DAY_OF_WEEK) - gc.getFirstDayOfWeek(), 7));
				gc.add(Calendar.WEEK_OF_YEAR, index);
				break;
			// Day 1 is set before adding months, so no day gets clamped to a shorter month.
			case 6: truncate(gc, Calendar.HOUR_OF_DAY); gc.set(Calendar.DAY_OF_MONTH, 1); gc.add(Calendar.MONTH, index); break;
			case 7:
				// The next quarter start is where unit 1 begins, so unit index lies index minus 1
				// quarters after it.
				gc.setTimeInMillis(DateUtils.getNextQuarterStart(m_start, m_startMonth));
				gc.add(Calendar.MONTH, 3 * (index - 1));
				break;
			// Day 1 of the year is set first, so 29 February never shifts to 28 February.
			case 8: truncate(gc, Calendar.HOUR_OF_DAY); gc.set(Calendar.DAY_OF_YEAR, 1); gc.add(Calendar.YEAR, index); break;
			// Unknown types give the window start for every index.
			default: break;
		}
		return gc;
	}

	/**
	 * Label of the unit beginning at date. Format 0 gives the full name (month, weekday) or the
	 * number, 1 the short name, 2 the first letter; other formats give the plain number.
	 */
	String getLabel(GregorianCalendar date, int format)
	{
		// Month names follow the default locale.
		DateFormatSymbols symbols = DateFormatSymbols.getInstance();
		switch (m_type)
		{
			case 1: return String.valueOf(date.get(Calendar.SECOND));
			case 2: return String.valueOf(date.get(Calendar.MINUTE));
			case 3: return String.valueOf(date.get(Calendar.HOUR_OF_DAY));
			case 4: return String.valueOf(date.get(Calendar.DAY_OF_MONTH));
			case 5: return String.valueOf(date.get(Calendar.WEEK_OF_YEAR));
			case 6:
			{
				int month = date.get(Calendar.MONTH);
				switch (format)
				{
					case 0: return symbols.getMonths()[month];
					case 1: return symbols.getShortMonths()[month];
					case 2: return symbols.getMonths()[month].substring(0, 1);
					default: return String.valueOf(month + 1);
				}
			}
			case 7:
			{
				// Counted from the first quarter month. With an April start, July gives 2.
				int quarter = Math.floorMod(date.get(Calendar.MONTH) - (m_startMonth - 1), 12) / 3 + 1;
				return (format == 0 || format == 1) ? "Q" + quarter : String.valueOf(quarter);
			}
			case 8: return String.valueOf(date.get(Calendar.YEAR));
			default: return "";
		}
	}

	/**
	 * Clears fromField and every smaller field by falling through. Any other field clears only
	 * seconds and milliseconds.
	 */
	private static void truncate(GregorianCalendar gc, int fromField)
	{
		switch (fromField)
		{
			case Calendar.HOUR_OF_DAY: gc.set(Calendar.HOUR_OF_DAY, 0);
			//$FALL-THROUGH$
			case Calendar.MINUTE: gc.set(Calendar.MINUTE, 0);
			//$FALL-THROUGH$
			default: gc.set(Calendar.SECOND, 0); gc.set(Calendar.MILLISECOND, 0);
		}
	}
}
