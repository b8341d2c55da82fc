/*
 * Translates between a graphic's chart roles and the feed ids of its data feed definition. It maps
 * a PFJ axis (series or group) to a dimension feed id and back, and a measure index to a measure
 * feed id and back. Each lookup reads the definition id from the graphic instance's feeder and
 * picks the matching static style table by that id. For measure lookups, the ending of the
 * graphic's public id decides how many measures repeat per data item. An unrecognised definition
 * id yields a null table.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.GraphicInstance;

/**
 *         This class contains the methods used to retrieve the axis to feed for
 *         a given pfj axis and the feed to use for given measure index
 *
 */
public class PFJDriverUtils {

    /**
     * Each constant's ordinal indexes the dimension tables: Series reads slot 0 and Group reads
     * slot 1, so reordering the constants changes every dimension lookup.
     */
    public static enum PFJAxisType {

        Series, Group;

        public boolean isSeries() {
            return this == Series;
        }
    }  //these arrays need order of xyvaluefeeds and xylabelfeeds
    //dimension feed ids with no labels will be "NONE"

    private static final String[] XYStyleDimensionFeeds = new String[]{"SeriesLabels",//series
        "AxisLabels"//group
    };
    private static final String[] ProportionialStyleDimensionFeeds = new String[]{"PieceLabels",
        "ChartLabels"
    };
    private static final String[] ScatterStyleDimensionFeeds = new String[]{"SeriesLabels",//series
        "GroupLabels"};
    private static final String[] StockStyleDimensionFeeds = new String[]{"SeriesLabels",//series
        "AxisLabels"//group				  
    };
    private static final String[] GanttStyleDimensionFeeds = new String[]{"NONE", "TaskLabels"};
    private static final String[] XYStyleMeasureFeeds = new String[]{"PrimaryValues"};
    private static final String[] ProportionalStyleMeasureFeeds = new String[]{"PieceValues"};
    /**
     * Position in each measure table is the measure index used by getMeasureIndex and
     * getMeasureFeedDefID, so entries must keep the data's measure order.
     */
    private static final String[] ScatterStyleMeasureFeeds = new String[]{"XAxis", "YAxis", "BubbleSize"};
    private static final String[] StockStyleMeasureFeeds = new String[]{"High", "Low", "Open", "Close"};
    private static final String[] GanttStyleMeasureFeeds = new String[]{"Start", "End"};

    /**
     * Returns the table entry at the axis ordinal, for example Group on "PFJScatterStyleFeed"
     * gives "GroupLabels"; an unrecognised definition id leaves a null table, which throws here.
     */
    static String getDimensionFeedDefID(GraphicInstance graphicInstance, PFJAxisType axisType) {
        String dataFeedDefinitionID = graphicInstance.getFeeder().getDataFeedDefinition().getId();
        String[] dimensionFeeds = getDimensionFeedIDs(dataFeedDefinitionID);
        return dimensionFeeds[axisType.ordinal()];

    }

    /**
     * Checks the series slot before the group slot and returns null when neither matches. On a
     * Gantt definition the id "NONE" matches the series slot.
     */
    public static PFJAxisType getPFJAxisType(GraphicInstance graphicInstance, String dimensionFeedID) {
        String dataFeedDefinitionID = graphicInstance.getFeeder().getDataFeedDefinition().getId();
        String[] dimensionFeeds = getDimensionFeedIDs(dataFeedDefinitionID);

        if (dimensionFeeds[PFJAxisType.Series.ordinal()].equals(dimensionFeedID)) {
            return PFJAxisType.Series;
        }
        if (dimensionFeeds[PFJAxisType.Group.ordinal()].equals(dimensionFeedID)) {
            return PFJAxisType.Group;
        }
        return null;
    }

    /**
     * Linear search that returns the first matching position, or -1 when nothing matches; a null
     * feedDefID throws on the equals call.
     */
    public static int getMeasureIndex(GraphicInstance graphicInstance, String feedDefID) {
        String dataFeedDefinitionID = graphicInstance.getFeeder().getDataFeedDefinition().getId();
        String[] measureFeeds = getMeasureFeedIDs(dataFeedDefinitionID);

        for (int i = 0; i < measureFeeds.length; i++) {
            String measureFeedID = measureFeeds[i];
            if (feedDefID.equals(measureFeedID)) {
                return i;
            }
        }

        //should never get here
        return -1;
    }

    static String getMeasureFeedDefID(GraphicInstance graphicInstance, int index) {
        String dataFeedDefinitionID = graphicInstance.getFeeder().getDataFeedDefinition().getId();
        int numDataItems = getNumDataItems(graphicInstance);
        //this logic is for charts that that have multiple datafeeds (more than 1 xvaluefeed)
        int i = index % numDataItems;
        // A stock_hlc graphic has no Open value, so its third measure (slot 2) is shifted to slot
        // 3, "Close", skipping "Open" in the four-entry stock table. The suffix "stock_hloc" does
        // not end in "stock_hlc", so it is not shifted.
        if (i == 2 && graphicInstance.getPublicGraphicId().endsWith("stock_hlc")) {
            i = 3;
        }
        return getMeasureFeedIDs(dataFeedDefinitionID)[i];
    }

    /**
     * Returns null for an unrecognised id instead of throwing; callers index the result directly.
     */
    private static String[] getDimensionFeedIDs(String dataFeedDefinitionID) {
        String[] dimensionFeeds = null;

        if (dataFeedDefinitionID.equals("PFJXYStyleFeed")) {
            dimensionFeeds = XYStyleDimensionFeeds;
        } else if (dataFeedDefinitionID.equals("PFJProportionalStyleFeed")) {
            dimensionFeeds = ProportionialStyleDimensionFeeds;
        } else if (dataFeedDefinitionID.equals("PFJScatterStyleFeed")) {
            dimensionFeeds = ScatterStyleDimensionFeeds;
        } else if (dataFeedDefinitionID.equals("PFJStockStyleFeed")) {
            dimensionFeeds = StockStyleDimensionFeeds;
        } else if (dataFeedDefinitionID.equals("PFJGanttStyleFeed")) {
            dimensionFeeds = GanttStyleDimensionFeeds;
        }
        return dimensionFeeds;
    }

    public static String[] getMeasureFeedIDs(String dataFeedDefinitionID) {
        String[] measureFeeds = null;

        if (dataFeedDefinitionID.equals("PFJXYStyleFeed")) {
            measureFeeds = XYStyleMeasureFeeds;
        } else if (dataFeedDefinitionID.equals("PFJProportionalStyleFeed")) {
            measureFeeds = ProportionalStyleMeasureFeeds;
        } else if (dataFeedDefinitionID.equals("PFJGanttStyleFeed")) {
            measureFeeds = GanttStyleMeasureFeeds;
        } else if (dataFeedDefinitionID.equals("PFJScatterStyleFeed")) {
            measureFeeds = ScatterStyleMeasureFeeds;
        } else if (dataFeedDefinitionID.equals("PFJStockStyleFeed")) {
            measureFeeds = StockStyleMeasureFeeds;
        }
        return measureFeeds;
    }

    /**
     * Counts measures per data item from the public graphic id's ending. The checks are distinct
     * suffixes, so "stock_hl" does not catch "stock_hloc". Any other graphic counts 1, so every
     * index then maps to slot 0.
     */
    private static int getNumDataItems(GraphicInstance graphicInstance) {
        String graphID = graphicInstance.getPublicGraphicId();
        if (graphID.endsWith("scatter") || graphID.endsWith("numeric_x_bar") || graphID.endsWith("numeric_x_line") || graphID.endsWith("numeric_x_surface")) {
            return 2;
        }
        if (graphID.endsWith("gantt_start_end") || graphID.endsWith("stock_hl")) {
            return 2;
        }
        if (graphID.endsWith("bubble") || graphID.endsWith("stock_hlo") || graphID.endsWith("stock_hlc")) {
            return 3;
        }
        if (graphID.endsWith("stock_hloc")) {
            return 4;
        }
        return 1;
    }
}
