/*
 * Marker subclass of GraphicMap for the PFJ provider; it adds no members.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.map.GraphicMap;

public class PFJGraphicMap extends GraphicMap
{
}
