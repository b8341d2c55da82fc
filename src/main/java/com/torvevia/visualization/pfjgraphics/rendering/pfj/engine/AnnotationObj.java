/*
 * Turns one annotation, identified by its id, into drawn objects through the perspective. calc
 * must run before draw: it stores the bounds and a black box with the transparent border and fill
 * flags, and the rectangle, line, arrow, polygon, ellipse and polyline paths reuse both. The text
 * box path reads its own rectangle and builds its own black box instead. Line, arrow and polyline
 * points come from perspective.getAnnotationObject by index. Arrows are built by the recursive
 * drawArrow, which draws a shaft and then two short strokes for the head, using the head length
 * and thickness fields set just before.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.AnnotationType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities.MathUtilities;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * This class is responsible for drawing and calculating annotations. 
 *
 */
class AnnotationObj {

    /**
     * Perspective.
     */
    private Perspective perspective;

    /**
     * id.
     */
    private IdentObj id;

    /**
     * Bounds (where to draw annotation).
     */
    private Rectangle bounds;

    /**
     * Black box object.
     */
    private IBlackBox blackBox;

    /**
     * Annotation.
     */
    private AnnotationType type;

    /**
     * Leading side.
     */
    private static final int SIDE_LEAD = 0;

    /**
     * Trailing side.
     */
    private static final int SIDE_TRAIL = 1;

    /**
     * Both sides.
     */
    private static final int SIDE_BOTH = 2;

    /**
     * No side.
     */
    private static final int SIDE_NONE = 3;

    /**
     * Filled by the no-argument drawArrow from the perspective before the recursive drawArrow
     * runs; the recursion uses them as the head stroke length and the width of every stroke.
     */
    private int m_arrowHeadLength;
    private double m_thickness;

    /**
     * Constructor of the class.
     * @param perspective - the containing perspective.
     * @param id - identifier object.
     * @param type - Annotation.
     */
    public AnnotationObj(Perspective perspective, IdentObj id,
            AnnotationType type) {
        this.perspective = perspective;
        this.id = id;
        this.type = type;
    }

    /**
     * Calculates the annotation.
     */
    public void calc() {
        // Bounds and black box are cached here; calling draw without calc first leaves them null
        // for the shape paths.
        bounds = perspective.getRect(id);
        blackBox = new BlackBoxObj(perspective, id);
        blackBox.setTransparentBorderColor(
            perspective.getTransparentBorderColor(id));
        blackBox.setTransparentFillColor(
            perspective.getTransparentFillColor(id));
    }

    /**
     * Draws the annotation depending on type of the annotation.
     */
    public void draw() {
        // Types without a case fall to default and draw nothing.
        switch (type) {

        case TEXT:

            drawTextbox();
            break;

        case RECTANGLE:

            drawRectangle();
            break;

        case LINE:

            drawLine();
            break;

        case ARROWOBJ:

            drawArrow();
            break;

        case POLYGON:

            drawPolygon();
            break;

        case ELLIPSE:

            drawEllipse();
            break;

        case ARC:

            drawArc();
            break;

        case POLYLINE:

            drawPolyline();
            break;

        default:
            break;
        }

    }

    /**
     * Draws text box. 
     */
    private void drawTextbox() {

        // The rectangle and black box are built fresh here, so the transparent colour flags set in
        // calc do not reach the label.
        Rectangle rect = perspective.getRect(id);
        String textString = perspective.getTextString(id);
        BlackBoxObj blackBox = new BlackBoxObj(perspective, id);
        ITextStyle textStyle = TextStyleObjFactory
                .newTextStyleObj(perspective, id);
        DrawFactory.createLabel(perspective.getDetectiv(), id, textString,
            rect, textStyle, blackBox, null);

    }

    /**
     * Draws a rectangle.
     */
    private void drawRectangle() {
        DrawFactory.createRectangle(perspective.getDetectiv(), id, blackBox,
            bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Draws a line.
     */
    private void drawLine() {
        // Index 0 is taken as the lead point and index 1 as the trail point; both entries must be
        // Points or the cast fails.
        Point leadPoint = (Point) perspective.getAnnotationObject(id, 0);
        Point trailPoint = (Point) perspective.getAnnotationObject(id, 1);
        Java2DLine line = new Java2DLine(perspective);
        line.createLine(
            id, id, 
            leadPoint.x, leadPoint.y, 
            trailPoint.x, trailPoint.y, 
            blackBox, 
            bounds, 
            perspective.getLineWidth(id));
    }

    /**
     * Draws an arrow.
     */
    private void drawArrow() {

        Point leadPoint = (Point) perspective.getAnnotationObject(id, 0);
        Point trailPoint = (Point) perspective.getAnnotationObject(id, 1);

        // x and y end up as squared differences, so w is the truncated distance: lead (0,0) and
        // trail (3,4) give 9 + 16 and w = 5.
        double x = leadPoint.x - trailPoint.x;
        x = Math.pow(x, 2);

        double y = leadPoint.y - trailPoint.y;
        y = Math.pow(y, 2);

        double xdiff = (double) (trailPoint.x - leadPoint.x);
        double ydiff = (double) (trailPoint.y - leadPoint.y);
        double theta = MathUtilities.calcAngle(xdiff, ydiff);
        int w = (int) Math.sqrt(x + y);
        m_arrowHeadLength = perspective.getArrowHeadLength(id);
        m_thickness = perspective.getLineWidth(id);

        // The shaft starts at the lead point and runs w along theta, and SIDE_LEAD puts the head
        // at the far end.
        drawArrow(leadPoint.x, leadPoint.y, theta, w, SIDE_LEAD);

    }

    /**
     * Draws a polygon.
     */
    private void drawPolygon() {
        Polygon polygon = (Polygon) perspective.getAnnotationObject(id, 0);
        DrawFactory.createPolygon(perspective.getDetectiv(), id, polygon,
            blackBox, bounds);
    }

    /**
     * Draws an ellipse.
     */
    private void drawEllipse() {
        DrawFactory.createOval(perspective.getDetectiv(), id, bounds.x,
            bounds.y, bounds.width, bounds.height, blackBox, bounds,
            perspective.getTransparentFillColor(id),
            perspective.getLineWidth(id));
    }

    /**
     * Draws an arc.
     */
    private void drawArc() {
        // TODO: need to implement this
    }

    /**
     * Draws a polyline.
     */
    private void drawPolyline() {

        Point p2;
        // Each pass joins the previous point to the next, so n points give n - 1 segments; with
        // fewer than two points no segment is drawn.
        int numAnnotationObjects = perspective.getNumAnnotationObjects(id);
        Point leadPoint = (Point) perspective.getAnnotationObject(id, 0);
        Java2DLine line = new Java2DLine(perspective);

        for (int i = 1; i < numAnnotationObjects; i++) {
            p2 = (Point) perspective.getAnnotationObject(id, i);
            line.createLine(
                id,
                id,
                leadPoint.x,
                leadPoint.y,
                p2.x,
                p2.y,
                blackBox,
                bounds,
                perspective.getLineWidth(id));
            // Moving the start to the current end chains the segments into one connected path.
            leadPoint = p2;

        }

    }

    /**
     * Draws an arrow with the given parameters.
     * 
     * @param x - x of the start point.
     * @param y - y of the start point.
     * @param theta - direction of the line in radians.
     * @param w - length of the line; a negative length reverses the direction.
     * @param pos - side(s) that get an arrow head.
     */
    public void drawArrow(final int x, final int y, double theta,
            int w, int pos) {
        // A negative length is turned into the opposite direction: w = -10 at theta 0 becomes w =
        // 10 at theta PI, ending at x - 10.
        if (w < 0) {
            theta += Math.PI;
            w *= -1;
        }
        // The end point is rounded up: start (0,0), theta 0, w 5 gives (5,0).
        int x2 = (int) Math.ceil(x + w * Math.cos(theta));
        int y2 = (int) Math.ceil(y + w * Math.sin(theta));
        Java2DLine line = new Java2DLine(perspective);
        line.createLine(id, id, x, y, x2, y2, blackBox, bounds, m_thickness);
       
        // Head strokes recurse with SIDE_NONE, which draws only a shaft and stops the recursion.
        switch (pos) {
        case SIDE_LEAD:
            // The strokes leave the end point at theta + 225 and theta + 135 degrees, 45 degrees
            // either side of the reversed shaft. At theta 0, end (10,0) and head length 4, they
            // end near (8,-2) and (8,3).
            drawArrow(x2, y2, theta + Math.PI / 4 * 5, m_arrowHeadLength, SIDE_NONE);
            drawArrow(x2, y2, theta + Math.PI / 4 * 3, m_arrowHeadLength, SIDE_NONE);
            break;
        case SIDE_TRAIL:
            // Strokes at theta minus and plus 45 degrees from the start point form a head that
            // points back at the start.
            drawArrow(x, y, theta - Math.PI / 4, m_arrowHeadLength, SIDE_NONE);
            drawArrow(x, y, theta + Math.PI / 4, m_arrowHeadLength, SIDE_NONE);
            break;
        case SIDE_BOTH:
            drawArrow(x, y, theta - Math.PI / 4, m_arrowHeadLength, SIDE_NONE);
            drawArrow(x, y, theta + Math.PI / 4, m_arrowHeadLength, SIDE_NONE);
            drawArrow(x2, y2, theta + Math.PI / 4 * 5, m_arrowHeadLength,
                    SIDE_NONE);
            drawArrow(x2, y2, theta + Math.PI / 4 * 3, m_arrowHeadLength,
                    SIDE_NONE);
            break;
        default:
            break;
        }

    }

}
