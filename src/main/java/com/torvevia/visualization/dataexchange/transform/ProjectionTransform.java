/*
 * Describes a projection by the DimensionLabels it names, together with a transform mode and a
 * unique name. The settings descriptor stays null until setSettings assigns one. The labels array
 * is final and is returned as stored, and getTransformType reports the SIMPLETAB code (0x02) from
 * ITransform.
 */
package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

/**
 * <p>
 * Class to describe a set of labels to "remove" from the internal description representation of the dataset
 */
public class ProjectionTransform implements ITransform {
	private ISettingsDescriptor settingsDescriptor;
	private int transformMode;
	/**
	 * The reference is final, but whoever holds the array can still change its elements, and that
	 * includes callers of getProjectionLabels.
	 */
	private final DimensionLabels[] projectionLabels;
	private String uniqueName;
	
	
	public ProjectionTransform(String uniqueName, DimensionLabels[] projectionLabels, int transformMode) {
		this.uniqueName = uniqueName;
		this.projectionLabels = projectionLabels;
		this.transformMode = transformMode;
		
	}

	public DimensionLabels[] getProjectionLabels() {
		return projectionLabels;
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
	public void setSettings(ISettingsDescriptor settings) {
		// The constructor never sets this field and only this method assigns it, so getSettings
		// returns null before the first call.
		settingsDescriptor = settings;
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
		return ITransform.SIMPLETAB;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformMode()
	 */
	public int getTransformMode() {
		return transformMode;
	}

}
