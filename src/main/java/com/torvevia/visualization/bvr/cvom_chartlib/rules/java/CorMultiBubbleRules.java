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
 * Scoring rules of the Multi Bubble chart.
 * 
 * The MultiBubble charts are suggested when there is 3 measures which can be positive or negative.
 * 
 */
public class CorMultiBubbleRules extends AbstractDefaultRules
{

    /** Instance of the logger */
    private static final ILogger LOGGER = LoggerManager.getLogger(CorMultiBubbleRules.class);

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
        // As in the other correlation charts, only positivity and volume carry weight, 6 each.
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
                boolean paramFail = false;
                double resultScoring;
                resultScoring = eliminatingScore;
                try {
                    int nbMeasures = accessor.getIntValue("Measures.nb"); //$NON-NLS-1$

                    // Only 3 measures (24) or 4 measures (15) lift the chart above the eliminating
                    // score; any other count leaves it there.
                    if (nbMeasures == 3) {
                        resultScoring = getDefaultScoring();
                    }
                    if (nbMeasures == 4) {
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
                    // The Multibubble is not compatible if one of the bubble width value is negative.
                    BCRDouble bubbleWidthMinValue = (BCRDouble) accessor.getValue("BubbleWidth.min"); //$NON-NLS-1$

                    // A negative minimum width scores -10, and weight 6 turns that into -60. A
                    // missing value is caught and scores 0.
                    if (bubbleWidthMinValue.doubleValue() < 0) {
                        resultScoring = -10;
                    }
                } catch (NullPointerException e) {
                    paramFail = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(resultScoring, paramFail, getDescription());
                Rules.addBonus(resultScoring, CorMultiBubbleRules.this.rulesWeight_[2], result, eliminatingScore);
            }
        };
    }

    /** {@inheritDoc} */
    @Override
    protected IRule getVolumeDataRule()
    {
        // Returning the empty rule means the volume weight at index 3 is never used.
        return EMPTY_RULE;
    }

    /** {@inheritDoc} */
    @Override
    protected ILogger getLogger()
    {
        return LOGGER;
    }

}
