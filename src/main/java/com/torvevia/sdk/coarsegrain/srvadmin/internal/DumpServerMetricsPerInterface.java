/*
 * Holds the metrics reported for one named interface as parallel arrays of names and values. The
 * value at index j belongs to the name at index j, and lookups in DumpServerInfo depend on that
 * pairing.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;

/**
 * This class is an implementation of IDumpServerMetricsPerInterface.
 */
public class DumpServerMetricsPerInterface implements IDumpServerMetricsPerInterface
{
    /**
     * The size is stored as given and is not checked against the length of either array.
     */
    private int         m_size               = 0;
    /**
     * Values are held as strings, which is why DumpServerInfo can cast each Object value back to
     * String.
     */
    private String[]    m_serverMetricValues = null;
    /**
     * Must be index-aligned with m_serverMetricValues; searching the names array yields the index
     * into the values array.
     */
    private String[]    m_serverMetricNames  = null;
    private String      m_interfaceName      = null;
    
    public DumpServerMetricsPerInterface(final int size, final String interfaceName, 
                              final String[] serverMetricNames, 
                              final String[] serverMetricValues)
    {
        // Both arrays are kept by reference rather than copied.
        m_serverMetricNames = serverMetricNames;
        m_serverMetricValues = serverMetricValues;
        m_interfaceName = interfaceName;
        m_size = size;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface#getSize()
     */
    public int getSize()
    {
        return m_size;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface#getInterfaceName()
     */
    public String getInterfaceName()
    {
        return m_interfaceName;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface#getServerMetricNames()
     */
    public String[] getServerMetricNames()
    {
        return m_serverMetricNames;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface#getServerMetricValues()
     */
    public String[] getServerMetricValues()
    {
        return m_serverMetricValues;
    }
}
