/*
 * Reuses the vertical bar scoring rules for horizontal bars, returning 22 from getDefaultScoring.
 * It also replaces the size-ratio rule so that tall drawing areas score higher and wide ones are
 * penalised.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * Rule for the Horizontal barre recommendation
 * 
 */
public class ComHorizontalBarRules
		extends ComVerticalBarRules {
	/**
	 * Trace logger
	 */
	private static final ILogger LOGGER = LoggerManager
			.getLogger(ComHorizontalBarRules.class);

	protected int getDefaultScoring() {
		return 22;
	}

	protected IRule getSizeRatioRule() {
		return new IRule() {

			public void applyRule(IBCRResult result, DataAccessor dataAccessor,
					final double eliminatingScore) {
				boolean failed = false;
				double bonus = 0;
				try {
					// Both sizes are read into doubles, so width / height is a floating-point
					// ratio rather than integer division.
					double width = dataAccessor
							.getIntValue("DRAWING_AREA_SIZE.width");
					double height = dataAccessor
							.getIntValue("DRAWING_AREA_SIZE.height");

					// A zero height skips the ratio entirely and leaves the bonus at 0.
					if (height != 0) {
						double ratio = width / height;

						// Example: 300x800 gives 0.375 and a bonus of 12, 400x800 gives 0.5 and
						// 10, and 1200x400 gives 3 and -6. A ratio of exactly 1.0 matches no
						// branch and scores 0.
						if (ratio < 0.5) // If ratio is less than 0.5
						{
							bonus = 12;
						} else if (ratio >= 0.5 && ratio < 1.0) {
							bonus = 10;
						} else if (ratio > 1 && ratio <= 2) {
							bonus = -2;
						} else if (ratio > 2) // The chart will be a stretch
						{
							bonus = -6;
						}
					}
				} catch (NullPointerException e) {
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(bonus, failed, getDescription());
				Rules.addBonus(bonus, 1.0, result, eliminatingScore);
			}

			public String getDescription() {
				return "Ratio/Size rule (checking if the aspect ratio is less than one)";
			}

			public String getName() {
				return "Check the aspect ratio";
			}
		};
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}
}
