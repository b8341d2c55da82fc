package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * This interface is to encapsulate the metrics related with the interface of a server.
 */
public interface IDumpServerMetricsPerInterface
{
	/**
	 * Get the interface name
	 * @return the interface name
	 */
	public String getInterfaceName();

	/**
	 * Get the size of metrics kind for each single interface
	 * @return the size of metrics kind for each single interface
	 */
	public int getSize();

	/**
	 * Get the list of metrics kind for each single interface
	 * @return the name list of metrics kind for each single interface
	 */
	public String[] getServerMetricNames();

	/**
	 * Get the list of metrics value for each single interface
	 * @return the value list of metrics value for each single interface
	 */
	public String[] getServerMetricValues();
}
