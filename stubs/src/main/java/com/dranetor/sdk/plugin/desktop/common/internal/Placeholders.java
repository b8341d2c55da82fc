// Stand-in for the outside product's server configuration plugins: the %name% placeholders of a node
// or install (an SI_PLACEHOLDERS bag of name to value).
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IPlaceholders;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Placeholders implements IPlaceholders
{
    private final PropertyBag m_bag;

    public Placeholders(PropertyBag bag)
    {
        m_bag = bag == null ? new PropertyBag() : bag;
    }

    public Map<String, String> getMap()
    {
        Map<String, String> m = new HashMap<String, String>();
        Iterator<Property> it = m_bag.allIterator();
        while (it.hasNext())
        {
            Property p = it.next();
            m.put(IDHelper.idToName(p.getID()), p.getString());
        }
        return m;
    }

    public String getValue(String name)
    {
        return m_bag.getString(name);
    }
}
