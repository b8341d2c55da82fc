package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceInfo;

/**
 * This inherits from <code>IDumpServiceInfo</code>.
 */
public class DumpServiceInfo implements IDumpServiceInfo
{
    
    /**
     * constructor.
     * @param id the ID of this service.
     * @param name the name of this service.
     */
    public DumpServiceInfo(int id, String name)
    {
        // Immutable pair of service ID and name, stored exactly as given, null name included.
        m_id = id;
        m_name = name;
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceInfo#getID()
     */
    public int getID()
    {
        return m_id;
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceInfo#getName()
     */
    public String getName()
    {
        return m_name;
    }

    /*--------------------------------------------
     *private member variables
     ---------------------------------------------*/
    private int m_id;
    private String m_name;
}
