package com.torvevia.sdk.coarsegrain.alerting;

import com.dranetor.sdk.exception.SDKException;

/**
 * Entry point for alerting functionality bound to one InfoStore.
 */
public interface IAlertingHelper {

	/**
	 * @return a trumping calculator
	 * @throws SDKException 
	 */
	ITrumpingCalculator getTrumpingCalculator() throws SDKException;
	
	
}
