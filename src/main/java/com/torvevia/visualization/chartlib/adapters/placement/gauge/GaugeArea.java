package com.torvevia.visualization.chartlib.adapters.placement.gauge;

/**
 * Geometry of a gauge: its layout type and, once laid out, its centre and radius (half circle)
 * or its top-left corner and size (horizontal bar). Angles are in degrees, measured clockwise
 * from the 12 o'clock position.
 */
public class GaugeArea
{
    /**
     * Gauge layouts and the angles they span.
     */
    public enum LayoutType
    {
        /** Half circle from 9 o'clock over the top to 3 o'clock. */
        HALFCIRCLE(-90, 90),
        /** Flat horizontal bar; it spans no angle. */
        HBAR(0, 0);

        /**
         * Both angles are in degrees. Every gauge type is built with constants, so the pair never
         * changes at run time.
         */
        private final double startAngle_;
        private final double endAngle_;

        private LayoutType(double startAngle, double endAngle)
        {
            startAngle_ = startAngle;
            endAngle_ = endAngle;
        }

        public double getStartAngle()
        {
            return startAngle_;
        }

        public double getEndAngle()
        {
            return endAngle_;
        }

        public double getTotalAngle()
        {
            // HALFCIRCLE gives 90 - (-90) = 180. HBAR gives 0, so any length scaled by this angle
            // is 0 for a bar.
            return endAngle_ - startAngle_;
        }
    }

    /**
     * A new area is a half circle until setType is called. All sizes below start at 0 until
     * something sets them.
     */
    private LayoutType type_ = LayoutType.HALFCIRCLE;
    /**
     * cx_, cy_ and radius_ describe the half circle, and width_ and height_ describe the bar. No
     * setter keeps the two sets in step.
     */
    private double cx_;
    private double cy_;
    private double radius_;
    private double width_;
    private double height_;

    public LayoutType getType()
    {
        return type_;
    }

    public void setType(LayoutType type)
    {
        type_ = type;
    }

    public double getCx()
    {
        return cx_;
    }

    public void setCx(double cx)
    {
        cx_ = cx;
    }

    public double getCy()
    {
        return cy_;
    }

    public void setCy(double cy)
    {
        cy_ = cy;
    }

    public double getRadius()
    {
        return radius_;
    }

    public void setRadius(double radius)
    {
        radius_ = radius;
    }

    public double getWidth()
    {
        return width_;
    }

    public void setWidth(double width)
    {
        width_ = width;
    }

    public double getHeight()
    {
        return height_;
    }

    public void setHeight(double height)
    {
        height_ = height;
    }
}
