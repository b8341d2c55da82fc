/*
 * Immutable pair of a string key and a BCRObject value, used by the return types of deprecated
 * BCRSettings methods.
 */
package com.torvevia.visualization.bcr.settings;

public class KeyValuePair {
	private final String key_;
	private final BCRObject value_;
	
	public KeyValuePair(String key, BCRObject value) {
		super();
		this.key_ = key;
		this.value_ = value;
	}

	public String getKey() {
		return key_;
	}

	public BCRObject getValue() {
		return value_;
	}
}
