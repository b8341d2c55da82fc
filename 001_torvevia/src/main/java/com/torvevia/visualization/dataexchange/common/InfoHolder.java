/*
 * Holds string properties as a key/value map built from a caller's map, from one pair or from a
 * parsed XMLInfoHolder, and turns them back into an XMLInfoHolder of property elements. The XML
 * constructor sizes its map through the overridable getPropertiesCount, so a subclass that later
 * calls addProperty in its own constructor must count those extra entries there. Equality and
 * hashing rest on map contents only.
 */
package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.generated.XMLInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLStringProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InfoHolder
	implements IXMLDelegator<XMLInfoHolder>
{
	public static final InfoHolder EMPTY_HOLDER =
		new InfoHolder(Collections.<String, String>emptyMap());

	private final Map<String, String> properties_;

	public InfoHolder(Map<String, String> properties)
	{
		// Null or empty input shares the immutable empty map; otherwise the entries are copied, so
		// later changes to the caller's map do not show here.
		properties_ = (properties == null) || (properties.size() == 0) ? Collections.<String, String>emptyMap() : copy(properties);
	}

	private static Map<String, String> copy(Map<String, String> map)
	{
		Map<String, String> copy = new HashMap<String, String>(getNoRehashCapacity(map.size()));
		for (Map.Entry<String, String> e : map.entrySet())
		{
			copy.put(e.getKey(), e.getValue());
		}
		return copy;
	}

	public InfoHolder(String key, String value)
	{
		this(Collections.singletonMap(key, value));
	}

	// Reverse of HashMap#threshold.
	private static int getNoRehashCapacity(int mapSize) {
		// For 3 entries, 3 / 0.75 = 4, plus 1 gives 5, which HashMap rounds up to capacity 8 with
		// threshold 6, so 3 puts never resize.
		return ((int) (mapSize / 0.75)) + 1;
	}

	// Avoids rehash if possible.
	public InfoHolder(XMLInfoHolder xmlInfoHolder)
	{
		if (xmlInfoHolder == null)
		{
			properties_ = Collections.emptyMap();
		}
		else
		{
			final int count = getPropertiesCount(xmlInfoHolder);
			// A zero count keeps the immutable empty map, whose put throws
			// UnsupportedOperationException, which is why the count must include every entry added
			// later.
			properties_ = count == 0 ? Collections.<String, String>emptyMap() : new HashMap<String, String>(getNoRehashCapacity(count));
			for (XMLStringProperty xmlsp : xmlInfoHolder.m_list_property)
			{
				// A repeated key keeps its last value, so the map can end with fewer entries than
				// the count.
				properties_.put(xmlsp.m_a_key, xmlsp.m_a_value);
			}
		}
	}

	/**
	 * Ability to ensure no rehash+resize will occur in ctor code etc.
	 * Subclasses must override this method whenever
	 *  additional fields set in constructor.
	 * @return properties count.
	 */
	protected int getPropertiesCount(final XMLInfoHolder xmlInfoHolder)
	{
		return xmlInfoHolder.m_list_property.size();
	}

	public String getProperty(String key)
	{
		return properties_.get(key);
	}

	public Map<String, String> getProperties()
	{
		// Collections.emptyMap returns this same EMPTY_MAP instance, which is already
		// unmodifiable, so it is returned as is; any other map goes out as a read-only view.
		return (properties_ == Collections.EMPTY_MAP) ? properties_ : Collections.unmodifiableMap(properties_);
	}

	public int size()
	{
		return properties_.size();
	}

	public XMLInfoHolder getXMLDelegate()
	{
		XMLInfoHolder xmlInfoHolder = new XMLInfoHolder();
		// Entries come out in HashMap order, so the written property order need not match the
		// input order.
		for (Map.Entry<String, String> e : properties_.entrySet())
		{
			XMLStringProperty xmlsp = new XMLStringProperty();
			xmlsp.m_a_value = e.getValue();
			xmlsp.m_a_key = e.getKey();
			xmlInfoHolder.m_list_property.add(xmlsp);
		}
		return xmlInfoHolder;
	}

	@Override
	public boolean equals(Object oThat)
	{
		if (this == oThat)
		{
			return true;
		}

		if (!(oThat instanceof InfoHolder))
		{
			return false;
		}

		InfoHolder that = (InfoHolder)oThat;

		return properties_.equals(that.properties_);
	}

	@Override
	public int hashCode()
	{
		return properties_.hashCode();
	}

	@Override
	public String toString()
	{
		final StringBuilder buffer = new StringBuilder();
		buffer.append("InfoHolder[");
		buffer.append(properties_.toString());
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * subclasses ability to appending additional property
	 * must ensure no later rehash then, so increase ctor argument?
	 */
	protected void addProperty(String key, String value)
	{
		properties_.put(key, value);
	}
}
