/*
 * Date-axis contract: calc takes an x range, dateToXVC maps a date value to an int coordinate, and
 * the draw methods render scale labels, grids and current-date marks.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.awt.Point;

public interface IDateScale {
    
    /**
     * Scale unit codes, running from automatic choice through days to years.
     */
    public final static int DATESCALE_AUTO      = 0;
    public final static int DATESCALE_DAYS      = 1;
    public final static int DATESCALE_WEEKS     = 2;
    public final static int DATESCALE_MONTHS    = 3;
    public final static int DATESCALE_YEARS     = 4;
    
    public void calc(double xMin, double xMax);
    
    public int dateToXVC(double dateValue);

    public void drawDateScaleTop();
    
    public void drawDateScaleBottom();
    
    public void drawDateScaleBottomTwoHalfD(Point pt2HalfDOffset);
    
    public void drawDateGrid();
    
    public void drawCurrentDateGrid(double currDateVV);
    
    public void drawCurrentDateLabel(double currDateVV);
    
    
    
}
