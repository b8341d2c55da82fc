package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDatasetAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLSubDatasetAdapter;

import java.util.Iterator;

/**
 * This class encapsulates a sub data structure including one selected label value from each multiple labels value of a
 * multi-dimensional analysis axis.
 */
public class SubDatasetAdapter extends DatasetAdapter {

    /**
     * Holds the dataset this sub dataset's dimensions are drawn from; it is not written by
     * getXMLDelegate and must be re-linked through setDependentDataset after reading.
     */
    private DatasetAdapter dependentDataset;

    /**
     * One selected label index per multi-label value; stays null when built with the first
     * constructor until setDependentLabelValues is called.
     */
    private int[]          dependentLabelValues;

    /**
     * Creates a sub dataset that includes one selected label value from each multiple labels value of a
     * multi-dimensional analysis axis. Current dataset's dimensions are a sub set of the dependent dataset.
     * 
     * @param dependentDataset
     * @param analysisAxes
     * @param measureValuesGroups
     * @param innerDatasets
     */
    public SubDatasetAdapter(final DatasetAdapter dependentDataset, final AnalysisAxisAdapter[] analysisAxes,
            MeasureValuesGroupAdapter[] measureValuesGroups, final SubDatasetAdapter[] innerDatasets) {
        // The dependent label values are not set here, so getXMLDelegate fails until they are
        // supplied.
        super(analysisAxes, measureValuesGroups, innerDatasets);
        this.dependentDataset = dependentDataset;
    }

    /**
     * @param adapter
     * @param helper
     */
    public SubDatasetAdapter(final XMLSubDatasetAdapter adapter, final SerializationHelper helper) {
        super(adapter, helper);
        // Sized from the XML list, so the array length always matches the number of stored values.
        dependentLabelValues = new int[adapter.m_list_dependentLabelValues.size()];
        int index = 0;
        for (Iterator iterator = adapter.m_list_dependentLabelValues.iterator(); iterator.hasNext();) {
            final Integer labelValue = (Integer) iterator.next();
            dependentLabelValues[index++] = labelValue.intValue();
        }
    }

    /**
     * @param dependentDataset
     */
    void setDependentDataset(final DatasetAdapter dependentDataset) {
        this.dependentDataset = dependentDataset;
    }

    /**
     * @return the dependent label values
     */
    public int[] getDependentLabelValues() {
        return dependentLabelValues;
    }

    /**
     * @param dependentLabelValues
     */
    public void setDependentLabelValues(final int[] dependentLabelValues) {
        this.dependentLabelValues = dependentLabelValues;
    }

    /**
     * @return the dependent dataset
     */
    public DatasetAdapter getDependentDataset() {
        return dependentDataset;
    }

    @Override
    public XMLSubDatasetAdapter getXMLDelegate() {
        XMLSubDatasetAdapter xmlSubDatasetAdapter = new XMLSubDatasetAdapter();
        // Reuses the lists built by the parent delegate rather than copying them, so both
        // delegates share them.
        XMLDatasetAdapter xmlSuperDataset = super.getXMLDelegate();
        xmlSubDatasetAdapter.m_list_analysisAxisListAdapter = xmlSuperDataset.m_list_analysisAxisListAdapter;
        xmlSubDatasetAdapter.m_list_measureValuesGroupListAdapter = xmlSuperDataset.m_list_measureValuesGroupListAdapter;
        for (int i = 0; i < dependentLabelValues.length; i++) {
            // Values are boxed because the XML list holds objects; the reading constructor unboxes
            // them in the same order.
            xmlSubDatasetAdapter.m_list_dependentLabelValues.add(new Integer(dependentLabelValues[i]));
        }

        return xmlSubDatasetAdapter;
    }
}
