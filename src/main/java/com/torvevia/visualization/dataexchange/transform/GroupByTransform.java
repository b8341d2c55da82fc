/*
 * Holds the parameters of a group-by transform: a MeasureValues object, a numeric limit, the flags
 * upper, removeOthers and isVerboseOtherLabel, a subtype and a mode. Everything except the
 * settings descriptor is set in the constructor, and getTransformType reports GROUP_BY (0x03) from
 * ITransform.
 */
package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

/**
 * Class to perform the group by transform.
 */
public class GroupByTransform implements ITransform {
	
	// Sub types for this transform
	static public final int BY_VALUE_SUBTYPE   = 0;
	/**
	 * The subtype codes run from 0 to 2. The constructor stores whatever int it receives without
	 * checking it against them.
	 */
	static public final int BY_RANK_SUBTYPE    = 1;
	static public final int BY_PERCENT_SUBTYPE = 2;
	
	// Generic Parameters
	private String uniqueName;
	/**
	 * Final, so the subtype cannot change after construction, unlike the settings.
	 */
	private final int transformSubType;
	private int transformMode;
	/**
	 * Not a constructor argument, so it stays null until setSettings is called.
	 */
	private ISettingsDescriptor settingsDescriptor;

	// Parameters needed for this transform
	private MeasureValues measureValues;
	private double limit;
	private boolean upper;
	private boolean removeOthers = false;
	private boolean isVerboseOtherLabel = false;
	
	
	public GroupByTransform(String uniqueName, MeasureValues measureValues,
			int transformSubType, int transformMode, double limit,
			boolean upper, boolean removeOthers, boolean isVerboseOtherLabel) {
		// Calls Object's constructor, because the class extends nothing else.
		super();
		this.uniqueName = uniqueName;
		this.measureValues = measureValues;
		this.transformSubType = transformSubType;
		this.transformMode = transformMode;
		this.limit = limit;
		this.upper = upper;
		this.removeOthers = removeOthers;
		this.isVerboseOtherLabel = isVerboseOtherLabel;
		
	}

	public int getTransformType() {
		return ITransform.GROUP_BY;
	}

	public int getTransformSubType() {
		return transformSubType;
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
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformMode()
	 */
	public int getTransformMode() {
		return transformMode;
	}
	public boolean isVerboseOtherLabel() {
		return isVerboseOtherLabel;
	}

	public double getLimit() {
		return limit;
	}

	/**
	 * Returns the MeasureValues reference given to the constructor. No copy is made, so changes
	 * made through it affect this transform.
	 */
	public MeasureValues getMeasureValues() {
		return measureValues;
	}

	public boolean isRemoveOthers() {
		return removeOthers;
	}

	public boolean isUpper() {
		return upper;
	}
}
