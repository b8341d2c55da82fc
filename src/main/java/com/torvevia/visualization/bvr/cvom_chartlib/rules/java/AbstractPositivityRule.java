package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * Utility class to factorize code for rules on Positivity.
 */
public abstract class AbstractPositivityRule implements IRule
{
    /**
     * Same elimination score as in AbstractMeasureCompatibilityRule, declared again so positivity
     * subclasses can use it too.
     */
    protected static final int E = -1000;

    /**
     * Usual scoring values, which seems to be more matching in case of negative information, when data is filled to render the chart.
     * The parameter is an array of 2 elements: the scoring without negative values, then the scoring with negative values.
     * 
     * @param l_BCRAccess_p
     *            the accessor thought which this method get parameters for the rule
     * @param tabPositivityScoring
     *            scoring value depending on datas and negative information
     * @return the score of the rule
     */
    protected double getScoringRule(DataAccessor l_BCRAccess_p, double[] tabPositivityScoring)
    {
        // The array must hold at least 2 entries, index 0 without negatives and index 1 with them;
        // a missing key makes getBooleanValue fail and callers catch that.
        double ret = 0;
        boolean isDataFill = l_BCRAccess_p.getBooleanValue("IsDataFilled");

        //if there is no data ot draw we can do nothing    
        if (!isDataFill)
        {
            // Without data the negative-value flag is not read at all, and the result is neutral
            // whatever the table holds.
            return 0;
        }
        boolean haveNegativeValues = l_BCRAccess_p.getBooleanValue("haveNegativeValues");

        if (haveNegativeValues)
        {
            ret = tabPositivityScoring[1];
        }
        else
        {
            ret = tabPositivityScoring[0];
        }

        return ret;

    }

    /**
     * Get the description of the rule.
     * 
     * @return the description of the rule.
     */
    public final String getDescription()
    {
        return "Analysis of positivity rules on measures, some charts may be eliminated beacause og thier way to represent negative values";
    }

    /**
     * Get the name of the rule.
     * 
     * @return the rule name
     */
    public final String getName()
    {
        return "Measures positivity rule";
    }

}
