package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IDataProcessor;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A trendline engine which calculates the Standard Deviation of a series. */
class StdDevEngine implements ITrendlineEngine2 {

    private double        mean;
    private double        deviation;
    private boolean       isValid = false;
    private IDataProcessor dataProc;
    private int           series;

    /**
     * Creates a new instance of StdDevEngine.
     */
    public StdDevEngine() {
    }

    /**
     * Uses only y values; x is ignored, and nulls count neither in the total nor in the count.
     */
    public void processDataValues(List<Point2D> dataset) {
        /*	Determine the average value of the series */
        double total = 0.0;
        int count = 0;
        for (Point2D point: dataset)
            if (point != null) {
                total += point.getY();
                count++;
            }
        // With no non-null points the engine stays invalid, and all curves come back empty.
        if (count == 0) {
            return;
        }
        isValid = true;
        mean = total / (double) count;

        /* Square and total the differences between the data-points and the average.. */
        total = 0.0;
        for (Point2D point: dataset) {
            if (point != null) {
                double diff = point.getY() - mean;
                total += diff * diff;
            }
        }
        /* Calculate the standard deviation */
        deviation = Math.sqrt(total / (double) count);
    }

    public List<Point> generateCurve(int index, IDataProcessor vtx) {

        if (!isValid) {
            return Collections.emptyList();
        }
        // Stored for generateExtraCurve, which must therefore be called after generateCurve on the
        // same instance.
        dataProc = vtx;
        series = index;
        return createCurve(mean + deviation);
    }

    public List<Point> generateExtraCurve() {
        if (!isValid) {
            return Collections.emptyList();
        }
        return createCurve(mean - deviation);
    }

    /*  Average value plus or minus standard deviation:
     *  do this by translating the y-value into coords and
     *  drawing a horizontal line.
     */

    private List<Point> createCurve(double yValue) {

        // A level outside the y axis yields no line at all rather than a clipped one.
        if (!dataProc.isYValueWithinAxis(series, yValue)) {
            return Collections.emptyList();
        }
        int coordY = dataProc.getYAxisCoord(series, yValue);
        int minCoordX = dataProc.getXAxisMinCoord();
        int maxCoordX = dataProc.getXAxisMaxCoord();

        List<Point> pointList = new ArrayList<Point>();
        pointList.add(new Point(minCoordX, coordY));
        pointList.add(new Point(maxCoordX, coordY));
        return pointList;
    }
 
    public String getEquationText(Format fmt) {
        return "";
    }

    public String getCorrelationText(Format fmt) {
        return "";
    }

    public void setSmoothingFactor(int sf) {
    }
}
