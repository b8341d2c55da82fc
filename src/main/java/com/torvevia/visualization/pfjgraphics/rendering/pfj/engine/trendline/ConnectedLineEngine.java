/*
 * Draws a series as a polyline through its own points, in list order. processDataValues keeps the
 * list and marks the engine valid once it holds at least two non-null points. generateCurve then
 * maps each non-null point to screen coordinates through the data processor. There is no equation
 * or correlation text and no smoothing.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IDataProcessor;

import java.awt.geom.Point2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ConnectedLineEngine implements ITrendlineEngine {

    private boolean isValid;
    private List<Point2D> dataSet;

    ConnectedLineEngine() {
        isValid = false;
    }

    public void processDataValues(List<Point2D> dataSet) {
        // The list is held by reference, not copied, so changes made to it before generateCurve
        // show up in the drawn curve.
        this.dataSet = dataSet;
        int validCount = 0;
        for (Point2D dataValue : dataSet) {
            if (dataValue == null) {
                continue;
            }

            ++validCount;
        }

        // One point cannot form a line, so at least two non-null points are needed.
        if (validCount > 1) {
            isValid = true;
        }
    }

    public List<java.awt.Point> generateCurve(int seriesIndex, IDataProcessor dataProc) {
        if (!isValid) {
            return Collections.emptyList();
        }

        List<java.awt.Point> curvePoints = new ArrayList<java.awt.Point>();
        for (Point2D dataValue : dataSet) {
            if (dataValue == null) {
                continue;
            }

            int xCoord = dataProc.getXAxisCoord(seriesIndex, dataValue.getX());
            int yCoord = dataProc.getYAxisCoord(seriesIndex, dataValue.getY());
            curvePoints.add(new java.awt.Point(xCoord, yCoord));
        }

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
