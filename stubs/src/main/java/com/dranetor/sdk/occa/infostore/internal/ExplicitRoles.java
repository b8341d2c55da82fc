// Stand-in for the outside SDK's explicit role list (com.dranetor.sdk.occa.infostore.internal.ExplicitRoles).
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IExplicitRole;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExplicitRoles implements IExplicitRoles, java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<IExplicitRole> m_roles = new ArrayList<IExplicitRole>();

    public void addNew(final int roleID)
    {
        m_roles.add(new IExplicitRole()
        {
            public int getID()
            {
                return roleID;
            }
        });
    }

    public Iterator iterator()
    {
        return m_roles.iterator();
    }

    public int size()
    {
        return m_roles.size();
    }
}
