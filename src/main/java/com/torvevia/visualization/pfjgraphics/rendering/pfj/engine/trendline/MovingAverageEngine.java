/*
 * Draws a simple moving average of a series. processDataValues copies the non-null points and
 * marks the engine valid once there are more points than the window size; generateCurve then emits
 * one screen point per full window. Each window's Y is its mean, and its X is the window's mean X,
 * or its largest X when the scientific scale is set. The engine keeps its points, so one instance
 * serves one data set.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IDataProcessor;

import java.awt.geom.Point2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MovingAverageEngine implements ITrendlineEngine {

    private boolean isValid; // marked as not valid by default
    private final boolean isScientific;
    private final int order;
    private List<Point2D> dataSet;

    public MovingAverageEngine(int averageOrder, boolean isScientificScale) {
        this.isValid = false;
        this.order = averageOrder;
        this.isScientific = isScientificScale;
        this.dataSet = new ArrayList<Point2D>();
    }

    public void processDataValues(List<Point2D> dataSet) {
        // Points from an earlier call would be mixed in, so the list must still be empty; only
        // this method fills it.
        assert this.dataSet.isEmpty();
        for (Point2D dataValue : dataSet) {
            if (dataValue == null) {
                continue;
            }

            this.dataSet.add(dataValue);
        }


        // With order 3, four points pass this check and give two windows.
        if (this.dataSet.size() > this.order) {
            isValid = true;
        }
    }

    public void setSmoothingFactor(int smoothingFactor) {
        // no smoothing would be applied
    }

    public List<java.awt.Point> generateCurve(int seriesIndex, IDataProcessor dataProc) {
        if (!isValid) {
            return Collections.emptyList();
        }

        return generateSMA(seriesIndex, dataProc);
    }

    private List<java.awt.Point> generateSMA(int seriesIndex, IDataProcessor dataProc) {
        List<java.awt.Point> curvePoints = new ArrayList<java.awt.Point>();
        int xCoord;
        int yCoord;
        double total;
        double totalX;
        double meanX;
        double mean;

        // starting data for mean calculation
        totalX = 0;
        total = 0;
        // The first window covers indexes 0 to order - 1 and yields the first curve point.
        for (int tw = 0; tw < order; ++tw) {
            totalX += dataSet.get(tw).getX();
            total += dataSet.get(tw).getY();
        }
        meanX = totalX/order;
        mean = total/order;
        if(isScientific){
            meanX = getMaxX(0);
        }
        xCoord = dataProc.getXAxisCoord(seriesIndex, meanX);
        yCoord = dataProc.getYAxisCoord(seriesIndex, mean);
        curvePoints.add(new java.awt.Point(xCoord, yCoord));
        
        // other values after mean calculation
        for (int winBegin = order; winBegin < dataSet.size(); ++winBegin) {
            if(isScientific){
                meanX = getMaxX(winBegin - order + 1);
            } else {
                meanX = meanX - dataSet.get(winBegin - order).getX()/order + dataSet.get(winBegin).getX()/order;
            }
            // Sliding one step drops the oldest point and adds the new one, each divided by order,
            // instead of summing again: Y values 1, 2, 3, 4 with order 3 give 2 and then 2 - 1/3 +
            // 4/3 = 3.
            mean = mean - dataSet.get(winBegin - order).getY()/order + dataSet.get(winBegin).getY()/order;
            
            xCoord = dataProc.getXAxisCoord(seriesIndex, meanX);
            yCoord = dataProc.getYAxisCoord(seriesIndex, mean);
            curvePoints.add(new java.awt.Point(xCoord, yCoord));
        }

        return curvePoints;
    }
    
    private double getMaxX(int winBegin){
        // Start below every double so a window whose X values are all zero or negative still
        // returns its largest X.
        double maxX = Double.NEGATIVE_INFINITY;
        // Scans the order points starting at winBegin; both callers keep winBegin + order within
        // the list.
        for (int i = winBegin; i < winBegin + order; i++) {
            double value = dataSet.get(i).getX();
            if(value > maxX){
                maxX = value;
            }
        }
        
        return maxX;
    }

    public String getEquationText(Format formatter) {
        return "";
    }

    public String getCorrelationText(Format formatter) {
        return "";
    }
}
