package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.GraphicInstance;

/**
 * The objective of this class is to return all the {@link IDispatchingMeasuresRules}
 * we need to better the chart readability.
 */
public class ChartLibMeasureDispatcher implements IMeasureDispatcher{

	/**
	 * Constructor.
	 */
	public ChartLibMeasureDispatcher( String rootFile ) {}
	
	/**
	 * One instance of each dispatcher is shared by every call; DualChartMeasuresDispatcher keeps
	 * per-call state in a field, so calls must not overlap.
	 */
	private BubbleMeasuresDispatcher bubbleMeasuresDispatcher_ = new BubbleMeasuresDispatcher();
    private TreeMapMeasuresDispatcher treeMapMeasuresDispatcher_ = new TreeMapMeasuresDispatcher();
    private DualChartMeasuresDispatcher dualChartMeasuresDispatcher_ = new DualChartMeasuresDispatcher();
	                                                    
	/**
	 * {@inheritDoc}
	 * <p> Returns <code>null</code> if no dispatcher is suitable.
	 */
	public IDispatchingMeasuresRules getDispatchingMeasuresRules(GraphicInstance graphicInstance, MetaDataExtractor mdExtractor) {
	    // Order decides priority: bubble is checked before treemap, and the dual chart dispatcher
	    // is never returned here.
	    if(bubbleMeasuresDispatcher_.isSuitable(graphicInstance, mdExtractor))
	    {
	        return bubbleMeasuresDispatcher_;
	    }
	    else if(treeMapMeasuresDispatcher_.isSuitable(graphicInstance, mdExtractor))
	    {
	        return treeMapMeasuresDispatcher_;
	    }
		// Callers must handle null, which means no measure redistribution applies.
		return null;
	}

}
