package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.SubDatasetAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSubDatasetDescriptor;

/**
 * Descriptor of a dataset nested under another dataset, tied to a dependent DataContainer and a
 * label values formula. equals compares only those two fields, so two sub datasets with different
 * axes or measures but the same container and formula are equal.
 */
public class SubDatasetDescriptor extends DatasetDescriptor {
    /**
     * LOGGER.
     */
    private static final ILogger LOGGER = LoggerManager
            .getLogger(SubDatasetDescriptor.class.getName());

    /**
     * dependent dataset.
     */
    private DatasetDescriptor dependentDataset;

    /**
     * dependent DataContainer.
     */
    private DataContainer dependentDataContainer;

    /**
     * dependant dynamic labels.
     */
    private String dependentLabelValuesFormula;

    /**
     * constructor for common case.
     * 
     * @param dependentDataContainer
     *            dependent DataContainer
     * @param dependentLabelValuesFormula
     *            label values used for this subdataset
     */
    public SubDatasetDescriptor(final DataContainer dependentDataContainer,
            final String dependentLabelValuesFormula) {
        super();
        this.dependentDataContainer = dependentDataContainer;
        this.dependentLabelValuesFormula = dependentLabelValuesFormula;
    }

    /**
     * construct this object from XML delgate.
     * 
     * @param xmlSubDatasetDescriptor
     *            xml interface
     * @param helper
     *            serialization helper for retrieving objects from id
     */
    protected SubDatasetDescriptor(
            final XMLSubDatasetDescriptor xmlSubDatasetDescriptor,
            final SerializationHelper helper) {
        super(xmlSubDatasetDescriptor, helper);

        // The container is resolved through the helper by its serialized id, so it must have been
        // registered with the helper before this descriptor is read, or the lookup cannot find it.
        dependentDataContainer = helper
                .getObjectFromSerialUid(xmlSubDatasetDescriptor.m_a_dependentDataContainerId);
        dependentLabelValuesFormula = xmlSubDatasetDescriptor.m_a_dependentDataContainerFormula;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.common.internal.DeeplyMarshallable#getXMLDelegate()
     */
    public XMLSubDatasetDescriptor getXMLDelegate() {
        final XMLSubDatasetDescriptor x = new XMLSubDatasetDescriptor();

        // The base class builds its own delegate first; its child lists are then moved onto the
        // sub dataset delegate so the nested form carries the same axes, measure groups, sorts,
        // sub datasets and transforms.
        final XMLDatasetDescriptor datasetDescriptor = super.getXMLDelegate();

        x.m_list_analysisAxis = datasetDescriptor.m_list_analysisAxis;
        x.m_list_measureValuesGroup = datasetDescriptor.m_list_measureValuesGroup;
        x.m_list_sortInfo = datasetDescriptor.m_list_sortInfo;
        x.m_list_subDatasetDescriptor = datasetDescriptor.m_list_subDatasetDescriptor;
        x.m_list_transformStack = datasetDescriptor.m_list_transformStack;

        // Only the id is written, never the object reference, so reading back depends on the
        // helper resolving that id again. A null dependent container fails here.
        x.m_a_dependentDataContainerId = dependentDataContainer
                .getUid();
        x.m_a_dependentDataContainerFormula = getDependentLabelValuesFormula();

        return x;
    }

    /**
     * @param aDependDataset
     *            set dependent dataset
     */
    protected void setDependentDataset(final DatasetDescriptor aDependDataset) {
        dependentDataset = aDependDataset;
    }

    /**
     * @return dependent dataset.
     */
    public DatasetDescriptor getDependentDataset() {
        return dependentDataset;
    }

    /**
     * @return dependent labels.
     */
    public String getDependentLabelValuesFormula() {
        return dependentLabelValuesFormula;
    }

    /**
     * @return dependent DataContainer (different of dependent dataset).
     */
    public DataContainer getDependentDataContainer() {
        return dependentDataContainer;
    }

    /**
     * Create a SubDatasetAdapter on top of the given parent adapter using
     * constructions found in this dataset descriptor.
     * 
     * @param datasetParent
     *            base DatasetAdapter
     * @return an SubDatasetAdapter based on DatasetDescriptor constructions
     */
    protected SubDatasetAdapter getSubDatasetAdapter(
            final DatasetAdapter datasetParent) {
        // The sub adapter takes its axes, value groups and sub datasets from this descriptor's own
        // adapter but hangs them under the given parent.
        final DatasetAdapter myDA = getDatasetAdapter();
        return new SubDatasetAdapter(datasetParent, myDA.getAxisList(), myDA
                .getValueGroupList(), myDA.getSubDatasets());
    }

    /**
     * @param aDatasetDescriptor
     *            dataset descriptor to copy
     * @return a duplicate of aDatasetDescriptor
     */
    protected static SubDatasetDescriptor newInstance(
            final SubDatasetDescriptor aDatasetDescriptor) {
        // Container and formula are shared by reference with the source, not copied; copyInstance
        // then fills in the inherited state.
        final SubDatasetDescriptor duplicateSubdataset = new SubDatasetDescriptor(
                aDatasetDescriptor.dependentDataContainer,
                aDatasetDescriptor.dependentLabelValuesFormula);
        DatasetDescriptor.copyInstance(aDatasetDescriptor, duplicateSubdataset);
        return duplicateSubdataset;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubDatasetDescriptor)) {
            return false;
        }

        final SubDatasetDescriptor sdd = (SubDatasetDescriptor) o;
        // Null fields compare equal only to null. Nothing from the base class takes part in the
        // comparison.
        return (dependentDataContainer == null ? sdd.dependentDataContainer == null
                : dependentDataContainer
                        .equals(sdd.dependentDataContainer))
                && (dependentLabelValuesFormula == null ? sdd.dependentLabelValuesFormula == null
                        : dependentLabelValuesFormula
                                .equals(sdd.dependentLabelValuesFormula));

    }
}
