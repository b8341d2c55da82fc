package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An enumeration for sizes applied on graphics. Sizes can be measured with
 * different units : pixels, centimeters, inches and points. This enumeration allows to get a
 * SizeUnit instance according to what was defined in the Settings File (thanks to getUnit
 * method).<br>
 * It allows to convert values in different units thanks to static methods
 */
public enum SizeUnit
{
    /** One pixel unit (equivalent to one screen dot)*/
    PIXEL,
    /** One inch units */
    INCH,
    /** One centimeter unit */
    CENTIMETER,
    /** One point unit (point <= pt) */
    POINT;

    // Error message
    private static final String UNKNOWN_SIZE_UNIT_ERROR = "Unsupported SizeUnit: ";

    /**
     * Conversion rate from a centimeter to an inch w/ 1 cm = 0,3937008 inches
     */
    private static final double CM_2_INCH_FACTOR = 0.3937008;

    /**
     * Conversion rate from a point to an inch w/ 1 pt = 1/72 inches = 0,013888889 inches
     */
    private static final double PT_2_INCH_FACTOR = 1 / 72D;

    /** Strings representing the same units in Size-related settings. */
    private static final String[] SETTING_UNITS = {"px", "in", "cm", "pt"};

    /**
     * To reduce the number of calls to values()
     */
    private static final SizeUnit[] ALL_UNITS = values();

    /**
     * Get the factor applied at a value to convert it from one unit to another
     * @param from SizeUnit the unit the value should be converted from
     * @param to SizeUnit the unit the value should be converted in
     * @param dpi int the dot (pixel) per inch resolution of the value measured in PIXEL
     * @return a double representing the factor to be applied at a value.
     */
    public static double getConversionFactor(final SizeUnit from, final SizeUnit to, final int dpi)
    {
        // Convert from 1 unit to another
        switch (from)
        {
            // All factors go through inches: a pixel is 1/dpi inch. For example, at 96 dpi, 96 px
            // is 1 in, 2.54 cm and 72 pt.
            case PIXEL:
                switch (to)
                {
                    case PIXEL:
                        return 1D;
                    case INCH:
                        // A dpi of zero gives an infinite factor from pixels, and a zero factor
                        // into pixels; no check is made.
                        return 1D / dpi;
                    case CENTIMETER:
                        // Dividing by dpi and then by the centimetre-to-inch factor yields
                        // centimetres. For example, at 100 dpi, 1 px is 1/39.37, about 0.0254 cm.
                        return 1D / (dpi * CM_2_INCH_FACTOR);
                    case POINT:
                        return 1D / (dpi * PT_2_INCH_FACTOR);
                    default:
                        // The inner default branches report the source unit, not the target unit.
                        throw new VisualizationInternalException(UNKNOWN_SIZE_UNIT_ERROR+from);
                }
            case INCH:
                switch (to)
                {
                    case PIXEL:
                        return dpi;
                    case INCH:
                        return 1D;
                    case CENTIMETER:
                        return 1 / CM_2_INCH_FACTOR;
                    case POINT:
                        return 1 / PT_2_INCH_FACTOR;
                    default:
                        throw new VisualizationInternalException(UNKNOWN_SIZE_UNIT_ERROR+from);
                }
            case CENTIMETER:
                switch (to)
                {
                    case PIXEL:
                        // 1 cm is 0.3937008 in, so it spans dpi*0.3937008 pixels; at 100 dpi that
                        // is about 39.37 px.
                        return (dpi * CM_2_INCH_FACTOR);
                    case INCH:
                        return CM_2_INCH_FACTOR;
                    case CENTIMETER:
                        return 1D;
                    case POINT:
                        // point = inch / 72
                        return (CM_2_INCH_FACTOR / PT_2_INCH_FACTOR);
                    default:
                        throw new VisualizationInternalException(UNKNOWN_SIZE_UNIT_ERROR+from);
                }
            case POINT:
                switch (to)
                {
                    case PIXEL:
                        // 1 pt is dpi/72 pixels; at 144 dpi that is 2 px.
                        return (dpi * PT_2_INCH_FACTOR);
                    case INCH:
                        return PT_2_INCH_FACTOR;
                    case CENTIMETER:
                        // 1 pt is (1/72)/0.3937008, about 0.03528 cm.
                        return PT_2_INCH_FACTOR / CM_2_INCH_FACTOR;
                    case POINT:
                        return 1D;
                    default:
                        throw new VisualizationInternalException(UNKNOWN_SIZE_UNIT_ERROR+from);
                }
            default:
                throw new VisualizationInternalException(UNKNOWN_SIZE_UNIT_ERROR+from);
        }
    }

    /**
     * Convert a value from one unit to another
     * @param value
     *            double the value to convert
     * @param from
     *            SizeUnit the unit the value should be converted from
     * @param to
     *            SizeUnit the unit the value should be converted in
     * @param dpi
     *            int the dot (pixel) per inch resolution of the value measured in PIXEL
     * @return the converted value
     */
    public static double convert(final double value, final SizeUnit from, final SizeUnit to,
            final int dpi)
    {
        double factor = getConversionFactor(from, to, dpi);
        return factor * value;
    }

    /**
     * Convert values from one unit to another
     * @param values double[] the values to convert
     * @param from SizeUnit the unit the value should be converted from
     * @param to SizeUnit the unit the value should be converted in
     * @param dpi int the dot (pixel) per inch resolution of the value measured in PIXEL
     * @return double[] the converted values
     */
    public static double[] convertD(final double[] values, final SizeUnit from, final SizeUnit to,
            final int dpi)
    {
        double factor = getConversionFactor(from, to, dpi);
        double[] ret = new double[values.length];
        for(int i = 0;i<values.length;i++)
        {
            ret[i] = factor * values[i];
        }
        return ret;
    }

    /**
     * Convert values from one unit to another
     * @param values double[] the values to convert
     * @param from SizeUnit the unit the value should be converted from
     * @param to SizeUnit the unit the value should be converted in
     * @param dpi int the dot (pixel) per inch resolution of the value measured in PIXEL
     * @return int[] the converted values, rounded
     */
    public static int[] convertI(final double[] values, final SizeUnit from, final SizeUnit to,
            final int dpi)
    {
        double factor = getConversionFactor(from, to, dpi);
        int[] ret = new int[values.length];
        for(int i = 0;i<values.length;i++)
        {
            // Results are rounded half up, unlike the PIXEL handling in Size and
            // setSizeDimensions, which truncates.
            ret[i] = (int)Math.round(factor * values[i]);
        }
        return ret;
    }

    /**
     * Convert values from one unit to another
     * @param values int[] the values to convert
     * @param from SizeUnit the unit the value should be converted from
     * @param to SizeUnit the unit the value should be converted in
     * @param dpi int the dot (pixel) per inch resolution of the value measured in PIXEL
     * @return double[] the converted values
     */
    public static double[] convertD(final int[] values, final SizeUnit from, final SizeUnit to,
            final int dpi)
    {
        double factor = getConversionFactor(from, to, dpi);
        double[] ret = new double[values.length];
        for(int i = 0;i<values.length;i++)
        {
            ret[i] = factor * values[i];
        }
        return ret;
    }

    /**
     * Convert values from one unit to another
     * @param values int[] the values to convert
     * @param from SizeUnit the unit the value should be converted from
     * @param to SizeUnit the unit the value should be converted in
     * @param dpi int the dot (pixel) per inch resolution of the value measured in PIXEL
     * @return int[] the converted values, rounded
     */
    public static int[] convertI(final int[] values, final SizeUnit from, final SizeUnit to,
            final int dpi)
    {
        double factor = getConversionFactor(from, to, dpi);
        int[] ret = new int[values.length];
        for(int i = 0;i<values.length;i++)
        {
            ret[i] = (int)Math.round(factor * values[i]);
        }
        return ret;
    }

    /**
     * Get the size of the specified graphic if it was read on graphic in this SizeUnit.
     * @param graphic The graphic on which size has to be read.
     * @return The size of the graphic in this SizeUnit.
     */
    Size getSize(final IGraphic graphic)
    {
        // The property id joins the size property, the unit string and the dimension, for example
        // "Dimensions/size/cmwidth".
        String widthProp = Size.SIZE_PROPERTY+"/"+getSettingUnit()+Size.WIDTH;
        String heightProp = Size.SIZE_PROPERTY+"/"+getSettingUnit()+Size.HEIGHT;
        double width, height;
        switch (this)
        {
            // Pixel dimensions are stored as integers and the other units as doubles, so the casts
            // must follow the unit.
            case PIXEL:
                width = ((VisuInteger)graphic.getPropertyValue(Size.ROOT_REGION, widthProp)).intValue();
                height = ((VisuInteger)graphic.getPropertyValue(Size.ROOT_REGION, heightProp)).intValue();
                break;
            default:
                width = ((VisuDouble)graphic.getPropertyValue(Size.ROOT_REGION, widthProp)).doubleValue();
                height = ((VisuDouble)graphic.getPropertyValue(Size.ROOT_REGION, heightProp)).doubleValue();
        }
        return new Size(width, height, this);
    }

    /**
     * Set the size in the graphic in every available size unit.
     * @param graphic The graphic on which size should be set.
     * @param width
     * @param height
     * @param dpi int the resolution to translate the size values in pixel
     */
    void setSize(final IGraphic graphic, final double width, final double height, final int dpi)
    {
        // Set of the size unit first, then the defined sizes are converted and applied in
        // every unit
        setSizeUnit(graphic);
        double factor;
        for (SizeUnit unit : ALL_UNITS)
        {
            factor = getConversionFactor(this, unit, dpi);
            unit.setSizeDimensions(graphic, width * factor, height * factor);
        }
    }

    /**
     * Set the width and height of the graphic in this unit.
     * @param graphic
     * @param width
     * @param height
     */
    private void setSizeDimensions(final IGraphic graphic, final double width, final double height)
    {
        VisuObject wObj, hObj;
        switch (this)
        {
            case PIXEL:
                // Pixel values are truncated, not rounded, when stored.
                wObj = new VisuInteger((int)width);
                hObj = new VisuInteger((int)height);
                break;
            default:
                wObj = new VisuDouble(width);
                hObj = new VisuDouble(height);
                break;
        }

        graphic.setPropertyValue(Size.ROOT_REGION, Size.SIZE_PROPERTY+"/"+this.getSettingUnit()+Size.WIDTH, wObj);
        graphic.setPropertyValue(Size.ROOT_REGION, Size.SIZE_PROPERTY+"/"+this.getSettingUnit()+Size.HEIGHT, hObj);
    }

    /**
     * Set the current unit to this one.
     * @param graphic
     */
    private void setSizeUnit(final IGraphic graphic)
    {
        graphic.setPropertyValue(Size.ROOT_REGION, Size.SIZE_PROPERTY, new VisuState(this.getSettingUnit()));
    }

    /**
     * Get the settings string representing this unit
     * @return Title of the unit in the type used in Settings file
     */
    public String getSettingUnit()
    {
        // Relies on SETTING_UNITS following the declaration order of the constants; reordering
        // either breaks this mapping.
        return SETTING_UNITS[this.ordinal()];
    }

    /**
     * Get a list of all available units.
     * @return All the available size units.
     */
    public static List<SizeUnit> getAll()
    {
        // The returned list cannot be modified, which protects the shared ALL_UNITS array.
        return Collections.unmodifiableList(Arrays.asList(ALL_UNITS));
    }

    /**
     * Get the SizeUnit which represents the setting string. This should be the only method in the
     * API where it is possible to do according to the settings structure.
     * @param settingUnit String
     * @return the Size unit with this setting string. It matches with one of the SizeUnits the
     * setting strings are defined for, but not necessary their "String".toLowerCase().
     */
    public static SizeUnit getUnit(final String settingUnit)
    {
        for (int i = 0;i<SETTING_UNITS.length;i++)
        {
            // The match is exact and case-sensitive; a null argument throws NullPointerException,
            // and an unknown string throws IllegalArgumentException.
            if(settingUnit.equals(SETTING_UNITS[i]))
            {
                return getUnit(i);
            }
        }
        throw new IllegalArgumentException("No size unit exists for this setting string: "
                +settingUnit);
    }

    /**
     * Get the SizeUnit according to its ordinal
     * @param value int
     * @return SizeUnit
     */
    private static SizeUnit getUnit(final int value)
    {
        // Guards the ordinal range, although getUnit(String) only passes indexes of SETTING_UNITS.
        if(0<=value&&value<ALL_UNITS.length)
        {
            return ALL_UNITS[value];
        }
        else
        {
            throw new VisualizationInternalException("No SizeUnit with ordinal == "+value);
        }

    }
}
