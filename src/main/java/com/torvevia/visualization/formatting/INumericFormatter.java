package com.torvevia.visualization.formatting;

import com.torvevia.visualization.graphic.VisuRGBA;

/**
 * Each format call stores its result for out(); the boolean reports whether formatting succeeded.
 */
public interface INumericFormatter extends IFormatter {
    public boolean format(double d);

    public boolean format(long d);

    /** Return color based on format string, if the format string involves a system color.
     * @return null if the format string doesn't involve a system color
     */
    public VisuRGBA getFormatColor();
}
