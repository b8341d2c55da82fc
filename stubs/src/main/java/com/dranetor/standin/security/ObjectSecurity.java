// Stand-in for the outside SDK's security views of an object (ISecurityInfo, ISecurityInfo2): the explicit principals
// and rights kept by Rights; object principals and explicit principals are the same principals here.
package com.dranetor.standin.security;

import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

public class ObjectSecurity implements ISecurityInfo, ISecurityInfo2
{
    private final AbstractInfoObject m_object;

    public ObjectSecurity(AbstractInfoObject object)
    {
        m_object = object;
    }

    public IObjectPrincipals getObjectPrincipals()
    {
        return new Principals(m_object);
    }

    public IObjectPrincipals getObjectPrincipals(int depth)
    {
        return new Principals(m_object);
    }

    public IObjectPrincipals newObjectPrincipals()
    {
        return new Principals(m_object);
    }

    public IExplicitPrincipals getExplicitPrincipals()
    {
        return new Principals(m_object);
    }

    public IExplicitPrincipals newExplicitPrincipals()
    {
        return new Principals(m_object);
    }
}
