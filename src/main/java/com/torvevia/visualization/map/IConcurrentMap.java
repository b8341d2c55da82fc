package com.torvevia.visualization.map;

import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Iterator;

/**
 * Map interface to give access to element according to specified data context
 * The IMap is more than just a simple map. By design, it is more a free table.
 * Each column represents a measure or a dimension and each row represents a data item with different measures or dimensions
 * elements can be retrieve row by row using row index or column and a data context (row index is faster than data context)
 * 
 */
public interface IConcurrentMap<T>
{
  /**
   * Check if map contains automatic element for the dataContext (data context is cloned).
   * @param dataContext data context to test against the map
   * @return true if an automatic element is hostend by the map for the datacontext
   */
  boolean hasElement(DataContext dataContext);
  
  /**
   * Check if map contains manual element for the dataContext (data context is cloned).
   * @param dataContext data context to test against the map
   * @return true if an manual element is hostend by the map for the datacontext
   */
  boolean hasManualElement(DataContext dataContext);

  /**
   * Returns the element associated with the specified data context, or null if this map contains no element for the data context (data context is cloned).
   * @param dataContext the dataContext key whose associated value is to be returned
   * @return the element to which the specified data context is mapped, or null if this map contains no element for the data context
   */
  T getElement(DataContext dataContext);
  
  /**
   * Sets the element associated with the specified data context (data context is cloned). This operation doesn't make the element a reserved one.
   * @param dataContext the data context for which to return a corresponding rect context
   * @param type element to associate with dataContext
   */
  void setElement(DataContext dataContext, T type);
  
  /**
   * Remove automatic mapping and elements for the dataContext 
   * @param dataContext dataContext to remove
   */
  void removeElement(DataContext dataContext);
  
  /**
   * Specify if the element is a reserved one.
   * Reserved element cannot be erased.
   * @param element the element.
   * @param reserve set if the element is a reserved one or not.
   */
  void reserveElement(T element, boolean reserve);
  
  /**
   * Clear the map
   */
  void clear();
  
  /**
   * Adds the given number of empty data context element
   * @param nbColumns nb of columns to add to the rect map
   * @return column number starting from
   */
  int addElement(int nbColumns);
   
  /**
   * Associate an element with a visual element
   * @param row line number
   * @param column column number 
   * @param type element to associate
   */
  void setElement(int row, int column, T type);
  /**
   * Get an element associate with a visual element (To dequeue called setElement(int row, int column, T type))
   * @param row line number
   * @param column column number
   * @param dataContext dataContext needed for smart dequeue. 
   * @return element associated with the rect map
   */  
  T getElement(int row, int column, DataContext dataContext); 
  /**
   * The flag decides whether an element marked reserved may be returned for the data context.
   */
  T getElement(DataContext dataContext, boolean retrieveReservedElement); 
  
  /**
   * Return an Iterator for automatic mapping keys
   * @return Iterator for automatic key set
   */
  Iterator<DataContext> automaticKeysIterator();

  /**
   * Return an Iterator for manual mapping keys
   * @return Iterator for manual key set
   */
  Iterator<DataContext> manualKeysIterator();

  /**
   * Return an Iterator for reserved elements.
   * @return Iterator for reserved elements.
   */
  Iterator<T> revervedElementsIterator();

  /**
   * Marshal the map to the xml file
   * @param writer xml writer
   * @throws XmlException thrown if any exception happened (important: this exception is always caught by the unmarshalling method)
   */
  public void marshall2(XmlWriter writer) throws XmlException;
  
  /**
   * Unmarshal the map
   * @param reader xml reader
   * @param versionTag tag of resource's version (can be null for first version unmarshalling binaryFileDataManager)
   * @param binaryFileDataManager optional data that can be used in the unmarshalling process (can be null)
   * @throws XmlException thrown if any exception happened (important: this exception is always caught by unmarshalling methods)
   */
  @SuppressWarnings("unchecked")
  public void unmarshall2(XmlReader reader, String versionTag, SerializationHelper binaryFileDataManager) throws XmlException;
  
}
