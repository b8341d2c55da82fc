/*
 * Defines consecutive integer codes for the kinds of special-effects layer, plus a count constant
 * one past the highest code.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter.sfx;

public class SFXLayerType
{
    /**
     * The codes run without gaps from 0 to 14, so each fits as an index into an array of length
     * MAX_SFXLAYERTYPE.
     */
    public static final int NilLayer = 0;
    public static final int LightenLayer = 1;
    public static final int DarkenLayer = 2;
    public static final int WashLayer = 3;
    public static final int PictureLayer = 4;
    public static final int VanillaLayer = 5;
    public static final int TextureLayer = 6;
    public static final int PickupLayer = 7;
    public static final int BlurLayer = 8;
    public static final int BlendLayer = 9;
    public static final int SpecialLayer = 10;
    public static final int ColorizeLayer = 11;
    public static final int ClipArtLayer = 12;
    public static final int BrushLayer = 13;
    public static final int AdvancedWashLayer = 14;
    /**
     * Equals the number of codes above (15), one more than AdvancedWashLayer, so any valid code is
     * below it.
     */
    public static final int MAX_SFXLAYERTYPE = 15;
}
