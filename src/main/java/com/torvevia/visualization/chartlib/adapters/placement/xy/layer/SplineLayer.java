/*
 * Line layer whose line objects are CardinalSpline instances using the tension set here. The
 * stored tension is pushed into each spline during layout, so setTension must run before
 * layoutLineObj to take effect. Painting walks each dataset's point list, drawing a segment
 * between each consecutive pair and then symbols and labels for each data value.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuColor;

import java.util.ArrayList;

public class SplineLayer extends LineLayer {
	private double tension_;

	void setTension(double tension) {
		tension_ = tension;
	}

	MultiLine createLineObj() {
		return new CardinalSpline();
	}	
	
	void layoutLineObj(double xOffset, double yOffset, MultiLine line) {
		((CardinalSpline)line).setTension(tension_);
	    super.layoutLineObj(xOffset, yOffset, line);
	}

	protected void paintLines(LayerPainter p, IDrawArea da, int layerIdx, VisuColor halfBrokenLineColor) {
	    ArrayList<XYPoint>	coors = null;
	    DataSet d = null;
	    double minY = getY();
	    double maxY = getY() + getHeight();

	    for (int j = 0; j < getDataSets().size(); j++) {
	      // With inverted layer order, datasets are painted from last to first.
	      int datasetIdx = isLayerOrderInverted() ? (getDataSets().size() - j - 1) : j;
	      // Each dataset goes in its own group named from the layer and dataset index, for example
	      // "L2_0", closed by endGroup.
	      da.startGroup("L" + layerIdx + "_" + datasetIdx, getX(), getY(), getWidth(), getHeight(), null, 0);
	      d = getDataSet(datasetIdx);
	      coors = ((MultiLine)getLine(datasetIdx)).getPoints();
	      
	      // A null list gives 0 segments and an empty list gives -1, which the loop also skips; n
	      // points give n-1 segments.
	      int lineCount = null == coors ? 0 : (coors.size() - 1);
	      for (int i = 0; i < lineCount; i++) 
	        drawLines(d, p, coors.get(i), (coors.get(i+1)), minY, maxY, halfBrokenLineColor, false);
	      
	      // Symbols follow the data array length, not the point list, so they are drawn even for
	      // values that produced no point.
	      int symbCount = null == d.getData() ? 0 : d.getData().length;
	      for (int pointIdx = 0; pointIdx  < symbCount; pointIdx++) 
	        drawSymbolsAndLayoutLabels(da, datasetIdx, pointIdx);
	      
	      da.endGroup();    
	    }
	}
	
	protected void paintLineStyle3Pix(IDrawArea da, LayerPainter p, int datasetIdx, int offsetY, double lumFactor, int width, boolean drawSymbol) {
	    ArrayList<XYPoint> coors = ((MultiLine)getLine(datasetIdx)).getPoints();
	    DataSet d = getDataSet(datasetIdx);
	    
	    int lineCount =  null == coors ? 0 : coors.size() - 1;
	    double minY = getY();
	    double maxY = getY() + getHeight();
	    for (int i = 0; i < lineCount; i++) 
	      drawLineStyle3Pix(coors.get(i), (coors.get(i+1)), minY, maxY, width, offsetY, lumFactor, d.getColor(), p, (i > 0));
	    
	    if (drawSymbol) {
	      int symbCount = null == d.getData() ? 0 : d.getData().length;
	      for (int pointIdx = 0; pointIdx  < symbCount; pointIdx++) 
	        drawSymbolsAndLayoutLabels(da, datasetIdx, pointIdx);
	    }
	}
}
