/*
 * Scores a surface chart against a dataset through a weight array and a set of rule objects. Each
 * rule reads attributes from a DataAccessor, builds one score and passes it, with a weight and the
 * eliminating score, to Rules.addBonus. A score comes from a fixed value, from tables handed to
 * the inherited getScoringRule, or from the label count. When a lookup throws
 * NullPointerException, the rule sets a flag and calls warnParamNotAccessible. It then still logs
 * and adds the score it had reached.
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
 * Default Rules for Surface Graph
 *
 */
public class ComSurfaceRules extends AbstractDefaultRules
{
    /**
     * Single logger for the class, returned by getLogger.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(ComSurfaceRules.class);

    /**
     * {@inheritDoc}
     */
    @Override
    protected int[] initRulesWeight()
    {
        // The weights are read by position: the measure rule reads index 1, the positivity rule
        // index 2 and the volume rule index 3. No rule in this class reads index 0, because the
        // size ratio rule below adds nothing.
        return new int[] {
            0, // not used
            4, // measure compatibility
            5, // positivity
            3  // Volume rules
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
                public void applyRule(IBCRResult result, DataAccessor rulesAttributes, double eliminatingScore)
                {
                    // No attribute is read, so every dataset gets the same 7.0 at weight 1.0 and
                    // this rule never depends on the feeding.
                    double defaultScoring = 7.0d;
                    Rules.addBonus(defaultScoring, 1.0d, result, eliminatingScore);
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
                    // Passed to debugApplyRule so that the log shows when the score came from a
                    // failed lookup rather than from the tables.
                    boolean eliminateOnParamNotNotAccessible = false;
                    double resultScoring = 0;

                    // getScoringRule takes four-entry NoDatas tables and eight-entry Datas tables,
                    // one pair for two measures and one for three. The entries written E are
                    // passed as they stand. The same values appear in ComVerticalBarRules, but the
                    // arrays are separate, so editing one class leaves the other unchanged.
                    double twoMeasuresRulesNoDatas[] = {4, -4, E, E };
                    double threeMeasuresRulesNoDatas[] = {6, -6, E, E };

                    double twoMeasuresRulesDatas[] = { 6, -6, 2, -8, E, E, E, E };
                    double threeMeasuresRulesDatas[] = { 8, -8, 2, -10, E, E, E, E };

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
                            // getScoringRule returned nothing, so resultScoring keeps its initial
                            // 0 and the rule adds 0 at the measure weight.
                            eliminateOnParamNotNotAccessible = true;
                            warnParamNotAccessible();
                    }

                    debugApplyRule(resultScoring,
                                   eliminateOnParamNotNotAccessible,
                                   getDescription());

                    // Index 1 is the measure compatibility slot of the weight array, which holds 4
                    // here.
                    Rules.addBonus(resultScoring, rulesWeight_[1], result,
                                           eliminatingScore);
            }
        };
    }

    /**
     *   {@inheritDoc}
     */
    @Override
    protected IRule getPositivityRule()
    {
        return new AbstractPositivityRule()
        {
            @Override
            public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                            double eliminatingScore)
            {
                                boolean eliminateOnParamNotAccessible = false;

                                double resultScoring = 0.0d;

                try
                {
                    // getScoringRule gets a two-entry table of 0.0 and E. The rule adds whatever
                    // value it returns, weighted by index 2 (5).
                    double scoringTab[] =
                    {0.0d, E};

                    resultScoring = getScoringRule(rulesAttributes, scoringTab);
                }
                catch (NullPointerException e)
                {
                    // The score stays at 0.0, so a failed lookup neither rewards nor eliminates
                    // the chart.
                    eliminateOnParamNotAccessible = true;
                    warnParamNotAccessible();
                }

                debugApplyRule(resultScoring, eliminateOnParamNotAccessible, getDescription());

                Rules.addBonus(resultScoring, rulesWeight_[2], result, eliminatingScore);
            }
        };
    }

    /**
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
                    // Get the number of values to be displayed
                    int nbLabels = ((BCRInteger) rulesAttributes.getValue("Labels.nb")).intValue();

                    // A count below two, which includes 0 and any negative value, replaces the
                    // score with eliminatingScore. A count from 2 through 30 leaves 0, and a count
                    // above 30 adds 6. For example, 45 labels give 6, weighted by 3 from index 3.
                    if (nbLabels < 2)
                    {
                            // No display
                            defaultScoring = eliminatingScore;
                    }
                    else if (nbLabels > 30)
                    {
                            defaultScoring += 6.0d;
                    }
                }
                catch (NullPointerException e)
                {
                    // If getValue returns null for "Labels.nb", intValue throws here and the score
                    // stays 0.0.
                    eliminateOnParamNotAccessible = true;
                    warnParamNotAccessible();
                }

                debugApplyRule(defaultScoring,
                              eliminateOnParamNotAccessible,
                              getDescription());

                Rules.addBonus(defaultScoring, rulesWeight_[3], result,
                                           eliminatingScore);
            }

            public String getDescription()
            {
                    return "Volume general scoring rules";
            }

            public String getName()
            {
                    return "Volume rule";
            }
        };
    }

    /**
     *
     * Aspect ratio rule; it adds no score for this chart.
     *
     */
    @Override
    protected IRule getSizeRatioRule()
    {
            // applyRule is empty, so this rule reads no drawing area size and adds no score. Its
            // name and description still describe an aspect-ratio check, so logs show a check that
            // has no effect.
            return new IRule()
            {
                public void applyRule(IBCRResult result, DataAccessor rulesAttributes, double eliminatingScore)
                {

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
