package com.torvevia.visualization.component.model;

import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuObject;

import java.net.URL;
import java.util.Map;

/**
 * Settings of a chart: template, palette, title and the property
 * modifications to apply on the graphics.
 */

public interface IChartSettings {
    
    /**
     * Identifier of the chart these settings belong to, as passed to
     * IHostDelegate.getSettingsHolder.
     */
    public String getChartId();
    
    
    /**
     * Gets the template.
     */
    public String getTemplate();

    
    /**
     * Template used when rendering icons rather than the full chart; it is a separate value from
     * getTemplate.
     */
    public String getIconTemplate();
    
    
    /**
     * Gets the palette.
     */
    public String getPalette();

    
    /**
     * Gets the chart title.
     * 
     * @return String
     */
    public String getTitle();
    
    
    /**
     * Gets the path where the templates are stored.
     */
    public String getTemplatePath();


    /**
     * Gets the URL to the template.
     * @return URL
     */
    public URL getTemplateURL();


    
    /**
     * Gets the property modifications that should be applied on top of the
     * template graphics.
     *
     * @return Map<String, Map<String, VisuObject>>, The key for the outer map
     * is the id of the graphic, the key for the inner is the id of the surface.
     * the inner map maps surfaces with GOs they want to set onto them.
     */
    public Map<String, Map<String, VisuObject>> getGraphicProperties();
    
    
    /**
     * Gets which graphics should have their flag_region property set to true.
     * 
     * @return Map<String, VisuBool>, The key is the graphic id, the visuBool indicates whether we should set the
     * flag_region property. 
     */
    Map<String, VisuBool> getGraphicRegions();

}
