/*
 * Describes one side, child or parent, of a Relationship: whether it owns edges and which named
 * properties it offers, grouped by PropType. Relationship.Builder fills it through
 * addPropertyInfo. The query and updater getters read the groups back, and the updater getters
 * take the first entry of each list.
 */
package com.torvevia.sdk.biar.internal.rel;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EndpointInfo {
	
	/* ============================================
	 * Fields
	 * ============================================ */
	
	private final Relationship m_relationship;
	private final boolean m_childEndpoint;
	private final boolean m_ownsEdges;
	
	/**
	 * Only types that received at least one property have a key, so a getter for an absent type
	 * returns null rather than an empty list.
	 */
	private final Map<PropType, List<PropertyInfo>> m_byType;
	
	/* ============================================
	 * Construction
	 * ============================================ */
	
	EndpointInfo(Relationship relationship, boolean childEndpoint, boolean ownsEdges) {
		m_relationship = relationship;
		m_childEndpoint = childEndpoint;
		m_ownsEdges = ownsEdges;
		m_byType = new EnumMap<PropType, List<PropertyInfo>>(PropType.class);
	}
	
	/* ============================================
	 * Public interface
	 * ============================================ */
	
	public boolean isChildEndpoint() {
		return m_childEndpoint;
	}

	public boolean ownsEdges() {
		return m_ownsEdges;
	}

	public Relationship getRelationship() {
		return m_relationship;
	}
	
	public List<PropertyInfo> getUnqualifiedQueryProperties() {
		return makeUnmodifiable(m_byType.get(PropType.QUERY_ALL));
	}

	public List<PropertyInfo> getMembersQueryProperties() {
		return makeUnmodifiable(m_byType.get(PropType.QUERY_MEMBERS));
	}

	public List<PropertyInfo> getGroupsQueryProperties() {
		return makeUnmodifiable(m_byType.get(PropType.QUERY_GROUPS));
	}

	/**
	 * Deletion prefers a DEL_ANY property over the member- or group-specific one, and both an add
	 * and a delete property must exist or null is returned. For example, with only ADD_MEMBERS and
	 * DEL_GROUPS, getDeltaUpdaters(true) finds no DEL_MEMBERS and getDeltaUpdaters(false) finds no
	 * ADD_GROUPS, so both return null.
	 */
	public DeltaUpdaters getDeltaUpdaters(boolean member) {
		
		List<PropertyInfo> add = m_byType.get(member? PropType.ADD_MEMBERS : PropType.ADD_GROUPS);
		
		List<PropertyInfo> del = m_byType.get(PropType.DEL_ANY);
		if (del == null) {
			del = m_byType.get(member? PropType.DEL_MEMBERS : PropType.DEL_GROUPS);
		}
		
		if (add == null || del == null) return null;
		
		// Index 0 holds the most recently added canonical property if one exists, else the first
		// dynamic one.
		return new DeltaUpdaters(add.get(0).getName(), del.get(0).getName());
	}
	
	public String getExplicitUpdater(boolean member) {
		List<PropertyInfo> infos = m_byType.get(member? PropType.EXPLICIT_MEMBERS : PropType.EXPLICIT_GROUPS);
		if (infos == null) return null;
		return infos.get(0).getName();
	}
	
	/* ============================================
	 * Implementation
	 * ============================================ */
	
	private <T> List<T> makeUnmodifiable(List<T> list) {
		if (list == null) return null;
		return Collections.unmodifiableList(list);
	}
	
	PropertyInfo addPropertyInfo(String name, PropType type, boolean dynamic) {
		List<PropertyInfo> infos = m_byType.get(type);
		if (infos == null) {
			infos = new LinkedList<PropertyInfo>();
			m_byType.put(type, infos);
		}
		PropertyInfo pInfo = new PropertyInfo(this, name, type, dynamic);
		// Canonical properties go to the front and dynamic ones to the back, so a canonical name
		// wins at index 0; adding dynamic d and then canonical c gives [c, d].
		if (dynamic) {
			infos.add(pInfo);
		}
		else {
			infos.add(0, pInfo);
		}
		return pInfo;
	}

}
