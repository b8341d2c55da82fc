package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

/**
 * Scoring rules of the Polar Scatter.
 * 
 */
public class CorPolarScatterRules extends CorScatterRules
{
    /**
     * {@inheritDoc}
     * 
     * Override the value of the Score when the chart was default suggested.
     */
    @Override
    protected int getDefaultScoring()
    {
        // Only the default score differs from the parent scatter rules, which still require
        // exactly two measures.
        return 10;
    }
}
