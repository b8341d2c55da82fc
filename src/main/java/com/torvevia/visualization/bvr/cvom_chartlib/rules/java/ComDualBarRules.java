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
 * This class contains all the BCR rules for the comDualBar chart type. <br>
 * 
 * 
 */
public class ComDualBarRules extends AbstractDefaultRules
{
    private static final ILogger LOGGER = LoggerManager.getLogger(ComDualBarRules.class);

    /**
     * Initialize the rules weight.
     * 
     * @return an array containing the weight of each category of the rules.
     */
    @Override
    protected int[] initRulesWeight()
    {
        // Metadata weight is 0, but the feeding rule uses a factor of 1 and not this slot.
        return new int[] { 0, // metadata and structure
                6, // measures properties
                3, // position of measures
                3 // size and number of data rules
        };
    }

    /**
     * Gets the default scoring for a chart.
     * 
     * @return the default scoring value
     */
    protected int getDefaultScoring()
    {
        // Subclasses override this; ComDualCombinedlBarLineRules returns 5.
        return 20;
    }

    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                boolean bug = false;
                // Starts from the elimination score, so a chart fed with a single measure, or
                // whose measure count cannot be read, is eliminated.
                double ret = rule_eliminated_p;

                try
                {
                    int mes = l_BCRAccess_p.getIntValue("Measures.nb");
                    if (mes >= 2)
                    {
                        // Calls the overridable method, so a subclass gets its own score without
                        // repeating this rule.
                        ret = getDefaultScoring();
                    }

                }
                catch (NullPointerException ex)
                {
                    bug = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(ret, bug, getDescription());
                Rules.addBonus(ret, 1, l_result_p, rule_eliminated_p);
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
     * We advise a dual scale for two measures of more, a single scale is good for measures which appear to be in the same range
     * 
     */
    @Override
    protected IRule getMeasureCompatibilityRule()
    {
        return new AbstractMeasureCompatibilityRule()
        {
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                boolean bug = false;
                double ret = 0;

                // Due to the mansary parallelism of the two Y-axes and the
                // plurality of Y scales information, we advise a dual
                // scale for the two measures and on both sides for a few or
                // near
                final double[] TWO_MEASURES_RULES_NO_DATAS = new double[] { 3, 6, 6, 10 };
                final double[] THREE_MEASURES_RULES_NO_DATAS = new double[] { 3, 6, 6, 12 };
                // With data, indexes 0 and 2 (same range, differing at most in aggregation) score
                // 0. A different range or format is rewarded, which favours a dual scale.
                final double[] TWO_MEASURES_RULES_DATAS = new double[] { 0, 6, 0, 6, 6, 6, 6, 8 };
                final double[] THREE_MEASURES_RULES_DATAS = new double[] { 0, 6, 0, 6, 6, 6, 6, 8 };
                try
                {
                    ret = getScoringRule(l_BCRAccess_p, TWO_MEASURES_RULES_NO_DATAS, THREE_MEASURES_RULES_NO_DATAS,
                            TWO_MEASURES_RULES_DATAS, THREE_MEASURES_RULES_DATAS);
                }
                catch (NullPointerException ex)
                {
                    bug = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(ret, bug, getDescription());

                Rules.addBonus(ret, rulesWeight_[1], l_result_p, rule_eliminated_p);
            }
        };
    }

    @Override
    protected IRule getVolumeDataRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                boolean bug = false;
                double ret = 0;

                try
                {
                    int LabelsNb = ((BCRInteger) l_BCRAccess_p.getValue("Labels.nb")).intValue();
                    // Above 30 labels a flat -3 is applied, then weighted by slot 3, so -9 with
                    // this class's weights.
                    int TRIGGER_SIZE = 30; // number of labels before losing information due to
                    // the text truncation
                    if (LabelsNb > TRIGGER_SIZE)
                    {
                        ret -= 3;
                    }
                }
                catch (NullPointerException ex)
                {
                    bug = true;
                    warnParamNotAccessible();
                }

                debugApplyRule(ret, bug, getDescription());

                Rules.addBonus(ret, rulesWeight_[3], l_result_p, rule_eliminated_p);
            }

            public String getDescription()
            {
                return "Volume general scoring rules";
            }

            public String getName()
            {
                return "Raw data general scoring";
            }
        };
    }

    /**
     * From 4 measures on, the score decreases linearly with the number of measures (-4 per measure).
     * 
     * @return an IRule which applying the number of measure in retun a score of goodness of rendring
     */
    @Override
    protected IRule getMeasuresNumberRules()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                int score = 0;
                int nbMeas = l_BCRAccess_p.getIntValue("Measures.nb");
                if (nbMeas >= 4)
                {
                    // The penalty grows with the count: 4 measures give -16 and 5 give -20. From 3
                    // to 4 the score drops from 0 to -16 at once.
                    score = -4 * nbMeas;
                }
                Rules.addBonus(score, 1, l_result_p, rule_eliminated_p);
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
