/*
 * Draws an open line through a list of points kept in virtual coordinates: paintIt converts each
 * point through the VC on every paint, sets the black box border colour and pen stroke on the
 * context, draws the polyline and then puts the previous stroke back.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;

public class DetPolyLine extends DetObj
{
    /**
     * Points in virtual coordinates; the constructor keeps the caller's list itself, so later
     * changes to that list show up at the next paint.
     */
    private List<Point> m_vcPts;


    public DetPolyLine (IDrawContainer detectiv, IdentObj id, IBlackBox blackBox, List<Point> vcPts_arg)
    {
        super (detectiv, id, blackBox);
        m_vcPts = vcPts_arg;
        // A polyline needs at least two points; these checks run only when assertions are enabled.
        assert (m_vcPts != null);
        assert (m_vcPts.size() > 1);
    }

    @Override
    void hilite(Graphics2D g, VC vc)
    {

    }

    @Override
    protected void paintIt(Graphics2D g, VC vc)
    {
        // Parallel x and y arrays with one slot per point, the layout drawPolyline expects.
        int[] xPtsDet = new int[m_vcPts.size()];
        int[] yPtsDet = new int[m_vcPts.size()];

        for (int idx = 0; idx < xPtsDet.length; idx++)
        {
            Point pt = vc.virtToDest(m_vcPts.get(idx));
            xPtsDet[idx] = pt.x;
            yPtsDet[idx] = pt.y;
        }

        // The stroke is restored in the finally block so a failing draw does not leave the pen
        // stroke on the context; the colour set next is not restored.
        Stroke savedStroke = g.getStroke();
        g.setColor(blackBox.getBorderColor());
        g.setStroke(blackBox.getPenStroke());
        try
        {
            g.drawPolyline(xPtsDet, yPtsDet, xPtsDet.length);
        }
        finally
        {
            g.setStroke(savedStroke);
        }
    }

    public Shape getShape()
    {
        return null;
    }
    
}
