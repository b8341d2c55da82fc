/*
 * Scores a vertical stacked bar chart with five rules: feeding, measure compatibility, volume,
 * measure count and aspect ratio. The feeding rule eliminates single-measure data, and the measure
 * rule uses score tables passed to getScoringRule. The volume rule combines the sub-bar and label
 * counts, the measure-count rule rewards four or more measures, and the size rule scores the
 * drawing area's width-to-height ratio. Each rule reads from a DataAccessor and adds through
 * Rules.addBonus. All of them except the measure-count rule catch NullPointerException, call
 * warnParamNotAccessible and log through debugApplyRule.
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
 * Default Rules for Vertical Stacked Bar Graph
 *
 */
public class ComVBarStackedRules extends AbstractDefaultRules
{
    private static final ILogger LOGGER = LoggerManager
                    .getLogger(ComVBarStackedRules.class);

    /**
     * {@inheritDoc}
     */
    @Override
    protected int[] initRulesWeight()
    {
        // The size ratio rule reads index 0 and the measure rule index 1. The volume rule reads
        // index 3. The positivity rule is not overridden here, so no rule in this class reads
        // index 2.
        return new int[] {
            1, // aspectRatio
            4, // measure compatibility
            4, // positivity
            3  // volume
            };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule()
        {
            /**
             * {@inheritDoc}
             */
            public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                                  double eliminatingScore)
            {
                boolean eliminateOnParamNotAccessible = false;

                // The score starts at 0, so any count other than exactly 1 adds nothing. A failed
                // lookup also adds 0.
                double bonus = 0.0d;

                try
                {
                    // Get the number of measures
                    int nbMeas = rulesAttributes.getIntValue("Measures.nb");

                    // Feeding is not valid
                    if (nbMeas == 1)
                        bonus = eliminatingScore;

                }
                catch (NullPointerException e)
                {
                    // The score remains 0.0, so a missing measure count does not eliminate the
                    // chart.
                    eliminateOnParamNotAccessible = true;
                    warnParamNotAccessible();
                }

                debugApplyRule(bonus, eliminateOnParamNotAccessible,getDescription());

                Rules.addBonus(bonus, 1.0d, result, eliminatingScore);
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

    /**
     *
     * Scoring rules based on the measures.
     *
     *   {@inheritDoc}
     */
    @Override
    protected AbstractMeasureCompatibilityRule getMeasureCompatibilityRule()
    {
        return new AbstractMeasureCompatibilityRule()
        {

                @Override
                public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                                double eliminatingScore)
                {
                        boolean eliminateOnParamNotAccessible = false;
                        double resultScoring = 0;

                        // Apart from E entries, the two-measure NoDatas table starts with 10 and
                        // the three-measure one with 12. The two Datas tables are identical,
                        // starting 12, 0, so getScoringRule receives the same eight values for two
                        // and three measures.
                        double twoMeasuresRulesNoDatas[] = {10, E, E, E };
                        double threeMeasuresRulesNoDatas[] = {12, E, E, E };

                        double twoMeasuresRulesDatas[] = { 12, 0, E, E, E, E, E, E };
                        double threeMeasuresRulesDatas[] = { 12, 0, E, E, E, E, E, E };

                        try
                        {
                                resultScoring = getScoringRule(rulesAttributes,
                                                                          twoMeasuresRulesNoDatas,
                                                                          threeMeasuresRulesNoDatas,
                                                                          twoMeasuresRulesDatas,
                                                                          threeMeasuresRulesDatas);
                        }
                        catch (NullPointerException e)
                        {
                                eliminateOnParamNotAccessible = true;
                                warnParamNotAccessible();
                        }

                        debugApplyRule(resultScoring,
                                      eliminateOnParamNotAccessible,
                                      getDescription());

                        // Index 1 holds 4 here.
                        Rules.addBonus(resultScoring, rulesWeight_[1], result,
                                                   eliminatingScore);
                }
        };
    }// end of getMeasureConpatibilityRules

    /**
     * Scoring based on the number of sub bars and labels
     *   {@inheritDoc}
     */
    @Override
    protected IRule getVolumeDataRule()
    {
            return new IRule()
            {
                /**
                 * {@inheritDoc}
                 */
                public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                                double eliminatingScore)
                {
                    boolean eliminateOnParamNotAccessible = false;
                    double defaultScoring = 0.0d;

                    try
                    {
                        // The key uses "Nb" while the label key uses "nb", and each must be used
                        // exactly as written. Fewer than two sub bars set eliminatingScore, but
                        // the label checks below still run and can add to that value.
                        int nbColors = ((BCRInteger) rulesAttributes.getValue("SubBars.Nb")).intValue();
                        if (nbColors < 2) defaultScoring = eliminatingScore;

                        // Get the number of values to be displayed
                        int nbLabels = ((BCRInteger) rulesAttributes.getValue("Labels.nb")).intValue();

                        // One label replaces the score with eliminatingScore, and two labels add
                        // 2. The range chain below starts at 3, so counts of 1 and 2 pass through
                        // it unchanged, and counts of 0 or below match neither chain.
                        if (nbLabels == 1)
                        {// No display
                            defaultScoring = eliminatingScore;
                        }
                        else if (nbLabels == 2) {
                            defaultScoring+=2;
                        }

                        // The bands are 3–10: +2, 11–15: 0, 16–30: -3, and above 30: -6; the three
                        // upper branches all add -6. For example, 25 labels with 3 sub bars give
                        // -3, weighted by 3 from index 3.
                        if ( (3 <= nbLabels) && (nbLabels <= 10)) {
                            defaultScoring += +2;
                        }
                        else if ( (10 < nbLabels) && (nbLabels <= 15)) {
                            defaultScoring += +0;
                        }
                        else if ( (15 < nbLabels) && (nbLabels <= 30)) {
                            defaultScoring += -3;
                        }
                        else if ( (30 < nbLabels) && (nbLabels <= 100)) {
                            defaultScoring += -6;
                        }
                        else if ( (100 < nbLabels) && (nbLabels <= 200)) {
                            defaultScoring += -6;
                        }
                        else if (200 < nbLabels)
                        {
                            defaultScoring += -6;
                        }

                    }
                    catch (NullPointerException e)
                    {
                        eliminateOnParamNotAccessible = true;
                        warnParamNotAccessible();
                    }

                    debugApplyRule(defaultScoring, eliminateOnParamNotAccessible, getDescription());

                    Rules.addBonus(defaultScoring, rulesWeight_[3], result, eliminatingScore);
                }

                public String getDescription()
                {
                    return "Check volum datas rules";
                }

                public String getName()
                {
                    return "Volume rule";
                }
            };
    }

    @Override
    protected IRule getMeasuresNumberRules()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                            double eliminatingScore)
            {
                // This rule has no NullPointerException handling and no debugApplyRule call,
                // unlike the other rules in this class.
                int bonus = 0;
                // Get the number of measures
                int nbMeas = rulesAttributes.getIntValue("Measures.nb");

                // Favour datasets with many measures
                if (nbMeas >= 4) bonus = 4* nbMeas;

                // The bonus is added at a fixed weight of 1.0 rather than from the weight array.
                // For example, 3 measures give 0 and 5 measures give 4 * 5 = 20.
                Rules.addBonus(bonus, 1.0d, result, eliminatingScore);
            }

            public String getDescription()
            {
                    return "the Measure number rules will advantage charts that " +
                                    "easily rendered dataset with manym easures";
            }

            public String getName()
            {
                    return "Check the number of measures";
            }
        };
    }

    /**
     *
     * Scoring based on the width / height ratio of the drawing area.
     *
     */
    @Override
    protected IRule getSizeRatioRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                            double eliminatingScore)
            {
                boolean eliminateOnParamNotAccessible = false;
                double bonus = 0.0d;

                try
                {
                    // The int values are stored as doubles so that width / height divides in
                    // floating point. With int division, 500 / 300 would truncate to 1.
                    double width = rulesAttributes
                                    .getIntValue("DRAWING_AREA_SIZE.width");

                    double height = rulesAttributes
                                    .getIntValue("DRAWING_AREA_SIZE.height");

                    // A height of 0 skips the ratio and leaves the bonus at 0. This also avoids a
                    // floating-point division by zero, which would give infinity or NaN instead of
                    // throwing.
                    if (height != 0.0d)
                    {
                        // The ratio bands are: below 0.5, -6; from 0.5 to below 1, -2; above 1 up
                        // to 2, 10; above 2, 12. For example, a 1024 x 400 area gives 2.56, which
                        // scores 12.
                        double ratio = (width / height);

                            if (ratio < 0.5d ) // 248 X 512
                                    bonus = -6.0d;
                            else if ((ratio >= 0.5d) && (ratio < 1.0d )) // 500 X 800
                                    bonus =  -2.0d;
                            else if ((ratio > 1.0d)) {
                            if (ratio <=2.0d) // 500 X 300
                                bonus = 10.0d;
                            else
                                    bonus = 12.0d;
                        }

                    }
                }
                catch (NullPointerException e)
                {
                    eliminateOnParamNotAccessible = true;
                    warnParamNotAccessible();
                }

                debugApplyRule(bonus, eliminateOnParamNotAccessible, getDescription());

                // Index 0 holds 1, so this rule weighs least among the weighted rules here.
                Rules.addBonus(bonus, rulesWeight_[0], result,eliminatingScore);
            }

            public String getDescription()
            {
                return
                    "Ratio/Size rule (checking if the aspect ratio is less than one)";
            }

            public String getName()
            {
                return "Check the aspect ratio";
            }
        };
    }

    @Override
    protected ILogger getLogger()
    {
        return LOGGER;
    }

}
