/*
 * Holds the points of one chart grid line and turns them into a drawable curve. The points are
 * transformed by the chart matrix the first time getShape or getMinZ runs, and the result is
 * cached in m_vertices. getShape then projects each cached vertex to 2D and passes the projected
 * points to a smoothing routine. The cache is never reset in this class, so a matrix change made
 * after the first call does not reach this view.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.Interpolation2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * class GridlineView<p>
 * 3D grid lines<p>
 */
class GridlineView {
    private JChart_3D m_chart;

    //transformed points
    private Point3d[] m_vertices;

    private Point3d[] m_points;
    private Point3d m_size;

    GridlineView(JChart_3D chart,
                 boolean bNormalToZAxis,
                 Point3d[] startEndPoints,
                 Point3d size) {
        this.m_chart = chart;
        m_size = new Point3d(size);
        
        // Untransformed points, held in new Point3d instances built from the caller's points;
        // getPoints hands out further new instances, never these.
        m_points = new Point3d[startEndPoints.length];
        for (int i = 0; i < startEndPoints.length; i++) {
            m_points[i] = new Point3d(startEndPoints[i]);
        }
    }

    public Point3d[] getPoints() {
        Point3d[] ret =  new Point3d[m_points.length];
        for (int i = 0; i < m_points.length; i++) {
            ret[i] = new Point3d(m_points[i]);
        }
        return ret;
    }

    /**
     * method makes the Transform
     */
    public static Point3d[] calcVertices(JChart_3D chart, Point3d[] points) {
        // Index i of the result is the chart-matrix transform of points[i], written into its own
        // fresh Point3d; an empty input yields an empty array.
        Point3d[] vertices = new Point3d[points.length];
        for (int i = 0; i < vertices.length; i++) {
            Point3d point3D = points[i];
            Point3d vertice = new Point3d();

            chart.getMatrix().transformPoint3d(point3D, vertice);
            vertices[i] = vertice;
        }
        return vertices;
    }

    /**
     * method makes the gridline path
     */
    Shape getShape() {
        if (m_vertices == null) {
            m_vertices = calcVertices(m_chart, m_points);
        }
        int m_nPoints = m_vertices.length;
        Point2D[] beziers = new Point2D.Double[m_nPoints];
        for (int i = 0; i < m_nPoints; i++) {
            beziers[i] = m_chart.projectPoint3dInDouble(m_vertices[i]);
        }

        // Passed as the closed flag of createSmoothPath, so the smoothed path through the
        // projected points is requested open rather than looped back to the first point.
        boolean m_bClosed = false;
        GeneralPath shape = new GeneralPath();
        Interpolation2D.createSmoothPath(shape, Arrays.asList(beziers), m_bClosed);
        return shape;
    }

    public final JChart_3D getChart() {
        return m_chart;
    }

    public Point3d getSize() {
        return new Point3d(m_size);
    }

    /**
     * Returns the smallest z among the transformed vertices, computing and caching them first if
     * needed; with no points the loop never runs and Double.MAX_VALUE comes back.
     */
    public double getMinZ() {
        if (m_vertices == null)
            m_vertices = calcVertices(m_chart, m_points);

        // Starting at MAX_VALUE, each smaller z replaces the current minimum.
        double dZ = Double.MAX_VALUE;
        for (int i = 0; i < m_vertices.length; i++) {
            Point3d pt = m_vertices[i];
            if (pt.z < dZ) {
                dZ = pt.z;
            }
        }
        return dZ;
    }
}
