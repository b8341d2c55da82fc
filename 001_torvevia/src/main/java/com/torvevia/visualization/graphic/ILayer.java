/*
 * A graphic layer: the shared region access plus its layer definition.
 */
package com.torvevia.visualization.graphic;

public interface ILayer extends IGraphicLayerBase
{
	LayerDef getLayerDef();
}
