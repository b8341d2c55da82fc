/*
 * Lays out the pie chart's frame: the constructor tags it with a fixed identifier, and calc looks
 * up that identifier's rectangle in the Perspective and, when frame display is on, draws a
 * rectangle over it.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

class PieFrameObj extends FrameObj

{

    public PieFrameObj(Perspective perspective)

    {

        super(perspective);

        m_id = new IdentObj(546);}

    @Override

    public void calc()

    {

        // Stored before the display check, so the rectangle is set even when no frame is drawn.
        m_rect = m_Perspective.getRect(m_id);

        if (m_Perspective.getFrameDisplay())

        {

            BlackBoxObj bb = new BlackBoxObj(m_Perspective, m_id);

            DrawFactory.createRectangle(

                    m_Perspective.getDetectiv(), m_id, bb, m_rect.x, m_rect.y,

                    m_rect.width, m_rect.height);

        }

    }

}
