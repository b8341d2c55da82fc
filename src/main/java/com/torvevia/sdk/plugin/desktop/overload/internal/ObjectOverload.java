package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IObjectOverload;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * The ObjectOverload represents an object restricted by an overload. Its
 * content is stored in a property bag.
 */
public class ObjectOverload implements IObjectOverload, ISDKElement {

  /**
   * Constructs an ObjectOverload.
   */
  ObjectOverload() {
  }

  /**
   * Constructs an ObjectOverload backed by the given bag.
   */
  public ObjectOverload(PropertyBag bag) {
    m_bag = bag;
  }

  /**
   * Creates a new bag holding the given ID or name.
   */
  void initialize(Object id) {

    // A fresh bag is created on each call, so any earlier contents are dropped; the object stays
    // standalone until a list takes ownership.
    m_bag = new SDKPropertyBag();

    // Only Integer and String ids are stored; any other type leaves the bag empty, so getObjectID
    // returns -1 and getObjectName returns "".
    if (id instanceof Integer) {
      m_bag.setProperty(PropertyIDs.SI_ID, id);
    }
    else if (id instanceof String) {
      m_bag.setProperty(PropertyIDs.SI_NAME, id);
    }

  }

  public int getObjectID() {

    Property prop = m_bag.getItem(PropertyIDs.SI_ID);

    // -1 marks an object added by name, which has no ID.
    if (prop == null)
      return -1;

    return ((Integer) prop.getValue()).intValue();

  }

  public void setObjectID(int objID) {

    m_bag.addItem(PropertyIDs.SI_ID, new Integer(objID), 0);

  }

  public String getObjectName() {

    Property prop = m_bag.getItem(PropertyIDs.SI_NAME);

    if (prop == null)
      return new String("");

    return (String) prop.getValue();

  }

  public void setObjectName(String objName) {

    m_bag.addItem(PropertyIDs.SI_NAME, objName, 0);

  }

  /**
   * Assumes ownership of the bag
   */
  public void assumeProperties(IProperties bag) {

    // Values set before insertion are merged into the list's bag first, then that bag replaces the
    // private one, so later setters write straight into the list.
    bag.putAll(m_bag);
    m_bag = (PropertyBag) bag;

  }

  public void copy(IProperties properties) {
    properties.putAll(m_bag);
  }

  private PropertyBag m_bag;

}
