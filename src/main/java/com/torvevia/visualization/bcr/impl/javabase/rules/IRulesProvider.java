package com.torvevia.visualization.bcr.impl.javabase.rules;

import com.torvevia.visualization.bcr.IConfigurableElement;

/**
 * <p>
 * Provides the rules to apply for a given graphic.
 * </p>
 * 
 */
public interface IRulesProvider extends IConfigurableElement
{
    /**
     * For a given graphic id, returns the rule interface.
     * <p>
     * The graphic Id is a parameter in case of one per chart.
     * </p>
     * 
     * @param publicGraphicId
     * @return a valid instance of rules, and NEVER null
     */
    public Rules getRules(String publicGraphicId);
}
