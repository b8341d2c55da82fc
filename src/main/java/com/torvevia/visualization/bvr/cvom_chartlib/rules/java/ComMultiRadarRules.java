/*
 * Scores a multi radar chart candidate through the AbstractDefaultRules hooks for feeding, measure
 * compatibility, data volume and measure count. The feeding rule eliminates exactly one measure
 * with one dimension, and the compatibility rule passes four tables to the inherited
 * getScoringRule. The volume rule requires at least two radars and three labels, and the
 * measure-count rule rewards four or more measures. Every rule ends in Rules.addBonus. All but the
 * measure-count rule catch NullPointerException, warn, and log the bonus first.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;
import com.torvevia.visualization.bcr.settings.BCRInteger;

/**
 * 
 * Rules for Multi Radar recommendation
 * 
 */
public class ComMultiRadarRules
		extends AbstractDefaultRules {
	/**
	 * Trace logger
	 */
	private static final ILogger LOGGER = LoggerManager
			.getLogger(ComMultiRadarRules.class);

	protected int[] initRulesWeight() {
		// The compatibility rule reads index 1 and the volume rule index 3 through rulesWeight_.
		return new int[] { 0, 3, 3, 6 };
	}

	@Override
	protected IRule getFeedingEliminatedRule() {
		return new IRule() {
			public void applyRule(IBCRResult result, DataAccessor dataAccessor,
					final double eliminatingScore) {
				boolean failed = false;
				// The eliminating score is kept only for exactly one measure and one dimension, or
				// when a read fails first. Any other combination, such as two measures with one
				// dimension, scores 12.
				double bonus = eliminatingScore;
				try {
					int nbDims = dataAccessor.getIntValue("Dimensions.nb");
					int nbMeas = dataAccessor.getIntValue("Measures.nb");
					if (nbMeas != 1 || nbDims != 1) {
						bonus = 12.0;
					}
				} catch (NullPointerException e) {
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(bonus, failed, getDescription());
				Rules.addBonus(bonus, 1.0, result, eliminatingScore);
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
	protected AbstractMeasureCompatibilityRule getMeasureCompatibilityRule() {
		return new AbstractMeasureCompatibilityRule() {
			public void applyRule(IBCRResult result, DataAccessor dataAccessor,
					final double eliminatingScore) {
				boolean failed = false;
				double resultScoring = 0;
				// These tables go to getScoringRule in the order two-measure then three-measure,
				// no-data then data. Within each pair they differ only in the last entry, 10
				// versus 12.
				final double[] twoMeasuresRulesNoDatas = new double[] { 2, 3, 6, 10 }; // Measures
																						// Dims
																						// Households
																						// Date
				final double[] threeMeasuresRulesNoDatas = new double[] { 2, 3,
						6, 12 };

				final double[] twoMeasuresRulesDatas = new double[] { 0, 4, 0,
						4, 4, 4, 4, 10 }; // Measures, Dims, Households, Data
				final double[] threeMeasuresRulesDatas = new double[] { 0, 4,
						0, 4, 4, 4, 4, 12 };
				try {
					resultScoring = getScoringRule(dataAccessor,
							twoMeasuresRulesNoDatas, threeMeasuresRulesNoDatas,
							twoMeasuresRulesDatas, threeMeasuresRulesDatas);
				} catch (NullPointerException e) {
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(resultScoring, failed, getDescription());
				// Scaled by the weight at index 1, while the feeding rule uses a fixed 1.0.
				Rules.addBonus(resultScoring, rulesWeight_[1], result,
						eliminatingScore);
			}
		};
	}

	@Override
	protected IRule getVolumeDataRule() {
		return new IRule() {
			public void applyRule(IBCRResult result, DataAccessor dataAccessor,
					final double eliminatingScore) {
				boolean failed = false;
				double bonus = 0;
				try {
					// The value is cast to BCRInteger before its int is read; only a
					// NullPointerException is caught.
					int nbRadars = ((BCRInteger) dataAccessor
							.getValue("Radars.nb")).intValue();

					// If less than 2 Radars: cannot display a Multi Radar Graph
					if (nbRadars < 2) {
						bonus = eliminatingScore;
					}

					// Labels are still read after a radar-count elimination, which is then kept
					// whatever the label count.
					int nbLabels = ((BCRInteger) dataAccessor
							.getValue("Labels.nb")).intValue();

					// If 2 labels or fewer: cannot display a Multi Radar Graph
					if (nbRadars < 2 || nbLabels <= 2) {
						// Example: 3 radars with 12 labels give 1, and 5 radars with 40 labels
						// give -4. A single radar, or 2 labels, gives the eliminating score.
						bonus = eliminatingScore;
					} else if (nbLabels >= 3 && nbLabels <= 10) {
						bonus += 2;
					} else if (nbLabels >= 11 && nbLabels <= 15) {
						bonus += 1;
					} else if (nbLabels >= 16 && nbLabels <= 30) {
						bonus -= 1;
					} else if (nbLabels >= 31) {
						bonus -= 4;
					}
				} catch (NullPointerException e) {
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(bonus, failed, getDescription());
				Rules.addBonus(bonus, rulesWeight_[3], result, eliminatingScore);
			}

			public String getDescription() {
				return "Volume datas rules";
			}

			public String getName() {
				return "Volume rule";
			}
		};
	}

	@Override
	protected IRule getMeasuresNumberRules() {
		return new IRule() {
			public void applyRule(IBCRResult result, DataAccessor dataAccessor,
					final double eliminatingScore) {
				// Read outside any try, so a failed read is not turned into a warning and nothing
				// is logged through debugApplyRule.
				int nbMeas = dataAccessor.getIntValue("Measures.nb");
				int bonus = 0;
				if (nbMeas >= 4) {
					// The bonus grows linearly from four measures: 4 give 24 and 5 give 30. Three
					// or fewer give 0.
					bonus = 6 * nbMeas;
				}
				Rules.addBonus(bonus, 1.0, result, eliminatingScore);
			}

			public String getDescription() {
				return "the Measure number rules will advantage charts taht easily rendered dataset with manym easures";
			}

			public String getName() {
				return "Check the number of measures";
			}
		};
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}
}
