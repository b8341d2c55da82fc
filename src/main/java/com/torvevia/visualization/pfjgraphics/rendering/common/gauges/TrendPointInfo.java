/*
 * Holds a trend point's value, info text and date, set only by the constructors and read through
 * getters; the two-argument constructor leaves the date null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.common.gauges;

import java.util.Date;

class TrendPointInfo
{
	private double m_dValue;
	private String m_strInfo = null;
	private Date m_Date = null;
	
	TrendPointInfo (double dValue, String strInfo)
	{
		m_dValue = dValue;
		m_strInfo = strInfo;
		m_Date = null;
	}
	
	TrendPointInfo (double dValue, String strInfo, Date date)
	{
		m_dValue = dValue;
		m_strInfo = strInfo;
		m_Date = date;
	}
	
	public double getValue ()
	{
		return m_dValue;
	}
	
	public String getInfo ()
	{
		return m_strInfo;
	}
	
	public Date getDate ()
	{
		return m_Date;
	}
}
