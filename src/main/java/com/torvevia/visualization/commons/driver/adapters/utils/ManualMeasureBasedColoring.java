package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.ColorZone;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Strings;

/**
 * Colors values through caller-supplied ColorZones, one zone per pair of consecutive ticks.
 */
public class ManualMeasureBasedColoring extends MeasureBasedColoring {

  private ColorZone[] aobjColorZones_;

  /**
   * Creates a coloring based on ColorZones
   *
   * @param bPercentage
   *            true if percentage values should be generated from the measure values,
   *            false else
   * @param adTicks
   *            array of double describing ticks between colors
   * @param aobjColorZones
   *            array of ColorZone
   * @param objColorForOthers
   *            VisuColor used for OTHERS brick
   * @param objColorForNoValues
   *            VisuColor used for others bricks without values.
   */
  public ManualMeasureBasedColoring(boolean bPercentage, double[] adTicks,
      ColorZone[] aobjColorZones, VisuColor objColorForOthers, VisuColor objColorForNoValues) {
    // The zone count is the range count, so adTicks must hold one more entry than aobjColorZones.
    super(bPercentage, aobjColorZones.length, objColorForOthers, objColorForNoValues);
    adTicks_ = adTicks;
    aobjColorZones_ = aobjColorZones;
  }


  /**
   * {@inheritDoc}
   */
  public VisuColor getColorForRange(int iRangeIndex) {
    ColorZone objColorZone = internalGetColorZoneForRange(iRangeIndex);
    // A zero-width range cannot be interpolated, so its zone's minimum color is used.
    if (adTicks_[iRangeIndex] == adTicks_[iRangeIndex + 1]) {
      return objColorZone.getMinColor();
    } else {
      return objColorZone.getColor();
    }
  }


  /**
   * {@inheritDoc}
   */
  public VisuRGBA getStartColorForRange(int iRangeIndex) {
    ColorZone objColorZone = internalGetColorZoneForRange(iRangeIndex);
    if (adTicks_[iRangeIndex] == adTicks_[iRangeIndex + 1]) {
      return (VisuRGBA) objColorZone.getMinColor().getColorContent();
    } else {
      // Both branches return the minimum color, so the tick check does not change the result here.
      return (VisuRGBA) objColorZone.getMinColor().getColorContent();
    }
  }


  /**
   * {@inheritDoc}
   */
  public VisuRGBA getEndColorForRange(int iRangeIndex) {
    ColorZone objColorZone = internalGetColorZoneForRange(iRangeIndex);
    if (adTicks_[iRangeIndex] == adTicks_[iRangeIndex + 1]) {
      return (VisuRGBA) objColorZone.getMinColor().getColorContent();
    } else {
      return (VisuRGBA) objColorZone.getMaxColor().getColorContent();
    }
  }


  /**
   * {@inheritDoc}
   */
  void internalInitialize(IDataDistributor objDistributor) {
    // do not call objDistributor - no need to.

    iRangeCount_ = adTicks_.length - 1;

    dRangeMinimalBound_ = adTicks_[0];
    // The bounds come from the first and last caller ticks rather than from the data.
    dRangeMaximalBound_ = adTicks_[iRangeCount_];

    // This recomputes the range count from the ticks, overriding the zone count passed to the
    // superclass.
    astrTicks_ = new String[iRangeCount_ + 1];
    for (int iRangeIndex = 0; iRangeIndex < iRangeCount_; iRangeIndex++) {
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
    int iRangeIndex = getRangeIndexForValue(dValueForColor, isMirrorMode);
    if (iRangeIndex == -1) {
      throw new VisualizationInternalException(
          "ManualMeasureBasedColoring::getColorForValue(" + dValueForColor
              + ") - cannot associate a color");
    }

    // This check keeps getProportion from dividing by a zero-width range.
    if (adTicks_[iRangeIndex] == adTicks_[iRangeIndex + 1]) {
      return aobjColorZones_[iRangeIndex].getMinColor();
    } else {
      // The zone's color is interpolated by the value's proportion between its range's lower and
      // upper ticks.
      return new VisuColor(aobjColorZones_[iRangeIndex].getColor(ColorZone.getProportion(
          dValueForColor, adTicks_[iRangeIndex], adTicks_[iRangeIndex + 1])));
    }
  }


  /**
   * Returns the ColorZone corresponding to the given range index.
   *
   * @param iRangeIndex
   *            index of the range we want the ColorZone from.
   * @return the ColorZone.
   */
  public ColorZone internalGetColorZoneForRange(int iRangeIndex) {
    // This check is shared by the public range getters, so each of them fails before
    // initialization.
    if (!bIsInitialized_) {
      throw new VisualizationInternalException("Please call initialize first.");
    }

    if ((iRangeIndex >= 0) && (iRangeIndex < iRangeCount_)) {
      return aobjColorZones_[iRangeIndex];
    } else {
      throw new IllegalArgumentException(Strings.concatenate(
              new String[] {
                  "ManualMeasureBasedColoring::getColorForRange(iRangeIndex) iRangeIndex was ",
                  String.valueOf(iRangeIndex), ", it should be in [0, ",
                  String.valueOf(iRangeCount_ - 1), "]." }));

    }
  }
}
