/*
 * Models a named relationship with a child and a parent EndpointInfo, both created in the
 * constructor and each pointing back to this instance. The constructor is private, so instances
 * come only from Relationship.Builder, which routes each property to the chosen endpoint.
 */
package com.torvevia.sdk.biar.internal.rel;

public class Relationship {
	
	/* ============================================
	 * Fields
	 * ============================================ */
	
	private final String m_name;
	private final EndpointInfo m_childEndpoint;
	private final EndpointInfo m_parentEndpoint;
	private final boolean m_parentDictatesEdgeOrder;
	
	/* ============================================
	 * Construction
	 * ============================================ */
	
	private Relationship(String name, boolean childOwnsEdges, boolean parentOwnsEdges, boolean parentDictatesEdgeOrder) {
		m_name = name;
		m_childEndpoint = new EndpointInfo(this, true, childOwnsEdges);
		m_parentEndpoint = new EndpointInfo(this, false, parentOwnsEdges);
		m_parentDictatesEdgeOrder = parentDictatesEdgeOrder;
	}
	
	/* ============================================
	 * Public interface
	 * ============================================ */
	
	public String getName() {
		return m_name;
	}
	
	public boolean parentDictatesEdgeOrder() {
		return m_parentDictatesEdgeOrder;
	}
	
	/**
	 * Selects the child endpoint when true, otherwise the parent.
	 */
	public EndpointInfo getEndpointInfo(boolean child) {
		return child? m_childEndpoint : m_parentEndpoint;
	}
	
	/* ============================================
	 * Builder
	 * ============================================ */
	
	static class Builder {
		
		private final Relationship m_rel;
		
		public Builder(String relationshipName, boolean childOwnsEdges, boolean parentOwnsEdges, boolean parentDictatesEdgeOrder) {
			m_rel = new Relationship(relationshipName, childOwnsEdges, parentOwnsEdges, parentDictatesEdgeOrder);
		}
		
		/**
		 * The endpoint keeps canonical properties ahead of dynamic ones of the same type, so call
		 * order only matters within each kind.
		 */
		public PropertyInfo addPropertyInfo(String propertyName, boolean childEndpoint, PropType type, boolean dynamic) {
			return m_rel.getEndpointInfo(childEndpoint).addPropertyInfo(propertyName, type, dynamic);		
		}
	}
}
