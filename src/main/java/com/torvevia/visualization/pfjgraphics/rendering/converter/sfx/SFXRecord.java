package com.torvevia.visualization.pfjgraphics.rendering.converter.sfx;

public class SFXRecord
{
    public int version;         // version of this Special effects structure
    public int layerCount;      // number of layers
    /**
     * The array has six slots that all start null. layerCount is a separate field and is not
     * checked against the array length.
     */
    public LayerStruct[] aLayer = new LayerStruct[6];
}
