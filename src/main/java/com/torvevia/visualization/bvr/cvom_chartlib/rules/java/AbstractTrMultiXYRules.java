package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * This class contains all the BCR rules for the trMultiXY chart type. <br>
 * We associate at each rule category a weight representing the importance of the rule.
 */
public abstract class AbstractTrMultiXYRules extends AbstractDefaultRules
{
    private final ILogger         logger_ = LoggerManager.getLogger(this.getClass());

    /**
     * Initialize the rules weight.
     * 
     * @return an array containing the weight of each category of the rules.
     */
    @Override
    protected int[] initRulesWeight()
    {
        // The index order must match the rulesWeight_ slots the rules read: 1 for measures and 3
        // for volume. Position has weight 0, so it does not count for this chart type.
        return new int[] { 1, // metadata and structure
                7, // measures properties
                0, // position of measures
                4 // size and number of data rules
        };
    }

    /**
     * Gets the default scoring for a chart
     * 
     * @return the default scoring value
     */
    protected int getDefaultScoring()
    {
        // Score given by the feeding rule when no elimination case applies; subclasses may
        // override it.
        return 22;
    }

    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule()
        {

            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                boolean bug = false;
                // Starts from the default score, so the chart is kept unless one of the two
                // feedings below matches.
                double ret = getDefaultScoring();

                try
                {
                    int dim = l_BCRAccess_p.getIntValue("Dimensions.nb");
                    int mes = l_BCRAccess_p.getIntValue("Measures.nb");
                    int axes = l_BCRAccess_p.getIntValue("Axes.nb");
                    // A single measure on a single dimension eliminates the chart.
                    if ((mes == 1) && (dim == 1))
                    {
                        ret = rule_eliminated_p;
                    }
                    // A single measure on several dimensions is eliminated only with one axis.
                    // With two axes the default score stays.
                    if ((mes == 1) && (dim >= 2) && (axes == 1))
                    {
                        ret = rule_eliminated_p;
                    }
                }
                catch (NullPointerException ex)
                {
                    // When a parameter is missing the default score is still added, so the chart
                    // is never eliminated for that reason alone.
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
     * We advise a dual scale for two many measures and on both sides for a few or near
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
                double ret = 0;

                // Due to the mansary parallelism of the two Y-axes and the
                // plurality of Y scales information, we advise a dual
                // scale for the two measures and on both sides for a few or
                // near
                final double[] TWO_MEASURES_RULES_NO_DATAS = new double[] { 6, 8, 8, 12 };
                // Every value is positive, so mixed formats, aggregations or ranges raise the
                // score here instead of penalising it. The last entry (both differ) is the
                // highest.
                final double[] THREE_MEASURES_RULES_NO_DATAS = new double[] { 8, 8, 8, 12 };
                final double[] TWO_MEASURES_RULES_DATAS = new double[] { 3, 6, 6, 6, 6, 6, 6, 8 };
                final double[] THREE_MEASURES_RULES_DATAS = new double[] { 6, 8, 8, 8, 8, 8, 8, 8 };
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
                // Weighted by the measures-properties slot, so for example 12 counts as 12 × 7.
                Rules.addBonus(ret, rulesWeight_[1], l_result_p, rule_eliminated_p);
            }
        };
    }

    /**
     * Positivity is not scored for this chart type.
     * 
     * @return an empty IRule
     */
    @Override
    protected IRule getPositivityRule()
    {
                return EMPTY_RULE;
    }

    /**
     * Charts of this type render many measures well: from 4 measures on, the score grows with the number of measures.
     * 
     * @return an IRule which applying the number of measure in retun a score of goodness of rendring
     * 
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
                    // Linear bonus: 4 measures give 24 and 6 measures give 36. Fewer than 4 give
                    // nothing.
                    score = 6 * nbMeas;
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
        return logger_;
    }
}
