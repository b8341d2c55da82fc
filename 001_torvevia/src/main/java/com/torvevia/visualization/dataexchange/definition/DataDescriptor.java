package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DictionaryAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainer;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDictionaryDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabels;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

/**
 *
 * Role:
 *
 * - Contain the dataset descriptors
 * - Contain the dictionary descriptors
 *
 * - Converts between its logical form and its XML representation.
 * - It allows adding or removing dataset descriptors.
 * - It allows adding or removing dictionary descriptors.
 * - To retrieve all DataContainers contained in its dataset descriptors.
 * - To retrieve all dataset descriptors.
 * - To retrieve all dictionary descriptors.
 */
public class DataDescriptor implements IXMLDelegator
{
	/**
	 * Used only for the debug trace of serialized versus current version during deserialization.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(DataDescriptor.class);

	/**
	 * The list of all DatasetDescriptors contained in this DataDescriptor.
	 */
	private ArrayList datasetList_;

	/**
	 * The list of all DimensionLabels and MeasureValues held by this
	 * DataDescriptor.
	 */
	private HashSet dataContainerList_;

	/**
	 * The list of all DictionaryDescriptors contained in this DataDescriptor
	 */
	private ArrayList dictionaryList_;

	/**
	 * Empty Constructor
	 */
	public DataDescriptor()
	{
		// All three collections are created here so every other method can use them without null
		// checks.
		dataContainerList_ = new HashSet();
		datasetList_ = new ArrayList();
		dictionaryList_ = new ArrayList();
	}

	/**
	 * Constructor with xml structure as input.
	 * 
	 * @param data the xml structure
	 * @param helper the serialization helper
	 */
	public DataDescriptor(XMLDataDescriptor data, SerializationHelper helper)
	{
		this();

		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Deserializing DataDescriptor (current version:" + helper.getCurrentVersion() + ") from stream (serialized version:" + helper.getSerializedVersion() + ")");
		}

		DataContainer newDataContainer;

		// Containers are rebuilt before dictionaries and datasets. Elements that are neither
		// XMLDimensionLabels nor XMLMeasureValues are skipped without error.
		for (Iterator dataContainerIterator = data.m_list_dataContainer.iterator(); dataContainerIterator.hasNext();)
		{
			XMLDataContainer xml_dataContainer = (XMLDataContainer) dataContainerIterator.next();

			if (xml_dataContainer instanceof XMLDimensionLabels)
			{
				newDataContainer = new DimensionLabels((XMLDimensionLabels) xml_dataContainer, helper);
				dataContainerList_.add(newDataContainer);
			}
			else if (xml_dataContainer instanceof XMLMeasureValues)
			{
				newDataContainer = new MeasureValues((XMLMeasureValues) xml_dataContainer, helper);
				dataContainerList_.add(newDataContainer);
			}
		}

		DictionaryDescriptor newDictionaryDescriptor;

		for (Iterator dictionaryDescriptorIterator = data.m_list_dictionaryDescriptor.iterator(); dictionaryDescriptorIterator.hasNext();)
		{
			XMLDictionaryDescriptor xml_dictionaryDescriptor = (XMLDictionaryDescriptor) dictionaryDescriptorIterator.next();

			newDictionaryDescriptor = new DictionaryDescriptor(xml_dictionaryDescriptor, helper);
			dictionaryList_.add(newDictionaryDescriptor);
		}

		DatasetDescriptor newDatasetDescriptor;

		// Datasets read here are added straight to the list, not through addDatasetDescriptor, so
		// setDataDescriptor is not called on them and the container set holds only what the XML
		// container list supplied.
		for (Iterator datasetDescriptorListIterator = data.m_list_datasetDescriptor.iterator(); datasetDescriptorListIterator.hasNext();)
		{
			XMLDatasetDescriptor xml_datasetDescriptor = (XMLDatasetDescriptor) datasetDescriptorListIterator.next();

			newDatasetDescriptor = new DatasetDescriptor(xml_datasetDescriptor, helper);
			datasetList_.add(newDatasetDescriptor);
		}
	}

	/**
	 * Get the xml representation of current structure
	 * 
	 * @return the data descriptor xml representation
	 * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
	 */
	public Object getXMLDelegate()
	{
		XMLDataDescriptor result;

		result = new XMLDataDescriptor();

		// Data containers
		for (Iterator dataContainerIterator = dataContainerList_.iterator(); dataContainerIterator.hasNext();)
		{
			DataContainer dataContainer = (DataContainer) dataContainerIterator.next();

			result.m_list_dataContainer.add(((XMLDataContainer) dataContainer.getXMLDelegate()));
		}

		// Dictionary
		for (Iterator dictionaryIterator = dictionaryList_.iterator(); dictionaryIterator.hasNext();)
		{
			DictionaryDescriptor dictionaryDescriptor = (DictionaryDescriptor) dictionaryIterator.next();

			result.m_list_dictionaryDescriptor.add(((XMLDictionaryDescriptor) dictionaryDescriptor.getXMLDelegate()));
		}

		// Datasets
		for (Iterator datasetIterator = datasetList_.iterator(); datasetIterator.hasNext();)
		{
			DatasetDescriptor datasetDescriptor = (DatasetDescriptor) datasetIterator.next();

			result.m_list_datasetDescriptor.add(((XMLDatasetDescriptor) datasetDescriptor.getXMLDelegate()));
		}

		return result;
	}

	/**
	 * Add a data container to the data descriptor
	 * 
	 * @param container the data container to add
	 */
	public void addDataContainer(DataContainer container)
	{
        // A container that is already present (by equals) is not added twice.
        dataContainerList_.add(container);
	}
    
    /**
     * Remove a data container.
     * @param container the data container
     */
    public void removeDataContainer(DataContainer container)
    {
        dataContainerList_.remove(container);
    }

    /**
     * Hook for the removal of a DataContainer; does nothing.
     * @param container the data container
     */
    void notifyRemoveDataContainer(DataContainer container)
    {
    }


	/**
	 * Add a dataset descriptor to this data descriptor
	 * 
	 * @param datasetDescriptor the dataset descriptor to add
	 */
	public void addDatasetDescriptor(DatasetDescriptor datasetDescriptor)
	{
		// The dataset is appended before its containers are merged into the shared set; because
		// that set is a HashSet, a container already held by another dataset is kept once.
		datasetList_.add( datasetDescriptor );
		dataContainerList_.addAll(datasetDescriptor.getAllDataContainers());

		// The back-reference is set last, after the dataset and its containers are registered
		// here.
		datasetDescriptor.setDataDescriptor(this);
	}

	/**
	 * Remove a dataset descriptor from this data descriptor.
	 * 
	 * @param datasetDescriptor the dataset descriptor to remove
	 */
	public void removeDatasetDescriptor(DatasetDescriptor datasetDescriptor)
	{
		// Only the list entry is removed; the dataset's containers stay in the container set and
		// are still serialized and found by uid.
		datasetList_.remove( datasetDescriptor );
	}

	/**
	 * Clear the data descriptor.
	 */
	public void clear()
	{
		// Each dataset is cleared before the lists are emptied, since the datasets are no longer
		// reachable from here afterwards.
		for (Iterator datasetIterator = datasetList_.iterator(); datasetIterator.hasNext();)
		{
			DatasetDescriptor datasetDescriptor = (DatasetDescriptor) datasetIterator.next();

			datasetDescriptor.clear();
		}

		datasetList_.clear();
		dictionaryList_.clear();
		dataContainerList_.clear();
	}

	/**
	 * Add a dictionary to the data descriptor
	 * 
	 * @param dictionary the dictionary to add
	 */
	public void addDictionary(DictionaryDescriptor dictionary)
	{
		dictionaryList_.add( dictionary );
	}

	/**
	 * Remove a dictionary from the data descriptor
	 * 
	 * @param dictionary the dictionary to remove
	 */
	public void removeDictionary(DictionaryDescriptor dictionary)
	{
		dictionaryList_.remove( dictionary );
	}

	/**
	 * Get the data container for the given uid
	 * 
	 * @param uid the uid of the data container
	 * @return the data container
	 */
	public DataContainer getDataContainerByUid(String uid)
	{
		// Returns the first match in hash iteration order, or null when none matches. A container
		// whose uid is null makes this call throw.
		for (Iterator iterator = dataContainerList_.iterator(); iterator.hasNext();)
		{
			DataContainer dataContainer = (DataContainer) iterator.next();

			if (dataContainer.getUid().equals(uid))
			{
				return dataContainer;
			}
		}

		return null;
	}

	/**
	 * Get the DataContainers contained within this DataDescriptor
	 * 
	 * @return the DataContainers
	 */
	public DataContainer[] getDataContainerList()
	{
		return ((DataContainer[]) dataContainerList_.toArray(new DataContainer[0]));
	}

	/**
	 * Get the DatasetDescriptors contained by this data descriptor.
	 * @return the DatasetDescriptors
	 */
	public DatasetDescriptor[] getDatasetDescriptorList()
	{
		return ((DatasetDescriptor[]) datasetList_.toArray(new DatasetDescriptor[0]));
	}

	/**
	 * Get the dictionaries contained by this data descriptor
	 * 
	 * @return the dictionaries
	 */
	public DictionaryDescriptor[] getDictionaryList()
	{
		return ((DictionaryDescriptor[]) dictionaryList_.toArray(new DictionaryDescriptor[0]));
	}

	/**
	 * Clone a DataDescriptor instance.
	 * 
	 * @param descriptor the currrent instance of the data descriptor
	 * @return the clone data descriptor
	 */
	public static DataDescriptor newInstance(DataDescriptor descriptor)
	{
		// Only datasets and dictionaries are copied. The containers of the result are those of the
		// copied datasets; containers added alone through addDataContainer are not carried over.
		DataDescriptor result;
		DatasetDescriptor newDatasetDescriptor;
		DictionaryDescriptor newDictionary;

		result = new DataDescriptor();

		DatasetDescriptor[] datasetDescriptorList = descriptor.getDatasetDescriptorList();

		for (int i = 0; i < datasetDescriptorList.length; i++)
		{
			newDatasetDescriptor = DatasetDescriptor.newInstance( datasetDescriptorList[i] );
			result.addDatasetDescriptor( newDatasetDescriptor );
		}

		DictionaryDescriptor[] dictionaryList = descriptor.getDictionaryList();

		for (int i = 0; i < dictionaryList.length; i++)
		{
			newDictionary = DictionaryDescriptor.newInstance( dictionaryList[i] );
			result.addDictionary( newDictionary );
		}

		return result;
	}

	/**
	 * Checks whether datacontainers in this datadescriptor are contained in other
	 * data descriptor.
	 * 
	 * Both descriptors must hold the same number of dataset descriptors, and each
	 * dataset descriptor of this one must be a subset (DatasetDescriptor::subsetOf)
	 * of the dataset descriptor at the same position in the argument.
	 * 
	 * @param aDescriptor the data descriptor to compare against
	 * @return true if this datacontainer is contained in the other datadescriptor
	 */
	public boolean subsetOf(DataDescriptor aDescriptor)
	{
		// 2 datadescriptors can only share the same datacontainers
		// if the amount of their datasetdescriptor is the same
		if (aDescriptor.datasetList_.size() != datasetList_.size())
		{
			return false;
		}

		// Datasets are paired by position, so two descriptors holding the same datasets in a
		// different order are not subsets of each other.
		Iterator mine = datasetList_.iterator();
		Iterator other = aDescriptor.datasetList_.iterator();

		while (mine.hasNext())
		{
			DatasetDescriptor currentDesc = (DatasetDescriptor) mine.next();
			// Safe to advance without a check because the sizes were compared above.
			DatasetDescriptor otherDesc =  (DatasetDescriptor) other.next();
			
			if (!currentDesc.subsetOf(otherDesc))
				return false;
		}

		return true;
	}

	/**
	 * Checks whether instances of this class are equivalent.
	 *
	 * 2 DataDescriptors are equivalent if their dictionary descriptor lists
	 * are equal and their dataset descriptor lists are equal.
	 * @param other to test
	 * @return true if equivalent
	 */
	public boolean equals(Object other)
	{
		// The container set is left out of the comparison; it is treated as derived from the
		// datasets and so must not enter hashCode either.
		if (this == other) return true;
		if (!(other instanceof DataDescriptor)) return false;

		DataDescriptor that = (DataDescriptor) other;
		return
			((dictionaryList_ == null ? that.dictionaryList_ == null : dictionaryList_.equals(that.dictionaryList_))) &&
			(datasetList_ == null ? that.datasetList_ == null : datasetList_.equals(that.datasetList_));
	}

	/**
	 * Gets the hashcode of this class.
	 * @return the hashcode replying to this instance
	 */
	public int hashCode()
	{
		// Built from the same two lists equals compares, in the same order, so equal descriptors
		// give equal hashes.
		int hash = 23;

		DatasetDescriptor[] datasetDescriptorList = getDatasetDescriptorList();
		hash = HashCodeHelper.hash(hash, datasetDescriptorList);

		DictionaryDescriptor[] dictionaryDescriptorList = getDictionaryList();
		hash = HashCodeHelper.hash(hash, dictionaryDescriptorList);

		return hash;
	}

	/**
	 * Gets the DataAdapter (cf. data package) from this DataDescriptor.
	 * @return the DataAdapter
	 */
	public DataAdapter getDataAdapter()
	{
		DataAdapter result = new DataAdapter();

		// Stack.toArray returns elements in push order, so the adapter arrays keep the list order.
		// The stack is cleared before reuse so dictionary adapters do not leak into the dataset
		// array.
		Stack tmpStack = new Stack();

		// dictionary adapters
		for (Iterator i = dictionaryList_.iterator(); i.hasNext();)
		{
			DictionaryDescriptor dd = (DictionaryDescriptor) i.next();
			tmpStack.push(dd.getAdapter());
		}

		DictionaryAdapter[] dictionaries = (DictionaryAdapter[]) tmpStack.toArray(new DictionaryAdapter[0]);
		result.setDictionaries(dictionaries);
		tmpStack.clear();
		
		// datasets adapter
		DatasetAdapter[] datasets;
        for (Iterator iterator = datasetList_.iterator();
            iterator.hasNext();)
        {
            DatasetDescriptor datasetDescriptor = (DatasetDescriptor) iterator.next();
            tmpStack.push(datasetDescriptor.getDatasetAdapter());        		
        }
        datasets = (DatasetAdapter[]) tmpStack.toArray(new DatasetAdapter[0]);
        result.setDatasets(datasets);
		
		return result;
	}

	/**
	 * Override of Object.toString method
	 * 
	 * @return the string representation of the object
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append("DataDescriptor[");
		result.append("datasetList_ = ").append(datasetList_);
		result.append(", dataContainerList_ = ").append(dataContainerList_);
		result.append(", dictionaryList_ = ").append(dictionaryList_);
		result.append("]");

		return result.toString();
	}
}
