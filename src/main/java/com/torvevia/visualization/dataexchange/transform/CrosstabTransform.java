/*
 * Carries the configuration of a crosstab transform: the analysis axes, a transform mode, a unique
 * name and a settings descriptor. The constructor sets all four, only the settings can be replaced
 * later through setSettings, and getTransformType reports the CROSSTAB code (0x01) from
 * ITransform.
 */
package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.DataHolder;

public class CrosstabTransform implements ITransform {
	private AnalysisAxis[] axisList;
	private String uniqueName;
	private ISettingsDescriptor settingsDescriptor;
	/**
	 * Stored as given with no check. ITransform defines TRANSFORM_EXTERNAL (0x0080) and
	 * TRANSFORM_INTERNAL (0x0081) as mode values.
	 */
	private int transformMode;

	public CrosstabTransform(AnalysisAxis[] axisList, ISettingsDescriptor settingsDescriptor, int transformMode, String uniqueName) {
		this.axisList = axisList;
		this.settingsDescriptor = settingsDescriptor;
		this.transformMode = transformMode;
		this.uniqueName = uniqueName;
	}
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getUniqueName()
	 */
	public String getUniqueName() {
		return uniqueName;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getSettings()
	 */
	public ISettingsDescriptor getSettings() {
		return settingsDescriptor;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#setSettings(com.torvevia.visualization.dataexchange.transform.ISettingsDescriptor)
	 */
	public void setSettings(ISettingsDescriptor settingsDescriptor) {
		this.settingsDescriptor = settingsDescriptor;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#transform(com.torvevia.visualization.dataexchange.DataHolder)
	 */
	public DataHolder transform(DataHolder dataHolder) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformType()
	 */
	public int getTransformType() {
		return ITransform.CROSSTAB;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformMode()
	 */
	public int getTransformMode() {
		return transformMode;
	}

	public AnalysisAxis[] getAxisList() {
		// Hands out the stored array itself, so changes a caller makes to its elements show up in
		// this transform.
		return axisList;
	}

}
