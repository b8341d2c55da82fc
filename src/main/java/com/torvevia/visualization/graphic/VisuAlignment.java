package com.torvevia.visualization.graphic;

/**
 * VisuAlignment is the Object type for alignment index.
 *
 * this is a typesafe enum.
 *
 */
public enum VisuAlignment {

    /**
     * The ints are the serialized form read by fromInt; changing them breaks stored values.
     */
    RIGHT(0),
    LEFT(1);

    /**
     * Constructor.
     * @param v enum value.
     */
    private VisuAlignment(int v) {
        value_ = v;
    }

    /**
     * get the value.
     * @return enum value.
     */
    public int value() {
        return value_;
    }

    /**
     * get the possible values in a String representation
     * VisuAlignmentType can be obtained by the parameter by accessing it with the call of the value()
     * @param s the value in a String representation
     * @return enum.
     */
    public static VisuAlignment fromString(String s) {
        // Accepts only the decimal text of a value; "RIGHT" or "" fails as an invalid int value.
        int type;
        try {
            type = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // The helper returns the exception and the caller throws it, so the compiler sees this
            // branch end.
            throw EnumHelper.throwInvalidIntValueException(s, VisuAlignment.class);
        }
        return fromInt(type);
    }

    /**
     * get the possible values in a Int representation
     * VisuAlignmentType can be obtained by the parameter by accessing it with the call of the value()
     * @param type the value in a Int representation
     * @return enum value.
     */
     static VisuAlignment fromInt(int type) {
        switch (type) {
        case 0:
            return RIGHT;
        case 1:
            return LEFT;
        default:
            // Any int other than 0 or 1 is rejected here instead of mapped to a default.
            throw EnumHelper.throwInvalidIntValueException(type, VisuAlignment.class);
        }
    }
    
    /** enum value. */
    private final int value_;
}
