package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Rectangle;

/**
 * This class is responsible for calculating the background.
 */
public class BackgroundObj {

    /**
     * Perspective.
     */
    private Perspective m_Perspective;

    /**
     * id of the drawn object.
     */
    private IdentObj m_id;

    /**
     * Constructor of the class.
     * 
     * @param perspective
     *            - Perspective
     */
    public BackgroundObj(Perspective perspective) {
        m_Perspective = perspective;
        // id of the chart background
        m_id = new IdentObj(1);
    }

    /**
     * Calculate the dimensions and creates the Detivs.
     */
    public void calc() {
        Rectangle rect = m_Perspective.getRect(m_id);
        BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, m_id);
        // The one-unit shrink is applied in destination coordinates, so it is one destination unit
        // whatever the virtual scale. A transparent border keeps the full rectangle.
        Rectangle borderRect = m_Perspective.getVC().virtToDest(rect);
        if (!m_Perspective.getTransparentBorderColor(m_id)) {
            borderRect.width = borderRect.width - 1;
            borderRect.height = borderRect.height - 1;
        }
        borderRect = m_Perspective.getVC().destToVirt(borderRect);

        DrawFactory.createRectangle(
            m_Perspective.getDetectiv(),
            m_id,
            blackBox,
            borderRect.x,
            borderRect.y,
            borderRect.width,
            borderRect.height);

    }

    /**
     * To avoid memory leaks all references are dropped
     */
    public void releaseReferences() {
        // After this call, calc throws NullPointerException.
        m_Perspective = null;
    }

}
