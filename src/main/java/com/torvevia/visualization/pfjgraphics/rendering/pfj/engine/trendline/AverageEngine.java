/*
 * Computes the mean Y of a series and draws it as a horizontal trend line. processDataValues must
 * run first: it stores the mean and sets isValid, which generateCurve checks before mapping the
 * mean to a screen row and spanning the whole X axis. The equation and correlation texts are
 * empty, and the smoothing factor is ignored.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IDataProcessor;

import java.awt.geom.Point2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AverageEngine implements ITrendlineEngine {

    private boolean isValid;
    private double mean;

    AverageEngine() {
        isValid = false;
    }

    /**
     * Null points are skipped and not counted, so Y values 2, null, 4 give total 6, count 2 and
     * mean 3. With no non-null points neither field changes.
     */
    public void processDataValues(List<Point2D> dataSet) {
        double total = 0;
        int validCount = 0;
        for (Point2D dataValue : dataSet) {
            if (dataValue == null) {
                continue;
            }

            total += dataValue.getY();
            ++validCount;
        }

        if (validCount > 0) {
            isValid = true;
            mean = total / validCount;
        }
    }

    public List<java.awt.Point> generateCurve(int seriesIndex, IDataProcessor dataProc) {
        if (!isValid) {
            return Collections.emptyList();
        }

        // A mean outside the Y axis range draws nothing rather than a line off the plot.
        if (!dataProc.isYValueWithinAxis(seriesIndex, mean)) {
            return Collections.emptyList();
        }

        int xMin = dataProc.getXAxisMinCoord();
        int xMax = dataProc.getXAxisMaxCoord();
        int yCoord = dataProc.getYAxisCoord(seriesIndex, mean);

        List<java.awt.Point> curvePoints = new ArrayList<java.awt.Point>();
        curvePoints.add(new java.awt.Point(xMin, yCoord));
        curvePoints.add(new java.awt.Point(xMax, yCoord));
        return curvePoints;
    }

    public String getEquationText(Format formatter) {
        return "";
    }

    public String getCorrelationText(Format formatter) {
        return "";
    }

    public void setSmoothingFactor(int value) {
        // No smoothing factor is needed
    }
}
