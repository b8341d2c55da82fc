package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * To fetch the Service name & Id of startup services
 */
public interface IDumpServiceInfo
{
	/**
	 * Name and ID of one startup service.
	 */
	public String getName();
	public int getID();
}
