/*
 * Models one flat, four-cornered side panel of a surface as a single face whose corners are copied
 * component by component from the first four input points. calcDistance ignores both the transform
 * and the point and always sets m_distance to 0. getCenter takes the midpoint of the edge from
 * vertex 0 to vertex 1 in x and z, at vertex 0's y.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

public class Model3DSurfaceSide extends Model3DFlatFace {
    public static final double BY_ANGLE_SCALE = 1.0;

    public void calcDistance(Matrix4d transformMx, Point3d infinity) {
        m_distance = 0;
    }

    public Model3DSurfaceSide(
        JChart_3D chart,
        IdentObj id,
        IBlackBox bb,
        Point3d[] points,
        boolean[][] gridStatus,
        boolean autoshading) {
        super(chart, id, bb, 1, 4, gridStatus, autoshading);

        m_faces = new int[][] {{0, 1, 2, 3}};

        for (int i = 0; i < 4; i++)
            m_vertices[i] = new Point3d(
                points[i].x,
                points[i].y,
                points[i].z);
    }

    public Point3d getCenter() {
        return new Point3d(
            (m_vertices[0].x + m_vertices[1].x) / 2,
             m_vertices[0].y,
            (m_vertices[0].z + m_vertices[1].z) / 2);
    }

    public int getNumPtsPerFace(int side) {
        return 4;
    }
}
