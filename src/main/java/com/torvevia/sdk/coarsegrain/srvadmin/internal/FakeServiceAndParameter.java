/*
 * Serves as a service-and-parameter entry with no real service behind it. The server ID and name
 * come from the constructor, and the service ID, name, DU name and SCV ID are passed through from
 * a FakeServiceInfo. Args, file path and working directory are always empty strings. Parameters
 * are always one shared, empty group.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;

import java.util.ArrayList;

public class FakeServiceAndParameter implements IDumpServiceAndParameter
{
    private int _serverID;
    private String _serverName;

    private FakeServiceInfo _fakeServiceInfo;
    /**
     * Created once when the class loads, from an empty list; every instance returns this same
     * object from getParameters.
     */
    private static DumpParamGroup s_dpg = new DumpParamGroup("Fake", "Fake", new ArrayList(0));
    
    /**
     * fakeServiceInfo must be non-null, or the four service getters throw NullPointerException.
     */
    public FakeServiceAndParameter(int serverID, String serverName, FakeServiceInfo fakeServiceInfo)
    {
        _serverID = serverID;
        _serverName = serverName;
        _fakeServiceInfo = fakeServiceInfo;
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getServiceID()
     */
    public int getServiceID()
    {
        // FakeServiceInfo gives one class-wide negative ID of at most -10000. For example, a
        // random -5 becomes 4, then 10004, then -10004, which keeps it apart from real, positive
        // service IDs.
        return _fakeServiceInfo.getServiceID();
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getServiceName()
     */
    public String getServiceName()
    {
        return _fakeServiceInfo.getServiceName();
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getDUName()
     */
    public String getDUName()
    {
        return _fakeServiceInfo.getDUName();
    }
    
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getSCVID()
     */
    public String getSCVID()
    {
        return _fakeServiceInfo.getSCVID();
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getHostedServerID()
     */
    public int getHostedServerID()
    {
        return _serverID;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getHostedServerName()
     */
    public String getHostedServerName()
    {
        return _serverName;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getArgsForHostedServer()
     */
    public String getArgsForHostedServer()
    {
        // An empty string rather than null, so callers can use the value without a null check.
        return "";
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getFilePathForHostedServer()
     */
    public String getFilePathForHostedServer()
    {
        return "";
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getWorkDirForHostedServer()
     */
    public String getWorkDirForHostedServer()
    {
        return "";
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter#getParameters()
     */
    public IDumpParamGroup getParameters()
    {
        // The shared static group is returned, not a new one per call.
        return s_dpg;
    }    
}
