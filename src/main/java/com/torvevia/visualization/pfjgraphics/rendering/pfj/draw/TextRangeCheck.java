package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

/**
 * Manages the range check of font sizes to make sure they are always valid.
 */

/* package private */ final class TextRangeCheck
{
    private TextRangeCheck()
    {
    }

    /**
     * Zero and negative heights become 1, so callers always get a positive size.
     */
    static int rangeChkFontVCSize(int fontHeightVC)
    {
        // Clamp the font height to the range 1..6000 VC
        if (fontHeightVC >  6000)
            fontHeightVC = 6000;
        if (fontHeightVC <= 0)
            fontHeightVC = 1;
        return fontHeightVC;
    }

    /**
     * Zero and negative sizes become 1; a size such as 0.5 passes through unchanged.
     */
    static double rangeChkFontPtSize(double fontPtSizeDC)
    {
        // Clamp the point size to the range 1..128
        if (fontPtSizeDC > 128)
            fontPtSizeDC = 128;
        if (fontPtSizeDC <= 0)
            fontPtSizeDC = 1;
        return fontPtSizeDC;
    }

}
