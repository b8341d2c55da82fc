/*
 * Draws the outline of lines, rectangles, polygons, arcs, ovals and shapes in one color onto a
 * Graphics2D. Most drawing methods first set m_antiAlias, then preDraw applies the color, the pen
 * stroke and the anti-alias hint, the shape is drawn, and postDraw puts back the stroke and hint
 * that preDraw saved. The saved stroke and hint are kept in fields, so each preDraw must be
 * followed by its postDraw before this object draws again. The color set on the context is not
 * restored. The dotted-rectangle method skips preDraw and postDraw, so it draws with whatever
 * stroke and hint the context already holds.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;

public class BorderObj {
    /**
     * Length of each dash and of each gap in the dotted border, so the loops step by 2 *
     * DOTTED_SIZE = 4 pixels.
     */
    private static final int DOTTED_SIZE = 2;
    private Color color;
    /**
     * Holds the context's stroke from preDraw until postDraw puts it back.
     */
    private Stroke origStroke = null;
    private boolean m_antiAlias = true;
    private Stroke penStroke;
    private boolean m_suppressAntiAliasingOnVerticalAndHorizontalLines = false;
    //remember the rendering hint state so we can set it back when we're done

    private Object m_oldAntiAliasValue;

    public BorderObj() {
        this(Color.BLACK);
    }

    public BorderObj(Color color) {
        this.color = color;
        // The default pen is one pixel wide, with round caps and joins.
        penStroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }

    public BorderObj(Perspective perspective, IdentObj id) {
        this.color = perspective.getBorderColor(id);
        // The pen width comes from the element's line width, and Java2DLine builds the stroke.
        penStroke = Java2DLine.getPenStroke(perspective, id, perspective.getLineWidth(id));
    }

    public Color getColor() {
        return color;
    }

    public void paintLine(Graphics2D g2, Point p1, Point p2) {
        // Anti-aliasing is turned off only when suppression is on and the line is purely
        // horizontal or vertical. For example, with suppression on, (0,5)-(10,5) is drawn aliased,
        // while (0,0)-(10,5) keeps anti-aliasing.
        m_antiAlias = !m_suppressAntiAliasingOnVerticalAndHorizontalLines || (p1.x != p2.x && p1.y != p2.y);

        preDraw(g2);
        g2.drawLine(p1.x, p1.y, p2.x, p2.y);
        postDraw(g2);
    }

    public void paintLine(Graphics2D g2, Point p1, Point p2, Stroke newPenStroke) {
        // This replaces the stored pen, so later paint calls on this object also use newPenStroke.
        penStroke = newPenStroke;
        m_antiAlias = !m_suppressAntiAliasingOnVerticalAndHorizontalLines || (p1.x != p2.x && p1.y != p2.y);

        preDraw(g2);
        g2.drawLine(p1.x, p1.y, p2.x, p2.y);
        postDraw(g2);
    }

    public void paint(Graphics2D g, Polygon polygon) {
        Stroke saveStroke = g.getStroke();
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Polygon outlines are always anti-aliased, whatever the suppression flag says.
        m_antiAlias = true;
        preDraw(g);
        g.drawPolygon(polygon.xpoints, polygon.ypoints, polygon.npoints);
        postDraw(g);
        g.setStroke(saveStroke);
    }

    public void paint(Graphics2D g, Rectangle rect) {
        // Every edge of a rectangle is axis-aligned, so the suppression flag alone decides the
        // hint.
        m_antiAlias = !m_suppressAntiAliasingOnVerticalAndHorizontalLines;

        preDraw(g);
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
        postDraw(g);
    }

    public void paint(Graphics2D g2d, Arc2D a) {
        m_antiAlias = true;

        preDraw(g2d);
        g2d.draw(a);
        postDraw(g2d);
    }

    public void paint(Graphics2D g2d, Rectangle rect, boolean drawDashed) {
        int j;
        g2d.setColor(color);
        // With rect.x = 0 and width = 10, dashes start at 0, 4 and 8 (8 <= 10 - 2) and each covers
        // two pixels: 0-2, 4-6 and 8-10.
        for (j = rect.x; j <= (rect.x + rect.width - DOTTED_SIZE); j += 2 * DOTTED_SIZE) {
            //Draw top edge of rectangle
            g2d.drawLine(j, rect.y, j + DOTTED_SIZE, rect.y);
        }
        for (j = rect.x; j <= (rect.x + rect.width - DOTTED_SIZE); j += 2 * DOTTED_SIZE) {
            //Draw bottom edge of rectangle
            g2d.drawLine(j, rect.y + rect.height, j + DOTTED_SIZE, rect.y + rect.height);
        }
        for (j = rect.y; j <= (rect.y + rect.height - DOTTED_SIZE); j += 2 * DOTTED_SIZE) {
            //Draw left edge of rectangle
            g2d.drawLine(rect.x, j, rect.x, j + DOTTED_SIZE);
        }
        for (j = rect.y; j <= (rect.y + rect.height - DOTTED_SIZE); j += 2 * DOTTED_SIZE) {
            //Draw right edge of rectangle
            g2d.drawLine(rect.x + rect.width, j, rect.x + rect.width, j + DOTTED_SIZE);
        }
        // Top left corner
        g2d.drawLine(rect.x, rect.y, rect.x + 1, rect.y);
        // Each corner gets two short ticks, so the corners are marked even when the dash pattern
        // does not line up with them.
        g2d.drawLine(rect.x, rect.y, rect.x, rect.y + 1);
        //Bottom left corner
        g2d.drawLine(rect.x, rect.y + rect.height - 1, rect.x, rect.y + rect.height);
        g2d.drawLine(rect.x, rect.y + rect.height, rect.x + 1, rect.y + rect.height);
        //Bottom Right corner
        g2d.drawLine(rect.x + rect.width - 1, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
        g2d.drawLine(rect.x + rect.width, rect.y + rect.height - 1, rect.x + rect.width, rect.y + rect.height);
        //Top Right corner
        g2d.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width, rect.y);
        g2d.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + 1);
    }

    void paintOval(Graphics2D g2d, Rectangle rect) {
        m_antiAlias = true;

        preDraw(g2d);
        g2d.drawOval(rect.x, rect.y, rect.width, rect.height);
        postDraw(g2d);
    }

    public void paintShape(Graphics2D g2d, Shape s) {
        m_antiAlias = true;

        preDraw(g2d);
        g2d.draw(s);
        postDraw(g2d);
    }

    public void setColor(Color c) {
        color = c;
    }

    private void preDraw(Graphics2D g2d) {
        g2d.setColor(color);

        origStroke = g2d.getStroke();
        g2d.setStroke(penStroke);

        // postDraw uses this saved value to put back the hint; a null value means no hint was set.
        m_oldAntiAliasValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, m_antiAlias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private void postDraw(Graphics2D g2d) {
        g2d.setStroke(origStroke);

        //Reset rendering hint
        if (m_oldAntiAliasValue == null) {
            //Completely remove the hint
            g2d.getRenderingHints().remove(RenderingHints.KEY_ANTIALIASING);
        } else {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, m_oldAntiAliasValue);
        }
    }

    public Stroke getPenStroke() {
        return penStroke;
    }

    /**
     * Sets whether rectangles and purely horizontal or vertical lines are drawn without
     * anti-aliasing.
     *
     * @param suppressAntiAliasingOnVerticalAndHorizontalLines pass true to suppress anti-aliasing, false otherwise
     */
    public void suppressAntiAliasingOnHorizontalAndVerticalLines(boolean suppressAntiAliasingOnVerticalAndHorizontalLines) {
        // Only paintLine and the solid paint(Graphics2D, Rectangle) read this flag; polygons,
        // arcs, ovals and shapes always set anti-aliasing on.
        m_suppressAntiAliasingOnVerticalAndHorizontalLines = suppressAntiAliasingOnVerticalAndHorizontalLines;
    }
}
