/*
 * Models one sphere in a 3D chart. The constructor derives a radius and a bottom center from the
 * origin and size of a base box, wraps the given black box with the chart's perspective, and
 * builds a SphereView from them. getComposition hands that view to the composition factory and
 * builds a list of layers, and display turns each layer into a drawn shape. calcDistance stores
 * the eye distance that getDistance later returns.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ExceptionalRiser;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix4d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.ListOfLayersComposition;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.Shape_Layer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.Sphere3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.SphereComposition;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.SphereView;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Iterator;

public final class Model3DSphere extends Model3DShape{
    // Sphere shape code exemple
    public SphereComposition m_compositionFactory=new SphereComposition();
    private Point3d m_bottomCenter;
    private Point3d m_origin; // needed now for exceptions
    private Point3d m_size;
    private JChart_3D m_chart;
    private IdentObj m_id;
    private boolean m_bAutoshading;
    private boolean m_bCanUseSimpleVisibility;
    private double m_distance; //distance to the eye
    private boolean[][] m_bGridStatus; //needed now for exceptions
    private SphereView m_sphereView;
    public Model3DSphere(JChart_3D chart, IdentObj id,  IBlackBox blackBox,
                     Point3d origin, Point3d size,
                     boolean[][] bGridStatus, boolean bAutoshading,
                     boolean bCanUseSimpleVisibility)
    {
      // keep this for exception needs
      m_origin=new Point3d(origin);
      m_size=new Point3d(size);
      m_chart=chart;
      m_id=id;
      // add the specific rotation information in the black box
      IBlackBox bbx = ExceptionalRiser.createExceptionBlackBox(m_chart.getPerspective(),m_id,blackBox);
      m_compositionFactory.setBlackBox(bbx);
      m_bGridStatus=bGridStatus;
      m_bAutoshading=bAutoshading;
      m_bCanUseSimpleVisibility=bCanUseSimpleVisibility;
      // Create elements required for the sphere:
      // 1. radius:
      double rad = 0.5*Math.min(Math.abs(size.x), Math.abs(size.z)); // simple case for a sphere
      // Only the x and z extents matter: with origin (0,0,0) and size (4,9,2) the radius is
      // 0.5*min(4,2) = 1 and the bottom center is (2,0,1), whatever size.y is.
      Sphere3D sph3D = new Sphere3D(rad);
      // 2. bottom center of the sphere:
      Point3d sphCenter = new Point3d(origin.x + size.x/2, origin.y, origin.z + size.z/2); // simple case for a sphere : get the center of the basis rectangle
      // 3. create shape view:
      m_sphereView = new SphereView(sph3D, m_chart, sphCenter);
      // 4. set the center for further getCenter() request
      m_bottomCenter=sphCenter;
    }
    public Model3DSphere(Model3DSphere sphere)
    {
       // The copy passes the composition factory's current black box, which the original's
       // constructor already wrapped, and this constructor wraps it again.
       this(sphere.m_chart,sphere.m_id, sphere.getBlackBox(), sphere.m_origin, sphere.m_size, sphere.m_bGridStatus,sphere.m_bAutoshading, sphere.m_bCanUseSimpleVisibility);
       // The constructor never computes a distance, so the original's value is carried over.
       m_distance=sphere.m_distance;
    }
    public IdentObj getIdentObj()
    {
       return m_id;
    }

    public Point2D.Double getPosition(Matrix4d matrix, int pointID) throws UnsupportedOperationException{
      // No point id is supported; every call throws.
      switch(pointID){
        default:
          throw new UnsupportedOperationException("NYI for data text position " + pointID);
      }
    }

    public void calcDistance(Matrix4d matrix, Point3d eye)
    {
       Point3d mySurf=getCenter();
       transformPoint3d(mySurf,matrix);
       // Distance is measured from the transformed bottom center, not from the sphere's middle;
       // e.g. a transformed center (0,0,0) and eye (3,4,0) give 5.
       m_distance=Math.sqrt(   (eye.x-mySurf.x)*(eye.x-mySurf.x)
                    +(eye.y-mySurf.y)*(eye.y-mySurf.y)
                    +(eye.z-mySurf.z)*(eye.z-mySurf.z));
    }
    IBlackBox getBlackBox()
    {
       return m_compositionFactory.getBlackBox();
    }
    public double getDistance()
    {
       return m_distance;
    }
    public Point3d getCenter() {
        return new Point3d(m_bottomCenter); // get the bottom center of the sphere
    }
    protected Point3d getGridLineEnd(int rgDim, int ndxStart, double boundary)
    {
       throw new UnsupportedOperationException();
    }
    protected Point3d getGridLineStart(int rgDim, int ndxStart, double boundary)
    {
       throw new UnsupportedOperationException();
    }
    public double getMinZ()
    {
       // Keeps the largest z among the view's vertices; with an empty vertex array,
       // -Double.MAX_VALUE is returned.
       double minZ=-Double.MAX_VALUE;
       Point3d[] shCorners = m_sphereView.getVertices();
       for (int i = 0; i < shCorners.length; i++) {
           double z3D = shCorners[i].z;
           if (z3D > minZ) {
               minZ=z3D;
           }
       }
       return minZ;
    }
    public ListOfLayersComposition getComposition()
    {     
      // obtain center coordinates of the sphere:
      Point3d center=getCenter(); 
      // Checked before the view is handed to the factory, so a build never starts without one.
      if (m_sphereView==null){
        throw new IllegalArgumentException(" Sphere view field is null");
      }
      m_compositionFactory.setSphereView(m_sphereView);
      return m_compositionFactory.build();
    }
    public boolean isVisibleIpsoFacto(int visible) 
    {
        // True only when a view exists and reports itself visible.
        return ((m_sphereView!=null) && m_sphereView.isVisible());
    }
    public void display()
    {
      ListOfLayersComposition lc=getComposition();
      // get black box, prepare some constants
      IBlackBox bbx=m_compositionFactory.getBlackBox();
      IDrawContainer dcx=m_chart.getDrawContainer();
      // 1 create each shape using information from the layer composition
      // shape 3D --> shape drawobject
      Shape_Layer sl;
      Shape shx;
      // Layers are drawn in the iterator's order, each with the sphere's id, the shared black box
      // and the layer's own renderer.
      for (Iterator it=lc.iterator();it.hasNext();)
      {
         sl=(Shape_Layer)it.next();
         shx=sl.getShape();
         DrawFactory.createShape(dcx,m_id,shx,bbx,null, sl.getRenderer());
      }
    }
}
