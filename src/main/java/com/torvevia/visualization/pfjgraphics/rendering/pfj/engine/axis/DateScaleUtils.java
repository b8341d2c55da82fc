/*
 * Splits a date window into consecutive calendar buckets and returns, for each bucket, its
 * fraction of the whole window, measured in a chosen base unit. Most branches size the array from
 * the matching DateUtils count and work the same way: the first entry gets the part of its bucket
 * after the window start, inner entries get a full bucket length, and the last entry gets the part
 * before the window end, each divided by the window length in that unit. A bucket count of one
 * gives a single share of 1.0. Most combinations where the base unit is coarser than the bucket
 * throw IllegalArgumentException. The array helpers near the end sum and print shares for the
 * debug lines.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Computes the relative share of each date bucket inside a date window.
 * Base unit codes: 1 seconds, 2 minutes, 3 hours, 4 days, 5 weeks, 6 months, 7 quarters, 8 years.
 */
final class DateScaleUtils {
   /**
    * All debug output goes to the category named DateScaleUtils. Some calls are wrapped in
    * isDebugEnabled so the message strings are only built when debugging is on; others build them
    * every time.
    */
   private static final Logger _logger = Logger.getLogger("DateScaleUtils");

   /**
    * Only base unit 1 fills the array: every second gets 1/secondCount, so a window counted as 4
    * seconds gives 0.25 four times. The length of the returned array is whatever
    * DateUtils.getSecondCount reports for the two calendars.
    */
   public static final double[] getSecondOffsetArray(int unit, GregorianCalendar windowStart, GregorianCalendar windowEnd) {
      Object unused = null;
      int secondCount = DateUtils.getSecondCount(windowStart, windowEnd);
      double[] offsets = new double[secondCount];
      if (unit == 1) {
         double total = secondCount;

         for(int j = 0; j < secondCount; ++j) {
            offsets[j] = 1.0D / total;
         }
      } else if (unit == 2) {
         throw new IllegalArgumentException("\n\nSecond offsets do not make sense when the base unit is minutes.\n");
      } else if (unit == 3) {
         throw new IllegalArgumentException("\n\nSecond offsets do not make sense when the base unit is hours.\n");
      } else if (unit == 4) {
         throw new IllegalArgumentException("\n\nSecond offsets do not make sense when the base unit is days.\n");
      } else if (unit == 5) {
         throw new IllegalArgumentException("\n\nSecond offsets do not make sense when the base unit is weeks.\n");
      } else if (unit == 6) {
         throw new IllegalArgumentException("\n\nSecond offsets do not make sense when the base unit is months.\n");
      } else if (unit == 8) {
         throw new IllegalArgumentException("\n\nSecond offsets do not make sense when the base unit is years.\n");
      }

      // Both messages walk the whole array through arrayToString and arrayTotal, so the level
      // check avoids that work when debug is off.
      if (_logger.isDebugEnabled()) {
         _logger.debug("Second array total = " + arrayToString(offsets));
         _logger.debug("Second array total = " + arrayTotal(offsets));
      }

      return offsets;
   }

   /**
    * With base unit 1, each minute is weighted by the seconds it holds inside the window; with
    * base unit 2, every minute gets an equal share. For example, if the window runs from second 45
    * of one minute to second 15 two minutes later, and DateUtils reports 3 minutes and 90 seconds,
    * the shares are 15/90, 60/90 and 15/90, summing to 1.
    */
   public static final double[] getMinuteOffsetArray(int unit, GregorianCalendar windowStart, GregorianCalendar windowEnd) {
      Object unused = null;
      int minuteCount = DateUtils.getMinuteCount(windowStart, windowEnd);
      double[] offsets = new double[minuteCount];
      double total;
      int k;
      // This is a standalone if, not part of the chain below, which has no case for 1, so the
      // array filled here passes through that chain unchanged.
      if (unit == 1) {
         total = DateUtils.getSecondCount(windowStart, windowEnd);

         double seconds;
         // A window inside one minute takes the whole share; the minuteCount > 1 test below then
         // skips the last-minute step so index 0 is not overwritten.
         if (minuteCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Field 13 is SECOND (0 to 59), so the first minute keeps between 1 and 60 seconds; a
            // start at second 45 leaves 15.
            seconds = windowStart.get(13);
            double part = 60.0D - seconds;
            if (_logger.isDebugEnabled()) {
               if (part == 0.0D) {
                  _logger.debug("!secondsInFirstMinute shouldn't equal zero!");
               } else {
                  _logger.debug("secondsInFirstMinute=" + part);
               }
            }

            offsets[0] = part / total;
         }

         // Inner minutes always hold a full 60 seconds; with two or fewer minutes this loop does
         // nothing.
         for(k = 1; k < minuteCount - 1; ++k) {
            offsets[k] = 60.0D / total;
         }

         if (minuteCount > 1) {
            // The last minute keeps the seconds up to the end second, so an end exactly on second
            // 0 gives that minute a share of 0.
            seconds = windowEnd.get(13);
            _logger.debug("secondsInLastMinute=" + seconds);
            offsets[minuteCount - 1] = seconds / total;
         }
      }

      // Base unit equal to the bucket size: every minute gets 1/minuteCount.
      if (unit == 2) {
         total = minuteCount;

         for(k = 0; k < minuteCount; ++k) {
            offsets[k] = 1.0D / total;
         }
      } else if (unit == 3) {
         throw new IllegalArgumentException("\n\nMinute offsets do not make sense when the base unit is hours.\n");
      } else if (unit == 4) {
         throw new IllegalArgumentException("\n\nMinute offsets do not make sense when the base unit is days.\n");
      } else if (unit == 5) {
         throw new IllegalArgumentException("\n\nMinute offsets do not make sense when the base unit is weeks.\n");
      } else if (unit == 6) {
         throw new IllegalArgumentException("\n\nMinute offsets do not make sense when the base unit is months.\n");
      } else if (unit == 8) {
         throw new IllegalArgumentException("\n\nMinute offsets do not make sense when the base unit is years.\n");
      }

      // These two lines are not behind a level check, so the array string and sum are built on
      // every call.
      _logger.debug("Minute array total = " + arrayToString(offsets));
      _logger.debug("Minute array total = " + arrayTotal(offsets));
      return offsets;
   }

   /**
    * Base units 1, 2 and 3 are supported; units 1 and 2 weigh each hour by the seconds or minutes
    * it holds inside the window, and unit 3 gives equal shares.
    */
   public static final double[] getHourOffsetArray(int unit, GregorianCalendar windowStart, GregorianCalendar windowEnd) {
      Object unused = null;
      int hourCount = DateUtils.getHourCount(windowStart, windowEnd);
      double[] offsets = new double[hourCount];
      int j;
      double total;
      if (unit == 1) {
         total = DateUtils.getSecondCount(windowStart, windowEnd);

         double part;
         if (hourCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Fields 12 and 13 are MINUTE and SECOND. This gives the seconds left in the start hour,
            // so a start on minute 0 and second 0 yields 3600.
            part = (double)(60 - windowStart.get(12) - 1) * 60.0D + (double)(60 - windowStart.get(13));
            if (_logger.isDebugEnabled()) {
               if (part == 0.0D) {
                  _logger.debug("!secondsInFirstMinute shouldn't equal zero!");
               } else {
                  _logger.debug("secondsInFirstMinute=" + part);
               }
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < hourCount - 1; ++j) {
            offsets[j] = 3600.0D / total;
         }

         if (hourCount > 1) {
            // Seconds already elapsed in the end hour, from MINUTE and SECOND; an end at minute
            // 20, second 30 gives 20*60+30 = 1230.
            part = windowEnd.get(12) * 60 + windowEnd.get(13);
            _logger.debug("secondsInLastMinute=" + part);
            offsets[hourCount - 1] = part / total;
         }
      }

      if (unit == 2) {
         // The divisor switches to the window length in minutes, so partial hours here are weighed
         // in whole minutes only and start or end seconds are ignored.
         total = DateUtils.getMinuteCount(windowStart, windowEnd);

         double part;
         if (hourCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Minutes left in the start hour including the start minute; a start at minute 20
            // leaves 40, and a start at minute 0 leaves 60.
            part = 60.0D - windowStart.get(12);
            if (part == 0.0D) {
               _logger.debug("!minutesInFirstHour shouldn't equal zero!");
            } else {
               _logger.debug("minutesInFirstHour=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < hourCount - 1; ++j) {
            offsets[j] = 60.0D / total;
         }

         if (hourCount > 1) {
            // The end minute number is the count of whole minutes in the last hour, so minute 0
            // gives a share of 0.
            part = windowEnd.get(12);
            _logger.debug("minutesInLastHour=" + part);
            offsets[hourCount - 1] = part / total;
         }
      } else if (unit == 3) {
         // Every hour gets 1/hourCount regardless of where in the hour the window starts or ends.
         total = hourCount;

         for(j = 0; j < hourCount; ++j) {
            offsets[j] = 1.0D / total;
         }
      } else if (unit == 4) {
         throw new IllegalArgumentException("\n\nHour offsets do not make sense when the base unit is days.\n");
      } else if (unit == 5) {
         throw new IllegalArgumentException("\n\nHour offsets do not make sense when the base unit is weeks.\n");
      } else if (unit == 6) {
         throw new IllegalArgumentException("\n\nHour offsets do not make sense when the base unit is months.\n");
      } else if (unit == 8) {
         throw new IllegalArgumentException("\n\nHour offsets do not make sense when the base unit is years.\n");
      }

      _logger.debug("Hour array total = " + arrayToString(offsets));
      _logger.debug("Hour array total = " + arrayTotal(offsets));
      return offsets;
   }

   /**
    * Days are weighed in seconds, minutes or hours depending on the base unit; field 11 is
    * HOUR_OF_DAY (0 to 23). A base unit of 4 gives equal shares.
    */
   public static final double[] getDayOffsetArray(int unit, GregorianCalendar windowStart, GregorianCalendar windowEnd) {
      Object unused = null;
      int dayCount = DateUtils.getDayCount(windowStart, windowEnd);
      double[] offsets = new double[dayCount];
      int j;
      double total;
      if (unit == 1) {
         total = DateUtils.getSecondCount(windowStart, windowEnd);

         double part;
         if (dayCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Seconds from the start instant to midnight: a start at 22:30:00 gives 1*3600 + 29*60
            // + 60 = 5400, which is 1.5 hours.
            part = (double)(24 - windowStart.get(11) - 1) * 3600.0D + (double)(60 - windowStart.get(12) - 1) * 60.0D + (double)(60 - windowStart.get(13));
            if (_logger.isDebugEnabled()) {
               if (part == 0.0D) {
                  _logger.debug("!secondsInFirstDay shouldn't equal zero!");
               } else {
                  _logger.debug("secondsInFirstDay=" + part);
               }
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < dayCount - 1; ++j) {
            offsets[j] = 86400.0D / total;
         }

         if (dayCount > 1) {
            // Seconds since midnight on the end day; an end at 01:15:00 gives 3600 + 900 = 4500.
            part = windowEnd.get(11) * 3600 + windowEnd.get(12) * 60 + windowEnd.get(13);
            _logger.debug("secondsInLastDay=" + part);
            offsets[dayCount - 1] = part / total;
         }
      } else if (unit == 2) {
         total = DateUtils.getMinuteCount(windowStart, windowEnd);

         double part;
         if (dayCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Minutes to midnight counting the start minute: 22:30 gives 1*60 + 30 = 90.
            part = (double)((24 - windowStart.get(11) - 1) * 60) + (double)(60 - windowStart.get(12));
            if (part == 0.0D) {
               _logger.debug("!minutesInFirstDay shouldn't equal zero!");
            } else {
               _logger.debug("minutesInFirstDay=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < dayCount - 1; ++j) {
            offsets[j] = 1440.0D / total;
         }

         if (dayCount > 1) {
            part = windowEnd.get(11) * 60 + windowEnd.get(12);
            _logger.debug("minutesInLastDay=" + part);
            offsets[dayCount - 1] = part / total;
         }
      } else if (unit == 3) {
         total = DateUtils.getHourCount(windowStart, windowEnd);

         double part;
         if (dayCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Hours to midnight counting the start hour: a start at hour 22 gives 2, a start at
            // hour 0 gives 24.
            part = 24 - windowStart.get(11);
            if (part == 0.0D) {
               _logger.debug("!hoursInFirstDay shouldn't equal zero!");
            } else {
               _logger.debug("hoursInFirstDay=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < dayCount - 1; ++j) {
            offsets[j] = 24.0D / total;
         }

         if (dayCount > 1) {
            // The end hour number counts the whole hours on the last day, so an end at hour 0
            // gives that day a share of 0.
            part = windowEnd.get(11);
            _logger.debug("hoursInLastDay=" + part);
            offsets[dayCount - 1] = part / total;
         }
      } else if (unit == 4) {
         // With base unit 4, every day gets 1/dayCount.
         total = dayCount;

         for(j = 0; j < dayCount; ++j) {
            offsets[j] = 1.0D / total;
         }
      } else if (unit == 5) {
         throw new IllegalArgumentException("\n\nDay offsets do not make sense when the base unit is weeks.\n");
      } else if (unit == 6) {
         throw new IllegalArgumentException("\n\nDay offsets do not make sense when the base unit is months.\n");
      } else if (unit == 8) {
         throw new IllegalArgumentException("\n\nDay offsets do not make sense when the base unit is years.\n");
      }

      _logger.debug("Day array total = " + arrayToString(offsets));
      _logger.debug("Day array total = " + arrayTotal(offsets));
      return offsets;
   }

   /**
    * Field 7 is DAY_OF_WEEK, running from 1 for Sunday to 7 for Saturday, so the arithmetic treats
    * each week bucket as Sunday through Saturday.
    */
   public static final double[] getWeekOffsetArray(int unit, GregorianCalendar windowStart, GregorianCalendar windowEnd) {
      Object unused = null;
      int weekCount = DateUtils.getWeekCount(windowStart, windowEnd);
      double[] offsets = new double[weekCount];
      int j;
      double total;
      if (unit == 1) {
         total = DateUtils.getSecondCount(windowStart, windowEnd);

         double part;
         if (weekCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Days after the start day up to Saturday, plus the seconds left in the start day: a
            // Thursday (5) at 00:00:00 gives 2*86400 + 86400 = 259200, i.e. Thursday through
            // Saturday.
            part = (double)(7 - windowStart.get(7)) * 86400.0D + (double)(24 - windowStart.get(11) - 1) * 3600.0D + (double)(60 - windowStart.get(12) - 1) * 60.0D + (double)(60 - windowStart.get(13));
            if (_logger.isDebugEnabled()) {
               if (part == 0.0D) {
                  _logger.debug("!secondsInFirstDay shouldn't equal zero!");
               } else {
                  _logger.debug("secondsInFirstDay=" + part);
               }
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < weekCount - 1; ++j) {
            offsets[j] = 604800.0D / total;
         }

         if (weekCount > 1) {
            // Whole days since Sunday plus seconds into the end day: a Tuesday (3) at 06:00:00
            // gives 2*86400 + 21600 = 194400.
            part = (windowEnd.get(7) - 1) * 86400 + windowEnd.get(11) * 3600 + windowEnd.get(12) * 60 + windowEnd.get(13);
            _logger.debug("secondsInLastDay=" + part);
            offsets[weekCount - 1] = part / total;
         }
      } else if (unit == 2) {
         total = DateUtils.getMinuteCount(windowStart, windowEnd);

         double part;
         if (weekCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Same count as the seconds case but in minutes: whole days after the start day times
            // 1440, plus the minutes left in the start day.
            part = (double)((7 - windowStart.get(7)) * 1440) + (double)((24 - windowStart.get(11) - 1) * 60) + (double)(60 - windowStart.get(12));
            if (part == 0.0D) {
               _logger.debug("!minutesInFirstDay shouldn't equal zero!");
            } else {
               _logger.debug("minutesInFirstDay=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < weekCount - 1; ++j) {
            offsets[j] = 10080.0D / total;
         }

         if (weekCount > 1) {
            part = (windowEnd.get(7) - 1) * 1440 + windowEnd.get(11) * 60 + windowEnd.get(12);
            _logger.debug("minutesInLastDay=" + part);
            offsets[weekCount - 1] = part / total;
         }
      } else if (unit == 3) {
         total = DateUtils.getHourCount(windowStart, windowEnd);

         double part;
         if (weekCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Hours to the end of Saturday: a Thursday (5) at hour 22 gives 2*24 + 2 = 50.
            part = (7 - windowStart.get(7)) * 24 + 24 - windowStart.get(11);
            if (part == 0.0D) {
               _logger.debug("!hoursInFirstDay shouldn't equal zero!");
            } else {
               _logger.debug("hoursInFirstDay=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < weekCount - 1; ++j) {
            offsets[j] = 168.0D / total;
         }

         if (weekCount > 1) {
            part = (windowEnd.get(7) - 1) * 24 + windowEnd.get(11);
            _logger.debug("hoursInLastDay=" + part);
            offsets[weekCount - 1] = part / total;
         }
      } else if (unit == 4) {
         total = DateUtils.getDayCount(windowStart, windowEnd);

         double part;
         if (weekCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Days from the start day through Saturday, both included: Thursday (5) gives 3.
            part = 7.0D - (double)windowStart.get(7) + 1.0D;
            if (part == 0.0D) {
               _logger.debug("!daysInFirstWeek shouldn't equal zero!");
            } else {
               _logger.debug("daysInFirstWeek=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < weekCount - 1; ++j) {
            offsets[j] = 7.0D / total;
         }

         if (weekCount > 1) {
            // The day-of-week number equals the days from Sunday through the end day, so Tuesday
            // (3) counts 3 days.
            part = windowEnd.get(7);
            _logger.debug("daysInLastWeek=" + part);
            offsets[weekCount - 1] = part / total;
         }
      } else if (unit == 5) {
         // With base unit 5, every week gets 1/weekCount.
         for(j = 0; j < weekCount; ++j) {
            offsets[j] = 1.0D / (1.0D * (double)weekCount);
         }
      } else if (unit == 6) {
         throw new IllegalArgumentException("\n\nWeek offsets do not make sense when the base unit is months.\n");
      } else if (unit == 8) {
         throw new IllegalArgumentException("\n\nWeek offsets do not make sense when the base unit is years.\n");
      }

      _logger.debug("Week array total = " + arrayToString(offsets));
      _logger.debug("Week array total = " + arrayTotal(offsets));
      return offsets;
   }

   /**
    * Months are weighed in seconds, minutes, hours or days, with each inner month's real day
    * count. Base unit 6 measures milliseconds between month boundaries.
    */
   public static final double[] getMonthOffsetArray(int unit, GregorianCalendar windowStart, GregorianCalendar windowEnd) {
      Object unused = null;
      int monthCount = DateUtils.getMonthCount(windowStart, windowEnd);
      double[] offsets = new double[monthCount];
      int j;
      double total;
      if (unit == 1) {
         total = DateUtils.getSecondCount(windowStart, windowEnd);

         double part;
         if (monthCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Field 5 is DAY_OF_MONTH, and getActualMaximum(5) is the length of the start month. A
            // start on the 30th of a 30-day month at 12:00:00 gives 0 whole days plus 11*3600 +
            // 59*60 + 60 = 43200 seconds.
            part = (double)(windowStart.getActualMaximum(5) - windowStart.get(5)) * 86400.0D + (double)(24 - windowStart.get(11) - 1) * 3600.0D + (double)(60 - windowStart.get(12) - 1) * 60.0D + (double)(60 - windowStart.get(13));
            if (_logger.isDebugEnabled()) {
               if (part == 0.0D) {
                  _logger.debug("!secondsInFirstDay shouldn't equal zero!");
               } else {
                  _logger.debug("secondsInFirstDay=" + part);
               }
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < monthCount - 1; ++j) {
            // daysInUnit returns the true length of the j-th month after the start month, so a
            // February counts 28 or 29 days.
            offsets[j] = (double)daysInUnit(windowStart, 2, j) * 86400.0D / total;
         }

         if (monthCount > 1) {
            // Whole days before the end day plus the time into it; an end on the 3rd at 00:00:00
            // gives 2*86400.
            part = (windowEnd.get(5) - 1) * 86400 + windowEnd.get(11) * 3600 + windowEnd.get(12) * 60 + windowEnd.get(13);
            _logger.debug("secondsInLastDay=" + part);
            offsets[monthCount - 1] = part / total;
         }
      } else if (unit == 2) {
         total = DateUtils.getMinuteCount(windowStart, windowEnd);

         double part;
         if (monthCount == 1) {
            offsets[0] = 1.0D;
         } else {
            part = (double)((windowStart.getActualMaximum(5) - windowStart.get(5)) * 1440) + (double)((24 - windowStart.get(11) - 1) * 60) + (double)(60 - windowStart.get(12));
            if (part == 0.0D) {
               _logger.debug("!minutesInFirstDay shouldn't equal zero!");
            } else {
               _logger.debug("minutesInFirstDay=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < monthCount - 1; ++j) {
            offsets[j] = (double)daysInUnit(windowStart, 2, j) * 1440.0D / total;
         }

         if (monthCount > 1) {
            part = (windowEnd.get(5) - 1) * 1440 + windowEnd.get(11) * 60 + windowEnd.get(12);
            _logger.debug("minutesInLastDay=" + part);
            offsets[monthCount - 1] = part / total;
         }
      } else if (unit == 3) {
         total = DateUtils.getHourCount(windowStart, windowEnd);

         double part;
         if (monthCount == 1) {
            offsets[0] = 1.0D;
         } else {
            part = (windowStart.getActualMaximum(5) - windowStart.get(5)) * 24 + 24 - windowStart.get(11);
            if (part == 0.0D) {
               _logger.debug("!hoursInFirstDay shouldn't equal zero!");
            } else {
               _logger.debug("hoursInFirstDay=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < monthCount - 1; ++j) {
            offsets[j] = (double)daysInUnit(windowStart, 2, j) * 24.0D / total;
         }

         if (monthCount > 1) {
            part = (windowEnd.get(5) - 1) * 24 + windowEnd.get(11);
            _logger.debug("hoursInLastDay=" + part);
            offsets[monthCount - 1] = part / total;
         }
      } else if (unit == 4) {
         total = DateUtils.getDayCount(windowStart, windowEnd);

         double part;
         if (monthCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Days from the start day to month end, both included: the 29th of a 30-day month
            // gives 2.
            part = (double)(windowStart.getActualMaximum(5) - windowStart.get(5) + 1);
            if (part == 0.0D) {
               _logger.debug("!daysInFirstMonth shouldn't equal zero!");
            } else {
               _logger.debug("daysInFirstMonth=" + part);
            }

            offsets[0] = part / total;
         }

         for(j = 1; j < monthCount - 1; ++j) {
            offsets[j] = (double)daysInUnit(windowStart, 2, j) / total;
         }

         if (monthCount > 1) {
            // The end day of month is the count of days from the 1st through the end day.
            part = windowEnd.get(5);
            _logger.debug("daysInLastMonth=" + part);
            offsets[monthCount - 1] = part / total;
         }
      } else if (unit <= 5) {
         total = DateUtils.getDayCount(windowStart, windowEnd);
         if (monthCount == 1) {
            offsets[0] = 1.0D;
         } else {
            offsets[0] = (double)(windowStart.getActualMaximum(5) - windowStart.get(5) + 1) / total;
         }

         // A separate calendar is stepped one month per inner bucket, so windowStart itself is
         // never moved.
         GregorianCalendar month = new GregorianCalendar();
         month.setTime(windowStart.getTime());

         for(j = 1; j < monthCount - 1; ++j) {
            month.add(2, 1);
            offsets[j] = (double)month.getActualMaximum(5) / total;
         }

         if (monthCount > 1) {
            offsets[monthCount - 1] = (double)windowEnd.get(5) / total;
         }
      } else if (unit == 6) {
         // The month end is the last day of the start month, with millisecond 999, second 59 and
         // minute 59, and field 11 set to 23. The first share covers the time from the exact
         // window start to that point.
         GregorianCalendar monthEnd = new GregorianCalendar();
         monthEnd.setTime(windowStart.getTime());
         monthEnd.set(14, 999);
         monthEnd.set(13, 59);
         monthEnd.set(12, 59);
         monthEnd.set(11, 23);
         monthEnd.set(5, windowStart.getActualMaximum(5));
         GregorianCalendar monthStart = new GregorianCalendar();
         monthStart.setTime(windowStart.getTime());
         // For base unit 6, shares are in milliseconds, so a window of zero length gives a zero
         // divisor.
         total = (double)(windowEnd.getTimeInMillis() - windowStart.getTimeInMillis());

         for(j = 0; j < monthCount; ++j) {
            // Taking the minimum with the window end cuts the last month at the window end; the
            // first month is measured from the exact window start because monthStart begins as a
            // copy of it.
            offsets[j] = (double)(Math.min(monthEnd.getTimeInMillis(), windowEnd.getTimeInMillis()) - monthStart.getTimeInMillis()) / total;
            // monthEnd goes to the 1st, then forward one month, then to that month's last day; its
            // time stays at 23:59:59.999 from the setup above.
            monthEnd.set(5, 1);
            monthEnd.add(2, 1);
            monthEnd.set(5, monthEnd.getActualMaximum(5));
            // monthStart moves to the first of the next month with millisecond, second, minute and
            // field 11 (HOUR_OF_DAY) cleared. The next share is then measured from the
            // start of that month.
            monthStart.add(2, 1);
            monthStart.set(14, 0);
            monthStart.set(13, 0);
            monthStart.set(12, 0);
            monthStart.set(11, 0);
            monthStart.set(5, 1);
         }
      } else if (unit == 8) {
         throw new IllegalArgumentException("\n\nMonth offsets do not make sense when the base unit is years.\n");
      }

      return offsets;
   }

   /**
    * The unit argument is not read here; every share is a length in milliseconds divided by the
    * window length in milliseconds.
    */
   public static final double[] getQuarterOffsetArray(int unit, GregorianCalendar windowStart, GregorianCalendar windowEnd, int firstQuarterStartMonth) {
      Object unused = null;
      int quarterCount = DateUtils.getQuarterCount(windowStart, windowEnd, firstQuarterStartMonth);
      double[] offsets = new double[quarterCount];
      double total;
      // A single quarter takes the whole share without touching the millisecond arithmetic.
      if (quarterCount == 1) {
         offsets[0] = 1.0D;
      } else {
         total = (double)(windowEnd.getTimeInMillis() - windowStart.getTimeInMillis());
         // The next quarter boundary after the window start, which is compared and subtracted as a
         // millisecond instant.
         double nextQuarterStart = (double)DateUtils.getNextQuarterStart(windowStart, firstQuarterStartMonth);
         // The first share runs from the window start up to that boundary.
         offsets[0] = (nextQuarterStart - 1.0D * (double)windowStart.getTimeInMillis()) / total;
         long quarterStart = (long)nextQuarterStart;
         GregorianCalendar quarterEnd = new GregorianCalendar();
         quarterEnd.setTimeInMillis((long)nextQuarterStart);
         // MONTH is field 2, so this sets quarterEnd three months after the first boundary, the
         // end of the first full quarter.
         quarterEnd.add(2, 3);

         // The loop writes only quarters that end before the window end, one index per quarter,
         // starting at 1.
         for(int j = 1; quarterEnd.getTimeInMillis() < windowEnd.getTimeInMillis(); ++j) {
            double quarterLength = (double)quarterEnd.getTimeInMillis() - (double)quarterStart;
            offsets[j] = quarterLength / total;
            // The next quarter is measured from this quarter's end, so consecutive lengths follow
            // each other with no gap.
            quarterStart = (long)((double)quarterStart + quarterLength);
            quarterEnd.add(2, 3);
         }

         // Only the first quarterCount - 1 shares are summed; the final quarter's length is never
         // measured, so the array totals 1 apart from rounding in that subtraction.
         double sum = 0.0D;

         for(int k = 0; k < quarterCount - 1; ++k) {
            sum += offsets[k];
         }

         // the last quarter takes whatever remains
         offsets[quarterCount - 1] = 1.0D - sum;
      }

      return offsets;
   }

   /**
    * The base unit decides how years are weighed: units 1 to 3 use seconds, minutes or hours with
    * each year's real day count, unit 6 counts months, and unit 7 sums quarter shares. Unit 8
    * gives equal shares, and units 4 and 5 use milliseconds between year ends.
    */
   public static final double[] getYearOffsetArray(int unit, GregorianCalendar windowStart, GregorianCalendar windowEnd, int firstQuarterStartMonth) {
      Object unused = null;
      int yearCount = DateUtils.getYearCount(windowStart, windowEnd);
      double[] offsets = new double[yearCount];
      int i;
      double total;
      if (unit == 1) {
         total = DateUtils.getSecondCount(windowStart, windowEnd);

         double part;
         if (yearCount == 1) {
            offsets[0] = 1.0D;
         } else {
            // Field 6 is DAY_OF_YEAR, and getActualMaximum(6) is 365 or 366. A start on the last
            // day of the year at 00:00:00 gives 0 whole days plus 86400 seconds.
            part = (double)(windowStart.getActualMaximum(6) - windowStart.get(6)) * 86400.0D + (double)(24 - windowStart.get(11) - 1) * 3600.0D + (double)(60 - windowStart.get(12) - 1) * 60.0D + (double)(60 - windowStart.get(13));
            if (_logger.isDebugEnabled()) {
               if (part == 0.0D) {
                  _logger.debug("!secondsInFirstDay shouldn't equal zero!");
               } else {
                  _logger.debug("secondsInFirstDay=" + part);
               }
            }

            offsets[0] = part / total;
         }

         for(i = 1; i < yearCount - 1; ++i) {
            // Each inner year uses its own length from daysInUnit, so leap years weigh 366 days.
            offsets[i] = (double)daysInUnit(windowStart, 1, i) * 86400.0D / total;
         }

         if (yearCount > 1) {
            // Whole days before the end day of year plus seconds into it; an end on the 2nd of
            // January at 00:00:00 gives 86400.
            part = (windowEnd.get(6) - 1) * 86400 + windowEnd.get(11) * 3600 + windowEnd.get(12) * 60 + windowEnd.get(13);
            _logger.debug("secondsInLastDay=" + part);
            offsets[yearCount - 1] = part / total;
         }
      } else if (unit == 2) {
         total = DateUtils.getMinuteCount(windowStart, windowEnd);

         double part;
         if (yearCount == 1) {
            offsets[0] = 1.0D;
         } else {
            part = (double)((windowStart.getActualMaximum(6) - windowStart.get(6)) * 1440) + (double)((24 - windowStart.get(11) - 1) * 60) + (double)(60 - windowStart.get(12));
            if (part == 0.0D) {
               _logger.debug("!minutesInFirstDay shouldn't equal zero!");
            } else {
               _logger.debug("minutesInFirstDay=" + part);
            }

            offsets[0] = part / total;
         }

         for(i = 1; i < yearCount - 1; ++i) {
            offsets[i] = (double)daysInUnit(windowStart, 1, i) * 1440.0D / total;
         }

         if (yearCount > 1) {
            part = (windowEnd.get(6) - 1) * 1440 + windowEnd.get(11) * 60 + windowEnd.get(12);
            _logger.debug("minutesInLastDay=" + part);
            offsets[yearCount - 1] = part / total;
         }
      } else if (unit == 3) {
         total = DateUtils.getHourCount(windowStart, windowEnd);

         double part;
         if (yearCount == 1) {
            offsets[0] = 1.0D;
         } else {
            part = (windowStart.getActualMaximum(6) - windowStart.get(6)) * 24 + 24 - windowStart.get(11);
            if (part == 0.0D) {
               _logger.debug("!hoursInFirstDay shouldn't equal zero!");
            } else {
               _logger.debug("hoursInFirstDay=" + part);
            }

            offsets[0] = part / total;
         }

         for(i = 1; i < yearCount - 1; ++i) {
            offsets[i] = (double)daysInUnit(windowStart, 1, i) * 24.0D / total;
         }

         if (yearCount > 1) {
            part = (windowEnd.get(6) - 1) * 24 + windowEnd.get(11);
            _logger.debug("hoursInLastDay=" + part);
            offsets[yearCount - 1] = part / total;
         }
      } else if (unit != 4 && unit != 5) {
         if (unit == 6) {
            // MONTH is zero-based, so adding 1 gives a month number from 1 to 12.
            int startMonth = windowStart.get(2) + 1;
            int endMonth = windowEnd.get(2) + 1;
            int monthCount = DateUtils.getMonthCount(windowStart, windowEnd);
            if (yearCount == 1) {
               offsets[0] = 1.0D;
            } else {
               // The first year holds its months from the start month through December: a start in
               // October (10) gives 3 months out of monthCount.
               offsets[0] = 1.0D * (double)(12 - startMonth + 1) / (1.0D * (double)monthCount);
            }

            for(i = 1; i < yearCount - 1; ++i) {
               offsets[i] = 12.0D / (1.0D * (double)monthCount);
            }

            if (yearCount > 1) {
               // The end month number is the count of months from January through the end month,
               // so an end in March gives 3.
               offsets[yearCount - 1] = (double)endMonth / (1.0D * (double)monthCount);
            }
         } else if (unit == 7) {
            int quarter = 0;
            int[] quarters = DateUtils.getQuarterArray(windowStart, windowEnd, firstQuarterStartMonth);
            // The 1 passed as unit is not read by getQuarterOffsetArray, so these quarter shares
            // are millisecond based and already sum to 1.
            double[] quarterOffsets = getQuarterOffsetArray(1, windowStart, windowEnd, firstQuarterStartMonth);
            i = 0;
            double yearTotal = 0.0D;

            // sum the quarter shares and close a year after each fourth quarter
            for(int j = 0; j < quarters.length; ++j) {
               quarter = quarters[j];
               yearTotal += quarterOffsets[j];
               // A year's share is emitted only when quarter number 4 is reached. Quarter shares
               // after the last fourth quarter are summed and written after the loop, and i counts
               // the emitted years.
               if (quarter == 4) {
                  offsets[i++] = yearTotal;
                  yearTotal = 0.0D;
               }
            }

            // Quarter shares after the last quarter numbered 4 form a partial final year. This
            // test keeps that write inside the array when every year has already been written.
            if (i < yearCount) {
               offsets[i] = yearTotal;
            }
         } else if (unit == 8) {
            for(i = 0; i < yearCount; ++i) {
               offsets[i] = 1.0D / (1.0D * (double)yearCount);
            }
         }
      } else {
         // Millisecond weighting for units 4 and 5. The first year runs from the window start to
         // the instant DateUtils.getDateTime returns for the start year with 12, 31, 23, 59, 59.
         int year = windowStart.get(1);
         GregorianCalendar yearEnd = DateUtils.getDateTime(year, 12, 31, 23, 59, 59);
         long span = windowEnd.getTimeInMillis() - windowStart.getTimeInMillis();
         if (yearCount == 1) {
            offsets[0] = 1.0D;
         } else {
            offsets[0] = (double)(yearEnd.getTimeInMillis() - windowStart.getTimeInMillis()) * 1.0D / (double)span;
         }

         // Each inner year is measured between the instants built from its own 1, 1, 0, 0, 0 and
         // 12, 31, 23, 59, 59.
         for(int j = 1; j < yearCount - 1; ++j) {
            ++year;
            GregorianCalendar yearStart = DateUtils.getDateTime(year, 1, 1, 0, 0, 0);
            yearEnd = DateUtils.getDateTime(year, 12, 31, 23, 59, 59);
            offsets[j] = (double)(yearEnd.getTimeInMillis() - yearStart.getTimeInMillis()) * 1.0D / (double)span;
         }

         if (yearCount > 1) {
            // After the loop, yearEnd holds the end of the year before the final one, or the first
            // year's end when there is no inner year, so the last share runs from there to the
            // window end.
            offsets[yearCount - 1] = (double)(windowEnd.getTimeInMillis() - yearEnd.getTimeInMillis()) * 1.0D / (double)span;
         }
      }

      return offsets;
   }

   /**
    * Only the first array's length is walked: a shorter second array raises
    * ArrayIndexOutOfBoundsException, and extra entries in a longer one are ignored. Values are
    * compared with exact !=, so sums that differ only by rounding count as unequal; an empty first
    * array gives true.
    */
   public static final boolean arrayEqual(double[] first, double[] second) {
      for(int i = 0; i < first.length; ++i) {
         if (second[i] != first[i]) {
            return false;
         }
      }

      return true;
   }

   /**
    * Plain sum used by the debug lines to check that shares add up to about 1; an empty array
    * gives 0.0.
    */
   public static final double arrayTotal(double[] values) {
      double total = 0.0D;

      for(int i = 0; i < values.length; ++i) {
         total += values[i];
      }

      return total;
   }

   /**
    * Writes each value followed by a space, then the running sum: {0.25, 0.75} becomes "0.25 0.75
    * total = 1.0".
    */
   public static final String arrayToString(double[] values) {
      StringBuffer buffer = new StringBuffer();
      double total = 0.0D;

      for(int i = 0; i < values.length; ++i) {
         total += values[i];
         buffer.append("" + values[i] + " ");
      }

      buffer.append("total = " + total);
      return buffer.toString();
   }

   /**
    * Days in the month (field 2) or year (field 1) that lies count units after the start's one.
    */
   private static int daysInUnit(GregorianCalendar start, int field, int count) {
      // Works on a clone so the caller's calendar is not moved.
      GregorianCalendar unitStart = (GregorianCalendar)start.clone();
      // The day is set to the 1st before adding, so the add starts from day 1 rather than the
      // start's own day of month.
      unitStart.set(5, 1);
      unitStart.add(field, count);
      // For field 1 this returns DAY_OF_YEAR's maximum (365 or 366), otherwise DAY_OF_MONTH's;
      // with field 2 and count 1 from any January day in a leap year it gives 29.
      return unitStart.getActualMaximum(field == 1 ? 6 : 5);
   }

   /**
    * Only constructs an instance; it prints nothing and calls none of the static methods.
    */
   public static final void main(String[] args) {
      new DateScaleUtils();
   }
}
