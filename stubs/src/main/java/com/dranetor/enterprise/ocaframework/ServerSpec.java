// Stand-in for the outside server framework's server selection (com.dranetor.enterprise.ocaframework.ServerSpec):
// the server name (empty for any), kind, repository (APS) name, server groups and their modes, and flags.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyBag;

import java.util.ArrayList;
import java.util.List;

public class ServerSpec
{
    private final String m_name;
    private final String m_kind;
    private final String m_apsName;
    private final boolean m_nameFlag1;
    private final boolean m_nameFlag2;
    private List<Integer> m_groups = new ArrayList<Integer>();
    private List<Integer> m_groupModes = new ArrayList<Integer>();
    private boolean m_ignoreExclusiveServer;
    private boolean m_useCommonPool;
    private boolean m_serverGroupFound;
    private final PropertyBag m_additionalConfig;

    public ServerSpec(String name, String kind, String apsName)
    {
        this(name, kind, apsName, false, false);
    }

    public ServerSpec(String name, String kind, String apsName, String group, boolean useCommonPool)
    {
        this(name, kind, apsName, false, false);
        m_useCommonPool = useCommonPool;
    }

    public ServerSpec(String name, String kind, String apsName, boolean flag1, boolean flag2)
    {
        m_name = name;
        m_kind = kind;
        m_apsName = apsName;
        m_nameFlag1 = flag1;
        m_nameFlag2 = flag2;
        m_additionalConfig = new PropertyBag();
    }

    public ServerSpec(ServerSpec other)
    {
        m_name = other.m_name;
        m_kind = other.m_kind;
        m_apsName = other.m_apsName;
        m_nameFlag1 = other.m_nameFlag1;
        m_nameFlag2 = other.m_nameFlag2;
        m_groups = new ArrayList<Integer>(other.m_groups);
        m_groupModes = new ArrayList<Integer>(other.m_groupModes);
        m_ignoreExclusiveServer = other.m_ignoreExclusiveServer;
        m_useCommonPool = other.m_useCommonPool;
        m_serverGroupFound = other.m_serverGroupFound;
        m_additionalConfig = other.m_additionalConfig.copy();
    }

    public String getName()
    {
        return m_name;
    }

    public String getKind()
    {
        return m_kind;
    }

    public String getAPSName()
    {
        return m_apsName;
    }

    public PropertyBag getAdditionalConfig()
    {
        return m_additionalConfig;
    }

    public List<Integer> getGroups()
    {
        return m_groups;
    }

    public List<Integer> getGroupModes()
    {
        return m_groupModes;
    }

    public void setGroup(Integer group)
    {
        m_groups = new ArrayList<Integer>();
        m_groups.add(group);
    }

    public void setGroupMode(Integer mode)
    {
        m_groupModes = new ArrayList<Integer>();
        m_groupModes.add(mode);
    }

    public void setGroups(List<Integer> groups)
    {
        m_groups = groups == null ? new ArrayList<Integer>() : new ArrayList<Integer>(groups);
    }

    public void setGroupModes(List<Integer> modes)
    {
        m_groupModes = modes == null ? new ArrayList<Integer>() : new ArrayList<Integer>(modes);
    }

    public void setIgnoreExclusiveServer(boolean ignore)
    {
        m_ignoreExclusiveServer = ignore;
    }

    public void setUseCommonPool(boolean useCommonPool)
    {
        m_useCommonPool = useCommonPool;
    }

    public void setServerGroupFound(boolean found)
    {
        m_serverGroupFound = found;
    }

    public String toString()
    {
        return "ServerSpec[name=" + m_name + ", kind=" + m_kind + ", aps=" + m_apsName + ", groups=" + m_groups + "]";
    }
}
