// Stand-in for the outside SDK's property bag that info objects expose (com.dranetor.sdk.properties.internal.SDKPropertyBag):
// a PropertyBag that also answers the IProperties view.
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SDKPropertyBag extends PropertyBag implements IProperties
{
    public static class SDKProperty extends Property implements IProperty
    {
        public SDKProperty(Integer id, Object value, int flags, PropertyBag owner)
        {
            super(id, value, flags, owner);
        }
    }

    public SDKPropertyBag()
    {
    }

    protected Property createProperty(Integer id, Object value, int flags)
    {
        return new SDKProperty(id, value, flags, this);
    }

    protected PropertyBag newBag()
    {
        return new SDKPropertyBag();
    }

    public SDKPropertyBag copy()
    {
        return (SDKPropertyBag) super.copy();
    }

    public IProperty add(Object id, Object value, int flags)
    {
        return (IProperty) addItem(id, value, flags);
    }

    public void clear()
    {
        for (Integer id : new ArrayList<Integer>(keySet()))
        {
            removeLocal(id);
        }
    }

    public IProperties getProperties(Object id)
    {
        PropertyBag b = getPropertyBag(id);
        return b instanceof IProperties ? (IProperties) b : null;
    }

    public IProperties getProperties(Object id, boolean create)
    {
        IProperties p = getProperties(id);
        if (p == null && create)
        {
            SDKPropertyBag b = new SDKPropertyBag();
            setProperty(id, b);
            p = b;
        }
        return p;
    }

    public IProperty getProperty(Object id)
    {
        return (IProperty) getItem(id);
    }

    public void putAll(PropertyBag bag)
    {
        Iterator<Property> it = bag.allIterator();
        while (it.hasNext())
        {
            Property p = it.next();
            Object v = p.getValue();
            addItem(p.getID(), v instanceof PropertyBag ? ((PropertyBag) v).copy() : v, p.getFlags());
        }
    }

    public Property remove(Object id)
    {
        return removeLocal(id);
    }

    public Collection<IProperty> values()
    {
        ArrayList<IProperty> l = new ArrayList<IProperty>();
        Iterator<Property> it = allIterator();
        while (it.hasNext())
        {
            l.add((IProperty) it.next());
        }
        return l;
    }
}
