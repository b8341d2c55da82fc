/*
 * Scores how well a combined bar and line chart suits the current data by overriding the rule
 * hooks of AbstractDefaultRules. Each rule reads values by key from the DataAccessor, computes a
 * score, logs it through debugApplyRule and adds it to the result with Rules.addBonus. The weight
 * is either 1 or an entry of the array returned by initRulesWeight. A NullPointerException while
 * reading values is caught, flagged in bug and reported with warnParamNotAccessible, and the score
 * keeps its starting value.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * This class contains all the BCR rules for the Combined bar line chart type. <br>
 * 
 */
public class ComCombinedlBarLineRules extends AbstractDefaultRules
{
    private static final ILogger LOGGER = LoggerManager.getLogger(ComCombinedlBarLineRules.class);

    /**
     * Initialize the rules weight.
     * 
     * @return an array containing the weight of each category of the rules.
     */
    @Override
    protected int[] initRulesWeight()
    {
        // Index 1 weights the measure compatibility rule below. The feeding rule passes weight 1
        // directly rather than index 0.
        return new int[] { 0, // metadata and structure
                6, // measures properties
                3, // position of measures
                3 // size and number of data rules
        };
    }

    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                boolean bug = false;
                // Starts at the value passed as rule_eliminated_p. With fewer than two measures,
                // or when reading the count throws, that value is what gets added.
                double ret = rule_eliminated_p;
                double defaultScoring = 5;

                try
                {
                    int mes = l_BCRAccess_p.getIntValue("Measures.nb");

                    // Two or more measures replace it with the fixed score 5; for example, 3
                    // measures give 5.
                    if (mes >= 2)
                    {
                        ret = defaultScoring;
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
     * A single scale is good for measures which appear to be in the same range
     * 
     */
    @Override
    protected AbstractMeasureCompatibilityRule getMeasureCompatibilityRule()
    {
        return new AbstractMeasureCompatibilityRule()
        {
            @Override
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                boolean bug = false;
                // Stays 0 if getScoringRule throws. getScoringRule itself returns 0 for fewer than
                // two measures.
                double ret = 0;

                // measures of different formats eliminate the chart
                final double[] TWO_MEASURES_RULES_NO_DATAS = new double[] { 4, -4, E, E };
                // Without data, the index is the aggregation bit plus 2 times the format bit, so
                // indexes 2 and 3 (different formats) score E, which is -1000.
                final double[] THREE_MEASURES_RULES_NO_DATAS = new double[] { 6, -6, E, E };
                // With data, the index is the range bit plus 2 times the aggregation bit plus 4
                // times the format bit, each bit 1 when that property differs. For example, same
                // range and format but different aggregation gives index 2, which scores 2 for two
                // measures; any format difference falls in the E half.
                final double[] TWO_MEASURES_RULES_DATAS = new double[] { 6, -6, 2, -8, E, E, E, E };
                final double[] THREE_MEASURES_RULES_DATAS = new double[] { 8, -8, 2, -10, E, E, E, E };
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
                // Weighted by rulesWeight_[1], which is 6 here.
                Rules.addBonus(ret, rulesWeight_[1], l_result_p, rule_eliminated_p);
            }
        };
    }

    @Override
    protected IRule getVolumeDataRule()
    {
        // Data volume adds nothing to the score of this chart type.
        return EMPTY_RULE;
    }

    @Override
    protected ILogger getLogger()
    {
        return LOGGER;
    }
}
