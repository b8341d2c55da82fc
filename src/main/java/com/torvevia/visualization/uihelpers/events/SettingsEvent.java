/*
 * Holds one settings change, passed to ISettingsListener.settingsChanged: the source panel, the
 * graphic instance and the affected regions and properties.
 */
package com.torvevia.visualization.uihelpers.events;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.uihelpers.VisualizationPanel;

/**
 *	Used for settings changes
 */
public class SettingsEvent
{
	private final VisualizationPanel source_;
	private final GraphicInstance    gi_;
	private final IRegion[]          regions_;
	private final IProperty[]        properties_;
	
	/**
	 * The region and property arrays are kept by reference, so later changes to them show through
	 * getRegions and getProperties.
	 */
	public SettingsEvent (VisualizationPanel vp, GraphicInstance gi, IRegion[] r, IProperty[] p)
	{
		source_     = vp;
		gi_         = gi;
		regions_    = r;
		properties_ = p;
	}

	public VisualizationPanel getSource()
	{
		return source_;
	}
	
	public GraphicInstance getGraphicInstance()
	{
		return gi_;
	}
	
	public IRegion[] getRegions()
	{
		return regions_;
	}
	
	public IProperty[] getProperties()
	{
		return properties_;
	}
}
