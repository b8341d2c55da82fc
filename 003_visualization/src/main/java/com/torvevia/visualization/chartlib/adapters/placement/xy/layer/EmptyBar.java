/*
 * A bar renderer that draws nothing: each query returns null or false, each setter ignores its
 * argument, and only paint touches the draw area. It keeps just the data context given at
 * construction, which paint briefly makes current on the draw area.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * Renderer class that draws nothing.
 *
 */
public class EmptyBar implements BasicBar {
    /**
     * The context may be null; paint then does nothing at all.
     */
    public EmptyBar(DataContext dc) {
        dc_ = dc;
    }
    
    /**
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BasicBar#setDCRegion(com.torvevia.visualization.dataexchange.DataContext, com.torvevia.visualization.graphic.IRegion)
     */
    public void setDCRegion(DataContext dc, IRegion region) {
    }

    /**
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.IBasicBar#close(DataContext)
     */
    public SquareAreaMap close(DataContext dc) {
        // No area map is produced for this bar; callers receive null.
        return null;
    }

    /**
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BasicBar#drawTo(double, VisuColor, VisuColor, DataContext, int)
     */
    public SquareAreaMap drawTo(double coor, VisuColor color, VisuColor edgeColor, DataContext dc, int lineWidth) {
        return null;
    }

    /**
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.IBasicBar#getInnerTextPos(double)
     */
    public TextPos getInnerTextPos(double coor) {
        // Both text positions are null, in line with hasLabel returning false.
        return null;
    }

    /**
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.IBasicBar#getOuterTextPos(double)
     */
    public TextPos getOuterTextPos(double coor) {
        return null;
    }
    /**
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.IBasicBar#hasLabel()
     */
    public boolean hasLabel() {
        return false;
    }

    /**
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.IBasicBar#setLogWarning(boolean)
     */
    public void setLogWarning(boolean b) {
    }

    /**
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.IBasicBar#setNegWarning(boolean)
     */
    public void setNegWarning(boolean b) {
    }


    @Override
    public void paint(IDrawArea da) {
        // The stored context is made current and then reset to null with no drawing in between, so
        // after paint the draw area has no current context.
        if (dc_ != null) {
            da.setCurrentDataContext(dc_);
            da.setCurrentDataContext(null);
        }
    }

    /**
     * Set once in the constructor; null is allowed.
     */
    private final DataContext dc_;
}
