/*
 * Computes band boundaries from the data's distribution so each band holds about the same number
 * of values. The instance method joins the unfiltered values of all data sets and hands them to
 * the static method. That method sorts them, trims values outside the range, and walks the sorted
 * values placing a boundary after each share, never splitting runs of equal values. If the values
 * run out before every band has a boundary, the remaining boundaries are spread evenly up to the
 * top. All boundaries are finally rounded with ValueUtilities.getNiceNumber.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

import java.util.Arrays;

public class QuantilesDataDistibutor
implements IDataDistributor
{
    private FeedMeasuresHandler objFeedMeasuresHandler_;

    public QuantilesDataDistibutor(FeedMeasuresHandler objFeedMeasuresHandler)
    {
        objFeedMeasuresHandler_ = objFeedMeasuresHandler;
    }

    public double[] computeTicks(int iRangeCount, double dRangeMinimalBound, double dRangeMaximalBound, boolean bRangeHasBeenDefined)
    {
        int count = objFeedMeasuresHandler_.getDataSetCount();
        // The buffer is sized from the first data set's length times the set count, so every data
        // set is expected to have that same length.
        double[] data = null;
        for (int ds = 0; ds < count; ds++)
        {
            double[] d = objFeedMeasuresHandler_.getUnFilteredData(ds);
            if (ds == 0)
            {
                data = new double[d.length*count];
            }
            System.arraycopy(d, 0, data, ds*d.length, d.length);
        }
        // With no data sets an empty array is passed, which yields boundaries built from 0.
        return computeTicks(iRangeCount, dRangeMinimalBound, dRangeMaximalBound, bRangeHasBeenDefined, data == null ? new double[] {} : data);
    }

    static public double[] computeTicks(int iRangeCount, double dRangeMinimalBound, double dRangeMaximalBound, boolean bRangeHasBeenDefined, double[] data)
    {
        //1. nétoyer / sortir les infinis, nan, en fonction des range user.
        Arrays.sort(data);

        // Values below the minimum bound are skipped from the front; Arrays.sort puts NaN last, so
        // the back trim drops NaNs together with values above the maximum.
        int i = 0;
        if (data.length > 0)
        {
            while (i < data.length && data[i] < dRangeMinimalBound)
            {
                i++;
            }
        }

        int e = data.length;
        while (e > i && (data[e-1] > dRangeMaximalBound || Double.isNaN(data[e-1])))
        {
            e--;
        }

        // n is the target count of values per band, at least 1: 10 kept values over 3 bands give
        // ceil(10/3) = 4.
        int n = Math.max(1, (int)Math.ceil((double)(e-i)/iRangeCount));
        double[] adTicks = new double[iRangeCount+1];
        double[] adLast = new double[iRangeCount+1];
        // The first boundary is the smallest kept value, or 0 when nothing is kept.
        adTicks[0] = i<e?data[i++]:0;
        int j = 0;
        int k = 1;
        while (i < e)
        {
            // The empty loop advances until n values are taken, and keeps going while the value
            // repeats the previous one so equal values stay in one band.
            for (; i < e && (k < n || data[i] == data[i-1]); i++,k++)
            {}
            if (i < e)
            {
                j++;
                adTicks[j] = data[i++];
                // adLast keeps the last value of the band just closed, so a nice number can later
                // be picked between it and the new boundary.
                adLast[j] = data[i-2];
                k = 1;
                // The share is recomputed for the values and bands left, and adopted only if it is
                // at most half the current one: with n = 4 and 3 values left for 2 bands, nn = 2
                // replaces n.
                int nn = Math.max(1, (int)Math.ceil((double)(e-i)/(iRangeCount-j)));
                if (nn <= n/2)
                {
                    n = nn;
                }
            }
        }

        // Fewer boundaries were found than bands, typically because there are too few distinct
        // values; the top becomes the largest kept value, or iRangeCount when none is kept.
        if (j < iRangeCount)
        {
            adTicks[iRangeCount] = e-1>=0?data[e-1]:iRangeCount;
            // If the last found boundary equals the top, the fill restarts one boundary lower, or,
            // with only the first boundary, the top is raised by iRangeCount so the bands get a
            // nonzero width.
            if (adTicks[j] == adTicks[iRangeCount])
            {
                if (j > 0)
                {
                    j--;
                }
                else
                {
                    adTicks[iRangeCount] += iRangeCount;
                }

            }

            // The remaining boundaries are evenly spaced: from 10 at j = 1 to a top of 20 with 3
            // bands, delta = 5 gives a boundary at 15.
            double delta = (adTicks[iRangeCount]-adTicks[j])/(iRangeCount-j);
            for (; j < iRangeCount-1; j++)
            {
                adTicks[j+1] = adTicks[j]+delta;
                int o = ValueUtilities.order(adTicks[j+1]);
                // When ValueUtilities.order reports more than 5, the boundary is rounded up to a
                // multiple of 10 to that power, and delta is shrunk if the next step would pass
                // the top.
                if (o > 5)
                {
                    adTicks[j+1] = (int)Math.ceil((adTicks[j+1])/Math.pow(10, o))*Math.pow(10, o);
                    if (adTicks[j+1] < adTicks[j])
                    {
                        adTicks[j+1] += Math.pow(10, o);
                        if (adTicks[j+1] > adTicks[iRangeCount])
                        {
                            adTicks[j + 1] = (adTicks[iRangeCount] - adTicks[j + 1]) / 2;
                        }
                    }
                    if ((j + 2 < iRangeCount) && (adTicks[j + 1] + delta > adTicks[iRangeCount]))
                    {
                        delta = (adTicks[iRangeCount] - adTicks[j + 1]) / (iRangeCount - (j + 1));
                    }
                }
                // For these spaced boundaries the midpoint with the previous boundary serves as
                // the lower end for nice rounding.
                adLast[j+1] = (adTicks[j+1]+adTicks[j])/2;
            }
        }

        // A fixed range forces the end boundaries exactly onto the user bounds; otherwise the
        // lowest is rounded within its floor and the highest within its ceiling.
        if (bRangeHasBeenDefined)
        {
            adTicks[0] = dRangeMinimalBound;
            adTicks[iRangeCount] = dRangeMaximalBound;
        }
        else
        {
            adTicks[0] = ValueUtilities.getNiceNumber(Math.floor(adTicks[0]), adTicks[0]);
            adTicks[iRangeCount] = ValueUtilities.getNiceNumber(adTicks[iRangeCount], Math.ceil(adTicks[iRangeCount]));
        }
        // Each inner boundary is rounded to a nice number between the end of the previous band and
        // the boundary itself.
        for (k = 1; k < iRangeCount; k++)
        {
            adTicks[k] = ValueUtilities.getNiceNumber(adLast[k], adTicks[k]);
        }
        return adTicks;
    }
}
