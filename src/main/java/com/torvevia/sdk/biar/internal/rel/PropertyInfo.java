/*
 * Immutable record of one named property on an endpoint, created by EndpointInfo.addPropertyInfo;
 * canonical is simply the negation of dynamic, and EndpointInfo keeps canonical entries ahead of
 * dynamic ones.
 */
package com.torvevia.sdk.biar.internal.rel;

public class PropertyInfo {
	
	private final EndpointInfo m_endpoint;
	private final String m_name;
	private final PropType m_type;
	private final boolean m_isDynamic;
	
	PropertyInfo(EndpointInfo endpoint, String name, PropType type, boolean dynamic) {
		m_endpoint = endpoint;
		m_name = name;
		m_type = type;
		m_isDynamic = dynamic;
	}
	
	public EndpointInfo getEndpoint() {
		return m_endpoint;
	}
	
	public String getName() {
		return m_name;
	}
	
	public PropType getType() {
		return m_type;
	}
	
	public boolean isDynamic() {
		return m_isDynamic;
	}
	
	public boolean isCanonical() {
		return !m_isDynamic;
	}

}
