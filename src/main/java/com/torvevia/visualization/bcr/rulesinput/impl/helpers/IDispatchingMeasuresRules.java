package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.GraphicInstance;

/**
 * Callers must call isSuitable first and call dispatchMeasures only when it returned true.
 */
public interface IDispatchingMeasuresRules
{
    /**
     * Checks if the rules can be applied on all the measures.
     * If the rule couldn't be applied, the 'dispatchMeasures' method mustn't be
     * called, and no information must be attached to the GraphicInstance.
     * 
     * @param gi the graphicInstance to be updated
     * @param metaData the meta data
     * 
     * @return true if rules can be applied, false otherwise
     */
    public boolean isSuitable(final GraphicInstance gi, 
                              final MetaDataExtractor metaData);
    
    /**
     * Dispatch the measures and all the other available informations to the 
     * Graphic Instance (input of the rules & other infos) according to the 
     * developed rules. Must be called only if the rules can really be applied.
     * 
     * Dispatch each measure into the measure slot in which it best fits, and does
     * all the needed verifications to be sure that the graphic instance is
     * always in a valid state.
     * 
     * @param gi the graphicInstance to be updated
     * @param metaData the meta data
     * @param rawData the data (which can be used by the rules)
     */
    public void dispatchMeasures(final GraphicInstance gi, 
                                 final MetaDataExtractor metaData,
                                 final RawDataExtractor rawData);
}
