/*
 * Scores a single radar chart candidate through the AbstractDefaultRules hooks. The feeding rule
 * adds a fixed 15 without reading any data, and the compatibility rule passes four tables to the
 * inherited getScoringRule. The volume rule eliminates two or fewer labels and grades the rest.
 * The measure-count rule lowers the score for four or more measures. Every rule that reads data
 * catches NullPointerException and warns, except the measure-count rule.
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
 * Rule for the Radar recommendation
 *
 */
public class ComRadarRules
		extends AbstractDefaultRules{
	/**
	 * Trace logger
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(ComRadarRules.class);
	
	protected int[] initRulesWeight()
	{
		// The compatibility rule reads index 1 and the volume rule index 3 through rulesWeight_.
		return new int[]{0, 3, 3, 6};
	}

	@Override
	protected IRule getFeedingEliminatedRule()
	{
		return new IRule()
		{
			public void applyRule(final IBCRResult result, final DataAccessor dataAccessor, final double eliminatingScore)
			{
				// No feeding is eliminated here: every candidate receives 15 with weight 1.0.
				final double defaultScoring = 15.0;
				Rules.addBonus(defaultScoring, 1.0, result, eliminatingScore);
			}

			public String getDescription()
			{
				return "Check if the chart must be eliminated by its feeding";
			}

			public String getName()
			{
				return "Metadata elmination rule";
			}
		};
	}

	@Override
	protected AbstractMeasureCompatibilityRule getMeasureCompatibilityRule()
	{
		return new AbstractMeasureCompatibilityRule()
		{
			public void applyRule(final IBCRResult result, final DataAccessor dataAccessor, final double eliminatingScore) 
			{
				boolean failed = false;
				double resultScoring = 0;
				// These tables carry negative entries and use E in their trailing slots. The
				// three-measure variants repeat the two-measure ones with equal or larger
				// magnitudes, for example -3.0 becoming -6.0 and -10.0 becoming -12.0.
				final double[] twoMeasuresRulesNoDatas = new double[]{5.0, -3.0, E, E};	// Measures, Dims, Households, Date
				final double[] threeMeasuresRulesNoDatas = new double[]{5.0, -6.0, E, E};

				final double[] twoMeasuresRulesDatas = new double[]{8.0, -8.0, 2.0, -10.0, E, E, E, E}; // Measures, Dims, Households, Data
				final double[] threeMeasuresRulesDatas = new double[]{10.0, -10.0, 2.0, -12.0, E, E, E, E};
				
				try
				{
					resultScoring = getScoringRule(dataAccessor, twoMeasuresRulesNoDatas, threeMeasuresRulesNoDatas, twoMeasuresRulesDatas, threeMeasuresRulesDatas);
				} catch (NullPointerException e)
				{
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(resultScoring, failed, getDescription());
				Rules.addBonus(resultScoring, rulesWeight_[1], result, eliminatingScore);
			}
		};
	}

	@Override
	protected IRule getVolumeDataRule()
	{
		return new IRule()
		{
			public void applyRule(IBCRResult result,DataAccessor dataAccessor, final double eliminatingScore)
			{
				boolean failed = false;
				double bonus = 0;
				try
				{
					// The value is cast to BCRInteger; only a NullPointerException becomes a
					// warning.
					int nbLabels = ((BCRInteger) dataAccessor.getValue("Labels.nb")).intValue();

					// Example: 2 labels eliminate, 8 labels give 2, 12 give 1, 20 give -1 and 50
					// give -4.
					if (nbLabels <= 2) {
						bonus = eliminatingScore;
					} else if (nbLabels >= 3 && nbLabels <= 10) { // optimal number of labels
						bonus += 2.0;
					} else if (nbLabels >= 11 && nbLabels <= 15) {
						bonus += 1.0;
					} else if (nbLabels >= 16 && nbLabels <= 30) {
						bonus -= 1.0;
					} else if (nbLabels >= 31) {
						bonus -= 4.0;
					}
				} catch (NullPointerException e)
				{
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(bonus, failed, getDescription());
				Rules.addBonus(bonus, rulesWeight_[3], result, eliminatingScore);
			}

			public String getDescription()
			{
				return "Check if there are between 3 and 10 labels";
			}

			public String getName()
			{
				return "Raw data general scoring";
			}
		};
	}
	
	
	@Override
	protected IRule getMeasuresNumberRules()
	{
		return new IRule()
		{
			public void applyRule(IBCRResult result, DataAccessor dataAccessor, final double eliminatingScore) 
			{
				// Read without a try, so a failed read is neither warned about nor logged through
				// debugApplyRule.
				int nbMeas = dataAccessor.getIntValue("Measures.nb");
				int bonus = 0;
				if(nbMeas >= 4)
				{
					// The penalty grows with the measure count: 4 measures give -16 and 6 give
					// -24. Three or fewer give 0.
					bonus = -4 * nbMeas;
				}
				Rules.addBonus(bonus, 1.0, result, eliminatingScore);
			}

			public String getDescription()
			{
				return "the Measure number rules will advantage charts taht easily rendered dataset with manym easures";
			}

			public String getName()
			{
				return "Check the number of measures";
			}
		};
	}
	
	@Override
	protected ILogger getLogger()
	{
		return LOGGER;
	}
}
