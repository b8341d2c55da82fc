// Stand-in for the outside product's server configuration plugins: the metrics of one server interface
// (a bag of metric name to value).
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Metrics implements IMetrics
{
    private final PropertyBag m_bag;

    public Metrics(PropertyBag bag)
    {
        m_bag = bag;
    }

    public Object get(String name)
    {
        Property p = m_bag.getItem(name);
        return p == null ? null : metric(p);
    }

    public Iterator iterator()
    {
        List<IMetric> l = new ArrayList<IMetric>();
        Iterator<Property> it = m_bag.allIterator();
        while (it.hasNext())
        {
            l.add(metric(it.next()));
        }
        return l.iterator();
    }

    public int size()
    {
        return m_bag.size();
    }

    private static IMetric metric(final Property p)
    {
        return new IMetric()
        {
            public String getName()
            {
                return IDHelper.idToName(p.getID());
            }

            public Object getValue()
            {
                return p.getValue();
            }
        };
    }
}
