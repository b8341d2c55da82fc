package com.torvevia.visualization.graphic;

/**
 * A read-only class providing simple methods to deal with sizes of graphics. Provides an access to
 * a graphic's size and allows graphic, pixel and canvas size (as they are so close) to be set at
 * the same time according to the size unit
 */
public final class Size
{
    /**
     * Fields
     */
    static final String ROOT_REGION = "root";
    /**
     * Per-unit dimensions are stored under this id followed by "/", the unit string and "width" or
     * "height", for example "Dimensions/size/pxwidth".
     */
    static final String SIZE_PROPERTY = "Dimensions/size";
    static final String HEIGHT = "height";
    static final String WIDTH = "width";

    /**
     * The height of the graphic.
     */
    private final double height_;

    /**
     * The width of the graphic.
     */
    private final double width_;

    /**
     * The unit in which the sizes are measured.
     */
    private final SizeUnit unit_;

    /**
     * Contructor which need every fields to be initialized at this time and does not modify them
     * later.
     * @param width double the width of the graphic
     * @param height double the height of the graphic
     * @param unit SizeUnit the unit in which the sizes are measured
     */
    public Size(final double width, final double height, final SizeUnit unit)
    {
        // Pixel sizes are truncated toward zero to whole numbers, for example 100.9 becomes 100.0;
        // other units keep their fractions.
        unit_ = unit;
        boolean isPixel = SizeUnit.PIXEL.equals(unit);
        height_ = isPixel?(int)height:height;
        width_ = isPixel?(int)width:width;
    }

    /**
     * @return double the height of the graphic.
     */
    public double getHeight()
    {
        return height_;
    }

    /**
     * @return double the width of the graphic
     */
    public double getWidth()
    {
        return width_;
    }

    /**
     * @return the unit
     */
    public SizeUnit getUnit()
    {
        return unit_;
    }

    /**
     * Convert the size of this object in another unit.
     * @param toUnit SizeUnit the size each value should be converted in
     * @param dpi int the dot (pixel) per inch resolution of the desired new size.
     * @return A new size which has been converted in the desired unit. The old instance has not
     * been modified
     */
    public Size convert(final SizeUnit toUnit, final int dpi)
    {
        // Returns a new instance, because Size is immutable; converting into PIXEL truncates the
        // result.
        double factor = SizeUnit.getConversionFactor(unit_, toUnit, dpi);

        return new Size(width_*factor, height_*factor, toUnit);
    }

    /**
     * Get the size of the graphic.
     * @param graphic A graphic from where the size will be read.
     * @return A Size object containing size and unit read from the graphic.
     */
    public static Size getSize(final IGraphic graphic)
    {
        // The unit is stored as a state id on the root region, and the dimensions are then read
        // from the properties for that unit.
        String sUnit = ((VisuState)graphic.getPropertyValue(ROOT_REGION, SIZE_PROPERTY)).getId();
        SizeUnit unit = SizeUnit.getUnit(sUnit);
        return unit.getSize(graphic);
    }

    /**
     * Set the graphic size in the constructor to the graphic. Unit is applied to the graphic and
     * values sets in the size fields of this object.
     * @param graphic IGraphic the graphic on which the size will be applied
     * @param dpi int the dot (pixel) per inch resolution of the desired new size.
     */
    public void applySize(final IGraphic graphic, final int dpi)
    {
        // Writes the unit and the dimensions for every unit, not only this object's unit.
        unit_.setSize(graphic, width_, height_, dpi);
    }

}
