/*
 * Collects string parameters for a command, under fixed keys for size, graph type, palette,
 * template and pivot, plus arbitrary custom keys; CommandContext.create copies getMap into a new
 * context. Each setter overwrites any earlier value for the same key.
 */
package com.torvevia.visualization.component.commands;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CommandParameters
{

    private static final String WIDTH_PARAM    = "width";
    private static final String HEIGHT_PARAM   = "height";
    private static final String GRAPHTYPE_PARAM = "graphType";
    private static final String PALETTE_PARAM  = "palette";
    private static final String TEMPLATE_PARAM = "template";
    private static final String PIVOT_PARAM = "transform";
    
    private Map<String, String> parameters_;

    public CommandParameters()
    {
        parameters_ = new HashMap<String, String>();
    }

    public void setSize(String width, String height)
    {
        parameters_.put(WIDTH_PARAM, width);
        parameters_.put(HEIGHT_PARAM, height);
    }

    public void setGraphType(String chartId)
    {
        parameters_.put(GRAPHTYPE_PARAM, chartId);
    }

    public void setPalette(String palette)
    {
        parameters_.put(PALETTE_PARAM, palette);
    }

    public void setTemplate(String templateName)
    {
        parameters_.put(TEMPLATE_PARAM, templateName);
    }

    /**
     * Can overwrite the fixed keys too; e.g. setCustomParameter("width", "400") replaces a width
     * set by setSize.
     */
    public void setCustomParameter(String paramName, String value)
    {
        parameters_.put(paramName, value);
    }

    public Map<String, String> getMap()
    {
        // Returns a read-only view, so values set later still show through it.
        return Collections.unmodifiableMap(parameters_);
    }
    
    public void setPivot(boolean pivoted)
    {
    	// Passing false leaves any earlier transform value in place rather than removing it.
    	if(!pivoted) 
    		return;
    	parameters_.put(PIVOT_PARAM, getPivotParamValue());
    }
    
    private String getPivotParamValue()
    {
    	return "<transform><pivoting version=\"0\"><pivot/></pivoting></transform>";
    }

}
