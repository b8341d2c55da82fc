package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyleManager;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyleManagerList;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.StyleDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * DataStyleManagerList is a root element to serialize within the SerializationHelper. 
 *
 * This is a list of data style manager, everyone being associated with a key (generaly a DataContainer)
 */
public final class DataStyleManagerList implements IXMLDelegator
{
  //=================================================================================
  // ATTRIBUTES
  //=================================================================================

  /** Used when storing the key in the HashMap */
  private static final String                      NULL_ID = "null";

  private final HashMap<String, DataStyleManager>  map_    = new HashMap<String, DataStyleManager>();

  //=================================================================================
  // CONSTRUCTORS
  //=================================================================================
  public DataStyleManagerList()
  {
  }

  /**
   * @param xmlDSML
   * @param sh
   * @param gi
   */
  public DataStyleManagerList(XMLDataStyleManagerList xmlDSML, SerializationHelper sh, GraphicInstance gi)
  {
    Iterator<XMLDataStyleManager> styleManagerIter = xmlDSML.m_list_styleManager.iterator();
    Iterator<XMLDataContainerRef> refIter = xmlDSML.m_list_dataContainerRef.iterator();
    Graphic g = (Graphic) gi.getGraphic();
    // The container references and the style managers are read pairwise, so both lists must be the
    // same length and in the same order.
    while (refIter.hasNext())
    {
      XMLDataContainerRef xmlDCR = refIter.next();
      // perform a deserialization
      String dcId = xmlDCR.m_a_dataContainerId;  
      // The measure-names dimension is matched by its id and mapped to the shared constant rather
      // than looked up through the helper. The literal "null" id stands for a null container.
      DataContainer dc = dcId.equals(NULL_ID) ? null : dcId.equals(DimensionLabels.MEASURENAMES_DIMENSION.getId()) ? DimensionLabels.MEASURENAMES_DIMENSION
        : sh.getObjectFromSerialUid(xmlDCR.m_a_dataContainerId);

      // assign default style def to the newly created object
      StyleDef sd = null;
      if (g != null)
      {
        // Chooses the style definition by the container type, so each restored DataStyle is
        // initialised with the defaults for that type.
        if (dc != null && dc instanceof MeasureValues)
          sd = g.getPublicGraphicDef().getStyle("MeasureValues");
        else if (dc != null && dc instanceof DimensionLabels)
          sd = g.getPublicGraphicDef().getStyle("DimensionLabels");
        else
          sd = g.getPublicGraphicDef().getStyle("DataContext");
      }

      DataStyleManager dsm = new DataStyleManager(gi);
      // The style definition passed here is the one applied to O entries in fromXMLDelegate. It is
      // null when the instance has no graphic.
      dsm.fromXMLDelegate(styleManagerIter.next(), sh, sd, gi);
      map_.put(getMapKey(dc), dsm);
    }
  }

  //=================================================================================
  // PRIVATE METHODS
  //=================================================================================
  private static String getMapKey(DataContainer dc)
  {
    // Containers are keyed by id, so two containers with the same id share one manager. A null
    // container maps to the null key.
    return dc == null ? null : dc.getId();
  }

  //=================================================================================
  // PUBLIC METHODS
  //=================================================================================

  /**
   *  @param key
   * @return a <code>DataStyleManager</code> mapped to the given key (usually a DataContainer object).
   */
  public DataStyleManager get(DataContainer key)
  {
    return map_.get(getMapKey(key));
  }
  
  /**
   * @param dc
   * @param dsm
   * Caches a DataStyleManager with the given key (a DataContainer).
   */
  public void put(DataContainer dc, DataStyleManager dsm)
  {
    map_.put(getMapKey(dc), dsm);
  }

  /**
   * @param dc
   * @return <code>true</code> if the key is contained in the map.
   */
  public boolean containsKey(DataContainer dc)
  {
    return map_.containsKey(getMapKey(dc));
  }

  /**
   * @return an iterator on the keys.
   */
  public Iterator<String> keys()
  {
    return map_.keySet().iterator();
  }

  /**
   * @return the size of the DataStyleManagerList.
   */
  public int size()
  {
    return map_.size();
  }

  //=================================================================================
  // UTILITY METHODS
  //=================================================================================
  public void clean()
  {
    Iterator<DataStyleManager> dsmIter = map_.values().iterator();
    while (dsmIter.hasNext())
    {
      DataStyleManager dsm = dsmIter.next();
      // Each manager drops its explicit styles only if it is in palette or transparency mode.
      dsm.clean();
    }
  }

  //=================================================================================
  // XML CONVERTERS
  //=================================================================================
  /**
   * @see IXMLDelegator#getXMLDelegate()
   */
  @Override
  public XMLDataStyleManagerList getXMLDelegate()
  {
    final XMLDataStyleManagerList xmlDSML = new XMLDataStyleManagerList();

    xmlDSML.m_list_styleManager = new ArrayList<XMLDataStyleManager>();
    xmlDSML.m_list_dataContainerRef = new ArrayList<XMLDataContainerRef>();
    for (String dcID : map_.keySet())
    {
      XMLDataContainerRef xmlDCR = new XMLDataContainerRef();
      // A null key is written as the literal "null" and read back as a null container by the
      // constructor.
      xmlDCR.m_a_dataContainerId = dcID == null ? NULL_ID : dcID;
      xmlDSML.m_list_dataContainerRef.add(xmlDCR);

      xmlDSML.m_list_styleManager.add(map_.get(dcID).getXMLDelegate());
    }
    return xmlDSML;
  }

  //=================================================================================
  // EQUALS & HASHCODE
  //=================================================================================
  /**
   * {@inheritDoc}
   * 
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object oThat)
  {
    if (this == oThat)
      return true;
    if (!(oThat instanceof DataStyleManagerList))
      return false;
    // Distinct instances compare equal when their map contents match, consistent with hashCode.
    return map_.equals(((DataStyleManagerList) oThat).map_);
  }

  /**
   * {@inheritDoc}
   * 
   * @see Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    int result = 23;
    result = HashCodeHelper.hash(result, map_);
    return result;
  }

  //=================================================================================
  // TOSTRING
  //=================================================================================
  /**
   * {@inheritDoc}
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    StringBuilder buffer = new StringBuilder();
    buffer.append("DataStyleManagerList[");
    buffer.append(" = ").append(""); //NOI18N
    buffer.append(",  = ").append(""); //NOI18N
    buffer.append("]");
    return buffer.toString();
  }
}
