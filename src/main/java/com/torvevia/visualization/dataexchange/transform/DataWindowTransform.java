package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.DataHolder;

/**
 * <p>
 * Class to describe windowing of the data.  Windowing implements
 * cropping of data up and/or down to a specified amount of data points.
 * This allows for example to only return the first 200 values of the data
 * set in all dimensions. 
 */
public class DataWindowTransform implements ITransform {
	
	// Generic parameters
	private String uniqueName;
	/**
	 * Starts as null, because the constructor does not take settings; it stays null until
	 * setSettings is called.
	 */
	private ISettingsDescriptor settingsDescriptor;
	private int transformMode;
	
	// Parameters needed for the data window
	private AnalysisAxis[] windowedAxes;
	private int[] lowerLimits;
	private int[] upperLimits;
	
	
	/**
	 * Each axis is expected to pair with the lower and upper limit at the same index. The
	 * constructor does not check that the three array lengths agree or that a lower limit does not
	 * exceed its upper limit.
	 */
	public DataWindowTransform(String uniqueName, AnalysisAxis[] windowedAxes, 
			int[] lowerLimits, int[] upperLimits, int transformMode) {
		super();
		this.uniqueName = uniqueName;
		this.windowedAxes = windowedAxes;
		this.lowerLimits = lowerLimits;
		this.upperLimits = upperLimits;
		this.transformMode = transformMode;
		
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
		// Callers read DATA_WINDOW here to know that getWindowedAxes and the limit getters apply.
		return ITransform.DATA_WINDOW;
	}


	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformMode()
	 */
	public int getTransformMode() {
		return transformMode;
	}

	/**
	 * Returns the constructor's array itself, so edits made through it change this transform.
	 */
	public int[] getLowerLimits() {
		return lowerLimits;
	}

	public int[] getUpperLimits() {
		return upperLimits;
	}

	public AnalysisAxis[] getWindowedAxes() {
		return windowedAxes;
	}

}
