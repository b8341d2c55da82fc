/*
 * Maps numeric values to colors along a gradient from a start color, through an optional middle
 * color, to an end color. internalInitialize gets the tick values from an IDataDistributor and
 * formats a label for each tick. In discrete mode it also fills one precomputed color per range.
 * In pure-linear mode, chosen when the requested range count is zero or negative, each value is
 * interpolated directly between the first and last tick. The public range accessors throw until
 * bIsInitialized_ is set, so initialization must come before any lookup.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.ColorZone;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Strings;

public class GradientMeasureBasedColoring extends MeasureBasedColoring
{

	public static final int			COLOR_START											= 0;
	public static final int			COLOR_MIDDLE									= 1;
	public static final int			COLOR_END											= 2;

	/**
	 * Indexed by COLOR_START, COLOR_MIDDLE and COLOR_END; the middle entry may be null, and that
	 * decides between one gradient and two half-gradients.
	 */
	private VisuColor[]				aobjGradientColors_;
	/**
	 * One color per range, filled only in discrete mode; in pure-linear mode it stays null, which
	 * is why getColorForRange refuses that mode.
	 */
	private VisuColor[]				aobjVisuColors_;
	/**
	 * Passed to the distributor so it knows whether the bounds came from the caller or were left
	 * at the base class values.
	 */
	private boolean					bRangeHasBeenDefined_;

	/**
	 * constructor
	 * 
	 * @param bPercentage
	 *            Percentage
	 * @param iRangeCount
	 *            Range count
	 * @param aobjGradientColors
	 *            Colors
	 * @param adRangeBounds
	 *            Range bounds
	 * @param objColorForOthers
	 *            Color for others items
	 * @param objColorForNoValues
	 *            Color if value is missing
	 */
	public GradientMeasureBasedColoring(boolean bPercentage, int iRangeCount, VisuColor[] aobjGradientColors,
			double[] adRangeBounds, VisuColor objColorForOthers, VisuColor objColorForNoValues)
	{
		super(bPercentage, iRangeCount, objColorForOthers, objColorForNoValues);

		// The bounds array is read as {minimum, maximum}; with null the bounds keep the base class
		// values and bRangeHasBeenDefined_ stays false.
		if (adRangeBounds != null)
		{
			bRangeHasBeenDefined_ = true;
			dRangeMinimalBound_ = adRangeBounds[0];
			dRangeMaximalBound_ = adRangeBounds[1];
		}

		aobjGradientColors_ = aobjGradientColors;
	}

	/**
	 * Gets the colorForRange attribute of the GradientMeasureBasedColoring object
	 * 
	 * @param iRangeIndex
	 *            Index of range
	 * @return The colorForRange value
	 */
	public VisuColor getColorForRange(int iRangeIndex)
	{

		if (bIsInitialized_ == false)
		{
			throw new VisualizationInternalException("Please call initialize first.");
		}
		else if (iRangeIndex < 0 || iRangeIndex >= iRangeCount_)
		{
			throw new IllegalArgumentException(Strings.concatenate(new String[] {
					"GradientMeasureBasedColoring::getColorForRange(iRangeIndex) iRangeIndex was ", String
							.valueOf(iRangeIndex), ", it should be in [0, ", String.valueOf(iRangeCount_ - 1), "]." }));
		}
		else
		{
			// Pure-linear mode has no per-range colors to return, so callers must use the start
			// and end color accessors instead.
			if (bPureLinear_)
			{
				throw new VisualizationInternalException(
						"On a pure linear gradient coloring, no color is associated.");
			}
			else
			{
				return aobjVisuColors_[iRangeIndex];
			}
		}
	}

	public VisuRGBA getStartColorForRange(int iRangeIndex)
	{
		if (bIsInitialized_ == false)
		{
			throw new VisualizationInternalException("Please call initialize first.");
		}
		else if (iRangeIndex < 0 || iRangeIndex >= iRangeCount_)
		{
			throw new IllegalArgumentException(Strings.concatenate(new String[] {
					"GradientMeasureBasedColoring::getStartColorForRange(iRangeIndex) iRangeIndex was ", String
							.valueOf(iRangeIndex), ", it should be in [0, ", String.valueOf(iRangeCount_ - 1), "]." }));
		}
		else
		{
			if (!bPureLinear_)
			{
				return (VisuRGBA) aobjVisuColors_[iRangeIndex].getColorContent();
			}

			// In pure-linear mode there are one or two ranges: range 0 starts at the start color,
			// and with a middle color range 1 starts at the middle color.
			int iColorIndex = COLOR_START;

			if (aobjGradientColors_[COLOR_MIDDLE] != null && iRangeIndex == COLOR_MIDDLE)
			{
				iColorIndex = COLOR_MIDDLE;
			}

			return (VisuRGBA) aobjGradientColors_[iColorIndex].getColorContent();
		}
	}

	public VisuRGBA getEndColorForRange(int iRangeIndex)
	{
		if (bIsInitialized_ == false)
		{
			throw new VisualizationInternalException("Please call initialize first.");
		}
		else if (iRangeIndex < 0 || iRangeIndex >= iRangeCount_)
		{
			throw new IllegalArgumentException(Strings.concatenate(new String[] {
					"GradientMeasureBasedColoring::getEndColorForRange(iRangeIndex) iRangeIndex was ", String
							.valueOf(iRangeIndex), ", it should be in [0, ", String.valueOf(iRangeCount_ - 1), "]." }));
		}
		else
		{
			if (!bPureLinear_)
			{
				return (VisuRGBA) aobjVisuColors_[iRangeIndex].getColorContent();
			}

			// With a middle color, range 0 runs start to middle and range 1 runs middle to end;
			// without one the single range ends at the end color.
			int iColorIndex;

			//if a middle color has been defined:
			if (aobjGradientColors_[COLOR_MIDDLE] != null)
			{
				if (iRangeIndex == COLOR_START)
				{
					iColorIndex = COLOR_MIDDLE;
				}
				else
				{
					iColorIndex = COLOR_END;
				}
			}
			else
			{
				//no middle color has been defined, so there is only one range
				iColorIndex = COLOR_END;
			}

			return (VisuRGBA) aobjGradientColors_[iColorIndex].getColorContent();
		}
	}

	void internalInitialize(IDataDistributor objDistributor)
	{

		// compute the ticks
		if (dRangeMinimalBound_ == dRangeMaximalBound_)
		{
			iRangeCount_ = 1;
		}
		else if (iRangeCount_ <= 0)
		{
			bPureLinear_ = true;
			iRangeCount_ = (aobjGradientColors_[COLOR_MIDDLE] != null ? 2 : 1);
		}

		// The loops below read indices 0 through iRangeCount_, so the distributor must return
		// iRangeCount_ + 1 ticks.
		adTicks_ = objDistributor.computeTicks(iRangeCount_, dRangeMinimalBound_, dRangeMaximalBound_,
				bRangeHasBeenDefined_);

		if (bPureLinear_ == false)
		{
			aobjVisuColors_ = new VisuColor[iRangeCount_];
		}

		// One label per tick, so there is one more label than there are ranges; the last one is
		// filled after the loop.
		astrTicks_ = new String[iRangeCount_ + 1];

		// compute color for all the ranges
		// + the two bounds/ticks
		for (int iRangeIndex = 0; iRangeIndex < iRangeCount_; iRangeIndex++)
		{
			if (bPureLinear_ == false)
			{
				aobjVisuColors_[iRangeIndex] = computeColorForRange(iRangeIndex);
			}

			astrTicks_[iRangeIndex] = ValueUtilities.format(objINumericFormatter_, adTicks_[iRangeIndex]);
		}

		astrTicks_[iRangeCount_] = ValueUtilities.format(objINumericFormatter_, adTicks_[iRangeCount_]);
	}

	VisuColor internalGetColorForValue(double dValueForColor)
	{
		// The whole span from the first tick to the last tick is one continuous gradient, so no
		// range lookup is needed.
		if (bPureLinear_)
		{
			return computeGradientColorForValueInRange(dValueForColor, adTicks_[0], adTicks_[iRangeCount_]);
		}
		else
		{
			int iRangeIndex = getRangeIndexForValue(dValueForColor);
			// A result of -1 means the value lies in no range, and no color can be produced for
			// it.
			if (iRangeIndex == -1)
			{
				throw new VisualizationInternalException(
						"GradientMeasureBasedColoring::getColorForValue(" + dValueForColor
								+ ") - cannot associate a color");
			}

			// retrieve
			return aobjVisuColors_[iRangeIndex];
		}
	}

	private VisuColor computeColorForRange(int iRangeIndex)
	{
		// Zero-width bounds yield the start color for the only range.
		if (dRangeMinimalBound_ == dRangeMaximalBound_)
		{
			// only one range, only one color
			return aobjGradientColors_[0];
		}

		// A single range cannot show a gradient, so it takes the middle color, or a 50/50 blend of
		// start and end when no middle color is given.
		if (iRangeCount_ == 1)
		{
			// 1 can be:
			if (aobjGradientColors_[COLOR_MIDDLE] != null)
			{
				// - middle
				return aobjGradientColors_[COLOR_MIDDLE];
			}
			else
			{
				// - middle linear between start & end
				return computeLinearColor(0.5, aobjGradientColors_[COLOR_START], aobjGradientColors_[COLOR_END]);
			}
		}
		else if (iRangeCount_ == 2)
		{
			// 2 can be:
			if (iRangeIndex == 0)
			{
				// - start
				return aobjGradientColors_[COLOR_START];
			}
			else
			{
				// - end
				return aobjGradientColors_[COLOR_END];
			}
		}
		else
		{
			// middle value of each range:
			// 0.5 => start color, iRangeCount_ - 0.5 => end color

			return computeGradientColorForValueInRange(iRangeIndex + 0.5, 0.5, iRangeCount_ - 0.5);
		}
	}

	private VisuColor computeGradientColorForValueInRange(double dValue, double dMinimalValue, double dMaximalValue)
	{
		// we have to consider the gradient mode (one root gradient or 2 gradients)

		// gradient
		double dValueFrom = dMinimalValue;
		double dValueTo = dMaximalValue;

		// colors

		int iColorFrom = COLOR_START;
		int iColorTo = COLOR_END;

		// With a middle color the interval is split at its midpoint. For example, with min 0, max
		// 10 and value 7, the midpoint is 5, so 7 is blended from the middle color to the end
		// color over [5, 10]; a value of exactly 5 uses the lower half.
		if (aobjGradientColors_[COLOR_MIDDLE] != null)
		{
			// middle color
			double dMiddleValue = (dMinimalValue + dMaximalValue) / 2.0;

			if (dValue <= dMiddleValue)
			{
				dValueTo = dMiddleValue;
				iColorTo = GradientMeasureBasedColoring.COLOR_MIDDLE;
			}
			else
			{
				dValueFrom = dMiddleValue;
				iColorFrom = GradientMeasureBasedColoring.COLOR_MIDDLE;
			}
		}

		// empty interval
		if (dValueFrom == dValueTo)
		{
			return aobjGradientColors_[COLOR_START];
		}

		// compute the color
		double dFactor = ColorZone.getProportion(dValue, dValueFrom, dValueTo);

		// The factor is the value's position within the chosen half or the full span, and it is
		// applied between the colors bounding that span.
		return computeLinearColor(dFactor, aobjGradientColors_[iColorFrom], aobjGradientColors_[iColorTo]);
	}

	private static VisuColor computeLinearColor(double dFactor, VisuColor objColorFrom, VisuColor objColorTo)
	{
		// Both colors must carry VisuRGBA content; any other content type fails this cast with
		// ClassCastException.
		VisuRGBA objRGBAFrom = (VisuRGBA) objColorFrom.getColorContent();
		VisuRGBA objRGBATo = (VisuRGBA) objColorTo.getColorContent();

		// each component is interpolated linearly

		int iRed = ColorZone.getLinear(dFactor, objRGBAFrom.getRed(), objRGBATo.getRed());
		// The same factor is applied to every channel, alpha included, so transparency blends
		// along with the hue.
		int iGreen = ColorZone.getLinear(dFactor, objRGBAFrom.getGreen(), objRGBATo.getGreen());
		int iBlue = ColorZone.getLinear(dFactor, objRGBAFrom.getBlue(), objRGBATo.getBlue());
		int iAlpha = ColorZone.getLinear(dFactor, objRGBAFrom.getAlpha(), objRGBATo.getAlpha());

		return (new VisuColor(iRed, iGreen, iBlue, iAlpha));
	}
}
