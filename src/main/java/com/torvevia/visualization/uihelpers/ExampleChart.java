package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.CsvChartExample;

import java.util.Arrays;

/**
 * The chart of the viewer examples (swing.SwingViewerExample, swt.SWTViewerExample): a graphic
 * instance made by the engine's client and fed with a small data set, revenue and cost by country.
 */
public final class ExampleChart
{
    /**
     * Only the static factory is used, so no instances are made.
     */
    private ExampleChart()
    {
    }

    /**
     * A graphic instance of the given graphic id (e.g. businessgraphics/vertical_bar) holding the
     * example data: one axis of countries, one group of two measures.
     */
    public static GraphicInstance create(String graphicId)
    {
        // The first row is the header: the country column, then the two measures. Each later row
        // gives a country and its revenue and cost as text.
        return CsvChartExample.graphicInstance(Arrays.asList(
            new String[] { "Country", "Revenue", "Cost" },
            new String[] { "France", "120", "80" },
            new String[] { "Germany", "150", "90" },
            new String[] { "Italy", "90", "70" },
            new String[] { "Spain", "60", "30" }), graphicId);
    }
}
