package com.torvevia.visualization.graphic;

/**
 * VisuBorderLineWidthStyle represents a style applied to a border line width.
 * 
 */
public class VisuBorderLineWidthStyle extends VisuStyle
{
    private Integer width_;

    /** 
     * The width of a Border Line cannot be lower than minWidth. 
     */
    public static final int minWidth = 0;

    /** 
     * The width of a Border Line cannot be higher than maxWidth. 
     */
    public static final int maxWidth = 7;

    /**
     * VisuBorderLineWidthStyle Constructor.
     * 
     * @param width
     */
    public VisuBorderLineWidthStyle(Integer width)
    {
        super();
        setWidth(width);
    }

    /**
     * Default Style
     */
    public VisuBorderLineWidthStyle()
    {
        // width_ stays null here, so getStyle and getWidth throw until a width is set.
        super();
    }

    /**
     * @param style
     */
    public void setStyle(String style)
    {
        // Throws NumberFormatException on non-numeric text. The value is not clamped to minWidth
        // and maxWidth.
        width_ = Integer.parseInt(style);
    }

    /**
     * @return String
     */
    public String getStyle()
    {
        return (width_).toString();
    }

    /**
     * @return int
     */
    public int getWidth()
    {
        return width_;
    }

    /**
     * @param width
     */
    public void setWidth(int width)
    {        
        // Stores the width as given; callers wanting the valid range must use
        // getValidLineWidthValue.
        width_ = width;
    }

    /**
     * Clamps to the range 0 to 7. For example, -3 gives 0, 12 gives 7, and 4 stays 4.
     */
    public static Integer getValidLineWidthValue(int width)
    {
        if (width < minWidth)
        {
            return minWidth;
        }
        else if (width > maxWidth)
        {
            return maxWidth;
        }
        else
        {
            return width;
        }
    }

    /**
     * Create hashcode: if two VisuBorderLineWidthStyle are equal, they must have the same hashcode.
     */
    @Override
    public int hashCode()
    {
        return VisuBorderLineWidthStyle.class.getName().hashCode() + (width_ == null ? 0 : width_.hashCode());
    }

}
