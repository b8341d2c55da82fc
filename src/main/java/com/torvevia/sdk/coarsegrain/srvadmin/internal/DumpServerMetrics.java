/*
 * Holds a server's metrics snapshot as two arrays of per-interface metrics, one for all reported
 * interfaces and one for configurable metrics, along with an interface count. DumpServerInfo
 * searches the first array by interface name to find the port and logging directory.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;

/**
 * This class is an implementation of IDumpServerMetrics.
 */
public class DumpServerMetrics implements IDumpServerMetrics
{
    /**
     * Stored as given and not derived from the array length, so the caller must keep it consistent
     * with the array.
     */
    private int                                             m_InterfaceSize                         = 0;
    private IDumpServerMetricsPerInterface[]                m_metricesPerInterface      = null;
    /**
     * Kept separate from m_metricesPerInterface; the port and logging-directory lookups in
     * DumpServerInfo use only the other array.
     */
    private IDumpServerMetricsPerInterface[]                m_configurableMetrics = null;
    
    public DumpServerMetrics(final int InterfaceSize, 
                             final IDumpServerMetricsPerInterface[] metricesPerInterface,
                             final IDumpServerMetricsPerInterface[] confMetrics)
    {
        m_InterfaceSize = InterfaceSize;
        // Both arrays are stored by reference, so changes the caller makes afterwards show through
        // the getters.
        m_metricesPerInterface = metricesPerInterface;
        m_configurableMetrics = confMetrics;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics#getInterfaceSize()
     */
    public int getInterfaceSize()
    {
        return m_InterfaceSize;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics#getMetricesPerInterface()
     */
    public IDumpServerMetricsPerInterface[] getMetricesPerInterface()
    {
        return m_metricesPerInterface;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics#getConfigurableMetrics()
     */    
    public IDumpServerMetricsPerInterface[] getConfigurableMetrics()
    {
        return m_configurableMetrics;
    }
}
