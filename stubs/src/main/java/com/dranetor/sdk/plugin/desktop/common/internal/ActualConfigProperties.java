// Stand-in for the outside product's server configuration plugins: actual configuration values, one
// property each; a nested bag is a nested set of values.
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActualConfigProperties implements IActualConfigProperties
{
    private final PropertyBag m_bag;

    public ActualConfigProperties(PropertyBag bag)
    {
        m_bag = bag;
    }

    public Iterator<IActualConfigProperty> iterator()
    {
        List<IActualConfigProperty> l = new ArrayList<IActualConfigProperty>();
        Iterator<Property> it = m_bag.allIterator();
        while (it.hasNext())
        {
            Property p = it.next();
            final String name = IDHelper.idToName(p.getID());
            final Object value = p.getValue() instanceof PropertyBag ? new ActualConfigProperties((PropertyBag) p.getValue()) : p.getValue();
            l.add(new IActualConfigProperty()
            {
                public String getName()
                {
                    return name;
                }

                public Object getValue()
                {
                    return value;
                }
            });
        }
        return l.iterator();
    }
}
