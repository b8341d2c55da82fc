/*
 * Works out which parts of a cone or cylinder standing on bottomCenter a viewer can see, and
 * builds their screen outlines. preCalc runs lazily from the getters. It classifies the view from
 * the viewer's position, finds the silhouette points when the side shows, transforms the shared
 * vertex array in place and projects it into top and bottom outlines and two side rays.
 * calcTessellationAreas then slices a given area into fan or strip regions along those rays for
 * gradient shading, with calcLightPoints and calcGradientValue placing gradient ends. The static
 * helpers intersect 2D lines and diagonalize the conic matrix that getEllipse builds.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.Interpolation2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix4d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.ShapeUtility;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/**
 * Represents the view of the Cone3D from the current view point.
 * It calculates possible visible parts of the cone in two dimensions,
 * depending on viewing angle and x,y,z positions of the viewer.
 * If part of the cone
 * is visible , prepares drawing primitives in jchart coordinates to paint it.
 * It also provides additional information to the rendering devices to fill 
 * the gradients appropriately. 
 * 
 * The cone can be drawn as smaller primitives so that the gradient
 * shading is calculated correctly. See calcTessellationAreas(...)
 * 
 */
public class ConeView {
    private final boolean bDirectMethod= false;
    
    /**
     * Tolerance for the viewer-position tests in preCalc and, squared, for the parallel-line test
     * in findIntersectionOfLines.
     */
    static double EPSILON = 1E-5;
    /**
     * Kept squared so findIntersectionOfLines can compare a squared cross product with squared
     * lengths without taking square roots.
     */
    private static final double EPSILON2 = EPSILON*EPSILON;

    /**
     * View types are compared by reference with == and !=, so viewType must always hold one of
     * these constant instances and never an equal string built elsewhere.
     */
    static String INVISIBLE = "INVISIBLE";
    static String BOTTOM_ONLY = "BOTTOM_ONLY"; // top is behind the
                                                // bottom.
    static String TOP_ONLY = "TOP_ONLY"; // bottom is not visible.
    static String TOP_SURROUNDED = "TOP_SURROUNDED";// top is behind
                                                    // the bottom.
    static String TOP_GENERAL = "TOP_GENERAL"; // top is visible.
    static String SIDE_ONLY = "SIDE_ONLY";
    static String BOTTOM_GENERAL = "BOTTOM_GENERAL"; // both top and
                                                        // bottom are
                                                        // visible.


    private String viewType;
    JChart_3D m_chart;
    transient Point3d bottomCenter;

    /**
     * Becomes true only after a visible view has had its vertices transformed, and it stops the
     * in-place transform from running a second time on the same array.
     */
    private boolean isPreCalc = false;
    /**
     * Cosine and sine of the viewer's azimuth around the cone axis in the XZ plane. Both are zero
     * when the viewer stands on the axis, and rotatePoint uses them to turn the local x axis
     * toward the viewer.
     */
    private double fViewAngleCos;
    private double fViewAngleSin;
    /**
     * Horizontal XZ distance from the viewer to the axis; fViewY is the viewer's height relative
     * to bottomCenter.
     */
    private double fViewRadius;
    private double fViewY;

    private transient Cone3D cone;
    /**
     * Cached projected axis point from calcCenterPoint. calcTessellationAreas reads it directly,
     * so it must be set before that call.
     */
    private Point2D m_center = null;
    /**
     * Screen-space directions of the two silhouette lines, built only in general views;
     * calcTessellationAreas throws when they are absent.
     */
    private Point2D[] m_rays = null;
    /**
     * Projected contour points A, B, C, D in that order; calcConeBody uses them as the side
     * polygon.
     */
    private Point2D[] m_points2D = null;
    transient Shape m_topEllipse = null, m_bottomEllipse = null;


    /**
     * Layout is bottom rim points, then top rim points, then the contour slots. The index
     * arithmetic in preCalc, calcConeTop, calcConeBottom and calcContourPoints depends on this
     * order.
     */
    private Point3d[] vertices = null;

    /**
     * calcContourPoints always writes exactly five points starting at vertices.length - 5, so
     * nContourCount must stay 5.
     */
    int nBottomCount = 0, nTopCount = 0, nContourCount = 5;

    public ConeView(Cone3D cone, JChart_3D chart_3d, Point3d bottomCenter) {
        this.cone = cone;
        m_chart = chart_3d;
        this.bottomCenter = bottomCenter;
        /* Build a full list of vertices. */
        Point3d topPoints[] = cone.getTopPoints();
        nTopCount = topPoints.length;
        Point3d bottomVertices[] = cone.getBottomPoints();
        nBottomCount = bottomVertices.length;

        Point3d[] buffer = new Point3d[nBottomCount + nTopCount
                + nContourCount];
        int i = 0;
        for (int j = 0; j < bottomVertices.length; j++, i++)
            buffer[i] = bottomVertices[j];
        for (int j = 0; j < topPoints.length; j++, i++)
            buffer[i] = topPoints[j];

        // Placeholders for the contour points, filled by calcContourPoints().
        Point3d vPoint=buffer[0];
        // Each placeholder is a separate copy, so the in-place transform in preCalc moves each
        // slot once instead of moving one shared object five times.
        for (int j=0;j<nContourCount;j++,i++){
            buffer[i]=new Point3d(vPoint);
        }
        vertices = buffer;
    }

    /**
     * Horizontal XZ distance only; the viewer's height is not part of it.
     */
    public final double getViewerDistance() {
        if (!isPreCalc)
            preCalc();
        return fViewRadius;
    }

    public final Point3d[] getVertices() {
        if (!isPreCalc) {
            preCalc();
        }
        return vertices;

    }

    public final Object getViewType() {
        if (!isPreCalc)
            preCalc();
        return viewType;
    }

    /**
     * This does not trigger preCalc: until a getter has run it, viewType is null and this returns
     * true.
     */
    public boolean isVisible() {
        return viewType != INVISIBLE;
    }

    /**
     * True when both radii are equal within FP.nonzero's tolerance.
     */
    public final boolean isCylinder() {
        return !FP.nonzero(cone.getTopRadius() - cone.getBottomRadius());
    }


    /**
     * When the view is INVISIBLE, isPreCalc stays false and the vertices stay untouched, so every
     * later getter repeats the whole classification.
     */
    private void preCalc() {
        Point3d viewer = m_chart.getViewerInWorldCoordinates();

        /* Move relative to the cone. */
        double dx = viewer.x - this.bottomCenter.x;
        double dy = viewer.y - this.bottomCenter.y;
        double dz = viewer.z - this.bottomCenter.z;

        double fRadius = Math.sqrt(dx * dx + dz * dz);
        // A viewer within EPSILON of the axis gets a zero azimuth vector rather than a division by
        // a near-zero radius.
        boolean isOnYAxis = (fRadius < EPSILON);
        this.fViewAngleCos = (isOnYAxis) ? 0.0 : dx / fRadius;
        this.fViewAngleSin = (isOnYAxis) ? 0.0 : dz / fRadius;
        this.fViewRadius = fRadius;
        this.fViewY = dy;
        double bottomRadius = cone.getBottomRadius();
        double centerY = cone.getCenterY();
        double height = cone.getHeight();

        boolean bIsAboveTop = false;
        boolean bIsAboveBottom = false;
        boolean bIsBelowBottom = true;
        // A negative height flips every comparison, so "above" means further in the direction of
        // the top. When |height| is at most EPSILON only bIsBelowBottom stays true, leaving a
        // general view or BOTTOM_ONLY. bIsAboveBottom tests against the top plane at height, and
        // bIsAboveTop tests against centerY.
        if (height > EPSILON) {// top is above the bottom.
            bIsAboveTop = (fViewY > centerY + EPSILON);
            bIsAboveBottom = (fViewY > height + EPSILON);
            bIsBelowBottom = (fViewY < -EPSILON);

        } else if (height < -EPSILON) {
            bIsAboveTop = (fViewY < centerY - EPSILON);
            bIsAboveBottom = (fViewY < height - EPSILON);
            bIsBelowBottom = (fViewY > EPSILON);

        }
        int nStage = 0;

        /*
         * The side contour is visible when the viewer lies outside the
         * cone surface: |center.y * vdist| > |(center.y - view.y) * radius|.
         */

        boolean bGeneralView = false;
        // For an infinite centerY the side shows only when the viewer is outside the radius.
        // Otherwise take centerY=10, bottomRadius=2 and fViewY=0: fRadius=3 gives 30 > 20, a
        // general view, while fRadius=1 gives 10 < 20.
        if (Double.isInfinite(centerY)) {
            bGeneralView = (fRadius > bottomRadius + EPSILON);
        } else {
            bGeneralView = (Math.abs(centerY * fRadius) > Math.abs((centerY - fViewY)
                    * (bottomRadius + EPSILON)));
        }
        if (bGeneralView) {
            // Contour points are made relative to bottomCenter, so they must exist before the
            // transform loop below moves every vertex.
            calcContourPoints();

            if (bIsAboveBottom) {
                viewType = TOP_GENERAL;
            } else if (bIsBelowBottom) {
                viewType = BOTTOM_GENERAL;
            } else {
                viewType = SIDE_ONLY;
            }

        } else if (bIsAboveTop) {
            viewType = TOP_SURROUNDED;
        } else if (bIsAboveBottom) {
            viewType = TOP_ONLY;
        } else if (bIsBelowBottom){
            viewType = BOTTOM_ONLY;
        }else{
            viewType = INVISIBLE;
        }
        // Nothing is transformed or outlined for an invisible view; only a message goes to
        // standard output.
        if (viewType == INVISIBLE) {
            System.out.println("ConeView invisible for cone "+cone+"\nviewPoint in the users coords "+new Point3d(dx,dy,dz));
        } else {
            Matrix4d matrix = m_chart.getMatrix();
            // Each vertex is translated by bottomCenter and then transformed by the chart matrix,
            // overwriting it in place.
            for (int i = 0; i < vertices.length; i++) {
                Point3d vpt = vertices[i];

                transformUserToWorld(vpt);
                matrix.transformPoint3d(vpt, vpt);
            }
            // This flag must be set before calcConeTop, which would otherwise call preCalc again
            // and re-transform the vertices.
            isPreCalc = true;


            m_bottomEllipse = calcConeBottom();
            m_topEllipse = calcConeTop();

        }

        // Only the first four contour slots are projected. Ray 0 is A minus D and ray 1 is B minus
        // C, each running from the top rim to the bottom rim along one silhouette side.
        if (bGeneralView) {
            m_rays = new Point2D.Double[2];
            m_points2D = new Point2D.Double[4];
            int nCurrent = nBottomCount + nTopCount;
            for (int i = 0; i < 4; i++) {
                m_points2D[i] = m_chart
                        .projectPoint3dInDouble(vertices[nCurrent + i]);

            }
            m_rays[0] = new Point2D.Double(m_points2D[0].getX()
                    - m_points2D[3].getX(), m_points2D[0].getY()
                    - m_points2D[3].getY());
            m_rays[1] = new Point2D.Double(m_points2D[1].getX()
                    - m_points2D[2].getX(), m_points2D[1].getY()
                    - m_points2D[2].getY());
        }
    }


    // vertices, bottom center. Both in user coordinates.
    final void calcContourPoints() {
        // fRadius1 scales the height difference centerY - fViewY by the tangent from the cone (it
        // is bottomRadius for a cylinder), and the silhouette angle is acos(fRadius1 /
        // fViewRadius). Ratios outside [-1, 1] clamp to 0 or PI. For a cylinder of radius 1 with
        // the viewer at distance 2, acos(0.5) gives silhouette points 60 degrees either side of
        // the viewer direction.
        double fRadius1;
        double bottomRadius = cone.getBottomRadius();
        double topRadius = cone.getTopRadius();
        double centerY = cone.getCenterY();
        double height = cone.getHeight();

        if(Double.isInfinite(centerY)){
            fRadius1 = bottomRadius;
        }else {
            fRadius1 = (centerY - this.fViewY)
                    * cone.getTanOfConeAngle();
        }


        double angle = 0.0, angle1 = 0.0, sine = 0.0;
        if (fRadius1 > this.fViewRadius) {
            angle = 0.0;
        } else if (fRadius1 < -this.fViewRadius) {
            angle = Math.PI;
        } else {
            angle = Math.acos(fRadius1 / this.fViewRadius);
        }


        // A and B lie on the bottom rim at minus and plus angle, and C and D on the top rim at the
        // same angle. The z signs pair A with D on one side and B with C on the other. They are
        // built in a frame whose x axis points at the viewer and are then rotated into place.
        double x = bottomRadius * Math.cos(angle), c = bottomRadius
                * Math.sin(angle);
        Point3d ptA = new Point3d(x, 0.0, -c);
        Point3d ptB = new Point3d(x, 0.0, c);
        x = topRadius * Math.cos(angle);
        c = topRadius * Math.sin(angle);
        Point3d ptC = new Point3d(x, height, c);
        Point3d ptD = new Point3d(x, height, -c);

        rotatePoint(ptA);
        rotatePoint(ptB);
        rotatePoint(ptC);
        rotatePoint(ptD);
        // The five points replace the placeholders. The fifth is the bottom rim point straight
        // toward the viewer, at angle 0.
        int nStart=vertices.length-5;
        vertices[nStart++] = ptA;
        vertices[nStart++] = ptB;
        vertices[nStart++] = ptC;
        vertices[nStart++] = ptD;
        ptD = new Point3d(cone.getBottomRadius(), 0, 0);
        rotatePoint(ptD);
        vertices[nStart++] = ptD;
    }

    /**
     * Projects the axis point at height centerY through the same translate, matrix and projection
     * steps as the vertices, independent of isPreCalc. An infinite centerY is replaced by a large
     * finite value first, and the result is cached in m_center.
     */
    Point2D calcCenterPoint() {
        double centerY = cone.getCenterY();
        if (Double.isInfinite(centerY)){
            centerY= 1.7014117331926443E38;
        }
        Point3d pt = new Point3d(0.0, centerY, 0.0);

        transformUserToWorld(pt);
        m_chart.getMatrix().transformPoint3d(pt, pt);
        Point2D rval = m_chart.projectPoint3dInDouble(pt);
        m_center = rval;
        return rval;
    }


    Point2D getCenterPoint() {
        if (m_center != null)
            return m_center;
        return calcCenterPoint();
    }



    /**
     * Returns the viewer's azimuth unit vector in world XZ, not in screen space, or (0, 0) when
     * the viewer is on the axis.
     */
    Point2D getLightDirection() {
        return new Point2D.Double(fViewAngleCos, fViewAngleSin);
    }

    /**
     * Finds the points of the shape's outline that lie furthest along
     * and against the light direction.
     *
     * @param light
     *            the light direction
     * @param shape
     *            the shape to scan
     * @return the brightest and the darkest point, or null if the shape
     *         has no points.
     */
    public static Point2D[] calcLightPoints(Point2D.Double light,
            Shape shape) {
        Point2D.Double points[] = null;
        double maxValue = Double.NEGATIVE_INFINITY;
        double minValue = Double.POSITIVE_INFINITY;
        boolean isFirst = true;
        double x = 0.0, y = 0.0, value;
        double[] fcoords = new double[6];
        int type = -1;

        // A flattening iterator yields only MOVETO, LINETO and CLOSE, so curves arrive as line
        // segments and the curve cases take only the end point.
        PathIterator iter1 = shape.getPathIterator(null, 1.0);
        while (!iter1.isDone()) {
            type = iter1.currentSegment(fcoords);

            boolean isContinue = false;
            switch (type) {
                case PathIterator.SEG_LINETO:                        
                    x = fcoords[0];
                    y = fcoords[1];
                    break;
                case PathIterator.SEG_MOVETO:                        
                    x = fcoords[0];
                    y = fcoords[1];
                    value = x * light.x + y * light.y;
                    // The first MOVETO seeds both extremes with separate point objects that are
                    // later updated in place. Later MOVETOs of further subpaths are scored like
                    // any other point.
                    if (isFirst) {
                        maxValue = value;
                        minValue = value;
                        Point2D.Double pt1 = new Point2D.Double(x, y);
                        Point2D.Double pt2 = new Point2D.Double(x, y);
                        points = new Point2D.Double[]{pt1, pt2};
                        isFirst = false;
                        isContinue = true;
                    }   
                    break;

                case PathIterator.SEG_QUADTO:
                    x = fcoords[2];
                    y = fcoords[3];
                    break;

                case PathIterator.SEG_CUBICTO:
                    x = fcoords[3];
                    y = fcoords[4];
                    break;
                case PathIterator.SEG_CLOSE:
                default:
                    isContinue = true;
            }
            iter1.next();
            if (isContinue)
                continue;

            // The score is the dot product with the light. With light (1, 0) and points (0,0),
            // (2,1), (-1,3), index 0 ends at (2,1) with score 2 and index 1 at (-1,3) with score
            // -1.
            value = x * light.x + y * light.y;
            if (value > maxValue) {
                maxValue = value;
                points[0].x = x;
                points[0].y = y;
            } else if (value < minValue) {
                minValue = value;
                points[1].x = x;
                points[1].y = y;
            }
        }
        // With no MOVETO at all, null is returned after the shape is dumped to standard output.
        if (points == null){
            ShapeUtility.write(shape);
            System.out.println("ConeView no points found ");
        }

        return points;
    }

    /**
     * @param value
     *            a value
     * @param min
     *            the start of the range
     * @param end
     *            the end of the range
     * @return the relative position of value in the range, clamped to [0, 1].
     */
    public static double calcGradientValue(double value, double min,
            double end) {
        // For value 5 in 0 to 10 the result is 0.5, and for 12 it is clamped to 1.0. When end
        // equals min, the division gives an infinity that clamps, or NaN when value equals min,
        // which fails both tests and returns 1.0.
        double rval = (value - min) / (end - min);
        if (rval >= 0 && rval <= 1)
            return rval;
        if (rval < 0)
            return 0.0;
        return 1.0;
    }

    // point is relative to the bottom center.
    final void rotatePoint(Point3d pt) {
        // Rotates about the y axis by the viewer azimuth, mapping local +x to (cos, sin) and
        // leaving y unchanged. With cos 0 and sin 1, (1,0,0) becomes (0,0,1).
        double xOrigin=fViewAngleCos;
        double zOrigin=fViewAngleSin;
        double x = pt.x, c = pt.z;
        pt.x = xOrigin * x - zOrigin * c;
        pt.z = zOrigin * x + xOrigin * c;
    }

    /**
     * Pure translation by bottomCenter; the chart matrix is applied separately.
     */
    final void transformUserToWorld(Point3d pt) {
        pt.x += this.bottomCenter.x;
        pt.y += this.bottomCenter.y;
        pt.z += this.bottomCenter.z;
    }



    /**
     * Returns null when the view is invisible, since no outline is built then.
     */
    public Shape getConeTop() {
        if (!isPreCalc)
            preCalc();
        return m_topEllipse;
    }

    private Shape calcConeTop() {
        if (!isPreCalc)
            preCalc();

        // Top rim points start at index nBottomCount and were already transformed by preCalc, so
        // they only need projecting before being joined into a closed smooth path.
        Point2D ptsArray[] = new Point2D[nTopCount];
        int nCurrent = nBottomCount;
        for (int i = 0; i < nTopCount; i++) {
            ptsArray[i] = m_chart.projectPoint3dInDouble(vertices[nCurrent
                                                                       + i]);
        }

        GeneralPath ovalPath = new GeneralPath();
        Interpolation2D.createSmoothPath(ovalPath, Arrays.asList(ptsArray),
                true);

        return ovalPath;
    }


    protected Shape getConeBottom() {
        if (!isPreCalc)
            preCalc();
        return m_bottomEllipse;
    }


    /**
     * There is no preCalc guard here because only preCalc calls this, right after the vertices are
     * transformed.
     */
    private Shape calcConeBottom() {
        Point2D ptsArray[] = new Point2D[nBottomCount];
        int nCurrent = 0;
        for (int i = 0; i < nBottomCount; i++) {
            ptsArray[i] = m_chart.projectPoint3dInDouble(vertices[nCurrent
                                                                       + i]);
        }

        GeneralPath ovalPath = new GeneralPath();
        Interpolation2D
        .createSmoothPath(ovalPath, Arrays.asList(ptsArray), true);

        return ovalPath;
    }

    /**
     * Valid only in general views; otherwise m_points2D is null.
     */
    Shape calcConeBody() {
        GeneralPath ovalPath = new GeneralPath();
        Interpolation2D.createPolygon(ovalPath, m_points2D, true);

        return ovalPath;
    }

    /**
     * calculate visual regions for each tesselation.
     *
     * @param area
     *            the area to intersect.
     * @param nXList
     *            the number of x positions used to space the list.
     * @param xList
     *            receives the x positions.
     * @param areas
     *            receives the tessellated regions.
     * @param points
     *            receives the points on the side.
     * @return false if a contour ray is horizontal.
     */
    public boolean calcTessellationAreas(Area area, int nXList, double xList[],
            Area areas[], Point2D points[]) {
        // The caller must also have set m_center through calcCenterPoint or getCenterPoint. nXList
        // should equal xList.length so the spacing ends exactly at the far ray. areas may hold at
        // most xList.length - 1 entries, and points needs at least xList.length.
        if (m_rays == null)
            throw new RuntimeException(
            " Precalc before calling this method. ");
        // A ray with zero screen y would make the x/y slopes below divide by zero.
        if (!FP.nonzero(m_rays[0].getY())
                || !FP.nonzero(m_rays[1].getY())) {
            return false;
        }

        double xTop = 0.0, xBottom = 0.0;
        double slope1 = 0, slope2 = 0, slopeTop = 0, slopeBottom = 0;
        double x1 = 0.0, x2 = 0.0, y1 = 0.0, y2 = 0.0;
        Object sideArea = null;
        /* Get the smallest bounding rectangle for the shape. */
        Rectangle2D rect = area.getBounds2D();
        double yMax = rect.getMaxY();
        double yMin = rect.getMinY();
        double xMin = rect.getMinX();
        double xMax = rect.getMaxX();
        // With a finite projected apex the area is cut into a fan of triangles from it. Otherwise
        // the silhouette is treated as parallel lines and cut into strips.
        if (Math.abs(m_center.getY()) < FP.BIG
                && Math.abs(m_center.getX()) < FP.BIG) {
            double y1Arc;
            boolean bTop = (m_center.getY() > yMin + FP.TOLERANCE);
            // Uses the top edge of the bounds when the apex lies below it and the bottom edge
            // otherwise, so the fan spreads across the shape.
            y1Arc = (bTop) ? yMin : yMax;

            double dy = y1Arc - m_center.getY();
            slopeTop = m_rays[0].getX() / m_rays[0].getY();
            // xTop and xBottom are where the two silhouette lines through the apex cross the
            // chosen edge.
            xTop = m_center.getX() + dy * slopeTop;

            slopeBottom = m_rays[1].getX() / m_rays[1].getY();
            xBottom = m_center.getX() + dy * slopeBottom;

            double x = xTop;
            // For xTop=0, xBottom=30 and nXList=4 the positions are 0, 10, 20 and 30.
            double xIncrement = (xBottom - xTop) / (nXList - 1);
            for (int i = 0; i < xList.length; i++) {
                xList[i] = x;
                //since the cone is on XZ plane, normalize the vector from
                // center.
                double x0 = x - m_center.getX();
                // Each point lies on a circle of radius |dy| around the apex in the direction of
                // xList[i]. With the apex at (0,0), dy=10 and x=10, the scale is 10/14.14, giving
                // (7.07, 7.07).
                double fScale = Math.abs(dy)
                / Math.sqrt(x0 * x0 + dy * dy);
                points[i] = new Point2D.Double(m_center.getX() + fScale
                        * x0, m_center.getY() + fScale * dy);
                x += xIncrement;
            }

            for (int i = 0; i < areas.length; i++) {
                GeneralPath side = new GeneralPath();
                side.moveTo((float) m_center.getX(), (float) m_center.getY());
                side.lineTo((float) xList[i], (float) y1Arc);
                // Triangle i joins the apex to consecutive edge positions i and i+1, and is
                // clipped to the given area.
                side.lineTo((float) xList[i + 1], (float) y1Arc);
                side.closePath();
                areas[i] = new Area(side);
                areas[i].intersect(area);
            }
        } else {

            slope1 = m_rays[0].getX() / m_rays[0].getY();
            slope2 = m_rays[1].getX() / m_rays[1].getY();
            // shift is the horizontal run of ray 0 over the full height, and the start range is
            // widened by it so every strip covers the bounds. For heights 0 to 10, slope 0.5 and x
            // from 0 to 20, shift is 5, x1 is -5 and x2 is 20.
            double shift = (yMax - yMin) * slope1;
            if (shift > 0) {
                x1 = xMin - shift;
                x2 = xMax;
                y1 = yMax;
                y2 = yMax;
            } else {
                x1 = xMin;
                x2 = xMax - shift;
                y1 = yMin;
                y2 = yMin;
            }

            double xIncrement = (x2 - x1) / (nXList - 1);
            double currentX = x1;
            // Each side point steps xIncrement in x and -xIncrement times slope1 in y; y2 is
            // advanced before the first point is stored.
            double increment = -xIncrement * slope1;
            for (int i = 0; i < xList.length; i++, currentX += xIncrement) {
                xList[i] = currentX;
                y2 = y2 + increment;
                points[i] = new Point2D.Double(currentX,y2) ;

            }

            for (int i = 0; i < areas.length; i++) {
                GeneralPath side = new GeneralPath();
                // Strip i is a parallelogram from xList[i] at yMin to xList[i] + shift at yMax,
                // clipped to the area.
                side.moveTo((float) xList[i], (float) yMin);
                side.lineTo((float) (xList[i] + shift), (float) yMax);
                side.lineTo((float) (xList[i + 1] + shift), (float) yMax);
                side.lineTo((float) xList[i + 1], (float) yMin);
                side.closePath();
                areas[i] = new Area(side);
                areas[i].intersect(area);
            }

        }

        return true;
    }

    /* Linear Algebra function. */
    static Point2D.Double normalize(Point2D.Double pt) {
        // A zero vector returns (0, 0) instead of dividing by zero.
        double len = Math.sqrt(pt.x * pt.x + pt.y * pt.y);
        if (len == 0.0)
            return new Point2D.Double();
        else
            return new Point2D.Double(pt.x / len, pt.y / len);
    }

    static Point2D.Double getAngles(Point2D.Double rays[]) {
        Point2D.Double angles = new Point2D.Double();
        // Uses entries 0 and 2, so the array needs at least three rays; each angle is an atan2
        // result in radians within (-PI, PI].
        angles.x = Math.atan2(rays[0].y, rays[0].x);
        angles.y = Math.atan2(rays[2].y, rays[2].x);
        return angles;
    }


    /**
     * Find intersection of 2 lines ,( or vectors ),by solving the equations:
     *
     * <pre>
     * x1+len1*ux1 = x2+len2*ux2 ;
     * y1+len1*uy1 = y2+len2*uy2 ;
     * </pre>
     *
     * @param a1x
     * @param a1y
     * @param b1x
     * @param b1y
     * @param a2x
     * @param a2y
     * @param b2x
     * @param b2y
     * @param pt is set to the intersection point.
     * @return true if the lines are parallel.
     */
    static boolean findIntersectionOfLines(double a1x, double a1y,
            double b1x, double b1y, double a2x, double a2y, double b2x,
            double b2y, Point2D.Double pt) {
        // len is the cross product of the two directions.
        double dax = a2x - a1x, day = a2y - a1y, len = b1x * b2y - b1y
        * b2x;

        // This treats the lines as parallel when the sine of their angle is below EPSILON; pt then
        // receives direction b1, not a point on either line.
        if (len * len <  EPSILON2 *(b1x * b1x + b1y * b1y) * (b2x * b2x + b2y * b2y)) {
            pt.setLocation(b1x,b1y);
            return true;
        }
        // For a1=(0,0), b1=(1,0), a2=(2,-1) and b2=(0,1): len=1 and l1=2, giving pt=(2,0).
        double l1 = (dax * b2y - day * b2x) / len;
        pt.setLocation(a1x + l1 * b1x, a1y + l1 * b1y);

        return false;
    }

    public Shape getEllipse(Point3d u,Point3d v,double radius,double flatness,boolean cutPlane){
        double fF = u.mult(v);
        // A zero u.mult(v) throws; otherwise u is divided by it in place, which changes the
        // caller's point.
        if(!FP.nonzero(fF)){
            throw new RuntimeException("TO DO");
        } else{
            u.x /= fF;
            u.y /= fF;
            u.z /= fF;
        }
        // qq =(q*q)-r*r.
        double qq = v.mult(v) - radius*radius, d;            
        // The 3D  equation of the ellipse is :
        Matrix3d matrix = new Matrix3d();

        // The matrix is made symmetric by copying m10, m20 and m21 from their mirrors, which
        // diagonalize requires.
        matrix.m00 = qq *u.x*u.x+1 -(2*v.x*u.x) ;
        matrix.m01 = qq *u.x*u.y     -(v.x*u.y + v.y*u.x) ;
        matrix.m02 = qq *u.x*u.z     -(v.x*u.z + v.z*u.x) ;

        matrix.m10 = matrix.m01  ; 
        matrix.m11 = qq *u.y*u.y+1 -(2*v.y*u.y) ;
        matrix.m12 = qq *u.y*u.z     -(v.y*u.z + v.z*u.y) ;

        matrix.m20 = matrix.m02;
        matrix.m21 =  matrix.m12;
        matrix.m22 = qq *u.z*u.z+1 - (2*v.z *u.z) ;

        double [] eigenValues=new double[2];
        AffineTransform eigenMatrix = new AffineTransform();
        // Only the upper-left 2x2 block is diagonalized; eigenMatrix comes back as a rotation and
        // is then scaled by flatness.
        diagonalize(matrix, eigenValues, eigenMatrix);
        eigenMatrix.scale(flatness, flatness);

        // After scaling, getScaleX and getShearX give the rotation's sine and cosine times
        // flatness. These rotate the linear terms m02 and m12 into the eigen frame.
        double sinlY = eigenMatrix.getScaleX();
        double cosly = eigenMatrix.getShearX();
        double xlin = 2 *( sinlY * matrix.m02  - cosly * matrix.m12);
        double ylin = 2 *( cosly * matrix.m02 +  sinlY * matrix.m12);
        // The semi-axes are sqrt(d / eigenvalue): NaN when d and the eigenvalue differ in sign,
        // and infinite when the eigenvalue is zero.
        d = - ( matrix.m22 + 0.25*( xlin *  xlin/eigenValues[0] + ylin *  ylin/eigenValues[1] ) ) ;            
        // Major and minor axis of ellipse.
        double  ax = Math.sqrt( d/ eigenValues[0]) ;
        double  ay = Math.sqrt( d/ eigenValues[1]) ;

        // Center of the ellipse in the eigenvector frame.
        double x0=.5* xlin/eigenValues[0];
        double y0  = .5* ylin/eigenValues[1];
        // The ellipse is built axis-aligned in the eigen frame and mapped back by eigenMatrix.
        Shape shape = new Ellipse2D.Double(x0-ax,y0-ay, ax+ax,ay+ay);

        return eigenMatrix.createTransformedShape(shape);
    }


    /**
     * Only m01 against m10 is checked for symmetry, and only the upper-left 2x2 block is used.
     */
    public static void diagonalize(Matrix3d m,double[] eigenValues,AffineTransform eigenMatrix) {
        // matrix must be symmetrical.
        if (FP.nonzero(m.m01 - m.m10))
            throw new RuntimeException("Matrix + " + m + " not symmetrical.");
        // The eigenvalues are the roots of the characteristic equation
        // of the upper 2x2 block.
        double a = m.m00 + m.m11;
        double d = m.m00 - m.m11;
        // The first eigenvalue is the larger. For m00=5, m11=2 and m01=1 they are about 5.303 and
        // 1.697.
        eigenValues[0] = .5 * (a + Math.sqrt(d * d + 4 * m.m01 * m.m01));
        eigenValues[1] = (a - eigenValues[0]);
        // Eigenvector of the first eigenvalue: (mxx - p0) * x + mxy * y = 0.
        double x0 = -m.m01, y0 = m.m00 - eigenValues[0];

        // The vector is zero, and the method throws, when m01 is zero and m00 is at least m11, as
        // for the identity matrix. In the example above it is (-1, -0.303), which normalizes to
        // about (-0.957, -0.290).
        double d0 = Math.sqrt( x0 * x0+  y0 * y0) ;
        if (d0 > 0) {
            double si0 = x0 / d0, co0 = y0 / d0;
            // AffineTransform takes m00, m10, m01 and m11 in this order, so the columns are (si0,
            // -co0) and (co0, si0), a rotation.
            eigenMatrix.setTransform(si0, -co0, co0, si0, 0, 0);
        } else {
            throw new RuntimeException("Matrix + " + m + " is degenerated.");
        }

    }

    /**
     * Prints aM times mi times aM inverse beside the expected diagonal of the eigenvalues for
     * visual comparison; nothing is asserted.
     */
    public static void testDiagonalize() {

        Matrix3d m = new Matrix3d();
        m.m10 = m.m01 = 1.0;
        m.m00 = 5.0;
        m.m11 = 2;
        AffineTransform mi = new AffineTransform(m.m00, m.m01, m.m01, m.m11, 0,
                        0);
        double[] eigenValues = new double[2];
        AffineTransform aM = new AffineTransform();
        diagonalize(m, eigenValues, aM);
        System.out.println("MM = " + mi);
        System.out.println("Eigenvalues:" + eigenValues[0] + ","
                + eigenValues[1] + "\nTr = " + aM);
        Object a = null;
        AffineTransform invertedTr = null;
        try {
            invertedTr = aM.createInverse();
        } catch (Exception e) {
            System.out.println("Non invertible matrix " + aM);
            return;
        }
        // concatenate multiplies on the right, so the result is aM · mi · aM⁻¹.
        aM.concatenate(mi);
        aM.concatenate(invertedTr);
        System.out.println("\nDiagonalized matrix tr = " + aM);
        aM = new AffineTransform(eigenValues[0], 0, 0, eigenValues[1], 0, 0);
        System.out.println("\nIt should be        tr = " + aM);
    }

}
