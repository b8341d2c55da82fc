package com.torvevia.visualization.trending;

import com.torvevia.visualization.graphic.ActionCategory;
import com.torvevia.visualization.graphic.ExternalAction;
import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.internal.util.Helper;
import com.torvevia.visualization.internal.util.VisuXmlRoot;

import java.util.Arrays;
import java.util.Collections;

/**
 * Base class of the trend actions.
 */
public abstract class Trend extends ExternalAction
{
    public static final ActionCategory TREND_TYPE = ActionCategory.TREND;
    
    protected Trend(IActionEngine actionEngine, String id, String nameIds, String descIds)
    {
        // Every trend gets the common trendline template first; COMMON_TEMPLATE is assigned in
        // static initialization before any constructor can run.
        super(actionEngine, id, nameIds, descIds, Collections.singletonList(COMMON_TEMPLATE));
    }

    protected Trend(IActionEngine actionEngine, String id, String nameIds, String descIds, XMLPropertyTemplate propTpl)
    {
        // Trend-specific properties follow the common ones, so the common template stays first in
        // the list.
        super(actionEngine, id, nameIds, descIds, Arrays.asList(new XMLPropertyTemplate[]{COMMON_TEMPLATE, propTpl}));
    }
    
    /**
     * Implementations here return null for null arrays, arrays of unequal length or empty arrays,
     * so callers must check for null.
     */
    public abstract ITrendComputer initialize(double[] xValues, double[] yValues);
    
    /**
     * Gets the type of the trend
     */
    @Override
    public ActionCategory getCategory() {
        return TREND_TYPE;
    }
    
    // COMMON PART OF THE DEFINITION OF TREND RELATED ACTIONS (includes trendline properties)
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /** Id of the line width property (common to all trend types).
     */
    public static final String LINE_WIDTH_PROPERTY_ID = "linewidth"; 
   
    /** Name of the Property file from which the properties are created for the trendline (properties, such
     * as linewidth, color, etc).
     */
    private static final String COMMON_TEMPLATE_FILE="commonTrendPropertyTemplate.xml";
    private static final String XMLPATH = "com/torvevia/visualization/resources/";
    /**
     * Loaded once when the class initializes; a missing or malformed resource fails class
     * initialization and so every trend type.
     */
    private static final XMLPropertyTemplate COMMON_TEMPLATE = loadCommonTemplate();
    
    private static XMLPropertyTemplate loadCommonTemplate()
    {
        VisuXmlRoot root = Helper.file2Root(COMMON_TEMPLATE_FILE, XMLPATH);
        // Only the first property template in the file is used; any further templates in it are
        // ignored.
        return (XMLPropertyTemplate) root.m_MyVisualizationLibraries.m_Library.getPropertyTemplateList().get(0);
    }
}
