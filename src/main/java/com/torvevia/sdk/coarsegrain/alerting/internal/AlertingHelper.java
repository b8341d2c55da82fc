package com.torvevia.sdk.coarsegrain.alerting.internal;

import com.torvevia.sdk.coarsegrain.alerting.IAlertingHelper;
import com.torvevia.sdk.coarsegrain.alerting.ITrumpingCalculator;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoStore;

public class AlertingHelper implements IAlertingHelper {

	private final IInfoStore m_infoStore;
	
	/**
	 * @param infoStore session used to access infostore.
	 */
	public AlertingHelper(IInfoStore infoStore) {
		// The reference is stored as given. All calculators created by this helper query through
		// this same InfoStore.
		m_infoStore  = infoStore;
	}

	/**
	 * Creates a new trumping calculator on each call.
	 */
	@Override
	public ITrumpingCalculator getTrumpingCalculator() throws SDKException {
		// Calculators hold no per-call state beyond the InfoStore, so a fresh instance per call
		// costs only the allocation.
		return new TrumpingCalculator(m_infoStore);
	}

}
