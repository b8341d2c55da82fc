/*
 * Holds red, green and blue integer components, each zero until set.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

public class RGB16 {
    public int red;
    public int green;
    public int blue;
}
