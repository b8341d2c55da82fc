/*
 * Holds one service's details as hosted on one server. The constructor copies the service's ID,
 * title, DU name and SCV ID once, and keeps the server ID, server name and parameter group it is
 * given, so later changes to the service are not seen. The args, file path and working directory
 * getters instead read the configured service's exec props on every call. No field is reassigned
 * after construction.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This inherits from <code>IDumpServiceAndParameter</code>.
 */
public class DumpServiceAndParameter implements IDumpServiceAndParameter
{

    /**
     * constructor.
     * @param service the IService object from which the information in this was read.
     * @param serverServiceParams the DumpParamGroup from the service for the host.
     * @param serverID the corresponding server's cms id.
     * @param serverName the corresponding server's name.
     * @param confService the IConfiguredService object that this is derived from.
     */
    public DumpServiceAndParameter(IService service,
                                   IDumpParamGroup serverServiceParams,
                                   int serverID,
                                   String serverName,
                                   IConfiguredService confService)
    {
        // The service must be non-null, since its ID, title and properties are all read here.
        m_serviceID = service.getID();
        try
        {
            // The English title is tried first. If that throws SDKException, the no-locale title
            // is used instead, so the name does not depend on where a lookup fails.
            m_serviceName = service.getTitle(java.util.Locale.ENGLISH);
        }
        catch (SDKException e)
        {
            m_serviceName = service.getTitle();
        }
        m_serverServiceParams = serverServiceParams;
        // Both property values are read once, cast to String and kept; the getters return these
        // copies, not the live properties.
        m_duname = (String)service.properties().getString(PropertyIDs.SI_DU_NAME);
        m_scvID = (String)service.properties().getString(PropertyIDs.SI_PPMS_SCV_ID);
        m_hostedServerID = serverID;
        m_hostedServerName = serverName;
        // Kept so the three exec-prop getters can query it on each call. If it is null, those
        // getters throw NullPointerException, while every other getter still works.
        m_configuredService = confService;
    }
    
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getArgsForHostedServer()
     */
    public String getArgsForHostedServer()
    {
        // get the execProps settings
        IExecProps eprops = m_configuredService.getExecProps();
        // The exec props' value is returned as is, with no null or empty-string handling.
        String args = eprops.getArgs();
        
        return args;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getFilePathForHostedServer()
     */
    public String getFilePathForHostedServer()
    {
        IExecProps eprops = m_configuredService.getExecProps();
        // Read fresh from the configured service, so a changed exec setting shows up on the next
        // call.
        String filePath = eprops.getFilePath();
        
        return filePath;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getWorkDirForHostedServer()
     */
    public String getWorkDirForHostedServer()
    {
        IExecProps eprops = m_configuredService.getExecProps();
        // Same live lookup as the args and file path getters; nothing is cached.
        String workingDir = eprops.getWorkDir();
        
        return workingDir;
    }


    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getHostedServerID()
     */
    public int getHostedServerID()
    {
        return m_hostedServerID;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getHostedServerName()
     */
    public String getHostedServerName()
    {
        return m_hostedServerName;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getParameters()
     */
    public IDumpParamGroup getParameters()
    {
        // Returns the same group object that was passed to the constructor.
        return m_serverServiceParams;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getServiceID()
     */
    public int getServiceID()
    {
        return m_serviceID;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getServiceName()
     */
    public String getServiceName()
    {
        return m_serviceName;
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getDUName()
     */
    public String getDUName()
    {
        return m_duname;
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getSCVID()
     */
    public String getSCVID()
    {
        return m_scvID;
    }    
 
    /*--------------------------------------------
     *private member variables
     ---------------------------------------------*/
    
    private int m_serviceID;
    /**
     * Set only from the English or default title in the constructor.
     */
    private String m_serviceName;
    private IDumpParamGroup m_serverServiceParams;
    private String m_duname;
    private String m_scvID;
    private int m_hostedServerID;
    private String m_hostedServerName;
    private IConfiguredService m_configuredService;
   
}
