// Stand-in for the outside SDK's right of a principal (ISecurityRight): granted or not.
package com.dranetor.standin.security;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

class SecurityRight implements ISecurityRight
{
    private final PropertyBag m_rights;
    private final int m_id;

    SecurityRight(PropertyBag rights, int id)
    {
        m_rights = rights;
        m_id = id;
    }

    public Integer getID() { return Integer.valueOf(m_id); }
    public String getObjectType() { return null; }
    public boolean isInherited() { return false; }

    public boolean isGranted()
    {
        return Boolean.TRUE.equals(m_rights.getItem(Integer.valueOf(m_id)).getValue());
    }

    public void setGranted(boolean granted)
    {
        m_rights.setProperty(Integer.valueOf(m_id), Boolean.valueOf(granted));
    }
}
