package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.trending.ITrendComputer;

public class GeometricTrendComputer implements ITrendComputer 
{
    // Marker value for missing data
    private static final double VALUE_NAN = 1.7E308;

    //
    // Compute Geometric Trend for a given group of point.
    // - Equation is Y=slope.X^power
    // - least squares error regression.
    //
    protected GeometricTrendComputer(double[] xVals, double[] yVals) 
    {
        // Save X values
        x_ = xVals;
        int dataCount = x_.length;

        // Compute log of all X and Y values
        double[] logXVals = new double[dataCount];
        double[] logYVals = new double[dataCount];
        for (int i=0; i<dataCount; i++)
        {
            // We transform the X and Y values in Logarithm.
            // Note that we use the same log function for power and then revert 
            // thanks to exponential function so that the base of the logarithm
            // is not very important.
            if (x_[i] != VALUE_NAN && x_[i] > 0)
            {
                // Non-positive X has no logarithm and is left out like the marker value.
                logXVals[i] = Math.log(x_[i]);
            }
            else
            {
                logXVals[i] = VALUE_NAN;
            }
            
            if (yVals[i] != VALUE_NAN)
            {
                logYVals[i] = Math.log(yVals[i]);           
            }
            else
            {
                logYVals[i] = VALUE_NAN;
            }
        }
        
        // Real number of data points (NaN are not counted).
        int     realN = 0;
        double  xSum = 0.0;
        double  ySum = 0.0;
        double  xySum = 0.0;
        double  xxSum = 0.0;
                
        for (int i=0; i<dataCount; i++)
        {
            // A point is used only when neither X nor Y is the marker.
            if (yVals[i] != VALUE_NAN && logXVals[i] != VALUE_NAN)
            {
                xSum += logXVals[i];
                ySum += logYVals[i];
                xySum += logXVals[i] * logYVals[i];
                xxSum += logXVals[i] * logXVals[i];
                realN++;
            }
        }

        // Compute power
        power_ = computePower(realN, xSum, ySum, xySum, xxSum); 
        
        // Compute intercept.
        // Our equation is Y=slope*X^power.
        // In Logarithmic coordinates, this becomes log(Y)=y_intercept+power*log(X).
        // We so compute intercept of the Logarithmic line (y_intercept) and then 
        // derive the "real" slope from it.
        double y_intercept = computeIntercept(realN, xSum, ySum, power_);
        
        // More post-processing
        // - revert intercept log to Exp
        slope_ = Math.exp(y_intercept);
    }

    // Computes power factor
    private double computePower(double dataCount, double xSum, double ySum, double xySum, double xxSum)
    {
        double power = (dataCount * xySum - xSum * ySum) / (dataCount * xxSum - xSum * xSum);
        return power;
    }

    // Computes intercept factor (of the logarithmic line equation)
    private double computeIntercept(double dataCount, double xSum, double ySum, double slope)
    {
        double intercept = (ySum - slope * xSum) / dataCount;
        return intercept;
    }

    public boolean doesMatchEquation() { return true; }
    
    public String computeEquation() {
        return "Y = " + Double.toString(slope_) + 
                " * X ^ " + Double.toString(power_);
    }

    // Compute the coordinate of the trend passed in parameter
    public double[] computePoints() {
        return computePoints(x_);
    }
    
    private double computeValue(double x) {
        if(x == VALUE_NAN)
        {
            return VALUE_NAN;
        }
        
        // Math.pow of a negative X with a non-integer power is NaN, so such points have no trend
        // value.
        return Math.pow(x, power_) * slope_;
    }
    
    public double[] computePoints(double[] vals) {
        double[] res = new double[vals.length];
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
        if(y == VALUE_NAN)
        {
            return VALUE_NAN;
        }

        if (slope_ == 0.0 || power_ == 0.0)
        {
            return VALUE_NAN;
        }
    
        // Inverse of Y = slope*X^power; e.g. slope 2, power 2, Y 8 gives X = 2.
        return Math.pow ( y/slope_, 1.0/power_);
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
    private double power_;
    
    // X coordinates of trend points (typicall, this is the same X coordinate value passed in
    // initialize method).
    private double[] x_;
}
