package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.Interpolation2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix4d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Arrays;

/**
  * Projection of a 3d-uniform-sphere to the viewport <br>
  * coordinate system of camera used for perspective projection transformations ( later called just "camera" ) <br>
  * <pre>
  *                   +Y
  *                   |
  *                   | / +Z  ( camera transform )
  *      -X           |/
  *     -------------(O)------------ +X
  *                  /|
  *                 / |
  *               +Z 
  *
  * </pre>
  */


public class SphereView {

     private boolean isVisible = false;

    /** Sphere center point in world 3d-coordinates */   
    private transient Point3d sphereCenter;

    /** horizontal distance of the viewer to the sphere center */
    private double fViewRadius;

    /** Angle cos&sin */
    private double fViewAngleCos, fViewAngleSin, fViewY;


    /** viewer coordinate to the sphere center. "V"*/
    private Point3d viewerPoint;    // in coordinate system with(0,0,0) point placed to sphere center

     /** represented sphere */
    private transient Sphere3D sphere;

    /** projected - transformed sphere contour points, in camera coordinates */   
    private Point3d[] vertices = null;

    /** reference to the creator chart */
    private JChart_3D m_chart;

   /** Constructor */
    public SphereView(Sphere3D sphere, JChart_3D chart,
                    Point3d sphereCenterWorld ) {
        this.sphere = sphere;
        m_chart = chart;
        sphereCenter = sphereCenterWorld;

 		// Mutates the caller's point in place, shifting the center up by one radius; every later
 		// offset (viewer, contour, inverse projection) is relative to this raised center.
 		sphereCenter.y += sphere.getRadius();
 
        // transform camera coordinates to sphere center coordinates
        Point3d viewerWorldPoint = m_chart.getViewerInWorldCoordinates();
        // Viewer position relative to the sphere center, so the sphere sits at the origin for all
        // following math.
        double xc = viewerWorldPoint.x - sphereCenter.x;
        double yc = viewerWorldPoint.y - sphereCenter.y;
        double zc = viewerWorldPoint.z - sphereCenter.z;
        viewerPoint = new Point3d(xc, yc, zc);

        // is sphere visible
        double r2 = xc * xc + zc * zc;
        double r = Math.sqrt(r2);
        double h = Math.sqrt(r2 + yc * yc);
        boolean fNonZero = FP.nonzero(r);
        // When the viewer is straight above or below the center (r near zero), the horizontal
        // direction is undefined, so cos and sin fall back to 0 and fViewY to +1 or -1 by the sign
        // of yc.
        fViewAngleCos  = fNonZero ? xc/r : 0.0;
        fViewAngleSin  = fNonZero ? zc/r : 0.0;
        fViewY = fNonZero ? yc/r : (yc >= 0 ? 1.0 : -1.0);

        fViewRadius = r;

        // build sphere shape
        double fSphereRadius = sphere.getRadius();
        // The viewer must be strictly outside the sphere; at h <= radius there is no silhouette
        // and vertices stays null.
        isVisible = h > fSphereRadius;
        
        if ( isVisible ) {
            int nLength =  sphere.getVerticesLength();
            vertices = new Point3d[nLength];
            Point3d vPoint;

            // calculate matrix
            Matrix3d trans = new Matrix3d();
            // Rotates the local Y axis toward the viewer: first tilt by the elevation (cos = yc/h,
            // sin = r/h), then turn around Y by the horizontal view angle.
            trans.rotZ(yc / h , r / h);
            trans.rotY( -fViewAngleCos, fViewAngleSin);

            double fSR2 = fSphereRadius * fSphereRadius;
            // The silhouette circle lies in the plane at distance R^2/h from the center, with
            // radius sqrt(R^2 - (R^2/h)^2); e.g. R = 3, h = 5 gives offset 1.8 and minor radius
            // 2.4.
            double fQ = fSR2 / h;
            double fMinorRadius = Math.sqrt(fSR2 - fQ*fQ);
            
            Point3d  g_result = null;
            for ( int i = 0; i < nLength; i++ ) {
                // Builds the contour circle in local coordinates (plane y = fQ), using the
                // sphere's precomputed cos/sin tables, which must hold at least nLength entries.
                vPoint = new Point3d(fMinorRadius * sphere.cos[i],  fQ, fMinorRadius * sphere.sin[i]);
	  			trans.transformPoint3d(vPoint,vPoint);
                transformUserToCamera(vPoint);
                vertices[i] = vPoint;
            }   
        }
    }

     

    public final double getViewerDistance() {
        return fViewRadius;
    }

    public final Point3d[] getVertices() {
        return vertices;
    }
    
    /** retrieves the sphere radius */
    public final double getSphereRadius() {
        return sphere.getRadius();
    }


    /** Return value - true = visible ( part of a sphere ) */
    public boolean isVisible() {
        return isVisible;
    }

     /** return point has a coordinates in real world.
     *  Note: because of sphere.perspective is reduced to one coordinate ( distance ) -  
     * it could not be used as Z parameter in Z-Buffer 
     */
    public void getLightDirection( Point3d bright ) {
        // Light direction starts as the horizontal viewer direction scaled to the horizontal
        // distance, then is turned 45 degrees around Y.
        bright.x = fViewAngleCos * fViewRadius;
        bright.y = fViewY * fViewRadius;
        bright.z = fViewAngleSin * fViewRadius;
		rotatePoint(bright, Math.PI / 4);
   }

    /** 
     *  return brightest point, as projected ( from camera coordinates ) to the crossing of the 
     * view vector with sphere/
     */
    public final void getBrightestPoint( Point3d bright ) {
        getLightDirection( bright );
        
        // scale the light direction to place it on the sphere surface
        double h2 = sphere.getRadius() / bright.norm();
        bright.x *= h2;
        bright.y *= h2;
        bright.z *= h2;

        // move to real coordinate
        transformUserToCamera(bright);
    }

    /** 
     *  return brightest point, as projected to the crossing of the view 
     * vector with sphere /
     */
    public Point getBrightestPoint() {
        Point3d p3d = new Point3d();
        getBrightestPoint(p3d);
        return m_chart.projectPoint3d( p3d );
    }

    /** rotates the point around the Y axis by the view angle */
    final void rotatePoint(Point3d p)   {

        double d = fViewAngleCos;
        double d1 = p.x;
        double d2 = fViewAngleSin;
        double d3 = p.z;
        p.x = d * d1 - d2 * d3;
        p.z = d2 * d1 + d * d3;
    }

    

    /** rotates the point around the Y axis by the given angle */
	static void rotatePoint(Point3d p, double angle )
	  {
		double dCos = Math.cos(angle);
		double dSin = Math.sin(angle);
	
		double d = dCos;
		double d1 = p.x;
		double d2 = dSin;
		double d3 = p.z;
		p.x = d * d1 - d2 * d3;
		p.z = d2 * d1 + d * d3;
	
	   }

    /** transforms user coordinates to world 3d  coordinates */
    final void transformUserToWorld( Point3d p ) {
        p.x += sphereCenter.x;
        p.y += sphereCenter.y;
        p.z += sphereCenter.z;
    }

    /** transforms user placed object coordinates to camera  3d  coordinates */
    final void transformUserToCamera( Point3d p ) {
        p.x += sphereCenter.x;
        p.y += sphereCenter.y;
        p.z += sphereCenter.z;
        m_chart.transformPoint3d(p);
    }

    /** 
     * Returns the list of polygon points that approximates the contour ellipse of the sphereView.
     * Those point will be tranformed by perspective 
     */    	
    public Shape calcContourEllipse() {
		// create path, close it, and smooth it
        int n = vertices.length;
		Point2D[] pthPoints = new Point2D[n];
		for (int i= 0; i< n; i++)
			pthPoints[i] = m_chart.projectPoint3dInDouble(vertices[i]);
		GeneralPath path = new GeneralPath();
		Interpolation2D.createSmoothPath(path,Arrays.asList(pthPoints), true);
		return path;
    }

    
    public Shape[] calcThreeEquators() {
        // calculate vertices   
        Shape[] pth = new Shape[3];
        Point3d[][] equators = sphere.calcThreeEquators();
        int n = sphere.getVerticesLength();
        for (int i = 0; i < 3; i++ )  {  
            Point2D[] pts = new Point2D[n];
            
             // move to chart coordinates
            for ( int j=0; j<n; j++ ) {
                Point3d p1 = equators[i][j];
                // Only points on the viewer-facing hemisphere are kept; hidden ones stay null in
                // pts and are handled by createPolygon.
                if ( isVisible(p1) ) {
                    // Transforms the sphere's equator points in place, so the arrays returned by
                    // sphere.calcThreeEquators are modified.
                    transformUserToCamera(p1);
                    pts[j] = m_chart.projectPoint3dInDouble( p1 );
                }
            }
            GeneralPath p = new GeneralPath();
            Interpolation2D.createPolygon(p,pts,true);
            pth[i] = p; 
        }

        return pth;
    }
    
    boolean isVisible(Point3d v) {
        // Dot product of the point with the vector from the point to the viewer; non-negative
        // means the surface at v faces the viewer.
        return  v.x * (viewerPoint.x - v.x) + v.y * (viewerPoint.y - v.y) + v.z * (viewerPoint.z - v.z) >= 0;
    }




   private boolean m_bInverseProjectionOK = true;
    
    public void setInverseProjectionOK( boolean bOK ) {
        m_bInverseProjectionOK = bOK;
    }
    
    public boolean isInverseProjectionOK() {
        return m_bInverseProjectionOK;
    }

    public boolean inverseProjection(double fX, double fY,  Point3d res) {
        Point3d P = new Point3d(fX, fY, 0);
        Point3d ray = new Point3d();
        // In isometric view the ray origin is the screen point mapped back through the inverse
        // matrix and the direction is the view axis; otherwise the ray starts at the viewer.
        if ( m_chart.isViewForceIsometric() ) {
            Matrix4d trans = new Matrix4d();
            if ( m_chart.getInverseMatrix(trans) ) {
                trans.transformPoint3d( P, P );
            }
            P.x -= sphereCenter.x;
            P.y -= sphereCenter.y;
            P.z -= sphereCenter.z;
            ray = new Point3d(0,0,1);
            m_chart.getMatrix().transformCovector3d(ray, ray);
        } else {
            P.copy( viewerPoint );
            m_chart.inverseProjection(fX, fY, ray ); // ray in user coordinates
        }

        ray.normalize(); 

        double fPoR = P.mult(ray);
        double fPoP = P.mult(P);
        // Ray-sphere discriminant (P.ray)^2 + R^2 - |P|^2 with a unit ray; below tolerance the ray
        // misses or only grazes, and the failure flag is latched until reset by the setter.
        double fD2 = fPoR * fPoR + sphere.getRadius2() - fPoP;
        if ( fD2 < FP.TOLERANCE ) {
            setInverseProjectionOK(false);
            return false;
        }
        if ( fD2 < 0 ) 
            fD2 = 0;
        fD2 = Math.sqrt(fD2);
          
		// calculate length to crossing with sphere relation to Viewer
		double fLambda = fD2 - fPoR;

        // move to sphere coordinates
        res.x = P.x + fLambda * ray.x;
        res.y = P.y + fLambda * ray.y;
        res.z = P.z + fLambda * ray.z;

        return true;
    }


    public void test1() {
        Point3d p3d = new Point3d();
        transformUserToCamera(p3d);

        Point p = m_chart.projectPoint3d( p3d );
        int fTestX = p.x + 500;
        int fTestY = p.y - 700;
        Point3d ray = new Point3d(); // returning point
        boolean found = inverseProjection(fTestX, fTestY, ray);
        System.out.println("found = " + found + "\tSphere radius is " + (int)sphere.getRadius() );
        System.out.println(" sphere point is " + ray + " with norm " + (int)  ray.norm()   );

        Point3d placeinCameraCoord = new Point3d();
        placeinCameraCoord.x = ray.x + sphereCenter.x;
        placeinCameraCoord.y = ray.y + sphereCenter.y;
        placeinCameraCoord.z = ray.z + sphereCenter.z;
        m_chart.transformPoint3d(placeinCameraCoord);
        Point2D page = m_chart.projectPoint3dInDouble( placeinCameraCoord );
        System.out.println("SphereView: screen point is " + page + "\nSphereView: If true - it should be " +
                           new Point(fTestX, fTestY) + "\n" );
    }
}
