package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * A Factory for creating IIntervalScales according to the passed in parameters
 */
final class IntervalScaleFactory
{
    private static final Logger _logger = Logger.getLogger("IntervalScaleFactory");

    /**
     * @param startDate     GregorianCalendar, start date
     * @param endDate       GregorianCalendar, end date
     * @param step          int step size
     * @param intervalType  interval type (1 = second ... 8 = year)
     * @param startMonth    int start month, used for quarter and year
     * @return IIntervalScale
     */
    public static IIntervalScale getIntervalScale(GregorianCalendar startDate, GregorianCalendar endDate, int step, int intervalType, int startMonth)
    {
        // Get the actual array of interval values (for full inner scale values)
        double[] outerArray = null;
        // Interval types run from 1 (second) to 8 (year); any other value only logs a warning, so
        // outerArray stays null and the scale is still built with it.
        switch (intervalType)
        {
            case 1: // second
                outerArray = DateScaleUtils.getSecondOffsetArray(step, startDate, endDate);
                break;
            case 2: // minute
                outerArray = DateScaleUtils.getMinuteOffsetArray(step, startDate, endDate);
                break;
            case 3: // hour
                outerArray = DateScaleUtils.getHourOffsetArray(step, startDate, endDate);
                break;
            case 4: // day
                outerArray = DateScaleUtils.getDayOffsetArray(step, startDate, endDate);
                break;
            case 5: // week
                outerArray = DateScaleUtils.getWeekOffsetArray(step, startDate, endDate);
                break;
            case 6: // month
                outerArray = DateScaleUtils.getMonthOffsetArray(step, startDate, endDate);
                break;
            case 7: // quarter
                // Quarter and year offsets also depend on startMonth, so a fiscal year not
                // starting in January shifts where those intervals begin.
                outerArray = DateScaleUtils.getQuarterOffsetArray(step, startDate, endDate, startMonth);
                break;
            case 8: // year
                outerArray = DateScaleUtils.getYearOffsetArray(step, startDate, endDate, startMonth);
                break;
            default:
                _logger.warn("IntervalScaleFactory.getIntervalScale() was passed an unknown interval " + intervalType + ".");
                break;
        }

        // The Interval is built even for an unknown interval type, so callers never get null back
        // from this factory.
        Interval interval = new Interval(intervalType, startDate, endDate, startMonth);
        return  new IntervalScale(interval, outerArray);
    }
}
