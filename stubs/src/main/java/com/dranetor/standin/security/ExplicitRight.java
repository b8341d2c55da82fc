// Stand-in for the outside SDK's explicit right of a principal (IExplicitRight), over the same stored right.
package com.dranetor.standin.security;

import com.dranetor.sdk.occa.infostore.IExplicitRight;

class ExplicitRight implements IExplicitRight
{
    private final SecurityRight m_right;
    private final String m_kind;
    private final String m_scope;

    ExplicitRight(SecurityRight right, String kind, String scope)
    {
        m_right = right;
        m_kind = kind;
        m_scope = scope;
    }

    public int getID() { return m_right.getID().intValue(); }
    public String getObjectType() { return m_kind; }
    public String getScope() { return m_scope; }
    public boolean isGranted() { return m_right.isGranted(); }
    public void setGranted(boolean granted) { m_right.setGranted(granted); }
}
