package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * Scoring rules of the Multi Scatter.
 * 
 * The MultiScatter chart is suggested when there are two measures.
 * 
 */
public class CorMultiScatterRules extends AbstractDefaultRules
{

    /** Instance of the logger */
    private static final ILogger LOGGER = LoggerManager.getLogger(CorMultiScatterRules.class);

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
     * {@inheritDoc}
     * 
     * No scoring is associated with the size ratio and Compatibility rules.
     */
    @Override
    protected int[] initRulesWeight()
    {
        // Weights of 0 turn off the ratio and compatibility rules; no positivity or volume rule is
        // overridden here, so the inherited ones receive the weights of 6.
        int[] weights = { 0, 0, 6, 6 };
        return weights;
    }

    /**
     * {@inheritDoc}
     * 
     * The MultiScatter chart has a default scoring.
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

                    // Exactly two measures are required: 3 measures keep the eliminating score
                    // even though Scatter Matrix accepts them.
                    if (nbMeasures == 2) {
                        resultScoring = getDefaultScoring();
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

    /** {@inheritDoc} */
    @Override
    protected ILogger getLogger()
    {
        return LOGGER;
    }

}
