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
 * This class contains all the BCR rules for the com3dBar chart type. <br>
 * 
 */
public class Com3dBarRules extends AbstractDefaultRules
{
    private static final ILogger LOGGER = LoggerManager.getLogger(Com3dBarRules.class);

    /**
     * Initialize the rules weight.
     * 
     * @return an array containing the weight of each category of the rules.
     */
    @Override
    protected int[] initRulesWeight()
    {
        // Order must match the rulesWeight_ indexes used below: 1 for measures, 2 for positivity
        // and 3 for volume.
        return new int[] { 2, // metadata and structure
                6, // measures properties
                2, // position of measures
                2 // size and number of data rules
        };
    }

    /**
     * This chart type is never eliminated by its feeding: a constant score is given.
     * 
     * @return An IRule which will produce the elimination score of the chart
     */
    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                // Constant score: no feeding ever eliminates this chart type.
                double ret = 5; // defaultScoring;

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
     * Measure compatibility does not change the score of this chart type.
     * 
     * @return An IRule giving a neutral measure compatibility score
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

                debugApplyRule(ret, bug, getDescription());
                // A score of 0 keeps the measures-properties category neutral, whatever the
                // weight.
                Rules.addBonus(ret, rulesWeight_[1], l_result_p, rule_eliminated_p);
            }
        };
    }

    /**
     * Get an IRule to apply about the positivity of the data of a com3dBar chart.
     * 
     * @return An IRule which will apply the positivity scoring values : <code>com3dBar</code> chart can have problems with negative
     *         information
     */
    @Override
    protected IRule getPositivityRule()
    {
        return new AbstractPositivityRule()
        {
            @Override
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                boolean bug = false;
                double ret = 0;

                // Index 0 is used without negative values and index 1 with them. This is the order
                // getScoringRule expects.
                final double[] TAB_POSITIVITY = new double[] { 0, // scoring without negative values
                        -10 // scoring with negative values
                };
                try
                {
                    ret = getScoringRule(l_BCRAccess_p, TAB_POSITIVITY);
                }
                catch (NullPointerException ex)
                {
                    bug = true;
                    warnParamNotAccessible();
                }

                debugApplyRule(ret, bug, getDescription());

                // Positivity is weighted with the position-of-measures slot, index 2.
                Rules.addBonus(ret, rulesWeight_[2], l_result_p, rule_eliminated_p);
            }
        };
    }

    /**
     * When is difficult to get enough place to show data axes labels in Y and <code>fontsize</code> is too small, there is risk that the
     * graphic is useless.
     * 
     * @return An IRule which lowers the score when there are more than 30 labels
     */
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
                    // A missing key gives a null cast and unboxing NullPointerException; it is
                    // caught below and the score stays 0.
                    int LabelsNb = ((BCRInteger) l_BCRAccess_p.getValue("Labels.nb")).intValue();
                    // number of labels before losing information due to the text truncation
                    if (LabelsNb > 30)
                    {
                        // A flat penalty: 31 labels and 300 labels both give -3 before the weight
                        // is applied.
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

    @Override
    protected ILogger getLogger()
    {
        return LOGGER;
    }
}
