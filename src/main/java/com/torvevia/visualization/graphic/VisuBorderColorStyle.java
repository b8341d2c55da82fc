package com.torvevia.visualization.graphic;

/**
 * VisuBorderColorStyle represents a style applied to a border color.
 * 
 */
public class VisuBorderColorStyle extends VisuStyle
{
    private VisuColor color_;

    /**
     * Constructor for a VisuBorderColorStyle
     * 
     * @param color
     */
    public VisuBorderColorStyle(VisuColor color)
    {
        super();
        color_ = color;
    }

    /**
     * @param style
     */
    public VisuBorderColorStyle(String style)
    {
        super();
        setStyle(style);
    }

    /**
     * Default Style
     */
    public VisuBorderColorStyle()
    {
        // color_ stays null here, so getStyle throws until a color or style is set.
        super();
    }

    /**
     * @return String
     */
    public String getStyle()
    {
        return color_.getXmlValue();
    }

    /**
     * @param style
     */
    public void setStyle(String style)
    {
        color_ = new VisuColor(style);
    }

    /**
     * @return VisuColor
     */
    public VisuColor getColor()
    {
        return color_;
    }

    /**
     * @param color
     */
    public void setColor(VisuColor color)
    {
        color_ = color;
    }

    /**
     * Create hashcode: if two VisuBorderColorStyles are equal, they must have the same hashcode.
     */
    @Override
    public int hashCode()
    {
        // The class name is mixed into the hash so that the same color under another style type
        // gives a different hash.
        return VisuBorderColorStyle.class.getName().hashCode() + (color_ == null ? 0 : color_.hashCode());
    }
}
