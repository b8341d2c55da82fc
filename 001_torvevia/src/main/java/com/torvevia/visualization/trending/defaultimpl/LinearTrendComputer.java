/*
 * Fits a least-squares line Y = slope * X + intercept, skipping points whose Y equals the
 * missing-data marker, and keeps the Pearson correlation. Every statistic is computed once in the
 * constructor from running sums; the evaluation methods then map X to Y or Y back to X, returning
 * the marker for a marker input.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.trending.ITrendComputer;

public class LinearTrendComputer implements ITrendComputer 
{
    // Marker value for missing data
    private static final double VALUE_NAN = 1.7E308;

    protected LinearTrendComputer(double[] xVals, double[] yVals)
    {
        x_ = xVals;

        int dataCount = 0;

        double xSum = 0.0;
        double ySum = 0.0;
        double xySum = 0.0;
        double xxSum = 0.0;
        double yySum = 0.0;
        // Only points with a real Y enter the sums. Example: x {1,2,3} and y {2,4,6} give a count
        // of 3, xSum 6, ySum 12, xySum 28, xxSum 14 and yySum 56.
        for (int index = 0; index < x_.length; index++) {
            if (yVals[index] != VALUE_NAN) {
                ++dataCount;
                xSum += x_[index];
                ySum += yVals[index];
                xySum += x_[index] * yVals[index];
                xxSum += x_[index] * x_[index];
                yySum += yVals[index] * yVals[index];
            }
        }

        // Compute slope
        slope_ = computeSlope(dataCount, xSum, ySum, xySum, xxSum);

        // Compute intercept
        intercept_ = computeIntercept(dataCount, xSum, ySum);
        
        // Compute correlation
        correlationCoeff_ =  computeCorrelation(dataCount, xSum, xxSum, ySum, yySum, xySum);
    }
    
    private double computeSlope(double dataCount, double xSum, double ySum, double xySum, double xxSum)
    {
        // Least-squares slope; the example gives (3*28 - 6*12) / (3*14 - 36) = 12/6 = 2. If every
        // counted X is equal, the denominator is zero and the result is an infinity or NaN.
        double slope = (dataCount * xySum - xSum * ySum) / (dataCount * xxSum - xSum * xSum);
        return slope;
    }
    private double computeIntercept(double dataCount, double xSum, double ySum)
    {
        // Reads the slope_ field, so the slope must be set before this runs; the example gives (12
        // - 2*6) / 3 = 0. With no counted points the result is NaN.
        double intercept = (ySum - slope_ * xSum) / dataCount;
        return intercept;
    }
    private double computeCorrelation(double dataCount, double xSum, double xxSum, double ySum, double yySum, double xySum)
    {
        // Pearson r from the same sums; the example gives 12 / sqrt(6 * (3*56 - 144)) = 12/12 = 1.
        return (dataCount * xySum - xSum * ySum)
                / Math.sqrt((dataCount * xxSum - xSum * xSum) * (dataCount * yySum - ySum * ySum));
    }


    public boolean doesMatchEquation() { return true; }
    
    public String computeEquation() {
        return "Y = " + Double.toString(slope_) + " * X + " +
               Double.toString(intercept_);
    }

    public double[] computePoints() {
        return computePoints(x_);
    }
    
    private double computeValue(double x) {
        if (x != VALUE_NAN) {
            return slope_ * x + intercept_;
        } else {
        
            // The X value is missing
            return VALUE_NAN;
        }
    }

    public double[] computePoints(double[] vals) {
        double res[] = new double[vals.length];
        for (int i = 0; i < vals.length; i++) {
            res[i] = computeValue(vals[i]);
        }
        return res;
    }
    
    public double computePoint(double x)
    {
        return computeValue(x);
    }
    
    private double computeXValue(double y)
    {  
        if ( y == VALUE_NAN )
        {
            return VALUE_NAN;
        }

        // A flat line has no single X for a given Y, so the marker is returned.
        if ( slope_ == 0 )
        {
            return VALUE_NAN;
        }
        
        return ( y - intercept_ ) / slope_;
    }
    
    public double computeXPoint(double y)
    {
        return computeXValue(y);
    }
    
    public double getCorrelationCoefficient()
    {
        return correlationCoeff_;
    }
    
    // Equation parameters
    private double slope_;
    private double intercept_;
    private double correlationCoeff_;
    
    // X coordinates of trend points (typicall, this is the same X coordinate value passed in
    // initialize method).
    private double[] x_;
}
