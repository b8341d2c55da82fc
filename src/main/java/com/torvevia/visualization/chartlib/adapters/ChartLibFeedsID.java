package com.torvevia.visualization.chartlib.adapters;

/**
 * Centralizes chartlib feeds id
 */
public final class ChartLibFeedsID
{
    /**
     * Holds constants only, so it cannot be instantiated.
     */
    private ChartLibFeedsID()
    {
        // not instantiable
    }  
    
    /**
     * Chartlib feed ID for XY primary values axis
     */
    public static final String XY_PRIMARYVALUESAXIS_ID = "PrimaryValues";

    /**
     * Chartlib feed ID for XY secondary values axis
     */
    public static final String XY_SECONDARYVALUESAXIS_ID = "SecondaryValues";

    /**
     * Chartlib feed ID for XY axis labels
     */
    public static final String XY_LABELSAXIS_ID = "AxisLabels";

    /**
     * Chartlib feed id for Regions and color cluster.
     */
    public static final String XY_CLUSTER_ID = "RegionColor";

    /**
     * Chartlib feed ID for Pie sector size
     */
    public static final String PIE_SECTORSIZE_ID = "PieSectorSize";

    /**
     * Chartlib feed ID for a pie sector.
     */
    public static final String PIE_SERIE_ID = "PieSectorColor";

    /**
     * Chartlib feed ID for Pie depth size
     */
    public static final String PIE_DEPTHSIZE_ID = "PieDepthSize";

    /**
     * Chartlib feed id for Pie cluster.
     */
    public static final String PIE_CLUSTER_ID = "PieTitle";

    /**
     * Weight feed id for tag cloud
     */
    public static final String TAGCLOUD_WEIGHT_ID = "TagWeight";

    /**
     * Weight feed id for treemap
     */
    public static final String TREEMAP_WEIGHT_ID = "RectangleWeight";

    /**
     * Feed id for multichart multiplier
     */
    public static final String CHART_MULTIPLIER_ID = "ChartMultiplier";

    /**
     * Feed id for scatter title.
     */
    public static final String SCATTER_TITLE = "ScatterTitle";

    /**
     * Feed id for scatter region shape.
     */
    public static final String SCATTER_REGION_SHAPE = "RegionShape";

    /**
     * Feed id for scatter bubble width.
     */
    public static final String SCATTER_BUBBLE_WIDTH = "BubbleWidth";

    /**
     * Feed id for scatter bubble height.
     */
    public static final String SCATTER_BUBBLE_HEIGHT = "BubbleHeight";
}
