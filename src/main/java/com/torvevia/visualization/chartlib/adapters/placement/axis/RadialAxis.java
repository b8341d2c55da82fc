/*
 * Renders a scaled axis for charts drawn around a center point: tick labels, title, base line and
 * ticks. Static helpers draw circular or polygonal grid lines and filled bands from a center, a
 * radius and a list of angles in degrees. Angles run clockwise from the top, because each point is
 * (cx + r·sin a, cy − r·cos a) on a y-down surface: 0 gives (cx, cy − r) and 90 gives (cx + r,
 * cy). layout should run before render, since it may enlarge the title area before the inherited
 * layout places the parts.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

public class RadialAxis extends ScalingAxisElement {

    /**
     * Off by default. Only drawDualBaseLine reads it, and that method also needs a nonzero label
     * offset.
     */
    private boolean hasDualBaseLine_;
    /**
     * Starts true in the constructor, and layout enlarges the title only while it is set.
     */
    private boolean hasTitleCumtomizableSize_;
    
    public RadialAxis(BaseChartAdapter adapter, DataStyleManager radialAxisDSM)
    {
       super(adapter, radialAxisDSM);
       setAutoScale(0,0, 1);
       hasTitleCumtomizableSize_ = true;
    }
 
    public void hasTitleCumtomizableSize(boolean hasTitleCumtomizableSize)
    {
       hasTitleCumtomizableSize_ = hasTitleCumtomizableSize;
    }

    // Shifts the axis position by the offset, depending on its constraint side
    public void setOffset(double offset) {
        setAxisLabelOffset(offset);
        // Constraints other than 1, 2, 4 and 8 record the offset but leave the position unchanged.
        switch (getConstraint()) {
        case 1:

            setY(getY() - offset);
            break;
        case 2:

            setY(getY() + offset);
            break;
        case 4:

            setX(getX() + offset);
            break;
        case 8:

            setX(getX() - offset);
            break;

        }

    }

    public static void drawGrid(IDrawArea drawArea, double cx, double cy, double r,
            double[] angles, VisuColor lineColor, int lineWidth) 
    {
        if (lineColor == VisuColor.TRANSPARENT || lineWidth <= 0) {

            return;
        }
        
        
        // With no angles the grid is a circle. Wider lines become a full 0–360 ring sector around
        // r: r = 50 and width 4 give radii 48 to 51, and since lineWidth/2 is integer division,
        // width 3 gives 49 to 51.
        if (null == angles) {
            if (lineWidth == 1) {
                    drawArea.circle(cx, cy, r, r, lineColor,VisuColor.TRANSPARENT);
            }
            else {
                double r2 = r-lineWidth/2;
                drawArea.ringSector(cx, cy, r2, r2, r2+lineWidth-1, r2+lineWidth-1, 0,360,lineColor,lineColor,lineColor,lineColor);
            }
            
        }
        else if (angles.length == 3 && angles[0] == 0 && angles[1] == 120 && angles[2] == 240)
        {
            // For the triangle at 0, 120 and 240 degrees, only two edges are drawn as polygon
            // segments. The closing edge uses the y of the 240° vertex for both ends, so it is
            // exactly horizontal even where sin/cos rounding makes the two lower vertices differ
            // in their last bits.
            double lastX = drawPolygonGrid(drawArea, cx, cy, r, angles, angles.length-1, lineColor, lineWidth);
            double angle = Math.toRadians(angles[angles.length - 1]);
            double xCoor = cx + r * Math.sin(angle);
            double yCoor = cy - r * Math.cos(angle);
            drawArea.line(lastX, yCoor, xCoor, yCoor, lineColor,lineWidth,false);
            
        }
        
        else
        {
            // The general case closes the polygon with one segment per angle. A non-null array
            // must be non-empty, since drawPolygonGrid reads its last element.
            drawPolygonGrid(drawArea, cx, cy, r, angles, angles.length, lineColor, lineWidth);
        }
        
        
    }
    /**
     * Draws the given number of edges, starting from the vertex of the last angle so that the
     * first segment closes the shape. It returns the x of the final vertex drawn, which lets
     * drawGrid continue from it.
     */
    private static double drawPolygonGrid(IDrawArea drawArea, double cx, double cy, double r,
        double[] angles, int edges, VisuColor lineColor, int lineWidth)
    {
        double lastAngle = Math.toRadians(angles[angles.length - 1]);
        double lastX = cx + r * Math.sin(lastAngle);
        double lastY = cy - r * Math.cos(lastAngle);
        for (int a = 0; a < edges; a++) {
            double angle = Math.toRadians(angles[a]);
            double xCoor = cx + r * Math.sin(angle);
            double yCoor = cy - r * Math.cos(angle);
            drawArea.line(lastX, lastY, xCoor, yCoor, lineColor,lineWidth,false);
            lastX = xCoor;
            lastY = yCoor;
        }
        return lastX;
    }
    public void hideLabels() {
        // Hides the title as well as the tick labels.
        super.hideLabels();
        super.setTitleVisible(false);
    }

    public void setDualBaseLine(boolean hasDualBaseLine) {
        hasDualBaseLine_ = hasDualBaseLine;
    }

    // Enlarges the title area when the title text is taller than the axis
    public void layout(VisuGraphicMap graphicMap)
    {
        // Lay out the title first so its text height is known
        TextBox title = this.getTitleBox();
        if (title != null && isTitleVisible())
        {
            title.getFormattedText();
            title.layout(null);
            
            // Example: an axis height of 20 and a title text height of 25 set a custom title size
            // of 40.
            if (title.getTextHeight() > this.getHeight() && hasTitleCumtomizableSize_)
               this.setCustomTitleSize(this.getHeight()*2);
        }
        super.layout(graphicMap);
    }
        
    public void render(IDrawArea drawArea) 
    {
        double unusedValue = 1.7E308;
        if (isVisible()) {
            drawArea.startGroup("LABELS",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
            // Labels go in their own LABELS group, the title is drawn outside any group, and the
            // base line and ticks go in the GRID group.
            double[] ticks = getTicks(true);
            for (int i = 0; i < ticks.length; i++) {
                this.getAxisLabel(ticks[i]).render(drawArea);
            }
            drawArea.endGroup();   
            renderAxisTitle(drawArea);
            drawArea.startGroup("GRID",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
            renderAxisBaseLine(drawArea, getAxisLabelOffset());
            // Ticks start one tick length before the base line: with an offset of 30 and a tick
            // length of 5 they are drawn from 25.
            renderTicks(drawArea, getAxisLabelOffset() - getTickLength(true));
           
            drawArea.endGroup();
        }
    }

    public void appendTitleDataName(String dataName) {

        // The appender is initialised even when dataName is null, before the early return.
        this.initAppender();
        if (dataName == null)
            return;
        // The first name becomes the whole title, and later names are joined to it with the
        // appender text between them.
        if (this.getTitleText().equals(""))
            this.setTitleText(dataName);
        else {
            this.setTitleText(this.getTitleText() + this.getApppender()
                    + dataName);
        }

    }

    public void drawDualBaseLine(IDrawArea g, double cx, double cy, double r) {
        
        if (isVisible()) {
            // Draws a width-1 line from the center out to radius r along the axis angle, using the
            // same clockwise-from-top convention as drawGrid.
            if (hasDualBaseLine_ && this.getAxisLabelOffset() != 0) {
                double radAngle = Math.toRadians(this.getAngle());
                g.line(cx, cy, cx + r * Math.sin(radAngle), cy - r
                        * Math.cos(radAngle), this.getColor(),1,false);

            }
        }
    }
    public void drawDashRadial(IDrawArea g, VisuColor lineColor)
    {
        if (isVisible()) {
            double[] ticks = getTicks(true);
            if (ticks != null) {
                int tickLen = getTickLength(true);
                double offset = getAxisLabelOffset();
                
                
                // Only vertical axes with a nonzero label offset, a non-transparent colour and a
                // nonzero tick length get these marks.
                if (offset == 0 || !isVertical() || lineColor == VisuColor.TRANSPARENT
                        || tickLen == 0)
                    return;
                double[] tickCoor = getTickCoors( false);
                for (int i = 0; i < tickCoor.length; i++) {

                    double roundedCoor = tickCoor[i];
                    // Coordinates outside 0..getLength() lie beyond the axis and are skipped.
                    if (roundedCoor < 0 || roundedCoor > getLength())
                    {
                        continue;
                    }
                    
                    // Each mark is a horizontal line running from the axis x back by the offset,
                    // at the tick's distance above the axis y.
                    g.hLine(getX(), getX() - offset, getY() - tickCoor[i], new VisuColorEx((VisuRGBA) lineColor.getColorContent(),10,0));
                }
               
            }
        }
        
        
    }
/**
 * Fills the band between radii r1 and r2. With angles, it draws one quadrilateral per angle,
 * spanning from the previous angle to the current one and wrapping from the last angle to the
 * first. With null or empty angles, it fills a full ring instead.
 */
public static void drawZone(IDrawArea g, double cx, double cy, double r1, double r2 , double[] angles, VisuColor color)
{
    if (color == VisuColor.TRANSPARENT)
        return;
    if (null != angles && angles.length != 0) 
    {            
        double[] xCoor = new double[4];
        double[] yCoor = new double[4];
         
        double lastAngle = Math.toRadians(angles[angles.length - 1]);
        double sinLastA = Math.sin(lastAngle);
        double cosLastA = Math.cos(lastAngle);
        
        xCoor[0] = cx + r1 * sinLastA;
        yCoor[0] = cy - r1 * cosLastA;
        xCoor[1] = cx + r2 * sinLastA;
        yCoor[1] = cy - r2 * cosLastA;
        
        for (int a = 0; a < angles.length; a++) 
        {
            double angle = Math.toRadians(angles[a]);
            double sinA = Math.sin(angle);
            double cosA = Math.cos(angle);

            xCoor[3] = cx + r1 * sinA;
            double x3 = xCoor[3];
            yCoor[3] = cy - r1 * cosA;
            double y3 = yCoor[3];
            xCoor[2] = cx + r2 * sinA;
            double x2 = xCoor[2];
            yCoor[2] = cy - r2 * cosA;
            double y2 = yCoor[2];
            
            g.polygon(xCoor, yCoor,4,color,color);
            // The current angle's inner and outer points become the previous points for the next
            // quadrilateral, so the two four-element arrays are reused.
            xCoor[0] = x3;
            yCoor[0] = y3;
            xCoor[1] = x2;
            yCoor[1] = y2;              
        }
        
    }
    else
    {
        g.ring(cx, cy,r1, r1, r2, r2, color,color);
    }
    
}
}
