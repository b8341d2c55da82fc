/*
 * Builds a fresh data adapter for a new data descriptor and fills it from an existing adapter.
 * Dimension labels are copied by position, matching axis and label indices. Measures are matched
 * by identifier through a search of every value group in the old adapter.
 */
package com.torvevia.visualization.bcr.impl.javabase;

import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

final class CvomBcrHelper {
    private CvomBcrHelper() {
    }

    static DataAdapter syncDatas(DataDescriptor newDd, DataAdapter oldDa) {
        DataAdapter newDa = newDd.createDataAdapter();
        
        AnalysisAxis[] aas = newDd.getDatasetDescriptor().getAxisList();
        for (int aaIdx = 0; aaIdx < aas.length; aaIdx++) {
            DimensionLabels[] dls = aas[aaIdx].getDimensionLabelsList();
            for (int dlIdx = 0; dlIdx < dls.length; dlIdx++) {
                // Relies on the old adapter having every axis and label index that the new
                // descriptor has, or the array access fails.
                DimensionLabelsAdapter dla = newDa.getDataset().getAxisList()[aaIdx].getDimensionLabelsList()[dlIdx];
                dla.setData(oldDa.getDataset().getAxisList()[aaIdx].getDimensionLabelsList()[dlIdx].getData());
            }
        }
        
        MeasureValuesGroup[] mvgs = newDd.getDatasetDescriptor().getValueGroupList();
        for (int mvgIdx = 0; mvgIdx < mvgs.length; mvgIdx++) {
            MeasureValues[] mvs = mvgs[mvgIdx].getMeasureValuesList();
            for (int mvIdx = 0; mvIdx < mvs.length; mvIdx++) {
                MeasureValuesAdapter mva = newDa.getDataset().getValueGroupList()[mvgIdx].getMeasureValuesList()[mvIdx];
                
                // Maps the new adapter's uid to its descriptor container, whose id is then
                // compared against the uids in the old adapter.
                MeasureValues measure = (MeasureValues)newDd.getDataContainerById(mva.getUid());
                MeasureValuesAdapter oldMva = getMeasureValuesAdapter(oldDa, measure.getId());
                // A measure with no counterpart in the old adapter keeps the data
                // createDataAdapter gave it.
                if (oldMva != null) {
                    mva.setData(oldMva.getData());
                }
            }
        }
        
        return newDa;
    }
    
    /**
     * Scans groups and their measures in order and returns the first adapter whose uid equals id,
     * or null when none does.
     */
    private static MeasureValuesAdapter getMeasureValuesAdapter(DataAdapter da, String id) {
        MeasureValuesGroupAdapter[] mvgs = da.getDataset().getValueGroupList();
        for (int mvgIdx = 0; mvgIdx < mvgs.length; mvgIdx++) {
            MeasureValuesAdapter[] mvs = mvgs[mvgIdx].getMeasureValuesList();
            for (int mvIdx = 0; mvIdx < mvs.length; mvIdx++) {
                if (mvs[mvIdx].getUid().equals(id)) {
                    return mvs[mvIdx];
                }
            }
        }
        
        return null;
    }
}
