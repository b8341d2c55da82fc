/*
 * Works out the pixel y coordinate that risers start from on a numeric axis. The constructor reads
 * the axis's base and zero coordinates and the perspective's nonzero-baseline setting once.
 * getYBaseLine then picks, in order, the configured nonzero baseline (only for absolute charts),
 * the coordinate of value zero when risers should start from zero, or the axis's base coordinate.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

/**
 * General code to handle nonzero baselines.
 */
class NonZeroBaseLine {
    private int m_nBaseCoord = 0;
    private int m_nZeroCoord = 0;
    private int m_nBaseLineYCoord = 0;
    private final boolean m_bAbsolute;
    private boolean m_bNonZeroBaseline = false;
    private final INumericAxis m_yAxisObj;
    private final boolean m_bFromZero;

    public NonZeroBaseLine(Perspective p, INumericAxis yAxisObj,
            boolean bAbsolute, boolean bFromZero) {
        m_yAxisObj = yAxisObj;
        m_bAbsolute = bAbsolute;
        m_bFromZero = bFromZero;
        m_nBaseCoord = (int) yAxisObj.getBaseCoord();
        m_nZeroCoord = (int) yAxisObj.getValueCoord(0);
        IdentObj id = yAxisObj.getAxisIdentObj();
        m_bNonZeroBaseline = p.getNonZeroBaseline(id);
        double dBaseLineValue = 0;
        // The baseline value is read only for absolute charts. On a log or date scale, a value of
        // zero or less turns the nonzero baseline off.
        if (m_bNonZeroBaseline && m_bAbsolute) {
            dBaseLineValue = p.getNonZeroBaselineValue(id);

            if (yAxisObj.isLogScale() || yAxisObj.isDateScale()) {
                if (dBaseLineValue <= 0.0) {
                    m_bNonZeroBaseline = false;
                }
            }
        }
        if (m_bNonZeroBaseline && m_bAbsolute) {
            // A baseline value above the axis maximum is replaced by the coordinate of getBaseMax.
            // With a maximum of 100 and a baseline of 150, that coordinate is used.
            if (dBaseLineValue <= yAxisObj.getMaxValue()) {
                m_nBaseLineYCoord = (int) yAxisObj.getValueCoord(dBaseLineValue);
            } else {
                m_nBaseLineYCoord = (int) yAxisObj.getValueCoord(yAxisObj
                        .getBaseMax());
            }
        }
    }

    public int getYBaseLine() {
        int nBaseLineYCord;
        if (m_bNonZeroBaseline && m_bAbsolute) {
            nBaseLineYCord = m_nBaseLineYCoord;
        } else if (getWantRisersFromZero()) {
            nBaseLineYCord = m_nZeroCoord;
        } else {
            nBaseLineYCord = m_nBaseCoord;
        }
        return nBaseLineYCord;
    }

    public boolean wantNonZeroBaseLine() {
        return m_bNonZeroBaseline;
    }

    /**
     * Risers start from zero when that was requested. They also start from zero when the axis has
     * negative data, the chart is not absolute and the scale is not logarithmic. A date scale
     * always overrides both to false.
     */
    protected boolean getWantRisersFromZero() {
        boolean bFromZero = m_bFromZero;
        if (!bFromZero) {
            bFromZero = m_yAxisObj.hasNegData() && (!m_bAbsolute)
                    && !m_yAxisObj.isLogScale();
        }

        if (m_yAxisObj.isDateScale()) {
            bFromZero = false;
        }

        return bFromZero;
    }

}
