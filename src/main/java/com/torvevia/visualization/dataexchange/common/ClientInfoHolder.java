/*
 * Extends the property holder with three optional XML attributes, UID, formula and reserved, which
 * on reading are stored as ordinary map entries under the keys uid, formula and reserved.
 * getPropertiesCount counts the ones present, so the base constructor allocates a mutable map
 * large enough for them before this constructor adds them.
 */
package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLInfoHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Immutable - Holder of system property entries 
 */
public final class ClientInfoHolder
	extends InfoHolder
{
	public static final ClientInfoHolder EMPTY_HOLDER =
			new ClientInfoHolder(Collections.<String, String>emptyMap());

	public ClientInfoHolder(Map<String, String> properties)
	{
		super(properties);
	}

	public ClientInfoHolder(String key, String value)
	{
		this(Collections.singletonMap(key, value));
	}

	public ClientInfoHolder(XMLInfoHolder infoHolder)
	{
		super(infoHolder);
		// The attributes are put after the list properties, so they replace a property element
		// that has the same key.
		if (infoHolder instanceof XMLClientInfoHolder)
		{
			XMLClientInfoHolder clientInfoHolder = (XMLClientInfoHolder)infoHolder;
			if (clientInfoHolder.m_a_UID != null)
			{
				super.addProperty("uid", clientInfoHolder.m_a_UID);
			}
			if (clientInfoHolder.m_a_formula != null)
			{
				super.addProperty("formula", clientInfoHolder.m_a_formula);
			}
			if (clientInfoHolder.m_a_reserved != null)
			{
				super.addProperty("reserved", clientInfoHolder.m_a_reserved);
			}
		}
	}

	@Override
	protected int getPropertiesCount(final XMLInfoHolder xmlInfoHolder)
	{
		int count = super.getPropertiesCount(xmlInfoHolder);
		if (!(xmlInfoHolder instanceof XMLClientInfoHolder))
		{
			return count;
		}
		XMLClientInfoHolder clientInfoHolder = (XMLClientInfoHolder) xmlInfoHolder;
		if ( clientInfoHolder.m_a_UID != null )
		{
			count++;
		}
		if ( clientInfoHolder.m_a_formula != null )
		{
			count++;
		}
		if ( clientInfoHolder.m_a_reserved != null )
		{
			count++;
		}
		return count;
	}
	
	@Override
	public XMLClientInfoHolder getXMLDelegate()
	{
		XMLClientInfoHolder xmlClientInfoHolder = new XMLClientInfoHolder();
		// Only the property list is carried over; the three attributes stay null, so uid, formula
		// and reserved entries go back out as plain property elements.
		xmlClientInfoHolder.m_list_property = super.getXMLDelegate().m_list_property;
		return xmlClientInfoHolder;
	}

	@Override
	public boolean equals(Object oThat)
	{
		if (this == oThat)
		{
			return true;
		}

		if (!(oThat instanceof ClientInfoHolder))
		{
			return false;
		}

		return super.equals(oThat);
	}

	@Override
	public int hashCode()
	{
		// Mixes the class hash into the map hash; equal holders have equal maps, so equal objects
		// still get equal hashes.
		return ClientInfoHolder.class.hashCode() + (31 * super.hashCode());
	}

	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("ClientInfoHolder[");
		buffer.append(super.getProperties().toString());
		buffer.append("]");
		return buffer.toString();
	}

	@Deprecated
	public static ClientInfoHolder fromProperties(Properties properties)
	{
		// The Properties entries are copied into a HashMap through a raw cast, and then copied
		// again by the constructor.
		return new ClientInfoHolder(new HashMap<String, String>((Map)properties));
	}

	@Deprecated
	public static Properties toProperties(ClientInfoHolder clientInfo)
	{
		// A null holder yields null rather than an empty Properties.
		if (clientInfo == null)
		{
			return null;
		}

		Properties properties = new Properties();
		for (Map.Entry<String, String> e : clientInfo.getProperties().entrySet())
		{
			properties.put(e.getKey(), e.getValue());
		}
		return properties;
	}
}
