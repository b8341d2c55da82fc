package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to represent a palette.
 */

public class Palette implements Cloneable
{
    private static final int    MAXSIZE  = 256;

    // default color palette
    static final Palette DEFAULT_PALETTE = new Palette(
                "[0;[58;101;152;0]];"+
                "[0;[239;162;82;0]];"+
                "[0;[0;148;112;0]];"+
                "[0;[221;88;31;0]];"+
                "[0;[162;45;98;0]];"+
                "[0;[254;206;96;0]];"+
                "[0;[39;117;139;0]];"+
                "[0;[218;112;98;0]];"+
                "[0;[68;119;17;0]];"+
                "[0;[200;39;89;0]];"+
                "[0;[93;7;156;0]];"+
                "[0;[227;214;60;0]];"+
                "[0;[218;164;200;0]];"+
                "[0;[51;129;204;0]];"+
                "[0;[241;194;131;0]];"+
                "[0;[164;119;52;0]];"+
                "[0;[146;186;227;0]];"+
                "[0;[182;61;50;0]];"+
                "[0;[52;206;145;0]];"+
                "[0;[255;122;89;0]];"+
                "[0;[192;89;160;0]];"+
                "[0;[131;241;160;0]];"+
                "[0;[56;179;184;0]];"+
                "[0;[236;178;137;0]];"+
                "[0;[165;67;56;0]];"+
                "[0;[146;209;227;0]];"+
                "[0;[134;27;54;0]];"+
                "[0;[161;187;98;0]];"+
                "[0;[236;137;168;0]];"+
                "[0;[143;60;204;0]];"+
                "[0;[193;236;116;0]];"+
                "[0;[183;164;212;0]]");

    // list of colors.
    private VisuColor          [] colorList_;
    /**
     * Number of colors in use; also the next slot addColor fills. Entries from this index on are
     * unset.
     */
    private int                   freeIndex_;

    /**
     * Create an empty palette.
     */
    public Palette()
    {
        colorList_ = new VisuColor[MAXSIZE];
    }

    /**
     * Instantiate and fill the palette
     * using xmlEncoded data
     */
    public Palette(String value)
    {
        colorList_ = new VisuColor[MAXSIZE];
        setXmlValue(value);
    }

    /**
     * Get the size of the palette.
     * 
     * @return size
     */
    public int getSize()
    {
        return freeIndex_;
    }

    /**
     * Display the palette
     * 
     */
    public String toString()
    {
        // Reports the capacity, not the number of colors in use.
        return "Palette of " + MAXSIZE + " colors";
    }

    /**
     * Access the color in palette denoted by the index.
     * If the index exceed the maximum size of the palette, then the index is calculated
     * modulo the current size.
     * 
     */
    public VisuColor getColor(int index)
    {
        VisuColor c = null;

        // Indexes wrap modulo the colors in use: with 32 colors, index 40 gives color 8. A
        // negative index returns null, and an empty palette throws division by zero.
        if (index >= 0)
        {
            c = (VisuColor) colorList_[index % freeIndex_].clone();
        }

        return c;
    }

    /**
     * Add a color to the palette.
     * Returns the index of the new color. 
     * 
     */
    public int addColor(VisuColor c)
    {
        if (c == null)
        {
            throw new InvalidParameterException("VIZ_00040_ERR_VISUCOLOR_IS_NULL");
        }

        if (freeIndex_ >= MAXSIZE)
        {
            throw new InvalidParameterException("VIZ_00041_ERR_PALETTE_IS_FULL");
        }

        colorList_[freeIndex_] = (VisuColor) c.clone();
        freeIndex_++;

        // Index of the color just stored, the slot before freeIndex_.
        return freeIndex_ - 1;
    }

    /**
     * Set color
     */
    public void setColor(int index, VisuColor c)
    {
        if (c==null)
        {
            throw new NullPointerException("color");
        }
        // Only existing slots can be replaced; a negative index fails with an array bounds
        // exception rather than this check.
        if (index < freeIndex_)
        {
            colorList_[index] = (VisuColor) c.clone();
        }
        else
        {
           throw new VisualizationRuntimeException("VIZ_00097_ERR_INVALID_PALETTE_INDE",new Object[]{index});
        }
    }
        
    /**
     * Set XML value
     */
    /**
     * @return the colors of this palette as a VisuColorPalette
     */
    public VisuColorPalette convertPalette()
    {
        List<VisuColor> colors = new ArrayList<VisuColor>(freeIndex_);
        for (int i = 0; i < freeIndex_; i++)
        {
            colors.add(colorList_[i]);
        }
        return new VisuColorPalette(colors);
    }

    /**
     * @param colorPalette a color palette
     * @return a palette of the same colors
     */
    public static Palette fromNewPalette(VisuColorPalette colorPalette)
    {
        Palette palette = new Palette();
        for (VisuColor c : colorPalette.getColors())
        {
            palette.addColor(c);
        }
        return palette;
    }

    protected void setXmlValue(String v)
    {
        setXmlValue(VisuColor.stringToArray(v));
    }

    /**
     * Get XML value
     */
    protected String getXmlValue()
    {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < freeIndex_; i++)
        {
            sb.append("[");
            sb.append(colorList_[i].getXmlValue());
            sb.append("]");
            // No separator after the last color, so the string parses back into the same colors;
            // an empty palette gives an empty string.
            if (i != freeIndex_ - 1)
            {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Makes a copy of the the object.
     */
    protected Object clone()
    {
        Palette d = null;

        try
        {
            d = (Palette) super.clone();

            // A fresh array with cloned colors so the copy and the original never share color
            // instances.
            d.colorList_ = new VisuColor[MAXSIZE];
            for (int i = 0; i < freeIndex_; i++)
            {
                VisuColor c = (VisuColor) colorList_[i].clone();
                d.colorList_[i] = c;
            }
        }
        catch (CloneNotSupportedException e)
        {
            throw new VisualizationInternalException(e);
        }
       
        return d;
    }

    // set value from string encoded string array
    private void setXmlValue(String[] value)
    {
        int len = 0;
        if (value != null)
        {
            len = value.length;
            for (int i = 0; i < len; i++)
            {
                // Each entry goes through addColor, so more than 256 encoded colors throw part way
                // through loading.
                addColor(new VisuColor(value[i]));
            }
        }
    }

}
