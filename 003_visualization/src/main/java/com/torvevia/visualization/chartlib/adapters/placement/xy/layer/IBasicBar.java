package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.adapters.rendering.Renderable;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * Interface for rendering bar.
 * 
 */
public interface IBasicBar extends Renderable {
    /**
     * draw bar till its level reach to y
     * 
     * @param y
     *            y value to draw bar to
     * @param dc
     *            data context
     * @return a <code>SquareAreaMap</code>
     */
    SquareAreaMap drawTo(double y, VisuColor color, VisuColor edgeColor, DataContext dc);

    /**
     * Finish bar drawing
     * 
     * @param dc
     *            data context
     * @return a <code>SquareAreaMap</code>
     */
    SquareAreaMap close(DataContext dc);

    /**
     * return position for outer text label
     * 
     * @param y
     *            level of outer text label
     * @return outer text label position
     */
    TextPos getOuterTextPos(double y);

    /**
     * return position for inner text label
     * 
     * @param y
     *            level of inner text label
     * @return inner text label position
     */
    TextPos getInnerTextPos(double y);

    /**
     * paint is a separate step from drawTo and close, which return area maps for the bar.
     */
    void paint(IDrawArea da);

    /**
     * Each flag tells the bar whether to report a warning for values that cannot be drawn
     * normally, such as log-scale or negative values.
     */
    void setLogWarning(boolean b);

    void setNegWarning(boolean b);

    boolean hasLabel();
}
