// Stand-in for the outside SDK's principal on an object (IObjectPrincipal, IExplicitPrincipal): its granted rights
// (Rights); the stand-in keeps no limits or roles and no inheritance.
package com.dranetor.standin.security;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

class Principal implements IObjectPrincipal, IExplicitPrincipal
{
    private final AbstractInfoObject m_object;
    private final int m_id;
    private final PropertyBag m_rights;

    Principal(AbstractInfoObject object, int id, PropertyBag rights)
    {
        m_object = object;
        m_id = id;
        m_rights = rights;
    }

    public int getID() { return m_id; }
    public NoLimits getLimits() { return new NoLimits(); }
    public NoLimits getRoles() { return new NoLimits(); }
    public RightsList getRights() { return new RightsList(m_object, m_rights); }
    public IRole getRole() { return null; }
    public void setRole(IRole role) { }
    public boolean isAdvancedInheritFolders() { return false; }
    public boolean isAdvancedInheritGroups() { return false; }
    public boolean isInherited() { return false; }
    public void setAdvancedInheritFolders(boolean inherit) { }
    public void setAdvancedInheritGroups(boolean inherit) { }
    public boolean isInheritFolders() { return false; }
    public boolean isInheritGroups() { return false; }
    public void setInheritFolders(boolean inherit) { }
    public void setInheritGroups(boolean inherit) { }
}
