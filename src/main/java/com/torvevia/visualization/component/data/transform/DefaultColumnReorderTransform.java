/*
 * Swaps the positions of two columns, named by container id, in the copy that TransformHelper.copy
 * returns. The two containers are looked up in the descriptor and their adapters are found through
 * TransformHelper; if either id is unknown, the copy is returned unchanged. Dimension label
 * columns are swapped on the first axis, and measure columns inside every value group. Each swap
 * writes the adapter array and the descriptor list at the same index.
 */
package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.dataexchange.transform.ITransform;

import java.util.ArrayList;

public class DefaultColumnReorderTransform implements ITransform
{

    /**
     * Resolved only when transform runs, not in the constructor.
     */
    private String firstColumnId;
    private String secondColumnId;

    /**
     * Constructs a new DefaultColumnReorderTransform that will swap the first and the second column
     * 
     * @param firstColumnId
     *            id of the first column to switch
     * @param secondColumnId
     *            id of the second column to switch
     */
    public DefaultColumnReorderTransform(String firstColumnId, String secondColumnId) {
        this.firstColumnId = firstColumnId;
        this.secondColumnId = secondColumnId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformType()
     */
    public int getTransformType() {
        // 9 is the code that AbstractTransformFactory.getTransform routes to column reordering.
        return 9;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.dataexchange.transform.ITransform#transform(com.torvevia.visualization.dataexchange.DataHolder)
     */
    public DataHolder transform(DataHolder sourceDataHolder) {

        // A transform should never change his source, so we copy it first
        DataHolder destDataHolder = TransformHelper.copy(sourceDataHolder);

        DataAdapter dataAdapter = destDataHolder.getDataAdapter();
        DatasetAdapter dataset = dataAdapter.getDataset();

        DataContainer firstContainer = destDataHolder.getDataDescriptor().getDataContainerById(
                firstColumnId);
        // An unknown id is not an error; the unchanged copy is returned.
        if (firstContainer == null)
            return destDataHolder;

        DataContainer secondContainer = destDataHolder.getDataDescriptor().getDataContainerById(
                secondColumnId);
        if (secondContainer == null)
            return destDataHolder;

        DataContainerAdapter firstAdapter = TransformHelper.retrieveDataContainerAdapter(
                firstContainer, dataset, firstContainer.getId(), true, true);
        DataContainerAdapter secondAdapter = TransformHelper.retrieveDataContainerAdapter(
                secondContainer, dataset, secondContainer.getId(), true, true);

        // Only the first adapter's kind picks the branch, and the second is cast to that kind, so
        // both ids must name containers of the same kind or a ClassCastException follows.
        if (firstAdapter instanceof DimensionLabelsAdapter) {

            // Only axis 0 is searched; labels on other axes keep their places.
            AnalysisAxisAdapter axis = dataset.getAxisList()[0];
            ArrayList<DimensionLabels> list = destDataHolder.getDataDescriptor()
                    .getDatasetDescriptor()
                    .getAxis(0)
                    .getDimensionLabels();
            DimensionLabelsAdapter[] dla = axis.getDimensionLabelsList();
            // Adapters are compared by identity. For example, with [A, B, C], first A and second
            // C, index 0 becomes C, B stays, and index 2 becomes A, giving [C, B, A]; the else-if
            // stops one slot from being swapped twice, and equal ids leave every slot as it was.
            for (int i = 0; i < dla.length; i++) {
                if (dla[i] == firstAdapter) {
                    dla[i] = (DimensionLabelsAdapter) secondAdapter;
                    list.set(i, (DimensionLabels) secondContainer);
                } else if (dla[i] == secondAdapter) {
                    dla[i] = (DimensionLabelsAdapter) firstAdapter;
                    list.set(i, (DimensionLabels) firstContainer);
                }
            }
        } else {
            // A measure column may sit in any group, so every group is scanned.
            MeasureValuesGroupAdapter[] mvgas = dataset.getValueGroupList();
            ArrayList<MeasureValuesGroup> mvgs = destDataHolder.getDataDescriptor()
                    .getDatasetDescriptor()
                    .getValueGroups();

            for (int i = 0; i < mvgas.length; i++) {
                MeasureValuesGroupAdapter mvga = mvgas[i];
                MeasureValuesAdapter[] mvas = mvga.getMeasureValuesList();

                // Descriptor group i is taken to match adapter group i entry for entry.
                ArrayList<MeasureValues> list = mvgs.get(i)
                        .getMeasureValues();

                for (int j = 0; j < mvas.length; j++) {
                    if (mvas[j] == firstAdapter) {
                        mvas[j] = (MeasureValuesAdapter) secondAdapter;
                        list.set(j, (MeasureValues) secondContainer);
                    } else if (mvas[j] == secondAdapter) {
                        mvas[j] = (MeasureValuesAdapter) firstAdapter;
                        list.set(j, (MeasureValues) firstContainer);
                    }
                }
            }
        }

        // If neither adapter was found in the arrays, the copy comes back unchanged.
        return destDataHolder;
    }

}
