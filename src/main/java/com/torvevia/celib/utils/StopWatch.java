package com.torvevia.celib.utils;

import java.util.concurrent.TimeUnit;

/**
 * Measures time against a deadline set when the watch is made.
 */
public class StopWatch
{
    private final long m_deadlineNanos;

    private StopWatch(long durationNanos)
    {
        m_deadlineNanos = System.nanoTime() + durationNanos;
    }

    /**
     * Starts a watch that runs out after the given time.
     */
    public static StopWatch getTimedInstance(long duration, TimeUnit unit)
    {
        return new StopWatch(unit.toNanos(duration));
    }

    /**
     * Time left until the deadline in the given unit; zero or less once it has passed.
     */
    public long getRemainingTime(TimeUnit unit)
    {
        // The difference stays correct even if the deadline sum overflowed. Convert truncates, so
        // 999,999 ns left reads as 0 ms.
        return unit.convert(m_deadlineNanos - System.nanoTime(), TimeUnit.NANOSECONDS);
    }
}
