/*
 * Immutable pair of add and delete property names returned by EndpointInfo.getDeltaUpdaters.
 */
package com.torvevia.sdk.biar.internal.rel;

public class DeltaUpdaters {

	public final String addName;
	public final String delName;
	
	DeltaUpdaters(String addName, String delName) {
		this.addName = addName;
		this.delName = delName;
	}
	
}
