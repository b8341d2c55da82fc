package com.torvevia.visualization.trending;

import java.text.DecimalFormat;

/**
 * The interface of a computer that fits a trend to a set of points.
 */
public interface ITrendComputer
{

    /**
     * The decimal format for doubles to be used when producing the literal
     * trend equation.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.###");

    /**
     * Returns the array of X values that have been used to compute the trend
     * equation.
     * 
     * @return The array of X values that have been used to compute the trend
     *         equation.
     */
    public double[] getX();

    /**
     * Returns the array of Y values that have been used to compute the trend
     * equation.
     * 
     * @return The array of Y values that have been used to compute the trend
     *         equation.
     */
    public double[] getY();

    /**
     * Returns true if this trend computer computed an equation that matched the
     * given point set to some degree. For example, a Power trend equation
     * computed by ordinary least squares regression on X & Y values. Trend
     * computers that computed a disconnected set of points (as moving average)
     * would not return true (because there is no equation).
     * 
     * @return true if an equation that matched the given points was computed.
     */
    public boolean doesMatchEquation();

    /**
     * Returns the (computed if needed) equation literally. This equation can
     * then be drown in the user interface.
     * 
     * @return The literal equation
     */
    public String getLiteralEquation();

    /**
     * Returns the default (computed if needed) set of points corresponding to
     * the trend. The X series should be the same as the one used to generate
     * the values (by default).
     * 
     * @return The default set of points corresponding to the trend
     */
    public double[] computePoints();

    /**
     * Returns the (computed if needed) set of points corresponding to the trend
     * for the given X series.
     * 
     * @param X
     *            The given X serie. Can be different from the series used to
     *            generate the equation, for interpolation or extrapolation
     *            purposes
     * @return The set of points corresponding to the trend for the given X
     *         serie
     */
    public double[] computePoints(double[] X);

    /**
     * Returns the Y value matching to the given X.
     * 
     * @param X
     *            X to compute the Y from
     * @return The Y value matching to the given X.
     */
    public double computePoint(double X);

    /**
     * Returns the X value matching to the given Y.
     * 
     * @param Y
     *            Y to compute the X from
     * @return The X value matching to the given Y.
     */
    public double computeXPoint(double Y);

    /**
     * Returns the R^2 of the trendline. Only valid it the trend type supports
     * the retursquare.
     * 
     * @return R^2 for the trendline
     */
    public double getRSquare();
}
