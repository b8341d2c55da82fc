/*
 * A named container of dump parameters that can hold both entries and nested groups, which makes
 * the parameters a tree. isGroup reports true so callers know to descend into getParams.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParam;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named group of dump parameters.
 */
public class DumpParamGroup extends DumpParam implements IDumpParamGroup
{
    public DumpParamGroup(String name, String friendlyName, final ArrayList<IDumpParam> params)
    {
        setName(name);
        setFriendlyName(friendlyName);
        // Collections.unmodifiableList throws NullPointerException for a null list, so params must
        // be non-null. The result is a read-only view of the caller's list, not a copy.
        m_params = Collections.unmodifiableList(params);
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup#getParams()
     */
    public List<IDumpParam> getParams()
    {
        return m_params;
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpParam#isGroup()
     */
    public boolean isGroup() { return true; }
    
    /**
     * Elements may be DumpParamEntry leaves or further groups.
     */
    private List<IDumpParam> m_params;
}
