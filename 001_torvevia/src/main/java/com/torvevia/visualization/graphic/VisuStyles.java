/*
 * Keeps at most one VisuStyle per VisuStyleType in a HashMap, so setting a type again replaces its
 * style.
 */
package com.torvevia.visualization.graphic;

import java.util.HashMap;
import java.util.Map;

public class VisuStyles
{
	private Map<VisuStyleType, VisuStyle> stylesMap_ = new HashMap<VisuStyleType, VisuStyle>();
	
	public void setVisuStyle(VisuStyleType visuStyleType, VisuStyle visuStyle)
	{
		stylesMap_.put(visuStyleType, visuStyle);
	}
	
	/**
	 * Yields null for an unset type or a stored null.
	 */
	public VisuStyle findVisuStyle(VisuStyleType visuStyleType)
	{
		return stylesMap_.get(visuStyleType);
	}
}
