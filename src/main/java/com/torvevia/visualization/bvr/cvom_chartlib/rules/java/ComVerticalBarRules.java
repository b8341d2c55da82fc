/*
 * Scores a vertical bar chart with four rules. The feeding rule adds the fixed value from
 * getDefaultScoring, the measure rule uses score tables, the volume rule applies a small penalty
 * for many labels, and the size rule scores the drawing area's aspect ratio. Each rule reads from
 * a DataAccessor, logs through debugApplyRule and adds its score through Rules.addBonus with a
 * weight from the array. When a lookup throws NullPointerException, the rule is flagged and warned
 * about rather than stopped. The positivity rule is not overridden here.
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
 * Default Rules for Vertical Bar Graph
 *
 */
public class ComVerticalBarRules extends AbstractDefaultRules
{
    private static final ILogger LOGGER = LoggerManager
                    .getLogger(ComVerticalBarRules.class);
    
    @Override
    protected int[] initRulesWeight()
    {
        // The size ratio rule reads index 0, the measure rule index 1 and the volume rule index 3.
        // No rule in this class reads index 2.
        return new int[] {
                2, // aspect ratio
                6, // measure compatibility
                2, // positivity
                2  // volume
        };
    }

    @Override
    protected int getDefaultScoring()
    {
        // The feeding rule adds this value at weight 1.0, so changing it shifts the score of every
        // dataset by the same amount.
        return 24;
    }
    
    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                                double eliminatingScore)
            {
                // The call dispatches through the outer instance, so a subclass that overrides
                // getDefaultScoring also changes what this rule adds.
                final double defaultScoring = getDefaultScoring();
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

                // These tables have the same values as ComSurfaceRules, but here they are weighted
                // by 6 from index 1 instead of 4.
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
                    // resultScoring keeps its initial 0.
                    eliminateOnParamNotAccessible = true;
                    warnParamNotAccessible();
                }
    
                debugApplyRule(resultScoring, eliminateOnParamNotAccessible, getDescription());
    
                Rules.addBonus(resultScoring, rulesWeight_[1], result, eliminatingScore);
            }
        };
    }

    @Override
    protected IRule getVolumeDataRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                            double eliminatingScore)
            {
                boolean eliminateOnParamNotAccessible = false;
                double defaultScoring = 0.0d;
    
                try
                {
                    // Get the number of values to be displayed
                    int nbLabels = ((BCRInteger) rulesAttributes.getValue("Labels.nb")).intValue();
    
                    // Only counts above 30 change the score, to -3. Small, zero or negative counts
                    // never eliminate the chart here. For example, 31 labels give -3, weighted by
                    // 2 from index 3.
                    if (nbLabels > 30)
                    {
                        defaultScoring += -3d;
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
                return "Volume general scoring rules";
            }

            public String getName()
            {
                return "Raw data general scoring";
            }
        };
    }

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
                    // The values are stored as doubles so that the division below keeps fractions.
                    double width = rulesAttributes.getIntValue("DRAWING_AREA_SIZE.width");
    
                    double height = rulesAttributes.getIntValue("DRAWING_AREA_SIZE.height");
    
                    // A height of 0 leaves the bonus at 0 and avoids a floating-point division
                    // that would yield infinity or NaN.
                    if (height != 0.0d)
                    {
                        double ratio = (width / height);
    
                        // For example, an 800 x 600 area gives 1.33, which scores 10. A 300 x 700
                        // area gives 0.43, which scores -6.
                        if (ratio < 0.5d )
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
    
                // Index 0 holds 2 here.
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
