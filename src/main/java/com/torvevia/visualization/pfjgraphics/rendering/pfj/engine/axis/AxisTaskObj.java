/*
 * Draws the tasks of a Gantt chart from per-group start and stop dates: one bar per task, optional
 * link lines with arrowheads between tasks, and a label and dot for each rolled-up series. calc
 * must run before any draw method, because it builds the task spacing and sets the frame, task
 * height, link flag and right clip edge that they all read. Dates become virtual x coordinates
 * through the date scale or the standard time axis, and task rows become y coordinates through the
 * ordinal task axis or the spacing computed from the frame bottom. Every x that could run past the
 * frame is clamped to one shared right clip edge.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.IDateScale;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Bar2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Depth2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Polygon;
import java.awt.Rectangle;

// -
// Axis that draws the Tasks on a Gantt axis.
// -
class AxisTaskObj implements IGanttAxis
{
    /**
     * Added to the frame's right edge in calc to form the clip edge; e.g. frame x 1000 and width
     * 20000 give 21300.
     */
    public final static int X_RIGHTCLIP_PASTFRAME = 300;           // virtual units allowed to extend beyond right side clip
    public final static int X_PERCENT_COMPLETE_TOP_LABEL_MARGIN = 1000; // in virt units
    public final static int X_PERCENT_COMPLETE_MARGIN = 2000;      // in virt units
    public final static int X_PERCENT_COMPLETE_WIDTH  = 1000;      // in virt units
    public final static int X_PERCENT_COMPLETE_HEIGHT = 1000;      // in virt units
    public final static int Y_EXTRATASKS_YSPACE_BELOWFRAME  = 500;      // in virt units
    public final static int Y_EXTRATASKS_BETTER_VISIBILITY  = 3;
    public final static int MAX_TASKSIZE_WIDTHVC = 16000;

    /**
     * Supplies the Gantt start and stop dates as doubles and is passed on to the task spacing and
     * to the group and series enumerators.
     */
    private Access     m_Access;
    /**
     * Rebuilt on every calc call; until calc has run it is null, so the draw methods depend on
     * calc being called first.
     */
    private TaskSpacing m_taskSpacing;

    private Perspective m_Perspective;
    /**
     * Set to null by the constructor, so dateToXVC falls through to the standard time axis.
     */
    private IDateScale m_dateScale;
    private Rectangle m_rFrame;
    /**
     * Right clip edge in virtual units; bar ends, link end points and rollup labels are clamped to
     * it.
     */
    private int m_nXRightFrameClip;
    private INumericAxis  m_timeAxisStandard;
    private IOrdinalAxis m_taskAxisStandard;
    private boolean      m_useStandardDraw;  // used to determine whether tasks bars should be drawn by using standard vs. custom (Perspective's) mechanisms.
    /**
     * One height shared by every bar, link and rollup dot; it is set in calc.
     */
    private int          m_taskHeight;
    /**
     * Read from the ChildLinkLine display flag; drawAllLinks draws nothing when it is false.
     */
    private boolean      m_showLinks;
    private Bar2D m_bar2D;

    // -
    // Constructor used by standard axis:
    AxisTaskObj(Perspective perspective, INumericAxis axis, IOrdinalAxis taskAxisM, Access ACCESS,
            Depth2D depth2d)
    {

        m_Perspective = perspective;
        m_dateScale  = null;
        // This constructor selects the standard axes, so calc and calcTaskYCoord take their
        // axis-based branches for objects built here.
        m_useStandardDraw = true;
        m_timeAxisStandard = axis;
        m_taskAxisStandard = taskAxisM;

        m_Access = ACCESS;
        // The Bar2D does the actual drawing of each task rectangle in drawTask.
        m_bar2D = new Bar2D(m_Perspective, m_Perspective.getDetectiv(), depth2d);
    }
// -
    public void calc (double lowValue, double highValue, double lowFence)
    {          // parameters are ignored

        // The frame is read again on each call, and the clip edge computed below is derived from
        // it.
        m_rFrame  = m_Perspective.getFrameRect(false);     // pick up real frame
        m_taskSpacing = new TaskSpacing(m_Perspective,m_Access);

        // Standard path: the height is group 0's span on the task axis; e.g. a low coordinate of
        // 2000 and a high of 3200 give 1200 virtual units for every task.
        if ( m_useStandardDraw == true )     // standard std draw mechanisms
        {
            // Get the virtual height of task bars, by asking axis what its layout rectangle height is:
            m_taskHeight = (int) ( m_taskAxisStandard.getHighCoord(0,0) - m_taskAxisStandard.getLowCoord(0,0) );
        }
        else     // use Perspective custom mechanisms
        {
            // Custom path: the height comes from the task spacing computed from the perspective
            // and data.
            m_taskHeight = m_taskSpacing.calcTaskHeight();
        }

        m_showLinks = m_Perspective.getDisplay(Identity.ChildLinkLine);

        m_nXRightFrameClip = m_rFrame.x + m_rFrame.width +
                                  X_RIGHTCLIP_PASTFRAME;
    }
// -

    // With a standard time axis every x is accepted; the bar is clipped later.
    boolean dateRangeCheckX(int xVirt)
    {
        // With a time axis any x passes; without one this throws, so drawTask and
        // clipXToRightFrame both require the standard time axis.
        if ( m_timeAxisStandard != null )
            return true;                         // with interval axis we always draw bar, and let it be clipped to actual interval edges
        throw new RuntimeException("Not Implemented");
    }

// -
    public int clipXToRightFrame(int xVirt)
    {
        // Out of range or past the right clip edge: clamp to the right clip edge.
        if ( dateRangeCheckX(xVirt) == false || xVirt > m_nXRightFrameClip )
            return m_nXRightFrameClip;
        // Example with a clip edge of 21300: 25000 returns 21300, and 18000 is returned unchanged.
        return xVirt;
    }
    /**
     * Draws bars in enumeration order and stops after calcMaxNumTasks groups. Rolled-up groups
     * still count toward that limit even though no bar is drawn for them.
     */
    public void drawAllTasks()     // loop through all tasks, determining its x,y coords
    {

        int nTotalGroups = m_Perspective.getNumTotalGroups();
        int nMaxNumTasks = m_taskSpacing.calcMaxNumTasks(m_taskHeight);
        int i = 0;

        GroupsEnumerator it = GroupsEnumerator.getIterator(m_Perspective,m_Access);

        while (it.hasNext() && i < nMaxNumTasks)
        {
            int groupNum  = it.next();

            int yTask = calcTaskYCoord(groupNum);
            assert((groupNum >= 0) && (groupNum < nTotalGroups));
            // Rolled-up groups get no bar here; drawAllRollups draws rolled-up entries as a label
            // and a dot.
            if ( m_taskSpacing.isTaskRolledUp(groupNum) == false )
            {

                // Both dates are read for series 0 at this group and converted to x in drawTask.
                double startIntv = m_Access.getDataAsDouble(0,groupNum,DataItem.DI_GANTT_STARTDATE,true) ;   //  milisecondsStart
                double endIntv   = m_Access.getDataAsDouble(0,groupNum,DataItem.DI_GANTT_STOPDATE,true) ;   //  miliseconds Stop
                drawTask(startIntv,endIntv,yTask,m_taskHeight,0,groupNum);
            }
            i++;
        }
    }
// -
    private int calcTaskYCoord (int groupNum)
    {
        // Calculate the y coordinate of the task, for:
        int yTask;                         // new virtual y coordinate
        // Standard path: the task's top y is the group's low coordinate on the task axis.
        if ( m_useStandardDraw == true )
        {
            // By asking axis task layout manager what it's start yCoordinate is
            yTask = (int) m_taskAxisStandard.getLowCoord(0,groupNum);
        }
        else     // use Perspective custom mechanisms
        {
            int taskSpace = m_taskSpacing.getSpaceBetTasks();
            // Custom path: rows stack upward from the frame bottom. E.g. with frame y 1000, height
            // 10000, spacing 200 and task height 800, group 0 sits at 10000 and group 1 at 9000.
            yTask = m_rFrame.y + m_rFrame.height - (taskSpace + m_taskHeight) * (groupNum+1);
        }
        return yTask;
    }
// -
    private void drawTask(double startIntv, double endIntv, int yTask,int nTaskHeight,int nSeriesNum, int nGroupNum)
    {
        // The start is deliberately not clipped. Only the end is clamped when the width is
        // computed.
        int xVirtStartOfDay = dateToXVC(startIntv);      // not clipped! this is x of designated day of start date
        int xVirtEndOfDay = dateToXVC(endIntv);
        // A task is drawn only if it starts before it ends and its start x is within range.

        if ( !(startIntv < endIntv) ||
             dateRangeCheckX(xVirtStartOfDay) == false )
            return;

        // E.g. start 20000, end 30000 and clip 21300 give a width of 1300, so the bar stops at the
        // clip edge.
        int xVirtWidth = clipXToRightFrame(xVirtEndOfDay) - xVirtStartOfDay;
        // The fill and border styling for the bar come from the series colour assigned to this
        // series and group.
        IBlackBox bb = m_Perspective.getGraphObject().assignSeriesColor(nSeriesNum,nGroupNum);

        // draw the main task rectangle
        Rectangle rTask = new Rectangle(xVirtStartOfDay,yTask,xVirtWidth,nTaskHeight);
        m_bar2D.draw(nSeriesNum,nGroupNum,rTask, bb,null);
    }

// -
    public void drawAllLinks()
    {
        if (!m_showLinks)
        {
            return;             // if ChildLink should not show - do nothing
        }

        int nTotalGroups = m_Perspective.getNumTotalGroups();
        // The same visible-task limit as drawAllTasks is used, so links are considered only for
        // the groups that can have bars.
        int nMaxNumTasks = m_taskSpacing.calcMaxNumTasks(m_taskHeight);
        int i = 0;
        GroupsEnumerator it = GroupsEnumerator.getIterator(m_Perspective,m_Access);

        while (it.hasNext() && i < nMaxNumTasks)
        {
            int groupNum  = it.next();
            assert ((groupNum >= 0) && (groupNum < nTotalGroups));

            boolean hasParent = false;
            int parentGroupNum = 0;

            double stopIntv = 0.0;
            double startParentIntv = 0.0;
            boolean ifParentRolledUp = false;
            double childDraw = groupNum;
            // see if this child has an existing parent
            parentGroupNum = (int) childDraw;
            // hasParent requires childDraw to be above zero and parentGroupNum to lie within
            // 0..nTotalGroups-1.
            if ((childDraw > 0.0) && (parentGroupNum >= 0) && (parentGroupNum < nTotalGroups))
            {
                hasParent = true;
            }

            // The stop date is read for every group; the parent's start date is read only when a
            // parent exists and otherwise stays 0.0.
            stopIntv = m_Access.getDataAsDouble(0,groupNum,DataItem.DI_GANTT_STOPDATE,true) ;

            if( hasParent )
            {
                startParentIntv = m_Access.getDataAsDouble(0,parentGroupNum,DataItem.DI_GANTT_STARTDATE,true);
                ifParentRolledUp = m_taskSpacing.isTaskRolledUp(parentGroupNum);
            }
            // draw only if the parent is not rolled up and lies within the visible tasks
            boolean draw = hasParent && (parentGroupNum < nMaxNumTasks) && (!ifParentRolledUp);
            // Equal dates select the short drop-with-arrowhead shape in drawLink; unequal dates
            // select the elbow line ending in an arrow.
            boolean noTranslate = ((stopIntv == startParentIntv));
            if(draw)
            {
                // In drawLink these two dates become the x of the link's start and the x of its
                // arrow tip.
                drawLink( groupNum, parentGroupNum, stopIntv,
                        startParentIntv, noTranslate );
            }
            // The counter advances for every enumerated group, whether or not a link was drawn.
            i++;
        }
    }
// -
    private void drawLink(int chldnum,int prnnum, double chldstartIntv,
                          double prnendIntv,  boolean noTranslate)
    {
        int xChild   = dateToXVC(chldstartIntv);
        // The link starts at the vertical centre of the row, which requires the standard task
        // axis.
        int yChild   = taskToYVC(chldnum);
        int prnEndX  = dateToXVC(prnendIntv);  // starting point for parent end ChildLink line
        // The parent's row top comes from calcTaskYCoord, so it follows the same standard or
        // custom layout as the bars.
        int yParent =  calcTaskYCoord(prnnum);
        IdentObj ident;
        IdentObj identLink  = Identity.ChildLinkLine;
        // Each piece of one link shares the child's series but gets its own misc value: 1 for the
        // first line, then 2 and 3 for later pieces.
        ident       = identLink.changeSeries(chldnum).changeMisc(1);
        IdentObj identStyle = Identity.ChildLinkLine;
        Color crLine = m_Perspective.getBorderColor(identStyle);
        double nLineWidth = m_Perspective.getLineWidth(identStyle);
        BlackBoxObj bb = new BlackBoxObj(m_Perspective,ident);
        bb.setBorderColor(crLine);
        // The line width, converted to virtual units, serves as the spacing and arrowhead unit.
        // E.g. if it converts to 30, the arrowhead half-height below is 90.
        int xVirtOffset = m_Perspective.getVC().destToVirtWidth(nLineWidth);

        int yParentCenter = yParent + m_taskHeight/2;

        // Only the right side is clamped; x values left of the frame are kept.
        if (xChild > m_nXRightFrameClip)
        {
            xChild = m_nXRightFrameClip;
        }
        if (prnEndX > m_nXRightFrameClip)
        {
            prnEndX = m_nXRightFrameClip;
        }
        Java2DLine line2D = new Java2DLine (m_Perspective);
        if ( noTranslate )
        {
            // With an offset of 30 this is 60. The drop ends that far past the parent's bottom
            // edge.
            int linePointRollEnd = xVirtOffset * 2;
            int linePointRollEndDown = yParent + m_taskHeight;

            line2D.createLine(identLink,ident,xChild, yChild,
                    xChild, linePointRollEndDown + linePointRollEnd, bb, null, nLineWidth);
            ident = ident.changeMisc(3);
            bb.setFillColor(crLine);

            // A triangle with its tip at the parent's bottom edge. E.g. prnEndX 5000 and offset 30
            // give a base from 4940 to 5060 lying 120 units past that edge.
            Polygon shape = new Polygon();
            int ltx = prnEndX - linePointRollEnd;
            int rtx = prnEndX + linePointRollEnd;
            int ly = linePointRollEndDown+(linePointRollEnd * 2);
            int tty = linePointRollEndDown;
            shape.addPoint(ltx,ly);
            shape.addPoint(rtx,ly);
            shape.addPoint(prnEndX,tty);
            //draw last line back to orriginal point
            shape.addPoint(ltx,ly);
            DrawFactory.createPolygon(m_Perspective.getDetectiv(), ident, shape, bb, null);
        }
        else
        {
            // vertical line from child task up to the parent's center line
            line2D.createLine(identLink,ident,xChild ,yChild ,xChild ,yParentCenter - xVirtOffset,
                    bb,null,nLineWidth);
            // The horizontal segment starts half an offset left of the vertical line and stops two
            // offsets short of the parent x, leaving room for the arrowhead.
            ident = ident.changeMisc(2);

            // horiztontal line across to parent
            line2D.createLine(identLink, ident, xChild - xVirtOffset / 2, yParentCenter,
                    prnEndX - xVirtOffset * 2, yParentCenter,
                    bb, null, nLineWidth);
            ident = ident.changeMisc(3);
            bb.setFillColor(crLine);

            Polygon shape = new Polygon();
            // Arrowhead with offset 30 and prnEndX 5000: the tip is at 5000 on the centre line,
            // and the back edge is at 4910, spanning 90 above and below the centre line.
            int rightPos= prnEndX - xVirtOffset * 3;
            int ptUpY=yParentCenter - xVirtOffset * 3;
            int ptDownY = yParentCenter + xVirtOffset * 3;
            shape.addPoint(rightPos,ptUpY);
            shape.addPoint(prnEndX,yParentCenter);
            shape.addPoint(rightPos,ptDownY);
            //draw last line back to orriginal point
            shape.addPoint(rightPos,ptUpY);

            DrawFactory.createPolygon(m_Perspective.getDetectiv(), ident, shape, bb, null);
        }
    }

    private int taskToYVC(int groupNum)
    {
        // Only the standard task axis is supported.
        if (m_taskAxisStandard == null)
            throw new RuntimeException("Not Implemented");
        // Returns the group's centre on the task axis, unlike calcTaskYCoord, which returns the
        // row top.
        return  (int) m_taskAxisStandard.getCenterCoord(groupNum);
    }
// -
    private int dateToXVC( double dateValue)
    {
        // The date scale is tried first, then the time axis. With neither present this throws.
        if (m_dateScale != null)
        {
            return m_dateScale.dateToXVC(dateValue);
        }
        if ( m_timeAxisStandard != null )
            return  (int) m_timeAxisStandard.getValueCoord(dateValue);
        throw new RuntimeException("Not Implemented");
    }
    /**
     * Walks the series enumerator and treats each value as a series index, reading dates at
     * (series, group 0), the reverse of the index order drawAllTasks uses.
     */
    public void drawAllRollups()     // loop through all series, drawing the rolled up ones
    {
        int nTotalSeries = m_Perspective.getNumTotalSeries();
        int nMaxNumTasks = m_taskSpacing.calcMaxNumTasks(m_taskHeight);
        SeriesEnumerator it = SeriesEnumerator.getIterator(m_Perspective,m_Access);
        while(  it.hasNext() )
        {
            int groupNum  = it.next();
            assert ((groupNum >= 0) && (groupNum < nTotalSeries));

            int seriesNumRolled = -1;
            if ((m_taskSpacing.isTaskRolledUp(groupNum)) && (seriesNumRolled < nMaxNumTasks))
            {
                // The label and the dot share the series fill colour.
                Color cr = m_Perspective.getFillColor( m_Perspective.getSeries(groupNum) );
                double startIntv        = m_Access.getDataAsDouble(groupNum,0,DataItem.DI_GANTT_STARTDATE,true) ;   //  milisecondsStart
                double endIntv          = m_Access.getDataAsDouble(groupNum,0,DataItem.DI_GANTT_STOPDATE,true) ;   //  miliseconds Stop
                int xStartRollUp = dateToXVC(startIntv);      // not clipped! this is x of designated day of start date
                int xEndRollUp = dateToXVC(endIntv);
                // The width is not clipped here; truncLabel shortens the label instead.
                int nWidthRollUp = xEndRollUp - xStartRollUp;

                String strRollUpDy =  m_Perspective.getSeriesLabel(groupNum);
                int yRollUp   = m_taskSpacing.getTaskY(seriesNumRolled);
                int nsacebetwTasks      = m_taskSpacing.getSpaceBetTasks();
                // The label box is half of the task spacing tall.
                int spacebetMinusLabel  = nsacebetwTasks/2;
                // label starts a third of the task spacing below the spacing above the task
                int yRollupLabel  = yRollUp - nsacebetwTasks + nsacebetwTasks/3;
                // E.g. with spacing 300 and a rollup y of 5000, the label box starts at 5000 - 300
                // + 100 = 4800 and is 150 tall.
                Rectangle rFrameWidth = new Rectangle(xStartRollUp,yRollupLabel,nWidthRollUp,spacebetMinusLabel);

                // The label is truncated to the clip edge before drawing; the dot below is drawn
                // whether or not this test passes.
                if ( (xStartRollUp < m_nXRightFrameClip) && (xEndRollUp != 50000) )

                {
                    IdentObj idstypecolor   = Identity.RollupLabel.changeSeries(groupNum);
                    drawLabel(idstypecolor,cr,rFrameWidth, truncLabel(strRollUpDy,idstypecolor,rFrameWidth) );
                }

                IdentObj identRolldowDot = Identity.RollupDot.changeSeries(groupNum);

                // dot is centered horizontally on the rollup span
                int nXRollupAngle = xStartRollUp + nWidthRollUp /2;
                // The diameter is two integer thirds of the task height: a height of 1200 gives
                // 800, centred on the span and placed one fifth of the height below the row y.
                int circleFrameWidth = m_taskHeight/3 +m_taskHeight/3 ;
                Rectangle rpt =new Rectangle(nXRollupAngle - circleFrameWidth/2,
                                                             yRollUp + m_taskHeight/5
                        ,circleFrameWidth, circleFrameWidth);
                drawRollupDot(identRolldowDot, cr, rpt);
            }
        }
    }

    /**
     * Shortens the label by the share of its box that lies past the clip edge and ends the kept
     * text with three dots.
     */
    private String truncLabel(String strRollupLabel, IdentObj identRollupRect,
                              Rectangle rFrameWidth )
    {
        // The text is returned unchanged when the box ends at or before the clip edge.
        String strTruncRollupLabel    = new String(strRollupLabel);
        int xEndRenderByFrameEnd = rFrameWidth.x + rFrameWidth.width;
        if ( xEndRenderByFrameEnd > m_nXRightFrameClip )
        {
            int xRollupLabelMaxEnd = rFrameWidth.x + rFrameWidth.width;
            // The box end is past the clip edge here, so clipXToRightFrame returns the clip edge
            // and this value is simply the overflow.
            double xTranslatePassedExtent =
                    xEndRenderByFrameEnd - clipXToRightFrame(xRollupLabelMaxEnd) ;
            // E.g. box x 20000, width 2000 and clip 21300 give an overflow of 700 and a fraction
            // of 0.35. A 20-character label then keeps 13, minus 3, which gives 10 characters plus
            // "...".
            double xTranslate = Math.abs(xTranslatePassedExtent/(double) rFrameWidth.width);

            int nLngRolupLabel = strRollupLabel.length();
            double nResizeLengthLabel = nLngRolupLabel - (xTranslate * nLngRolupLabel);

            if (  nResizeLengthLabel > 0.0 )
            {
                // Math.max keeps the substring end from going negative; e.g. a size of 2.0 yields
                // just "...".
                int nTruntoEllipsis = Math.max(0, (int)(nResizeLengthLabel - 3.0));
                strTruncRollupLabel = strRollupLabel.substring(0, nTruntoEllipsis).concat("...");
            }
        }
        return strTruncRollupLabel;
    }
    private void drawLabel( IdentObj identType, Color cr, Rectangle frameWidth,String sgLabel) {
        // The text style comes from the task spacing, so drawLabel also depends on calc having
        // run.
        ITextStyle textStyle = m_taskSpacing.getTaskTextStyle(identType);
        VC vc = m_Perspective.getVC();
        int nFontSizeDC = (int) textStyle.getFontSizeDC(vc);
        // The box is converted to destination units to serve as the limit when measuring the text
        // with the style's word-wrap setting.
        Dimension dimVC = vc.virtToDest( new Dimension(frameWidth.width, frameWidth.height) );

        Dimension dimDC = textStyle.getTextSizeDC(sgLabel, nFontSizeDC, dimVC, null,
                textStyle.getWordWrap());
        dimVC = vc.destToVirt(dimDC);
        // The caller's rectangle is changed in place to the measured text size before the label is
        // drawn.
        frameWidth.width = dimVC.width;
        frameWidth.height = dimVC.height;

        BlackBoxObj bb = new BlackBoxObj(m_Perspective,identType);
        bb.setFillColor(cr);

        DrawFactory.createLabel(m_Perspective.getDetectiv(), identType, sgLabel, frameWidth, textStyle, bb, null);
    }
// - - - - - -
    private void drawRollupDot(IdentObj identType , Color cr, Rectangle frameWidth)
    {
        BlackBoxObj bb = new BlackBoxObj(m_Perspective,identType);
        bb.setFillColor(cr);
        // The oval is fitted to the given rectangle, so a square rectangle yields a circle filled
        // with the series colour.
        DrawFactory.createOval(m_Perspective.getDetectiv(), identType, frameWidth.x, frameWidth.y,
                frameWidth.width,frameWidth.height, bb, null, false);
    }
}
