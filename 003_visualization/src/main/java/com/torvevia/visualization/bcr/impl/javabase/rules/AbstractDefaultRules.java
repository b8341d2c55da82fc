/*
 * Base rule set whose getRules fixes six rules in order: feeding elimination, size ratio, measure
 * compatibility, positivity, volume data and measures number. Subclasses supply the
 * feeding-elimination rule and the four rule weights through initRulesWeight, and may override the
 * other rule getters. The weights at indices 1 to 3 feed the compatibility, positivity and volume
 * rules, while the measures-number rule uses a fixed weight of 1.0. Each rule hands its computed
 * value, a weight, the result and the eliminating score to addBonus inherited from Rules.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules;

import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * Default implementation of Rules class. Subclasses must implements concrete rule class if needed.
 */
public abstract class AbstractDefaultRules extends Rules
{
    /**
     * Shared rule with an empty body that subclasses can return from a rule getter when that rule
     * should leave the result untouched.
     */
    protected static final IRule EMPTY_RULE = new IRule()
    {

        @Override
        public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
        {
            //Empty code
        }

        @Override
        public String getDescription()
        {
            return "Empty rule";
        }

        @Override
        public String getName()
        {
            return "Empty rule";
        }
    };

    /*should have rulesWeights_[0] + rulesWeights_[1] + rulesWeights_[2] + rulesWeights_[3] == SUM_WEIGHT_RULES */
    private static final int SUM_WEIGHT_RULES = 12;

    /*weights of the general rules; indices 1, 2 and 3 are used by the measure compatibility, positivity and volume data rules*/
    protected int[] rulesWeight_ = new int[4];

    /**
     * Called from the base constructor, before any subclass field initializer or constructor body
     * runs, so the returned array must not depend on subclass instance fields. It must hold four
     * weights summing to SUM_WEIGHT_RULES, e.g. {3, 3, 3, 3}.
     */
    protected abstract int[] initRulesWeight();

    protected AbstractDefaultRules()
    {
        // initialize the rules weights
        rulesWeight_ = initRulesWeight();
    }

    /**
     * Final, so the rule order is the same for every subclass. The asserts only run with
     * assertions enabled; with them off, an array shorter than four surfaces as an
     * ArrayIndexOutOfBoundsException when a rule reads index 1 to 3.
     */
    @Override
    protected final IRule[] getRules()
    {
        //default implementation

        assert (rulesWeight_.length) == 4;
        assert (rulesWeight_[0] + rulesWeight_[1] + rulesWeight_[2] + rulesWeight_[3]) == SUM_WEIGHT_RULES;
        return new IRule[]{getFeedingEliminatedRule(), getSizeRatioRule(), getMeasureCompatibilityRule(), getPositivityRule(),
                getVolumeDataRule(), getMeasuresNumberRules()};
    }

    /**
     * Gets the FeedingEliminatedRule.
     * @return The FeedingEliminatedRule.
     */
    protected abstract IRule getFeedingEliminatedRule();

    /**
     * This default size-ratio rule leaves the result unchanged; a subclass can override the getter
     * to score the aspect ratio.
     */
    protected IRule getSizeRatioRule()
    {
        return new IRule()
        {
            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                //default implementation
            }

            @Override
            public String getDescription()
            {
                return "Ratio/Size rule (checking if the aspect ratio is less than one)";
            }

            @Override
            public String getName()
            {
                return "Check the aspect ratio";
            }
        };
    }

    protected IRule getMeasureCompatibilityRule()
    {
        return new IRule()
        {

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                double resultScoring = 0;

                // rulesWeight_ is read when the rule is applied, not when it is created, so the
                // rule sees the weights current at that moment.
                addBonus(resultScoring, rulesWeight_[1], result, eliminatingScore);
            }

            @Override
            public final String getDescription()
            {
                return "Analysis of compatibility between measures, single axis is better with measures in the same range";
            }

            @Override
            public final String getName()
            {
                return "Measures compatibility rule";
            }
        };
    }

    protected IRule getPositivityRule()
    {
        return new IRule()
        {
            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                double bonus = 0;

                addBonus(bonus, rulesWeight_[2], result, eliminatingScore);
            }

            @Override
            public String getDescription()
            {
                return "Positivity rule, Check that measure has positive/negative value";
            }

            @Override
            public String getName()
            {
                return "Check the positivity";
            }
        };
    }

    protected IRule getVolumeDataRule()
    {
        return new IRule()
        {
            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                double bonus = 0;
                addBonus(bonus, rulesWeight_[3], result, eliminatingScore); // neutral
            }

            @Override
            public String getDescription()
            {
                return "Volume Datas rule, check the number of bars/pies/sectors/rectangle/series etc ...";
            }

            @Override
            public String getName()
            {
                return "Check the volume datas";
            }
        };
    }

    protected IRule getMeasuresNumberRules()
    {
        return new IRule()
        {
            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                double bonus = 0;

                // Unlike the three weighted rules, this one uses a fixed weight of 1.0 that is not
                // counted in SUM_WEIGHT_RULES.
                addBonus(bonus, 1.0, result, eliminatingScore);
            }

            @Override
            public String getDescription()
            {
                return "the Measure number rules will advantage charts taht easily rendered dataset with manym easures";
            }

            @Override
            public String getName()
            {
                return "Check the number of measures";
            }
        };
    }
}
