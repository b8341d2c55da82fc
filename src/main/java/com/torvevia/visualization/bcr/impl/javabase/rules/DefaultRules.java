package com.torvevia.visualization.bcr.impl.javabase.rules;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * Empty rule class. Can be used to add hard coded rules.
 * 
 */
public class DefaultRules extends Rules
{
    private static final ILogger LOGGER = LoggerManager.getLogger(DefaultRules.class);
    
    /**
     * Returns an empty instance of Rule to disable rules.
     * 
     * @see com.torvevia.visualization.bcr.impl.javabase.rules.Rules#getRules()
     */
    public IRule[] getRules()
    {
        // With no rules, applyRules leaves the score of every graphic unchanged.
        return new IRule[0];
    }
    
    /**
     * Returns the LOGGER
     * 
     * @return the LOGGER
     */
    protected ILogger getLogger()
    {
        // A static logger for this class, used instead of the lazily created logger of Rules.
        return LOGGER;
    }
}
