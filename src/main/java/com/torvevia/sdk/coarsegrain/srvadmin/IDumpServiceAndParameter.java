package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * This interface is to encapsulate the info related with service.
 */
public interface IDumpServiceAndParameter
{
	/**
	 * Get the ID of the relevant service.
	 */
	public int getServiceID();

	/**
	 * Get the the name of the relevant service.
	 */
	public String getServiceName();

	/**
	 * Domain Unit name of the service, matching the key IServerAdminMgr.dumpService takes.
	 */
	public String getDUName();

	/**
	 * get the ID of the relevant service container
	 * @return the ID of a relevant service container
	 */
	public String getSCVID();

	/**
	 * ID of the server that hosts this service, paired with getHostedServerName.
	 */
	public int getHostedServerID();

	public String getHostedServerName();

	/**
	 * Get <HostedServer>_ServerArg setting of the relevant service.
	 */
	public String getArgsForHostedServer();

	/**
	 * Get <HostedServer>_filePath setting of the relevant service.
	 */
	public String getFilePathForHostedServer();

	/**
	 * Get <HostedServer>_workDir setting of the relevant service.
	 */
	public String getWorkDirForHostedServer();

	/**
	 * Groups the remaining parameters of the service apart from the hosted-server settings above.
	 */
	public IDumpParamGroup getParameters();
}
