/*
 * Builds the chart-scoring rules that AbstractDefaultRules applies, each as an anonymous rule. The
 * feeding, size-ratio and measure rules read parameters from a DataAccessor and compute a bonus.
 * Each logs that bonus with debugApplyRule and passes it to Rules.addBonus with a weight and the
 * eliminating score. Positivity and volume return EMPTY_RULE instead. If reading a parameter
 * throws NullPointerException, the exception is caught and logged, and the rule still adds its
 * fallback bonus.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

public class TrDualLineRules extends AbstractDefaultRules {

	private final static ILogger LOGGER = LoggerManager.getLogger(TrDualLineRules.class);
	
	@Override
	protected int[] initRulesWeight() {
		return new int[]{1, 7, 0, 4};
	}
	
	@Override
	protected IRule getFeedingEliminatedRule() {
		return new IRule() {
			@Override
			public void applyRule(IBCRResult result, DataAccessor paramDescr, double eliminatingScore) {
				boolean exception = false;
				// Starts as the eliminating score, so fewer than two measures or an unreadable
				// count keeps it: Measures.nb = 1 keeps eliminatingScore, while Measures.nb = 3
				// gives 23.
				double bonus = eliminatingScore;

				try {
					int numMeas = paramDescr.getIntValue("Measures.nb");
					if (numMeas>=2) {
						bonus = 23;
					}
				}
				catch (NullPointerException e) {
					exception = true;
					warnParamNotAccessible();
				}
				
				debugApplyRule(bonus, exception, getDescription());
				
				// Uses a fixed weight of 1 rather than an entry of rulesWeight_.
				Rules.addBonus(bonus, 1, result, eliminatingScore);
			}
			
			public String getDescription() {
				return "Check if the chart must be eliminated by its feeding";
			}
			
			public String getName() {
				return "Metadata elmination rule";
			}
		};
	}
	
	
	@Override
	protected IRule getSizeRatioRule() {
		return new IRule() {
			@Override
			public void applyRule(IBCRResult result, DataAccessor paramDescr, double eliminatingScore) {
				boolean exception = false;
				double bonus = 0;
				try {
					// Widened to double so the division below is not integer division: 800 / 300
					// gives about 2.67, not 2.
					final double width = paramDescr.getIntValue("DRAWING_AREA_SIZE.width");
					final double height = paramDescr.getIntValue("DRAWING_AREA_SIZE.height");
					if (height != 0) {
						final double ratio = width / height;
			
						// A zero height skips this and leaves 0. Below 0.5 gives -10, 0.5 up to 1
						// gives -6, above 1 up to 2 gives 0, and above 2 gives 4. A ratio of
						// exactly 1 matches no branch and stays 0. So a 300 x 800 area gives -10
						// and 800 x 300 gives 4.
						if (ratio < 0.5)
							bonus = -10;
						else if (ratio >= 0.5 && ratio < 1)
							bonus = -6;    
						else if (ratio > 1 && ratio <= 2)
							bonus = 0;
						else if (ratio > 2)					
							bonus = 4;
					}
				}
				catch (NullPointerException e) {
					exception = true;
					warnParamNotAccessible();
				}
				
				debugApplyRule(bonus, exception, getDescription());
				
				Rules.addBonus(bonus, rulesWeight_[0], result, eliminatingScore);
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
	protected AbstractMeasureCompatibilityRule getMeasureCompatibilityRule() {
		return new AbstractMeasureCompatibilityRule() {
			
			@Override
			public void applyRule(final IBCRResult result, final DataAccessor paramDescr, double eliminatingScore) {
				boolean exception = false;
				double resultScoring = 0;
					
				// The two- and three-measure tables hold identical values here; the no-data tables
				// have four entries and the data tables eight.
				final double[] twoMeasuresRulesNoDatas = new double[]{3, 6, 6, 10};
				final double[] threeMeasuresRulesNoDatas = new double[]{3, 6, 6, 10};
				final double[] twoMeasuresRulesDatas = new double[]{0, 6, 0, 6, 6, 6, 6, 8};
				final double[] threeMeasuresRulesDatas = new double[]{0, 6, 0, 6, 6, 6, 6, 8};						
		
				try {
					resultScoring = getScoringRule(paramDescr, twoMeasuresRulesNoDatas, threeMeasuresRulesNoDatas, twoMeasuresRulesDatas, threeMeasuresRulesDatas);
				}
				catch (NullPointerException e) {
					exception = true;
					warnParamNotAccessible();
				}

				debugApplyRule(resultScoring, exception, getDescription());
				
				Rules.addBonus(resultScoring, rulesWeight_[1], result, eliminatingScore);
			}
		};
	}
	
	@Override
	protected IRule getPositivityRule() {
		return EMPTY_RULE;
	}
	

	@Override
	protected IRule getVolumeDataRule() {
		return EMPTY_RULE;
	}
	
	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}


}
