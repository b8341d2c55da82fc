/*
 * Holds the string IDs and integer indexes shared by the geographics code: slash-separated paths
 * that name settings and plot regions, and index constants into the DATA_JOINS and MAPS name
 * arrays. The class is abstract and every member is static, so callers read the constants without
 * creating an instance. Each index constant must stay in step with the order of the array it
 * points into.
 */
package com.torvevia.visualization.geographics.common;

/**
 * This abstract class holds constants shared across the geographics components.
 * <p>
 * IDs for features or feature values (say "code" for the code data join)
 * and internal values (for instance TOP_DOWN or join strategies) are
 * defined here.
 * </p>
 * Geographics standard names
 */
public abstract class GeoConstants
{
    public final static String WIDTH_ID = "width"; 
    public final static String HEIGHT_ID = "height"; 
    public final static String TITLE_ID = "title";
    public final static String MAP_ID = "map"; 
    /**
     * These three IDs extend the MAP_ID value with one more path segment.
     */
    public final static String MAP_NAME_ID = "map/mapName";
    public final static String MAP_FILE_ID = "map/mapFile";    
    public final static String DATA_JOIN_ID = "map/dataJoin";
    public final static String DRILL_FROM_ID = "drillFrom";
    public final static String DRILL_PATH_ID = "drillPath";
    public final static String DRILL_DIRECTION_ID = "drillDirection";
    public final static String DRILL_DIRECTION_DOWN_ID = "down";
    public final static String DRILL_DIRECTION_UP_ID = "up";
    public final static String MISSING_DATA_COLOR_ID = "map/missingDataColor";
    public final static String RESTRICT_RANGE_TO_MATCHED_DATA_ID = "map/restrictRangeToMatches";
    public final static String MANUAL_COLORING_ID = "coloring/manualcoloring"; 
    
    public final static String HIGHLIGHT_COLOR_SETTING_ID = "hlcolor";
    public final static String FILL_COLOR_SETTING_ID = "fillcolor";
    public final static String EDGE_COLOR_SETTING_ID = "edgecolor";
    public final static String SHOW_LABEL_SETTING_ID = "showLabel";
    public final static String LABEL_FONT_ID = "showLabel/labelFontColor";
    public final static String CODE_PROPERTY_ID = "code";
    public final static String NAME_PROPERTY_ID = "name";
    public final static String LONG_NAME_PROPERTY_ID = "longName";

    /**
     * Region IDs form a path hierarchy where each level appends one segment to its parent, for
     * example ZONE_REGION_ID is ZONES_REGION_ID plus "/zone".
     */
    public final static String ROOT_REGION_ID = "root";
    public final static String MAP_REGION_ID = "root/plotarea";
    public final static String ZONES_REGION_ID = "root/plotarea/zones";
    public final static String ZONE_REGION_ID = "root/plotarea/zones/zone";
    public final static String POINTS_REGION_ID = "root/plotarea/points";
    public final static String POINT_REGION_ID = "root/plotarea/points/point";

    /**
     * The array order fixes the DATA_JOIN_*_INDEX values below, so reordering entries silently
     * changes which name each index refers to.
     */
    public final static String[] DATA_JOINS = new String[] {"Auto", "Code", "Name", "LongName"};
    public final static int DATA_JOIN_COUNT = DATA_JOINS.length;
    /**
     * The value -1 lies outside the valid array range 0 to 3, so it cannot collide with a real
     * join index.
     */
    public final static int DATA_JOIN_UNKNOWN_INDEX = -1;
    public final static int DATA_JOIN_AUTO_INDEX = 0;
    public final static int DATA_JOIN_CODE_INDEX = 1;
    public final static int DATA_JOIN_SHORT_NAME_INDEX = 2;
    public final static int DATA_JOIN_LONG_NAME_INDEX = 3;
    /**
     * Counts every join except Auto: 4 - 1 = 3, matching Code, Name and LongName at indexes 1 to
     * 3.
     */
    public final static int POSSIBLE_JOIN_COLUMN_COUNT = DATA_JOINS.length - 1;
    
    /**
     * The order matches MAP_BUILT_IN_INDEX 0 and MAP_FILE_INDEX 1.
     */
    public final static String[] MAPS = new String[] { "BuiltIn","File"};
    public final static int MAP_BUILT_IN_INDEX = 0;
    public final static int MAP_FILE_INDEX = 1;
    
    public final static int TOP_DOWN = 0;
    public final static int BOTTOM_UP = 1;
}
