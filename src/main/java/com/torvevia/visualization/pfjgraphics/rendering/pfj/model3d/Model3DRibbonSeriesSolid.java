/*
 * Models one solid ribbon segment as a polyhedron with seven faces and ten vertices. Its corners
 * are copied from a caller-supplied point array, and its faces come from a shared static index
 * table. The side constants are row indices into that table, and getNumPtsPerFace reports five
 * corners for the LEFT and RIGHT faces and four for the rest. The grid-line methods answer only
 * Y-axis requests on the FRONT, TOP and RIGHT faces. For a level v, each picks a vertex pair and
 * interpolates z between them when v falls inside their y span; otherwise it falls back to a fixed
 * z or to null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.common.math.MathExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

public class Model3DRibbonSeriesSolid extends Model3DFlatFace {
    /**
     * Side values match the row order of m_myfaces, so a side selects that face's vertex list.
     */
    public static final int FRONT = 0;
    public static final int   LEFT = 1;
    public static final int    TOP = 2;
    public static final int   BACK = 3;
    public static final int  RIGHT = 4;
    public static final int BOTTOM = 5;
    public static final int  BEVEL = 6;


    /**
     * The centre sits halfway along x and z of the origin/size box but at the origin's y, not
     * halfway up. Example: origin (2, 1, 4) and size (6, 3, 10) give (5, 1, 9).
     */
    public Point3d getCenter() {
        return new Point3d(
            m_origin.x + m_size.x / 2,
            m_origin.y,
            m_origin.z + m_size.z / 2);
    }

    /**
     * Origin and size are copied in the constructor, but m_points keeps the caller's array itself,
     * so later edits to that array show through m_points though not in m_vertices.
     */
    protected Point3d m_origin;
    protected Point3d   m_size;
    protected Point3d[] m_points;

    /**
     * The LEFT and RIGHT rows of m_myfaces list five vertex indices and every other row lists
     * four, so these counts must stay in step with that table.
     */
    public int getNumPtsPerFace(int side) {
        switch (side) {
        case LEFT :
        case RIGHT :
            return 5;
        default: return 4;
        }
    }

    /**
     * Each of the first m_nVertices entries of points is copied into a new Point3d in m_vertices,
     * so points needs at least that many entries.
     */
    public Model3DRibbonSeriesSolid(
        JChart_3D chart, IdentObj id, IBlackBox bb,
        Point3d origin, Point3d size,
        Point3d[] points, boolean[][] gridStatus, boolean autoshading) {
        // 7 faces, 10 vertices
        super(chart, id, bb, 7, 10, gridStatus, autoshading);
        m_origin = new Point3d(origin);
        m_size = new Point3d(size);
        m_points = points;

        // Every instance points at the same static table, so an edit made through m_faces would
        // change the faces of all ribbon solids.
        m_faces = m_myfaces;

        for (int i = 0; i < m_nVertices; i++)
            m_vertices[i] = new Point3d(m_points[i]);
    }

    /**
     * Rebuilds through the main constructor from the source's fields, so origin, size and vertices
     * are fresh copies while the points array is shared. m_distance is copied afterwards because
     * the main constructor does not set it.
     */
    public Model3DRibbonSeriesSolid(
        Model3DRibbonSeriesSolid model3DRibbonSeriesSolid) {
        this(
            model3DRibbonSeriesSolid.m_chart,
            model3DRibbonSeriesSolid.m_id,
            model3DRibbonSeriesSolid.m_bb,
            model3DRibbonSeriesSolid.m_origin,
            model3DRibbonSeriesSolid.m_size,
            model3DRibbonSeriesSolid.m_points,
            model3DRibbonSeriesSolid.m_bGridStatus,
            model3DRibbonSeriesSolid.m_bAutoshading
        );
        m_distance = model3DRibbonSeriesSolid.m_distance;
    }

    /**
     * Only direction 1 (the Y axis) on FRONT, TOP or RIGHT yields a point; any other direction or
     * side leaves pt null.
     */
    protected Point3d getGridLineStart(int direction, int side, double v) {
        Point3d pt = null;

        switch (direction) {
        case 1 /* Y axis */: switch (side) {
                case FRONT : pt = getGridLineStartAxisYFront(v); break;
                case   TOP : pt = getGridLineStartAxisYTop(v);   break;
                case RIGHT : pt = getGridLineStartAxisYRight(v); break;
            } break;
        }

        return pt;
    }

    protected Point3d getGridLineEnd(int direction, int side, double v) {
        Point3d pt = null;

        switch (direction) {
        case 1 /* Y axis */: switch (side) {
            case FRONT : pt = getGridLineEndAxisYFront(v); break;
            case   TOP : pt = getGridLineEndAxisYTop(v);   break;
            case RIGHT : pt = getGridLineEndAxisYRight(v); break;
            } break;
        }

        return pt;
    }

    /**
     * Starts top-face lines on the edge from vertex 2 to vertex 8. Example: with vertex 2 at y 0
     * and vertex 8 at y 10, v = 5 lies strictly between them and z is interpolated, v = 12 keeps
     * vertex 2's z, and v = 0 or below gives null.
     */
    protected Point3d getGridLineStartAxisYTop(double v) {
        double x  = m_vertices[2].x;
        
        double y1 = m_vertices[2].y;
        double z1 = m_vertices[2].z; 
        double y2 = m_vertices[8].y;
        double z2 = m_vertices[8].z; 

        Point3d pt = null;
        // Both bounds are strict, so v exactly at y2 falls through to the z1 branch and v exactly
        // at y1 gives null.
        if ((v > y1) && (v < y2)) {
            double z = MathExt.getIntercept(
                 z1, y1,
                 z2, y2,
                 v);
            pt = new Point3d(x, v, z);
        }
        else
        if (v > y1)
            pt = new Point3d(x, v, z1);

        return pt;
    }

    /**
     * Mirrors the start on the edge from vertex 3 to vertex 9. Unlike the start, every v outside
     * that span, including v at or below vertex 3, still yields a point with vertex 3's z, so this
     * never returns null.
     */
    protected Point3d getGridLineEndAxisYTop(double v) {
        Point3d pt = null;

        double x = m_vertices[3].x;
        
        double y1 = m_vertices[3].y;
        double z1 = m_vertices[3].z; 
        double y2 = m_vertices[9].y;
        double z2 = m_vertices[9].z; 

        if ((v > y1) && (v < y2)) {
            double z = MathExt.getIntercept(
                 z1, y1,
                 z2, y2,
                 v);
            pt = new Point3d(x, v, z);
        }
        else
            pt = new Point3d(x, v, z1);

        return pt;
    }

    /**
     * A front-face line starts at vertex 0's x and z only when v lies strictly between the y
     * values of vertices 0 and 2; otherwise the result is null.
     */
    protected Point3d getGridLineStartAxisYFront(double v) {
        double x  = m_vertices[0].x;
        
        double y1 = m_vertices[0].y;
        double z1 = m_vertices[0].z; 
        double y2 = m_vertices[2].y;

        Point3d pt = null;
        if ((v > y1) && (v < y2))
            pt = new Point3d(x, v, z1);

        return pt;
    }
    
    /**
     * There is no range check: any v gives a point at vertex 1's x with vertex 0's z.
     */
    protected Point3d getGridLineEndAxisYFront(double v) {
        Point3d pt = null;

        double x = m_vertices[1].x;

        double z = m_vertices[0].z; 

        pt = new Point3d(x, v, z);

        return pt;
    }

    /**
     * The right face is the pentagon 1, 5, 7, 9, 3, taken here at vertex 1's x. z is interpolated
     * along edge 1–5 when v is strictly between vertex 5's and vertex 1's y, or along edge 3–9
     * when v is strictly between vertex 3's and vertex 9's y; otherwise vertex 1's z is used.
     */
    protected Point3d getGridLineStartAxisYRight(double v) {
        Point3d pt = null;

        double x = m_vertices[1].x;
        
        double y1 = m_vertices[1].y;
        double z1 = m_vertices[1].z; 
        double y2 = m_vertices[3].y;
        double z2 = m_vertices[3].z; 
        double y3 = m_vertices[9].y;
        double z3 = m_vertices[9].z; 
        double y4 = m_vertices[5].y;
        double z4 = m_vertices[5].z; 

        // The ranges are tested in order, so where they overlap the 1–5 edge wins.
        if ((v > y4) && (v < y1)) {
            double z = MathExt.getIntercept(
                 z1, y1,
                 z4, y4,
                 v);
            pt = new Point3d(x, v, z);
        }
        else
        if ((v > y2) && (v < y3)) {
            double z = MathExt.getIntercept(
                 z2, y2,
                 z3, y3,
                 v);
            pt = new Point3d(x, v, z);
        }
        else
            pt = new Point3d(x, v, z1);

        return pt;
    }

    /**
     * End points sit at vertex 7's x, and three ranges are checked in order: edge 3–9, then edge
     * 5–7, then edge 1–7, with vertex 7's z as the fallback so a point is always returned. The 1–7
     * test shares its upper bound y1 with the 5–7 test, so it only fires for v at or below vertex
     * 5's y.
     */
    protected Point3d getGridLineEndAxisYRight(double v) {
        Point3d pt = null;

        double x = m_vertices[7].x;

        
        double y1 = m_vertices[7].y;
        double z1 = m_vertices[7].z; 
        double y2 = m_vertices[9].y;
        double z2 = m_vertices[9].z; 
        double y3 = m_vertices[3].y;
        double z3 = m_vertices[3].z; 
        double y4 = m_vertices[1].y;
        double z4 = m_vertices[1].z; 
        double y5 = m_vertices[5].y;
        double z5 = m_vertices[5].z; 

        if ((v < y3) && (v > y2)) {
            double z = MathExt.getIntercept(
                 z3, y3,
                 z2, y2,
                 v);
            pt = new Point3d(x, v, z);
        }
        else
        if ((v > y5) && (v < y1)) {
            double z = MathExt.getIntercept(
                 z5, y5,
                 z1, y1,
                 v);
            pt = new Point3d(x, v, z);
        }
        else
        if ((v > y4) && (v < y1)) {
            double z = MathExt.getIntercept(
                 z4, y4,
                 z1, y1,
                 v);
            pt = new Point3d(x, v, z);
        }
        else
            pt = new Point3d(x, v, z1);

        return pt;
    }


    /**
     * Rows follow the side constants from FRONT to BEVEL, and changing a row's length requires a
     * matching change in getNumPtsPerFace.
     */
    private static final int[][] m_myfaces = new int[][] {
        {0,  1,  3,  2}, /*FRONT*/
        {0,  2,  8,  6, 4}, /*LEFT*/
        {2,  3,  9,  8}, /*TOP*/
        {6,  8,  9, 7}, /*BACK*/
        {1,  5,  7,  9,  3}, /*RIGHT*/
        {0,  4,  5, 1}, /*BOTTOM*/
        {4,  6,  7, 5}  /*BEVEL*/
    };
}
