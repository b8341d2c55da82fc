/*
 * Colors values using caller-supplied ticks and one ColorZone per range, not ticks from a
 * distributor. internalInitialize takes the range count and the outer bounds from the tick array
 * and formats one label per tick. A value's color comes from the zone of its range, scaled by the
 * value's position between that range's two ticks. A range whose two ticks are equal shows only
 * its zone's minimum color. All three public accessors check initialization and the index through
 * internalGetColorZoneForRange before they read any tick.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.ColorZone;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Strings;

public class ManualMeasureBasedColoring extends MeasureBasedColoring
{
	/**
	 * One zone per range: zone i covers the values between ticks i and i + 1.
	 */
	private ColorZone[]	aobjColorZones_;

	/**
	 * constructor
	 * 
	 * @param bPercentage
	 *            Percentage
	 * @param adTicks
	 *            Ticks
	 * @param aobjColorZones
	 *            Color zones
	 * @param objColorForOthers
	 *            Color for others items
	 * @param objColorForNoValues
	 *            Color if value is missing
	 */
	public ManualMeasureBasedColoring(boolean bPercentage, double[] adTicks, ColorZone[] aobjColorZones,
			VisuColor objColorForOthers, VisuColor objColorForNoValues)
	{
		// The zone count is passed as the range count here; internalInitialize later sets it to
		// the tick count minus one.
		super(bPercentage, aobjColorZones.length, objColorForOthers, objColorForNoValues);

		adTicks_ = adTicks;

		aobjColorZones_ = aobjColorZones;
	}

	/**
	 * Gets the colorForRange attribute of the ManualMeasureBasedColoring object
	 * 
	 * @param iRangeIndex
	 *            Index of range
	 * @return The colorForRange value
	 */
	public VisuColor getColorForRange(int iRangeIndex)
	{
		// The checks inside this call keep iRangeIndex + 1 within the tick array once it is
		// initialized, since the count is ticks.length - 1.
		ColorZone objColorZone = internalGetColorZoneForRange(iRangeIndex);
		if (adTicks_[iRangeIndex] == adTicks_[iRangeIndex + 1])
		{
			return objColorZone.getMinColor();
		}
		else
		{
			return objColorZone.getColor();
		}
	}

	public VisuRGBA getStartColorForRange(int iRangeIndex)
	{
		ColorZone objColorZone = internalGetColorZoneForRange(iRangeIndex);
		// The start color is the zone's minimum color in both the zero-width case and the normal
		// case.
		if (adTicks_[iRangeIndex] == adTicks_[iRangeIndex + 1])
		{
			return (VisuRGBA) objColorZone.getMinColor().getColorContent();
		}
		else
		{
			return (VisuRGBA) objColorZone.getMinColor().getColorContent();
		}
	}

	public VisuRGBA getEndColorForRange(int iRangeIndex)
	{
		ColorZone objColorZone = internalGetColorZoneForRange(iRangeIndex);
		// A zero-width range reports its minimum color at both ends, so its start and end match;
		// otherwise the range ends at the maximum color.
		if (adTicks_[iRangeIndex] == adTicks_[iRangeIndex + 1])
		{
			return (VisuRGBA) objColorZone.getMinColor().getColorContent();
		}
		else
		{
			return (VisuRGBA) objColorZone.getMaxColor().getColorContent();
		}
	}

	void internalInitialize(IDataDistributor objDistributor)
	{
		// Example: ticks {0, 10, 50} give 2 ranges, bounds 0 and 50, and three labels.
		iRangeCount_ = adTicks_.length - 1;

		dRangeMinimalBound_ = adTicks_[0];
		dRangeMaximalBound_ = adTicks_[iRangeCount_];

		astrTicks_ = new String[iRangeCount_ + 1];

		for (int iRangeIndex = 0; iRangeIndex < iRangeCount_; iRangeIndex++)
		{
			astrTicks_[iRangeIndex] = ValueUtilities.format(objINumericFormatter_, adTicks_[iRangeIndex]);
		}

		astrTicks_[iRangeCount_] = ValueUtilities.format(objINumericFormatter_, adTicks_[iRangeCount_]);
	}

	VisuColor internalGetColorForValue(double dValueForColor)
	{
		// A result of -1 means the value lies outside every range, and an exception is thrown.
		int iRangeIndex = getRangeIndexForValue(dValueForColor);
		if (iRangeIndex == -1)
		{
			throw new VisualizationInternalException("ManualMeasureBasedColoring::getColorForValue("
					+ dValueForColor + ") - cannot associate a color");
		}

		// Equal ticks leave no span to measure a position in, so the zone's minimum color is used.
		if (adTicks_[iRangeIndex] == adTicks_[iRangeIndex + 1])
		{
			return aobjColorZones_[iRangeIndex].getMinColor();
		}
		else
		{
			// Example: with ticks {0, 10, 50}, the value 30 falls in range 1, and its position
			// within [10, 50] is handed to zone 1.
			return new VisuColor(aobjColorZones_[iRangeIndex].getColor(ColorZone.getProportion(dValueForColor,
					adTicks_[iRangeIndex], adTicks_[iRangeIndex + 1])));
		}

	}

	/**
	 * Gets the colorZoneForRange attribute of the ManualMeasureBasedColoring object
	 * 
	 * @param iRangeIndex
	 *            Index of range
	 * @return The colorZoneForRange value
	 */
	public ColorZone internalGetColorZoneForRange(int iRangeIndex)
	{
		// Throws before initialization, and for any index outside 0 to iRangeCount_ - 1. The
		// message names getColorForRange because this method does the checks for all three range
		// accessors.
		if (!bIsInitialized_)
		{
			throw new VisualizationInternalException("Please call initialize first.");
		}
		else if (iRangeIndex < 0 || iRangeIndex >= iRangeCount_)
		{
			throw new IllegalArgumentException(Strings.concatenate(new String[] {
					"ManualMeasureBasedColoring::getColorForRange(iRangeIndex) iRangeIndex was ", String
							.valueOf(iRangeIndex), ", it should be in [0, ", String.valueOf(iRangeCount_ - 1), "]." }));
		}
		else
		{
			return aobjColorZones_[iRangeIndex];
		}
	}
}
