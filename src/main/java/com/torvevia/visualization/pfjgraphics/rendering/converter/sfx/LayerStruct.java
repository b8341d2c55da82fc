package com.torvevia.visualization.pfjgraphics.rendering.converter.sfx;

public class LayerStruct
{
    public int effectType;      // type of effect
    public int offsetX;         // x and y offset for layer
    public int offsetY;
    public int user1;           // two user definable ints
    public int user2;
    public int reserved[] = new int[8]; // reserved
    /**
     * Typed as Object, so callers must cast it to the record type that matches effectType.
     */
    public Object effectRecord;//EffectRecordUnion
}
