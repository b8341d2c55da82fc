package com.torvevia.visualization.dataexchange.consumer;

/**
 * This class offers min, max, etc. handling facilities for the consumer package.
 */
public final class MinMaxHelper {
    /**
     * The get min object.
     */
    public static final GetMin GET_MIN = new GetMin();

    /**
     * The get max object.
     */
    public static final GetMax GET_MAX = new GetMax();

    /**
     * Private constructor for utility class.
     */
    private MinMaxHelper() {
        // empty
    }

    /**
     * MinMax.
     * 
     * @param minMax GET_MIN or GET_MAX.
     * @return  minMax initial value
     */
    public static double init(MinMax minMax) {
        // Gives +MAX_VALUE for min (-min(-MAX, MAX)) and -MAX_VALUE for max, the neutral start for
        // each.
        return -minMax.get(-Double.MAX_VALUE, Double.MAX_VALUE);
    }

     /**
     * computes the min + max (depending on the MinMax) fast algo.
     * Values equal to 1.7E308 are skipped.
     * 
     * @param winit The initial value.
     * @param data The data 
     * @param minMax min or max
     * 
     * @return minMax
     */
    public static double computeMinMax(double winit, double[] data, MinMax minMax) {
        double result = winit;
        for (int i = 0; i < data.length; i++) {
            // 1.7E308 entries are skipped. An empty or all-skipped array returns winit unchanged.
            if (data[i] != 1.7E308) {
                // Math.min and Math.max return NaN if either value is NaN, so one NaN spreads to
                // the result.
                result = minMax.get(result, data[i]);
            }
        }
        return result;
    }

    /**
     * computes the min + max (depending on the MinMax) fast algo.
     * 
     * @param data the array of data.
     * @param minMax the minMax.
     * @return the value.
     */
    public static double computeMinMax(double[] data, MinMax minMax) {
        // With an empty array the result is the initial value: MAX_VALUE for min, -MAX_VALUE for
        // max.
        double winit = init(minMax);
        return computeMinMax(winit, data, minMax);
    }

    /**
     * Get the min in the array.
     * 
     * @param data
     *            the data array to be searched
     * 
     * @return the array minimum
     */
    public static double getMin(double[] data) {
        return computeMinMax(data, GET_MIN);
    }

    /**
     * Get the max in the array.
     * 
     * @param data
     *            the data array to be searched
     * 
     * @return the array maximum
     */
    public static double getMax(double[] data) {
        return computeMinMax(data, GET_MAX);
    }

    /**
     * A min max interface.
     */
    public interface MinMax {
        /**
         * Operator.
         * 
         * @param old the previous minmax
         * @param data the current data
         * @return the operation result.
         */
        double get(double old, double data);
    }
    /**
     * operation.
     */
    public static final class GetMin implements MinMax {
        /**
         * private constructor.
         */
        private GetMin() {
            // nothing to do
        }

        /**
         * Get the min
         * 
         * @param old the previous min
         * @param data the current data
         * @return the min
         */
        public double get(double old, double data) {
            return Math.min(old, data);
        }
    }

    /**
     * operation.
     */
    public static final class GetMax implements MinMax {
        /**
         * private constructor.
         */
        private GetMax() {
            // nothing to do
        }

        /**
         * Get the max
         * 
         * @param old the previous max
         * @param data the current data
         * @return the max
         */
        public double get(double old, double data) {
            return Math.max(old, data);
        }
    }
}
