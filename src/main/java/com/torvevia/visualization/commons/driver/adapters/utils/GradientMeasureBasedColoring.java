package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.ColorZone;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Strings;

/**
 * Colors a measure by splitting its value range into equal-width ranges and interpolating between
 * a start, optional middle and end color. In the pure linear case each value gets its own
 * interpolated color instead of one color per range.
 */
public class GradientMeasureBasedColoring extends MeasureBasedColoring {

  public static final int COLOR_START = 0;
  public static final int COLOR_MIDDLE = 1;
  public static final int COLOR_END = 2;
  /**
   * Indexed by COLOR_START, COLOR_MIDDLE and COLOR_END; the start and end entries are dereferenced
   * without null checks, so only the middle entry may be null.
   */
  private VisuColor[] aobjGradientColors_;
  /**
   * One color per range, filled by internalInitialize; stays null in the pure linear case.
   */
  private VisuColor[] aobjVisuColors_; // computed colors for each range
  /**
   * Passed to computeTicks so that user-given bounds are kept rather than deduced from the data.
   */
  private boolean bRangeHasBeenDefined_;


  /**
   * Creates a coloring based on ranges and gradient.
   *
   * @param bPercentage
   *            true if percentage values should be generated from the measure values,
   *            false else
   * @param iRangeCount
   *            number of ranges
   * @param aobjGradientColors
   *            an array of VisuColor objects indicating the colors to interpolate
   *            between in order to compute the gradient, indexed by COLOR_START,
   *            COLOR_MIDDLE and COLOR_END. When the middle color is null, the
   *            gradient is linear between the start and end colors; otherwise it
   *            interpolates between the 3 colors.
   * @param adRangeBounds
   *            an array of doubles indicating the min - max of the value range.
   *            When not specified, the value range is deduced from the values being provided.
   * @param objColorForOthers
   *            VisuColor used for OTHERS brick
   * @param objColorForNoValues
   *            VisuColor used for others bricks without values.
   */
  public GradientMeasureBasedColoring(boolean bPercentage, int iRangeCount,
      VisuColor[] aobjGradientColors, double[] adRangeBounds, VisuColor objColorForOthers, VisuColor objColorForNoValues) {
    super(bPercentage, iRangeCount, objColorForOthers, objColorForNoValues);

    // If defined by the user, init min/max.
    if (adRangeBounds != null) {
      bRangeHasBeenDefined_ = true;
      // Only the first two entries are read; a shorter array throws
      // ArrayIndexOutOfBoundsException.
      dRangeMinimalBound_ = adRangeBounds[0]; // dRangeMinValue
      dRangeMaximalBound_ = adRangeBounds[1]; // dRangeMaxValue
    }

    aobjGradientColors_ = aobjGradientColors;
    
    // do not compute this here as it needs data to be already known, when it is the case
    // call initialize!
  }


  /**
   * {@inheritDoc}
   */
  public VisuColor getColorForRange(int iRangeIndex) {
    if (!bIsInitialized_) {
      throw new VisualizationInternalException("Please call initialize first.");
    }

    if ((iRangeIndex >= 0) && (iRangeIndex < iRangeCount_)) {
      // A pure linear gradient has no single color per range, only start and end colors.
      if (bPureLinear_) {
        throw new VisualizationInternalException(
            "On a pure linear gradient coloring, no color is associated.");
      } else {
        return aobjVisuColors_[iRangeIndex];
      }
    } else {
      throw new IllegalArgumentException(Strings.concatenate(
          new String[] {
              "GradientMeasureBasedColoring::getColorForRange(iRangeIndex) iRangeIndex was ",
              String.valueOf(iRangeIndex), ", it should be in [0, ",
              String.valueOf(iRangeCount_ - 1), "]." }));

    }
  }


  /**
   * {@inheritDoc}
   */
  public VisuRGBA getStartColorForRange(int iRangeIndex) {
    if (!bIsInitialized_) {
      throw new VisualizationInternalException("Please call initialize first.");
    }

    if ((iRangeIndex >= 0) && (iRangeIndex < iRangeCount_)) {
      if (!bPureLinear_) {
        return (VisuRGBA) aobjVisuColors_[iRangeIndex].getColorContent();
      } else {
        
        // In pure linear mode with a middle color there are two ranges: range 0 goes from start to
        // middle and range 1 from middle to end. Without a middle color the single range starts at
        // the start color.
        int iColorIndex = COLOR_START;
        if (aobjGradientColors_[COLOR_MIDDLE] != null && iRangeIndex == 1) {
          iColorIndex = COLOR_MIDDLE; // always 1
        }

        return (VisuRGBA) aobjGradientColors_[iColorIndex].getColorContent();
      }
    } else {
      throw new IllegalArgumentException(Strings.concatenate(
          new String[] {
              "GradientMeasureBasedColoring::getStartColorForRange(iRangeIndex) iRangeIndex was ",
              String.valueOf(iRangeIndex), ", it should be in [0, ",
              String.valueOf(iRangeCount_ - 1), "]." }));

    }
  }


  /**
   * {@inheritDoc}
   */
  public VisuRGBA getEndColorForRange(int iRangeIndex) {
    if (!bIsInitialized_) {
      throw new VisualizationInternalException("Please call initialize first.");
    }

    if ((iRangeIndex >= 0) && (iRangeIndex < iRangeCount_)) {
      if (!bPureLinear_) {
        return (VisuRGBA) aobjVisuColors_[iRangeIndex].getColorContent();
      } else {

        // This mirrors getStartColorForRange: range 0 ends at the middle color when there is one,
        // and every other range ends at the end color.
        int iColorIndex = COLOR_END;
        if (aobjGradientColors_[COLOR_MIDDLE] != null && iRangeIndex == COLOR_START) {
          iColorIndex = COLOR_MIDDLE; // always 1
        }

        return (VisuRGBA) aobjGradientColors_[iColorIndex].getColorContent();
      }
    } else {
      throw new IllegalArgumentException(Strings.concatenate(
          new String[] {
              "GradientMeasureBasedColoring::getEndColorForRange(iRangeIndex) iRangeIndex was ",
              String.valueOf(iRangeIndex), ", it should be in [0, ",
              String.valueOf(iRangeCount_ - 1), "]." }));
    }
  }

  
  /**
   * {@inheritDoc}
   */
  void internalInitialize(IDataDistributor objDistributor) {
    // detect pure linear case, when no surface is asked
    if (dRangeMinimalBound_ == dRangeMaximalBound_) {
      // When the bounds are equal the range is degenerate, so one range is used whatever count was
      // asked. In that case pure linear mode is never entered, even for a count of 0.
      iRangeCount_ = 1;
    } else if (iRangeCount_ <= 0) {
      bPureLinear_ = true;
      // A non-positive count requests pure linear mode. It is split at the middle color so that
      // the start and end color getters can describe each half.
      iRangeCount_ = (aobjGradientColors_[COLOR_MIDDLE] != null) ? 2 : 1;
    }

    // computeTicks must return at least iRangeCount_ + 1 ticks, because the tick loop below reads
    // one tick beyond the last range.
    adTicks_ = objDistributor.computeTicks(iRangeCount_, dRangeMinimalBound_, dRangeMaximalBound_, bRangeHasBeenDefined_);

    if (!bPureLinear_) {
      // This must be allocated before the loop fills it.
      aobjVisuColors_ = new VisuColor[iRangeCount_];
    }

    // ticks processing.
    // Note that in pure linear case, iRangeCount_ is 1 or 2.
    astrTicks_ = new String[iRangeCount_ + 1];
    for (int iRangeIndex = 0; iRangeIndex < iRangeCount_; iRangeIndex++) {
      if (!bPureLinear_) {
        aobjVisuColors_[iRangeIndex] = computeColorForRange(iRangeIndex);
      }
      // lower tick of each range
      astrTicks_[iRangeIndex] = ValueUtilities.format(objINumericFormatter_,
          adTicks_[iRangeIndex]);
    }
    // one more ticks then iRangeCount_
    astrTicks_[iRangeCount_] = ValueUtilities.format(objINumericFormatter_,
        adTicks_[iRangeCount_]);
  }


  /**
   * {@inheritDoc}
   */
  VisuColor internalGetColorForValue(double dValueForColor, boolean isMirrorMode) {
    if (bPureLinear_) {
      // The value is interpolated across the full tick span from the first tick to the last, not
      // within its own range.
      return computeGradientColorForValueInRange(dValueForColor, adTicks_[0], adTicks_[iRangeCount_]);
    } else {
      int iRangeIndex = getRangeIndexForValue(dValueForColor, isMirrorMode);
      // -1 means that the value falls in no range.
      if (iRangeIndex == -1) {
        throw new VisualizationInternalException("GradientMeasureBasedColoring::getColorForValue("
            + dValueForColor + ") - cannot associate a color");
      }
      return aobjVisuColors_[iRangeIndex];
    }
  }


  /**
   * Computes the color of the given range.
   *
   * @param iRangeIndex
   * @return a VisuColor
   */
  private VisuColor computeColorForRange(int iRangeIndex) {
    if (dRangeMinimalBound_ == dRangeMaximalBound_) {
      // With equal bounds every range gets the plain start color, even when a middle color exists.
      return aobjGradientColors_[COLOR_START]; // no gradient
    }
    // A single range takes the middle color, or the midpoint between start and end when there is
    // none.
    if (iRangeCount_ == 1) {
      if (aobjGradientColors_[COLOR_MIDDLE] != null) {
        return aobjGradientColors_[COLOR_MIDDLE]; // 1 gradient color
      } else {
        return computeLinearColor(0.5, aobjGradientColors_[COLOR_START], aobjGradientColors_[COLOR_END]);
      }
    }
    // With two ranges, each range takes one of the extreme colors and the middle color is ignored.
    if (iRangeCount_ == 2) {
      if (iRangeIndex == 0) {
        return aobjGradientColors_[COLOR_START];
      } else {
        return aobjGradientColors_[COLOR_END];
      }
    }

    // Ranges are sampled at their centers, spread from 0.5 to count - 0.5, so the first and last
    // ranges get exactly the start and end colors. For example, with 5 ranges, range 2 samples 2.5
    // in [0.5, 4.5], which gives a factor of 0.5.
    return computeGradientColorForValueInRange(iRangeIndex + .5, .5, iRangeCount_ - .5);
  }


  /**
   * Interpolates between aobjGradientColors_ in order to compute the color corresponding to
   * dValue within the range [dMinimalValue .. dMaximalValue].
   *
   * @param dValue
   *            a value in the range [dMinimalValue .. dMaximalValue]
   * @return the interpolated color
   */
  private VisuColor computeGradientColorForValueInRange(double dValue, double dMinimalValue, double dMaximalValue) {
    // set default iColorFrom and iColorTo
    double dValueFrom = dMinimalValue;
    double dValueTo = dMaximalValue;
    int iColorFrom = COLOR_START;
    int iColorTo = COLOR_END;

    // check whether there are 3 colors
    if (aobjGradientColors_[COLOR_MIDDLE] != null) {
      // find the middle of the range
      double dMiddleValue = .5*(dMinimalValue + dMaximalValue);
      // A value exactly at the midpoint uses the lower half, so it maps to the middle color.
      if (dValue <= dMiddleValue) {
        dValueTo = dMiddleValue;
        iColorTo = COLOR_MIDDLE;
      } else {
        dValueFrom = dMiddleValue;
        iColorFrom = COLOR_MIDDLE;
      }
    }

    // empty range: no gradient
    if (dValueFrom == dValueTo) {
      // This also avoids a division by zero in getProportion.
      return aobjGradientColors_[COLOR_START];
    }

    // First compute the linear proportion of the iColorFrom -- iColorTo range, then compute the
    // actual image corresponding to the selected color
    double dFactor = ColorZone.getProportion(dValue, dValueFrom, dValueTo);
    return computeLinearColor(dFactor, aobjGradientColors_[iColorFrom], aobjGradientColors_[iColorTo]);
  }


  /**
   * computes a linear color between two colors, according to dFactor. 0 will return objColorFrom, 1 objColorTo, 0.5 the center, etc.
   *
   * @param dFactor
   *            a number in [0 .. 1]
   * @param objColorFrom
   *            the color at dFactor == 0
   * @param objColorTo
   *            the color at dFactor == 1
   * @return a new created VisuColor
   */
  private static VisuColor computeLinearColor(double dFactor, VisuColor objColorFrom, VisuColor objColorTo) {
    // These casts assume that both colors hold RGBA content; any other color content fails with
    // ClassCastException.
    VisuRGBA objRGBAFrom = (VisuRGBA) objColorFrom.getColorContent();
    VisuRGBA objRGBATo = (VisuRGBA) objColorTo.getColorContent();

    int iRed = ColorZone.getLinear(dFactor, objRGBAFrom.getRed(), objRGBATo.getRed());
    int iGreen = ColorZone.getLinear(dFactor, objRGBAFrom.getGreen(), objRGBATo.getGreen());
    int iBlue = ColorZone.getLinear(dFactor, objRGBAFrom.getBlue(), objRGBATo.getBlue());
    int iAlpha = ColorZone.getLinear(dFactor, objRGBAFrom.getAlpha(), objRGBATo.getAlpha());

    return new VisuColor(iRed, iGreen, iBlue, iAlpha);
  }

}
