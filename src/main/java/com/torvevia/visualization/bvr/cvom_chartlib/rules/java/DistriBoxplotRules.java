/*
 * Box plot scoring rules that supply a weight table, a feeding rule granting a fixed score, and
 * the class logger to the inherited AbstractDefaultRules base. Every other rule comes from that
 * base unchanged.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * Box plot chart rules definition
 * 
 */
public class DistriBoxplotRules extends AbstractDefaultRules
{

    /** Instance of the logger */
    private static final ILogger LOGGER = LoggerManager.getLogger(DistriBoxplotRules.class);

    /**
     * {@inheritDoc}
     */
    @Override
    protected int[] initRulesWeight()
    {

        // No rule in this class reads these weights; they only matter to rules inherited from the
        // base.
        int[] weights = { 2, 6, 2, 2 };

        return weights;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IRule getFeedingEliminatedRule()
    {
        return new IRule() {

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                // Reads nothing from the accessor, so every feeding scores 20 with weight 1;
                // eliminatingScore is only passed through to Rules.addBonus, and no input failure
                // can occur here.
                double defaultScoring = 20;
                Rules.addBonus(defaultScoring, 1, result, eliminatingScore);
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
