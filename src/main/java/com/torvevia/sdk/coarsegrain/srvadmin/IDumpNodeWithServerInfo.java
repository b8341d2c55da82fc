/*
 * Describes one node of a dump: its CUID, ID and name, its host names and IP addresses as arrays,
 * its install and logging directories, and the dump beans of its servers.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The public methods of the DumpNodeWithServerInfo dump bean.
 */
public interface IDumpNodeWithServerInfo
{
    public String getCUID();
    public String[] getHostNames();
    public String[] getIPAddresses();
    public String getName();
    public int getID();
    public String getInstallDir();
    public String getInstallPath();
    public String getLoggingDir();
    public IDumpServerInfo[] getServerInfo();
}
