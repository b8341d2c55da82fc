// Stand-in for the outside SDK's case-insensitive map (com.dranetor.celib.collections.CaseInsensMap):
// string keys compare without regard to case; the map it wraps holds the entries.
package com.dranetor.celib.collections;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaseInsensMap
{
    private final Map<String, Object> m_map;

    @SuppressWarnings("unchecked")
    public CaseInsensMap(HashMap map)
    {
        m_map = map;
    }

    public Object get(String key)
    {
        return m_map.get(key.toLowerCase(Locale.ENGLISH));
    }

    public Object put(String key, Object value)
    {
        return m_map.put(key.toLowerCase(Locale.ENGLISH), value);
    }

    public void putAll(CaseInsensMap other)
    {
        m_map.putAll(other.m_map);
    }

    public void putAll(HashMap<String, ?> other)
    {
        for (Map.Entry<String, ?> e : other.entrySet())
        {
            put(e.getKey(), e.getValue());
        }
    }

    public void clear()
    {
        m_map.clear();
    }
}
