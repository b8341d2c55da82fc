package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IDataProcessor;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.NatCubic;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A trendline engine which draws a natural cubic spline through the points. */
final class SmoothEngine implements ITrendlineEngine {
    /** Whether object has enough data to create line. */
    private boolean isValid = false;

    /** List of points to fit. */
    private List<Point2D> dataSet = new ArrayList<Point2D>();

    /**
     * Creates a new instance of SmoothEngine.
     */
    public SmoothEngine() {
    }

    /**
     * Nulls are dropped here, and the assert expects one call per instance, since points
     * accumulate in dataSet.
     */
    public void processDataValues(List<Point2D> values) {
        assert dataSet.isEmpty();
        for (Point2D point: values) {
            if (point != null) {
                dataSet.add(point);
            }
        }
        // At least two points are needed before a spline is drawn.
        if (dataSet.size() > 1) {
            isValid = true;
        }
    }

    public List<Point> generateCurve(int index, IDataProcessor vtx) {

        if (!isValid) {
            return Collections.emptyList();
        }

        /*
         * Convert source data to a Polygon, as expected by the interpolation
         * method, interpolate.
         */
        Polygon input = new Polygon();
        Polygon output;
        for (Point2D point: dataSet) {
            if (point == null) {
                continue;
            }
            // Points are converted to screen coordinates before interpolating, so the spline is
            // built in pixel space.
            int coordX = vtx.getXAxisCoord(index, point.getX());
            int coordY = vtx.getYAxisCoord(index, point.getY());
            input.addPoint(coordX, coordY);
        }

        // The Polygon holds int coordinates, so data positions are rounded to whole pixels before
        // interpolation.
        output = NatCubic.interpolate(input);

        // No usable output points gives an empty list rather than a list of zero points.
        if (output.npoints == 0) {
            return Collections.emptyList();
        }

        List<Point> pointList = new ArrayList<Point>();
        for (int i = 0; i < output.npoints; i++) {
            pointList.add(new Point(output.xpoints[i], output.ypoints[i]));
        }

        return pointList;
    }

    public String getEquationText(Format fmt) {
        return "";
    }

    public String getCorrelationText(Format fmt) {
        return "";
    }

    public void setSmoothingFactor(int sf) {
        /* The smoothing factor is not used by this engine. */
    }
}
