package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.BubbleSizeLegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.HierarchicalLegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;

/**
 * Static factory for legend boxes; every box is built from the same set of legend region
 * properties.
 */
public final class LegendBoxHelper {

    private LegendBoxHelper() {

    }

    /**
     * Create a plain {@link LegendBox}.
     * 
     * @param legendSettings
     *        - region describing the legend.
     * @param chart
     *        - the current chart.
     * @param isLegendHierachical
     *        - a flag that indicates if a hierarchical layout is needed.
     * @return a plain {@link LegendBox}.
     */
    public static LegendBox createColorLegendBox(IRegion legendSettings, ChartAdapter chart, final boolean isLegendHierachical) {
        // An index of -1 is passed when the caller has no specific EVC to tie the legend to.
        return createColorLegendBox(legendSettings, chart, isLegendHierachical, -1);
    }

    /**
     * Create a plain {@link LegendBox}.
     * 
     * @param legendSettings
     *        - region describing the legend.
     * @param chart
     *        - the current chart.
     * @param isLegendHierachical
     *        - a flag that indicates if a hierarchical layout is needed.
     * @param colorLendIdx
     *        - is related to the EVC used to compute data for this legend
     * @return a plain {@link LegendBox}.
     */
    public static LegendBox createColorLegendBox(IRegion legendSettings, ChartAdapter chart, final boolean isLegendHierachical,
            int colorLendIdx) {
        return createLegendBox(legendSettings, chart, isLegendHierachical, colorLendIdx, false);
    }

    /**
     * Create a {@link BubbleSizeLegendBox}.
     * 
     * @param legendSettings
     *        - region describing the legend.
     * @param chart
     *        - the current chart.
     * @param isLegendHierachical
     *        - a flag that indicates if a hierarchical layout is needed.
     * @param bubbleLegendIdx
     *        - is related to the EVC used to compute data for this legend
     * @return a {@link BubbleSizeLegendBox}.
     */
    public static BubbleSizeLegendBox createBubbleLegendBox(IRegion legendSettings, ChartAdapter chart,
            final boolean isLegendHierachical, int bubbleLegendIdx) {
        // The cast holds only because the bubble flag is true and the hierarchical flag is false;
        // if the hierarchical flag is true a HierarchicalLegendBox comes back and the cast throws
        // ClassCastException.
        return (BubbleSizeLegendBox) createLegendBox(legendSettings, chart, isLegendHierachical, bubbleLegendIdx, true);
    }

    private static LegendBox createLegendBox(IRegion legendSettings, ChartAdapter chart, final boolean isLegendHierachical,
            int legendIdx, boolean isBubbleSizeLegend) {
        // Every property read here is cast without a check, so a region lacking one of these keys,
        // or holding another type, fails with a NullPointerException or ClassCastException.
        VisuColor bgColor = (VisuColor) legendSettings.getPropertyValue("background-color");
        VisuColor edgeColor = (VisuColor) legendSettings.getPropertyValue("border-color");
        VisuFont font = (VisuFont) legendSettings.getPropertyValue("font");

        int mode = TextUtilities.fromString(((VisuState) legendSettings.getPropertyValue("textpolicy")).getId());
        int orientation = TextUtilities.fromString(((VisuState) legendSettings.getPropertyValue("orientation"))
                .getId());
        int margin = ((VisuInteger) legendSettings.getPropertyValue("margin")).intValue();
        int border = ((VisuInteger) legendSettings.getPropertyValue("border-width")).intValue();

        int alignment = getAlignmentValue(legendSettings);

        // end of computation for common values.
        // FIXME: Enhancement: add the specific properties of the hierarchical
        // legend box
        if (isLegendHierachical) {
            // The hierarchical check comes first, so a hierarchical legend never gets the legend
            // index or the bubble form, whatever flags are passed.
            return new HierarchicalLegendBox(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border);
        }

        // *******************************************************************
        // plain legend box or BubbleSizeLegendBox.

        if (isBubbleSizeLegend) {
            return new BubbleSizeLegendBox(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border,
                    legendIdx);
        }

        return new LegendBox(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border, legendIdx);
    }

    private static int getAlignmentValue(IRegion region) {
        String halign = ((VisuState) region.getPropertyValue("text-align")).getId();
        String valign = ((VisuState) region.getPropertyValue("vertical-align")).getId();
        // Combining with a bitwise OR gives one alignment value, which works as long as the
        // horizontal and vertical constants from TextUtilities use separate bits.
        return TextUtilities.fromString(halign) | TextUtilities.fromString(valign);
    }
}
