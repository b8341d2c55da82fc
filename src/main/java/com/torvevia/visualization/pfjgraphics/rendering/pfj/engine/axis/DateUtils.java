/*
 * Converts between milliseconds and calendar units for time axes. add and diff step and measure in
 * one unit, the count methods size a window by the units it touches, and the quarter helpers work
 * from a configurable first quarter month. monthIndex and quarterIndex turn a date into a running
 * number, so the counts become plain subtractions.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date arithmetic of the time axes. Units are numbered as in the time scale settings:
 * 1 second, 2 minute, 3 hour, 4 day, 5 week, 6 month, 7 quarter, 8 year. Months given as
 * numbers (date parts, first quarter month) run from 1 to 12.
 */
public final class DateUtils
{
	/**
	 * Fixed lengths in milliseconds. Only seconds, minutes and hours divide by them directly; days
	 * and weeks first go through local wall-clock time.
	 */
	private static final long SECOND = 1000L;
	private static final long MINUTE = 60L * SECOND;
	private static final long HOUR = 60L * MINUTE;
	private static final long DAY = 24L * HOUR;
	private static final long WEEK = 7L * DAY;

	private DateUtils()
	{
	}

	/**
	 * @return the date count units after the given date
	 */
	public static long add(long millis, int unit, int count)
	{
		// Uses the default time zone and locale. An unknown unit throws rather than returning the
		// date unchanged.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(millis);
		switch (unit)
		{
			case 1: gc.add(Calendar.SECOND, count); break;
			case 2: gc.add(Calendar.MINUTE, count); break;
			case 3: gc.add(Calendar.HOUR_OF_DAY, count); break;
			case 4: gc.add(Calendar.DAY_OF_MONTH, count); break;
			case 5: gc.add(Calendar.WEEK_OF_YEAR, count); break;
			case 6: gc.add(Calendar.MONTH, count); break;
			// A quarter is three months. Adding months to the 31st clamps to the last day of a
			// shorter month.
			case 7: gc.add(Calendar.MONTH, 3 * count); break;
			case 8: gc.add(Calendar.YEAR, count); break;
			default: throw new IllegalArgumentException("unknown date unit " + unit);
		}
		return gc.getTimeInMillis();
	}

	/**
	 * @return how many whole units lie from start to end (negative when end is before start)
	 */
	public static long diff(long start, long end, int unit)
	{
		switch (unit)
		{
			case 1: return (end - start) / SECOND;
			case 2: return (end - start) / MINUTE;
			case 3: return (end - start) / HOUR;
			// localDiff measures in local wall-clock time, so a 23-hour daylight saving day still
			// counts as one day. Division truncates toward zero: 36 local hours give 1, and -36
			// give -1.
			case 4: return localDiff(start, end) / DAY;
			case 5: return localDiff(start, end) / WEEK;
			case 6: case 7: case 8:
			{
				GregorianCalendar a = new GregorianCalendar();
				a.setTimeInMillis(start);
				GregorianCalendar b = new GregorianCalendar();
				b.setTimeInMillis(end);
				// Counts month boundaries first. For a start on the 20th and an end on the 5th of
				// the next month this gives 1; the clone check then finds that start plus one
				// month lies after end and lowers it to 0.
				long months = (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12L
						+ b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
				// a month not yet completed does not count
				GregorianCalendar c = (GregorianCalendar) a.clone();
				c.add(Calendar.MONTH, (int) months);
				if (months > 0 && c.getTimeInMillis() > end)
					months--;
				else if (months < 0 && c.getTimeInMillis() < end)
					months++;
				// Whole months divided and truncated, so 11 months give 3 quarters and 0 years.
				return (unit == 6) ? months : (unit == 7) ? months / 3 : months / 12;
			}
			default:
				throw new IllegalArgumentException("unknown date unit " + unit);
		}
	}

	public static GregorianCalendar getDateTime(int year, int month, int day, int hour, int minute, int second)
	{
		// Months here run from 1 while Calendar months start at 0. The calendar uses the default
		// time zone.
		return new GregorianCalendar(year, month - 1, day, hour, minute, second);
	}

	public static long getDateTimeMillis(int year, int month, int day, int hour, int minute, int second)
	{
		return getDateTime(year, month, day, hour, minute, second).getTimeInMillis();
	}

	/**
	 * @return the seconds the window spans
	 */
	public static int getSecondCount(GregorianCalendar start, GregorianCalendar end)
	{
		return (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / SECOND);
	}

	/**
	 * The count methods below give the number of calendar units the window touches, the first
	 * and the last one included.
	 */
	public static int getMinuteCount(GregorianCalendar start, GregorianCalendar end)
	{
		return countFixed(start, end, MINUTE);
	}

	public static int getHourCount(GregorianCalendar start, GregorianCalendar end)
	{
		return countFixed(start, end, HOUR);
	}

	public static int getDayCount(GregorianCalendar start, GregorianCalendar end)
	{
		// The added hour absorbs a 23-hour day across daylight saving. Day starts 47 hours apart
		// give (47+1)/24 = 2, plus 1, so 3 days are touched.
		return (int) ((dayStart(end) - dayStart(start) + HOUR) / DAY) + 1;
	}

	public static int getWeekCount(GregorianCalendar start, GregorianCalendar end)
	{
		return (int) ((weekStart(end) - weekStart(start) + HOUR) / WEEK) + 1;
	}

	public static int getMonthCount(GregorianCalendar start, GregorianCalendar end)
	{
		return monthIndex(end) - monthIndex(start) + 1;
	}

	public static int getYearCount(GregorianCalendar start, GregorianCalendar end)
	{
		return end.get(Calendar.YEAR) - start.get(Calendar.YEAR) + 1;
	}

	public static int getQuarterCount(GregorianCalendar start, GregorianCalendar end, int firstQuarterStartMonth)
	{
		return quarterIndex(end, firstQuarterStartMonth) - quarterIndex(start, firstQuarterStartMonth) + 1;
	}

	/**
	 * @return the number (1 to 4) of each quarter the window touches
	 */
	public static int[] getQuarterArray(GregorianCalendar start, GregorianCalendar end, int firstQuarterStartMonth)
	{
		int first = quarterIndex(start, firstQuarterStartMonth);
		int[] quarters = new int[getQuarterCount(start, end, firstQuarterStartMonth)];
		for (int i = 0; i < quarters.length; i++)
			quarters[i] = Math.floorMod(first + i, 4) + 1;
		return quarters;
	}

	/**
	 * @return the time in milliseconds at which the quarter after the one holding date begins
	 */
	public static long getNextQuarterStart(GregorianCalendar date, int firstQuarterStartMonth)
	{
		int next = quarterIndex(date, firstQuarterStartMonth) + 1;
		// Turns the next quarter index back into a running month. With first quarter month 4 and a
		// date in May of year Y, next is 4Y+1 and month is 12Y+6, which splits into year Y and
		// Calendar month 6 (July).
		int month = next * 3 + (firstQuarterStartMonth - 1);
		GregorianCalendar gc = new GregorianCalendar(Math.floorDiv(month, 12), Math.floorMod(month, 12), 1, 0, 0, 0);
		// The date's zone is set before the millis are read.
		gc.setTimeZone(date.getTimeZone());
		return gc.getTimeInMillis();
	}

	private static long localDiff(long start, long end)
	{
		TimeZone tz = TimeZone.getDefault();
		// Adding each instant's own offset gives the difference in local wall-clock time.
		return end + tz.getOffset(end) - start - tz.getOffset(start);
	}

	private static int countFixed(GregorianCalendar start, GregorianCalendar end, long unit)
	{
		// Both ends use the offset at start. floorDiv keeps instants before the epoch in the right
		// unit. 10:59:30 and 11:00:10 fall in adjacent minutes, so the count is 2.
		long offset = start.getTimeZone().getOffset(start.getTimeInMillis());
		long a = Math.floorDiv(start.getTimeInMillis() + offset, unit);
		long b = Math.floorDiv(end.getTimeInMillis() + offset, unit);
		return (int) (b - a) + 1;
	}

	private static long dayStart(GregorianCalendar date)
	{
		// Rebuilt from year, month and day only, so the time of day is zero.
		GregorianCalendar gc = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		gc.setTimeZone(date.getTimeZone());
		return gc.getTimeInMillis();
	}

	private static long weekStart(GregorianCalendar date)
	{
		// Days back to the locale's first day of the week. With Monday first, a Wednesday gives 2.
		int back = Math.floorMod(date.get(Calendar.DAY_OF_WEEK) - date.getFirstDayOfWeek(), 7);
		return dayStart(date) - back * DAY;
	}

	private static int monthIndex(GregorianCalendar date)
	{
		return date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH);
	}

	private static int quarterIndex(GregorianCalendar date, int firstQuarterStartMonth)
	{
		// Subtracting the first quarter month lines fiscal quarters up on multiples of 3. floorDiv
		// keeps negative values correct.
		return Math.floorDiv(monthIndex(date) - (firstQuarterStartMonth - 1), 3);
	}
}
