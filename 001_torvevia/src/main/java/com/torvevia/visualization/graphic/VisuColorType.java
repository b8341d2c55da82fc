package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * A typesafe enumeration for color types.
 */
public final class VisuColorType {
    /**
     * Integer representation of ARGB
     */
    public final static int        I_ARGB          = 0;

    /**
     * Integer representation of GRADIENT
     */
    public final static int        I_GRADIENT      = 1;

    /**
     * Integer representation of TEXTURE
     */
    public final static int        I_TEXTURE       = 2;

    /**
     * Integer representation of TRANSPARENCY
     */
    public final static int        I_TRANSPARENCY  = 3;

    /**
     * Internal values
     */
    private final static String[]  SVALUES         = new String[] {
                "ARGB",
                "GRADIENT",
                "TEXTURE",
                "TRANSPARENCY"                   };

    /**
     * Primitive enumerator
     */
    public final static VisuColorType RGBA         = new VisuColorType(
                                                            I_ARGB);

    /**
     * Gradient type
     */
    public final static VisuColorType GRADIENT     = new VisuColorType(
                                                            I_GRADIENT);

    /**
     * Texture type
     */
    public final static VisuColorType TEXTURE      = new VisuColorType(
                                                            I_TEXTURE);

    /**
     * Transparency type
     */
    public final static VisuColorType TRANSPARENCY = new VisuColorType(
                                                            I_TRANSPARENCY);

    /**
     * Internal integer value
     */
    private final int                 val_;

    /**
     * Constructor attaching value to String value
     * 
     * @param v
     *            integer value to attach
     */
    private VisuColorType(int v) {
        // val_ doubles as an index into SVALUES and as the code used in serialized forms, so the
        // I_ values must stay 0 to 3 and match the array order.
        val_ = v;
    }

    /**
     * Returns internal integer value
     * 
     * @return integer value
     */
    public int value() {
        return val_;
    }

    /**
     * Returns string representation
     * 
     * @return string representation
     */
    public String toString() {
        // RGBA prints as "ARGB", the name stored at index 0, not as the constant's name.
        return SVALUES[val_];
    }

    /**
     * Static creation of a VisuColorType from a string representation
     * 
     * @param s
     *            the string representing the VisuColorType
     * @return the new type
     */
    static VisuColorType fromString(String s) {
        int v;

        try {
            // The serialized form stores the numeric code, such as "1" for GRADIENT, not the name.
            v = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new VisualizationRuntimeException("VIZ_00118_ERR_INVALID_STRING_TO_IN", new Object[] {s});
        }

        return fromInt(v);
    }

    /**
     * Builds a new VisuColorType from the specified internal value.
     * 
     * @param v
     *            internal value of the type to build
     * @return the new type
     */
    static VisuColorType fromInt(int v) {
        // Every accepted code maps to the shared constant, so color types can be compared with ==.
        VisuColorType ret = null;

        switch (v) {
        case I_ARGB:
            ret = RGBA;
            break;
        case I_GRADIENT:
            ret = GRADIENT;
            break;
        case I_TEXTURE:
            ret = TEXTURE;
            break;
        case I_TRANSPARENCY:
            ret = TRANSPARENCY;
            break;
        default:
            // Codes outside 0 to 3 throw instead of returning null.
            throw new VisualizationRuntimeException("VIZ_00119_ERR_INVALID_TYPE_TO_INIT", new Object[] {Integer.valueOf(v)});
        }

        return ret;
    }
}
