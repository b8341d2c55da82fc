/*
 * Scales a marker template, whose coordinates are percentages of the marker size, to a pixel size
 * and offsets it by a center point to get a bounding box. The constructor checks the size, stores
 * its arguments and then calls calc. calc dispatches on the template's marker type to one shape
 * calculation. Each shape calculation sets m_boundingBox and, when drawing is on, passes the
 * scaled shape to a drawing helper with the id, black box and clip. getMarkerSize runs the same
 * path with drawing off, so only geometry is computed.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.MarkerTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Detectiv;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

class MarkerObj {
    private IdentObj m_id;
    private MarkerTemplate m_template;
    private Point m_center;
    /**
     * Pixel size that counts as 100 percent for the template's coordinates.
     */
    private int m_markerSizeX, m_markerSizeY;
    private IBlackBox m_bb;
    private Rectangle m_rClip = null;
    /**
     * When false, the shape calculations only set m_boundingBox and draw nothing.
     */
    private boolean m_Draw;
    /**
     * Stays null until a shape calculation runs.
     */
    private Rectangle m_boundingBox;
    private IDrawContainer drawContainer;
    private String m_szRefLabel; //first reference label

    /**
     * Gets the dimension of a given marker, scaled to a given size. Uses the
     * same code used to actually render the markers, so if it returns non-zero
     * dimensions, then rendering the same marker with the same size should not
     * throw an exception.
     */
    public static Dimension getMarkerSize(MarkerTemplate template,
            Dimension scaleToSize) {
        // Drawing is off and the container is null, so nothing is drawn. The null center becomes
        // the origin, so the result depends only on template and size.
        MarkerObj marker = new MarkerObj(null, null, template, null, scaleToSize, null,
                null, false, false, false);
        return marker.m_boundingBox == null ? new Dimension(0, 0)
                : marker.m_boundingBox.getSize();
    }

    public MarkerObj(IDrawContainer drawContainer, IdentObj id,
            MarkerTemplate template, Point center, Dimension ptMarkerSize,
            IBlackBox bb, Rectangle rClip, boolean onlyLessThan1PerCent,
            boolean unused_AdjustToLineWidthIfNOP, boolean bDraw) {
        if (center == null) {
            center = new Point(0, 0);
        }
        m_markerSizeX = ptMarkerSize.width;
        m_markerSizeY = ptMarkerSize.height;

        // Negative sizes always throw. With onlyLessThan1PerCent set, sizes above 100 throw as
        // well: a width of 150 throws with the flag and is accepted without it.
        if (m_markerSizeX < 0
                || (onlyLessThan1PerCent && m_markerSizeX > 100)) {
            throw new IllegalArgumentException();
        }
        if (m_markerSizeY < 0
                || (onlyLessThan1PerCent && m_markerSizeY > 100)) {
            throw new IllegalArgumentException();
        }
        m_id = id;
        m_template = template;
        m_center = center;
        m_bb = bb;
        m_rClip = rClip;
        this.drawContainer = drawContainer;
        m_Draw = bDraw;
        // calc runs during construction, so with bDraw set, building a MarkerObj also draws it.
        calc();
    }

    public void calc() {
        switch (m_template.getMarkerType()) {
        // Type 0 leaves m_boundingBox null, so getMarkerSize reports a zero size for such
        // templates.
        case 0:
            break;
        case 1:
            calcRect();
            break;
        case 2:
            calcOval();
            break;
        case 3:
            calcPolygon();
            break;
        case 4:
            calcRefPolygon();
            break;
        default:
            throw new RuntimeException(
                    "MarkerObj - unknown markerType = "
                            + m_template.getMarkerType());
        }
    }

    public void calcOval() {
        Rectangle r = new Rectangle();
        // Template values are percentages, multiplied before dividing: a template x of 20 with a
        // marker width of 50 gives 20 * 50 / 100 = 10 pixels. Integer division truncates toward
        // zero.
        r.x = m_template.getRect().x * m_markerSizeX / 100;
        r.y = m_template.getRect().y * m_markerSizeY / 100;
        r.width = m_template.getRect().width * m_markerSizeX / 100;
        r.height = m_template.getRect().height * m_markerSizeY / 100;
        // Moves the scaled template origin onto the marker center.
        r.translate(m_center.x, m_center.y);

        m_boundingBox = r;

        if (m_Draw) {
            DrawFactory.createOval(drawContainer, m_id, r, m_bb, m_rClip);
        }
    }

    public void calcPolygon() {
        Polygon p = new Polygon();
        Polygon pPolygon = m_template.getPolygon();
        // A template polygon with fewer than three points throws before any point is scaled.
        if (pPolygon.npoints < 3)
            throw new RuntimeException("MarkerObj.calcPolygon"
                    + " polygons has too few sides (" + pPolygon.npoints + ")");
        for (int i = 0; i < m_template.getPolygon().npoints; i++) {
            // Each vertex is scaled by the marker size and shifted by the center, in the same way
            // as the rectangle and oval.
            int x = pPolygon.xpoints[i] * m_markerSizeX / 100 + m_center.x;
            int y = pPolygon.ypoints[i] * m_markerSizeY / 100 + m_center.y;
            p.addPoint(x, y);
        }
        m_boundingBox = p.getBounds();

        if (m_Draw) {
            DrawFactory.createPolygon(drawContainer, m_id, p, m_bb, m_rClip);
        }
    }

    public void calcRect() {
        Rectangle r = new Rectangle();
        r.x = m_template.getRect().x * m_markerSizeX / 100;
        r.y = m_template.getRect().y * m_markerSizeY / 100;
        r.width = m_template.getRect().width * m_markerSizeX / 100;
        r.height = m_template.getRect().height * m_markerSizeY / 100;
        r.translate(m_center.x, m_center.y);

        m_boundingBox = r;

        if (m_Draw) {
            // When drawing, the container is cast to Detectiv, so a rectangle marker can only be
            // drawn into a Detectiv. It is drawn as a bordered box through AnnotationBox, not
            // through DrawFactory.
            AnnotationBox.calcBorderedBox(((Detectiv) drawContainer)
                    .getPerspective(), m_id, r, m_bb, m_rClip);
        }
    }

    public void calcRefPolygon() {
        Polygon p = new Polygon();
        int lineWidth = 0;
        // The template's getLineWidth value is kept as the drawn line's width. The getLineWidthVC
        // value below scales the polygon's y coordinates instead of the marker height.
        double extendedLine = m_template.getLineWidth();

        lineWidth = m_template.getLineWidthVC();

        Polygon pPolygon = m_template.getPolygon();
        if (pPolygon.npoints < 3)
            throw new RuntimeException("MarkerObj.calcPolygon"
                    + " polygons has too few sides (" + pPolygon.npoints + ")");
        // Holds the scaled vertices so the line below can use the first, second and third points;
        // at most four vertices fit.
        int[] xval = new int[4];
        int[] yval = new int[4];
        for (int i = 0; i < pPolygon.npoints; i++) {
            int x = pPolygon.xpoints[i] * m_markerSizeX / 100 + m_center.x;
            // y is scaled by half the line width: a template y of 1 with a line width of 6 gives 1
            // * 6 / 2 = 3 pixels from the center.
            int y = pPolygon.ypoints[i] * lineWidth / 2 + m_center.y;
            xval[i] = x;
            yval[i] = y;
            p.addPoint(x, y);
        }
        m_boundingBox = p.getBounds();

        if (m_Draw) {
            Java2DLine objLine = new Java2DLine(((Detectiv) drawContainer)
                    .getPerspective());
            // Draws a horizontal line at the third vertex's y. It runs from 100 pixels left of the
            // first vertex to 100 pixels right of the second, so it is wider than the bounding box
            // recorded above.
            objLine.createLine(m_id, m_id, xval[0] - 100,yval[2],
                    xval[1] + 100,yval[2], m_bb, null, extendedLine);
        }
    }

    /**
     * The label is only stored here; no geometry calculation reads it.
     */
    public void setReferenceLabel(String newVal) {
        m_szRefLabel = newVal;
    }

    public String getReferenceLabel() {
        return m_szRefLabel;
    }
}
