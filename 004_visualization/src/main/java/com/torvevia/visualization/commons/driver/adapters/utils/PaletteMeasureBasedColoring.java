/*
 * Colors measure values by cutting a value range into bands and giving each band one palette
 * color, cycling through the palette when there are more bands than colors. The constructor stores
 * the palette and optional fixed bounds. internalInitialize asks an IDataDistributor for the band
 * boundaries, fills the per-band color array and formats one label per boundary. getColorForRange
 * and internalGetColorForValue then read that array, so both depend on internalInitialize having
 * run first.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Strings;

public class PaletteMeasureBasedColoring
extends MeasureBasedColoring
{
    private ColorAdapter objColorPalette_;
    private VisuColor[] aobjVisuColors_;
    private boolean bRangeHasBeenDefined_;

    public PaletteMeasureBasedColoring(boolean bPercentage, int iRangeCount, ColorAdapter objColorPalette, double[] adRangeBounds, VisuColor objColorForOthers, VisuColor objColorForNoValues)
    {
        super(bPercentage, iRangeCount, objColorForOthers, objColorForNoValues);
        // With bounds given, adRangeBounds[0] is the minimum and [1] the maximum, and the flag
        // tells the distributor the range is fixed rather than taken from the data; without them
        // the base class bounds are kept.
        if (adRangeBounds != null)
        {
            bRangeHasBeenDefined_ = true;
            dRangeMinimalBound_ = adRangeBounds[0];
            dRangeMaximalBound_ = adRangeBounds[1];
        }
        objColorPalette_ = objColorPalette;
    }

    public VisuColor getColorForRange(int iRangeIndex)
    {
        // aobjVisuColors_ only exists after internalInitialize, so lookups are refused until the
        // object is marked initialized.
        if (!bIsInitialized_)
        {
            throw new VisualizationInternalException("Please call initialize first.");
        }
        if ((iRangeIndex < 0) || (iRangeIndex >= iRangeCount_))
        {
            throw new IllegalArgumentException(Strings.concatenate(new String[] {"PaletteMeasureBasedColoring::getColorForRange(iRangeIndex) iRangeIndex was ", String.valueOf(iRangeIndex), ", it should be in [0, ", String.valueOf(iRangeCount_ - 1), "]."}));
        }

        return aobjVisuColors_[iRangeIndex];
    }

    public VisuRGBA getStartColorForRange(int iRangeIndex)
    {
        // Start and end colors are the same because a palette band is one flat color, not a
        // gradient; the cast expects the palette's color content to be VisuRGBA.
        return (VisuRGBA) getColorForRange(iRangeIndex).getColorContent();
    }

    public VisuRGBA getEndColorForRange(int iRangeIndex)
    {
        return (VisuRGBA) getColorForRange(iRangeIndex).getColorContent();
    }

    void internalInitialize(IDataDistributor objDistributor)
    {
        if (objColorPalette_.size() == 0)
        {
            throw new VisualizationInternalException("PaletteMeasureBasedColoring::internalInitialize() - Cannot color chart with an empty palette.");
        }
        // Equal bounds collapse to a single band; otherwise a non-positive count means one band
        // per palette color, e.g. 5 colors and a count of 0 give 5 bands.
        if (dRangeMinimalBound_ == dRangeMaximalBound_)
        {
            iRangeCount_ = 1;
        }
        else if (iRangeCount_ <= 0)
        {
            iRangeCount_ = objColorPalette_.size();
        }

        // The distributor returns iRangeCount_ + 1 boundaries, band i running from adTicks_[i] to
        // adTicks_[i+1].
        this.adTicks_ = objDistributor.computeTicks(iRangeCount_, dRangeMinimalBound_, dRangeMaximalBound_, bRangeHasBeenDefined_);

        aobjVisuColors_ = new VisuColor[iRangeCount_];
        astrTicks_ = new String[iRangeCount_+1];

        int iColorCount = objColorPalette_.size();
        for (int iRangeIndex = 0;  iRangeIndex < iRangeCount_; iRangeIndex ++)
        {
            // The modulo cycles the palette: 7 bands over 3 colors take colors 0,1,2,0,1,2,0.
            aobjVisuColors_[iRangeIndex] = objColorPalette_.getColor(iRangeIndex % iColorCount);
            astrTicks_[iRangeIndex] = ValueUtilities.format(objINumericFormatter_, adTicks_[iRangeIndex]);
        }
        // The last boundary is the top of the last band, which the loop above never reaches.
        astrTicks_[this.iRangeCount_] = ValueUtilities.format(objINumericFormatter_ ,adTicks_[this.iRangeCount_]);
    }


    VisuColor internalGetColorForValue(double dValueForColor)
    {
        int iRangeIndex = this.getRangeIndexForValue(dValueForColor);
        // -1 means the value falls in no band, which this coloring cannot map to a color.
        if (iRangeIndex == -1)
        {
            throw new VisualizationInternalException("PaletteMeasureBasedColoring::getColorForValue(" + dValueForColor + ") - cannot associate a color");
        }
        return aobjVisuColors_[iRangeIndex];
    }

}
