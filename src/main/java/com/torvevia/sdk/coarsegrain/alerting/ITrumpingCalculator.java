package com.torvevia.sdk.coarsegrain.alerting;

import com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions;
import com.dranetor.sdk.exception.SDKException;

import java.util.Map;
import java.util.Set;

/**
 * <b>ITrumpingCalculator</b> is used to determine what 
 * alerts users are to receive.  
 */
public interface ITrumpingCalculator {

	/**
	 * Determines all users that have been subscribed to the given event and
	 * establishes inheritance relationships between principals.
	 * The return result has the following structure:
	 * (Subscriber ID -> Recipient IDs)
	 * @param eventID ID of the event.
	 * @return
	 */
	Map<Integer, Set<Integer>> getSubscriptionInfo(int eventID) throws SDKException;

	/**
	 * Determines what subscriptions a user will receive for the given event.
	 * Correct user prioritization will be applied so the caller will not receive
	 * multiple subscriptions to a single event.
	 * @param eventID ID of the event.
	 * @param userID ID of the recipienting user.
	 * @return
	 * @throws SDKException 
	 */
	IAlertSubscriptions getApplicableSubscriptions(int eventID, int userID) throws SDKException;


}
