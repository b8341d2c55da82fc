package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.ColorZone;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;

/**
 * An abstract class factoring the code to compute color gradients of measure values. Only the
 * computation of the color of a given measure remains to be implemented in konkrete classes.
 */
public abstract class MeasureBasedColoring implements IDataDistributor {
	// contract of initialization
	protected boolean bIsInitialized_;//false if not initialized
	/**
	 * All of the fields below are protected so the concrete subclasses can fill adTicks_,
	 * astrTicks_ and bPureLinear_ in internalInitialize.
	 */
	protected INumericFormatter objINumericFormatter_;//the formatter to be used
	protected boolean bPercentage_;// true if the data should be normalized to
	// percentage
	protected int iRangeCount_;// number of ranges
	protected VisuColor objColorForNoValues_;// color for no values
	protected VisuColor objColorForOthers_;// color for other values

	// computed data
	protected double dRangeMinimalBound_ = -Double.MAX_VALUE;// the range
	// minimal
	// bound
	protected double dRangeMaximalBound_ = Double.MAX_VALUE;// the range
	// maximal bound
	protected boolean bHasDataToColor_;//true if the color is to be set
	/**
	 * Also set to true by getColorForValue whenever a missing value is met, so this flag can
	 * change after initialize.
	 */
	protected boolean bHasSomeNoValues_;// true if they are no values
	protected boolean bHasSomeOther_;// true if some are out of bounds
	protected boolean bPureLinear_;// true if we can make a pure linear
	// interpolation
	protected double dMeasureMinimalValue_;// the data measure minimal value
	protected double dMeasureMaximalValue_;// the data measure maximal value
	/**
	 * When ranges exist this holds iRangeCount_ + 1 bounds: range i runs from adTicks_[i] to
	 * adTicks_[i + 1].
	 */
	protected double adTicks_[]; // the tick values
	protected String astrTicks_[];// the tick formatted values

	/**
	 * Constructor of the class
	 *
	 * @param bPercentage
	 *            the color based on percentage
	 * @param iRangeCount
	 *            the number of ranges
	 * @param objColorForOthers
	 *            the color to use for the other values missing to be computed
	 * @param objColorForNoValues
	 *            the color to use for the other values missing
	 */
	public MeasureBasedColoring(
			final boolean bPercentage,
			final int iRangeCount,
			final VisuColor objColorForOthers,
			final VisuColor objColorForNoValues) {
		bPercentage_ = bPercentage;
		objColorForNoValues_ = objColorForNoValues;
		objColorForOthers_ = objColorForOthers;
		iRangeCount_ = iRangeCount;
	}

	/**
	 * Initializes the computation methods
	 *
	 * @param objINumericFormatter
	 *            the formatter to use
	 * @param bHasSomeNoValues
	 *            true if some values are null
	 * @param bHasDataToColor
	 *            true if some values are to be colored
	 * @param adMeasureMinMaxValues
	 *            the minimal and maximal of the measure
	 */
	public void initialize(
			final INumericFormatter objINumericFormatter,
			final boolean bHasSomeNoValues,
			final boolean bHasDataToColor,
			final double adMeasureMinMaxValues[]) {
		initialize(
				objINumericFormatter,
				bHasSomeNoValues,
				bHasDataToColor,
				adMeasureMinMaxValues,
				this);
	}

	/**
	 * Initializes the computation methods
	 *
	 * @param objINumericFormatter
	 *            the formatter to use
	 * @param bHasSomeNoValues
	 *            true if some values are null
	 * @param bHasDataToColor
	 *            true if some values are to be colored
	 * @param adMeasureMinMaxValues
	 *            the minimal and maximal of the measure
	 * @param objDistributor
	 *            from which to get color and number of ranges
	 */
	public void initialize(
			final INumericFormatter objINumericFormatter,
			final boolean bHasSomeNoValues,
			final boolean bHasDataToColor,
			final double adMeasureMinMaxValues[],
			final IDataDistributor objDistributor) {
		// copy the data
		objINumericFormatter_ = objINumericFormatter;
		bHasSomeNoValues_ = bHasSomeNoValues;
		bHasDataToColor_ = bHasDataToColor;
		dMeasureMinimalValue_ = adMeasureMinMaxValues[0];
		dMeasureMaximalValue_ = adMeasureMinMaxValues[1];
		// Test the limits of the data
		if (Double.isInfinite(dMeasureMinimalValue_)) {
			throw new VisualizationInternalException(
					"MeasureBasedColoring - Infinite data not supported!"); //$NON-NLS-1$
		}
		if (Double.isInfinite(dMeasureMaximalValue_)) {
			throw new VisualizationInternalException(
					"MeasureBasedColoring - Infinite data not supported!"); //$NON-NLS-1$
		}
		// test the values of the range
		if ((dRangeMinimalBound_ < -Double.MAX_VALUE)
				|| Double.isInfinite(dRangeMinimalBound_)) {
			throw new VisualizationInternalException(
					"MeasureBasedColoring - Bad range lower bound!"); //$NON-NLS-1$
		}
		if ((dRangeMaximalBound_ > Double.MAX_VALUE)
				|| Double.isInfinite(dRangeMaximalBound_)) {
			throw new VisualizationInternalException(
					"MeasureBasedColoring - Bad range upper bound!"); //$NON-NLS-1$
		}
		if (dRangeMinimalBound_ > dRangeMaximalBound_) {
			throw new VisualizationInternalException(
					"MeasureBasedColoring - min > max!"); //$NON-NLS-1$
		}
		// extend range limits if not defined
		if (Double.compare(dRangeMinimalBound_, -Double.MAX_VALUE) <= 0) {
			// An open lower bound becomes 0 in percentage mode; otherwise it becomes the measure
			// minimum, but only if that minimum does not pass the upper bound, else it stays open.
			dRangeMinimalBound_ = bPercentage_
					? 0
					: Double.compare(dMeasureMinimalValue_,
							dRangeMaximalBound_) <= 0
									? dMeasureMinimalValue_
									: -Double.MAX_VALUE;
		}
		if (Double.compare(dRangeMaximalBound_, Double.MAX_VALUE) >= 0) {
			// The upper bound is extended the same way: 100 in percentage mode, else the measure
			// maximum if it is at least the lower bound just worked out.
			dRangeMaximalBound_ = bPercentage_
					? 100
					: Double.compare(dMeasureMaximalValue_,
							dRangeMinimalBound_) >= 0
									? dMeasureMaximalValue_
									: Double.MAX_VALUE;
		}

		// invoke the abstract implementation
		if ((Double.compare(dRangeMinimalBound_, -Double.MAX_VALUE) > 0)
				&& (Double.compare(dRangeMaximalBound_, Double.MAX_VALUE) < 0)) {
			// create the ranges
			internalInitialize(objDistributor);
			// check if other...
			final double dMinimalValueOfFirstRange = adTicks_[0];
			// This read needs internalInitialize to have filled adTicks_ with at least
			// iRangeCount_ + 1 entries.
			final double dMaximalValueOfLastRange = adTicks_[iRangeCount_];
			if (!bHasDataToColor_) {
				bHasSomeOther_ = false;
			} else if (bPercentage_) {
				// In percentage mode the range bounds, not the raw measures, are compared with the
				// ticks, because values are turned into 0 to 100 before they are colored.
				bHasSomeOther_ =
						(dRangeMinimalBound_ < dMinimalValueOfFirstRange)
								|| (dRangeMaximalBound_ > dMaximalValueOfLastRange);
			} else {
				bHasSomeOther_ =
						(dMeasureMinimalValue_ < dMinimalValueOfFirstRange)
								|| (dMeasureMaximalValue_ > dMaximalValueOfLastRange);
			}
		} else {
			// set the range count to 0
			iRangeCount_ = 0;
			// check if other...
			if (!bHasDataToColor_) {
				bHasSomeOther_ = false;
			} else if (bPercentage_) {
				bHasSomeOther_ = false;
			} else {
				bHasSomeOther_ =
						(dMeasureMinimalValue_ < dRangeMinimalBound_)
								|| (dMeasureMaximalValue_ > dRangeMaximalBound_);
			}
		}

		// flag as initialized
		bIsInitialized_ = true;
	}

	/**
	 * Initializes the ranges. Called by initialize();
	 *
	 * @param objDistributor
	 *            the distributor to draw the ranges
	 */
	abstract void internalInitialize(IDataDistributor objDistributor);

	/**
	 * Gets the color of the specified value
	 *
	 * @param dValue
	 *            the value to be colored
	 * @param isMirrorMode
	 *            true if the range index should be mirrored
	 * @return the color of the value
	 */
	abstract VisuColor internalGetColorForValue(
			double dValue,
			boolean isMirrorMode);

	/**
	 * Gets the range index for value
	 *
	 * @param dValue
	 *            the value
	 * @param isMirrorMode
	 *            true if the range index should be mirrored
	 * @return the range index
	 */
	public int getRangeIndexForValue(double dValue, boolean isMirrorMode) {
		// Every accessor throws until initialize has run, because the ticks and flags are only
		// worked out there.
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}

		for (int iRangeIndex = 0; iRangeIndex < iRangeCount_; ++iRangeIndex) {
			if (ColorZone.isInRange(
					dValue,
					adTicks_[iRangeIndex],
					adTicks_[iRangeIndex + 1],
					(iRangeIndex + 1 == iRangeCount_))) {
				// Mirror mode counts ranges from the top; with 4 ranges, index 0 becomes 3.
				return isMirrorMode
						? iRangeCount_ - 1 - iRangeIndex
						: iRangeIndex;
			}
		}
		// -1 means the value is outside every range or that there are no ranges.
		return -1;
	}

	/**
	 * Gets if the gradient used is a pure linear one
	 *
	 * @return true if linear gradient
	 */
	public boolean isLinearGradient() {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		return bPureLinear_;
	}

	/**
	 * Gets the first tick
	 *
	 * @return the value of the first tick
	 */
	public double getFirstTick() {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		// check we have a range
		if (iRangeCount_ == 0) {
			throw new IllegalArgumentException("MeasureBasedColoring::getFirstTick() - no data in the colored range, hence no tick.");
		}
		return adTicks_[0];
	}

	/**
	 * Gets the last tick
	 *
	 * @return the value of the last tick
	 */
	public double getLastTick() {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		// check we have a range
		if (iRangeCount_ == 0) {
			// The message names getFirstTick although this is getLastTick.
			throw new IllegalArgumentException("MeasureBasedColoring::getFirstTick() - no data in the colored range, hence no tick.");
		}
		return adTicks_[iRangeCount_];
	}

	/**
	 * Gets a specified tick
	 *
	 * @param iTickIndex
	 *            the index of the tick to get
	 * @return the value of the required tick
	 */
	public double getTick(final int iTickIndex) {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		// There is one more tick than there are ranges, so the valid indices are 0 through
		// iRangeCount_.
		if ((iTickIndex < 0) || (iTickIndex > iRangeCount_)) {
			throw new IllegalArgumentException("MeasureBasedColoring::getTick(iTickIndex) "
					+ "iTickIndex was " + iTickIndex + ", it should be in [0, "
					+ iRangeCount_ + "].");
		}
		return adTicks_[iTickIndex];
	}

	/**
	 * Gets the formatted value of a specified tick
	 *
	 * @param iTickIndex
	 *            the index of the tick to get
	 * @return the formatted value of the required tick
	 */
	public String getFormattedTick(final int iTickIndex) {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		if ((iTickIndex < 0) || (iTickIndex > iRangeCount_)) {
			throw new IllegalArgumentException("MeasureBasedColoring::getFormattedTick(iTickIndex) "
					+ "iTickIndex was " + iTickIndex + ", it should be in [0, "
					+ iRangeCount_ + "].");
		}
		return astrTicks_[iTickIndex];
	}

	/**
	 * Gets the color of a range
	 *
	 * @param iRangeIndex
	 *            the range index
	 * @return the color of the range
	 */
	public abstract VisuColor getColorForRange(int iRangeIndex);

	/**
	 * Gets the range's start color
	 *
	 * @param iRangeIndex
	 *            the range index
	 * @return the range's start color
	 */
	public abstract VisuRGBA getStartColorForRange(int iRangeIndex);

	/**
	 * Gets the range's end color
	 *
	 * @param iRangeIndex
	 *            the range index
	 * @return the range end color
	 */
	public abstract VisuRGBA getEndColorForRange(int iRangeIndex);

	/**
	 * Gets if the end bound of the specified range is inclusive
	 *
	 * @param iRangeIndex
	 *            the range index
	 * @return true if inclusive
	 */
	public boolean isUpperBoundInclusive(int iRangeIndex) {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}

		if (iRangeIndex < 0 || iRangeIndex >= iRangeCount_) {
			throw new IllegalArgumentException("MeasureBasedColoring::isUpperBoundInclusive(iRangeIndex) "
					+ "iRangeIndex was " + iRangeIndex + ", it should be in [0, "
					+ iRangeCount_ + "[.");
		}

		// Matches the rule in getRangeIndexForValue: only the last range includes its upper bound.
		return (iRangeIndex + 1 == iRangeCount_);
	}

	/**
	 * Gets the range count used in the computation.
	 *
	 * @return the range count
	 */
	public int getRangeCount() {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		return iRangeCount_;
	}

	/**
	 * Returns true if the introduced data has "none".
	 *
	 * @return true if the introduced data has "none".
	 */
	public boolean hasSomeNoValues() {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		return bHasSomeNoValues_;
	}

	/**
	 * Returns true is the introduced data has other values than the ones
	 * represented by the color gradient. For example, in a linear gradient from
	 * 0 to 100, if some values in the original data set are &lt; 0 or &gt; 100,
	 * the value is true.
	 *
	 * @return true is the introduced data has other values.
	 */
	public boolean hasSomeOthers() {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		return bHasSomeOther_;
	}

	/**
	 * Returns the color parameterized for the "no" values
	 *
	 * @return the color parameterized for the "no" values
	 */
	public VisuColor getColorForNoValues() {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		return objColorForNoValues_;
	}

	/**
	 * Returns the color parameterized for the "other" values
	 *
	 * @return the color parameterized for the "other" values
	 */
	public VisuColor getColorForOthers() {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}
		return objColorForOthers_;
	}

	/**
	 * Returns the proper color for the given value for the given range.
	 *
	 * @param dValue
	 *            the value for which the color is asked for
	 *
	 * @return the proper color
	 */
	public VisuColor getColorForValue(final double dValue) {
		return getColorForValue(dValue, false);
	}

	/**
	 * Gets if the range is in percentage
	 *
	 * @return Returns true if range bounds are in percentage.
	 */
	public boolean isPercentage() {
		return bPercentage_;
	}

	/**
	 * Gets the color of the specified value
	 *
	 * @param dValue
	 *            the value to be colored
	 * @param isMirrorMode
	 *            true if the range index should be mirrored
	 * @return the color of the value
	 */
	public VisuColor getColorForValue(
			final double dValue,
			final boolean isMirrorMode) {
		if (!bIsInitialized_) {
			throw new VisualizationInternalException(
					"Please call initialize first.");
		}

		// Treat edge cases; 1.7E308 marks a missing value
		if ((dValue == DoubleValueData.NoValue) || Double.isNaN(dValue)) {
			// The flag is updated as a side effect, so calling hasSomeNoValues after coloring can
			// report values that initialize did not know about.
			bHasSomeNoValues_ = true;
			return (objColorForNoValues_);
		}

		if ((!bHasDataToColor_) || (iRangeCount_ == 0)
				|| Double.isInfinite(dValue)) {
			bHasSomeOther_ = true;
			return (objColorForOthers_);
		}

		// build the value to be used for evaluating the color
		double dValueForColor = dValue;
		if (bPercentage_) {
			if (Double.compare(
					dMeasureMinimalValue_,
					dMeasureMaximalValue_) == 0) {
				// When the minimum equals the maximum, the proportion would divide by zero, so
				// every value maps to 0 percent.
				dValueForColor = 0;
			} else {
				// The value is placed between the measure minimum and maximum and scaled to 0 to
				// 100; for example 30 in [10, 50] gives 50.
				dValueForColor =
						ColorZone.getProportion(
								dValue,
								dMeasureMinimalValue_,
								dMeasureMaximalValue_)
								* 100;
			}
		}

		// Treat the case when the value is out of tick values range
		if (!ColorZone.isInRange(
				dValueForColor,
				adTicks_[0],
				adTicks_[iRangeCount_],
				true)) {
			bHasSomeOther_ = true;
			// When no color is set for others, out-of-range values fall back to the color of the
			// first range.
			return (objColorForOthers_ != null
					? objColorForOthers_
					: getColorForRange(0));
		}

		// invoke the abstract implementation
		return (internalGetColorForValue(dValueForColor, isMirrorMode));
	}

	/**
	 * Compute the tick values
	 *
	 * @param iRangeCount
	 *            the number of ranges
	 * @param dRangeMinimalBound
	 *            the lower bound
	 * @param dRangeMaximalBound
	 *            the upper bound
	 * @param bRangeHasBeenDefined
	 *            true if the range has been defined
	 */
	@Override
	public double[] computeTicks(
			final int iRangeCount,
			final double dRangeMinimalBound,
			final double dRangeMaximalBound,
			final boolean bRangeHasBeenDefined) {
		// n ranges need n + 1 ticks. An iRangeCount of 0 gives one tick, and the adTicks[1] read
		// below then goes out of bounds.
		final double[] adTicks = new double[iRangeCount + 1];
		// generate the nice ticks
		ValueUtilities.getNiceTicks(
				dRangeMinimalBound,
				dRangeMaximalBound,
				adTicks);
		// if range is defined, then re-compute border values
		if (bRangeHasBeenDefined) {
			// A user-set range keeps its exact bounds at both ends, replacing the rounded end
			// ticks.
			adTicks[0] = dRangeMinimalBound;
			adTicks[iRangeCount] = dRangeMaximalBound;
			// Forcing the exact ends can leave the ticks out of order, for example an end tick of
			// 12 next to a rounded tick of 10; the evenly spaced naive ticks are used then, so the
			// ticks keep rising.
			if ((adTicks[0] > adTicks[1])
					|| (adTicks[iRangeCount - 1] > adTicks[iRangeCount])) {
				// if invalid ticks, take them not so nice just to match the
				// range
				ValueUtilities.getNaiveTicks(
						dRangeMinimalBound,
						dRangeMaximalBound,
						adTicks);
			}
		}
		return adTicks;
	}
}
