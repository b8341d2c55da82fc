package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.ProportionalChart;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceUtilities;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Rectangle;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * functions which operate on multi-groups
 */
abstract class JChart_2D_Multi
        extends JChart_2D
        implements ProportionalChart {
    /**
     * When set, one sub chart is drawn per group in a grid inside m_rSuperFrame. Otherwise a
     * single chart is drawn for group 0.
     */
    boolean m_bGTMultiple;
    /** The Prop-chart rect */
    Rectangle m_rSuperFrame;
    /** Sub charts per row: 0 for auto, 1 & up for # */
    public static final int PPR_AUTOMATIC = 0;
    int m_nSubChartsPerRow;
    // calculated values
    /**
     * Number of rows of pie charts.
     */
    int m_nRows = 1;
    /**
     * Number of columns of pie charts.
     */
    int m_nCols = 1;
    /**
     * The height of the pie label
     */
    int m_nGroupLabelHeight;
    /**
     * The size of a sub pie chart
     */
    Rectangle m_rSubFrame;
    /**
     * The data represented by ONE pie
     */
    List<Slice> groupDataSlices;

    // ===========================================================================
    // ABSTRACT METHODS
    // ===========================================================================
    // ===========================================================================
    /**
     * Draws the sub chart of a group.
     *
     * @param nGroup the group to draw on
     * @return a value accumulated over all sub charts
     */
    protected abstract double drawSubChart(int nGroup);

    /**
     * This method is called to calculate the size of the sub rectangles and to set up the noted members
     *
     * @param rect a dummy rect to be used for the calculations
     */
    protected abstract void processSubRect(Rectangle rect);
    // ===========================================================================
    // OVERRIDDEN METHODS
    // ===========================================================================
    // ===========================================================================

    JChart_2D_Multi(Perspective persp) {
        super(persp);
    }

    // ===========================================================================

    public void calc() {
        super.calc();
        if (m_bGTMultiple) {
            calcMultiple();
        } else {
            calcSingle();
        }
    }
    // ===========================================================================

    public void calcMultiple() {
        double total = 0;
        // =================================
        // calculate the number of pies drawn in each column
        m_nCols = m_nSubChartsPerRow;
        // The auto column count matches the gauge layout, except that a column is added only when
        // the width exceeds 1.3 times the height, not 1.1.
        if (m_nCols == PPR_AUTOMATIC) {
            m_nCols = (int) Math.sqrt(m_nGroups);
            if (m_rSuperFrame.width < (int) (m_rSuperFrame.height * .2) && m_nCols > 1) {
                m_nCols = m_nCols - 1;
            }
            if (m_rSuperFrame.width < (int) (m_rSuperFrame.height * .4) && m_nCols > 1) {
                m_nCols = m_nCols - 1;
            }
            if (m_rSuperFrame.width > (int) (m_rSuperFrame.height * 1.3)) {
                ++m_nCols;
            }
            if (m_rSuperFrame.width > (int) (m_rSuperFrame.height * 2.3)) {
                ++m_nCols;
            }
            if (m_nCols < 1) {
                m_nCols = 1;
            }
        }
        int nLastRowDisplayedGroups = 0;
        // Example: with 7 groups in 3 columns, there are 3 rows and the last row shows 7 % 3 = 1
        // group. When the groups fill the rows exactly this is 0.
        if (m_nCols > m_nGroups) {
            m_nRows = 1;
            m_nCols = Math.max(m_nGroups, 1);
        } else {
            m_nRows = ((m_nGroups - 1) / m_nCols) + 1;
            // get extra "empty" spaces to center the last row.
            nLastRowDisplayedGroups = m_nGroups % m_nCols;
        }
        // See How much space do the labels take (in all rows)?
        m_nGroupLabelHeight = getLabelHeight(m_Perspective);
        // space between subcharts
        int nGap = 500;
        // Each row reserves room for one group label, so the label space grows with the row count.
        int nLabelSpace = m_nRows * m_nGroupLabelHeight;
        // The available space for drawing the elements is the Surrounding rect
        // minus the allocated space for the labels.
        // Each pie chart would be in a rect which is a sub - division of this frame
        Rectangle rSubRect = new Rectangle(
                m_rSuperFrame.x,
                m_rSuperFrame.y,
                m_rSuperFrame.width / m_nCols,
                (m_rSuperFrame.height - nLabelSpace) / m_nRows);
        // subtract the allocated space between subcharts
        rSubRect.width -= nGap * (m_nCols - 1) / m_nCols;
        // processSubRect may resize rSubRect, and the sizes it leaves are used for the layout
        // below.
        processSubRect(rSubRect);

        // =================================
        // Now plot all pies
        int nCurrX = m_rSuperFrame.x;
        // Placement starts from the bottom of the frame and moves downward in y per row, so y
        // apparently grows upward here.
        int nCurrY = m_rSuperFrame.y + m_rSuperFrame.height;
        // move to the first row
        nCurrY -= rSubRect.height;
        //
        int nGroup = 0;
        int nExtraOffset;
        for (int iRow = 0; iRow < m_nRows; ++iRow) {
            nCurrY -= m_nGroupLabelHeight;

            // Only a partial last row is centred, shifted by half the width it leaves empty. When
            // the last row is full, nLastRowDisplayedGroups is 0 and the offset is half the frame
            // width.
            if (m_nGroups < (nGroup + m_nCols)) {

                nExtraOffset = (m_rSuperFrame.width / 2 - (nLastRowDisplayedGroups * rSubRect.width / 2));
            } else {
                nExtraOffset = 0;
            }

            for (int iCol = 0; iCol < m_nCols; ++iCol) {
                // check we do not exceed the maximum group number
                if (nGroup < m_nGroups) {
                    rSubRect.x = nCurrX + (iCol * rSubRect.width) + nExtraOffset + (nGap * iCol);
                    rSubRect.y = nCurrY - (iRow * rSubRect.height);

                    // The cell is raised by one label height so the label sits below the sub
                    // chart.
                    rSubRect.y += (m_nGroupLabelHeight);
                    // save the drawing rect for general use
                    m_rSubFrame = new Rectangle(rSubRect);

                    // calculate the slices and draw the pie
                    calculateSlices(nGroup);
                    // only draw the sub chart if not in PDE
                    if (!m_Perspective.getPDECalc()) {
                        // The accumulated total is never returned or stored.
                        total += this.drawSubChart(nGroup);
                    }
                    ++nGroup;
                }
            }
        }
    }
    // ===========================================================================

    public void calcSingle() {
        // save the pie frame here
        m_rSubFrame = m_rSuperFrame;
        // calculate the label size
        m_nGroupLabelHeight = getLabelHeight(m_Perspective);
        // Unlike the grid case, the label strip is taken off after processSubRect. m_rSubFrame is
        // the same object as m_rSuperFrame, so this also shrinks the super frame.
        processSubRect(m_rSubFrame);
        // The piechart height does not neccessarily equal the Frame height !!!
        if (m_nGroupLabelHeight > 0) {
            m_rSubFrame.y += m_nGroupLabelHeight;
            m_rSubFrame.height -= m_nGroupLabelHeight;
        }

        // calculate the slices and draw the pie
        calculateSlices(0);
        // only draw the sub chart if not in PDE
        if (!m_Perspective.getPDECalc()) {
            this.drawSubChart(0);
        }
    }

    // ===========================================================================
    // AUXILLARY METHODS
    // ===========================================================================

    /**
     * Calculates the data slices of a group.
     *
     * @param nGroupNum - the group to use
     */
    final void calculateSlices(int nGroupNum) {

        // the data percents are counted from the sum of a group.
        double groupSum = getGroupTotal(nGroupNum);

        // if total is zero, force it to 1, to mostly avoid div by zero and allow the 
        // chart to draw itself successfully.
        if (groupSum == 0) {
            // A zero sum becomes 1, so each slice's percent equals its raw value. A sum that is
            // not zero but makes values cancel out can still give odd percents.
            groupSum = 1;
        }

        int nSeries = getDataView().getNumTotalSeries();
        groupDataSlices = new ArrayList<Slice>(nSeries);
        for (int i = 0; i < nSeries; ++i) {
            final DatumObj dObj = getDataValue(i, nGroupNum);
            // Values that are not OK get no slice, so slice indexes do not line up with series
            // numbers. Use getNthPieceSeries to map them back.
            if (dObj.m_bOK) {
                final double dValue = dObj.value;
                final double dPercent = dValue / groupSum;
                groupDataSlices.add(new Slice(dValue, dPercent, i, nGroupNum));
            }
        }
    }

    /**
     * total of the data values in a group
     *
     * @param nGroup the group
     * @return total of the data values in the group
     */
    protected abstract double getGroupTotal(int nGroup);

    /**
     * - total of the data values in the first group
     *
     * @return total of the data values in the first group
     */
    public double getTotal() {
        // This always uses group 0, whatever group was last sliced.
        return getGroupTotal(0);
    }

    /**
     * - number of pieces data pieces (slices) in a group
     *
     * @return data pieces (slices) in a group
     */
    public int getNPieces() {
        // The piece accessors below read the slices of the group most recently passed to
        // calculateSlices.
        return groupDataSlices.size();
    }

    /**
     * - series of the ith piece
     *
     * @param nPiece index of the piece slice.
     * @return series of the ith piece
     */
    public int getNthPieceSeries(int nPiece) {
        return groupDataSlices.get(nPiece).getSeriesID();
    }

    /**
     * - group of the ith piece
     *
     * @param nPiece index of the piece slice.
     * @return group of the ith piece
     */
    public int getNthPieceGroup(int nPiece) {
        return groupDataSlices.get(nPiece).getGroupID();
    }

    /**
     * - value of the ith piece
     *
     * @param nPiece index of the piece slice.
     * @return value of the ith piece
     */
    public double getNthPieceValue(int nPiece) {
        return groupDataSlices.get(nPiece).getValue();
    }

    /**
     * - percent of the ith piece
     *
     * @param nPiece index of the piece slice.
     * @return percent of the ith piece
     */
    public double getNthPiecePercent(int nPiece) {
        return groupDataSlices.get(nPiece).getPercentage();
    }

    /**
     * The format to use for data text (e.g. the "%" sign in pie charts,
     * the "n/r/h" indicator in bubbles, the svalue format, etc.)
     *
     * @return the text format
     */
    public abstract Format getTextFormat();

    // ===========================================================================

    /**
     * Calculates the size of the highest label in the perspective.
     *
     * @param p - the perspective
     * @return see above
     */
    private int getLabelHeight(Perspective p) {
        // Part -3 with group -3 appears to address the shared group-label properties. A hidden
        // label takes no height.
        IdentObj id = getGroupLabelID(-3, -3);
        if (!m_Perspective.getDisplay(id)) {
            return 0;
        }
        // In the grid layout with a fixed column count, the available label width is divided
        // across the columns.
        int pieceWidth = 28800;
        if (m_bGTMultiple && m_nSubChartsPerRow != 0) {
            pieceWidth /= m_nSubChartsPerRow;
        }
        return PlaceUtilities.getDimLargestLabelVC(p, id, pieceWidth).height;
    }

    // =================================================================================
    // DRAWING CODE
    // =================================================================================

    /**
     * Applies the drawing of the group label inside the group rect
     *
     * @param nGroup  - index
     * @param rSubSub - group rect
     */
    protected void drawGroupLabel(int nGroup, Rectangle rSubSub) {
        String label = m_Perspective.getGroupLabel(nGroup);

        // draw the box
        AnnotationBox.calcBorderedBox(
                m_Perspective,
                getGroupLabelBoxID(-3, nGroup),
                rSubSub,
                true);
        // get the label ID
        IdentObj groupLabelID = getGroupLabelID(-3, nGroup);
        BlackBoxObj bbTextBkg = new BlackBoxObj(m_Perspective, groupLabelID);
        ITextStyle style = TextStyleObjFactory.newTextStyleObj(m_Perspective, groupLabelID);
        DrawFactory.createLabel(
                m_Perspective.getDetectiv(),
                groupLabelID,
                label,
                rSubSub,
                style,
                bbTextBkg,
                null);
    }

    /**
     * Given a pie group number - the appropriate label ID
     *
     * @param part   the label part
     * @param nGroup the group number
     * @return see above
     */
    protected abstract IdentObj getGroupLabelID(int part, int nGroup);

    // ===========================================================================

    /**
     * Given a pie group number - the appropriate label box ID
     *
     * @param part   the label part
     * @param nGroup the group number
     * @return see above
     */
    protected abstract IdentObj getGroupLabelBoxID(int part, int nGroup);
}
