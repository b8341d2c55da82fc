package com.torvevia.visualization.bcr.impl.javabase.rules;

import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * <p>
 * A rule is a class that set/modify the Score of a graphic.
 * </p>
 * <p>
 * The rules are not ordered, the intelligent part must check that. The Rule have direct access to
 * score result field and to the rules input.
 * </p>
 * <p>
 * This class allows custom application of rules for example with JS.
 * </p>
 * 
 */
public interface IRule
{
    /**
     * Add a bonus to the score of a graphic. You can add eliminate the current graphic set it's
     * score to eliminatingScore.
     * 
     * @param result
     *            Won't be null.
     * @param accessor
     *            Won't be null.
     * @param eliminatingScore
     *            The score that eliminate a specific graphic
     */
    public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore);
    
    /**
     * Name and description are used as text only; neither affects scoring.
     */
    public String getName();
    public String getDescription();
}
