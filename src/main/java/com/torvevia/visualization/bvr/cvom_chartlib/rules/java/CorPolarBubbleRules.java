package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

/**
 * Scoring Rules of the Polar Bubble chart.
 * 
 * 
 */
public class CorPolarBubbleRules extends CorBubbleRules
{

    /**
     * {@inheritDoc}
     * 
     * Override the value of the Score when the chart was default suggested.
     */
    @Override
    protected int getDefaultScoring()
    {
        // Lower than the 24 of the parent bubble chart, so the plain bubble ranks above this one
        // with 3 measures.
        return 10;
    }

    /**
     * {@inheritDoc}
     * 
     * Override the value of the score when a Bubble is opened and there is 4 measures.
     */
    @Override
    protected int getDefaultScoring4Measures()
    {
        // With 4 measures this chart only just rises above zero.
        return 1;
    }
}
