/*
 * Holds one parsed command: a name, positional string arguments kept in order, and named options
 * in a map whose values may be a Boolean, a String or an Integer, depending on which setter stored
 * them. The typed getters cast or convert on read, so an option should be read with the getter
 * that matches how it was stored.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class CommandLine
{
	private String m_name;
	private Vector m_args;
	private HashMap m_options;

	public
	CommandLine(String name)
	{
		m_name	   = name;
		m_args	   = new Vector();
		m_options  = new HashMap();
	}
	
	public boolean hasOption(String optName)
	{
		return m_options.containsKey(optName);
	}

	public void setBooleanOption(String optName)
	{
		m_options.put(optName, new Boolean(true));
	}
	
	public String getStringOption(String optName)
	{
		return (String) m_options.get(optName);
	}
	
	public String getStringOption(String optName, String defval)
	{
		// Returns the stored value whenever the key exists, even one stored as null; the default
		// applies only to absent keys.
		if (hasOption(optName))
			return getStringOption(optName);
		return defval;
	}
	
	public void setStringOption(String optName, String value)
	{
		m_options.put(optName, value);
	}

	public int getIntegerOption(String optName)
	{
		// Throws NumberFormatException if the option is absent.
		Object value = m_options.get(optName);
		if (value instanceof Integer)
			return ((Integer) value).intValue();
		// Covers options stored as text by setStringOption; for example, "8" gives 8.
		return Integer.parseInt((String) value);
	}
	
	public int getIntegerOption(String optName, int defval)
	{
		if (hasOption(optName))
			return getIntegerOption(optName);
		return defval;
	}
	
	public void setIntegerOption(String optName, int value)
	{
		m_options.put(optName, new Integer(value));
	}

	public void setIntegerOption(String optName, String value)
	{
		// Parses the text now, so a non-numeric value fails at set time rather than on read.
		m_options.put(optName, new Integer(value));
	}

	public static Vector splitString(String value, String delim)
	{
		Vector result   = new Vector();
		// StringTokenizer treats a run of delimiters as one, so "a,,b" split on "," gives [a, b]
		// with no empty entry.
		StringTokenizer st = new StringTokenizer(value, delim);
		while(st.hasMoreTokens())
			result.add(st.nextToken());
		return result;
	}
	
	public int size()
	{
		return m_args.size();
	}

	public String getString(int n)
	{
		return (String) m_args.get(n);
	}

	public int getInteger(int n)
	{
		return Integer.parseInt((String) m_args.get(n));
	}

	public void addString(String value)
	{
		m_args.add(value);
	}
	
	public Iterator iterator()
	{
		return m_args.iterator();
	}
}
