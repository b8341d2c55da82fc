/*
 * Lets an implementing object supply its own JSON text through one method.
 */
package com.torvevia.visualization.internal.org.json;

public interface JSONString {
	public String toJSONString();
}
