package com.torvevia.visualization.bcr.impl.javabase.rules;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.BCRResult;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * Define afactorization of rule code. A rule will be used to add a bonus to the score received by a
 * Graphic.
 * 
 * 
 */
public abstract class Rules
{
    private static ILogger logger=null;
        
    // Public methods:
    //*****
    /**
     * Apply a set of rule to a result. The result will be modified when this function is called and
     * may cause the elimination of the graphic by setting its score to eliminatingScore or lower.
     * 
     * @param result
     *            a solution to be modified;
     * @param accessor
     *            an accessor to read the Java Script action;
     * @param eliminatingScore
     *            - a score that if added, must marked a graphic as unusable
     */
    
    public void applyRules(final IBCRResult result,final DataAccessor accessor,final double eliminatingScore)
    {
        // Fetched anew on every call; AbstractDefaultRules builds fresh rule objects each time.
        IRule[] rules = getRules();
        
        for (int i = 0; i < rules.length; i++)
        {
            rules[i].applyRule(result, accessor, eliminatingScore);
            // Stops at the first elimination, so later rules never run on an eliminated graphic
            // and cannot raise its score back.
            if (result.getScore() <= eliminatingScore)
            {
                break;
            }
        }
    }
    
    
    /* Protected/private methods */
    
    /**
     * Gives the list of rules to applyee. This list can be empty.
     * 
     * @return A non null instance.
     */
    protected abstract IRule[] getRules();
    
    /**
     * Set the score of a graphic to eliminatingScore if the weighted bonus is lower than or equal
     * to the eliminatingScore. Otherwise the weighted bonus is added to the result score.
     * <p>
     * NB: if result score is already at or below the eliminating score, then no more bonus is added.
     * </p>
     * 
     * @param bonus
     *            value of the bonus must be in [0,1] (normalized bonus), otherwise the add of bonus
     *            will be very difficult to manage (how to bring a bonus to a score of [0..1] and
     *            bring back that the result to the desired interval)
     * @param weight
     *            factor to applyed to the bonus
     * @param result
     *            the graphic score
     * @param eliminatingScore
     *            the score to reach to eliminate a graphic
     */
    
    public static void addBonus(final double bonus,final double weight,final IBCRResult result,final double eliminatingScore)
    {
        // Compute the bonus applying the weight to it
        final double realBonus = bonus * weight;
        // Requires the concrete BCRResult, because IBCRResult is only used here to read the score;
        // any other implementation throws ClassCastException.
        final BCRResult bcrResult = (BCRResult) result;
        
        // The check uses the weighted bonus, not the new total: with eliminatingScore 0, bonus 0.5
        // and weight 2 give 1.0 and the bonus is added, but bonus 0 always eliminates.
        if (realBonus <= eliminatingScore)
        {
            bcrResult.setScore(eliminatingScore);
        }
        else if (result.getScore() > eliminatingScore)
        {
            // No bonus is added once the score is at or below eliminatingScore, so an eliminated
            // graphic stays eliminated.
            bcrResult.setScore(result.getScore() + realBonus);
        }
    }
    
    
    /* For homogeneous logs */
    
    /**
     * Use this function to be sure to log in a uniform way.
     */
    
    protected void warnParamNotAccessible()
    {
        if (getLogger().isWarnEnabled())
        {
            getLogger().warn("One of the parameters not available in accessor.");
        }
    }
    
    /**
     * Use this function to be sure to log in a uniform way.
     * 
     * @param bonus -
     *            the bonus added
     * @param isDefaultCase -
     *            true if the bonus is for an predifined case
     * @param sRuleDescription -
     *            a description of the rule being applied
     */
    
    protected void debugApplyRule(final double bonus,final boolean isDefaultCase,final String sRuleDescription)
    {
        if (getLogger().isDebugEnabled())
        {
            getLogger().debug("Bonus added: " + bonus + " -- Rule: " + sRuleDescription + (isDefaultCase ? " (Default case)" : ""));
        }
    }
    
    /**
     * Returns the LOGGER
     * 
     * @return the LOGGER
     */
    
    protected ILogger getLogger()
    {
        // Lazy creation without synchronization; concurrent first calls may each create a logger,
        // which only wastes a lookup.
        if (logger==null){
            logger=LoggerManager.getLogger(Rules.class);
        }
        return logger;
    }
    
}
