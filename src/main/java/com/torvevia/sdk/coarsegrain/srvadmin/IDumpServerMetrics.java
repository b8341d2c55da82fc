package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * Metrics of one server, grouped per interface.
 */
public interface IDumpServerMetrics
{

	/**
	 * Get the number of interfaces on a single server
	 * @return the number of interfaces supported side by side with this server
	 */
	public int getInterfaceSize();

	/**
	 * @return metrices for all the interfaces supported by this server
	 */
	public IDumpServerMetricsPerInterface[] getMetricesPerInterface();

	/**
	 * Has the same element type as getMetricesPerInterface, so callers must track which of the two
	 * arrays they read.
	 */
	public IDumpServerMetricsPerInterface[] getConfigurableMetrics();

}
