/*
 * Reduces double arrays to a minimum or maximum through interchangeable MinMax strategies, held as
 * shared singletons. init derives a starting value from a strategy, and computeMinMax folds that
 * strategy over every entry that is not the invalid-data marker, NaN or infinite, optionally using
 * absolute values. A comparator orders boxed doubles.
 */
package com.torvevia.visualization.dataexchange.consumer;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

import java.util.Comparator;

/**
 * Helper class to make all your minimum and maximum needs easy
 */
public final class MinMaxHelper 
{
    
    private MinMaxHelper() {}
    
    public static interface MinMax
    {
        public double get (double x, double y);
    }
    
    public static final class GetMin implements MinMax
    {
        private GetMin () {}
        public double get (double x, double y) { return Math.min(x, y);}
    }
    
    public static final class GetMax implements MinMax
    {
        private GetMax () {}
        public double get (double x, double y) { return Math.max(x, y);}
    }
    
    public static final class GetMinNotZero implements MinMax 
    {
        //using MAX_VALUE and not INF gets rid of INFs
        private GetMinNotZero() {}
        public  double get (double x, double y) 
        { 
            // Either argument that is zero or below, or equal to MAX_VALUE, is dropped in favour
            // of the other: get(0, 3) is 3 and get(2, 5) is 2; when both are dropped, y is
            // returned.
            if((x <= 0) || (x == Double.MAX_VALUE)) 
            {
                return y;
            }
            else if ((y <= 0) || (y == Double.MAX_VALUE))
            {
                return x;
            }
            else return Math.min(x, y);
        }
    }
    
    public static final class GetMinExcludeZero implements MinMax 
    {
        private GetMinExcludeZero() {}
        public  double get (double x, double y) 
        { 
            // Only exact zero is dropped, so negatives still compete: get(0, -2) is -2 and get(-1,
            // 4) is -1.
            if(x == 0) return y;
            if(y == 0) return x;
            return Math.min(x, y);
        }
    }    
    
    public final static GetMin GET_MIN = new GetMin();
    public final static GetMax GET_MAX = new GetMax();
    public final static GetMinNotZero GET_MIN_NOT_ZERO = new GetMinNotZero();
    
    public final static GetMinExcludeZero GET_MIN_EXCLUDE_ZERO = new GetMinExcludeZero();
    
    /**
     * Applies f to (-MAX_VALUE, MAX_VALUE) and negates the result: GET_MIN and
     * GET_MIN_EXCLUDE_ZERO give MAX_VALUE, while GET_MAX gives -MAX_VALUE. GET_MIN_NOT_ZERO also
     * gives -MAX_VALUE, because it drops the nonpositive first argument.
     */
    public static double init(MinMax f)
    {
        return  -f.get(-Double.MAX_VALUE, Double.MAX_VALUE); 
    }
    
    /**
     * Applies f over all valid values (skipping the invalid data marker, NaN and infinities), starting from initValue
     * 
     * @param initValue
     * @param values
     * @param f
     * @param abs - whether absolute values are used
     * @return the resulting minimum or maximum
     */
    public static double computeMinMax(double initValue, double[] values, final MinMax f, final boolean abs)
    {
        double res = initValue; 
        for (int j = 0; j < values.length; j++)
        {
            // Example: with values {3, NaN, -7}, GET_MAX and abs true, res goes from -MAX_VALUE to
            // 3, NaN is skipped, then max(3, 7) gives 7.
            if((values[j] != DoubleValueData.NoValue) && !Double.isNaN(values[j]) && !Double.isInfinite(values[j]))
            {
                res = f.get(res, abs? Math.abs(values[j]) : values[j]);
            }            
        }
        return res;
    }
    
    public static double computeMinMax(double [] values, final MinMax f, final boolean abs)
    {
        return computeMinMax(init(f), values, f, abs);
    }
    
    public static double getMin(double [] values, final boolean abs)
    {
        return computeMinMax(values, GET_MIN, abs);
    }

    public static double getMinNotZero(double [] values, final boolean abs)
    {
        return computeMinMax(values, GET_MIN_NOT_ZERO, abs);
    }

    public static double getMax(double [] values, final boolean abs)
    {
        return computeMinMax(values, GET_MAX, abs);
    }

	public static class DoubleValueComparator implements Comparator<Double> {

		@Override
		public int compare(Double v1, Double v2) {
			// The operands are unboxed, so a null argument throws NullPointerException, and NaN
			// compares as 0 against any value.
			if ( v1 < v2 ) 
				return -1;
			else if ( v1 > v2)
				return 1;
			else return 0;
		}

	}
	
}
