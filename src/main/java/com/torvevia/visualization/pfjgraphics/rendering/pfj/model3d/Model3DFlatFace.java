package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public abstract class Model3DFlatFace implements IModel3D
{
    public static final int XX = 0;
    public static final int YY = 1;
    public static final int ZZ = 2;
    
    public static final int MIN_POINTS = 3;
    public static final double BY_ANGLE_SCALE = 1.0;
    
    private static final int OBJ_FACTOR  = 1000;
    private static final int FACE_FACTOR = 1000000;
    private static final int AXIS_FACTOR = 100000000;
    
    private static final double BRIGHTNESS_FACTOR = 3.0;
    private static final double DARKNESS_FACTOR = 1. / BRIGHTNESS_FACTOR;
    
    protected JChart_3D m_chart;
    
    private Point3d m_viewer;
    
    protected IdentObj m_id;
    
    /** The part of the Black Box to use in this model. */
    IBlackBox m_bb;
    
    int m_nVertices;
    
    protected Point3d[] m_vertices;
    
    /** The vertices after having been transformed through the matrix. */
    Point3d[] m_xVertices;
    
    /** The vertices after having been projected to view window coordinates. */
    Point2D[] m_projVertices; 
    
    /** true if the transformed vertices have already been calculated. */
    boolean m_bIsTransformed;
    
    /** true if the projected vertices have already been calculated. */
    boolean m_bIsProjected;
    
    int m_nFaces;
    protected int[][] m_faces; // face i is the ordered vertices m_faces[i]
    
    protected double m_distance;
    
    protected IDrawContainer drawContainer;

    List<Point3d> m_GridLines[][][];
    
    Point3d m_boundMin, m_boundMax;

    boolean[][] m_bGridStatus;
    protected boolean m_bWantGrids;
    boolean m_bAutoshading;
    boolean m_bCanUseSimpleVisibility;

    Point3d[] m_ptsForNormal;
    int m_nPointsFound;

    double m_floorLevel;

    /** The light vector from the chart. */
    Point3d m_vLightDirection;
    
    /** The normal for each face.  Is null for faces for which the normal
     * has not been calculated. */
    Point3d[] m_vNormal; 
    Point3d[] m_vNormalInWorld = null;
    Point3d m_lightDirectionInWorld;
    
    // ---------------------- Constructors ----------------------//
    
    /**
     * New Model3DFlatFace constructor.
     * @param chart The JChart_3D that is creating this model.
     * @param idSeries The IdentObj describing the series or group that is being modeled.
     * @param bb The part of the BlackBox table to use for this IdentObj.
     * @param nFaces The number of faces that need to be modeled.
     * @param nVertices The number of vertices that will define this model.
     * @param bGridStatus Per-axis flags telling which kind of grid lines to draw (and, if <code>null</code>, that none are drawn.)
     * @param bAutoshading <code>true</code> to shade visible faces by diffuse lighting.
     */
    protected Model3DFlatFace(JChart_3D chart, IdentObj idSeries,
                           IBlackBox bb,
                           int nFaces, int nVertices,
                           boolean[][] bGridStatus, boolean bAutoshading)
    {
        // handle simple parts of constructor
        m_chart = chart;
        m_viewer = null;
        m_id = idSeries;
        m_bb = bb;

        m_nVertices = nVertices;
        m_nFaces = nFaces;
        
        drawContainer = m_chart.getDrawContainer();

        m_bIsTransformed = false;
        m_bIsProjected = false;

        m_vertices = new Point3d[m_nVertices];
        
        m_xVertices = new Point3d[m_nVertices];
        m_projVertices = new Point2D.Double[m_nVertices];
        m_vNormal = new Point3d[m_nFaces];
        
        m_vLightDirection = m_chart.m_ColorLightVersor;

        // grid business
        m_bGridStatus = bGridStatus;
        if (bGridStatus == null)
            m_bWantGrids = false;
        else
        {
            // Only the major-grid row (index 1) decides whether grids are drawn at all; minor
            // grids alone are never computed or shown.
            m_bWantGrids = bGridStatus[1][XX] || bGridStatus[1][YY] || bGridStatus[1][ZZ];
        }
            
        m_bAutoshading = bAutoshading;

        m_bCanUseSimpleVisibility = false;
        
        m_GridLines = null;
        
        m_floorLevel = m_chart.getCubeWallThickY();
    }
    
    // ---------------------- Accessors ----------------------//
    public IdentObj getIdentObj()
    {
        return m_id;
    }
    
    protected Point3d getLightDirectionInWorld()
    {
        Point3d p = new Point3d(m_vLightDirection);
        
        // The covector transform writes into a copy, so the chart's shared m_ColorLightVersor
        // stays as it is and every call gives the same direction.
        m_chart.getMatrix().transformCovector3d(p, p);
        
        return p;
    }
    
    /** Record the bounds, in world coordinates, of this object.  
     * The bounds are the tightest enclosing box, aligned with the X, Y and Z axes,
     * that bounds this object.*/
    public void getBounds(Point3d min, Point3d max)
    {        
        // Assumes at least one vertex; an empty model throws here.
        min.copy(m_vertices[0]);
        max.copy(m_vertices[0]);
        
        for (int i = 1; i < m_nVertices; ++i)
        {
            if (m_vertices[i].x < min.x)
                min.x = m_vertices[i].x;
            if (m_vertices[i].x > max.x)
                max.x = m_vertices[i].x;
            if (m_vertices[i].y < min.y)
                min.y = m_vertices[i].y;
            if (m_vertices[i].y > max.y)
                max.y = m_vertices[i].y;
            if (m_vertices[i].z < min.z)
                min.z = m_vertices[i].z;
            if (m_vertices[i].z > max.z)
                max.z = m_vertices[i].z;
        }
        
        return;
    }
    
    /**
     * Compute the brightness of a face from diffuse lighting: the cube root of the
     * cosine between the face normal and the light direction, with the cosine
     * clamped below at 0.2.
     * @param vertexInWorldCoordinates The face normal; it is normalized in place.
     * @param lightDirection  The light direction.
     * @return the brightness factor for the face.
     */
    public static double applyDiffuseLighting(Point3d vertexInWorldCoordinates, Point3d lightDirection)
    {
        double answer;
        // Normalizes the caller's vector in place; only then is the dot product a cosine.
        vertexInWorldCoordinates.normalize();
        double d = vertexInWorldCoordinates.mult(lightDirection);
        // A cosine below 0.2 (including faces turned away from the light) is clamped so a face is
        // never fully dark: 0.2 gives a brightness of about 0.585, and a cosine of 0.5 gives about
        // 0.794.
        if (d < 0.2)
        {
            // DARKNESS_FACTOR is 1/3, so this is the cube root, which lifts mid-range cosines
            // toward 1.
            answer = Math.pow(0.2, DARKNESS_FACTOR);
        }
        else
        {
            answer = Math.pow(d, DARKNESS_FACTOR);
        }
        return answer;
    }


    
    private void calcBounds()
    {
        m_boundMin = new Point3d(m_vertices[0].x, m_vertices[0].y, m_vertices[0].z);
        m_boundMax = new Point3d(m_vertices[0].x, m_vertices[0].y, m_vertices[0].z);
        
        for (int i = 1; i < m_nVertices; ++i)
        {
            if (m_vertices[i].x < m_boundMin.x)
                m_boundMin.x = m_vertices[i].x;
            if (m_vertices[i].x > m_boundMax.x)
                m_boundMax.x = m_vertices[i].x;
            if (m_vertices[i].y < m_boundMin.y)
                m_boundMin.y = m_vertices[i].y;
            if (m_vertices[i].y > m_boundMax.y)
                m_boundMax.y = m_vertices[i].y;
            if (m_vertices[i].z < m_boundMin.z)
                m_boundMin.z = m_vertices[i].z;
            if (m_vertices[i].z > m_boundMax.z)
                m_boundMax.z = m_vertices[i].z;
        }
        
        return;
    }


    /**
     * @see com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.IModel3D#getPosition(Matrix4d, int)
     */
    public Point2D getPosition(Matrix4d m_Mat, int side) throws UnsupportedOperationException
    {
        double px, py, pz;
        Point2D p;
        
        switch (side)
        {
        case 0: 
            calcBounds();
            px = (m_boundMin.x + m_boundMax.x)/2.;
            py = m_boundMax.y;
            pz = (m_boundMin.z + m_boundMax.z)/2.;
            Point3d point = new Point3d(px, py, pz);
            m_chart.transformPoint3d(point);
            p = m_chart.projectPoint3dInDouble(point);
            break;
            
        case 1: // move our object's text up above the object, clamped to the cube height
            calcBounds();
            px = (m_boundMin.x + m_boundMax.x)/2.;
            // Raises the label anchor 3000 units above the top of the object, but never above the
            // cube height.
            py = m_boundMax.y + 3000.;
            if (py > m_chart.getCubeSize().y)
                py = m_chart.getCubeSize().y;
            pz = (m_boundMin.z + m_boundMax.z)/2.;
            point = new Point3d(px, py, pz);
            m_chart.transformPoint3d(point);
            p = m_chart.projectPoint3dInDouble(point);
            break;
            
        default:
            throw new UnsupportedOperationException("NYI for data text position " + side);
        }
        return p;
    }

    /** Calculate the distance from the given ref point to the center of this object at floor level. */
    public void calcDistance(Matrix4d m_Mat, Point3d refPoint)
    {
        Point3d l_objCenter = getCenter();
        
        // Distance is measured at floor level, so objects of different heights at the same spot
        // sort equally.
        l_objCenter.y = m_floorLevel;
        
        m_chart.transformPoint3d(l_objCenter);
        
        m_distance = Math.sqrt((refPoint.x - l_objCenter.x) * (refPoint.x - l_objCenter.x) +
                               (refPoint.y - l_objCenter.y) * (refPoint.y - l_objCenter.y) +
                               (refPoint.z - l_objCenter.z) * (refPoint.z - l_objCenter.z));
    }

    /** Does nothing; edges are not precomputed. */
    public void calcEdges()
    {
    }

    /** 
     * Compute, for each face, the end points of the grid lines that cross it,
     * in untransformed coordinates.
     */
    private void calcGridLines()
    {
        Point3d p1 = null, p2 = null;
        
        // Indexed [minor=0 / major=1][axis][face]; an entry stays null when no grid line crosses
        // that face.
        m_GridLines = new ArrayList[2][3][m_nFaces];

        for (int which = 0; which < 2; ++which)
        {
            for (int a = 0; a <= ZZ; ++a)
            {
                if (m_bGridStatus[which][a] == false)
                    continue; // No grids needed on this axis
                
                double axis1, axis2;
                if (a == XX)
                {
                    axis1 = m_boundMin.x;
                    axis2 = m_boundMax.x;
                }
                else if (a == YY)
                {
                    axis1 = m_boundMin.y;
                    axis2 = m_boundMax.y;
                }
                else 
                {
                    axis1 = m_boundMin.z;
                    axis2 = m_boundMax.z;
                }
                
                List gridlevels;
                if (which == 0)
                    gridlevels = m_chart.getMinorGridPositions(a);
                else
                    gridlevels = m_chart.getMajorGridPositions(a);
                
                for (int j = 0; j < m_nFaces; ++j)
                {
                    m_GridLines[which][a][j] = null;
                    int size = gridlevels.size();

                    for (int i = 0; i < size; ++i)
                    {
                        double gridlevel = ((Double)gridlevels.get(i)).doubleValue();
                        p1 = getGridLineStart(a, j, gridlevel);
                        p2 = getGridLineEnd(a, j, gridlevel);
                        
                        // Done - only "legal" grid positions (those within the object)
                        if (p1 == null ||
                            p2 == null)
                            continue;
                        
                        // Strict comparison drops levels equal to the object's bounds, so no grid
                        // line is drawn along an edge of the solid.
                        if (!(gridlevel > axis1 &&
                              gridlevel < axis2))
                            continue; // We want only grids that are within our
                                      // three-dimensional object, not on its edges
                        
                        if (m_GridLines[which][a][j] == null)
                            m_GridLines[which][a][j] = new ArrayList();
                        m_GridLines[which][a][j].add(p1);
                        m_GridLines[which][a][j].add(p2);
                    }
                }                
            }
        }
    }
    
    /** Generate the grid lines.  This must be called before any attempt to get the gridlines.*/
    public void calcGrids()
    {
        if (m_bWantGrids == false)
            return;        
        
        calcBounds();

        calcGridLines();
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.IModel3D#display()
     */
    public void display()
    {
        // The simple path draws only faces 0, 2 and 4 and skips normals, shading and grids, so it
        // is only used when no grids are wanted.
        if (m_bCanUseSimpleVisibility && m_bWantGrids == false)
        {
            IBlackBox bb;
            if (m_bb != null)
                bb = m_bb;
            else
                bb = m_chart.getModelBlackBox(m_id);

            transformVertices();
            projectVertices();
            
            // Draw only faces 0, 2 and 4.
            IdentObj idFace;
            idFace = m_id;
            Polygon p = projectVertices(0);
            // Face 0 keeps the model's own id; the others get misc-incremented ids so each drawn
            // polygon is distinct.
            DrawFactory.createPolygon(drawContainer, idFace, p, bb, null, 1);
            
            // We must make unique IDs for the PFJ objects in this case.
            idFace = m_id.incrementMisc(2);
            p = projectVertices(2);
            DrawFactory.createPolygon(drawContainer, idFace, p, bb, null, 1);
            
            // We must make unique IDs for the PFJ objects in this case.
            idFace = m_id.incrementMisc(4);
            p = projectVertices(4);
            DrawFactory.createPolygon(drawContainer, idFace, p, bb, null, 1);
        }
        else
        {
            // Brightness is not reset per face, so with autoshading off it stays 1 for every face.
            double brightness = 1;
            IBlackBox bb;
            if (m_bb == null)
                bb = m_chart.getModelBlackBox(m_id);
            else
                bb = m_bb;
            
            transformVertices();
            
            if (m_bWantGrids)
            {
                transformGrids();
            }
            
            projectVertices();
                
            // Look at all the faces
            for (int i = 0; i < getNumFaces(); ++i)
            {
                // Subclasses that enable simple visibility must override isVisibleIpsoFacto, which
                // throws here.
                if (m_bCanUseSimpleVisibility)
                {
                    if (isVisibleIpsoFacto(i))
                    {
                        displayFace(i, bb, brightness);                
                    }
                }
                else
                {
                    Point3d normal = visibility(i);
                    if (normal != null)  // face is visible to us
                    {          
                        if (m_bAutoshading)
                        {
                            // The normal returned by visibility is a copy, so normalizing it does
                            // not disturb the cached normal.
                            brightness = applyDiffuseLighting(normal, m_vLightDirection);
                        }
                        displayFace(i, bb, brightness);
                    }
                }              
            }        
        }
    }

    public void displayFace(int i, IBlackBox bb, double brightness)
    {
        Polygon p = projectVertices(i);
        
        // We must make unique IDs for the PFJ objects.
        IdentObj idFace = m_id.incrementMisc(i);
        
        DrawFactory.createPolygon(drawContainer, idFace, p, bb, null, brightness);
        
        if (m_bWantGrids)
        {
            displayGridFace(true, XX, i);
            displayGridFace(true, YY,  i);
            displayGridFace(true, ZZ,  i);
            
            displayGridFace(false, XX,  i);
            displayGridFace(false, YY,  i);
            displayGridFace(false, ZZ,  i);
        }
    }

    /**
     * Draw the major or minor grid lines of one axis on a face.
     * @param bMajor <code>true</code> for the major grid lines, <code>false</code> for the minor ones.
     * @param axis The grid axis (X, Y or Z).
     * @param face The face on which the grid lines are drawn.
     */
    protected void displayGridFace(boolean bMajor, int axis, int face)
    {
        int ii = 0;
        
        List grids = projectGrids(bMajor, axis, face);
        if (grids == null)
            return;
        
        IdentObj idGrid;
        IBlackBox gridbb;
        if (bMajor)
        {
            idGrid = m_chart.getMajorGridId(axis);
            gridbb = m_chart.getMajorGridsBlackBox(axis);
        }
        else
        {
            idGrid = m_chart.getMinorGridId(axis);
            gridbb = m_chart.getMinorGridsBlackBox(axis);
        }

        double linewidth = 0.;
        Perspective perspective = m_chart.getPerspective();
        IAxis3D ax = (IAxis3D)m_chart.getAxisObj(axis);
        IdentObj majorGridId = new IdentObj(ax.getMajorGridId().getObjectID());
        if (bMajor)
            linewidth = perspective.getLineWidth(majorGridId);
        
        for (int g = 0; g < grids.size(); ++g)
        {
            Point p1 = (Point)grids.get(g);
            // Grid points come in start/end pairs, so the loop index advances twice per line; an
            // odd-sized list would index past the end here.
            Point p2 = (Point)grids.get(++g);
            drawIndivGridline(perspective, m_id, gridbb, idGrid, face, axis, ii, p1, p2, linewidth);
            // ii advances by two per drawn line, so ids from the pair loop skip every other value;
            // the top/bottom lines continue from the final ii.
            ++ii; ++ii;
        }
        
        displayTopBottomGridFace(gridbb, idGrid, axis, face, linewidth, ii);
    }

    protected static void drawIndivGridline(Perspective perspective, IdentObj objId, IBlackBox gridbb,
                                            IdentObj gridId, int face, int axis, int ii, 
                                            Point p1, Point p2, double linewidth)
    {
        // The misc id packs axis, face, object id and line index in decimal bands: axis 2, face 3,
        // object 7, ii 4 gives 200000000 + 3000000 + 7000 + 4 = 203007004. Bands stay distinct
        // only while ii < 1000, object id < 1000 and face < 100; larger values overlap the next
        // band and can repeat ids.
        int n = axis * AXIS_FACTOR + face * FACE_FACTOR + objId.getObjectID() * OBJ_FACTOR + ii;
        IdentObj basegridlineID = new IdentObj(gridId.getObjectID(), objId.getSeriesID(), objId.getGroupID());  
        IdentObj gridlineID = new IdentObj(gridId.getObjectID(), objId.getSeriesID(), objId.getGroupID()).incrementMisc(n);
        
        new Java2DLine(perspective).createLine(basegridlineID, gridlineID, p1.x, p1.y, p2.x, p2.y, gridbb, null, linewidth);
    }

    protected void displayTopBottomGridFace(IBlackBox gridbb, IdentObj idGrid, int axis,
            int face, double linewidth, int ii)
    {
        Perspective perspective = m_chart.getPerspective();
        
        IBlackBox bb;
        if (m_bb == null)
            bb = m_chart.getModelBlackBox(m_id);
        else
            bb = m_bb;
        // Top/bottom edge lines are only drawn when the model's border colour is transparent.
        if (bb.getTransparentBorderColor() == false)
            return;
        
        switch(axis)
        {
        case XX:
            break;
            
        case YY:
            // get top face
            // for the time being, assume that it is the top face.  
            // Really, we need to do projectVertices(k) for each k in 0..nn
            // until we find the one with all y == m_cubeSize.y. 

            Polygon p = projectVertices(face);
            
            Point p1 = new Point(p.xpoints[0], p.ypoints[0]);
            Point p2 = new Point(p.xpoints[1], p.ypoints[1]);
            drawIndivGridline(perspective, m_id, gridbb, idGrid, face, axis, ii, p1, p2, linewidth);
            ++ii;
            
            p1 = new Point(p.xpoints[2], p.ypoints[2]);
            p2 = new Point(p.xpoints[3], p.ypoints[3]);
            drawIndivGridline(perspective, m_id, gridbb, idGrid, face, axis, ii, p1, p2, linewidth);
            break;
            
        case ZZ:
            break;
        }
    }

    
    public double getDistance() 
    {
        return m_distance;
    }
    
    public int[] getFace(int i)
    {
        return m_faces[i];
    }
    
    /**
     * Get the (unnormalized) normal of a face in transformed coordinates.
     * The result is cached per face.
     * @param faceNumber
     * @return a copy of the normal vector to this face, or null if no two
     * non-parallel edges were found in it.
     */
    public Point3d getFaceNormal(int faceNumber)
    {
        // The normal is computed from transformed vertices, so they must exist before the cache is
        // read.
        transformVertices();

        if (m_vNormal[faceNumber] != null)
            return new Point3d(m_vNormal[faceNumber]);

        Point3d normal = null;
        
        Point3d firstLine = null;

        // FIND TWO NON-ALIGNED LINES
        //
        // Vertices may coincide and edges may be parallel, so we keep looking
        // until we find two lines from the current vertex whose vector product
        // is not zero.

        int[] face = getFace(faceNumber);

        // The first vertex in this face
        int indexA = face[0];
        
        Point3d c = new Point3d(m_xVertices[indexA]);

        for (int j = 1; j < face.length; ++j)
        {
            int index = face[j];
            
            Point3d b = m_xVertices[index];

            // Repeated vertices are skipped until a non-zero first edge is found; both edges are
            // taken from the previous distinct vertex, with firstLine fixed.
            if (firstLine == null)
            {
                if (!b.equals(c))
                {
                    firstLine = new Point3d(b).minus(c);
                    continue;
                }
            } 
            else if (!b.equals(c))
            {
                Point3d secondLine = new Point3d(b).minus(c);

                double dxx = firstLine.y * secondLine.z - firstLine.z * secondLine.y;
                double dyy = firstLine.z * secondLine.x - firstLine.x * secondLine.z;
                double dzz = firstLine.x * secondLine.y - firstLine.y * secondLine.x;
                
                final boolean NON_PARALLEL = FP.nonzero(dxx) || FP.nonzero(dyy) || FP.nonzero(dzz);
                if (NON_PARALLEL)
                {
                    normal = new Point3d(dxx, dyy, dzz);
                    break;
                }
            }

            c = b;
        }
    
        // Record the result, even if no normal was found.
        m_vNormal[faceNumber] =  normal;
        
        // Callers get a copy so they can normalize or scale it without changing the cache.
        return normal == null ? null : new Point3d(normal);
    }

    public IdentObj getID()
    {
        return m_id;
    }

    public IdentObj getIDColor()
    {
    	IdentObj idColor;
    	// For any series id other than -3, the colour id is built with -3 as its first argument
    	// and the model's series id as its second.
    	if(m_id.getSeriesID() != -3)
    	   idColor = new IdentObj(-3, m_id.getSeriesID());
    	else
    	   idColor = m_id;
    	return idColor;
    }

    public int getNumFaces()
    {
        return m_nFaces;        
    }

    /** This default implementation throws. It is overridden in the classes that can
     * use it.
     * @param i The number of the polygon to calculate visibility for.
     */
    public boolean isVisibleIpsoFacto(int i)
    {
        throw new RuntimeException("Simple visiblity is available only for rectangular solids");
    }

    /**
     * Return the grid lines on this face, as pixels(!)
     * @param which <code>true</code> for the major gridlines, <code>false</code> for the minor ones. 
     * @param axis The axis the gridlines are being drawn on.
     * @param face The face on which the gridlines will be drawn.
     * @return the end points of the lines in pairs, or null if the face has none.
     */
    public List<Point> projectGrids(boolean which, int axis, int face)
    {
        List points = new ArrayList();

        if (m_GridLines[which ? 1 : 0][axis][face] == null)
            return null;
        for (Point3d point3d : m_GridLines[which ? 1 : 0][axis][face])
            points.add(m_chart.projectPoint3d(point3d));
        return points;
    }

    public void projectVertices() 
    {
        // The projection is cached; the flag is only set here, so later vertex or matrix changes
        // are not picked up.
        if (m_bIsProjected)
            return;
        
    	transformVertices();
        for (int i = 0; i < m_nVertices; ++i) 
    	{
        // Not m_chart.projectPoint3d, which turns the point
        // into an int pixel
    		m_projVertices[i] = m_chart.projectPoint3dInDouble(m_xVertices[i]);
    	}
        
        m_bIsProjected = true;
    }

    public Polygon projectVertices(int f)
    {
         Polygon p = new Polygon();
         // If we don't have a good vertex there won't be a point so we will
         // have a degenerate polygon for later detection.
         int x0 = 0;
         int y0 = 0;
         // Relies on projectVertices() having filled m_projVertices; with assertions off, a stale
         // or null entry is used.
         assert m_bIsProjected;
         for (int i = 0; i < m_faces[f].length; ++i)
        {
            int vindex = m_faces[f][i];
            Point2D cp = m_projVertices[vindex];
            
            p.addPoint((int) Math.round(cp.getX()), (int) Math.round(cp.getY()));
            if (i == 0)
            {
                x0 = (int)Math.round(cp.getX());
                y0 = (int)Math.round(cp.getY());
            }
        }
        
        // Close the path by repeating the first point.
        p.addPoint(x0, y0);
        
        
         return p;
    }
    
    public GeneralPath projectVerticesFloat(int f)
    {
         assert m_bIsProjected;
         // A path needs at least three vertices to enclose an area.
         assert m_faces[f].length > 2;
         
         GeneralPath p = new GeneralPath();
         
         int firstVertex = m_faces[f][0];
         Point2D firstPoint = m_projVertices[firstVertex];
         p.moveTo((float)firstPoint.getX(), (float)firstPoint.getY());
         
         for (int i = 1; i < m_faces[f].length; ++i)
        {
            int vindex = m_faces[f][i];
            Point2D cp = m_projVertices[vindex];
            
            p.lineTo((float)cp.getX(), (float)cp.getY());
        }
         
         p.closePath();
         
         return p;
    }
    
    public void transformGrids()
    {
        // calcGrids must run first; it leaves m_GridLines null when grids are not wanted.
        if (m_GridLines == null)
        {
            throw new RuntimeException("Grid line not initialized in 3D Model");
        }
        
        for (int which = 0; which < 2; ++which)
        for (int a = 0; a < 3; ++a)
        {
            for (int j = 0; j < m_nFaces; ++j)
            {
                if (m_GridLines[which][a][j] == null)
                    continue;

                for (Point3d p : m_GridLines[which][a][j])
                {
                    // Transforms the stored points in place, so calling this twice transforms them
                    // twice; calcGrids must rebuild them before each reuse.
                    m_chart.transformPoint3d(p);
                }
            }
        }
    }
    
    public void transformVertices()
    {
        // Transformation is cached once per model; it works on copies so m_vertices stay in world
        // coordinates for bounds and grids.
        if (m_bIsTransformed)
            return;
        
    	for (int i = 0; i < m_nVertices; ++i) 
    	{
            Point3d p = new Point3d(m_vertices[i]);
            m_chart.transformPoint3d(p);
            m_xVertices[i] = p;
    		}
        m_bIsTransformed = true;
    }
    
    
    // -------------------------- BASIC METHODS ------------------------//
    public Point3d visibility(int faceNumber)
    {
        Point3d faceNormal = getFaceNormal(faceNumber);

        // Use the first vertex of the face as a point on it.
        int firstVertex = getFace(faceNumber)[0];

        final double SCALAR_PRODUCT;
        if (faceNormal == null)
        {
        	// A face with no usable normal gets a zero product and counts as hidden.
        	SCALAR_PRODUCT = 0;
        }
        else
        {
        	m_viewer = m_chart.getViewer();
            SCALAR_PRODUCT = faceNormal.mult(m_viewer.minus(m_xVertices[firstVertex]));
        }

        // The face is visible when its normal points toward the viewer, measured from the face's
        // first vertex; this relies on the vertex order of each face.
        boolean visible = SCALAR_PRODUCT > 0;

        return visible ? faceNormal : null;
    }
    
    
    // ---------------------- Grids ----------------------//

    /**
     * Find the first point in this face that is "past" the given x, y or z coordinate,
     * where axis says which (x, y or z) we're interested in, and verticies.
     * 
     * This is complicated by the fact that 2 vertices may be equally inside and
     * outside, and so it is not quite enough to just return the first one with a different
     * attribute than we started with.  Instead we've got to go forward until we find 
     * the guy on the other side, and use *that* guy and the immediately-preceding
     * vertex to calculate our grid line.
     * @param axis The grid axis on which we are looking (X, Y or Z).
     * @param faceNumber The part we want to find
     * @param verticies1D The x. y or z value
     */
    protected Point3d getGridLineStart(int axis, int faceNumber, double verticies1D)
    {
        int[] v;
        v = m_faces[faceNumber];
        
        // Grids are computed on untransformed vertices, so bounds and grid levels share world
        // coordinates.
        Point3d op = m_vertices[v[0]];   // "Old point"
        Point3d np = null;               // "New point"
        
        // NOTE
        // We calculate the grids *before* transforming, on the
        // untransformed vertices.
        if (axis == XX)
        {
            // Find a point *beyond* our starting one that is on the other side of the dividing point
            boolean original = op.x < verticies1D;
            for (int i = 1; i < v.length; ++i)
            {
                np = m_vertices[v[i]];
                boolean current = np.x < verticies1D;
                // The first edge whose endpoints lie on opposite sides of the level gives the
                // crossing; getGridLineEnd scans the same outline backward from vertex 0 so the
                // two ends fall on different edges.
                if (original != current)
                {                
                    // Found crossing line!  Find the point on it at the dividing value.
                    return calcIntersection(op, np, axis, verticies1D);
                }
                
                op = np;
            }

            return null;
        }

        if (axis == YY)
        {
            // Find a point *beyond* our starting one that is on the other side of the dividing point
            boolean original = op.y < verticies1D;
            
            for (int i = 1; i < v.length; ++i)
            {
                np = m_vertices[v[i]];
                boolean current = np.y < verticies1D;
                if (original != current)
                {                
                    // Found crossing line!  Find the point on it at the dividing value.
                    return calcIntersection(op, np, axis, verticies1D);
                }
                
                op = np;
            }

            return null;
        }
        
        if (axis == ZZ)
        {
            // Find a point *beyond* our starting one that is on the other side of the dividing point
            boolean original = op.z < verticies1D;
            
            for (int i = 1; i < v.length; ++i)
            {
                np = m_vertices[v[i]];
                boolean current = np.z < verticies1D;
                if (original != current)
                {                
                    // Found crossing line!  Find the point on it at the dividing value.
                    return calcIntersection(op, np, axis, verticies1D);
                }
                
                op = np;
            }

            return null;
        }
        
        return null;
    }

    /**
     * Find the last point in this face that is "past" the given x, y or z coordinate,
     * where axis says which (x, y or z) we're interested in, and verticies.
     * 
     * This is complicated by the fact that 2 vertices may be equally inside and
     * outside, and so it is not quite enough to just return the first one with a different
     * attribute than we started with.  Instead we've got to go backward until we find 
     * the guy on the other side, and use *that* guy and the immediately-preceding
     * vertex to calculate our grid line.
     * @param axis The grid axis on which we are looking (X, Y or Z).
     * @param faceNumber The part we want to find
     * @param verticies1D The x. y or z value
     */
    protected Point3d getGridLineEnd(int axis, int faceNumber, double verticies1D)
    {
        int[] v;
        v = m_faces[faceNumber];
        
        Point3d op = m_vertices[v[0]];   // "Old point"
        Point3d np = null;               // "New point"
        
        // NOTE
        // We calculate the grids *before* transforming, on the
        // untransformed vertices.
        if (axis == XX)
        {
            // Find a point *before* our starting one that is on the other side of the dividing point
            boolean original = op.x < verticies1D;
            final int LAST_VERTEX = v.length;
            // Walks from the last vertex down to index 1, treating the face as a closed loop
            // through vertex 0.
            for (int i = LAST_VERTEX - 1; i > 0; --i)
            {
                np = m_vertices[v[i]];
                boolean current = np.x < verticies1D;
                if (original != current)
                {                
                    // Found crossing line!  Find the point on it at the dividing value.
                    return calcIntersection(op, np, axis, verticies1D);
                }
                
                op = np;
            }

            return null;
        }

        if (axis == YY)
        {
            // Find a point *before* our starting one that is on the other side of the dividing point
            boolean original = op.y < verticies1D;
            final int LAST_VERTEX = v.length;
            for (int i = LAST_VERTEX - 1; i > 0; --i)
            {
                np = m_vertices[v[i]];
                boolean current = np.y < verticies1D;
                if (original != current)
                {                
                    // Found crossing line!  Find the point on it at the dividing value.
                    return calcIntersection(op, np, axis, verticies1D);
                }
                
                op = np;
            }

            return null;
        }
        
        if (axis == ZZ)
        {
            // Find a point *before* our starting one that is on the other side of the dividing point
            boolean original = op.z < verticies1D;
            final int LAST_VERTEX = v.length;
            for (int i = LAST_VERTEX - 1; i > 0; --i)
            {
                np = m_vertices[v[i]];
                boolean current = np.z < verticies1D;
                if (original != current)
                {                
                    // Found crossing line!  Find the point on it at the dividing value.
                    return calcIntersection(op, np, axis, verticies1D);
                }
                
                op = np;
            }

            return null;
        }
        
        return null;
    }
    
    /**
     * Find the intersection between two points A and B where they
     * are separated by either x, y or z value verticies1D.
     */
    public static Point3d calcIntersection(Point3d pB, Point3d pA, int axis, double verticies1D)
    {
        // Solve for the parametric variable t along the line from pB to pA
        double dx = pA.x - pB.x;
        double dy = pA.y - pB.y;
        double dz = pA.z - pB.z;
        
        // The callers only pass points on opposite sides of the level, so the divisor on the
        // chosen axis is never zero there.
        double t = 0;
        if (axis == XX)
            t = (verticies1D - pB.x) / dx;
        else
        if (axis == YY)
            t = (verticies1D - pB.y) / dy;
        else
        if (axis == ZZ)
            t = (verticies1D - pB.z) / dz;
        
        // The chosen axis coordinate is set exactly to the level rather than interpolated,
        // avoiding rounding drift.
        double x = axis == XX ? verticies1D : pB.x + t * dx;
        double y = axis == YY ? verticies1D : pB.y + t * dy;
        double z = axis == ZZ ? verticies1D : pB.z + t * dz;
        return new Point3d(x, y, z);
    }

}
