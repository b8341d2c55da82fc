/*
 * Kinds of relationship property an endpoint can expose; only the three QUERY constants override
 * isQuery to return true.
 */
package com.torvevia.sdk.biar.internal.rel;

public enum PropType {
	
	QUERY_ALL { @Override public boolean isQuery() { return true; } },
	QUERY_MEMBERS { @Override public boolean isQuery() { return true; } },
	QUERY_GROUPS { @Override public boolean isQuery() { return true; } },
	ADD_MEMBERS,
	ADD_GROUPS,
	DEL_ANY,
	DEL_MEMBERS,
	DEL_GROUPS,
	EXPLICIT_MEMBERS,
	EXPLICIT_GROUPS;

	public boolean isQuery() { return false; }
	
}
