package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.graphic.VisuColor;

/**
 * The 2D effect settings of a chart element (its "filter" group property): the filter type
 * ("nofilter" for none), the shadow offset, the light power, the number of passes, the window
 * size and the shadow colour. The draw areas turn it into a businessgraphics Filter2D or write it
 * out.
 */
public class FXFilter
{
    private final String type_;
    private final int dx_;
    private final int dy_;
    private final double power_;
    private final int pass_;
    private final int winSize_;
    private final VisuColor color_;

    /**
     * Stores every value as given, with no check, so color may be null and type may be any string.
     * All fields are final, so a filter never changes after construction.
     */
    public FXFilter(String type, int dx, int dy, double power, int pass, int winSize, VisuColor color)
    {
        type_ = type;
        dx_ = dx;
        dy_ = dy;
        power_ = power;
        pass_ = pass;
        winSize_ = winSize;
        color_ = color;
    }

    public String getType()
    {
        return type_;
    }

    public int getDx()
    {
        return dx_;
    }

    public int getDy()
    {
        return dy_;
    }

    public double getPower()
    {
        return power_;
    }

    public int getPass()
    {
        return pass_;
    }

    public int getWinSize()
    {
        return winSize_;
    }

    public VisuColor getColor()
    {
        return color_;
    }
}
