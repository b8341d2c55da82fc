package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.generated.XMLInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLStringProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class representing a map
 */
public class InfoHolder implements IXMLDelegator
{
    /** Empty map */
    public static final InfoHolder EMPTY_HOLDER = new InfoHolder(Collections.<String, String>emptyMap());

	/**
	 * Create a new map
	 *
	 * @param properties map
	 */
	public InfoHolder(Map<String, String> properties)
	{
        // Null or empty input shares the immutable empty map, and anything else is copied, so
        // later changes to the caller's map are not seen here.
        properties_ = properties == null || properties.size() == 0 ? Collections.<String, String>emptyMap() : InfoHolder.copy(properties);
	}

	/**
	 * Copy a map
	 *
	 * @param map map to copy
	 */
	private static Map<String, String> copy(Map<String, String> map)
	{
	    // The capacity is sized so the copy is not rehashed under the default 0.75 load factor.
	    Map<String, String> copy = new HashMap<String, String>(getNoRehashCapacity(map.size()));
	    for(Map.Entry<String, String> e : map.entrySet()) {
          copy.put(e.getKey(), e.getValue());
        }
	    return copy;
	}

   /**
    * Create an InfoHolder with one entry.
    *
    * @param key key for the value
    * @param value value
    */
   public InfoHolder(String key, String value) {
	   this(Collections.singletonMap(key, value));
   }

   private static int getNoRehashCapacity(int mapSize)
   {
      // For example, 3 entries give (int)(3 / 0.75) + 1 = 5 buckets, enough to hold 3 without a
      // resize.
      return (int)(mapSize / 0.75) + 1;
   }

    /**
     * Constructor to build an InfoHolder from an XMLInfoHolder
     * @param xmlInfoHolder XML representation of the InfoHolder
     */
	public InfoHolder(XMLInfoHolder xmlInfoHolder)
	{
	    if(xmlInfoHolder == null) {
         properties_ = Collections.<String, String>emptyMap();
	      return;
	    }

		// With no properties the immutable empty map is used. The loop then finds nothing to add,
		// so no put is tried on it.
		final int count = this.getPropertiesCount(xmlInfoHolder);
		properties_ = count == 0 ? Collections.<String, String>emptyMap() : new HashMap<String, String>(getNoRehashCapacity(count));
		for(XMLStringProperty xmlsp : xmlInfoHolder.m_list_property) {
            properties_.put(xmlsp.m_a_key, xmlsp.m_a_value);
		}
	}

    /**
     * Gets the number of properties for this holder
     * @param xmlInfoHolder XML representation of the holder
     * @return Number of properties
     */
   protected int getPropertiesCount(XMLInfoHolder xmlInfoHolder)
   {
      return xmlInfoHolder.m_list_property.size();
   }
   
    /**
     * Get a stored property
     * @param key Key associated to the property
     * @return Associated value
     */
    public String getProperty(String key)
    {
        return properties_.get(key);
    }

    /**
     * For internal purpose <b>ONLY</b>
     * Retrieves the property map
     * @return Map of properties
     */
    public Map<String, String> getProperties()
    {
      // The shared empty map is returned as it is, and any other map is wrapped so callers cannot
      // change it.
      return properties_ == Collections.EMPTY_MAP ? properties_ : Collections.unmodifiableMap(properties_);
    }
    
    /**
     * @return number of properties
     */
    public int size()
    {
        return properties_.size();
    }

    /** {@inheritDoc} */
    @Override
    public XMLInfoHolder getXMLDelegate()
    {
        XMLInfoHolder xmlInfoHolder = new XMLInfoHolder();

        for(Map.Entry<String, String> e : properties_.entrySet()) {

            XMLStringProperty xmlsp = new XMLStringProperty();
            xmlsp.m_a_value = e.getValue();
            xmlsp.m_a_key = e.getKey();

            xmlInfoHolder.m_list_property.add(xmlsp);
        }
        
        return xmlInfoHolder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object oThat)
    {
        if(this == oThat) {
            return true;
        }
        
        if(!(oThat instanceof InfoHolder)) {
            return false;
        }

        InfoHolder that = (InfoHolder)oThat;
        // Equality depends only on the key/value content, so an empty map matches the shared empty
        // holder.
        return this.properties_.equals(that.properties_);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        return properties_.hashCode();
    }

	// attributes
    private final Map<String, String> properties_;

    /**
     * Dumps information about this object
     */
    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append("InfoHolder[");

        buffer.append(this.properties_.toString());

        buffer.append("]");

        return buffer.toString();
    }
    
	/**
	 * Adds a property to this holder.
	 */
	protected void addProperty(String key, String value) {
        // Fails on a holder backed by the immutable empty map, for example one built from null, an
        // empty map or a single entry.
        this.properties_.put(key, value);
	}

	
}
