/*
 * A whole graphic: beyond shared region and property access, it manages layers by id, exposes its
 * definition, default values per object type, output formats and an object manager, resets, and
 * settings listeners per definition node.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.rendering.RenderFormat;

public interface IGraphic extends IGraphicLayerBase
{
	GraphicDescription getGraphicDescription();

	String addLayer(LayerDef layerDef);

	boolean removeLayer(String id);

	boolean changeLayer(String id, LayerDef newLayerDef);
		
	ILayer[] getLayers();

	ILayer getLayer(String layerId);
	
	GraphicDef getGraphicDef();
	
	RenderFormat[] getAvailableFormat();	

	void setDefaultValue(VisuObject value);
	
	VisuObject getDefaultValue(VisuObjectType type);
	
	VisuObjectManager getObjectManager();
	
	void resetLayers();
	
	void restoreDefaultSettings();
	
	void addListener(GraphicDefNode node, ISettingsListener listener);
	
	void removeListener(GraphicDefNode node, ISettingsListener listener);
}
