package com.torvevia.visualization.pfjgraphics.settings;

/** Map between CVOM string states and PFJ int states.
 * The CVOM string is the prefix, an underscore and the PFJ integer.
 */
public class StateMapPrefixTransform extends IdentityTransform
{
	/**
	 * The stored prefix already includes the trailing underscore. len is cached so parsing can
	 * skip it.
	 */
	String prefix;
	int len;

	public StateMapPrefixTransform(String prefix)
	{
		this.prefix = prefix + "_";
		len = this.prefix.length();
	}


	@Override
	String map2CVOM(int val)
	{
		return prefix + val;
	}

	@Override
	int map2PFJ(String val)
	{
		// Assumes val starts with the prefix. Anything else, or a non-numeric tail, throws.
		return Integer.parseInt(val.substring(len));
	}
}
