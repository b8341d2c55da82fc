package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.util.EnumSet;

/**
 * A typesafe enumeration for color types.
 */
public enum VisuColorType {
    RGBA, GRADIENT, TEXTURE, TRANSPARENCY;

    public final static int        I_ARGB          = 0;

    public final static int        I_GRADIENT      = 1;

    public final static int        I_TEXTURE       = 2;

    public final static int        I_TRANSPARENCY  = 3;

    private final static String[]  SVALUES         = new String[] {
                "ARGB",
                "GRADIENT",
                "TEXTURE",
                "TRANSPARENCY"                   };

    public int value() {
        // The ordinal is the code used in serialized forms, so the I_ values must stay 0 to 3 and
        // match the declaration order.
        return ordinal();
    }

    /**
     * Returns string representation
     * 
     * @return string representation
     */
    public String toString() {
        // RGBA prints as "ARGB", the name stored at index 0, not as the constant's name.
        return SVALUES[ordinal()];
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

    /**
     * @param value a color content
     * @return the type of the content
     */
    static VisuColorType fromValue(VisuColorContent value) {
        if (value instanceof VisuRGBA) {
            return RGBA;
        } else if (value instanceof VisuGradient) {
            return GRADIENT;
        } else if (value instanceof VisuTexture) {
            return TEXTURE;
        }
        throw new VisualizationRuntimeException("VIZ_00119_ERR_INVALID_TYPE_TO_INIT", new Object[] {value});
    }

    /**
     * @param allowedTypes the allowed color types
     * @return true if this type is one of them
     */
    boolean isCompatibleWith(EnumSet<VisuColorType> allowedTypes) {
        return allowedTypes.contains(this);
    }
}
