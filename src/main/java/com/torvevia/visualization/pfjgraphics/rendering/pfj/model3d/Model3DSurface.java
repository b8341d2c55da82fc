/*
 * Models one triangle of a surface as a solid with a single face and three vertices, built from
 * four input points. The front triangle uses points 0, 1 and 2, and the back triangle uses 0, 3
 * and 2. The frontTriangle flag picks the face winding and is kept so the grid-line methods can
 * choose which edges a line runs along. For a level v on the X, Y or Z axis, getGridLineStart and
 * getGridLineEnd each find a point on a triangle edge by linear interpolation with a parameter t.
 * In the Y case they return null when the triangle does not straddle v.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

public class Model3DSurface extends Model3DFlatFace {
    /**
     * points needs at least four entries, because points[3] is read whatever the value of
     * frontTriangle.
     */
    public Model3DSurface(
        JChart_3D chart,
        IdentObj id,
        IBlackBox bb,
        Point3d[] points,
        boolean[][] gridStatus,
        boolean frontTriangle,
        boolean autoshading) {

        // 1 face, 3 vertices
        super(chart, id, bb, 1, 3, gridStatus, autoshading);

        // The back triangle lists its corners as 0, 2, 1, so the two triangles have opposite
        // winding.
        if (frontTriangle)
            m_faces = m_myfacesFront;
        else
            m_faces = m_myfacesBack;

        m_bFrontTriangle = frontTriangle;

        m_vertices[0] = new Point3d(points[0]);
        m_vertices[1] = frontTriangle ? new Point3d(points[1]) : new Point3d(points[3]);
        m_vertices[2] = new Point3d(points[2]);
        // Writes into the caller's array: afterwards points[1] refers to the same object as
        // points[3], and any later use of points by the caller sees this.
        points[1] = points[3];
    }

    public int getNumPtsPerFace(int side) {
        return 3;
    }

    /**
     * Averages x and z over the three corners but fixes y at 0. Example: corners at x 0, 3 and 6
     * give x 3.
     */
    public Point3d getCenter() {
        return new Point3d(
            (m_vertices[0].x + m_vertices[1].x + m_vertices[2].x) / 3,
             0,
            (m_vertices[0].z + m_vertices[1].z + m_vertices[2].z) / 3);
    }

    /**
     * Each case maps v to a parameter t along one edge, with t = 0 at the edge's first vertex and
     * t = 1 at its second; side is not used.
     */
    protected Point3d getGridLineEnd(int direction, int side, double v) {
        switch (direction) {

        // For both windings the end lies on edge 0–2 at x = v. Example: vertex 0 at x 0, vertex 2
        // at x 4 and v = 1 give t = 0.25, so y and z are a quarter of the way from vertex 0 to
        // vertex 2.
        case 0 /* X axis */:
            double t = (v - m_vertices[0].x) / (m_vertices[2].x - m_vertices[0].x);
            if (m_bFrontTriangle) {
                return new Point3d(
                        v,
                        m_vertices[0].y + t * (m_vertices[2].y - m_vertices[0].y),
                        m_vertices[0].z - t * (m_vertices[0].z - m_vertices[2].z));
            }
            else {
                return new Point3d(
                        v,
                        m_vertices[0].y + t * (m_vertices[2].y - m_vertices[0].y),
                        m_vertices[0].z - t * (m_vertices[0].z - m_vertices[2].z));
            }

        case 1 /* Y axis */:
            // Each flag marks whether a corner lies strictly above v, so a corner exactly at v
            // counts as below.
            boolean b0 = m_vertices[0].y > v;
            boolean b1 = m_vertices[1].y > v;
            boolean b2 = m_vertices[2].y > v;

            // With all corners on one side the level misses the triangle, so there is no point.
            if ((b0 == b1) && (b0 == b2)) return null;

            // When vertices 0 and 2 straddle v, the end is on edge 0–2. Otherwise it is on the
            // edge through vertex 1, with x held at vertex 2's x for the front triangle and z held
            // at vertex 2's z for the back one.
            if (b0 != b2) {
                t = (v - m_vertices[0].y) / (m_vertices[2].y - m_vertices[0].y);
                return new Point3d(
                    m_vertices[0].x + t * (m_vertices[2].x - m_vertices[0].x),
                    v,
                    m_vertices[0].z + t * (m_vertices[2].z - m_vertices[0].z));
            }
            else
            if (m_bFrontTriangle) {
                t = (v - m_vertices[2].y) / (m_vertices[1].y - m_vertices[2].y);
                return new Point3d(
                    m_vertices[2].x,
                    v,
                    m_vertices[2].z + t * (m_vertices[1].z - m_vertices[2].z));
            }
            else {
                t = (v - m_vertices[1].y) / (m_vertices[2].y - m_vertices[1].y);
                return new Point3d(
                    m_vertices[1].x + t * (m_vertices[2].x - m_vertices[1].x),
                    v,
                    m_vertices[2].z);
            }

        // Both windings put the end on edge 2–0 at z = v, with t = 0 at vertex 2.
        case 2 /* Z axis */:
            t = (v - m_vertices[2].z) / (m_vertices[0].z - m_vertices[2].z);
            if (m_bFrontTriangle) {
                return new Point3d(
                        m_vertices[2].x + t * (m_vertices[0].x - m_vertices[2].x),
                        m_vertices[2].y + t * (m_vertices[0].y - m_vertices[2].y),
                        v);
            }
            else {
                return new Point3d(
                        m_vertices[2].x + t * (m_vertices[0].x - m_vertices[2].x),
                        m_vertices[2].y + t * (m_vertices[0].y - m_vertices[2].y),
                        v);
            }
        }

        return null;
    }

    /**
     * Mirrors getGridLineEnd but places the point on another edge of the triangle for the same
     * direction and v.
     */
    protected Point3d getGridLineStart(int direction, int side, double v) {
        switch (direction) {

            case 0 /* X axis */:
                // t is measured on the x span from vertex 0 to vertex 2 but applied to y along
                // edge 0–1 (front) or edge 1–2 (back), with z taken from vertex 0 or vertex 2
                // respectively.
                double t = (v - m_vertices[0].x) / (m_vertices[2].x - m_vertices[0].x);
                if (m_bFrontTriangle) {
                    return new Point3d(
                            v,
                            m_vertices[0].y + t * (m_vertices[1].y - m_vertices[0].y),
                            m_vertices[0].z);
                }
                else {
                    return new Point3d(
                            v,
                            m_vertices[1].y + t * (m_vertices[2].y - m_vertices[1].y),
                            m_vertices[2].z);
                }

            case 1 /* Y axis */:
                boolean b0 = m_vertices[0].y > v;
                boolean b1 = m_vertices[1].y > v;
                boolean b2 = m_vertices[2].y > v;

                if ((b0 == b1) && (b0 == b2)) return null;

                // Front: if vertices 0 and 1 straddle v, the point is on edge 1–0 with z from
                // vertex 0. Otherwise it is on edge 2–1 at vertex 2's x, using the same formula
                // getGridLineEnd applies to that edge.
                if (m_bFrontTriangle) {
                    if (b0 != b1) {
                        t = (v - m_vertices[1].y) / (m_vertices[0].y - m_vertices[1].y);
                        return new Point3d(
                            m_vertices[1].x + t * (m_vertices[0].x - m_vertices[1].x),
                            v,
                            m_vertices[0].z);
                    }
                    else {
                        t = (v - m_vertices[2].y) / (m_vertices[1].y - m_vertices[2].y);
                        return new Point3d(
                            m_vertices[2].x,
                            v,
                            m_vertices[2].z + t * (m_vertices[1].z - m_vertices[2].z));
                    }
                }
                else {
                    // Back: if vertices 0 and 1 straddle v, x is vertex 0's and z is interpolated
                    // from vertex 1 toward vertex 0. Otherwise the point is on edge 1–2 with z
                    // from vertex 2.
                    if (b0 != b1) {
                        t = (v - m_vertices[1].y) / (m_vertices[0].y - m_vertices[1].y);
                        return new Point3d(
                            m_vertices[0].x,
                            v,
                            m_vertices[1].z + t * (m_vertices[0].z - m_vertices[1].z));
                    }
                    else {
                        t = (v - m_vertices[1].y) / (m_vertices[2].y - m_vertices[1].y);
                        return new Point3d(
                            m_vertices[1].x + t * (m_vertices[2].x - m_vertices[1].x),
                            v,
                            m_vertices[2].z);
                    }
                }

            // t runs from vertex 2 (t = 0) to vertex 0 (t = 1) in z. The front triangle keeps
            // vertex 2's x and moves y toward vertex 1; the back keeps vertex 0's x and moves y
            // from vertex 1 toward vertex 0.
            case 2 /* Z axis */:
                t = (v - m_vertices[2].z) / (m_vertices[0].z - m_vertices[2].z);
                if (m_bFrontTriangle) {
                    return new Point3d(
                            m_vertices[2].x,
                            m_vertices[2].y + t * (m_vertices[1].y - m_vertices[2].y),
                            v);
                }
                else {
                    return new Point3d(
                            m_vertices[0].x,
                            m_vertices[1].y + t * (m_vertices[0].y - m_vertices[1].y),
                            v);
                }
        }

        return null;
    }

    /**
     * A side's visibility is simply that face's normal from getFaceNormal.
     */
    public Point3d visibility(int side) {
        return getFaceNormal(side);
    }

    /**
     * Set once in the constructor; true selects the 0, 1, 2 winding and the front-triangle edge
     * choices in the grid-line methods.
     */
    private       boolean m_bFrontTriangle;

    private static final int[][] m_myfacesFront = new int[][] {
        {0, 1, 2} // front
    };

    private static final int[][] m_myfacesBack = new int[][] {
        {0, 2, 1}
    };
}
