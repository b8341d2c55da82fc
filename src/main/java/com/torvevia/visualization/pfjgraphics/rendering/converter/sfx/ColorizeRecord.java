package com.torvevia.visualization.pfjgraphics.rendering.converter.sfx;

/**
 * The field comments describe red, green and blue as percentages, for example red 100, green 50,
 * blue 0 for orange.
 */
public class ColorizeRecord
{
    public int red;                 // percent of needed saturation level of red
    public int green;               // for orange color - red: 100, green : 50, blue: 0
    public int blue;
    public int percent;             // percent colorized (100%: complete colorize, 0%: don't colorize)
}
