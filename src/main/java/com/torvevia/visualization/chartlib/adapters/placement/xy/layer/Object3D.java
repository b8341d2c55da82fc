/*
 * Extends the rendering Object3D with stored rendering parameters. init must run before render,
 * since render asks those parameters for the camera and otherwise hits a NullPointerException.
 * render then draws each polygon of the display list it gets for that camera.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.graphic.VisuColor;

import java.util.ArrayList;

public class Object3D extends com.torvevia.visualization.businessgraphics.rendering.Object3D {
  private RenderingParameters params_;
    
  public Object3D() {
    super();
  }
  
  public Object3D(int vertNum, double[] coord, int polyNum, int[] indices, int polyByVert) {
    super(vertNum, coord, polyNum, indices, polyByVert);
  }

  public void init(int objectId, RenderingParameters params) {
    setId(objectId);
    params_ = params;
  }

  public void render(IDrawArea da, VisuColor lineColor, VisuColor fillColor) {
    ArrayList<double[]> list = getDisplayList(params_.getCamera());
    // The display list alternates x and y arrays, so each pass consumes two entries.
    for(int i=0; i < list.size(); ) {
      double[] xCoor = list.get(i++);
      double[] yCoor = list.get(i++);
      da.polygon(xCoor, yCoor, xCoor.length, lineColor, fillColor);
    }
  }
}
