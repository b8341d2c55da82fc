package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * This class contains all the BCR rules for the ComDualCombinedlBarLine chart. <br>
 * 
 * 
 */
public class ComDualCombinedlBarLineRules extends ComDualBarRules
{
    private static final ILogger LOGGER = LoggerManager.getLogger(ComDualCombinedlBarLineRules.class);

    /**
     * Gets the default scoring for a chart.
     * 
     * @return the default scoring value
     */
    @Override
    protected int getDefaultScoring()
    {
        // Overrides only the score of the inherited feeding rule; fewer than two measures still
        // eliminates.
        return 5;
    }

    @Override
    protected ILogger getLogger()
    {
        return LOGGER;
    }
}
