/*
 * Adapts the stacked vertical bar rule set for horizontal stacked bars by replacing only the
 * aspect ratio rule, so that taller drawing areas score higher. The rule reads the drawing area
 * width and height, maps width divided by height to a bonus, logs it and adds it with weight 1. A
 * NullPointerException while reading is caught and reported, and the score stays 0.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * This class contains all the BCR rules for the ComHBarStacked chart. <br>
 * 
 * 
 */
public class ComHBarStackedRules extends ComVBarStackedRules
{
    private static final ILogger LOGGER = LoggerManager.getLogger(ComHBarStackedRules.class);

    /**
     * Ratio/Size rule (checking if the aspect ratio is less than one)
     */
    @Override
    protected IRule getSizeRatioRule()
    {
        return new IRule()
        {
            public void applyRule(IBCRResult l_result_p, DataAccessor l_BCRAccess_p, double rule_eliminated_p)
            {
                boolean bug = false;
                double ret = 0;

                try
                {
                    // The ints are widened to double so the later width / height is a floating
                    // division rather than an integer one.
                    double width = l_BCRAccess_p.getIntValue("DRAWING_AREA_SIZE.width");
                    double height = l_BCRAccess_p.getIntValue("DRAWING_AREA_SIZE.height");

                    // A zero height skips scoring and leaves 0, avoiding an infinite or NaN ratio.
                    if (height != 0)
                    {
                        double ratio = width / height;
                        // Examples: 400 by 1000 gives 0.4 and scores 12; 800 by 500 gives 1.6 and
                        // scores -2; 1200 by 400 gives 3.0 and scores -6. A ratio of exactly 1
                        // matches no branch and keeps 0.
                        if (ratio < 0.5)
                        {
                            ret = 12;
                        }
                        else if (ratio >= 0.5 && ratio < 1)
                        {
                            ret = 10;
                        }
                        else if (ratio > 1 && ratio <= 2)
                        {
                            ret = -2;
                        }
                        else if (ratio > 2)
                        {
                            ret = -6;
                        }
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
                return "Ratio/Size rule (checking if the aspect ratio is less than one)";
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
