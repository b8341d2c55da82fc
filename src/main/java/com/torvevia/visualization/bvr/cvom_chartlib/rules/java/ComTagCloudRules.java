/*
 * Scores a tag cloud with four rules, each reading attributes through a DataAccessor and adding
 * its score through Rules.addBonus. The feeding rule keeps only datasets with at most three
 * measures, and the measure rule uses fixed score tables. The volume rule works from the label
 * count, and the positivity rule from a negative-weight flag. When a lookup throws
 * NullPointerException, the rule records the failure, calls warnParamNotAccessible and logs
 * through debugApplyRule. It then adds the score it already had.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;
import com.torvevia.visualization.bcr.settings.BCRBool;
import com.torvevia.visualization.bcr.settings.BCRInteger;

/**
 * Default Rules for Tag Cloud
 *
 */
public class ComTagCloudRules extends AbstractDefaultRules
{
    private static final ILogger LOGGER = LoggerManager.getLogger(ComTagCloudRules.class);

    /**
     * {@inheritDoc}
     */
    @Override
    protected int[] initRulesWeight()
    {
        // The measure rule reads index 1, the positivity rule index 2 and the volume rule index 3.
        // No rule in this class reads index 0.
        return new int[] {
            0, // not used
            2, // measure compatibility
            5, // positivity
            5  // volume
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

                    // The score starts at eliminatingScore. A count above three therefore leaves
                    // the chart eliminated, and so does a failed "Measures.nb" lookup.
                    double bonus = eliminatingScore;

                try
                {
                    int nbMeas = rulesAttributes.getIntValue("Measures.nb");

                    // For example, 2 measures give 15.0 at weight 1.0, while 4 measures keep
                    // eliminatingScore. Counts of zero or below also pass this test and get 15.0.
                    if (nbMeas <= 3)
                            bonus = 15.0d;

                }
                catch (NullPointerException e)
                {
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
     */
    @Override
    protected AbstractMeasureCompatibilityRule getMeasureCompatibilityRule()
    {
            return new AbstractMeasureCompatibilityRule()
            {
                    public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                                    double eliminatingScore)
                    {
                            boolean eliminateOnParamNotAccessible = false;
                            double resultScoring = 0;

                            // Only the two-measure tables hold numbers, and every entry in both
                            // three-measure tables is E. The NoDatas table has four entries and
                            // the Datas table eight, which is the layout getScoringRule receives.
                            double twoMeasuresRulesNoDatas[] = {0, 0, 8, 8};
                            double threeMeasuresRulesNoDatas[] = {E,E,E,E};

                            double twoMeasuresRulesDatas[] = {0, 0, 0, 0, 4, 4, 8, 8};
                            double threeMeasuresRulesDatas[] ={E,E,E,E,E, E, E,E };

                            try
                            {
                                    resultScoring = getScoringRule(rulesAttributes, twoMeasuresRulesNoDatas,
                                                    threeMeasuresRulesNoDatas,
                                                                                    twoMeasuresRulesDatas,
                                                                                    threeMeasuresRulesDatas);
                            }
                            catch (NullPointerException e)
                            {
                                    // getScoringRule did not return, so resultScoring stays 0.
                                    eliminateOnParamNotAccessible = true;
                                    warnParamNotAccessible();
                            }

                            debugApplyRule(resultScoring, eliminateOnParamNotAccessible, getDescription());

                            // Index 1 holds 2 here, the lowest of the weights in this class.
                            Rules.addBonus(resultScoring, rulesWeight_[1], result, eliminatingScore);
                    }

            };
    }// end of getMeasureConpatibilityRules

    /**
     * Penalizes many labels and eliminates the chart above 200 labels.
     *
     */
    @Override
    protected IRule getVolumeDataRule()
    {
            return new IRule()
            {
                public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                                      double eliminatingScore)
                {
                        boolean eliminateOnParamNotAccessible = false;

                        // The score starts at 0, so counts up to 100, including zero and negative
                        // ones, add nothing.
                        double bonus = 0;

                    try
                    {
                        // Get the number of values
                        int nbLabels = ((BCRInteger) rulesAttributes.getValue("Labels.nb")).intValue();

                        // From 101 through 200 labels the score is -5, and above 200 it becomes
                        // eliminatingScore. For example, 150 labels give -5, weighted by 5 from
                        // index 3.
                        if ( (nbLabels > 100) && (nbLabels <= 200))
                        {
                            bonus -= 5d;
                        }
                        else if (nbLabels > 200 ){
                                bonus = eliminatingScore;
                        }
                    }
                    catch (NullPointerException e)
                    {
                        // This is reached if getValue returns null for "Labels.nb", since intValue
                        // then throws; the score stays 0.
                        eliminateOnParamNotAccessible = true;
                        warnParamNotAccessible();
                    }

                    debugApplyRule(bonus, eliminateOnParamNotAccessible, getDescription());

                    Rules.addBonus(bonus, rulesWeight_[3], result, eliminatingScore);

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

    /**
     * Eliminates the chart if the weight has negative values
     */
    @Override
    protected IRule getPositivityRule()
    {
        return new AbstractPositivityRule()
        {
                public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                                double eliminatingScore)
                {
                        boolean eliminateOnParamNotAccessible = false;

                        double resultScoring = 0.0d;
                try
                {
                    // If getValue returns null for this key, booleanValue throws below and the
                    // catch leaves the score at 0.0.
                    BCRBool hasNegativeWeight =
                            (BCRBool) rulesAttributes.getValue("Name.Weight.Feed.HasNegative");

                    // A true flag replaces the score with eliminatingScore and a false flag leaves
                    // 0.0. This rule can therefore only eliminate the chart, never reward it.
                    if (hasNegativeWeight.booleanValue())
                            resultScoring = eliminatingScore;
                }
                catch (NullPointerException e)
                {
                        eliminateOnParamNotAccessible = true;
                        warnParamNotAccessible();
                }

                debugApplyRule(resultScoring, eliminateOnParamNotAccessible,
                               getDescription());

                // Index 2 holds 5, the same weight as the volume rule.
                Rules.addBonus(resultScoring, rulesWeight_[2], result,
                                           eliminatingScore);
        }
        };
    }

    @Override
    protected ILogger getLogger()
    {
        return LOGGER;
    }
}
