package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * Scoring rules of the Scatter Matrix chart.
 * 
 * The Scatter Matrix chart is suggested when there are two or more measures.
 * 
 */
public class CorScatterMatrixRules extends AbstractDefaultRules
{

    /** Instance of the logger */
    private static final ILogger LOGGER = LoggerManager.getLogger(CorScatterMatrixRules.class);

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
        // Only the positivity and volume rules count, each scaled by 6.
        int[] weights = { 0, 0, 6, 6 };
        return weights;
    }

    /**
     * {@inheritDoc}
     * 
     * The Scatter Matrix chart has a default scoring.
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
                    // Unlike the scatter rules this accepts any count of two or more, so with 3
                    // measures it competes with the bubble charts at the same score of 24.
                    if (nbMeasures >= 2) {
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
