// Stand-in for the repository server's access rights (not rebuilt): an object's granted rights per principal, kept
// in its properties under SI_STANDIN_SECURITY (principal ID -> right ID -> granted). A right of a plug-in kind is
// kept under its authentic ID (SecurityIDs, from the kind's plug-in type); there is no inheritance from folders.
// IsAllowed(principal, right) holds when the principal or one of its groups (UserGroup-User relations, up any
// number of levels) is granted the right.
package com.dranetor.standin.security;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.standin.Repository;

import java.util.HashSet;
import java.util.Set;

public final class Rights
{
    static final String SECURITY = "SI_STANDIN_SECURITY";

    private Rights()
    {
    }

    /** The principals bag of an object, made when asked to. */
    static PropertyBag principals(PropertyBag object, boolean create)
    {
        PropertyBag b = object.getPropertyBag(SECURITY);
        if (b == null && create)
        {
            b = new SDKPropertyBag();
            object.setProperty(SECURITY, b);
        }
        return b;
    }

    /** The right's stored ID: a right of a plug-in kind within the kind's range. */
    static int authenticID(AbstractInfoObject object, int rightID, String kind)
    {
        if (kind == null || rightID >= 65536)
            return rightID;
        try
        {
            int type = ((IEnterpriseSession) object.getSession()).getPluginManager().getPluginInfo(kind).getType();
            return type > 0 ? SecurityIDs.getAuthenticRightID(rightID, type) : rightID;
        }
        catch (SDKException | RuntimeException e)
        {
            return rightID;
        }
    }

    /** The groups a principal is in, directly or through other groups. */
    public static Set<Integer> groupsOf(int principalID)
    {
        Set<Integer> groups = new HashSet<Integer>();
        try
        {
            boolean grown = true;
            Set<Integer> members = new HashSet<Integer>();
            members.add(Integer.valueOf(principalID));
            while (grown)
            {
                grown = false;
                for (Repository.Relation r : Repository.getInstance().relations())
                {
                    if ("UserGroup-User".equals(r.m_name) && members.contains(Integer.valueOf(r.m_child))
                        && groups.add(Integer.valueOf(r.m_parent)))
                    {
                        members.add(Integer.valueOf(r.m_parent));
                        grown = true;
                    }
                }
            }
        }
        catch (SDKException e)
        {
            // no repository: no groups
        }
        return groups;
    }

    /** The direct groups of a principal. */
    public static Set<Integer> directGroupsOf(int principalID)
    {
        Set<Integer> groups = new HashSet<Integer>();
        try
        {
            for (Repository.Relation r : Repository.getInstance().relations())
            {
                if ("UserGroup-User".equals(r.m_name) && r.m_child == principalID)
                    groups.add(Integer.valueOf(r.m_parent));
            }
        }
        catch (SDKException e)
        {
            // no repository: no groups
        }
        return groups;
    }

    /** IsAllowed(principal, right) over an object's stored properties. */
    public static boolean isAllowed(PropertyBag object, int principalID, int rightID)
    {
        PropertyBag principals = principals(object, false);
        if (principals == null)
            return false;
        Set<Integer> who = groupsOf(principalID);
        who.add(Integer.valueOf(principalID));
        for (Integer p : who)
        {
            PropertyBag rights = principals.getPropertyBag(p);
            Property granted = rights == null ? null : rights.getItem(Integer.valueOf(rightID));
            if (granted != null && Boolean.TRUE.equals(granted.getValue()))
                return true;
        }
        return false;
    }
}
