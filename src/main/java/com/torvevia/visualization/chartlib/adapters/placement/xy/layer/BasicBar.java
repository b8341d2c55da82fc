/*
 * Contract for a renderable bar built segment by segment: drawTo stacks one more segment and
 * returns its area map, close finishes the bar, and the other methods give label positions, paint
 * the bar and set warning flags.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.adapters.rendering.Renderable;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * BasicBar interface
 * 
 * A bar element 
 */
public interface BasicBar extends Renderable {

    // add one segment to the stacked bar
    public SquareAreaMap drawTo(
            double value,
            VisuColor color,
            VisuColor edgeColor,
            DataContext dc,
            int lineWidth);
    
    // close the bar alone.
    public SquareAreaMap close(DataContext dc);
    
    public TextPos getOuterTextPos(double val);
    public TextPos getInnerTextPos(double val);

    public void paint(IDrawArea da);
    
    void setLogWarning(boolean b);
    
    void setNegWarning(boolean b);

    boolean hasLabel();
    
}
