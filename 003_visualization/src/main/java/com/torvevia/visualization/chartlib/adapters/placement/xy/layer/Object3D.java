package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.graphic.VisuColor;

import java.util.ArrayList;

/**
 * Extends the rendering Object3D with an id and rendering parameters set by init, and draws its
 * display list onto a draw area. init must run before render, since render reads the camera from
 * the stored parameters.
 */
public class Object3D extends com.torvevia.visualization.businessgraphics.rendering.Object3D {
    public Object3D() {
    }

    public Object3D(int vertNum, double[] coord, int polyNum, int[] indices,
                    int polyByVert) {
        super(vertNum, coord, polyNum, indices, polyByVert);
    }

    /**
     * Init
     */
    public void init(int id, RenderingParameters params) {
        setId(id);      
        params_ = params;
    }

    /**
     * Draws the display list as polygons, taken as pairs of x and y coordinate arrays.
     */
    public void render(IDrawArea da, VisuColor lineColor, VisuColor fillColor) {
        ArrayList<double[]> list = getDisplayList(params_.getCamera());
        double[] xCoor;
        double[] yCoor;
        int i = 0;
        // The list alternates x and y arrays and is consumed in pairs, so its size must be even;
        // each pair becomes one polygon with as many vertices as the x array holds.
        while (i < list.size()) {
            xCoor = list.get(i++);
            yCoor = list.get(i++);
            da.polygon(xCoor, yCoor, xCoor.length, lineColor, fillColor);
        }
    }
    
    private RenderingParameters params_;
}
