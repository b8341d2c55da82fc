/*
 * Contract for commands run against a CommandContext, together with the string keys they share:
 * request parameter names, command names and response-data values. Each command reports its name,
 * the names of the commands it depends on and the parameters it requires.
 */
package com.torvevia.visualization.component.commands;

import java.util.List;

public interface ICommand
{
    /**
     * Interface fields are implicitly public static final, so these keys are constants visible to
     * every implementer.
     */
    static final String DATA_TOKEN_PARAM = "dataToken";
    static final String SETTINGS_TOKEN_PARAM = "settingsToken";
    static final String GRAPHTYPE_PARAM = "graphType";
    static final String CLIENTGRAPHTYPE_PARAM = "clientGraphType";
    static final String WIDTH_PARAM = "width";
    static final String HEIGHT_PARAM = "height";
    static final String TEMPLATE_PARAM = "template";
    static final String PALETTE_PARAM = "palette";
    static final String MAXCHARTS_PARAM = "maxcharts";
    static final String FILTERS_PARAM = "filters";
    static final String RESTRICTIONS_PARAM = "restrictions";
    static final String TRANSFORM_PARAM = "transform";
    static final String SORTING_PARAM = "sorting";
    static final String GROUPING_PARAM = "grouping";
    static final String GROUPING_BY_PARAM = "groupingBy";
    static final String COLUMN_REORDER_PARAM = "columnReorder";
    static final String PIVOT_TABLE_PARAM = "pivoting";


    /**
     * Command names; MacroCommand returns MACRO_COMMAND from getName.
     */
    static final String CHART_COMMAND = "getChart";
    static final String CATALOG_COMMAND = "catalogcommand";
	static final String MACRO_COMMAND = "macro";
    static final String BCR_COMMAND = "bcrcommand";
    static final String GETLONGLAT_COMMAND = "getLongLat";

    static final String DATASET_PARAM = "dataset";
    static final String DATASET_BEFORE_TRANSFORM_PARAM = "datasetBeforeTransform";
    static final String CHARSET_PARAM = "charset";
    static final String RAW_OUTPUT_PARAM = "rawOutput";
    static final String OUTPUT_TYPE_PARAM = "outputType";
    static final String DEBUG_MODE_PARAM = "debugMode";
    static final String TEXT_AS_BITMAP_PARAM = "textAsBitmap";
    static final String ZOOMPAN_PARAM = "zoomPan";
    static final String REVERSEPOS_PARAM = "reversePosition";
    static final String CHARTBOX_PARAM = "chartBox";

    /**
     * Values that tag response data; RenderAction sets the zoom-pan value when a zoomPan parameter
     * is given.
     */
    static final String RESPONSEDATA_FOR_ZOOMPAN_VALUE = "responseDataForZoomPan";
    static final String RESPONSEDATA_FOR_LONGLAT_VALUE = "responseDataForLongLat";

    static final String SHOW_LEGEND = "showLegend";
    
    /**
     * Commands deliver output by storing it on the context, as RenderAction and MacroCommand do
     * with setResult.
     */
    void execute( CommandContext context );

    String getName();
    /**
     * Implementations here return a filled list, an empty list or null.
     */
    List < String > getDependencies();
    String [] getMandatoryParameters();
}
