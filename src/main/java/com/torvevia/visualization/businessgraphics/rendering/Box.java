package com.torvevia.visualization.businessgraphics.rendering;

/**
 * Holds the border and corner flags used when drawing boxes.
 */
public abstract class Box {
    /**
     * Constant for top border
     */
    public static final int TOP_BORDER = (1 << 0);

    /**
     * Constant for bottom border
     */
    public static final int BOTTOM_BORDER = (1 << 1);

    /**
     * Constant for left border
     */
    public static final int LEFT_BORDER = (1 << 2);

    /**
     * Constant for right border
     */
    public static final int RIGHT_BORDER = (1 << 3);

    /**
     * Constant for top and bottom borders
     */
    public static final int HORIZONTAL_BORDERS = TOP_BORDER | BOTTOM_BORDER;

    /**
     * Constant for right and left borders
     */
    public static final int VERTICAL_BORDERS = LEFT_BORDER | RIGHT_BORDER;

    /**
     * Constant for all borders
     */
    public static final int ALL_BORDERS = HORIZONTAL_BORDERS
            | VERTICAL_BORDERS;

    /**
     * Constant for top-left corner
     */
    public static final int TOP_LEFT_CORNER = (1 << 0);

    /**
     * Constant for top-right corner
     */
    public static final int TOP_RIGHT_CORNER = (1 << 1);

    /**
     * Constant for bottom-right corner
     */
    public static final int BOTTOM_RIGHT_CORNER = (1 << 2);

    /**
     * Constant for bottom-left corner
     */
    public static final int BOTTOM_LEFT_CORNER = (1 << 3);

}
