/*
 * Builds the dump view of one server from the live IServer, its container, its node info and a
 * precomputed metrics snapshot. Simple identity getters forward to IServer. Getters that can fail
 * turn SDKException into fixed fallbacks: false for the status flags, "unknown" for the kind, the
 * empty string for the install path, and -1 for the port. The access port and logging directory
 * are first looked up in named metric interfaces of the snapshot. The logging directory then falls
 * back to parsing the server's current command line.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.CommandLineTokenizer;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class is an implementation of IDumpServerInfo.
 */
public class DumpServerInfo implements IDumpServerInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpServerInfo.class);
    
    private IServer             m_server                = null;
    /**
     * Node info is used only to resolve config placeholders in the install path.
     */
    private NodeInfo            m_ninfo                 = null;
    private IDumpServiceAndParameter[] m_dumpServices   = null;
    /**
     * The metrics snapshot must not be null for getAccessPort or getLoggingDir, because both
     * iterate over it directly.
     */
    private IDumpServerMetrics  m_dumpServerMetrics     = null;
    /**
     * The container supplies the DU name and SCV ID, which are read on each call.
     */
    private IServiceContainer   m_container             = null;
    private String              m_version               = null;
    
    /**
     * Constructor
     */
    public DumpServerInfo(IServer server, IDumpServerMetrics DumpServerMetrics, 
                          IDumpServiceAndParameter[] dumpServices, 
                          IServiceContainer container, NodeInfo ninfo,
                          String serverVersion)
    {
        m_server = server;
        m_dumpServices = dumpServices;
        m_dumpServerMetrics = DumpServerMetrics;
        m_container = container;
        m_ninfo = ninfo;
        m_version = serverVersion;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getServerName()
     */
    public String getServerName()
    {
        try
        {
            // Prefers the English title; on SDKException the title without a locale is returned.
            return m_server.getTitle(Locale.ENGLISH);
        }
        catch (final SDKException e)
        {
            return m_server.getTitle();
        }
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getCommandLine()
     */
    public String getCommandLine()
    {
        return m_server.getCurrentCommandLine();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getPID()
     */
    public int getPID()
    {
        return m_server.getPID();
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getIsAlive()
     */
    public boolean getIsAlive()
    {
        boolean bIsAlive = false;
        try
        {
            bIsAlive = m_server.isAlive();
        }
        catch (final SDKException e)
        {
            // A failed liveness check is reported as not alive.
            bIsAlive = false;
        }
        return bIsAlive;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getIsDisabled()
     */
    public boolean getIsDisabled()
    {
        boolean bIsDisabled = false;
        try
        {
            bIsDisabled = m_server.isDisabled();
        }
        catch (final SDKException e)
        {
            // A failed check is reported as not disabled.
            bIsDisabled = false;
        }
        return bIsDisabled;
    }


    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getID()
     */
    public int getID()
    {
        return m_server.getID();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getNodeID()
     */
    public int getNodeID()
    {
        return m_server.getEnterpriseNodeID();
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getServerKind()
     */
    public String getServerKind()
    {
        try
        {
        return m_server.getServerKind();
        }
        catch (final SDKException e)
        {
                // A failed lookup returns the literal kind "unknown".
                return "unknown";
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getDumpServerService()
     */
    public IDumpServiceAndParameter[] getDumpServerService()
    {
        return m_dumpServices;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getDumpServerMetrics()
     */
    public IDumpServerMetrics getDumpServerMetrics()
    {
        return m_dumpServerMetrics;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getInstallPath()
     */
    public String getInstallPath()
    {
        try
        {
            // The path comes from the server's container exec props. A null path becomes the empty
            // string before placeholder resolution is attempted.
            IExecProps eprops = m_server.getContainer().getExecProps();
            String   installPath = eprops.getFilePath();
            if (installPath == null)
                return "";
            // Placeholders in the path are resolved against this server's node info by
            // ServerAdminMgr.
            return ServerAdminMgr.ResolveConfigPlaceHolder (installPath, m_ninfo);
        }
        catch (final SDKException e)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("DumpServerInfo.getInstallPath(): error resolving config place holder", e);              
            }
            return "";
        }
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getAccessPort()
     */
    public int getAccessPort()
    {
		// Only servers of kind "aps" get a port, which defaults to 6400. The code searches the
		// "General Metrics" interface for the metric ISPROP_GEN_APSNAME and parses the text after
		// its first colon; for example, "host:6401" gives 6401.
		try
		{
			String serverkind = m_server.getServerKind();
			if (serverkind.equals("aps"))
			{
	       	    // Used when no matching metric carries a colon.
	       	    int accessPort = 6400;
				IDumpServerMetricsPerInterface[] minterfacesX = m_dumpServerMetrics.getMetricesPerInterface();
	       	    for (int i=0; i<minterfacesX.length;i++)
	       	    {
	       	    	IDumpServerMetricsPerInterface minterfaces = minterfacesX[i];
	       	    	String interfaceName = minterfaces.getInterfaceName();
	       	    	if (interfaceName.equals("General Metrics"))
	       	    	{
	       	    		String[] names = minterfaces.getServerMetricNames();
	       	    		Object[] values = minterfaces.getServerMetricValues();
	       	    		for (int j=0; j<names.length; j++)
	       	    		{
	       	    			String name = names[j];
	       	    			if (name.equals("ISPROP_GEN_APSNAME"))
	       	    			{
								// The cast relies on metric values being strings, as
								// DumpServerMetricsPerInterface stores them.
								String value = (String)values[j];
								int position = value.indexOf(":");
								if (position > -1)
								{
									String portStr = value.substring(position+1);
									// Only SDKException is caught below, so a non-numeric suffix
									// throws NumberFormatException out of this method.
									accessPort = new Integer(portStr).intValue();
									return accessPort;
								}
	       	    			}
	       	    		}
	       	    	}
	       	    }
				// An "aps" server with no usable ISPROP_GEN_APSNAME value reports the default
				// port.
				return accessPort;
			}
		}
		catch (final SDKException e2)
		{
		}
		// Reached for every kind other than "aps", and also when reading the kind throws
		// SDKException.
		return -1;
    }
	
	/*
	 * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getLoggingDir()
	 */
	public String getLoggingDir()
	{
		String loggingDir = "";
	    // The first source is the "Logging Directory" metric in the "Logging Service Metrics"
	    // interface; its value is returned as soon as it is found.
	    IDumpServerMetricsPerInterface[] minterfacesX = m_dumpServerMetrics.getMetricesPerInterface();
	    for (int i=0; i<minterfacesX.length;i++)
	    {
	        IDumpServerMetricsPerInterface minterfaces = minterfacesX[i];
	        String interfaceName = minterfaces.getInterfaceName();
	        if (interfaceName.equals("Logging Service Metrics"))
	        {
	            String[] names = minterfaces.getServerMetricNames();
	            Object[] values = minterfaces.getServerMetricValues();
	            for (int j=0; j<names.length; j++)
	            {
	                String name = names[j];
	                if (name.equals("Logging Directory"))
	                {
	                	loggingDir = (String)values[j];
						return loggingDir;
	                }
	            }
	        }
	    }
		
		final String LOGGINGPATH = "-loggingpath";
		final String LOGGINGPATH2 = "-dbusinessobjects.logs.home=";
		
		// Otherwise the command line is split into tokens and compared without regard to case,
		// using the English locale.
		java.util.ArrayList<String> cmdLineArguments = CommandLineTokenizer.tokenizeCommandLine(getCommandLine());
		for (int i=0;i<cmdLineArguments.size();i++)
   		{    	  		      	    
   		    String argLowerCase = cmdLineArguments.get(i).toLowerCase(Locale.ENGLISH);
   		    if ((LOGGINGPATH.equals(argLowerCase)) ) 
   		    {            			
   				// For the flag given as a separate token, the path is the following token; for
   				// example, "-loggingPath D:/logs" gives "D:/logs".
   				return  cmdLineArguments.get(i+1);
   		    }
   		    else if (argLowerCase.length()>LOGGINGPATH2.length() && argLowerCase.startsWith(LOGGINGPATH2))
   		    {            			
   		    	return cmdLineArguments.get(i).substring(LOGGINGPATH2.length());
   		    }
		}
		// Returns the empty string when neither the metrics nor the command line name a directory.
		return loggingDir;
	}

	/*
	 * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getDUName()
	 */
    public String getDUName()
    {
        // Read from the container's properties on every call rather than cached.
        return m_container.properties().getString(PropertyIDs.SI_DU_NAME);
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getKeyName()
     */
    public String getKeyName()
    {
        // The key name is always the DU name.
        return getDUName();
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getVersion()
     */
    public String getVersion()
    {
        return m_version;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getSCVID()
     */
    public String getSCVID()
    {
        return m_container.properties().getString(PropertyIDs.SI_PPMS_SCV_ID);
    }

    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getServerAbbreviation()
     */
    public String getServerAbbreviation() throws SDKException 
    {
    	String serverAbbv = m_server.getServerAbbreviation();
        return serverAbbv;
    }
    
    /*
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo#getDisplayServerName()
     */
    public String getDisplayServerName() throws SDKException
    {
    	// Falls back to the friendly name when the name is null or empty.
    	String name = m_server.getName();
    	if (name == null || name.equals(""))
    	{
    		name = m_server.getFriendlyName();
    	}
    	
        return name;
    }
}
