// Stand-in for the outside SDK's array out-parameter (com.dranetor.sdk.holder.internal.ArrayHolder).
package com.dranetor.sdk.holder.internal;

import com.dranetor.sdk.occa.security.internal.IPrincipal;

public class ArrayHolder
{
    private IPrincipal[] m_value = new IPrincipal[0];

    public ArrayHolder()
    {
    }

    public IPrincipal[] get()
    {
        return m_value;
    }

    public void set(IPrincipal[] value)
    {
        m_value = value;
    }
}
