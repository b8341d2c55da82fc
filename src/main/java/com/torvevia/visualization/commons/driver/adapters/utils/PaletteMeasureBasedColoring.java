package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Strings;

/**
 * PaletteMeasureBasedColoring is an implementation of {@link MeasureBasedColoring}
 * where the colors of the ranges are taken from a color palette provided. When
 * there are more ranges than colors, the palette colors are reused in order.
 */

public class PaletteMeasureBasedColoring extends MeasureBasedColoring
{
	/**
	 * Constructor of a palette measured based color range
	 * @param bPercentage             true if the values are percentages, false otherwise
	 * @param iRangeCount             the number of range desired
	 * @param objColorPalette         the palette to be used to define colors
	 * @param adRangeBounds           the lower-bound and the upper-bound of the ranges
	 * @param objColorForOthers       the color used for "Others" 
	 * @param objColorForNoValues     the color used for No Values
	 */
	public PaletteMeasureBasedColoring(boolean bPercentage, int iRangeCount, ColorAdapter objColorPalette, double[] adRangeBounds, VisuColor objColorForOthers, VisuColor objColorForNoValues)
	{
		// The range count passed here may be replaced during initialization: forced to 1 when both
		// bounds are equal, or set to the palette size when it is zero or negative.
		super(bPercentage, iRangeCount, objColorForOthers, objColorForNoValues);
		
		// Only the first two entries are read, as lower then upper bound; a shorter non-null array
		// throws ArrayIndexOutOfBoundsException.
		if (adRangeBounds != null)
		{
			bRangeHasBeenDefined_ = true;
			dRangeMinimalBound_   = adRangeBounds[0];
			dRangeMaximalBound_   = adRangeBounds[1];
		}
		
		objColorPalette_ = objColorPalette;
	}

	/**
	 * @see com.torvevia.visualization.commons.driver.adapters.utils.IColorForMeasures#getColorForRange
	 */
	public VisuColor getColorForRange(int iRangeIndex)
	{
		// The color array is only built by internalInitialize, so it must have run before any
		// lookup.
		if (!bIsInitialized_)
			throw new VisualizationInternalException("Please call initialize first.");

		// The valid range is 0 to iRangeCount_ - 1, using the count as adjusted during
		// initialization rather than the one passed in.
		if ((iRangeIndex < 0) ||
			(iRangeIndex >= iRangeCount_))
			throw new IllegalArgumentException(Strings.concatenate(new String[] {
				"PaletteMeasureBasedColoring::getColorForRange(iRangeIndex) iRangeIndex was ",
				String.valueOf(iRangeIndex),
				", it should be in [0, ",
				String.valueOf(iRangeCount_ - 1),
				"]."}));

		return aobjVisuColors_[iRangeIndex];
	}

	/**
	 * @see com.torvevia.visualization.commons.driver.adapters.utils.IColorForMeasures#getStartColorForRange
	 */
	public VisuRGBA getStartColorForRange(int iRangeIndex)
	{
		// The color is uniform on each range, so the start and end colors of a range are the same.
		return (VisuRGBA)getColorForRange(iRangeIndex).getColorContent();
	}

	/**
	 * @see com.torvevia.visualization.commons.driver.adapters.utils.IColorForMeasures#getEndColorForRange
	 */
	public VisuRGBA getEndColorForRange(int iRangeIndex)
	{
		return (VisuRGBA)getColorForRange(iRangeIndex).getColorContent();
	}

	/**
	 * @see MeasureBasedColoring#internalInitialize(IDataDistributor)
	 */
	void internalInitialize(IDataDistributor objDistributor)
	{
		// The palette size is the modulo for reusing colors below, so an empty palette would
		// divide by zero.
		if (objColorPalette_.size() == 0)
			throw new VisualizationInternalException("PaletteMeasureBasedColoring::internalInitialize() - Cannot color chart with an empty palette.");

		// Special handling for a range count equal to 1 - Force one range
		if (dRangeMinimalBound_ == dRangeMaximalBound_)
			iRangeCount_ = 1;
		else
			if (iRangeCount_ <= 0)
				iRangeCount_ = objColorPalette_.size();

		// Compute ticks
		adTicks_ = objDistributor.computeTicks(iRangeCount_, dRangeMinimalBound_, dRangeMaximalBound_, bRangeHasBeenDefined_);
		
		// Compute some values
		aobjVisuColors_     = new VisuColor[iRangeCount_];
		// There is one more tick label than ranges, because each range has a lower and an upper
		// tick. With 3 ranges there are 4 labels.
		astrTicks_ = new String[iRangeCount_ + 1];
		int iColorCount = objColorPalette_.size();
		for (int iRangeIndex = 0; iRangeIndex < iRangeCount_; iRangeIndex++)
		{
			// Palette colors are reused cyclically. With 5 ranges and a 3-color palette, ranges 0
			// to 4 get colors 0, 1, 2, 0, 1.
			aobjVisuColors_[iRangeIndex] = objColorPalette_.getColor(iRangeIndex % iColorCount);
			astrTicks_[iRangeIndex] = ValueUtilities.format(objINumericFormatter_, adTicks_[iRangeIndex]);
		}

		// Compute last tick
		astrTicks_[iRangeCount_] = ValueUtilities.format(objINumericFormatter_, adTicks_[iRangeCount_]);
	}

	/**
	 * Computes a color for a given value
	 * @param dValueForColor the value for which we compute a color
	 * @param isMirrorMode The containing chart is in mirror mode, so the color index is affected.
	 * @pre dLowerBound &lt;= dValueForColor &lt;= dUpperBound
	 * @post aobjVisuColors_ != null
	 * @return a color for a given value
	 */
	VisuColor internalGetColorForValue(double dValueForColor, boolean isMirrorMode)
	{
		int iRangeIndex = this.getRangeIndexForValue(dValueForColor, isMirrorMode);
		// -1 means the value could not be placed in any range, so the value has no color.
		if (iRangeIndex == -1)
			throw new VisualizationInternalException(("PaletteMeasureBasedColoring::getColorForValue") + "(" + dValueForColor + ") - cannot associate a color");

		return aobjVisuColors_[iRangeIndex];
	}

	// The palette specified
	private ColorAdapter    objColorPalette_;

	// The color of each range - On each range, the color is uniform
	private VisuColor       aobjVisuColors_[];

	// Some booleans - Some ranges have been defined
	private boolean bRangeHasBeenDefined_;
}
