package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for data container groups (e.g. AnalysisAxis). It does the following:
 * <ul>
 * <li>Checks id duplication
 * <li>Keeps the links between a container and its dataset (if needed)
 * <li>Associates a dataContainer with its index
 * </ul>
 */
@SuppressWarnings("unchecked")
abstract class BaseDataContainerGroup<E extends DataContainer>
{
  /**
   * Insertion order is the container index; valueMap_ maps each id to its position and must stay
   * in step with this list.
   */
  private final ArrayList<E> dataContainerList_;

  private DatasetDescriptor dataset_;

  private final HashMap<String, Integer> valueMap_;

  public BaseDataContainerGroup()
  {
    super();

    dataContainerList_ = new ArrayList<E>();
    valueMap_ = new HashMap<String, Integer>();
  }

  void addDataContainer(E dc)
  {
    // With a dataset set, that dataset checks the id; otherwise only this group is checked for
    // duplicates.
    if (getDataset() != null)
    {
      getDataset().checkDataContainerId(dc);
    }
    else
    {
      checkDuplicate(dc.getId());
    }

    // The index is recorded before the add, so it equals the new element's position.
    valueMap_.put(dc.getId(), dataContainerList_.size());
    dataContainerList_.add(dc);
  }

  void checkDuplicate(String id)
  {
    for (E dc : dataContainerList_)
    {
      // This is a linear scan; a duplicate id throws instead of replacing the entry.
      if (dc.getId().equals(id)) { throw new VisualizationInternalException(
          "Duplicate ids found in DatasetDescriptor: " + dc.getId());
      }
    }
  }

  void removeDataContainer(E dc)
  {
    // The lookup is by id, so a different object with the same id is also removed from the map.
    int removedIndex = getDataContainerIndex(dc);
    if (removedIndex == -1)
    {
      return;
    }
    // List removal uses equals, while the map uses the id; the two must agree for the indices to
    // stay consistent.
    dataContainerList_.remove(dc);
    valueMap_.remove(dc.getId());

    // shift down the indices that followed the removed container
    for (Map.Entry<String, Integer> entry : valueMap_.entrySet())
    {
      // Every index after the removed one moves down by one; for example, removing index 1 from
      // [a,b,c] changes c from 2 to 1.
      int oldIndex = entry.getValue();
      if (oldIndex > removedIndex)
      {
        entry.setValue(oldIndex - 1);
      }
    }
  }

  /**
   * This method must not be public or protected since the list is not
   * immutable.
   * 
   * @return the live list of data containers.
   */
  ArrayList<E> getDataContainers()
  {
    return dataContainerList_;
  }

  void clear()
  {
    dataContainerList_.clear();
    valueMap_.clear();
    // Clearing also unlinks the dataset, so later adds check for duplicates locally.
    dataset_ = null;
  }

  /**
   * Returns the dataset linked to this group.
   * 
   * @return the dataset, or null if none is set.
   */
  public final DatasetDescriptor getDataset()
  {
    return dataset_;
  }

  /**
   * Sets the dataset linked to this group.
   * 
   * @param aDataset
   *            The dataset.
   */
  public void setDataset(DatasetDescriptor aDataset)
  {
    dataset_ = aDataset;
  }

  /**
   * Gets the back index of the given dataContainer.
   * 
   * @param dc
   *            The data container with which the index is extracted.
   * @return The index or -1 if the dataContainer is not belonging to this
   *         group
   */
  int getDataContainerIndex(E dc)
  {
    return getDataContainerIndexById(dc.getId());
  }

  /**
   * Gets the back index of the given dataContainer id.
   * 
   * @param dcId
   *            The data container id with which the index is extracted.
   * @return The index or -1 if the dataContainer is not belonging to this
   *         group
   */
  int getDataContainerIndexById(String dcId)
  {
    // An unknown id gives -1.
    Integer i = valueMap_.get(dcId);
    return i == null ? -1 : i.intValue();
  }

  /**
   * Retrieve a data container of this group based on a dataContainerId.
   * 
   * @param id
   *            The id of the data container to be fetched
   * @return The DataContainer if found otherwise the method return a null value
   * 
   */
  @SuppressWarnings( { "rawtypes" })
  E getDataContainerById(String id)
  {
    // Avoids duplicate code
    int index = getDataContainerIndexById(id);

    return index == -1 ? null : getDataContainers().get(index);
  }

}
