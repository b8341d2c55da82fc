package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.IConfigurableElement;

/**
 * Implementations of this interface are in charge of dispatching the measures
 * into the current graphic instance to be ready for a chart type, and provide
 * a method to check whether the information is sufficient to be 'ready', making other information
 * available for other rules.
 * The different implementation of this interface are the different handlers of the different
 * kind of charts (pie, bar, line, pie with time ...).
 */
public interface IMeasureDispatcher extends IConfigurableElement
{
    /**
     * Returns a rule that specifies if and how the measures can be dispatched on a graphic instance.
     * The return value might be null in which case the current dispatcher is not valid. If it is 
     * not null, the dispatch measures rule has all the information to dispatch the measures given 
     * the data descriptor and the data.
     */
    public IDispatchingMeasuresRules getDispatchingMeasuresRules(final GraphicInstance gi, final MetaDataExtractor metaData);
}
