// Stand-in for the outside SDK's date conversion (com.dranetor.celib.conversion.DateConversion): variant dates
// are days since 1899-12-30 as a double.
package com.dranetor.celib.conversion;

import java.util.Date;
import java.util.TimeZone;

public final class DateConversion
{
    private static final long EPOCH_OFFSET_DAYS = 25569L;
    private static final double MS_PER_DAY = 86400000.0d;

    private DateConversion()
    {
    }

    public static Date convertVariantDate(double days, TimeZone zone)
    {
        long ms = Math.round((days - EPOCH_OFFSET_DAYS) * MS_PER_DAY);
        if (zone != null)
        {
            ms -= zone.getOffset(ms);
        }
        return new Date(ms);
    }

    public static double convertToVariantDate(Date date, TimeZone zone)
    {
        long ms = date.getTime();
        if (zone != null)
        {
            ms += zone.getOffset(ms);
        }
        return ms / MS_PER_DAY + EPOCH_OFFSET_DAYS;
    }
}
