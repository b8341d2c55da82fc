// Stand-in for the outside SDK's property collection view (com.dranetor.sdk.properties.IProperties); IDs may
// be given as Integer or as the property name.
package com.dranetor.sdk.properties;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Collection;

public interface IProperties
{
    IProperty add(Object id, Object value, int flags);

    void clear();

    boolean containsKey(Object id);

    /** The property stored under the ID (its toString gives the value), or null. */
    Property get(Object id);

    boolean getBoolean(Object id);

    int getInt(Object id);

    String getString(Object id);

    IProperties getProperties(Object id);

    /** The sub-bag under the ID; with create, an empty one is added when there is none. */
    IProperties getProperties(Object id, boolean create);

    IProperty getProperty(Object id);

    void putAll(PropertyBag bag);

    Property remove(Object id);

    Property removeLocal(Object id);

    void setProperty(Object id, Object value);

    int size();

    Collection<IProperty> values();
}
