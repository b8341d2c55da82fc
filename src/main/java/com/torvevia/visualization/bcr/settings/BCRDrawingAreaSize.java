/*
 * Represents a drawing area as a width and a height, each held in a BCRInteger, read from and
 * written to the form "width;height". The string constructor splits its input through
 * BCRObject.stringToArray and requires exactly two parts. Equality and hashing combine both
 * dimensions, and the export info lists them separately under the ".width" and ".height" suffixes.
 */
package com.torvevia.visualization.bcr.settings;

import com.torvevia.visualization.common.internal.HashCodeHelper;

public final class BCRDrawingAreaSize extends BCRObject
{
    // Attribute definition *************************************************
    private static final BCRObjectType TYPE = BCRObjectType.DRAWING_AREA_SIZE;

    /**
     * The expected parameters size.
     */
    private static final int PARAMSIZE = 2;

    private BCRInteger width_;
    private BCRInteger height_;

    // Constructor **********************************************************
    /**
     * @param width
     * @param height
     */
    public BCRDrawingAreaSize(int width, int height)
    {
        width_ = new BCRInteger(width);
        height_ = new BCRInteger(height);
        setBCRValueType(BCRValueType.CUSTOM);
    }

    /**
     * Input format ^\d+;\d+$ width;height
     * 
     * @param sValue
     */
    public BCRDrawingAreaSize(String sValue)
    {
        // stringToArray splits on semicolons outside square brackets, so "800;600" gives {"800",
        // "600"}; an empty string gives an empty array that checkParams rejects, and null throws
        // NullPointerException.
        String[] sArray = stringToArray(sValue);
        // Guarantees two elements before they are indexed; for example "800;600;1" throws
        // InvalidParameterException.
        checkParams(sArray, PARAMSIZE);

        // Each part is parsed by BCRInteger, so a non-numeric part such as the one in "800;abc"
        // becomes 0 with a warning instead of an error.
        width_ = new BCRInteger(sArray[0]);
        height_ = new BCRInteger(sArray[1]);
        setBCRValueType(BCRValueType.CUSTOM);
    }

    // Functions ************************************************************

    // BCRObject Interface

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean ret = false;
        if (obj instanceof BCRDrawingAreaSize)
        {
            BCRDrawingAreaSize bat = (BCRDrawingAreaSize) obj;
            if (bat.width_.equals(width_) && bat.height_.equals(height_))
            {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int hashCode()
    {
        // Starts from 23 and mixes in height, then width, so sizes that are equal under equals get
        // the same hash.
        int hc = 23;
        hc = HashCodeHelper.hash(hc, height_);
        hc = HashCodeHelper.hash(hc, width_);
        return hc;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public BCRObjectType getType()
    {
        return TYPE;
    }

    /**
     * @return a properly formated string
     * 
     * @{inheritDoc}
     */
    @Override
    public String stringValue()
    {
        // The ";" form can be passed back to the String constructor, while toString's "800x600"
        // style cannot be parsed by it.
        return width_.stringValue() + ";" + height_.stringValue();
    }

    /**
     * @return the export to rules infos
     * 
     * @{inheritDoc}
     */
    @Override
    public ExportToRulesInfos getExportToRulesInfos()
    {
        // The suffix and value arrays are paired by index, so they must keep the same length and
        // order; ExportToRulesInfos throws on a length mismatch.
        return new ExportToRulesInfos(new String[]
        {
                ".width", ".height"
        }, new BCRObject[]
        {
                getWidth(), getHeight()
        });
    }

    /**
     * @return the drawing area width
     */
    public BCRInteger getWidth()
    {
        return width_;
    }

    /**
     * @return the drawing area height
     */
    public BCRInteger getHeight()
    {
        return height_;
    }

    // Object Interface
    /**
     * @{inheritDoc}
     */
    @Override
    public String toString()
    {
        return width_.stringValue() + "x" + height_.stringValue();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public Object clone()
    {
        BCRDrawingAreaSize clone = null;
        // super.clone copies only the references, so both dimensions are cloned next to give the
        // copy its own BCRInteger objects.
        clone = (BCRDrawingAreaSize) super.clone();
        // The width and height are immutables
        clone.width_ = (BCRInteger) width_.clone();
        clone.height_ = (BCRInteger) height_.clone();
        return clone;
    }
}
