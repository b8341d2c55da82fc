package com.torvevia.visualization.pfjgraphics.rendering.pfj.properties;

/**
 * Read and write access to the chart settings, keyed by object identity and attribute.
 */
public interface IChartSettings
{
	/**
	 * Unlike the three-argument form, this takes no flag for whether the wider wildcard keys are
	 * consulted.
	 */
	Object getValue(IdentObj id, Attr attr);

	/**
	 * @param resolveCascade also look at the wider (wildcard) keys when the exact key holds no value
	 */
	Object getValue(IdentObj id, Attr attr, boolean resolveCascade);

	void setValue(IdentObj id, Attr attr, Object value);
}
