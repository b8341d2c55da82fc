// Stand-in for the outside SDK's principal lists of an object (IObjectPrincipals, IExplicitPrincipals) over Rights.
package com.dranetor.standin.security;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Principals implements IObjectPrincipals, IExplicitPrincipals
{
    private final AbstractInfoObject m_object;

    Principals(AbstractInfoObject object)
    {
        m_object = object;
    }

    private PropertyBag bag(boolean create)
    {
        return Rights.principals(m_object.properties(), create);
    }

    private Principal make(int principalID)
    {
        PropertyBag all = bag(true);
        PropertyBag rights = all.getPropertyBag(Integer.valueOf(principalID));
        if (rights == null)
        {
            rights = new SDKPropertyBag();
            all.setProperty(Integer.valueOf(principalID), rights);
        }
        return new Principal(m_object, principalID, rights);
    }

    public Principal add(int principalID)
    {
        return make(principalID);
    }

    public IObjectPrincipal get(int principalID)
    {
        PropertyBag all = bag(false);
        PropertyBag rights = all == null ? null : all.getPropertyBag(Integer.valueOf(principalID));
        return rights == null ? null : new Principal(m_object, principalID, rights);
    }

    public Iterator iterator()
    {
        List<Principal> list = new ArrayList<Principal>();
        PropertyBag all = bag(false);
        if (all != null)
        {
            for (Iterator<Property> it = all.allIterator(); it.hasNext();)
            {
                Property p = it.next();
                list.add(new Principal(m_object, p.getID().intValue(), (PropertyBag) p.getValue()));
            }
        }
        return list.iterator();
    }

    public void remove(Integer principalID)
    {
        PropertyBag all = bag(false);
        if (all != null)
            all.removeLocal(principalID);
    }

    public int size()
    {
        PropertyBag all = bag(false);
        return all == null ? 0 : all.size();
    }

    public void setGlobalInheritFolders(boolean inherit)
    {
    }

    public boolean isGlobalInheritFolders()
    {
        return false;
    }
}
