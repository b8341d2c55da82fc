// Stand-in for the outside report library's number helper (com.dranetor.reports.common.NumberUtil): 16.16 fixed point.
package com.dranetor.reports.common;

public final class NumberUtil
{
    public static double fixedPointToDouble(int fixedPoint)
    {
        return fixedPoint / 65536.0;
    }

    public static int doubleToFixedPoint(double value)
    {
        return (int) Math.round(value * 65536.0);
    }
}
