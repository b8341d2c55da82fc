/*
 * Plain data holder for one funnel label: its series and group indices, value and percent, the
 * left and right feeler points for label and value, and their rectangles.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import java.awt.Point;
import java.awt.Rectangle;

class FunnelLabel {
    /**********************  DATA ***************************/
    public int           m_nSeries;           // Series number of the label
    public int           m_nGroup;            // Group number of the label

    public double        value;
    public double        percent;

    /**
     * The feeler points and rectangles start null, so readers must check them before use.
     */
    public Point      m_ptLeftLabelFeelerVC  = null;
    public Point      m_ptRightLabelFeelerVC = null;

    public Point      m_ptLeftValueFeelerVC  = null;
    public Point      m_ptRightValueFeelerVC = null;

    public Rectangle     m_rValueVC            = null;
    public Rectangle     m_rLabelVC             = null;

    /**********************  METHODS ***************************/
    public FunnelLabel() {
    }
}
