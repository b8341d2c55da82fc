/*
 * Models one straight-or-curved grid line of a 3D chart. It records whether the line sits at a
 * constant z or a constant x, and the value of that coordinate, and leaves the geometry to a
 * GridlineView. getComposition wraps the view's smoothed path in a single stroked layer with
 * padding. display draws that layer through DrawFactory with the black box as given. calcDistance
 * measures from a centre built only from the stored coordinate.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix4d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.ListOfLayersComposition;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.Shape_Layer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.StrokeRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.sun.Position;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * Model3DGridline<p>
 */
public final class Model3DGridline extends Model3DShape {

    private JChart_3D m_chart;
    private boolean m_bConstantZ;
    private double m_dOrigin;
    private GridlineView m_gridlineView;
    private IdentObj m_id;   //Semantic tag for back pointer to data
    private IBlackBox m_bb;
    private boolean[][] m_bGridStatus;
    private boolean m_bAutoshading;
    private double m_distance;

    /**
     * constructor of gridline object.
     */
    public Model3DGridline(JChart_3D chart,
                           IdentObj id,
                           IBlackBox bb,
                           boolean bConstZ,
                           Point3d[] startEndPoints,
                           Point3d size, boolean[][] gridStatus, boolean bAutoshading) {

        // Null and empty inputs are rejected here because the first point is read immediately
        // below to fix m_dOrigin.
        if (startEndPoints == null)
            throw new RuntimeException(" points variable is null");
        if (startEndPoints.length == 0)
            throw new RuntimeException("zero points");

        this.m_chart = chart;
        m_bConstantZ = bConstZ;
        // The coordinate kept is the one the line holds fixed. Example: a first point (2, 5, 7)
        // gives 7 when bConstZ is set, so the centre is (0, 0, 7); otherwise it gives 2, so the
        // centre is (2, 0, 0).
        m_dOrigin = bConstZ ? startEndPoints[0].z : startEndPoints[0].x;

        m_gridlineView = new GridlineView(chart, m_bConstantZ, startEndPoints, size);
        m_id = id;
        m_bb = bb;
        m_bGridStatus = gridStatus;
        m_bAutoshading = bAutoshading;
    }

    public Model3DGridline(Model3DGridline model) {
        // Points and size come from getPoints and getSize, which return new instances, so the copy
        // gets its own GridlineView with an empty vertex cache. The chart, id, black box and grid
        // status array are shared, and m_distance starts again at 0.0.
        this(model.m_chart, model.m_id, model.m_bb, model.m_bConstantZ,
                model.getPoints(), model.getSize(), model.m_bGridStatus, model.m_bAutoshading);
    }

    public IdentObj getIdentObj() {
        return m_id;
    }

    public Point2D.Double getPosition(Matrix4d matrix, int dataTextPosition) throws UnsupportedOperationException {
        switch (dataTextPosition) {
            default:
                throw new UnsupportedOperationException("NYI for data text position " + dataTextPosition);
        }
    }

    public void calcDistance(Matrix4d matrix, Point3d ptEyePosition) {
        // Same Euclidean eye distance as the other models, but taken from the centre given by
        // getCenter, where only the fixed coordinate is non-zero before transformation.
        Point3d center = getCenter();
        transformPoint3d(center, matrix);
        m_distance = Math.sqrt(((center.x - ptEyePosition.x) * (center.x - ptEyePosition.x) + (center.y - ptEyePosition.y) * (center.y - ptEyePosition.y) + (center.z - ptEyePosition.z) * (center.z - ptEyePosition.z)));
    }

    public Point3d[] getPoints() {
        return m_gridlineView.getPoints();
    }

    public Point3d getSize() {
        return m_gridlineView.getSize();
    }

    public double getDistance() {
        return m_distance;
    }

    public Point3d getCenter() {
        if (m_bConstantZ)
            return new Point3d(0, 0, m_dOrigin);
        else
            return new Point3d(m_dOrigin, 0, 0);
    }

    protected Point3d getGridLineEnd(int dimension, int face, double size) {
        throw new UnsupportedOperationException();
    }

    protected Point3d getGridLineStart(int dimension, int face, double size) {
        throw new UnsupportedOperationException();
    }

    /**
     * Comes from the view's transformed vertices, which are computed on first use and then cached.
     */
    public double getMinZ() {

        return m_gridlineView.getMinZ();
    }
    ListOfLayersComposition getComposition() {
            // Layer size is the shape's integer bounds plus 10 on every side. Example: bounds 100
            // x 40 give a 120 x 60 composition.
            Shape m_oGrid = m_gridlineView.getShape();
            //construct the composition
            int pad = 10;
            // what color
            Color color = m_bConstantZ ? Color.red : Color.yellow;
            // Constant-z lines are stroked red and the others yellow, with a 3.0 stroke width, and
            // the single layer is centred in the padded area with antialiasing on.
            StrokeRenderer strokeRenderer = new StrokeRenderer(color, 3.0);
            Rectangle rect = m_oGrid.getBounds();
             Dimension dim = new Dimension(rect.width + pad * 2, rect.height + pad * 2);
             ListOfLayersComposition compo = new ListOfLayersComposition(dim);
             Shape_Layer aShape_Layer = new Shape_Layer(compo, m_oGrid, strokeRenderer, Position.CENTER);

             compo.setLayers(new Shape_Layer[]{aShape_Layer});
             compo.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

             return compo;
    }

    public boolean isVisibleIpsoFacto(int visible) {
        // The argument is ignored and every grid line reports itself visible.
        return true;
    }

    public void display() {
        // Each layer is drawn with m_bb exactly as passed to the constructor; unlike the cone, no
        // wrapper is added.
        ListOfLayersComposition compo2D_Abs = getComposition();
        //perform the composition
        IDrawContainer drawContainer = m_chart.getDrawContainer();
        //to display
        for (Iterator iterator = compo2D_Abs.iterator(); iterator.hasNext();) {
            Shape_Layer something = (Shape_Layer) iterator.next();
            Shape aShape = something.getShape();
            DrawFactory.createShape(drawContainer, m_id, aShape, m_bb, null, something.getRenderer());
        }}
}
