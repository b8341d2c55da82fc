/*
 * Attaches drawing attributes to a polygon of vertex indices: a fill color, an edge color, an edge
 * line width and the data context it belongs to. All are fixed at construction and read back
 * through getters.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;

public class Polygon3D extends com.torvevia.visualization.businessgraphics.rendering.Polygon3D {
  private VisuColor color_;
  private VisuColor  edgeColor_;
  private DataContext context_;
  private int    lineWidth_;
  
  Polygon3D(int[] indices, VisuColor color, VisuColor edgeColor, DataContext dc, int linewWidth) {
    super(indices);
    color_ = color;
    edgeColor_ = edgeColor;
    context_ = dc;
    lineWidth_ = linewWidth;
  }

  VisuColor getColor() {
    return color_;
  }
  
  VisuColor getEdgeColor() {
    return edgeColor_;
  }
  
  int getlineWidth() {
	  return lineWidth_;
  }
  
  public DataContext getDataContext() {
	return context_;  
  }
}
