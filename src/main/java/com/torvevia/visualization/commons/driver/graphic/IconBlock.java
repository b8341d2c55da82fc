package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;

/**
 * This class represents an icon to be displayed in the ChartTitle 
 * It holds the Icon itself as well as related information about 
 * its displaying in the chart Title (width/margin)
 */
public class IconBlock {
    /**
     * Displayed size in the title, independent of the icon's intrinsic size.
     */
    private double width_;
    private double height_;
    /**
     * Added to the icon's width when the hosting FormattedText accumulates horizontal space.
     */
    private double margin_;
    private Icon icon_;

    /**
     * Constructor
     * @param icon the icon
     * @param width the displayed icon width
     * @param height the displayed icon height
     * @param margin the icon's margin in the hosting ChartTitle
     */
    public IconBlock(Icon icon, double width, double height, double margin) {
        icon_ = icon;
        width_ = width;
        height_ = height;
        margin_ = margin;
    }

    /**
     * Get a scaled version of this IconBlock
     * @param factor scale factor
     * @return an new IconBlock instance with scaled-dimensions
     */
    IconBlock scale(double factor) {
        // The icon itself is shared between copies; only the dimensions and the margin are
        // multiplied.
        return new IconBlock(icon_,width_*factor,height_*factor,margin_*factor);   
    }

    public double getHeight() { 
        return height_;
    }

    public double getWidth() { 
        return width_;
    }

    public double getMargin() { 
        return margin_;
    }

    public Icon getIcon() { 
        return icon_;
    }
}
