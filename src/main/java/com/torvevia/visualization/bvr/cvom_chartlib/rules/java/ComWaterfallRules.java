/*
 * Scores a waterfall chart by overriding only the weight array, the feeding rule and the logger;
 * every other rule comes from AbstractDefaultRules through inheritance. The feeding rule reads no
 * attribute and adds a fixed 20 at weight 1.0.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

public class ComWaterfallRules extends AbstractDefaultRules
{
    private static final ILogger LOGGER = LoggerManager.getLogger(
            ComWaterfallRules.class);
    
    @Override
    protected int[] initRulesWeight()
    {
        // These are the same values as ComVerticalBarRules. No rule defined in this class reads
        // the array, since the feeding rule uses a fixed weight of 1.0.
        return new int[] {
                2,
                6, // measure compatibility
                2, // positivity
                2 // volume
        };
    }

    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult result, DataAccessor rulesAttributes,
                                  double eliminatingScore)
            {
                // The value is a literal rather than a getDefaultScoring call, so overriding
                // getDefaultScoring does not change this rule. Every dataset gets 20.
                final double defaultScoring = 20d;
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
    protected ILogger getLogger()
    {
        return LOGGER;
    }

}
