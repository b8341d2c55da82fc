package com.torvevia.visualization.pfjgraphics.rendering.common.gauges;

import com.torvevia.visualization.pfjgraphics.rendering.common.math.FloatingPoint;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.AutoScaleBase;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.IAutoScale;

/**
 * Work class for calculating autoscale values for a gauge axis
 *
 */
public class GaugeAutoScaleBase extends AutoScaleBase implements IAutoScale
{
  /**
   * Base constructor
   * 
   * @param   bZeroBased  zerobased origin
   * @param   bReversed   reverse scale
   * @param   bAutoStep   scale has auto step size
   * @param   dStep       step size
   * @param   bSmallStep  use smaller steps
   */
  public GaugeAutoScaleBase (
    boolean   bZeroBased, 
    boolean   bReversed, 
    boolean   bAutoStep, 
    double    dStep,
    boolean   bSmallStep )
  {
    super( bZeroBased, bReversed, bAutoStep, dStep );
    m_bSmallStep  = bSmallStep;
  }

  /**
   * Full constructor
   * 
   * @param   bZeroBased  zerobased origin
   * @param   bReversed   reverse scale
   * @param   bAutoStep   scale has auto step size
   * @param   dStep       step size
   * @param   bLogScale   use a log scale
   * @param   dLogBase    log base
   * @param   bSmallStep  use smaller steps
   */
  public GaugeAutoScaleBase (
    boolean   bZeroBased, 
    boolean   bReversed, 
    boolean   bAutoStep, 
    double    dStep,
    boolean   bLogScale,
    double    dLogBase,
    boolean   bSmallStep )
  {
    super( bZeroBased, bReversed, bAutoStep, dStep, bLogScale, dLogBase );
    m_bSmallStep  = bSmallStep;
  }

  /** 
   * Calculate the step multiplier
   * 
   * @param   dValue  value to calculate the multiplier for
   * 
   * @return  step multiplier
   */
  @Override
  protected double calcMultiplier ( double dValue )
  {
    double  dMultiplier = 1.0;
    // Base-10 logarithm of the value, for example 250 gives about 2.398 and 1000 gives 3.0. A
    // value of zero or less yields an infinite or NaN result.
    double  dLogValue = Math.log( dValue ) / Math.log( 10.0 );
    long    lLogValue = Math.round( dLogValue );

    // An exact power of ten has a log that rounds to itself, so its step is taken one power (two
    // for small steps) below the value: 1000 gives a step of 100, or 10 with small steps.
    if ( FloatingPoint.approxEqual( dLogValue, lLogValue ) )
    {                                 
      // if it's exactly a power of 10 than step is 1/10 (1/100 for small steps) of the value
      dMultiplier = Math.pow( 10.0, (double)lLogValue - ( m_bSmallStep ? 2 : 1 ) );
    } else
    {
      // Otherwise the step is the power of ten at or below the value: 250 gives 100, or 10 with
      // small steps.
      dMultiplier = Math.pow( 10.0, Math.floor( dLogValue ) - ( m_bSmallStep ? 1 : 0 ) );

      // if only one step go one power of 10 lower
      if (  (int)( dValue / dMultiplier )  - 1 == 0 )
      {
        dMultiplier = Math.pow( 10.0, Math.floor( dLogValue ) - ( m_bSmallStep ? 2 : 1 ) );
      }
    }

    return dMultiplier;
  }

  boolean m_bSmallStep = false;
}
