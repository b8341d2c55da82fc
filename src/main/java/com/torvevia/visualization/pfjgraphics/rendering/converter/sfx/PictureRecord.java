package com.torvevia.visualization.pfjgraphics.rendering.converter.sfx;

/**
 * Has the same fields as TextureRecord but is a separate type, so one cannot stand in for the
 * other.
 */
public class PictureRecord
{
    public int pictScale;           // scale of picture
    public int pictFlip;            // flip
    public int xExt;                // xExt - Horizontal extent of the associated image.
    public int yExt;                // yExt - Vertical extent of the associated image.
    public String pictName;         // name of picture
    /**
     * Carried only to keep field alignment; no value is read from it here.
     */
    public String dummy;            // to keep data alignment
    public int format;              // Indicates the format of the data in the pictName field.
}
