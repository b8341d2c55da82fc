/*
 * Thin adapter that passes lookups, nested property groups and the size straight to the
 * IProperties it was built with.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppProperties;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

public class DumpAppProperties implements IDumpAppProperties
{
    /**
     * Package-visible and assigned only in the constructor; every method reads through it.
     */
    IProperties m_properties = null;

    public DumpAppProperties(IProperties properties)
    {
        m_properties = properties;
    }

    public IProperties getProperties(Object name)
    {
        return m_properties.getProperties(name);
    }

    public int size()
    {
        return m_properties.size();
    }

    public Object get(Object name)
    {
        return m_properties.get(name);

    }

    public IProperty getPropery(Object name)
    {
        return m_properties.getProperty(name);
    }
}
