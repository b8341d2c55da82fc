package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.trending.ITrendComputer;

public class ExponentialTrendComputer implements ITrendComputer 
{
    // Marker value for missing data
    private static final double VALUE_NAN = 1.7E308;

    //
    // Compute an Exponential Trend through a given group of points. 
    // - Equation is Y=A*exp(B*X)
    // - least squares error regression.
    //
    protected ExponentialTrendComputer(final double xVals[], final double yVals[]) 
    {
        // Save X values
        x_ = xVals;
        int dataCount = x_.length;
        
        // Compute log of all Y values
        double[] logYVals = new double[dataCount];
        for (int index = 0; index < dataCount; index++) 
        {
            // Exact comparison with the 1.7E308 marker works because the marker is stored
            // unchanged; a non-positive Y gives NaN or -Infinity from Math.log and spoils the fit.
            if (yVals[index] != VALUE_NAN)
            {
                logYVals[index] = Math.log(yVals[index]);
            }
            else
            {
                logYVals[index] = VALUE_NAN;
            }
        }
        
        // Real number of data points (NaN are not counted).
        int     realN = 0;
        double  xSum = 0.0;
        double  ySum = 0.0;
        double  xySum = 0.0;
        double  xxSum = 0.0;
    
        // Points whose Y is the marker are skipped, so realN can be smaller than dataCount; if
        // every Y is the marker, both coefficients become NaN.
        for (int i=0; i<dataCount; i++)
        {
            if (yVals[i] != VALUE_NAN)
            {
                xSum += x_[i];
                ySum += logYVals[i];
                xySum += x_[i] * logYVals[i];
                xxSum += x_[i] * x_[i];
                realN++;
            }
        }

        // Compute slope
        slope_ = computeSlope(realN, xSum, ySum, xySum, xxSum); 
        
        // Compute intercept
        intercept_ = computeIntercept(realN, xSum, ySum, slope_);
        
        // More post-processing
        // - revert intercept log to Exp
        intercept_ = Math.exp(intercept_);
    }
    
    // Computes slope factor
    private double computeSlope(double dataCount, double xSum, double ySum, double xySum, double xxSum)
    {
        // Least-squares slope; all X equal makes the denominator 0, so the result is infinite or
        // NaN.
        double slope = (dataCount * xySum - xSum * ySum) / (dataCount * xxSum - xSum * xSum);
        return slope;
    }
    
    // Computes intercept factor
    private double computeIntercept(double dataCount, double xSum, double ySum, double slope)
    {
        double intercept = (ySum - slope * xSum) / dataCount;
        return intercept;
    }
    
    public boolean doesMatchEquation() { return true; }
    
    public String computeEquation() {
        return "Y = " + Double.toString(intercept_) + 
                " * EXP(" + Double.toString(slope_) + " * X)";
    }


    // Compute the coordinate of the trend passed in parameter
    public double[] computePoints() {
        return computePoints(x_);
    }
    
    private double computeValue(double x) {
    
        if (x != VALUE_NAN)
        {
            return intercept_ * Math.exp(slope_ * x);
        }
        
    
        return VALUE_NAN;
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

        // With a zero slope or intercept the equation cannot be inverted; the marker is returned
        // in place of a division by zero.
        if ( slope_ == 0.0 || intercept_ == 0.0)
        {
            return VALUE_NAN;
        }
    
        // Inverse of Y = A*exp(B*X); a Y with a sign different from A gives NaN from Math.log.
        return Math.log ( y/intercept_ ) / slope_;
    }
    
    public double computeXPoint(double y)
    {
        return computeXValue(y);
    }
    public double getCorrelationCoefficient()
    {
        return VALUE_NAN;
    }

    // Equation parameters
    private double slope_;
    private double intercept_;
    
    // X coordinates of trend points (typicall, this is the same X coordinate value passed in
    // initialize method).
    private double[] x_;


}
