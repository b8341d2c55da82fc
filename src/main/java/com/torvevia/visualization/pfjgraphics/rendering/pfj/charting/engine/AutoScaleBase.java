package com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.GFP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.MinMax;

/**
 * This class implements automatic selecting option of {min, max, step},
 * depending on which of them are flagged to be autoscaled.
 *
 */

public class AutoScaleBase implements IAutoScale
{
	/**
	 * Widening factor for a single-valued range, e.g. 100 becomes 95.24..100 to 105.
	 */
	public static final double AUTO_SPREAD_FACTOR = 1.05;

	public AutoScaleBase(boolean autoScaleMin, boolean autoScaleMax, boolean autoScaleStep,
			double manualStep)
	{
		m_bAutoScaleMin = autoScaleMin;
		m_bAutoScaleMax = autoScaleMax;
		m_bAutoScaleStep = autoScaleStep;
		m_dManualStep = manualStep;
		m_bLog = false;
		m_dLogBase = 10;
	}

	public AutoScaleBase(boolean autoScaleMin, boolean autoScaleMax, boolean autoScaleStep,
			double manualStep, boolean bLog, double dLogBase)
	{
		m_bAutoScaleMin = autoScaleMin;
		m_bAutoScaleMax = autoScaleMax;
		m_bAutoScaleStep = autoScaleStep;
		m_dManualStep = manualStep;
		m_bLog = bLog;
		m_dLogBase = dLogBase;
	}
	
	/**
	 * IAutoScale Implementation.
	 * 
	 * Perform automatic selection of 3 values: {min, max, step}.
	 * Inside this method, there are derived methods to perform the calculation,
	 * depending on autoscale behavior flags, like m_bAutoScaleMin.
	 * 
	 * @param a_dataMinMax - min, max of input data.
	 *   A null or invalid MinMax yields a default range.
	 *
	 * @return MinMaxStep - min and max represent the range of the renderable data, 
	 *   from axis/scale end to end.  The spread factors should be added to the
	 *   data range before this method call, if adding of spread factors is desired.
	 *   m_dStep - It's step for scale increment ticks.
	 *   Since this step may include nice round values rounding magnitute,
	 *   step of 0 and/or range of 0 can only be returned if range is 0.
	 *   (Why? Caller must handle it.)
	 */
	public MinMaxStep findNiceLimits(MinMax a_dataMinMax)
	{
		// Log scales get a positive default range, since a log axis cannot include zero.
		if ((a_dataMinMax == null) || !a_dataMinMax.isValid()) 
		{
			// special kind of empty data case
			if (m_bLog)
				return new MinMaxStep(1, 10, Math.sqrt(10));
			else
				return new MinMaxStep(0, 50, 10);
		}

		double dMin = a_dataMinMax.getMin();
		double dMax = a_dataMinMax.getMax();

		if (dMin == dMax)
		{
			// A single value of zero cannot be spread by scaling, so a unit range is used instead;
			// other single values are widened by 5% on each side.
			if (dMin == 0)
				dMax = 1;
			else if (dMin > 0)
			{
				dMin /= AUTO_SPREAD_FACTOR;
				dMax *= AUTO_SPREAD_FACTOR;
			}
			else
			{
				dMin *= AUTO_SPREAD_FACTOR;
				dMax /= AUTO_SPREAD_FACTOR;
			}
		}

		// With no flag set the input range is passed through unchanged with the manual step.
		if (m_bAutoScaleMin || m_bAutoScaleMax || m_bAutoScaleStep)
		{
			double dStep = m_dManualStep;
			if (m_bAutoScaleStep)
			{
				// need to calc Step
				double dRange = dMax - dMin;
				double dMultiplier = calcMultiplier(dRange);
				// Range over multiplier falls roughly in 10..100, so the minus one keeps the
				// argument within 9..99 for chooseScalingFactor; e.g. range 250, multiplier 10
				// gives 24, so factor 5 and step 50.
				int iScaleFactor = chooseScalingFactor((int) (dRange / dMultiplier) - 1);
				dStep = dMultiplier * iScaleFactor;
			}
			double dNiceMin = dMin, dNiceMax = dMax;
			if (m_bAutoScaleMin)
				dNiceMin = Math.floor(dMin / dStep) * dStep;
			if (m_bAutoScaleMax)
				dNiceMax = Math.ceil(dMax / dStep) * dStep;

			return new MinMaxStep(dNiceMin, dNiceMax, dStep);
		}
		else
			// just attach the step
			return new MinMaxStep(a_dataMinMax, m_dManualStep);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// protected methods
	/////////////////////////////////////////////////////////////////////////////////////

	/** Calc the multiplying factor based on the magnitude of the specified 
	 * range.
	 */
	protected double calcMultiplier(double a_dRange)
	{
		// Range is the span of the 10's exponent; e.g. range 1000 gives exponent 3 (a whole
		// number), so multiplier 10, while range 250 gives exponent 2.39..., so floor 2 minus 1
		// gives multiplier 10.
		double dExp = Math.log(a_dRange) / Math.log(10);
		long iExp = Math.round(dExp);
		// An exact power of ten would otherwise yield a multiplier one tenth of the range and too
		// few ticks; dropping two orders keeps range/multiplier between 10 and 100.
		if (GFP.equal(dExp, iExp))
			return Math.pow(10, (double) iExp - 2.0);
		else
			return Math.pow(10, Math.floor(dExp) - 1.0);
	}
	
	/**
	 * Choose the scaling factor - 1, 2, 5, 10, or 20.
	 * This is the amount by which the multiplier is scaled
	 * to get the step size.
	 */
	protected int chooseScalingFactor(int a_iStepFactor)
	{
		// Callers derive this from calcMultiplier, which keeps the quotient within this range.
		assert(a_iStepFactor >= 1 && a_iStepFactor <= 99);
		
		if (a_iStepFactor >= 9 && a_iStepFactor <= 19)
			return 2;
		else if (a_iStepFactor >= 20 && a_iStepFactor <= 39)
			return 5;
		else if (a_iStepFactor >= 40 && a_iStepFactor <= 74)
			return 10;
		else if (a_iStepFactor >= 75 && a_iStepFactor <= 99)
			return 20;
		else
			return 1;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	// protected data members
	/////////////////////////////////////////////////////////////////////////////////////
	
	protected boolean	m_bAutoScaleMin, m_bAutoScaleMax, m_bAutoScaleStep;
	protected double	m_dManualStep;
	protected boolean	m_bLog;
	protected double	m_dLogBase;
	
}
