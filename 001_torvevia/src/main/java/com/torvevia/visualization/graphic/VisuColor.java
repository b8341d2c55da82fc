package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class VisuColor.
 */
public class VisuColor
    extends VisuObject
{
    /** The type. */
    private static VisuObjectType    type               = VisuObjectType.COLOR;

    /** The visu rgba transparent. */
    private static VisuRGBA          visuRgbaTransparent = new VisuRGBA(0,0,0,255);

    /** The Constant TRANSPARENT. */
    public static final VisuColor TRANSPARENT            = new VisuColor(VisuColorType.TRANSPARENCY);

    /** The Constant RED. */
    public static final VisuColor RED                    = new VisuColor(255,0,0,0);

    /** The Constant GREEN. */
    public static final VisuColor GREEN                  = new VisuColor(0,255,0,0);

    /** The Constant BLUE. */
    public static final VisuColor BLUE                   = new VisuColor(0,0,255,0);

    /** The Constant YELLOW. */
    public static final VisuColor YELLOW                 = new VisuColor(255,255,0,0);

    /** The Constant WHITE. */
    public static final VisuColor WHITE                  = new VisuColor(255,255,255,0);

    /** The Constant BLACK. */
    public static final VisuColor BLACK                  = new VisuColor(0,0,0,0);

    /** The Constant PURPLE. */
    public static final VisuColor PURPLE                 = new VisuColor(255,0,255,0);

    /** The Constant GREY. */
    public static final VisuColor GREY                   = new VisuColor(127,127,127,0);

    /** The Constant CYAN. */
    public static final VisuColor CYAN                   = new VisuColor(0,255,255,0);

    /** The color type. */
    private VisuColorType            colorType_;

    /** The value. */
    private VisuObject               value_;

    /**
     * Instantiates a new visu color.
     * 
     * @param red
     *            the red
     * @param green
     *            the green
     * @param blue
     *            the blue
     * @param alpha
     *            the alpha
     */
    public VisuColor(int red,int green,int blue,int alpha) {
        // Alpha is passed as given; the named constants use 0 while the transparent value uses
        // 255, so opacity depends on how VisuRGBA reads alpha.
        colorType_ = VisuColorType.RGBA;
        value_ = new VisuRGBA(red,green,blue,alpha);
    }

    /**
     * Instantiates a new visu color.
     * 
     * @param argb
     *            the argb
     */
    public VisuColor(int argb) {
        // A single packed int is split by VisuRGBA; the color type is always RGBA here.
        colorType_ = VisuColorType.RGBA;
        value_ = new VisuRGBA(argb);
    }

    /**
     * Instantiates a new visu color.
     * 
     * @param rgba
     *            the rgba
     */
    public VisuColor(final VisuRGBA rgba) {
        colorType_ = VisuColorType.RGBA;
        // The VisuRGBA is stored by reference, so later changes to it show through this color.
        value_ = rgba;
    }

    /**
     * Instantiates a new visu color.
     * 
     * @param gradient
     *            the gradient
     */
    public VisuColor(final VisuGradient gradient) {
        colorType_ = VisuColorType.GRADIENT;
        value_ = gradient;
    }

    /**
     * Instantiates a new visu color.
     * 
     * @param texture
     *            the texture
     */
    public VisuColor(final VisuTexture texture) {
        colorType_ = VisuColorType.TEXTURE;
        value_ = texture;
    }

    /**
     * Instantiates a new visu color.
     * 
     * @param type
     *            the type
     */
    public VisuColor(final VisuColorType type) {
        colorType_ = type;
        if (type == VisuColorType.TRANSPARENCY) {
            // All TRANSPARENCY colors share one static VisuRGBA instance; changing it changes
            // every transparent color.
            value_ = visuRgbaTransparent;
        } else if (type == VisuColorType.GRADIENT) {
            value_ = VisuObject.create(VisuObjectType.GRADIENT.value());
        } else if (type == VisuColorType.RGBA) {
            value_ = VisuObject.create(VisuObjectType.RGBA.value());
        } else {
            // TEXTURE has no default value to build, so it is rejected here; use the VisuTexture
            // constructor instead.
            throw new VisualizationRuntimeException("VIZ_00115_ERR_NOT_IMPLEMENTED_CASE", new Object[] {type});
        }
    }

    /**
     * Instantiates a new visu color.
     * 
     * @param serialized
     *            the serialized
     */
    public VisuColor(final String serialized) {
        // Both fields are set only through the string parser, which throws on a null, empty or
        // unknown form.
        setXmlValue(serialized);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.graphic.VisuObject#getType()
     */
    @Override
    public VisuObjectType getType() {
        return type;
    }

    /**
     * Gets the color type.
     * 
     * @return the color type
     */
    public VisuColorType getColorType() {
        return colorType_;
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public VisuObject getValue() {
        return value_;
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
        // Throws if value_ is null, which no constructor here leaves it.
        return colorType_.toString() + " " + value_.toString();
    }

    /**
     * Sets the xml value.
     * 
     * @param serialized
     *            the new xml value
     * 
     * @see com.torvevia.visualization.graphic.VisuObject#setXmlValue(java.lang.String)
     */
    @Override
    protected void setXmlValue(final String serialized) {
        setXmlValue(stringToArray(serialized));
    }

    /**
     * Gets the xml value.
     * 
     * @return the xml value
     * 
     * @see com.torvevia.visualization.graphic.VisuObject#getXmlValue()
     */
    @Override
    protected String getXmlValue() {
        // The form is "<type int>;[<value>]", for example "0;[...]" for RGBA, and it must stay
        // readable by setXmlValue(String[]).
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(colorType_.value()));
        sb.append(";[");
        sb.append(value_.getXmlValue());
        sb.append("]");
        return sb.toString();
    }

    @Override
    protected Object clone() {
        // The value is cloned so the copy does not share a mutable VisuRGBA, gradient or texture
        // with this color.
        VisuColor color = (VisuColor)super.clone();
        color.value_ = (VisuObject)value_.clone();
        return color;
    }

    /**
     * Sets the xml value.
     * 
     * @param args
     *            the new xml value
     */
    private void setXmlValue(String[] args) {
        if (args == null) {
            throw new VisualizationRuntimeException("VIZ_00046_ERR_VISUCOLOR___VALUES_A");
        }
        if (args.length == 0) {
            throw new VisualizationRuntimeException("VIZ_00116_ERR_VISUCOLOR_CAN_NOT_BE", new Object[] {Integer.valueOf(args.length)});
        }
        // The first element is the integer color type; a non-numeric or unknown code throws from
        // VisuColorType.
        colorType_ = VisuColorType.fromString(args[0]);
        if (colorType_ == VisuColorType.RGBA) {
            // RGBA, GRADIENT and TEXTURE need a second element; a one-element array fails with an
            // index exception rather than the messages above.
            value_ = new VisuRGBA(args[1]);
        } else if (colorType_ == VisuColorType.GRADIENT) {
            value_ = new VisuGradient(args[1]);
        } else if (colorType_ == VisuColorType.TEXTURE) {
            value_ = new VisuTexture(args[1]);
        } else if (colorType_ == VisuColorType.TRANSPARENCY) {
            // TRANSPARENCY ignores any second element and reuses the shared static value.
            value_ = visuRgbaTransparent;
        } else {
            throw new VisualizationRuntimeException("VIZ_00117_ERR_VISUCOLOR_CAN_NOT_BE", new Object[] {args[0]});
        }
    }

    /**
     * Equals.
     * 
     * @param obj
     *            the obj
     * 
     * @return true, if successful
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj) {
        boolean equals = false;
        if (obj instanceof VisuColor) {
            VisuColor visuColor = (VisuColor)obj;
            // Two colors are equal only when both the value and the color type match.
            if (visuColor.value_.equals(value_) && colorType_ == visuColor.colorType_) {
                equals = true;
            }
        }
        return equals;
    }

    /**
     * Hash code.
     * 
     * @return the int
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.graphic.VisuObject#checkValidity(java.lang.Object)
     */
    @Override
    protected boolean checkValidity(final Object constraint) {
        if (constraint != null) {
            // The constraint must be a list of allowed color types; any other non-null object
            // fails with a cast exception.
            ArrayList<VisuColorType> alColorTypes = ((ArrayList<VisuColorType>)constraint);
            if (!alColorTypes.contains(colorType_)) {
                throw new VisualizationRuntimeException("VIZ_00047_ERR_VALUE_____VALUE_____", new Object[] {value_});
            }
        }
        // Returns true or throws; false is never returned.
        return true;
    }

    /**
     * Gets an JSONObject object for JSON serialization.
     * 
     * @return a JSONObject representing this object
     */
    protected JSONObject getJSONObject() {
        try {
            JSONObject jsonFormat = new JSONObject();
            // "type" is written but never read back by the JSON constructor, which reads only
            // "color type" and "value".
            jsonFormat.put("type", new Integer(type.value()));
            jsonFormat.put("color type", new Integer(colorType_.value()));
            jsonFormat.put("value", value_.getJSONObject());
            return jsonFormat;
        } catch (JSONException e) {
            throw new VisualizationInternalException(e);
        }
    }

    /**
     * Constructor to build a VisuColor object from a JSONObject
     * 
     * @param json
     *            JSONObject representing a VisuColor
     */
    VisuColor(JSONObject json) {
        try {
            colorType_ = VisuColorType.fromInt(json.getInt("color type"));
            // The nested value is round-tripped through its JSON text so the factory can pick the
            // concrete class.
            value_ = VisuObject.createFromJSON(json.getJSONObject("value").toString());
        } catch (JSONException e) {
            throw new VisualizationInternalException(e);
        }
    }
}
