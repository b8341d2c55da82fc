/*
 * Scores a multi surface chart candidate with five rules over the AbstractDefaultRules hooks:
 * feeding, measure compatibility, positivity, data volume and measure count. Feeding starts from
 * the default score of 4. It eliminates one-measure feedings that have one dimension, or two or
 * more dimensions on one axis. Compatibility and positivity hand fixed tables to inherited
 * getScoringRule overloads. Volume eliminates fewer than two labels and rewards more than fifteen,
 * while measure count rewards three or more measures. Each rule ends in Rules.addBonus, and all
 * but the measure-count rule turn a NullPointerException into a warning.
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
 * Rules for Surface recommendation
 * 
 */
public class ComMultiSurfaceRules
		extends AbstractDefaultRules {
	/**
	 * Trace logger
	 */
	private static final ILogger LOGGER = LoggerManager
			.getLogger(ComMultiSurfaceRules.class);

	protected int[] initRulesWeight() {
		// The rules below read index 1 for compatibility, index 2 for positivity and index 3 for
		// volume.
		return new int[] { 0, 4, 5, 3 };
	}

	protected int getDefaultScoring() {
		return 4;
	}

	@Override
	protected IRule getFeedingEliminatedRule() {
		return new IRule() {
			public void applyRule(IBCRResult result, DataAccessor dataAccessor,
					final double eliminatingScore) {
				boolean failed = false;
				// Taken from getDefaultScoring, so overriding that method changes the score a
				// non-eliminated feeding receives.
				double bonus = getDefaultScoring();
				try
				// Check if the chart must be eliminated by its feeding
				{
					int nbDims = dataAccessor.getIntValue("Dimensions.nb");
					int nbMeas = dataAccessor.getIntValue("Measures.nb");
					// All three counts are read before any test, so a failing axis read aborts the
					// rule even for feedings whose outcome does not depend on axes.
					int nbAxes = dataAccessor.getIntValue("Axes.nb");

					// 1 measure & 1Dim is not a valid feeding
					if (nbMeas == 1 && nbDims == 1) {
						bonus = eliminatingScore;
					}
					// Example: one measure with two dimensions on one axis is eliminated, but the
					// same with two axes keeps 4. Two measures with one dimension also keep 4.
					if (nbMeas == 1 && nbDims >= 2 && nbAxes == 1) {
						bonus = eliminatingScore;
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
				// The two-measure and three-measure tables, no-data then data variants, are passed
				// to getScoringRule in this order.
				final double[] twoMeasuresRulesNoDatas = new double[] { 3, 4, 4, 6 };

				final double[] threeMeasuresRulesNoDatas = new double[] { 4, 4,
						4, 6 };

				final double[] twoMeasuresRulesDatas = new double[] { 1, 3, 3,
						3, 3, 3, 3, 4 };
				final double[] threeMeasuresRulesDatas = new double[] { 1, 6, 6,
						6, 6, 6, 6, 6 };
				try {
					resultScoring = getScoringRule(dataAccessor,
							twoMeasuresRulesNoDatas, threeMeasuresRulesNoDatas,
							twoMeasuresRulesDatas, threeMeasuresRulesDatas);
				} catch (NullPointerException e) {
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(resultScoring, failed, getDescription());
				Rules.addBonus(resultScoring, rulesWeight_[1], result,
						eliminatingScore);
			}
		};
	}

	@Override
	protected IRule getPositivityRule() {
		return new AbstractPositivityRule() {
			public void applyRule(IBCRResult result, DataAccessor dataAccessor,
					final double eliminatingScore) {
				boolean failed = false;
				double resultScoring = 0;
				// A two-entry table handed to the single-table getScoringRule overload; the result
				// is weighted by index 2.
				final double[] scoringTab = new double[] { 0, E };
				try {
					resultScoring = getScoringRule(dataAccessor, scoringTab);
				} catch (NullPointerException e) {
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(resultScoring, failed, getDescription());
				Rules.addBonus(resultScoring, rulesWeight_[2], result,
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
					int nbLabels = ((BCRInteger) dataAccessor
							.getValue("Labels.nb")).intValue();
					// Example: 1 label is eliminated, 2 to 15 labels give 0, and 16 or more give
					// 4.
					if (nbLabels < 2) {
						bonus = eliminatingScore;
					} else if (nbLabels > 15) {
						bonus += 4;
					}
				} catch (NullPointerException e) {
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(bonus, failed, getDescription());
				Rules.addBonus(bonus, rulesWeight_[3], result, eliminatingScore);
			}

			public String getDescription() {
				return "Volume general scoring rules";
			}

			public String getName() {
				return "Raw data general scoring";
			}
		};
	}

	@Override
	protected IRule getMeasuresNumberRules() {
		return new IRule() {
			public void applyRule(IBCRResult result, DataAccessor dataAccessor,
					final double eliminatingScore) {
				// Read outside a try: a failure propagates and no debug line is logged.
				int nbMeas = dataAccessor.getIntValue("Measures.nb");
				int bonus = 0;
				if (nbMeas >= 3) {
					// Three measures give 18 and four give 24; fewer than three give 0.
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
