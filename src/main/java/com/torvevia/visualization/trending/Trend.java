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
 * This is an ExternalAction of category "Trend", with specific property
 * templates to be applied to a <code>DataStyle</code>.
 */
public abstract class Trend extends ExternalAction
{
    /** The category for this Trend <code>ExternalAction</code>. */
    public static final ActionCategory TREND_TYPE = ActionCategory.TREND;

    /** The width of the trend line */
    public static final String LINE_WIDTH_PROPERTY_ID = "linewidth";

    /** Whether the trend line must be smooth or not. */
    public static final String LINE_SPLINE_PROPERTY_ID = "lineSpline";

    /**
     * The style of the trend line: : THIN_LINE, MEDIUM_LINE, THICK_LINE,
     * THIN_DASH, DOT, LARGE_DASH, THIN_DASH_DOT, MEDIUM_DASH_DOT,
     * LARGE_DASH_DOT
     */
    public static final String LINE_STYLE_PROPERTY_ID = "lineStyle";

    /** The color of the line. */
    public static final String LINE_COLOR_PROPERTY_ID = "lineColor";

    /**
     * Title and related properties ("show value on plot" cehckbox)
     */
    public static final String TITLEVALUE_PROPERTY_ID = "titlevalue";
    /**
     * Trend's title
     */
    public static final String TITLEVALUE_LABEL_PROPERTY_ID = "titlevalue/label";

    /**
     * Intercept & value
     */
    public static final String INTERCEPT_PROPERTY_ID = "intercept";
    /**
     * Intercept value
     */
    public static final String INTERCEPT_VALUE_PROPERTY_ID = "intercept/interceptvalue";

    /**
     * Forecast forward and backward value.
     */
    public static final String FORECAST_PROPERTY_ID = "forecast";
    /**
     * The number of items to forecast value forward.
     */
    public static final String FORECAST_FORWARDVALUE_PROPERTY_ID = "forecast/forward";
    /**
     * The number of items to forecast value backward.
     */
    public static final String FORECAST_BACKWARDVALUE_PROPERTY_ID = "forecast/backward";

    /**
     * The property used to show the Trend Value PropertyEditor.
     */
    public static final String SHOW_DATA_LABEL = "showdata";

    /**
     * The property used to display the legend of the trend
     */
    public static final String SHOW_LEGEND = "showlegend";

    /**
     * The property value that defines the type of the trend.
     */
    public static final String DATA_LABEL_TYPE = "showdata/datatype";

    /**
     * Name of the XML file containing the common template.
     */
    public static final String COMMON_TEMPLATE_FILE = "commonTrendPropertyTemplate.xml";

    /**
     * Path to the XML file containing all property templates.
     */
    private static final String XMLPATH = "com/torvevia/visualization/resources/";

    /**
     * Loaded once at class initialisation with a null name, which selects DefaultTrendSettingsPT.
     * It is null if that template is missing from the file.
     */
    public static final XMLPropertyTemplate COMMON_TEMPLATE = loadCommonTemplate(null);

    /** Name of the default <code>XMLPropertyTemplate</code> */
    public static final String DEFAULT_TEMPLATE_NAME = "DefaultTrendSettingsPT";

    /** Name of the Forecast <code>XMLPropertyTemplate</code> */
    public static final String FORECAST_TEMPLATE_NAME = "ForecastSettingsPT";

    /** Name of the Intercept <code>XMLPropertyTemplate</code> */
    public static final String INTERCEPT_TEMPLATE_NAME = "InterceptSettingsPT";

    /**
     * Name of the Intercept <code>XMLPropertyTemplate</code> for strict positive
     * values.
     */
    public static final String STRICT_POSITIVE_INTERCEPT_TEMPLATE_NAME = "StrictPositiveInterceptSettingsPT";

    /**
     * Subclasses using this constructor get only the common template, with no forecast or
     * intercept settings.
     */
    protected Trend(IActionEngine actionEngine, String id, String nameIds, String descIds)
    {
        super(actionEngine, id, nameIds, descIds, Collections.singletonList(COMMON_TEMPLATE));
    }

    /**
     * Passing no templates gives an empty template list, not the common template. Subclasses
     * therefore list COMMON_TEMPLATE explicitly.
     */
    protected Trend(IActionEngine actionEngine, String id, String nameIds, String descIds, XMLPropertyTemplate... templates)
    {
        super(actionEngine, id, nameIds, descIds, Arrays.asList(templates));
    }

    /**
     * A null name selects DEFAULT_TEMPLATE_NAME. The first template with a matching id wins, and
     * null is returned when none matches. The XML file is reparsed on every call.
     */
    protected static XMLPropertyTemplate loadCommonTemplate(String templateName)
    {
        VisuXmlRoot root = Helper.file2Root(COMMON_TEMPLATE_FILE, XMLPATH);
        for (XMLPropertyTemplate currentTemplate : root.m_MyVisualizationLibraries.m_Library.getPropertyTemplateList())
        {
            if (templateName == null && currentTemplate.m_a_Id.equals(DEFAULT_TEMPLATE_NAME))
            {
                return currentTemplate;
            }
            if (templateName != null && currentTemplate.m_a_Id.equals(templateName))
            {
                return currentTemplate;
            }
        }
        return null;
    }

    @Override
    public ActionCategory getCategory()
    {
        return TREND_TYPE;
    }

    /**
     * Returns null when no computer can be built. The default implementations do so for null,
     * empty or unequal-length arrays.
     */
    public abstract ITrendComputer getTrendComputer(double[] x, double[] y, final TrendComputerParameters parameters);
}
