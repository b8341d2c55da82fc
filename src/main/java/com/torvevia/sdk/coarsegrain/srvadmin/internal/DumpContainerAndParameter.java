/*
 * Holds one service container together with its parameter group, the server that hosts it, and the
 * configured container that supplies how that server is launched. The constructor reads the
 * container's ID, title, DU name and SCV ID once and stores them. The launch arguments, file path
 * and working directory are not stored; they are read from the configured container's exec props
 * each time a getter is called. Every other getter returns a value fixed at construction.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * This class is an holder for the IServiceContainer and its parameters.
 */
public class DumpContainerAndParameter implements IDumpServiceAndParameter
{
    
    /**
     * Constructor
     * @param dumpSrvParam
     * @param serverServiceParams
     * @param serverID
     * @param serverName
     * @param confContainer
     */
    public DumpContainerAndParameter (IServiceContainer dumpSrvParam,
            IDumpParamGroup serverServiceParams, int serverID, String serverName,
            IConfiguredContainer confContainer)
    {
        // Every value below is read from dumpSrvParam during construction, so later changes to the
        // container are not seen by this holder.
        m_containerID = dumpSrvParam.getID();
        try 
        {        
            // Prefers the English title; if that lookup throws SDKException, the title without a
            // locale is used instead.
            m_containerName = dumpSrvParam.getTitle(Locale.ENGLISH);
        }
        catch (final SDKException e)
        {
            m_containerName = dumpSrvParam.getTitle();
        }
        m_serverServiceParams = serverServiceParams;
        // The DU name and SCV ID are copied from the container's property bag now, rather than
        // looked up on each getter call.
        m_duname = dumpSrvParam.properties().getString(PropertyIDs.SI_DU_NAME);
        m_scvID  = dumpSrvParam.properties().getString(PropertyIDs.SI_PPMS_SCV_ID);
        m_hostedServerID = serverID;
        m_hostedServerName = serverName;
        // Unlike the fields above, the configured container is kept as a live reference; the three
        // exec-prop getters query it on every call.
        m_configuredContainer  = confContainer;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getArgsForHostedServer()
     */
    public String getArgsForHostedServer()
    {
        // Exec props are fetched again on each call, so the result reflects the configured
        // container's current state; confContainer must not be null or this call throws
        // NullPointerException.
        IExecProps eprops = m_configuredContainer.getExecProps();
        String args = eprops.getArgs();
        return args;
    }
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getFilePathForHostedServer()
     */
    public String getFilePathForHostedServer()
    {
        IExecProps eprops = m_configuredContainer.getExecProps();
        String filePath = eprops.getFilePath();
        return filePath;
    }
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getWorkDirForHostedServer()
     */
    public String getWorkDirForHostedServer()
    {
        IExecProps eprops = m_configuredContainer.getExecProps();
        String workingDir = eprops.getWorkDir();
        return workingDir;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getHostedServerID()
     */
    public int getHostedServerID() {
        return m_hostedServerID;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getHostedServerName()
     */
    public String getHostedServerName()
    {
        return m_hostedServerName;
    }
     
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getParameters()
     */
    public IDumpParamGroup getParameters()
    {
        return m_serverServiceParams;
    }
    
    public int getServiceID()
    {
        return m_containerID;
    }

    public String getServiceName()
    {
        return m_containerName;
    }
    
    public String getDUName()
    {
        return m_duname;
    }
    
    public String getSCVID()
    {
        return m_scvID;
    }
    
    private int     m_containerID;
    private String  m_containerName;
    private IDumpParamGroup m_serverServiceParams;
    private String  m_duname;
    private String  m_scvID;
    private int     m_hostedServerID;
    private String  m_hostedServerName;
    /**
     * This is the only field the getters read through rather than return directly.
     */
    private IConfiguredContainer m_configuredContainer;
    
}
