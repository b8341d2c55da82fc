package com.torvevia.visualization.graphic;

/**
 * A typesafe enumeration of color effects
 */
public final class VisuColorEffectType {
    /**
     * Integer representation of NORMAL
     */
    public final static int             I_NORMAL        = 0;

    /**
     * Integer representation of ALPHA
     */
    public final static int             I_ALPHA         = 1;

    /**
     * Integer representation of BRIGHTNESS
     */
    public final static int             I_BRIGHTNESS    = 2;

    /**
     * Array of String representation values
     */
    private final static String[]       SVALUES         = new String[] {
                "NORMAL",
                "ALPHA",
                "BRIGHTNESS"                       };

    /**
     * The int passed in is also the index into SVALUES, so constants and names must stay in the
     * same order.
     */
    public final static VisuColorEffectType NORMAL      = new VisuColorEffectType(I_NORMAL);

    public final static VisuColorEffectType ALPHA       = new VisuColorEffectType(I_ALPHA);

    public final static VisuColorEffectType BRIGHTNESS  = new VisuColorEffectType(I_BRIGHTNESS);

    /**
     * Internal integer value
     */
    private final int                   val_;

    /**
     * Private constructor to initialize values
     * 
     * @param v
     */
    private VisuColorEffectType(int v) {
        val_ = v;
    }

    /**
     * Getter
     * 
     * @return the integer value
     */
    public int value() {
        return val_;
    }

    /**
     * Return the string representation
     * 
     * @return the string
     * 
     * @see Object#toString()
     */
    public String toString() {
        // Only the three constants exist and the constructor is private, so val_ is always a valid
        // index here.
        return SVALUES[val_];
    }

}
