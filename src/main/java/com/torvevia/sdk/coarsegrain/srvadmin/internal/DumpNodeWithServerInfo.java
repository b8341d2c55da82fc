/*
 * Pairs a node's details with the dump records of the servers on that node. The CUID, name and ID
 * come from NodeInfo. The install and logging directories come from the node placeholder map,
 * which is captured when the object is built. Host names and IP addresses are not taken from the
 * node; they are read from the local machine through InetAddress.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpNodeWithServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

public class DumpNodeWithServerInfo implements IDumpNodeWithServerInfo
{
    /**
     * Constructor
     */
    public DumpNodeWithServerInfo(NodeInfo ninfo, IDumpServerInfo[] servers)
    {
        m_ninfo = ninfo;
        m_severInfos = servers;
        // Both placeholder maps are captured once, so entries added to NodeInfo afterwards are not
        // seen here.
        m_NodePlaceHolderMap = m_ninfo.getPlaceHolderMap();
		m_InstallPlaceHolderMap = m_ninfo.getInstallPlaceHolderMap();
    }

    public  String getCUID()
    {
        return m_ninfo.getCUID();
    }

    public String[] getHostNames()
    {
        // The host name describes the machine running this JVM, not necessarily the node described
        // by m_ninfo.
        InetAddress localMachine = null; 
        try
        {
            localMachine = InetAddress.getLocalHost();
        }
        catch (UnknownHostException uhe)
        {
            if (LOG.isInfoEnabled())
            {
                 LOG.info("DumpNodeWithServerInfo.getHostNames(): error getting local host", uhe);
            }
            // If the local host cannot be resolved, the result is an empty array rather than null.
            return new String[0];
        }
        String[] hosts = new String[1];
        hosts[0] = localMachine.getHostName();
        // Keeps only the part before the first dot, so "srv01.corp.local" becomes "srv01".
        int index = hosts[0].indexOf(".");
        if (index != -1)
        hosts[0] = hosts[0].substring(0,index);
        return hosts;
    }
    
    public String[] getIPAddresses()
    {  
        InetAddress localMachine = null; 
        try
        {
            localMachine = InetAddress.getLocalHost();
        }
        catch (UnknownHostException uhe)
        {
            if (LOG.isInfoEnabled())
            {
                 LOG.info("DumpNodeWithServerInfo.getIPAddresses(): error getting local host", uhe);
            }
            return new String[0];
        }
        String[] ips = new String[1];
        // At most one address is returned: the textual address of the local host.
        ips[0] = localMachine.getHostAddress();
        return ips;
    }
    
    public String getName()
    {
        return m_ninfo.getName();
    }
    
    public int getID()
    {
        return m_ninfo.getId();
    }
    
    public String getInstallDir()
    {
        // Returns the empty string when the map is null or has no INSTALLROOTDIR entry, never
        // null.
        if (m_NodePlaceHolderMap != null  && m_NodePlaceHolderMap.containsKey("INSTALLROOTDIR"))
        {
        	return  m_NodePlaceHolderMap.get("INSTALLROOTDIR");
        }
        else
        {
        	return "";
        }
    }
    
    public String getInstallPath()
    {
        String installDir = getInstallDir();
        // The executable name is appended only when the directory is non-empty; "C:/app" gives
        // "C:/app/sia.exe", and an empty directory gives the empty string.
        if (installDir.length()>0)
            return installDir+"/sia.exe";
        else
            return "";
    }
    
    public String getLoggingDir()
    {
        if (m_NodePlaceHolderMap != null)
        {
        	// Unlike getInstallDir, this returns the map's null when DefaultLoggingDir is absent;
        	// the empty string is returned only when the map itself is null.
        	return m_NodePlaceHolderMap.get("DefaultLoggingDir");
        }
        else
        {
        	return "";
        }
    }
    
    public IDumpServerInfo[] getServerInfo()
    {
        return m_severInfos;
    }
    
    private static final ILogger LOG = LoggerManager.getLogger(DumpNodeWithServerInfo.class);
    private NodeInfo m_ninfo;
    private IDumpServerInfo[] m_severInfos;
    private Map<String, String> m_NodePlaceHolderMap = null;
    private Map<String, String> m_InstallPlaceHolderMap = null;
}
