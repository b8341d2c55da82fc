/*
 * Builds the list of restricted objects: each add call creates a fresh ObjectOverload whose new
 * bag holds only the given ID or name, then hands it to the base list, while
 * createCollectionObject wraps an entry's existing bag by position.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IObjectOverload;
import com.torvevia.sdk.plugin.desktop.overload.IObjectsOverload;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The ObjectsOverload implementation represents an SDK list of objects to
 * be restricted or agregated.
 */
public class ObjectsOverload extends AbstractSDKList implements IObjectsOverload {

  public ObjectsOverload(final PropertyBag bag) {

    super(bag, PropertyIDs.SI_TOTAL, null, false, false);

  }

  /**
   * @see com.torvevia.sdk.plugin.desktop.overload.IObjectsOverload#add(int)
   */
  public IObjectOverload add(int id) {

    ObjectOverload obj = new ObjectOverload();
    // Must run before the object is added, because the package-private constructor leaves the bag
    // null and every accessor reads it.
    obj.initialize( new Integer(id) );

    addNewObjectToCollection(obj);

    return obj;

  }

  /**
   * @see com.torvevia.sdk.plugin.desktop.overload.IObjectsOverload#add(String)
   */
  public IObjectOverload add(final String name) {

    ObjectOverload obj = new ObjectOverload();
    obj.initialize(name);

    addNewObjectToCollection(obj);

    return obj;

  }

  protected Object createCollectionObject(int pos) {
    // The entry at pos is cast to PropertyBag and wrapped directly, so changes through the
    // returned object land in that entry.
    return new ObjectOverload( (PropertyBag) m_bag.get(pos) );
  }
}
