/*
 * Holds a single shared instance, created eagerly, that keeps the current enterprise session and
 * the user name read from it; Console shows the name as its prompt, and Main logs the session off
 * on exit.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;

class ShellEnvironment
{
	private static ShellEnvironment m_shellEnv	   = new ShellEnvironment();
	private IEnterpriseSession	    m_es      	   = null;
	private String					m_userName	   = null;
	
	private
	ShellEnvironment()
	{}
	
	public static ShellEnvironment getInstance()
	{
		return m_shellEnv;
	}
	
	public IEnterpriseSession getEnterpriseSession()
	{
		return m_es;
	}
	
	public void setEnterpriseSession(IEnterpriseSession es)
	{
		m_es = es;
		if (m_es != null)
		{
			try
			{
				// The name is read once here and is not refreshed until the session is set again.
				m_userName = m_es.getUserInfo().getUserName();
			}
			catch(SDKException e)
			{
				// The user name could not be read, so clear it
				m_userName = null; 
			}
		}
		else
		{
			m_userName = null;
		}
	}
	
	public String getUserName()
	{
		return m_userName;
	}
}
