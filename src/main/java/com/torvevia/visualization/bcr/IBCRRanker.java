package com.torvevia.visualization.bcr;

import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;

/**
 * Interface allowing to implements any type of ranker.
 */
public interface IBCRRanker extends IConfigurableElement {
    /**
     * Returns a sorted of charts with their score. The list is sorted by
     * descending score (the best graphic appears first).
     * 
     * @param metaData a <code>DataDescriptor</code>.
     * @param rawData a <code>DataAdapter</code>.
     * @param settings a <code>BCRSettings</code>
     * @param client a <code>VisualizationClient</code>
     * @param engine a <code>BCREngine</code>, the engine that runs the ranker;
     *          as the engine has the list of rules, it can be passed to the
     *          ranker (if it uses rules).
     * @return A Sorted of charts with their score. The list is sorted by
     *                 descending score (the best graphic appears first).
     */
    public abstract IBCRResult[] getRankedCharts(DataDescriptor metaData, DataAdapter rawData, BCRSettings settings, VisualizationClient client, BCREngine engine);
}
