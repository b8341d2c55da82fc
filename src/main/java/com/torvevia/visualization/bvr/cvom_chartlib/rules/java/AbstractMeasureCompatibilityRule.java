package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;
import com.torvevia.visualization.bcr.settings.BCRBool;

/**
 * Utility class to factorize code for rules on Measures compatibilities.
 */
public abstract class AbstractMeasureCompatibilityRule implements IRule
{
    /**
     * Score large enough in magnitude to push a chart out of the ranking; subclasses place it in
     * their scoring tables to eliminate a feeding.
     */
    protected static final int E = -1000;

    /**
     * Usual scoring values, which seems to be more matching in case of two or three measures, with our without data filled to render the
     * chart. Each of these parameter is an array of 4 elements if there are no data, and an array of 8 elements for datas view.
     * 
     * @param l_BCRAccess_p
     *            the accessor thought which this method get parameters for the rule
     * @param tab_p_two_measures_without_datas_p
     *            scoring value if datas aren't filled in and there are only 2 measures
     * @param tab_p_three_measures_without_datas_p
     *            scoring value if datas aren't filled in and there are at least 3 measures
     * @param tab_p_two_measures_with_datas_p
     *            scoring value if datas are filled in and there are only 2 measures
     * @param tab_p_three_measures_with_datas_p
     *            scoring value if datas are filled in and there are at least 3 measures
     * @return the score of the rule
     */
    public double getScoringRule(DataAccessor l_BCRAccess_p, double[] tab_p_two_measures_without_datas_p,
                                      double[] tab_p_three_measures_without_datas_p, double[] tab_p_two_measures_with_datas_p,
                                      double[] tab_p_three_measures_with_datas_p)
    {
        // The index computed below reaches 3 without data and 7 with data, so shorter arrays would
        // throw ArrayIndexOutOfBoundsException once assertions are disabled.
        assert (tab_p_two_measures_without_datas_p.length == 4);
        assert (tab_p_three_measures_without_datas_p.length == 4);
        assert (tab_p_two_measures_with_datas_p.length == 8);
        assert (tab_p_three_measures_with_datas_p.length == 8);

        double ret = 0;
        // Each flag is read as a BCRBool; a missing key gives a null and so a
        // NullPointerException, which every caller catches and reports as an inaccessible
        // parameter.
        boolean allSameFmt = Boolean.FALSE.booleanValue() != ((BCRBool) l_BCRAccess_p.getValue("Measures.allSameFormat")).booleanValue();
        boolean allSameAggreg = Boolean.FALSE.booleanValue() != ((BCRBool) l_BCRAccess_p.getValue("Measures.allSameAggregation")).booleanValue();
        boolean isDataFill =  Boolean.FALSE.booleanValue() != ((BCRBool) l_BCRAccess_p.getValue("IsDataFilled")).booleanValue();
        boolean allSameRange = Boolean.FALSE.booleanValue() != ((BCRBool) l_BCRAccess_p.getValue("Measures.allSameRange")).booleanValue();

        // With fewer than 2 measures neither branch below matches and the score stays 0.
        int nbMeas = l_BCRAccess_p.getIntValue("Measures.nb");      

        if (!isDataFill)
        {
            // No data to render in case of allSameFmt and allSameAggreg set
            // to false, For V_Bar and Line, there is 4 case of scoring.
            int case_scoring = (allSameAggreg ? 0 : 1) + 2 * (allSameFmt ? 0 : 1);
            // The index is a bit pattern where a set bit means "not same". Aggregation is bit 0
            // and format is bit 1, so differing formats with equal aggregations gives index 2.
            if (nbMeas == 2)
            {
                ret = tab_p_two_measures_without_datas_p[case_scoring];
            }
            else if (nbMeas >= 3)
            {
                ret = tab_p_three_measures_without_datas_p[case_scoring];
            }
        }
        else
        {
            // if there is data to render we add allRangeAreSame to the
            // parameter
            int case_scoring = (allSameRange ? 0 : 1) + 2 * (allSameAggreg ? 0 : 1) + 4 * (allSameFmt ? 0 : 1);
            // Here range is bit 0, aggregation bit 1 and format bit 2. For example, same format,
            // different aggregation and different range gives 1 + 2 = 3.
            if (nbMeas == 2)
            {
                ret = tab_p_two_measures_with_datas_p[case_scoring];
            }
            else if (nbMeas >= 3)
            {
                ret = tab_p_three_measures_with_datas_p[case_scoring];
            }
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
        return "Analysis of compatibility between measures, single axis is better with measures in the same range";
    }

    /**
     * Get the name of the rule.
     * 
     * @return the rule name
     */
    public final String getName()
    {
        return "Measures compatibility rule";
    }
}
