package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLStringProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * A key-value map of <code>String</code>s.
 * </p>
 * 
 * @see com.torvevia.visualization.dataexchange.common.ClientInfoHolder
 */
@Deprecated
public final class ClientInfoHolder implements IXMLDelegator {

    /** An empty map. */
    public static final ClientInfoHolder EMPTY_HOLDER = new ClientInfoHolder(Collections.<String, String> emptyMap());
    
    /**
     * Either an immutable empty or singleton map, or a private HashMap; only the XML and
     * three-string constructors fill it after creation.
     */
    private final Map<String, String> properties_;

    /**
     * <p>
     * Creates a new map with the provided properties.
     * </p>
     * 
     * @param properties map of properties
     */
    public ClientInfoHolder(Map<String, String> properties) {
        // Null and empty input share the immutable empty map; otherwise a copy is taken so later
        // changes to the caller's map do not reach this holder.
        properties_ = properties== null || properties.size() == 0 ? Collections.<String, String> emptyMap() : copy(properties);
    }
    
    private static Map<String, String> copy(Map<String, String> map) {
        Map<String, String> copy = new HashMap<String, String>(getNoRehashCapacity(map.size()));
        for (Map.Entry<String, String> e : map.entrySet()) {
            copy.put(e.getKey(), e.getValue());
        }
        return copy;
    }

    private static int getNoRehashCapacity(int mapSize) {
        // Sized so the entries fit under HashMap's 0.75 default load factor without a resize; for
        // 3 entries, 3 / 0.75 = 4, plus 1 gives 5.
        return (int)(mapSize / 0.75) + 1;
    }

    /**
     * <p>
     * Creates a new map with the provided properties.
     * </p>
     * 
     * @param key map key
     * @param value map value
     */
    public ClientInfoHolder(String key, String value) {
        properties_ = Collections.singletonMap(key, value);
    }
    
    ClientInfoHolder(XMLClientInfoHolder infoHolder) {
    	
    	// The count must be taken before the map is chosen: with zero entries the shared immutable
    	// empty map is used, and nothing is put into it afterwards.
    	int count = getPropertyCount(infoHolder);
    	properties_ = count == 0 ? Collections.<String, String>emptyMap() : new HashMap<String, String>(getNoRehashCapacity(count));
    	
        if (infoHolder == null) return;

        // The fixed attributes land under plain keys, so a list property with the same key, put
        // later, overrides them.
        if (null != infoHolder.m_a_UID) properties_.put("uid", infoHolder.m_a_UID);
        if (null != infoHolder.m_a_formula) properties_.put("formula", infoHolder.m_a_formula);
        if (null != infoHolder.m_a_reserved) properties_.put("reserved", infoHolder.m_a_reserved);
        
        for (XMLStringProperty xmlsp : infoHolder.m_list_property) {
            properties_.put(xmlsp.m_a_key, xmlsp.m_a_value);
        }
    }
    
	private int getPropertyCount(XMLClientInfoHolder infoHolder) {
		if (infoHolder == null) {
			return 0;
		}
		int count = 0;
		if (infoHolder.m_a_UID != null ) count ++;
		if (infoHolder.m_a_formula != null ) count ++;
		if (infoHolder.m_a_reserved != null ) count ++;
		count += infoHolder.m_list_property.size();
		return count;
	}
	

    @Deprecated
    public ClientInfoHolder(String uid, String formula, String reserved) {
        properties_ = new HashMap<String, String>(3);
        if (uid != null) properties_.put("uid", uid);
        if (formula != null) properties_.put("formula", formula);
        if (reserved != null) properties_.put("reserved", reserved);
    }
    
    /**
     * <p>
     * Retrieves the value of the specified key.
     * </p>
     * 
     * @param key property key
     * @return property's value, or <code>null</code> if no such property with the given key exists
     */
    public String getProperty(String key) {
        return properties_.get(key);
    }
    
    /**
     * <p>
     * Retrieves an unmodifiable view of this holder's fields.
     * </p>
     * 
     * @return <code>Map<String, String></code> of fields
     */
    public Map<String, String> getProperties() {
        // Compared by identity with the shared empty map, which is already immutable, so no
        // wrapper is made for it.
        if(properties_ == Collections.EMPTY_MAP)
            return properties_;
        return Collections.unmodifiableMap(properties_);
    }
    
	@Override
	public XMLClientInfoHolder getXMLDelegate() {
		XMLClientInfoHolder xmlClient = new XMLClientInfoHolder();
		// All entries, including uid, formula and reserved, are written as generic key-value
		// properties rather than the dedicated XML attributes.
		for (Map.Entry<String, String> e : properties_.entrySet()) {
			XMLStringProperty xmlsp = new XMLStringProperty();
			xmlsp.m_a_value = e.getValue();
			xmlsp.m_a_key = e.getKey();
			xmlClient.m_list_property.add(xmlsp);
		}
		return xmlClient;
	}


	@Deprecated
	public String getFormula() {
		return getNotNullValue("formula");
	}

	@Deprecated
	public String getReserved() {
		return getNotNullValue("reserved");
	}

	@Deprecated
	public String getUid() {
		return getNotNullValue("uid");
	}
	
	private String getNotNullValue(String key) {
        String value = properties_.get(key);
		// Missing keys read as an empty string, so callers cannot tell absent from empty.
		return value==null ? "" : value;
	}
	
	@Override
    public boolean equals(Object oThat) {
        if (this == oThat) return true;
        if (!(oThat instanceof ClientInfoHolder)) return false;
        ClientInfoHolder that = (ClientInfoHolder)oThat;
        return properties_.equals(that.properties_);
    }
	
	@Override
	public int hashCode() {
		return properties_.hashCode();
	}
	
	@Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("ClientInfoHolder[");
        buffer.append(properties_.toString());
        buffer.append("]");
        return buffer.toString();
    }
	
	/**
	 * <p>
	 * Converts this map into {@link com.torvevia.visualization.dataexchange.common.ClientInfoHolder}.
	 * </p>
	 * 
	 * @return the equivalent common ClientInfoHolder
	 */
	public com.torvevia.visualization.dataexchange.common.ClientInfoHolder convert() {
		return new com.torvevia.visualization.dataexchange.common.ClientInfoHolder(properties_);
	}
	
	/**
	 * <p>
	 * Converts a {@link com.torvevia.visualization.dataexchange.common.ClientInfoHolder}
	 * to this class.
	 * </p>
	 * 
	 * @param clientInfoHolder client data holder
	 * @return <code>ClientInfoHolder</code> equivalent, or <code>null</code> if the argument is <code>null</code>
	 */
	public static ClientInfoHolder convert(
			com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfoHolder) {
		// Copies the properties through the map constructor, so the result is detached from the
		// source holder.
		return clientInfoHolder == null ? null : new ClientInfoHolder(clientInfoHolder.getProperties());
	}
	
}
