package com.torvevia.visualization.component.model;

import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuObject;

import java.net.URL;
import java.util.Map;

/**
 * Plain chart settings: a template (ids of the service's templates, separated by '|'), a palette
 * id and a title; no icon template, template URL or extra properties.
 */
public class TokenChartSettings implements IChartSettings {

    private final String chartId_;

    private final String template_;

    private final String palette_;

    private final String title_;

    /**
     * The arguments are stored as given, with no null check, so any getter below may return null.
     */
    public TokenChartSettings(String chartId, String template, String palette, String title) {
        chartId_ = chartId;
        template_ = template;
        palette_ = palette;
        title_ = title;
    }

    public String getChartId() {
        return chartId_;
    }

    public String getTemplate() {
        return template_;
    }

    /**
     * Always null, like the template path, template URL, graphic properties and graphic regions
     * below. Callers must accept null for all five.
     */
    public String getIconTemplate() {
        return null;
    }

    public String getPalette() {
        return palette_;
    }

    public String getTitle() {
        return title_;
    }

    public String getTemplatePath() {
        return null;
    }

    public URL getTemplateURL() {
        return null;
    }

    public Map<String, Map<String, VisuObject>> getGraphicProperties() {
        return null;
    }

    public Map<String, VisuBool> getGraphicRegions() {
        return null;
    }
}
