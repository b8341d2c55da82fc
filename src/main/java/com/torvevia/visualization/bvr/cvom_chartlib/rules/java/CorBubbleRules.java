package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;
import com.torvevia.visualization.bcr.settings.BCRDouble;

/**
 * Scoring rules of the Bubble chart.
 * 
 * The Bubble charts are suggested when there is 3 measures which can be positive or negative.
 * 
 */
public class CorBubbleRules extends AbstractDefaultRules
{

    /** Instance of the logger */
    private static final ILogger LOGGER = LoggerManager.getLogger(CorBubbleRules.class);

    /**
     * {@inheritDoc}
     * 
     * Override the value of the Score when the chart was default suggested.
     */
    @Override
    protected int getDefaultScoring()
    {
        return 24;
    }

    /**
     * Value of the score when a Bubble is opened and there is 4 measures.
     */
    protected int getDefaultScoring4Measures()
    {
        return 15;
    }

    /**
     * {@inheritDoc}
     * 
     * No scoring is associated with the size ratio and Compatibility rules.
     */
    @Override
    protected int[] initRulesWeight()
    {
        // Weights 0 for the size ratio and compatibility rules make their results add nothing;
        // positivity and volume are scaled by 6.
        int[] weights = { 0, 0, 6, 6 };
        return weights;
    }

    /**
     * {@inheritDoc}
     * 
     * The Bubble chart has a default scoring.
     */
    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule() {

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                double resultScoring;
                boolean paramFail = false;
                resultScoring = eliminatingScore;
                try {
                    int nbMeasures = accessor.getIntValue("Measures.nb"); //$NON-NLS-1$

                    // Any measure count other than 3 or 4 keeps the eliminating score. Subclasses
                    // change the result by overriding the two default-scoring methods, not this
                    // rule.
                    if (nbMeasures == 3) {
                        resultScoring = getDefaultScoring();
                    }
                    if (nbMeasures == 4) {
                        // The two checks are exclusive because nbMeasures can't be both 3 and 4,
                        // so their order doesn't matter.
                        resultScoring = getDefaultScoring4Measures();
                    }

                } catch (NullPointerException e) {
                    paramFail = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(resultScoring, paramFail, getDescription());
                Rules.addBonus(resultScoring, 1, result, eliminatingScore);
            }

            @Override
            public String getDescription()
            {
                return "Check if the chart must be eliminated by its feeding"; //$NON-NLS-1$
            }

            @Override
            public String getName()
            {
                return "Metadata elmination rule"; //$NON-NLS-1$
            }
        };

    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected IRule getPositivityRule()
    {
        return new AbstractPositivityRule() {

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                boolean paramFail = false;
                double resultScoring = 0;
                try {

                    // The bubble is not compatible if one of the bubble width value is negative.
                    BCRDouble bubbleWidthMinValue = (BCRDouble) accessor.getValue("BubbleWidth.min"); //$NON-NLS-1$

                    // A null BubbleWidth.min raises the NullPointerException handled below,
                    // leaving a score of 0 with paramFail set.
                    if (bubbleWidthMinValue.doubleValue() < 0) {
                        resultScoring = -10;
                    }
                } catch (NullPointerException e) {
                    paramFail = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(resultScoring, paramFail, getDescription());
                // With weight 6, a negative minimum width gives -60.
                Rules.addBonus(resultScoring, CorBubbleRules.this.rulesWeight_[2], result, eliminatingScore);
            }
        };
    }

    /** {@inheritDoc} */
    @Override
    protected IRule getVolumeDataRule()
    {
        // No volume scoring for this chart, so the weight of 6 at index 3 has nothing to scale.
        return EMPTY_RULE;
    }

    /** {@inheritDoc} */
    @Override
    protected ILogger getLogger()
    {
        return LOGGER;
    }

}
