package com.torvevia.visualization.pfjgraphics.rendering.common.math;

import java.util.ArrayList;
import java.util.List;

/**
 * A useful class that has a static function for creating lists of values, e.g. values for
 * grid lines, slider scale, etc.
 * 
 */
public class ValueListFactory {
	/**
	 * Step from quantized bottom: clamp dBot to dTop, generate points
	 * for bot + k*dStep for k=1,2,... up until val > dTop.
	 */
	public static final int STEP_FROM_QUANTIZED_BOTTOM = 0;
	
	/**
	 * Step from bottom: clamp dBot to dTop, generate points
	 * for bot + k*dStep for k=1,2,... up until val > dTop.
	 */
	public static final int STEP_FROM_BOTTOM = 1;
	
	/**
	 * Step from top: clamp dTop to dBot, generate points
	 * for top + k*dStep for k=-1,-2,... down until val < dBot.
	 * 
	 * ToDo: is it better to clamp dMin/dMax get points for 
	 * top + k*dStep for smallest k such that >= dBot.
	 * Pros & cons... last point may be at val > dTop.
	 */
	public static final int STEP_FROM_TOP = 2;
	
	/** Default step origin */
	public static final int DEFAULT_STEP_ORIGIN = STEP_FROM_QUANTIZED_BOTTOM;
	
	// Horse blinders..
	private ValueListFactory() {};
	
	
	/**
	 * Make list of values inclusive of [dMin, dMax], starting at dMin, incr by dStep, clipped at dMax.  If
	 * bStepsOnly false, generates the sub-steps instead, but last considered sub-step must have val inclusive of
	 * [dMin, dMax], i.e. generate from
	 * [dMin, dMin + dSubStep, vMin + 2 * dSubStep, ... + k * dSubStep], where k smallest value s.t. 
	 * dMin + k * dSubStep >= dMax */
	public static List<Double> makeValueList(
		double dMin, double dMax, double dStep, double dSubStep,
        int nStepOrigin, boolean bStepsOnly)
        throws IllegalArgumentException
	{
		// A non-positive step would never advance the loops, so both step sizes must be positive
		// even when sub-steps are not used.
		if  (dStep <= 0 || dSubStep <= 0) {
	        throw new IllegalArgumentException("ValueListFactory.makeValueList: dStep must be > 0");
		}
		
        if  (dMax < dMin) {
            throw new IllegalArgumentException("ValueListFactory.makeValueList: dMax must be >= dMin");
        }

        List<Double> 
        alValues = new ArrayList<Double>();
        
        switch (nStepOrigin) {

            case STEP_FROM_TOP:
            {
                // Only STEP_FROM_BOTTOM is usable; this origin always throws.
                throw new RuntimeException("Not implemented correctly!! Fixme if you plan to use it.");
            }

            case STEP_FROM_BOTTOM:
            {
                // Assert: dStep is integral
                for (double dCurVal = dMin; dCurVal <= dMax; dCurVal += dStep) {
                    if  (bStepsOnly) {
                        // Repeated addition builds up rounding error, so later values can drift
                        // slightly from dMin + k*dStep.
                        alValues.add(new Double(dCurVal));
                    } else {
                        // Do sub-values...
                        for (double
                                dSubCurVal = dCurVal + dSubStep; dSubCurVal < dCurVal + dStep && dSubCurVal < dMax; 
                                dSubCurVal += dSubStep) {
                            alValues.add(new Double(dSubCurVal));                    	
                        }
                    }
                }
                
                // dMax is appended when stepping skips past it; for example, 0 to 10 by 3 gives 0,
                // 3, 6, 9, 10. An exact match only guards against exact duplicates.
                if  (!alValues.contains(new Double(dMax)) && bStepsOnly) {
                	alValues.add(new Double(dMax));
                }
                break;
            }
                
            case STEP_FROM_QUANTIZED_BOTTOM:
            {
                // This is the default origin, yet it always throws.
                throw new RuntimeException("Not implemented correctly!! Fixme if you plan to use it.");
            }
                
            default:
            	throw new IllegalArgumentException("ValueListFactory.makeValueList: unknown nStepOrigin = " + nStepOrigin);
        }
        
        return alValues;
	}
}
