package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.text.DecimalFormatSymbols;

/**
 * Number format whose pattern and scale factor follow the span of the values being shown, as set
 * by setSpan.
 */
public class AutoNumberFormat extends ScaledNumberFormat
{
    public AutoNumberFormat(DecimalFormatSymbols dfs)
    {
        super("#.#", dfs, 1.0);
    }

    public AutoNumberFormat()
    {
        super();
    }

    public void setPercent()
    {
        applyPattern("#.#%");
    }

    /**
     * Change this format based on the value span it needs to format.  Large
     * spans are formatted in exponential notation or scaled to millions (M)
     * or thousands (K); smaller spans use a plain pattern.
     *
     * @param dSpan The size of the range being formatted
     */
    public void setSpan(double dSpan)
    {
        double dSpanMag = Math.abs(dSpan);

        if (dSpanMag >= 1e9)
        {
            // Exponential spans reset the scale to 1 so the mantissa reflects the raw value.
            applyPattern("0.#E0");
            scaleFactor = 1.0;
        }
        else if (dSpanMag >= 1e7)
        {
            // With scale 1e6, a value of 12,000,000 prints as 12M.
            applyPattern("0.#M");
            scaleFactor = 1e6;
        }
        else if (dSpanMag > 1e4)
        {
            applyPattern("0.#K");
            scaleFactor = 1e3;
        }
        else
        {
            applyPattern("#.#");
            scaleFactor = 1.0;
        }
    }
}
