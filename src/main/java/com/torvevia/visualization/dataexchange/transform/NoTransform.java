package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.DataHolder;

/**
 * Identity transform: it hands back the same data holder instance unchanged and always reports
 * internal mode.
 */
public class NoTransform implements ITransform {

	public int getTransformType() {
		return ITransform.NOTHING;
	}

	public int getTransformMode() {
		return ITransform.TRANSFORM_INTERNAL;
	}

	public String getUniqueName() {
		// The name is fixed, so every NoTransform instance reports the same unique name.
		return "NO_TRANSFORM";
	}

	public ISettingsDescriptor getSettings() {
		return null;
	}

	public void setSettings(ISettingsDescriptor settings) {
	    // No need to implement this
	}

	public DataHolder transform(DataHolder dataHolder) {
		return dataHolder;
	}	
}
