/*
 * A legend box whose legend is marked as the MBC legend type. It is otherwise identical to
 * `LegendBox`.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.legend.Legend;

/**
 * Adaptation of a LegendBox to a {@link Legend.LegendType#MBCLEGEND}.
 */
public class MBCLegendBox extends LegendBox
{

    ///////////////////////////////////////////////////////////
    /// Public API
    ///////////////////////////////////////////////////////////

    public MBCLegendBox(
            ChartAdapter chart,
            VisuFont font,
            VisuColor bgColor,
            VisuColor edgeColor,
            int mode,
            int orientation,
            int alignment,
            int margin,
            int border)
    {
        super(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border);
        // Runs after the base constructor so that the legend created by `LegendBox` exists before
        // its type is overridden.
        this.getLegend().setLegendType(Legend.LegendType.MBCLEGEND);
    }
    
}
