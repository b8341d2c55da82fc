/*
 * Bundles an array of SortInfo entries with a unique name and a transform mode for a sort
 * transform, and lets a settings descriptor be attached afterwards. getTransformType reports SORT
 * (0x04) from ITransform, and getSortInfoList returns the array exactly as the constructor
 * received it.
 */
package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.definition.SortInfo;

public class SortTransform implements ITransform {
	private SortInfo[] sortInfoList;
	private String uniqueName;
	private ISettingsDescriptor settingsDescriptor;
	private int transformMode;
    

    /**
     * The name comes first here, while CrosstabTransform's constructor takes it last. The settings
     * descriptor is not a parameter and stays null until setSettings is called.
     */
    public SortTransform(String uniqueName, SortInfo[] sortInfoList, int transformMode) {
        this.uniqueName = uniqueName;
		this.sortInfoList = sortInfoList;
		this.transformMode = transformMode;
	}

    /**
     * @return The sort info
     */
    public SortInfo[] getSortInfoList(){
        // This is the same array reference that is stored, so a caller changing its entries
        // changes the sort this transform describes.
        return sortInfoList;
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.transform.ITransform#getUniqueName()
     */
    public String getUniqueName() {
    	return this.uniqueName;
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.transform.ITransform#getSettings()
     */
    public ISettingsDescriptor getSettings() {
    	return this.settingsDescriptor;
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
    	return ITransform.SORT;
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformMode()
     */
    public int getTransformMode() {
        // Returns the mode given to the constructor. There is no setter, so it cannot change
        // afterwards.
        return this.transformMode;
    }
}
