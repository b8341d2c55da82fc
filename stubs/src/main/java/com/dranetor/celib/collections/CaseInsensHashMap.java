// Stand-in for the outside SDK's case-insensitive hash map (com.dranetor.celib.collections.CaseInsensHashMap):
// a HashMap whose string keys are folded to lower case in the given locale.
package com.dranetor.celib.collections;

import java.util.HashMap;
import java.util.Locale;

public class CaseInsensHashMap<K, V> extends HashMap<K, V>
{
    private static final long serialVersionUID = 1L;

    private final Locale m_locale;

    public CaseInsensHashMap(Locale locale)
    {
        m_locale = locale;
    }

    public CaseInsensHashMap(int initialCapacity, Locale locale)
    {
        super(initialCapacity);
        m_locale = locale;
    }

    @SuppressWarnings("unchecked")
    private Object fold(Object key)
    {
        return key instanceof String ? ((String) key).toLowerCase(m_locale) : key;
    }

    @SuppressWarnings("unchecked")
    public V put(K key, V value)
    {
        return super.put((K) fold(key), value);
    }

    public V get(Object key)
    {
        return super.get(fold(key));
    }

    public boolean containsKey(Object key)
    {
        return super.containsKey(fold(key));
    }

    public V remove(Object key)
    {
        return super.remove(fold(key));
    }
}
