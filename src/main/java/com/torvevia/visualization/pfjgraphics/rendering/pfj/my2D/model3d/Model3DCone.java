/*
 * Models one cone or cylinder of a 3D chart. The constructor derives a radius and height from a
 * bounding box and builds a Cone3D geometry and a ConeView placed at the centre of the circular
 * base. getComposition hands that view to a ConeTessellated factory, which builds the layered 2D
 * shapes. display then draws each layer into the chart's draw container. calcDistance records how
 * far the transformed base centre is from the eye, and getMinZ reads the view's vertices.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ExceptionalRiser;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix4d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.Cone3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.ConeTessellated;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.ConeView;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.ListOfLayersComposition;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.Shape_Layer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * Model3DCone<p>
 */
public final class Model3DCone extends Model3DShape {

    public static final int FRONT = 0;
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int BACK = 3;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 5;
    private JChart_3D m_chart;
    /**
     * Receives the wrapped black box in the constructor and the cone view in getComposition; build
     * needs both, so the view is set again before every build.
     */
    public ConeTessellated m_blackBoxFactory = new ConeTessellated();
    private ConeView m_coneView;
    private IdentObj m_id;                //Semantic tag for back pointer to data
    private Point3d m_origin;               // origin of the bounding box
    private Point3d m_bottomCenter;               // center of the circular base
    private Point3d m_size;                 // bounding box dimensions
    private boolean m_bAutoshading;
    private boolean[][] m_bGridStatus;
    private double m_distance;
    private boolean m_bCylinder;
    private boolean m_bCanUseSimpleVisibility;

    public Model3DCone(JChart_3D chart, IdentObj id,
                       IBlackBox blackBox,
                       Point3d origin,
                       Point3d size, boolean[][] gridStatus,
                       boolean bAutoshading,
                       boolean bCanUseSimpleVisibility, boolean bCylinder) {
        m_origin = new Point3d(origin);
        m_size = new Point3d(size);
        this.m_chart = chart;
        m_id = id;
        // The caller's black box is wrapped with the chart perspective and id. The factory keeps
        // the wrapper and getBlackBox returns it, so the copy constructor passes an already
        // wrapped box, which is wrapped once more.
        IBlackBox blackBox2 = ExceptionalRiser.createExceptionBlackBox(m_chart.getPerspective(), m_id, blackBox);
        this.m_blackBoxFactory.setBlackBox(blackBox2);
        m_bGridStatus = gridStatus;
        m_bAutoshading = bAutoshading;
        m_bCanUseSimpleVisibility = bCanUseSimpleVisibility;

        // The base radius is half the smaller horizontal extent, signs ignored, and the height is
        // size.y as given. Example: size (4, 10, -6) gives radius 0.5 * min(4, 6) = 2 and height
        // 10.
        double m_dCircleRadius = 0.5 * Math.min(Math.abs(size.x), Math.abs(size.z));
        double m_dHeight = size.y;
        Cone3D shape3d = null;

        // A cylinder passes the base radius for both radius arguments, and a cone passes 0 as the
        // second one.
        if (bCylinder) {
            shape3d = new Cone3D(m_dCircleRadius, m_dCircleRadius, m_dHeight);
        } else {
        shape3d = new Cone3D(m_dCircleRadius, 0, m_dHeight);
        }

        m_bCylinder = bCylinder;
        // the cone stands on its circular base, height along the y-axis
        Point3d circularBaseCenter = new Point3d(origin.x + size.x / 2, origin.y, origin.z + size.z / 2);

        // The base centre sits at mid x and mid z of the box at its lowest y. Example: origin (1,
        // 0, 2) with size (4, 10, 6) gives (3, 0, 5).
        m_coneView = new ConeView(shape3d, m_chart, circularBaseCenter);
        // getCenter returns this base centre, so calcDistance measures from the base rather than
        // from the middle of the box.
        m_bottomCenter = circularBaseCenter;
    }

    public Model3DCone(Model3DCone model3DCone) {
        // Re-runs the main constructor with the source's fields, so fresh Cone3D and ConeView
        // objects are built. The grid status array is shared by reference, and only m_distance is
        // carried over afterwards.
        this(model3DCone.m_chart, model3DCone.m_id,
                model3DCone.getBlackBox(),
                model3DCone.m_origin,
                model3DCone.m_size, model3DCone.m_bGridStatus,
                model3DCone.m_bAutoshading,
                model3DCone.m_bCanUseSimpleVisibility, model3DCone.m_bCylinder);
        m_distance = model3DCone.m_distance;
    }
    public IdentObj getIdentObj() {
        return m_id;
    }

    public Point2D.Double getPosition(Matrix4d matrix, int dataTextPosition) throws UnsupportedOperationException {
        // The switch has only a default branch, so every dataTextPosition ends in
        // UnsupportedOperationException.
        switch (dataTextPosition) {
            default:
                throw new UnsupportedOperationException("NYI for data text position " + dataTextPosition);
        }
    }

    public void calcDistance(Matrix4d matrix, Point3d ptEyePosition) {
        // getCenter returns a new Point3d, so transforming it in place leaves m_bottomCenter
        // untouched. The distance is Euclidean: a transformed centre (3, 4, 0) against an eye at
        // the origin gives 5.
        Point3d center = getCenter();
        transformPoint3d(center, matrix);
        m_distance = Math.sqrt(((center.x - ptEyePosition.x) * (center.x - ptEyePosition.x) + (center.y - ptEyePosition.y) * (center.y - ptEyePosition.y) + (center.z - ptEyePosition.z) * (center.z - ptEyePosition.z)));
    }

    IBlackBox getBlackBox() {
        return m_blackBoxFactory.getBlackBox();
    }

    public double getDistance() {
        return m_distance;
    }

    public Point3d getCenter() {
        return new Point3d(m_bottomCenter);
    }

    protected Point3d getGridLineEnd(int dimension, int face, double size) {
        throw new UnsupportedOperationException();
    }

    protected Point3d getGridLineStart(int dimension, int face, double size) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the largest z among the cone view's vertices. It starts from -Double.MAX_VALUE, so a
     * view with no vertices yields that value.
     */
    public double getMinZ() {
        double dMin = -Double.MAX_VALUE;

        Point3d vertices[] = m_coneView.getVertices();
        for (int i = 0; i < vertices.length; i++) {
            Point3d point = vertices[i];
            double dz = point.z;
            if (dz > dMin)
                dMin = dz;
        }
        return dMin;
    }
    public ListOfLayersComposition getComposition() {
            //construct the composition
            m_blackBoxFactory.setConeView(m_coneView);
            return m_blackBoxFactory.build();
    }

    public boolean isVisibleIpsoFacto(int visible) {
         // The argument is ignored; the result is true only when a view exists and reports itself
         // visible.
         return m_coneView != null && m_coneView.isVisible();
    }

    public void display() {
         // Builds the composition, then passes each Shape_Layer in the composition's iteration
         // order to DrawFactory with this model's id, the wrapped black box and the layer's own
         // renderer.
         ListOfLayersComposition compo2D_Abs = getComposition();
        //perform the composition
        IBlackBox blackBox = this.m_blackBoxFactory.getBlackBox();
        IDrawContainer drawContainer = m_chart.getDrawContainer();
        //to display
         for (Iterator iterator = compo2D_Abs.iterator(); iterator.hasNext();) {
             Shape_Layer something = (Shape_Layer) iterator.next();
             Shape aShape = something.getShape();
             DrawFactory.createShape(drawContainer, m_id, aShape, blackBox, null, something.getRenderer());
         }
    }
}
