// Stand-in for the outside SDK's limits and roles of a principal: the stand-in repository keeps none.
package com.dranetor.standin.security;

import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.infostore.IExplicitLimits;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.RightDescriptor;

import java.util.Collections;
import java.util.Iterator;

class NoLimits implements ISecurityLimits, IExplicitLimits, IExplicitRoles
{
    public ISecurityLimit add(int limitID)
    {
        throw new UnsupportedOperationException("The stand-in repository keeps no limits.");
    }

    public IExplicitLimit add(RightDescriptor limit)
    {
        throw new UnsupportedOperationException("The stand-in repository keeps no limits.");
    }

    public Iterator iterator()
    {
        return Collections.emptyIterator();
    }

    public int size()
    {
        return 0;
    }
}
