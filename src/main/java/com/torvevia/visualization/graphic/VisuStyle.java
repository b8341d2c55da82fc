package com.torvevia.visualization.graphic;

/**
 * Base class for all visualization styles.
 */
public abstract class VisuStyle 
{
    /**
     * Only subclasses may construct a style.
     */
    protected VisuStyle()
    {
    }
    
    public abstract void setStyle ( String newStyle );
    public abstract String getStyle();    
}
