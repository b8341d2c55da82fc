package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.trending.ITrendComputer;

/**
 * This class implements a logarithmic trend computer.
 */

public class LogarithmicTrendComputer implements ITrendComputer {

    // Parameters of the linear regression on log(x)
    private double intercept_;
    private double slope_;
    private double[] x_;

    /**
     * Fits y = slope * ln(x) + intercept by least squares. x and y are read at the same index, so
     * y must be at least as long as x. The x array is kept by reference and reused by
     * computePoints().
     */
    protected LogarithmicTrendComputer(double[] x, double[] y) {
        x_ = x;

        int count = x_.length;
        double[] logX = new double[count];
        double xSum = 0.0, ySum = 0.0, xySum = 0.0, xxSum = 0.0;
        int realN = 0;

        // Get logarithms of x[i]'s
        for (int i = 0; i < count; i++) {
          // An x equal to the 1.7E308 marker, or a non-positive x, which has no logarithm, keeps
          // the marker instead of a logarithm.
          if (x_[i] != 1.7E308 && x_[i] > 0) {
                logX[i] = Math.log(x_[i]);
           } else
                logX[i] = 1.7E308;
        }

        // A pair is used when neither x nor y is the marker, and realN counts the used pairs.
        // Example: x = {1, e}, y = {2, 5} gives logX = {0, 1}, slope = (2*5 - 1*7) / (2*1 - 1) = 3
        // and intercept = (7 - 3*1) / 2 = 2.
        for (int i = 0; i < count; i++) {
            if (y[i] != 1.7E308 && logX[i] != 1.7E308) {
                xSum += logX[i];
                ySum += y[i];
                xySum += (logX[i] * y[i]);
                xxSum += (logX[i] * logX[i]);
                realN++;
            }
        }

        slope_ = computeSlope(realN, xSum, ySum, xySum, xxSum);
        intercept_ = computeIntercept(realN, xSum, ySum, slope_);
    }

    /**
     * With no used pairs, or with all used log values equal, the denominator is zero and the
     * result is NaN or infinite.
     */
    private double computeSlope(double dataCount, double xSum, double ySum, double xySum, double xxSum) {
        return (dataCount*xySum - xSum*ySum) / (dataCount*xxSum - xSum*xSum);        
    }

    private double computeIntercept(double dataCount, double xSum, double ySum, double slope) {
        return (ySum - slope*xSum)/ dataCount;
    }

    /**
     * @return boolean <code>true</code> if the measure does admit a linear regression
     */
    public boolean doesMatchEquation() {
        return true;
    }

    /**
     * @return the equation of the linear regression
     */
    public String computeEquation() {
        return "Y = " + Double.toString(slope_) + " * LOG(X) + " + Double.toString(intercept_);
    }

    /**
     * @return double[] the points of the linear regression equation
     */
    public double[] computePoints() {
        return computePoints(x_);
    }

    /**
     * Returns the marker for the marker itself and for x at or below zero, where the logarithm is
     * undefined.
     */
    private double computeValue(double x) {
        if (x == 1.7E308 || x <= 0)
            return 1.7E308;
        return (slope_ * Math.log(x) + intercept_);
    }

    /**
     * @return double[] the points of the linear regression equation computed on x
     */
    public double[] computePoints(double[] x) {
        // Fall back to the original x values when none are given
        double[] source = (x != null) ? x : x_;
        double[] res = new double[source.length];

        for (int i = 0; i < source.length; i++) {
            res[i] = computeValue(source[i]);
        }
      
        return res;
    }

    /**
     * @return double a single points of the linear regression equation
     */
    public double computePoint(double x) {
        return computeValue(x);
    }

    /**
     * Inverts the fit as x = exp((y - intercept) / slope). A zero slope has no inverse, so the
     * marker is returned.
     */
    private double computeXValue(double y) {
        if (y == 1.7E308)
            return 1.7E308;
        if (slope_ == 0)
            return 1.7E308;

       return Math.exp((y - intercept_) / slope_);
    }

    /**
     * @return double the x value of the linear regression equation for the given y
     */
    public double computeXPoint(double y) {
        return computeXValue(y);
    }

    /**
     * @return Correlation coefficient of the linear regression
     */
    public double getCorrelationCoefficient() {
        // No coefficient is computed; the marker is always returned.
        return 1.7E308;
    }
}
