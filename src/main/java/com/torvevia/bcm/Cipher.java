package com.torvevia.bcm;

/**
 * This is the base cipher functionality.
 */
public interface Cipher extends BlockStream {

	/**
	 * Clear any sensitive data from the object.
	 */
	public void clearSensitiveData();
}
