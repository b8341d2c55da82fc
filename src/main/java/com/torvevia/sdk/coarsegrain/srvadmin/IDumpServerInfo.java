package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * This interface is to encapsulate the info related with server.
 */
public interface IDumpServerInfo
{
	/**
	 * @return Server ID
	 */
	public int getID();

	/**
	 * Returned as a String; shown code applies no fixed set of kind values to it.
	 */
	public String getServerKind();

	public String getServerName();

	public int getPID();

	public boolean getIsAlive();

	public boolean getIsDisabled();

	public String getCommandLine();

	/**
	 * @return Server metrics
	 */
	public IDumpServerMetrics getDumpServerMetrics();

	/**
	 * @return return the services which is running as server
	 */
	public IDumpServiceAndParameter[] getDumpServerService();

	/**
	 * Get the Node ID
	 * @return the Node ID
	 */
	public int getNodeID();

	/**
	 * Domain Unit name, the same key that IServerAdminMgr.dumpService takes to list services.
	 */
	public String getDUName();

	public String getKeyName();

	public String getLoggingDir();

	public int getAccessPort();

	/**
	 * Get the Server install path
	 * @return the Server install path
	 */
	public String getInstallPath();

	public String getVersion();

	/**
	 * Unlike the plain getters above, this one may throw SDKException, so callers must handle it.
	 */
	public String getServerAbbreviation() throws SDKException;

	/**
	 * May throw SDKException like getServerAbbreviation; a caller that ignores it will not
	 * compile.
	 */
	public String getDisplayServerName() throws SDKException;

	/**
	 * @return SCVID
	 */
	public String getSCVID();

}
