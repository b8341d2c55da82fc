/*
 * Reads a parameter value from a fed chart data manager first and from a common data manager
 * second, with typed helpers that cast the result.
 */
package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.visualization.bcr.settings.BCRBool;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRObject;

public class DataAccessor {

	private final DataManager commonManager_;
	private final DataManager fedManager_;
	private final boolean isFedManagerPresent_;

	public DataAccessor(final DataManager commonManager,
			final DataManager fedManager) {
		if (commonManager == null) {
			throw new IllegalArgumentException(
					"A DataAccessor must not have null common manager");
		}
		// A null fed manager is allowed and makes every lookup go straight to the common manager.
		this.isFedManagerPresent_ = (fedManager != null);
		this.commonManager_ = commonManager;
		this.fedManager_ = fedManager;
	}

	public BCRObject getValue(final String param) {

		// fed chart values take priority over common values
		if (isFedManagerPresent_) {
			// Example: if the fed manager has no value for a parameter and the common one does,
			// the common value is returned; if both have it, the fed value wins.
			final BCRObject value = fedManager_.getValue(param);
			if (value != null) {
				return value;
			}
		}
		return commonManager_.getValue(param);

	}

	public boolean getBooleanValue(final String param) {
		final BCRObject value = getValue(param);
		// Expects the stored value to be a BCRBool; any other type makes this cast throw
		// ClassCastException.
		final BCRBool boolValue = (BCRBool) value;
		return boolValue.booleanValue();
	}

	public int getIntValue(final String param) {
		final BCRObject value = getValue(param);
		final BCRInteger intValue = (BCRInteger) value;
		return intValue.intValue();
	}

}
