/*
 * Builds anonymous rules for AbstractDefaultRules. The feeding rule always adds 24 with weight 1.
 * The size-ratio rule scores the drawing area's width-to-height ratio. The measure-compatibility
 * rule passes four score tables to getScoringRule. Positivity and volume return EMPTY_RULE. Each
 * built rule logs its bonus with debugApplyRule before passing it to Rules.addBonus.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

public class TrLineRules extends AbstractDefaultRules { 

	private final static ILogger LOGGER = LoggerManager.getLogger(TrLineRules.class);
	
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
				// A constant 24 regardless of the parameters; nothing is read, so there is no
				// exception path and exception stays false.
				double bonus = 24;

				debugApplyRule(bonus, exception, getDescription());
				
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
					// Read as ints but held as doubles so width / height keeps its fraction, e.g.
					// 1000 / 400 gives 2.5 and a bonus of 4.
					final double width = paramDescr.getIntValue("DRAWING_AREA_SIZE.width");
					final double height = paramDescr.getIntValue("DRAWING_AREA_SIZE.height");
					if (height != 0) {
						final double ratio = width / height;
			
						// Under 0.5 costs 10, 0.5 up to 1 costs 6, over 1 up to 2 adds nothing,
						// and over 2 adds 4. A zero height or a ratio of exactly 1 leaves 0. For
						// 400 x 600 the ratio is about 0.67, giving -6.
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
					
				// Unlike the dual-line tables, these differ by measure count and include negative
				// entries; E fills the later slots of each table.
				final double[] twoMeasuresRulesNoDatas = new double[]{4, -4, E, E};
				final double[] threeMeasuresRulesNoDatas = new double[]{6, -6, E, E};
				final double[] twoMeasuresRulesDatas = new double[]{6, -8, 2, -8, E, E, E, E};
				final double[] threeMeasuresRulesDatas = new double[]{6, -8, 2, -10, E, E, E, E};						
	

				try {
					resultScoring = getScoringRule(paramDescr, twoMeasuresRulesNoDatas, threeMeasuresRulesNoDatas, twoMeasuresRulesDatas, threeMeasuresRulesDatas);
				}
				catch (NullPointerException e) {
					exception = true;
					warnParamNotAccessible();
				}
				
				debugApplyRule(resultScoring, exception, getDescription());
				
				// The measure score is weighted by rulesWeight_[1], the size-ratio score by
				// rulesWeight_[0].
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
