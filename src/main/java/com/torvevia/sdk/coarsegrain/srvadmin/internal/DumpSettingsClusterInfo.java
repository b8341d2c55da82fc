package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsClusterInfo;

public class DumpSettingsClusterInfo implements IDumpSettingsClusterInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpSettingsClusterInfo.class);
    
    /**
     * Names start empty rather than null, but the member array stays null until set.
     */
    private String CMSName = "";
    private String clusterName = "";
    private String[] clusterMembers;
    /**
     * @return Returns the cMSName.
     */
    public String getCMSName()
    {
        return CMSName;
    }
    /**
     * @param cMSName The cMSName to set.
     */
    public void setCMSName(String cMSName)
    {
        CMSName = cMSName;
    }
    /**
     * @return Returns the clusterName.
     */
    public String getClusterName()
    {
        return clusterName;
    }
    /**
     * @param clusterName The clusterName to set.
     */
    public void setClusterName(String clusterName)
    {
        this.clusterName = clusterName;
    }
    /**
     * @return Returns the clusterMembers.
     */
    public String[] getClusterMembers()
    {
        return clusterMembers;
    }
    /**
     * @param clusterMembers The clusterMembers to set.
     */
    public void setClusterMembers(String[] clusterMembers)
    {
        // The array is stored by reference, not copied.
        this.clusterMembers = clusterMembers;
    }

}
