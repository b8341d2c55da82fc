package com.torvevia.sdk.coarsegrain.srvadmin;

import com.torvevia.sdk.coarsegrain.exception.CGException;

import java.util.List;

/**
 * This interface contains the methods to work with info related to servers and services.
 * 
 */
public interface IServerAdminMgr
{
	/**
	 * Register a new fake service ID to control which service we should query
	 * @param startWithSvrGroup - services under the service container
	 */
	public void registerFakeService(String clusterID, String serverGroup, String serverType, String startWithSvrGroup);

	/**
	 * Clear out all the fake service
	 */
	public void clearFakeServices();

	/**
	 * Get all nodes information  with the list of servers running on each node
	 * @return Array of Getting all node info with
	 * 		   server list running on each node
	 * @throws CGException
	 */
	public IDumpNodeWithServerInfo[] dumpAllNodesWithServerInfo() throws CGException;

	/**
	 * 
	 * @return Array of all available server info
	 * @throws CGException
	 */
	public IDumpServerInfo[] dumpAllServers() throws CGException;

	/**
	 * 
	 * @param serverID - server CUID
	 * @return the dumpServerInfo with specifed server CUID
	 *         NULL if cannot find one
	 * @throws CGException
	 */
	public IDumpServerInfo dumpServerByUID(int serverID) throws CGException;

	/**
	 * 
	 * @param serverID - server CUID
	 * @return the dumpServerInfo with specifed server CUID
	 *         NULL if cannot find one
	 * @throws CGException
	 */
	public IDumpServerInfo dumpServerByUID(String serverID) throws CGException;

	/**
	 *
	 * @param serverKind - server kind name
	 * @return Array of dumpServerInfo with specifed server kind
	 * @throws CGException
	 */
	public IDumpServerInfo[] dumpServer(String serverKind) throws CGException;

	/**
	 * 
	 * @param serverKind - server kind name
	 * @param nodeID - node CUID which servers are running on
	 * @return Array of dumpServerInfo with specifed server kind and running on specified node
	 * @throws CGException
	 */
	public IDumpServerInfo[] dumpServer(String serverKind, String nodeID) throws CGException;

	/**
	 * @param DUName - duName
	 * @return get the service what is running on the Domain Unit specified
	 * @throws CGException
	 */
	public IDumpServiceAndParameter[] dumpService(String DUName) throws CGException;

	/**
	 * @param duname - Domain Unit name
	 * @return Webapplication definitions
	 * @throws CGException
	 */
	public IDumpWebapp dumpWebapp(String duname) throws CGException;

	/**
	 * @return the content of LicenseKey.dat
	 */
	public List<IDumpLicenseKeyInfo> dumpLicenseKeys() throws CGException;

	/**
	 * @return Access Server related cryptographic keys.
	 * @throws CGException
	 */
    public IDumpCryptographicKeyInfo[] dumpCryptographicKeys() throws CGException;

    /**
     * @return dump the Apps definitions
     * @throws CGException
     */
    public IDumpAppsInfo dumpAppsInfo() throws CGException;

    /**
     * @return info for all available Authentication plug-ins of Authentication InfoObjects
     * @throws CGException
     */
    public IDumpAuthInfo dumpAuthInfo() throws CGException;

    /**
     * @return Settings details for Server Group
     * @throws CGException
     */
    public IDumpSettingsInfo dumpSettingsInfo() throws CGException;
}
