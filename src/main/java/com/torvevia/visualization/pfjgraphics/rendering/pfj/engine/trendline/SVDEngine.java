package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IDataProcessor;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.SVD;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fits one ICurveFit to the non-null points with SVD and samples the fitted curve in screen
 * coordinates; most other methods return empty results until processDataValues has found enough
 * points.
 */
class SVDEngine implements ITrendlineEngine {

    private ICurveFit            curveFit;           // Curve fitting method
    private List<Point2D>        dataSet;            // Array of points to fit
    private double[]             coefficients;       // Array of coefficients
    private int                  smoothFactor = 100; // Line segments to make curve
    private double               correlation;        // Correlation coefficient
    private boolean              isValid      = false;

    /**
     * Creates a new engine using the given curve fitting method.
     *
     * @param curveFit
     */
    public SVDEngine(ICurveFit curveFit) {
        this.curveFit = curveFit;
    }

    public void processDataValues(List<Point2D> dataset) {
        this.dataSet = dataset;

        /*
         * Only valid if there are at least as many points as coefficients
         */
        int count = 0;
        for (Point2D point: dataset)
            if (point != null)
                count++;
        // isValid is only ever set true here, never reset to false, so a later call with too few
        // points leaves an earlier true in place.
        if (count >= curveFit.numCoeffs())
            isValid = true;
    }

    public List<Point> generateCurve(int index, IDataProcessor vtx) {

        if (!isValid) {
            return Collections.emptyList();
        }

        List<Point> pointList = new ArrayList<Point>();

        /*
         * Construct arrays for SVD
         */
        int i, valueCount = 0;
        // Arrays are sized from the full list, nulls included, so they always have room for every
        // non-null point.
        int M = dataSet.size();
        int N = curveFit.numCoeffs();
        // The arrays are 1-based for SVD.fit; index 0 is left unused, so M points need M + 1
        // slots.
        double mat_x[] = new double[M + 1];
        double mat_y[] = new double[M + 1];

        i = 1;
        for (Point2D point: dataSet) {
            if (point != null) {
                valueCount++;
                mat_x[i] = point.getX();
                mat_y[i++] = point.getY();
            }
        }
        coefficients = new double[N + 1];
        double error[] = new double[1];
        // A failed fit marks the engine invalid, so later equation and correlation text comes back
        // empty.
        if (!SVD.fit(curveFit, mat_x, mat_y, null, valueCount, coefficients, error)) {
            isValid = false;
            return pointList;
        }
        // Only the first valueCount entries are filled, so the non-null count is passed rather
        // than M.
        correlation = calcCorrelation(mat_x, mat_y, valueCount);
        assert correlation >= -1.0;
        assert correlation <= 1.0;

        /*
         * Sample the fitted curve across the x axis and return it as points.
         */
        int minX = vtx.getXAxisMinCoord();
        int diffX = vtx.getXAxisMaxCoord() - minX;
        // With the default of 100, t advances in steps of 0.01, giving up to 101 samples;
        // floating-point drift in t may drop the final sample at 1.0.
        double step = 1.0 / smoothFactor;
        boolean added = false;
        // Samples before the curve first enters the y axis range are skipped; once a point has
        // been added, the first out-of-range sample ends the line, so the result is one continuous
        // run.
        for (double t = 0.0; t <= 1.0; t += step) {
            int coordX = (int) (minX + t * diffX);
            double realX = vtx.getXAxisValue(coordX);
            double realY = curveFit.compute(realX, coefficients);
            if (Double.isNaN(realY))
                continue;
            if (!vtx.isYValueWithinAxis(index, realY)) {
                if (added) {
                    break;
                }
                continue;
            }
            added = true;
            int coordY = vtx.getYAxisCoord(index, realY);
            pointList.add(new Point(coordX, coordY));
        }
        return pointList;
    }

    /**
     * Calculates the regression correlation coefficient, r.
     *
     * @param x
     *            First array of coordinates
     * @param y
     *            Second array of coordinates
     * @param count
     *            Number of values
     *
     * @return The correlation coefficient
     */
    private static double calcCorrelation(double[] x, double[] y, int count) {
        double xx = 0.0, xy = 0.0, yy = 0.0;
        double newX, newY, scaleFactor;

        /*
         * System for updating the correlation coefficient:
         *
         * Work out new averages (pre-divided by number of values) Work out its
         * position "i" (index from 1) scaleFactor = (i-1) / i Work out new
         * coordinate, newX = x[i] - oldAverage of x For each sum, xx, xy, and
         * yy, multiply by scale factor and then add on new coordinate.
         */
        double meanX = x[1], meanY = y[1];

        // Running update that keeps the sums of squared deviations without a second pass; for x =
        // 1, 3: meanX = 1, newX = 2, scaleFactor = 1/2, so xx gains 2 and meanX becomes 2.
        for (int i = 2; i <= count; i++) {
            scaleFactor = (i - 1.0d) / i;
            newX = x[i] - meanX;
            newY = y[i] - meanY;
            xx += newX * newX * scaleFactor;
            yy += newY * newY * scaleFactor;
            xy += newX * newY * scaleFactor;
            meanX += newX / i;
            meanY += newY / i;
        }
        xx /= count;
        yy /= count;
        // A constant x or constant y makes xx or yy zero, so the result is NaN or infinite.
        return xy / count / (Math.sqrt(xx) * Math.sqrt(yy)); // r
    }

    public String getEquationText(Format fmt) {
        if (!isValid) {
            return "";
        }

        /*
         * SVD computes the coefficients differently for each different curve
         * fit type. The curveFit.createEquation() method builds the equation
         * text from the SVD coefficients.
         */
        int numCoeffsSVD = curveFit.numCoeffs();
        // Index 0 stays null so that coeffArr lines up with the 1-based coefficients array.
        String coeffArr[] = new String[numCoeffsSVD + 1];

        for (int k = 1; k <= numCoeffsSVD; k++) {
            coeffArr[k] = fmt.format(coefficients[k]);
        }

        return curveFit.createEquation(coeffArr, true);
    }

    public String getCorrelationText(Format fmt) {
        if (!isValid) {
            return "";
        }
        return "r = " + fmt.format(correlation);
    }

    public void setSmoothingFactor(int sf) {
        // Checked only when assertions are enabled; without them any value is stored, and a zero
        // or negative value would stop generateCurve's sampling loop from ending.
        assert sf > 5;
        smoothFactor = sf;
    }
}
