/*
 * Bundles a container's ID, name, server kind, description and its array of service entries. All
 * values are fixed by the constructor, and there are no setters.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceContainerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceInfo;

/**
 * This inherits from <code>IDumpServiceContainerInfo</code>.
 */
public class DumpServiceContainerInfo implements IDumpServiceContainerInfo
{
    /**
     * constructor.
     */
    public DumpServiceContainerInfo(int containerID,
                                    String containerName,
                                    String serverKind,
                                    String serverDesc,
                                    IDumpServiceInfo[] services)
    {
        m_containerID = containerID;
        m_containerName = containerName;
        m_serverKind = serverKind;
        m_serverDesc = serverDesc;
        // The array is kept by reference, not copied. Changes the caller makes to its elements
        // later are visible through dumpServices, and a null array is stored and returned as null.
        m_services = services;
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceContainerInfo#getID()
     */    
    public int getID()
    {
        return m_containerID;
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceContainerInfo#getName()
     */
    public String getName()
    {
        return m_containerName;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceContainerInfo#getServerKind()
     */
    public String getServerKind()
    {
        return m_serverKind;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceContainerInfo#getDescription()
     */
    public String getDescription()
    {
        return m_serverDesc;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceContainerInfo#dumpServices()
     */
    public IDumpServiceInfo[] dumpServices()
    {
        // Returns the stored array itself, so writes to it by a caller change what later callers
        // see.
        return m_services;
    }

    /*--------------------------------------------
     *private member variables
     ---------------------------------------------*/
    private int m_containerID;
    private String m_containerName;
    private String m_serverKind;
    private String m_serverDesc;
    private IDumpServiceInfo[] m_services;
}
