package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DictionaryAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainer;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDictionaryDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabels;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValues;
import com.torvevia.visualization.internal.util.Strings;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * A DataDescriptor aggregates the information describing a dataset.
 *
 * A data descriptor is composed of:
 * <ul>
 * <li>a dataset (see {@link DatasetDescriptor}, which itself contains a list of
 * {@link AnalysisAxis axes} and groups of measure values)
 * <li>measures (collection of {@link MeasureValues}), which describe a series
 * of quantities representing certain values
 * <li>dimensions (collection of {@link DimensionLabels}), which describe series
 * of related object or value identifiers (e.g periods, year, country, etc)
 * <li>dictionaries (collection of {@link DictionaryDescriptor})
 * <li>client-specific information (see {@link DataDescriptor#getClientInfo
 * ClientInfo}).
 * </ul>
 *
 * @see DataAdapter
 */
public final class DataDescriptor implements IXMLDelegator
{
    /** Class logger */
    private static final ILogger LOGGER = LoggerManager.getLogger(DataDescriptor.class);

    /**
     * Dataset information: it describes both the axes for the dataset,
     * and the list of data elements.
     */
    private DatasetDescriptor dataset_;

    /**
     * The dictionary list for this dataset.
     */
    private final ArrayList<DictionaryDescriptor> dictionaryList_ = new ArrayList<DictionaryDescriptor>();

    /**
     * Holds client-specific information.
     */
    private com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfoHolder_ = com.torvevia.visualization.dataexchange.common.ClientInfoHolder.EMPTY_HOLDER;

    /**
     * Id of the format factory which enables to create the formats and format
     * parsers for this data descriptor. Can be <code>null</code>.
     */
    private String ffid_;


    /**
     * Default constructor.
     */
    public DataDescriptor()
    {
    }

    /**
     * Constructor from XMLDelegate.
     *
     * @param xmlData
     * @param sh
     */
    public DataDescriptor(final XMLDataDescriptor xmlData, final SerializationHelper sh)
    {
        this();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Deserializing DataDescriptor (current version:" + sh.getCurrentVersion() + ") from stream (serialized version:" + sh.getSerializedVersion() + ")");
        }
        // Retrieve the format factory ID, if any.
        ffid_ = xmlData.m_a_formatFactoryUid;

        // first pass : create the DataContainer and store them in the SerializationHelper
        for (XMLDataContainer xmlDcI: xmlData.m_list_dataContainer) {

            // A non-empty title marks a container serialized by an older format, where the title
            // carried the unique name used for cross-references.
            final boolean oldGISerial = !Strings.isEmpty(xmlDcI.m_a_title);
            final String dataContainerId = xmlDcI.m_a_Id;
            // The id is swapped to the title only while the container is built, so the container
            // takes the old unique name as its id.
            if (oldGISerial) {
                // In old models, the unique name was stored in the title
                xmlDcI.m_a_Id = xmlDcI.m_a_title;
            }
            DataContainer dc;
            // Every serialized container is assumed to be either dimension labels or measure
            // values; any other subtype fails the cast.
            if (xmlDcI instanceof XMLDimensionLabels) {
                dc = new DimensionLabels((XMLDimensionLabels) xmlDcI, sh.getFormatFactory());
            }
            else {
                dc = new MeasureValues((XMLMeasureValues) xmlDcI, sh.getFormatFactory());
            }
            // The raw id is put back so the container is registered under both the old name and
            // the raw id, and references written in either form resolve.
            if (oldGISerial) {
                // Restore the previous value
                xmlDcI.m_a_Id = dataContainerId;
                sh.registerObjectWithOldUId(xmlDcI.m_a_title, dc);
            }
            sh.registerObjectWithUid(xmlDcI.m_a_Id, dc);
        }

        // 2nd pass : create the DictionaryDescriptors
        for (XMLDictionaryDescriptor xmlDdI: xmlData.m_list_dictionaryDescriptor) {
            final DictionaryDescriptor dict = new DictionaryDescriptor(xmlDdI, sh);
            dictionaryList_.add(dict);
        }

        // 3rd pass : create the DatasetDescriptor
        clientInfoHolder_ = new com.torvevia.visualization.dataexchange.common.ClientInfoHolder(xmlData.m_clientInfoHolder);
        // Built last, since the dataset resolves its axes and value groups against the containers
        // registered in the first pass.
        dataset_ = new DatasetDescriptor(xmlData.m_datasetDescriptor, sh);
    }

    /**
     * @see IXMLDelegator#getXMLDelegate()
     */
    @Override
    public XMLDataDescriptor getXMLDelegate()
    {
        // Containers are not stored in a list of their own; they are collected again from the
        // dataset's axes and value groups, so a container not reachable from the dataset is not
        // written.
        final XMLDataDescriptor xmlData = new XMLDataDescriptor();

        // data containers are reconstructed from dataset
        if (dataset_ != null) {
            for (AnalysisAxis aa: dataset_.getAxes()) {
                for (DimensionLabels dl: aa.getDimensionLabels()) {
                    xmlData.m_list_dataContainer.add(dl.getXMLDelegate());
                }
            }

            for (MeasureValuesGroup mvg: dataset_.getValueGroups()) {
                for (MeasureValues mv: mvg.getMeasureValues()) {
                    xmlData.m_list_dataContainer.add(mv.getXMLDelegate());
                }
            }

        }
        // Dictionaries are written after the data containers, matching the read order where
        // containers must exist first.
        for (DictionaryDescriptor dd: dictionaryList_) {
            xmlData.m_list_dictionaryDescriptor.add(dd.getXMLDelegate());
        }
        if (dataset_ != null) {
            xmlData.m_datasetDescriptor = dataset_.getXMLDelegate();
        }

        // The holder can be null after setClientInfo(null) or setClientInfoHolder(null), so it is
        // skipped then.
        if (clientInfoHolder_ != null) {
            xmlData.m_clientInfoHolder = clientInfoHolder_.getXMLDelegate();
        }

        if (ffid_ != null) {
            xmlData.m_a_formatFactoryUid = ffid_;
        }
        return xmlData;
    }

    /**
     * Removes a data container from this data descriptor.
     *
     * @param dc the DataContainer to remove.
     */
    public void removeDataContainer(final DataContainer dc)
    {
        if (dataset_ != null) {
            // Any container that is not DimensionLabels is cast to MeasureValues, so other
            // DataContainer subtypes throw ClassCastException. The removal is tried on every axis
            // or value group, not only the one that holds the container.
            if (dc instanceof DimensionLabels) {
                for (AnalysisAxis aa: dataset_.getAxes()) {
                    aa.removeDimensionLabels((DimensionLabels) dc);
                }
            }
            else {
                for (MeasureValuesGroup mvg: dataset_.getValueGroups()) {
                    mvg.removeMeasureValues((MeasureValues) dc);
                }
            }
        }
    }

    /**
     * Sets the detailed structure of the dataset.
     *
     * @param dataset is the DatasetDescriptor to set.
     */
    public void setDatasetDescriptor(final DatasetDescriptor dataset)
    {
        dataset_ = dataset;
    }

    /**
     * Clears the dataset and the dictionaries of this data descriptor.
     */
    public void clear()
    {
        // The dataset is cleared before being dropped, so other holders of the same
        // DatasetDescriptor also see it emptied. Client info and the format factory id are kept.
        if (dataset_ != null) {
            dataset_.clear();
        }
        dictionaryList_.clear();
        dataset_ = null;
    }

    /**
     * Adds a dictionary to this data descriptor
     *
     * @param dict the dictionary
     */
    public void addDictionary(final DictionaryDescriptor dict)
    {
        dictionaryList_.add(dict);
    }

    /**
     * Removes a dictionary from this data descriptor.
     *
     * @param dict the dictionary
     */
    public void removeDictionary(final DictionaryDescriptor dict)
    {
        dictionaryList_.remove(dict);
    }

    /**
     * Gets a data container knowing its unique id.
     * 
     * @param id is the data container internal unique identifier.
     *
     * @return the DataContainer associated to this key. So, it can be a
     *         DimensionLabels or MeasureValues objects.
     */
    public DataContainer getDataContainerById(final String id)
    {
        if (id == null) {
            return null;
        }
        // The shared measure-names dimension lives outside any dataset and is always found, even
        // when no dataset is set.
        if (id.equals(DimensionLabels.MEASURENAMES_DIMENSION.getId())) {
            return DimensionLabels.MEASURENAMES_DIMENSION;
        }
        if (dataset_ != null) {
            // Axes are searched before value groups, and the first match wins if an id appears
            // twice.
            for (AnalysisAxis aa: dataset_.getAxes()) {
                final DataContainer result = aa.getDataContainerById(id);
                if (result != null) {
                    return result;
                }
            }

            for (MeasureValuesGroup mvg: dataset_.getValueGroups()) {
                final DataContainer result = mvg.getDataContainerById(id);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;

    }

    /**
     * Gets all data containers composing the whole dataset.
     *
     * @return the (super)set of all DataContainers.
     */
    public DataContainer[] getDataContainerList()
    {
        // Returns an empty array, never null, when no dataset is set.
        if (dataset_ == null) {
            return new DataContainer[0];
        }
        final ArrayList<DataContainer> listDCs = dataset_.getAllDataContainers();
        return listDCs.toArray(new DataContainer[listDCs.size()]);
    }

    /**
     * Gets the dataset description.
     *
     * @return the DatasetDescriptor.
     */
    public DatasetDescriptor getDatasetDescriptor()
    {
        return dataset_;
    }

    /**
     * Gets all dictionaries of this data descriptor.
     *
     * @return the dictionary list
     */
    public DictionaryDescriptor[] getDictionaryList()
    {
        return dictionaryList_.toArray(new DictionaryDescriptor[0]);
    }

    /**
     * Creates a new instance of a DataDescriptor, given another DataDescriptor.
     *
     * @param dd is the DataDescriptor to be copied.
     *
     * @return a new instance of a DataDescriptor.
     */
    public static DataDescriptor newInstance(final DataDescriptor dd)
    {
        // Client info and the format factory id are not carried over to the copy.
        // DatasetDescriptor.newInstance is called even when the source dataset is null.
        final DataDescriptor newDd = new DataDescriptor();
        newDd.setDatasetDescriptor(DatasetDescriptor.newInstance(dd.getDatasetDescriptor()));

        final DictionaryDescriptor[] dictList = dd.getDictionaryList();
        for (int i = 0; i < dictList.length; i++) {
            newDd.addDictionary(DictionaryDescriptor.newInstance(dictList[i]));
        }

        return newDd;
    }

    /**
     * Tests if this data descriptor is a subset of the given container
     * descriptor.
     *
     * @param containerDescriptor is the ContainerDescriptor to be compared.
     *
     * @return true if this data descriptor is a subset of the given container
     *         descriptor.
     */
    public boolean subsetOf(final DataDescriptor containerDescriptor)
    {
        // A descriptor without a dataset is never a subset, even of another one without a dataset.
        // A null argument throws NullPointerException when this dataset is set.
        if (dataset_ != null) {
            return dataset_.subsetOf(containerDescriptor.dataset_);
        }
        return false;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * 
     * @param oThat the reference object with which to compare.
     * 
     * @return <code>true</code> if this object is the same as the obj
     *         argument; <code>false</code>otherwise.
     * 
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object oThat)
    {
        if (this == oThat) {
            return true;
        }
        if (!(oThat instanceof DataDescriptor)) {
            return false;
        }
        final DataDescriptor that = (DataDescriptor) oThat;
        // The list is final and never null, so only the dataset check can take its null branch.
        // Client info and the format factory id take no part in equality.
        return (this.dictionaryList_ == null ? that.dictionaryList_ == null : this.dictionaryList_.equals(that.dictionaryList_))
               && (this.dataset_ == null ? that.dataset_ == null : this.dataset_.equals(that.dataset_));
    }

    /**
     * Returns a hash code value for this object.
     * 
     * @return a hash code value for this object.
     * 
     * @see Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        int result = 23;
        result = HashCodeHelper.hash(result, this.dataset_);
        // Hashes the array copy of the dictionary list, so the result matches equals only if
        // HashCodeHelper hashes array elements in order.
        result = HashCodeHelper.hash(result, getDictionaryList());
        return result;
    }

    /**
     * Converts this data descriptor to a Data Adapter (see {@link DataAdapter}).
     * 
     * @return a Data Adapter built from the dictionaries and the dataset of
     *         this data descriptor.
     */
    public DataAdapter createDataAdapter()
    {
        final DataAdapter da = new DataAdapter();

        // Pushing then copying the stack keeps the list order, because Stack.toArray lists
        // elements from the bottom up.
        final Stack<DictionaryAdapter> tempStack = new Stack<DictionaryAdapter>();
        Iterator<DictionaryDescriptor> iter = dictionaryList_.iterator();
        while (iter.hasNext()) {
            tempStack.push(iter.next().getAdapter());
        }
        da.setDictionaries(tempStack.toArray(new DictionaryAdapter[0]));
        tempStack.clear();

        // Without a dataset the adapter carries only the dictionaries.
        if (dataset_ != null) {
            da.setDataset(dataset_.getDatasetAdapter());
        }

        return da;
    }

    /**
     * Converts this data descriptor to a Data Adapter (see {@link DataAdapter}).
     *
     * @return a Data Adapter built from the dictionaries and the dataset of
     *         this data descriptor.
     *
     * @deprecated use {@link #createDataAdapter()}
     */
    @Deprecated
    public DataAdapter getDataAdapter()
    {
        return createDataAdapter();
    }

    /**
     * {@inheritDoc}
     *
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("DataDescriptor[");
        buffer.append("dataset_ = ").append(dataset_);
        buffer.append(", dictionaryList_ = ").append(dictionaryList_);
        buffer.append("]");

        return buffer.toString();
    }


    /**
     * Gets a data container knowing its unique id.
     * 
     * @param uid is the data container internal unique identifier.
     *
     * @return the DataContainer associated to this key. So, it can be a
     *         DimensionLabels or MeasureValues objects.
     *
     * @deprecated use {@link #getDataContainerById(String)}.
     */
    @Deprecated
    public DataContainer getDataContainerByUid(final String uid)
    {
        return getDataContainerById(uid);
    }

    /**
     * Does nothing: DimensionLabels/MeasureValues objects are added directly
     * into the DatasetDescriptor.
     *
     * @param dc the DataContainer, ignored.
     *
     * @deprecated add data containers to the {@link DatasetDescriptor} instead.
     */
    @Deprecated
    public void addDataContainer(final DataContainer dc)
    {
    }

    /**
     * Sets the DatasetDescriptor of this data descriptor, replacing any
     * existing one.
     *
     * @param dataset is the DatasetDescriptor to add.
     *
     * @deprecated use {@link #setDatasetDescriptor(DatasetDescriptor)}.
     */
    @Deprecated
    public void addDatasetDescriptor(final DatasetDescriptor dataset)
    {
        setDatasetDescriptor(dataset);
    }

    /**
     * Remove the given dataset.
     *
     * @param dataset is the dataset to remove.
     *
     * @deprecated use {@link #setDatasetDescriptor(DatasetDescriptor)}.
     */
    @Deprecated
    public void removeDatasetDescriptor(final DatasetDescriptor dataset)
    {
        // Compares by identity, so an equal but distinct descriptor is not removed.
        if (dataset == dataset_) {
            dataset_ = null;
        }
    }

    /**
     * Gets the list of datasets.
     *
     * @return the list of DatasetDescriptors.
     *
     * @deprecated use {@link #getDatasetDescriptor()}.
     */
    @Deprecated
    public DatasetDescriptor[] getDatasetDescriptorList()
    {
        if (dataset_ == null) {
            return new DatasetDescriptor[0];
        }

        final DatasetDescriptor[] datasetList = new DatasetDescriptor[1];
        datasetList[0] = getDatasetDescriptor();
        return datasetList;

    }

    /**
     * Holds client-specific information.
     *
     * @return the ClientInfoHolder.
     *
     * @deprecated use {@link #getClientInfo()}.
     */
    @Deprecated
    public ClientInfoHolder getClientInfoHolder()
    {
        return ClientInfoHolder.convert(clientInfoHolder_);
    }

    /**
     * Holds client-specific information.
     *
     * @return the ClientInfo.
     */
    public com.torvevia.visualization.dataexchange.common.ClientInfoHolder getClientInfo()
    {
        return clientInfoHolder_;
    }

    /**
     * Sets the ClientInfoHolder.
     *
     * @param clientInfoHolder is the ClientInfoHolder to set.
     *
     * @deprecated use {@link #setClientInfo}.
     */
    @Deprecated
    public void setClientInfoHolder(final ClientInfoHolder clientInfoHolder)
    {
        // Converts the old holder type to the common type. Null is stored as null, not as
        // EMPTY_HOLDER.
        clientInfoHolder_ = (clientInfoHolder == null) ? null : clientInfoHolder.convert();
    }

    /**
     * Sets the ClientInfoHolder.
     * 
     * @param clientInfoHolder is the ClientInfoHolder to set.
     */
    public void setClientInfo(final com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfoHolder)
    {
        clientInfoHolder_ = clientInfoHolder;
    }

    /**
     * Internal use only. Turns this data descriptor to a fake DataDescriptor,
     * by marking all its data containers as fake.
     */
    public void turnToFake()
    {
        if (dataset_ != null) {
            // Only containers reachable from the dataset are marked; dictionaries are left
            // unchanged.
            for (DataContainer dc: dataset_.getAllDataContainers()) {
                dc.setFake(true);
            }
        }
    }

    /**
     * Writes the XML representation of this data descriptor.
     *
     * @param writer the XML writer
     * @throws XmlException
     */
    public void serialize(final XmlWriter writer) throws XmlException
    {
        getXMLDelegate().marshall2(writer);
    }

    /**
     * Sets the format factory ID.
     *
     * @param ffUID format factory ID
     */
    public void setFormatFactoryId(final String ffUID)
    {
        ffid_ = ffUID;
    }

    /**
     * Gets the format factory ID.
     *
     * @return format factory ID
     */
    public String getFormatFactoryId()
    {
        return ffid_;
    }
}
