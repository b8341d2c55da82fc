/*
 * Maps numeric values to colors by cutting the value axis into consecutive intervals, each taking
 * a color from a cycling list, with a fallback color for values that no interval covers.
 * Boundaries and colors come from a constructor, the bracketed string form or JSON, and each of
 * these paths ends in checkZones. setMinMax stores a display range and rebuilds the list of
 * clipped ColorZone objects. getColor and getColorZones build that list lazily when it is absent
 * or empty. getXmlValue and getJSONObject write out the boundaries, colors and fallback, but not
 * the transient range.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class VisuColorZones.
 */
public class VisuColorZones
    extends VisuObject
{
    /** The PARAMSIZE. */
    private static final int[]    PARAMSIZE      = {3,4};

    /** The type. */
    private static VisuObjectType type           = VisuObjectType.COLORZONES;

    /** The Constant MIN. */
    public static final double    MIN            = -Double.MAX_VALUE;

    /** The Constant MAX. */
    public static final double    MAX            = Double.MAX_VALUE;

    /** The percentage_. */
    private VisuBool              percentage_;

    /** The zones_. */
    private double[]              zones_;

    /** The colors_. */
    private VisuColor[]           colors_;

    /** The other color_. */
    private VisuColor             otherColor_    = VisuColor.TRANSPARENT;

    /** The min_. */
    private transient double      min_           = MIN;

    /** The max_. */
    private transient double      max_           = Double.MAX_VALUE;

    /**
     * The ArrayList containing the different color zones, clipped to the current min and max.
     */
    private transient ArrayList<ColorZone> colorZones_;

    /**
     * Instantiates a new visu color zones.
     * 
     * @param percentage
     *            the percentage
     * @param zones
     *            the zones
     * @param colors
     *            the colors
     */
    public VisuColorZones(final boolean percentage,final double zones[],final VisuColor colors[]) {
        // checkZones compares percentage_ with VisuBool.TRUE, so the flag must be set before the
        // check runs.
        percentage_ = percentage?VisuBool.TRUE:VisuBool.FALSE;
        // The arrays are kept by reference, not copied, so later changes made through the caller's
        // arrays are never passed through checkZones.
        zones_ = zones;
        colors_ = colors;
        // Validation runs after all three fields are assigned because it reads every one of them.
        checkZones();
    }

    /**
     * Instantiates a new visu color zones.
     * 
     * @param percentage
     *            the percentage
     * @param zones
     *            the zones
     * @param colors
     *            the colors
     * @param otherColor
     *            the other color
     */
    public VisuColorZones(boolean percentage,double[] zones,VisuColor[] colors,VisuColor otherColor) {
        // The fallback is set after the delegated constructor has validated the zones; checkZones
        // never looks at it, and it replaces the TRANSPARENT field default.
        this(percentage,zones,colors);
        otherColor_ = otherColor;
    }

    /**
     * Sets the min max.
     * 
     * @param min
     *            the min
     * @param max
     *            the max
     */
    public void setMinMax(double min,double max) {
        // The list is rebuilt only when a bound actually differs. A new object starts at MIN and
        // MAX, so calling setMinMax(MIN, MAX) builds nothing, and getColor later builds the list
        // lazily.
        boolean minMaxChanged = false;
        if (min_ != min || max_ != max) {
            min_ = min;
            max_ = max;
            minMaxChanged = true;
        }
        if (minMaxChanged) {
            initZones();
        }
    }

    /**
     * Gets the min.
     * 
     * @return the min
     */
    public double getMin() {
        return min_;
    }

    /**
     * Gets the max.
     * 
     * @return the max
     */
    public double getMax() {
        return max_;
    }

    /**
     * Check zones.
     */
    private void checkZones() {
        // At least two boundaries are needed because n boundaries define n - 1 intervals.
        if (zones_ == null || zones_.length < 2) {
            throw new VisualizationInternalException("2 values minimum to define zones");
        }
        if (colors_ == null || colors_.length < 1) {
            throw new VisualizationInternalException("1 color minimum");
        }
        // Check values
        for (int k = 0; k < zones_.length; k++) {
            // In percentage mode each boundary must lie in 0 to 100 inclusive; otherwise any
            // double is accepted, including the MIN and MAX sentinels.
            if (percentage_.equals(VisuBool.TRUE)) {
                if (zones_[k] < 0 || zones_[k] > 100) {
                    throw new VisualizationInternalException("Values must be defined between 0 and 100)");
                }
            }
            // Boundaries must be strictly increasing: {0, 50, 50} fails at k = 2 because 50 <= 50.
            if (k > 0) {
                if (zones_[k] <= (zones_[k - 1])) {
                    throw new VisualizationInternalException("Values must be consecutive");
                }
            }
        }
    }

    /**
     * Instantiates a new visu color zones.
     * 
     * @param serialized
     *            the serialized
     */
    public VisuColorZones(final String serialized) {
        setXmlValue(serialized);
    }

    /**
     * For debug purpose.
     * 
     * @return the string
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String ret = "";
        for (int i = 0; i < zones_.length; i++) {
            // MIN and MAX act as open-ended boundaries and are printed as words instead of their
            // huge numeric values.
            if (zones_[i] == MIN) {
                ret += "Min ";
            } else if (zones_[i] == MAX) {
                ret += "Max ";
            } else {
                ret += zones_[i] + " ";
            }
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.graphic.VisuObject#getType()
     */
    public VisuObjectType getType() {
        return type;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.graphic.VisuObject#setXmlValue(java.lang.String)
     */
    protected void setXmlValue(final String serialized) {
        setXmlValue(stringToArray(serialized));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.graphic.VisuObject#getXmlValue()
     */
    protected String getXmlValue() {
        // Produces "[percentage];[z0;z1;...];[[color0];[color1];...];[otherColor]", which
        // setXmlValue reads back as three or four bracketed arguments.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(percentage_.getXmlValue());
        sb.append("]");
        sb.append(";");
        sb.append("[");
        for (int i = 0,imax = zones_.length - 1; i < zones_.length; i++) {
            sb.append(String.valueOf(zones_[i]));
            if (i != imax) {
                sb.append(";");
            }
        }
        sb.append("]");
        sb.append(";");
        sb.append("[");
        for (int i = 0,imax = colors_.length - 1; i < colors_.length; i++) {
            sb.append("[");
            sb.append(colors_[i].getXmlValue());
            sb.append("]");
            if (i != imax) {
                sb.append(";");
            }
        }
        sb.append("]");
        sb.append(";");
        sb.append("[");
        sb.append(otherColor_.getXmlValue());
        sb.append("]");
        return sb.toString();
    }

    /**
     * Sets the xml value.
     * 
     * @param args
     *            the new xml value
     */
    private void setXmlValue(String[] args) {
        // PARAMSIZE allows three or four arguments. The fourth, the fallback color, is optional;
        // without it the TRANSPARENT field initializer stays in effect.
        checkParams(args,PARAMSIZE);
        percentage_ = new VisuBool(args[0]);
        String zones[] = VisuObject.stringToArray(args[1]);
        zones_ = new double[zones.length];
        for (int i = 0; i < zones.length; i++) {
            // Double.parseDouble throws NumberFormatException on a non-numeric boundary. The
            // sentinels survive a round trip because String.valueOf writes Double.MAX_VALUE in a
            // form that parses back exactly.
            zones_[i] = Double.parseDouble(zones[i]);
        }

        String colors[] = VisuObject.stringToArray(args[2]);
        colors_ = new VisuColor[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Each element is itself a serialized VisuColor, such as "type;[value]", parsed by the
            // VisuColor string constructor.
            colors_[i] = new VisuColor(colors[i]);
        }
        if (args.length == 4) {
            otherColor_ = new VisuColor(args[3]);
        }
        checkZones();
    }

    /**
     * Inits the zones.
     */
    private void initZones() {
        // Each call starts a fresh list, so zones from an earlier range never remain.
        colorZones_ = new ArrayList<ColorZone>();

        for (int i = 0; i < zones_.length - 1; i++) {
            // An interval is skipped only when it lies wholly outside the range on an open-ended
            // side: entirely below min_ when the first boundary is MIN, or entirely above max_
            // when the last boundary is MAX. Zone lists without sentinels are never clipped.
            if (!(zones_[0] == MIN && min_ > zones_[i + 1]) && !(zones_[zones_.length - 1] == MAX && max_ < zones_[i])) {
                // Both min_ and max_ fall strictly inside this one interval, so the zone shrinks
                // to exactly [min_, max_].
                if (zones_[0] == MIN && min_ > zones_[i] && min_ < zones_[i + 1] && zones_[zones_.length - 1] == MAX && max_ > zones_[i] && max_ < zones_[i + 1]) {
                    // Colors cycle by interval index: three intervals with two colors use colors
                    // 0, 1, 0.
                    colorZones_.add(new ColorZone(min_,max_,colors_[i % colors_.length]));
                } else if (zones_[0] == MIN && min_ > zones_[i] && min_ < zones_[i + 1]) {
                    colorZones_.add(new ColorZone(min_,zones_[i + 1],colors_[i % colors_.length]));
                } else if (zones_[zones_.length - 1] == MAX && max_ > zones_[i] && max_ < zones_[i + 1]) {
                    colorZones_.add(new ColorZone(zones_[i],max_,colors_[i % colors_.length]));
                } else {
                    // Example: zones {MIN, 0, 50, MAX} with range 10 to 30. Interval 0 is skipped
                    // because 10 > 0, interval 1 becomes [10, 30] by the case above, and interval
                    // 2 is skipped because 30 < 50.
                    colorZones_.add(new ColorZone(zones_[i],zones_[i + 1],colors_[i % colors_.length]));
                }
            }
        }

        // The list is traced directly, so an empty list does not call initZones again.
        for (int i = 0; i < colorZones_.size(); i++) {
            colorZones_.get(i).trace();
        }
    }

    /**
     * Gets the color for.
     * 
     * @param universeObjectValue
     *            the universe obj value
     * 
     * @return the color for
     */
    public VisuColor getColor(double universeObjectValue) {
        VisuRGBA rgba = null;
        if (colorZones_ == null || colorZones_.size() == 0) {
            initZones();
        }
        // Zones are searched from last to first, so where two zones both claim a value, such as a
        // shared boundary, the later zone's color wins.
        for (int i = colorZones_.size() - 1; i >= 0; i--) {
            ColorZone colorZone = colorZones_.get(i);
            rgba = colorZone.getColor(universeObjectValue);
            if (rgba != null) {
                // Found color
                break;
            }
        }
        VisuColor Visu;
        // No zone matched, for example a value outside every clipped interval, so the fallback
        // color is returned as the same shared instance, not a copy.
        if (rgba == null)
        // take other color
        {
            Visu = otherColor_;
        } else {
            // A matching zone yields only an RGBA value, which is wrapped in a new VisuColor for
            // each call.
            Visu = new VisuColor(rgba);
        }
        return Visu;
    }

    /**
     * Gets the color zones.
     * 
     * @return the color zones
     */
    public ColorZone[] getColorZones() {
        if (colorZones_ == null || colorZones_.size() == 0) {
            initZones();
        }
        // The caller gets a new array, so changing it does not alter the internal list; the
        // ColorZone elements themselves are shared.
        ColorZone colorZonesArray[] = new ColorZone[colorZones_.size()];
        colorZones_.toArray(colorZonesArray);
        return colorZonesArray;
    }

    /**
     * Checks if is percentage.
     * 
     * @return true, if is percentage
     */
    public boolean isPercentage() {
        return percentage_.booleanValue();
    }

    @Override
    protected Object clone() {
        // The percentage flag and each color are cloned into the copy; the boundary array and the
        // fallback color are handled only by super.clone.
        VisuColorZones zones = (VisuColorZones)super.clone();
        zones.percentage_ = (VisuBool)percentage_.clone();
        for (int i = 0; i < colors_.length; i++) {
            zones.colors_[i] = (VisuColor)colors_[i].clone();
        }
        return zones;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj) {
        // Equality covers the color count, percentage flag, every boundary, every color in order,
        // and the fallback. The transient range and the built zone list are ignored.
        boolean equals = true;
        if (obj instanceof VisuColorZones) {
            VisuColorZones czzToCompare = (VisuColorZones)obj;
            if (czzToCompare.colors_.length == this.colors_.length) {
                if (czzToCompare.percentage_.equals(this.percentage_)) {
                    if (czzToCompare.zones_.length == this.zones_.length) {
                        for (int i = 0; i < this.zones_.length; i++) {
                            if (this.zones_[i] != czzToCompare.zones_[i]) {
                                equals = false;
                                break;
                            }
                        }
                        for (int i = 0; i < this.colors_.length; i++) {
                            if (!this.colors_[i].equals(czzToCompare.colors_[i])) {
                                equals = false;
                                break;
                            }
                        }
                        if (!this.otherColor_.equals(czzToCompare.otherColor_)) {
                            equals = false;
                        }
                    } else {
                        equals = false;
                    }
                } else {
                    equals = false;
                }
            } else {
                equals = false;
            }
        } else {
            equals = false;
        }
        return equals;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Gets an JSONObject object for JSON serialization.
     * 
     * @return a JSONObject representing this object
     */
    protected JSONObject getJSONObject() {
        try {
            JSONObject jsonFormat = new JSONObject();
            // The keys "percentage", "zones", "colors" and "otherColor" must match those read by
            // the JSON constructor below.
            jsonFormat.put("type", new Integer(type.value()));
            jsonFormat.put("percentage", percentage_.getJSONObject());

            JSONArray zones = new JSONArray();
            for (int i = 0; i < zones_.length; i++) {
                zones.put(zones_[i]);
            }
            jsonFormat.put("zones", zones);

            JSONArray colors = new JSONArray();
            for (int i = 0; i < colors_.length; i++) {
                colors.put(colors_[i].getJSONObject());
            }
            jsonFormat.put("colors", colors);

            jsonFormat.put("otherColor", otherColor_.getJSONObject());
            return jsonFormat;
        } catch (JSONException e) {
            throw new VisualizationInternalException(e);
        }
    }

    /**
     * Creates a VisuColorzones object from a JSONObject
     * 
     * @param json
     *            JSONObject representation of a VisuColorzones
     */
    VisuColorZones(JSONObject json) {
        try {
            // Unlike the string form, "otherColor" is required here, and a missing key surfaces as
            // a JSONException.
            percentage_ = new VisuBool(json.getJSONObject("percentage"));

            JSONArray zones = json.getJSONArray("zones");
            zones_ = new double[zones.length()];
            for (int i = 0; i < zones.length(); i++) {
                zones_[i] = zones.getDouble(i);
            }

            JSONArray colors = json.getJSONArray("colors");
            colors_ = new VisuColor[colors.length()];
            for (int i = 0; i < colors.length(); i++) {
                colors_[i] = new VisuColor(colors.getJSONObject(i));
            }
            otherColor_ = new VisuColor(json.getJSONObject("otherColor"));
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so callers never handle JSONException;
            // checkZones then validates the parsed values just as the other constructors do.
            throw new VisualizationInternalException(e);
        }
        // Check values
        checkZones();
    }

    /**
     * @return otherColor_
     */
    public VisuColor getOtherColor() {
        // Returns the value used when no zone matches, TRANSPARENT unless another color was given.
        return otherColor_;
    }
}
