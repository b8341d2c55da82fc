package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The date intervals a time scale axis draws in levels: how many units a window touches, the
 * share of each and their labels.
 */
class PfjTimeScaleTest
{
    /**
     * The offsets are shares of the window, so over a whole window they add up to 1.
     */
    static double sum(double[] values)
    {
        double total = 0;
        for (double v : values)
        {
            total += v;
        }
        return total;
    }

    @Test
    void monthsAndQuartersOfAWindow()
    {
        // Month labels follow the default locale, so it is set to English here and restored in
        // finally for the tests that follow.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try
        {
            GregorianCalendar start = DateUtils.getDateTime(2024, 1, 1, 0, 0, 0);
            GregorianCalendar end = DateUtils.getDateTime(2024, 4, 30, 23, 59, 59);

            // months on a month base: each takes its share of the window
            IIntervalScale months = IntervalScaleFactory.getIntervalScale(start, end, 6, 6, 1);
            assertEquals(4, months.getCount());
            assertEquals(1.0, sum(months.getOffsets()), 1e-6);
            // Shares follow month lengths: 2024 is a leap year, so February has 29 days against
            // January's 31.
            assertEquals(29.0 / 31.0, months.getOffsets()[1] / months.getOffsets()[0], 1e-6);
            assertArrayEquals(new String[] { "Jan", "Feb", "Mar", "Apr" }, months.getLabels(1));

            // fiscal year starting in February: January is the last quarter of the year before
            IIntervalScale quarters = IntervalScaleFactory.getIntervalScale(start, end, 7, 7, 2);
            assertEquals(2, quarters.getCount());
            // The window touches January (Q4 of the earlier fiscal year) and February to April
            // (Q1), which is why there are two quarters.
            assertArrayEquals(new int[] { 4, 1 }, DateUtils.getQuarterArray(start, end, 2));
            assertArrayEquals(new String[] { "Q4", "Q1" }, quarters.getLabels(0));
            assertEquals(1.0, sum(quarters.getOffsets()), 1e-9);
        }
        finally
        {
            Locale.setDefault(saved);
        }
    }

    @Test
    void monthsAndHoursOnFinerBasesTakeTheirRealLengths()
    {
        // months on a day base: February from the 10th, then whole months by their length
        GregorianCalendar start = DateUtils.getDateTime(2024, 2, 10, 15, 20, 0);
        // On a day base this is 20 + 31 + 30 + 15 = 96 days, and each month's share is its days
        // over 96.
        GregorianCalendar end = DateUtils.getDateTime(2024, 5, 15, 9, 30, 0);
        assertArrayEquals(new double[] { 20.0 / 96, 31.0 / 96, 30.0 / 96, 15.0 / 96 },
            IntervalScaleFactory.getIntervalScale(start, end, 4, 6, 1).getOffsets(), 1e-9);
        // months on a month base from an afternoon start to mid-month
        assertEquals(1.0, sum(IntervalScaleFactory.getIntervalScale(start, end, 6, 6, 1).getOffsets()), 1e-9);
        // hours on a second base
        assertArrayEquals(new double[] { 2.0 / 9, 2.0 / 9, 2.0 / 9, 2.0 / 9, 1.0 / 9 },
            IntervalScaleFactory.getIntervalScale(DateUtils.getDateTime(2024, 3, 6, 10, 0, 0),
                DateUtils.getDateTime(2024, 3, 6, 14, 30, 0), 1, 3, 1).getOffsets(), 1e-9);
    }

    @Test
    void theDayOfASpringClockChangeCountsAsOneDay()
    {
        // The zone is set so that the clock change falls between these two dates; finally restores
        // it for other tests.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try
        {
            long saturday = DateUtils.getDateTimeMillis(2024, 3, 30, 0, 0, 0);
            long monday = DateUtils.getDateTimeMillis(2024, 4, 1, 0, 0, 0);
            // Two steps from Saturday midnight land exactly on Monday midnight, even though the
            // Sunday in between is 23 hours long.
            assertEquals(monday, DateUtils.add(saturday, 4, 2));
            assertEquals(2, DateUtils.diff(saturday, monday, 4));
        }
        finally
        {
            TimeZone.setDefault(saved);
        }
    }
}
