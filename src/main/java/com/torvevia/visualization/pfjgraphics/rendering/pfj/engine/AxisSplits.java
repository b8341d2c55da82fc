package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.NYDescriptor;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

/**
 * This class is responsible for calculating the various axis splits for drawing
 * MultiY Charts. Supports up to 5 Y axes.
 */
class AxisSplits {

    /**
     * Offsets in percentage of each axis.
     */
    private int[] m_offsetArray;

    /**
     * Size of each axis.
     */
    private int[] m_sizeArray;

    /**
     * Axis index.
     */
    protected static final int Y1 = 0;

    /**
     * Axis index.
     */
    protected static final int Y2 = 1;

    /**
     * Axis index.
     */
    protected static final int Y3 = 2;

    /**
     * Axis index.
     */
    protected static final int Y4 = 3;

    /**
     * Axis index.
     */
    protected static final int Y5 = 4;

    /**
     * Number of axis.
     */
    protected static final int NUM_Y_AXES = 5;

    /**
     * Perspective.
     */
    private Perspective m_Perspective;

    /**
     * Constructor of the class.
     * 
     * @param perspective
     *            - init perspective.
     */
    public AxisSplits(Perspective perspective) {
        m_Perspective = perspective;
    }

    /**
     * Returns offsets of axis in percentage.
     * 
     * @return Offsets.
     */
    public int[] getAxisOffsets() {
        // Returns the array itself, not a copy. It is null until calc has run.
        return m_offsetArray;
    }

    /**
     * Returns sizes of axis in percentage.
     * 
     * @return Sizes
     */
    public int[] getAxisSizes() {
        return m_sizeArray;
    }

    /**
     * Calculates axis splits.
     */
    public void calc() {
        int size1, size2, size3, size4, size5;
        size1 = m_Perspective.getAxisSize(Identity.Y1Axis);
        size2 = m_Perspective.getAxisSize(Identity.Y2Axis);
        size3 = m_Perspective.getAxisSize(Identity.Y3Axis);
        size4 = m_Perspective.getAxisSize(Identity.Y4Axis);
        size5 = m_Perspective.getAxisSize(Identity.Y5Axis);

        JGraphType jgt = m_Perspective.getJGraphType();

        // 3 axis
        if (jgt.isThreeY()) {

            boolean[] usageValues = NYDescriptor.usageValuesThreeY;

            // When every size is 0 the layout comes from NYDescriptor defaults. Otherwise it comes
            // from the per-axis offsets and sizes.
            if ((size1 == 0) && (size2 == 0) && (size3 == 0)) {
                setMultiYDefaultSplits(usageValues);
            }
            else {
                setThreeYSplits(usageValues);
            }

        }
        // 4 axis
        else if (jgt.isFourY()) {

            boolean[] usageValues = NYDescriptor.usageValuesFourY;

            if ((size1 == 0) && (size2 == 0) && (size3 == 0) && (size4 == 0)) {
                setMultiYDefaultSplits(usageValues);
            }
            else {
                setFourYSplits(usageValues);
            }

        }
        // 5 axis
        else if (jgt.isFiveY()) {
            boolean[] usageValues = NYDescriptor.usageValuesFiveY;

            if ((size1 == 0) && (size2 == 0) && (size3 == 0) && (size4 == 0)
                    && (size5 == 0)) {
                setMultiYDefaultSplits(usageValues);
            }
            else {
                // Reuses the four-axis layout and then fills Y5. usageValues needs at least 5
                // entries, or index Y5 throws.
                setFourYSplits(usageValues);
                m_sizeArray[Y5] = m_Perspective.getAxisSize(Identity.Y5Axis);
                m_offsetArray[Y5] = m_Perspective.getAxisOffset(Identity.Y5Axis);
            }
        }
        // 2 axis
        else {
            // Two axes either split the space at one position (bipolar) or both span all of it.
            boolean[] usageValues = NYDescriptor.usageValuesTwoY;

            if (jgt.isBipolar()) {
                setBipolarSplits(usageValues);
            }
            else {
                setShareSpaceSplits(usageValues);
            }
        }

    }

    /**
     * calculates and sets MultiY splits for three axis.
     * 
     * @param usageValues - use flags.
     */
    protected void setThreeYSplits(boolean[] usageValues) {
        // The arrays take the length of usageValues. Entries not set here stay 0.
        m_offsetArray = new int[usageValues.length];
        m_offsetArray[Y1] = m_Perspective.getAxisOffset(Identity.Y1Axis);
        m_offsetArray[Y2] = m_Perspective.getAxisOffset(Identity.Y2Axis);
        m_offsetArray[Y3] = m_Perspective.getAxisOffset(Identity.Y3Axis);
        m_sizeArray = new int[usageValues.length];
        m_sizeArray[Y1] = m_Perspective.getAxisSize(Identity.Y1Axis);
        m_sizeArray[Y2] = m_Perspective.getAxisSize(Identity.Y2Axis);
        m_sizeArray[Y3] = m_Perspective.getAxisSize(Identity.Y3Axis);

    }

    /**
     * calculates and sets MultiY splits for four axis.
     * 
     * @param usageValues - use flags.
     */
    protected void setFourYSplits(boolean[] usageValues) {
        m_offsetArray = new int[usageValues.length];
        m_offsetArray[Y1] = m_Perspective.getAxisOffset(Identity.Y1Axis);
        m_offsetArray[Y2] = m_Perspective.getAxisOffset(Identity.Y2Axis);
        m_offsetArray[Y3] = m_Perspective.getAxisOffset(Identity.Y3Axis);
        m_offsetArray[Y4] = m_Perspective.getAxisOffset(Identity.Y4Axis);
        m_sizeArray = new int[usageValues.length];
        m_sizeArray[Y1] = m_Perspective.getAxisSize(Identity.Y1Axis);
        m_sizeArray[Y2] = m_Perspective.getAxisSize(Identity.Y2Axis);
        m_sizeArray[Y3] = m_Perspective.getAxisSize(Identity.Y3Axis);
        m_sizeArray[Y4] = m_Perspective.getAxisSize(Identity.Y4Axis);

    }

    /**
     * calculates and sets MultiY splits for bipolar axis.
     * 
     * @param usageValues - use flags.
     */
    protected void setBipolarSplits(boolean[] usageValues) {
        m_offsetArray = new int[usageValues.length];
        m_sizeArray = new int[usageValues.length];
        int splitPoint = m_Perspective.getDualAxisSplitPosition();

        // Y1 takes the part above the split point and Y2 the rest, so the sizes sum to 100. A
        // split of 40 gives Y1 offset 40, size 60, and Y2 offset 0, size 40.
        m_offsetArray[Y1] = splitPoint;
        m_sizeArray[Y1] = 100 - m_offsetArray[Y1];
        m_offsetArray[Y2] = 0;
        m_sizeArray[Y2] = 100 - m_sizeArray[Y1];

    }

    /**
     * calculates and sets MultiY splits for axis that share space.
     * 
     * @param usageValues - use flags.
     */
    protected void setShareSpaceSplits(boolean[] usageValues) {
        m_offsetArray = new int[usageValues.length];
        m_sizeArray = new int[usageValues.length];
        // Every axis covers the full range 0 to 100, so the axes overlap.
        for (int i = 0; i < m_offsetArray.length; i++) {
            m_offsetArray[i] = 0;
            m_sizeArray[i] = 100;
        }

    }

    /**
     * calculates and sets MultiY splits for axis without splits.
     * 
     * @param usageValues - use flags.
     */
    protected void setMultiYDefaultSplits(boolean[] usageValues) {
        NYDescriptor nyDescriptor = new NYDescriptor(usageValues);
        m_offsetArray = new int[usageValues.length];
        m_sizeArray = new int[usageValues.length];

        for (int i = 0; i < usageValues.length; i++) {
            // Fractions are scaled to percent and truncated, so sizes can sum to less than 100. A
            // size of 0.335 becomes 33.
            m_sizeArray[i] = (int) (100 * nyDescriptor.getSize(i));
            m_offsetArray[i] = (int) (100 * nyDescriptor.getOffset(i));
        }

    }

    /**
     * To avoid memory leaks all references are dropped
     */
    public void releaseReferences() {
        // After this call, calc throws NullPointerException; the computed arrays stay readable.
        m_Perspective = null;
    }

}
