// Stand-in for the outside SDK's rights of a principal (ISecurityRights, IExplicitRights): right ID -> granted.
package com.dranetor.standin.security;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RightsList implements ISecurityRights, IExplicitRights
{
    private final AbstractInfoObject m_object;
    private final PropertyBag m_rights;

    RightsList(AbstractInfoObject object, PropertyBag rights)
    {
        m_object = object;
        m_rights = rights;
    }

    private SecurityRight at(int id, boolean create)
    {
        Integer key = Integer.valueOf(id);
        if (m_rights.getItem(key) == null)
        {
            if (!create)
                return null;
            m_rights.setProperty(key, Boolean.FALSE);
        }
        return new SecurityRight(m_rights, id);
    }

    public ISecurityRight addCustomRight(int rightID, String kind)
    {
        return at(Rights.authenticID(m_object, rightID, kind), true);
    }

    public ISecurityRight addSystemRight(int rightID)
    {
        return at(rightID, true);
    }

    public ISecurityRight get(int rightID)
    {
        return at(rightID, false);
    }

    public ISecurityRight get(int rightID, String kind)
    {
        return at(Rights.authenticID(m_object, rightID, kind), false);
    }

    public void remove(int rightID)
    {
        m_rights.removeLocal(Integer.valueOf(rightID));
    }

    public IExplicitRight add(RightDescriptor right)
    {
        SecurityRight r = at(Rights.authenticID(m_object, right.id, right.kind), true);
        return new ExplicitRight(r, right.kind, right.scope);
    }

    public IExplicitRight get(RightDescriptor right)
    {
        SecurityRight r = at(Rights.authenticID(m_object, right.id, right.kind), false);
        return r == null ? null : new ExplicitRight(r, right.kind, right.scope);
    }

    public Iterator iterator()
    {
        List<ISecurityRight> list = new ArrayList<ISecurityRight>();
        for (Iterator<Property> it = m_rights.allIterator(); it.hasNext();)
            list.add(new SecurityRight(m_rights, it.next().getID().intValue()));
        return list.iterator();
    }
}
