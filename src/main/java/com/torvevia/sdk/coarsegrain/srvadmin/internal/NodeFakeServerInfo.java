package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * This class represents a node as a server (e.g. for disconnected nodes).
 * This class is used to dynamically create the "sia" and "sap jvm" services attached to the node.
 */
public class NodeFakeServerInfo implements IDumpServerInfo {

    private IEnterpriseNode _node;
    private DumpServerMetrics _metrics;
    private IDumpServiceAndParameter[] _services;

    /**
     * The two services are built from getID and getServerName, which read _node, so _node must be
     * assigned before them.
     */
    public NodeFakeServerInfo( IEnterpriseNode node, FakeServiceInfo SIAFakeServerInfo, FakeServiceInfo SAPJVMFakeServiceInfo) {

        _node = node;

        IDumpServerMetricsPerInterface[] metricesPerInterface = new DumpServerMetricsPerInterface[0];
        IDumpServerMetricsPerInterface[] confMetricsPerInterface = new DumpServerMetricsPerInterface[0];
        // Empty metric arrays with count zero: a node reported this way exposes no metrics.
        _metrics = new DumpServerMetrics(0, metricesPerInterface, confMetricsPerInterface);

        FakeServiceAndParameter sia = new FakeServiceAndParameter(getID(),getServerName(), SIAFakeServerInfo);
        FakeServiceAndParameter sapJVM = new FakeServiceAndParameter(getID(),getServerName(), SAPJVMFakeServiceInfo);
        _services = new IDumpServiceAndParameter[]{sia,sapJVM};
    }

    public int getID() {
        return _node.getID();
    }
    public String getServerKind()
    {
        // The kind and abbreviation are both "sia", so the node appears as its own agent server.
        return "sia";
    }
    public String getServerName()
    {
        // Prefer the English title, fall back to the default one.
        try {
            // The English title is preferred; if it throws, the untranslated title is used
            // instead.
            return _node.getTitle(Locale.ENGLISH);
        } catch (SDKException ex){
            return _node.getTitle();
        }
    }
    public int getPID() {
        // Returns 0 when the PID cannot be retrieved.
        try {
            // An SDKException yields 0 rather than propagating, so callers see 0 as "unknown PID".
            return _node.getPID();
        } catch (SDKException ex){
            return 0;
        }
    }
    public boolean getIsAlive() {
        // false when the state cannot be retrieved (the node is treated as not connected)
        try {
            // A failure to read the state reports the node as not alive.
            return _node.isAlive();
        } catch (SDKException ex){
            return false;
        }
        
    }
    public boolean getIsDisabled()
    {
        // No way to know if the node is disabled, so it is assumed that it is not.
        return false;
    }
    public String getCommandLine()
    {
        // The command line of the node is not available.
        return "";
    }
    public IDumpServerMetrics getDumpServerMetrics()
    {
        return _metrics;
    }
    public IDumpServiceAndParameter[] getDumpServerService()
    {
        return _services;
    }
    public int getNodeID() {
        return _node.getID();
    }
    public String getDUName() {
        // Also used as the key name, so the key and deployment-unit name always match.
        return "platform.services.smartservers.sia";
    }
    public String getKeyName() {
        return getDUName();
    }
    public String getLoggingDir()
    {
        // May be null if the placeholder is not defined on the node.
        return _node.getPlaceholders().getValue("DefaultLoggingDir");
    }
    public int getAccessPort()
    {
        // for SIA there is no "Command Port" access
        return 0;
    }
    public String getInstallPath()
    {
        return _node.getPlaceholders().getValue("BINDIR");
    }
    public String getVersion()
    {
        // The version is not available, so an empty string is returned.
        return "";
    }
    public String getServerAbbreviation() throws SDKException
    {
        return "sia";
    }
    public String getDisplayServerName() throws SDKException
    {
        // Unlike getServerName, this uses the untranslated title with no English fallback.
        return _node.getTitle();
    }
    public String getSCVID()
    {
        // Default SCVID value.
        return "73555000100200006734";
    }
}
