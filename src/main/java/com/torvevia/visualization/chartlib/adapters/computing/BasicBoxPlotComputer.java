/*
 * Computes box-plot statistics from an array of doubles. setDistribution sorts the caller's array
 * in place and removes entries equal to NOVALUE_VAL. It then derives the median, the box edges as
 * medians of each half, the whiskers as the furthest values within 1.5 box heights of the box, and
 * the outliers beyond them. The results are kept in fields that the getters read, so
 * setDistribution must run first; until then areValuesAvailable is false and the outlier getters
 * return null.
 */
package com.torvevia.visualization.chartlib.adapters.computing;

import java.util.Arrays;

public class BasicBoxPlotComputer
        implements IBoxPlotComputer
{

    /**
     * Entries exactly equal to this marker are dropped before computing; larger entries are kept.
     */
    private static final double NOVALUE_VAL = 1.700000000000000e308;

    private double boxBottom_;

    private double boxTop_;

    private double highWhisker_;

    private double lowWhisker_;

    private double midLine_;

    private double[] lowOutliers_;

    private double[] highOutliers_;

    private boolean areValuesAvailable_;

    public void setDistribution(double[] distribution)
    {
        // sort the initial data set
        Arrays.sort(distribution);

        // we make a first check to see if the array contains a NoValue
        int idx = distribution.length - 1;
        int nbNoValue = 0;
        // Larger values sort above the marker, so they are stepped over first, and the marker
        // copies just below them are then counted.
        while ((idx >= 0) && (distribution[idx] > NOVALUE_VAL))
        {
            idx--;
        }
        while ((idx >= 0) && (distribution[idx] == NOVALUE_VAL))
        {
            idx--;
            nbNoValue++;
        }
        int firstNoValue = idx + 1;
        // An empty array also lands here, as length and nbNoValue are both 0.
        if (distribution.length == nbNoValue)
        {
            // all data values are No Value.
            setAllSame(NOVALUE_VAL);
            return;
        }
        if (nbNoValue > 0)
        {
            // NoValues detected: shift the greater values down over them
            for (int i = 0; i < (distribution.length - firstNoValue - nbNoValue); i++)
            {
                // Example: sorted [1, 2, M, M, X] with X above marker M gives firstNoValue 2 and
                // nbNoValue 2; X moves to index 2 and only the first n = 3 entries are used
                // afterwards.
                distribution[firstNoValue + i] = distribution[firstNoValue + nbNoValue + i];
            }
        }

        // estimates the box plot values given the sorted distribution as input parameters
        final int n = distribution.length - nbNoValue;
        if (n == 1)
        {
            // all data values are the same
            setAllSame(distribution[0]);
            return;
        }
        midLine_ = medianOfSorted(distribution, 0, n - 1);
        // each half is computed with the midLine value temporarily put in place of the middle element
        // 1rst step: lower half
        double bak = distribution[n / 2];
        // For n = 5, [1,2,3,4,5] gives midline 3 and halves 0..2 and 2..4, so 2 and 4; for n = 4,
        // [1,2,3,4] gives midline 2.5, the lower half [1,2,2.5] gives 2 and the upper half
        // [2.5,3,4] gives 3.
        distribution[n / 2] = midLine_;
        boxBottom_ = medianOfSorted(distribution, 0, n / 2);
        // Restoring keeps the real values in place for the upper half and the whisker scans.
        distribution[n / 2] = bak;
        // 2nd step: upper half
        bak = distribution[(n - 1) / 2];
        distribution[(n - 1) / 2] = midLine_;
        boxTop_ = medianOfSorted(distribution, (n - 1) / 2, n - 1);
        distribution[(n - 1) / 2] = bak;
        double iqr = boxTop_ - boxBottom_;
        double lal = boxBottom_ - (1.5 * iqr); // lowest admissible limit.
        double ual = boxTop_ + (1.5 * iqr); // upper admissible limit.
        // The first value not below lal is the low whisker, and the ascending values before it are
        // the low outliers; for [1,2,3,4,100], iqr 2 gives lal -1 and ual 7, so the low whisker is
        // 1 with no low outliers.
        for (int i = 0; ; i++)
        {
            if (distribution[i] < lal)
            {
                continue;
            }
            else
            {
                lowWhisker_ = distribution[i];
                lowOutliers_ = new double[i];
                for (int k = 0; k < i; k++)
                {
                    lowOutliers_[k] = distribution[k];
                }
                break;
            }
        }
        // Mirror scan from the top: in that example 100 exceeds 7, so the high whisker is 4 and
        // highOutliers_ is [100].
        for (int i = n - 1; ; i--)
        {
            if (distribution[i] > ual)
            {
                continue;
            }
            else
            {
                highWhisker_ = distribution[i];
                highOutliers_ = new double[n - i - 1];
                for (int k = 0; k < (n - i - 1); k++)
                {
                    highOutliers_[k] = distribution[i + 1 + k];
                }
                break;
            }
        }
        areValuesAvailable_ = true;
    }

    /** compute a median given a sorted array */
    private static double medianOfSorted(double[] distribution, int start, int end)
    {
        // For even n the middle pair sits at offsets n/2 - 1 and n/2 from start, e.g. 1 and 2 for
        // n = 4; for odd n = 3 the middle is offset 1.
        final int n = end - start + 1;
        double ret;
        if (n <= 0)
        {
            throw new IllegalArgumentException("Cannot compute median on an empty distribution.");
        }
        if (even(n))
        {
            ret = (distribution[start + ((n + 1) / 2) - 1] + distribution[start + ((n + 1) / 2)]) / 2.0;
        }
        else
        {
            ret = distribution[start + ((n + 1) / 2) - 1];
        }
        return ret;
    }

    private static boolean even(int n)
    {
        return (n & 1) == 0;
    }

    /**
     * Used for the all-marker and single-value cases; the outlier arrays come out empty rather
     * than null.
     */
    private void setAllSame(double d)
    {
        boxBottom_ = d;
        boxTop_ = d;
        highWhisker_ = d;
        lowWhisker_ = d;
        midLine_ = d;
        lowOutliers_ = new double[0];
        highOutliers_ = new double[0];
        areValuesAvailable_ = true;
    }

    public boolean areValuesAvailable()
    {
        return areValuesAvailable_;
    }

    public double getBoxBottom()
    {
        return boxBottom_;
    }

    public double getBoxTop()
    {
        return boxTop_;
    }

    public double getHighWhisker()
    {
        return highWhisker_;
    }

    public double getLowWhisker()
    {
        return lowWhisker_;
    }

    public double getMidLine()
    {
        return midLine_;
    }

    public double[] getLowOutliers()
    {
        return lowOutliers_;
    }

    public double[] getHighOutliers()
    {
        return highOutliers_;
    }

}
