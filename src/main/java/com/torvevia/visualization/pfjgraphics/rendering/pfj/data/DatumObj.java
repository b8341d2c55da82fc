/*
 * Pairs a double value with a public flag; toString prints both fields.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

public class DatumObj
{
	public double value;
	public boolean m_bOK;
	public DatumObj(double fValue, boolean bOK)
	{
		value = fValue;
		m_bOK = bOK;
	} 
	public String toString()
	{
		return "[fValue: "
			+ value
			+ ", bOK: "
			+ m_bOK
			+ ")";
	}
}
