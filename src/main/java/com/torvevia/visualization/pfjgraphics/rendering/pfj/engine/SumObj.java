package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

// This is a very simple class, used by the scaling engine to
// manage the various sums that go into stacking and
// deriving limits.
//
// Initially the arrays are all allocated and zeroed. A separate
// stacked sum per axis (not split into positive and negative) is
// kept through get and set stacked sum.
//
class SumObj {

    // Indexed by riser type: type 2 uses slot 1, type 3 uses slot 2 and
    // all other types use slot 0.
    //
    private double[] m_sumPosY1;

    /**
     * Same riser slot layout as m_sumPosY1.
     */
    private double[] m_sumPosY2;

    private double[] m_sumNegY1;

    private double[] m_sumNegY2;

    /**
     * Meaningful only after m_bFirstTime turns false; it records the sign bucket of the first
     * setSum.
     */
    boolean m_bFirstSetIsPositive; // Used in waterfall

    boolean m_bFirstTime = true;

    // Maintained independently of all the riser stuff
    //
    private double m_stackedSumY1;

    private double m_stackedSumY2;

    /**
     * Java zero-fills new double arrays, so every sum starts at 0.
     */
    SumObj() {
        m_sumPosY1 = new double[3];
        m_sumPosY2 = new double[3];
        m_sumNegY1 = new double[3];
        m_sumNegY2 = new double[3];
        m_stackedSumY1 = 0.0;
        m_stackedSumY2 = 0.0;
    }

    public double getStackedSum(boolean bY2) {
        return (bY2 ? m_stackedSumY2 : m_stackedSumY1);
    }

    public double getSum(boolean bPositive, boolean bY2, int nRiserType) {
        int i;

        // Riser type 2 maps to slot 1, type 3 to slot 2, and any other type, including negatives,
        // to slot 0, so no value can index past the arrays.
        switch (nRiserType) {
        default:
            i = 0;
            break;
        case 2:
            i = 1;
            break;
        case 3:
            i = 2;
            break;
        }

        if (bPositive) {
            return (bY2 ? m_sumPosY2[i] : m_sumPosY1[i]);
        } else {
            return (bY2 ? m_sumNegY2[i] : m_sumNegY1[i]);
        }
    }

    public void setStackedSum(boolean bY2, double newValue) {
        if (bY2) {
            m_stackedSumY2 = newValue;
        } else {
            m_stackedSumY1 = newValue;
        }
    }

    public void setSum(boolean bPositive, boolean bY2, int nRiserType, double newValue) {
        int i;

        switch (nRiserType) {
        default:
            i = 0;
            break;
        case 2:
            i = 1;
            break;
        case 3:
            i = 2;
            break;
        }

        if (bPositive) {
            if (bY2) {
                m_sumPosY2[i] = newValue;
            } else {
                m_sumPosY1[i] = newValue;
            }
        } else {
            if (bY2) {
                m_sumNegY2[i] = newValue;
            } else {
                m_sumNegY1[i] = newValue;
            }
        }

        // Only the first setSum fixes the first sign; getSum and the stacked sum setters never
        // change it.
        if (m_bFirstTime) {
            m_bFirstSetIsPositive = bPositive;
            m_bFirstTime = false;
        }
    }

}
