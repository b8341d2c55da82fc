package com.torvevia.visualization.pfjgraphics.rendering.converter.sfx;

/**
 * Has the same fields as PictureRecord but is kept as its own type.
 */
public class TextureRecord
{
    public int pictScale;           // scale of picture
    public int pictFlip;            // flip
    public int xExt;                // xExt - Horizontal extent of the associated image.
    public int yExt;                // yExt - Vertical extent of the associated image.
    public String pictName;         // name of picture
    /**
     * Carried only to keep field alignment.
     */
    public String dummy;            // to keep data alignment
    public int format;              // Indicates the format of the data in the pictName field.
}
