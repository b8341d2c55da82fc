/*
 * Type-safe enumeration of the four property visibilities, each a shared constant holding its
 * integer code and a printable name.
 */
package com.torvevia.visualization.graphic;

public final class PropertyDefVisibilityType {

    /**
     * Integer values of the visibility types: primary, secondary, read-only and hidden.
     */
    public static final int                   I_PRIMARY       = 0;
    public static final int                   I_SECONDARY     = 1;
    public static final int                   I_READONLY      = 2;
    public static final int                   I_HIDE          = 3;

    /**
     * Indexed by value_, so the order must match the codes 0 to 3.
     */
    private static final String[]             SVALUES         = { "PRIMARY", "SECONDARY", "READONLY", "HIDE" };

    public static final PropertyDefVisibilityType PRIMARY     = new PropertyDefVisibilityType(I_PRIMARY);
    public static final PropertyDefVisibilityType SECONDARY   = new PropertyDefVisibilityType(I_SECONDARY);
    public static final PropertyDefVisibilityType READONLY    = new PropertyDefVisibilityType(I_READONLY);
    public static final PropertyDefVisibilityType HIDE        = new PropertyDefVisibilityType(I_HIDE);

    private final int                         value_;

    // create enum
    private PropertyDefVisibilityType(int i) {
        // Only the four constants above are ever created, which lets callers compare with ==.
        value_ = i;
    }

    public int value() {
        return value_;
    }

    public String toString() {
        // Returns the upper-case name for the code, e.g. code 2 prints READONLY.
        return SVALUES[value_];
    }
}
