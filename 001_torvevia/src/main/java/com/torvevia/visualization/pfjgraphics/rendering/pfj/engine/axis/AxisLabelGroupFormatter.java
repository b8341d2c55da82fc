/*
 * Searches for a label layout on a 2D axis in which the labels' bounding box fits the constraint
 * box along the axis direction and the skip count is acceptable. The constructor reads the
 * starting rotation, stagger, word wrap and skip settings from the Perspective. autoFormat then
 * loops: it applies the current settings to the shared text style and axis, measures the labels,
 * computes a skip count and bounding box, and calls nextState to test the result and step to the
 * next combination of settings. Other axis types, or an axis with no labels, are finished at
 * construction. getActualSkipCount is read after autoFormat.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.RectangleUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Format a group of labels so that they do not overlap & stay inside specified
 * boundaries.
 */

class AxisLabelGroupFormatter
{
    /**
     * Counts transitions made by nextState; once it exceeds 10, calcIsFinished accepts the current
     * layout, so autoFormat runs at most 12 passes.
     */
    private int            m_count              = 0;
    private int            m_rotation           = 0;
    private int            m_desiredSkipCount   = 0;
    /**
     * Starts at -1 and keeps it if a 2D axis has no labels, because the loop never runs and
     * nothing else assigns it.
     */
    private int            m_actualSkipCount    = 0;
    private boolean        m_stagger            = false;
    private boolean        m_wordWrap           = false;
    private boolean        m_isFinished         = false;

    /**
     * The constraint box stays VC.DEFAULT_RECTANGLE, and the bounding box stays null until the
     * first measuring pass sets it.
     */
    private Rectangle      m_constraintBox;
    private Rectangle      m_boundingBox;
    private boolean        m_isVertical;
    private ITextStyle     m_textStyle;
    private Axis2DObj      m_axis2D;
    private Perspective    m_perspective;
    private IdentObj       m_labelID;

    private List<String>   m_labels;
    private List<Double>   m_labelPositions;
    private int            m_numLabels;
    private int            m_axisSide;

    public AxisLabelGroupFormatter(final AxisObj axis, final List<String> labels, final List<Double> labelPositions, final ITextStyle textStyle)
    {

        m_perspective = axis.m_Perspective;
        m_labelID = axis.m_template.getLabel();
        m_isVertical = axis.isVertical();

        // use attribute rotation
        m_rotation = m_perspective.getTextRotation(m_labelID);
        m_stagger = m_perspective.getLabelStagger(m_labelID);
        m_wordWrap = m_perspective.getTextWrap(m_labelID);
        m_textStyle = textStyle;

        m_labels = labels;
        m_labelPositions = labelPositions;
        m_actualSkipCount = -1;

        m_numLabels = axis.getNumLabels();
        m_axisSide = axis.getAxisSide();
        m_boundingBox = null;
        m_constraintBox = VC.DEFAULT_RECTANGLE;

        // auto skip mode 2 takes the user's skip count
        if (m_perspective.getAutoSkip(m_labelID) == 2)
            m_desiredSkipCount = m_perspective.getSkipCount(m_labelID);
        else
            m_desiredSkipCount = 0;

        // Only Axis2DObj gets the layout search; for other axes the desired skip is taken as final
        // and m_axis2D stays null, which the loop never reaches.
        if (axis instanceof Axis2DObj)
            m_axis2D = (Axis2DObj)axis;
        else
        {
            m_actualSkipCount = m_desiredSkipCount;
            m_isFinished = true;
        }
        if (m_numLabels < 1)
            m_isFinished = true;
    }

    public void autoFormat()
    {
        // Filled by calcMaxLabelDimensionVC and read again by calcBoundingBox in the same pass, so
        // it is cleared at the start of each pass.
        List labelBounds = new ArrayList<>(m_numLabels);
        Dimension maxLabelDimension;
        Dimension maxLabelDest;
        Dimension largestLabel;

        while (!isFinished())
        {
            setAxisLabelAttributes();

            labelBounds.clear();
            maxLabelDimension = m_axis2D.calcMaxLabelDimensionVC(m_axisSide, m_numLabels, m_desiredSkipCount, m_stagger, m_labelPositions, labelBounds);
            // The maximum label size is computed in virtual coordinates and converted through the
            // perspective's VC before text is measured against it.
            maxLabelDest = m_perspective.getVC().virtToDest(maxLabelDimension);
            largestLabel = m_axis2D.findLargestLabelFastest(m_numLabels, maxLabelDest, m_labels, m_textStyle);
            m_actualSkipCount = m_axis2D.calcSkipCount(largestLabel, maxLabelDest, m_rotation);
            m_boundingBox = m_axis2D.calcBoundingBox(m_axisSide, m_numLabels, m_rotation, m_textStyle, labelBounds, m_labels, largestLabel);
            nextState();
        }
    }

    private void setAxisLabelAttributes()
    {
        m_textStyle.setRotationSetting(m_rotation);
        m_axis2D.setLabelStagger(m_stagger);

        // Rotation 3 turns wrapping off only in the text style; m_wordWrap keeps its value, so
        // wrapping returns once nextState leaves rotation 3.
        if (m_rotation == 3)
        {
            m_textStyle.setWordWrap(false);
        }
        else
        {
            m_textStyle.setWordWrap(m_wordWrap);
        }
    }

    public void nextState()
    {
        calcIsFinished();
        if (m_isFinished)
        {
            return;
        }

        // Settings step in a fixed order; for a horizontal axis starting at rotation 0 with wrap
        // on, the order is plain, staggered, rotation 3, rotation 1 wrapped, rotation 1 unwrapped,
        // then finished.
        switch (m_rotation)
        {
            case 1:
            case 2:
                // On a vertical axis rotations 1 and 2 first try stagger, then drop back to
                // rotation 0 without stagger.
                if (m_isVertical)
                {
                    if (m_stagger)
                    {
                        m_stagger = false;
                        m_rotation = 0;
                    }
                    else
                    {
                        m_stagger = true;
                    }
                    break;
                }

                if (m_wordWrap)
                {
                    m_wordWrap = false;
                }
                else
                {
                    m_isFinished = true;
                }
                break;

            // Stagger is always cleared here, so the next rotation starts unstaggered.
            case 3:
                m_stagger = false;
                if (m_isVertical)
                    m_rotation = 0;
                else
                    m_rotation = 1;
                break;

            default:
                // A vertical axis at rotation 0 only tries turning wrap off; stagger is left
                // alone.
                if (m_isVertical)
                {
                    // Word wrap labels are only possible on the y-Axis.
                    if (m_wordWrap)
                    {
                        m_wordWrap = false;
                    }
                    else
                    {
                        m_isFinished = true;
                    }
                    break;
                }

                if (m_stagger)
                {
                    m_rotation = 3;
                    m_stagger = false;
                }
                else
                {
                    m_stagger = true;
                }
                break;
        }
        // Only counted when another attempt follows; a finished state returns before this.
        m_count++;
    }

    private void calcIsFinished()
    {
        boolean skipIsAcceptable;

        m_isFinished = false;

        // avoid infinite looping
        skipIsAcceptable = m_count > 10;
        // With no bounding box there is nothing to test, so the search stops rather than looping.
        if (m_boundingBox == null)
        {
            m_isFinished = true;
            return;
        }
        // A layout is tested only when the computed skip needs no more skipping than the user
        // asked for, no skipping is needed, or the attempt limit is passed; for example, desired 2
        // and actual 1 raises actual to 2 and then checks the fit.
        if (skipIsAcceptable ||  m_desiredSkipCount >= m_actualSkipCount || m_actualSkipCount == 0)
        {
            if (m_desiredSkipCount >= m_actualSkipCount)
            {
                m_actualSkipCount = m_desiredSkipCount;
            }

            // isFinished will be true only when label will fit into its space.
            // If not vertical then use constraint box's x and width
            if (m_isVertical)
            {
                m_isFinished = RectangleUtil.inBounds(m_constraintBox, m_boundingBox, RectangleUtil.BOUNDS_TOP | RectangleUtil.BOUNDS_BOTTOM);
            }
            else
            {
                m_isFinished = RectangleUtil.inBounds(m_constraintBox, m_boundingBox, RectangleUtil.BOUNDS_RIGHT | RectangleUtil.BOUNDS_LEFT);
            }

            // Past the attempt limit the last layout is kept even if it does not fit.
            m_isFinished = m_isFinished || skipIsAcceptable;
        }
    }

    public int getActualSkipCount()
    {
        return m_actualSkipCount;
    }

    private boolean isFinished()
    {
        return m_isFinished;
    }
}
