package com.torvevia.visualization.trending;

/**
 * Returned by Trend.initialize; holds one fitted equation over the X values given there.
 */
public interface ITrendComputer {
    // Tells whether the computed equation matches the actual equation of the trend.
    boolean doesMatchEquation();

    /**
     * Human-readable form of the fitted equation, with coefficients printed by Double.toString.
     */
    String computeEquation();
    
    // Compute the Y coordinates of the trend in as many points as there are X values passed
    // to the initialize method.
    double[] computePoints();

    // Compute the Y coordinates of the trend in as many points as there are X values in
    // vals.
    double[] computePoints(double[] vals);

    // Compute one Y coordinate of trend for X passed in parameter
    double computePoint(double x);

    // Computes the X coordinate given an Y value
    double computeXPoint(double y);

    /**
     * Only the linear computer computes this; the others return their missing-data marker value.
     */
    double getCorrelationCoefficient();
}
