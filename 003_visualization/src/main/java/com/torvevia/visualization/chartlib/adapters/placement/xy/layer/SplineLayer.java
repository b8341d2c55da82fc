/*
 * A line layer whose series are drawn as cardinal splines: createLineObj supplies CardinalSpline
 * objects, and layoutLineObj gives each one the layer's tension before the inherited layout runs.
 * Painting walks the data sets, optionally in reverse order, and emits nested draw-area groups for
 * each: an outer LINE group, a SEGMENTS group holding the spline segments under the data set's
 * context, and a PLOTS group with symbols and labels. The tension defaults to 0 unless setTension
 * runs before layout.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.chartlib.adapters.placement.xy.PlotArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuColor;

import java.util.ArrayList;

/**
 * Drawing layer to display data series as cardinal spline.
 * 
 */
public class SplineLayer extends LineLayer {

    /**
     * @param plotArea
     */
    public SplineLayer(PlotArea plotArea) {
        super(plotArea);
    }

    /**
     * @param tension
     */
    void setTension(double tension) {
        tension_ = tension;
    }

    @Override
    MultiLine createLineObj() {
        return new CardinalSpline();
    }

    @Override
    void layoutLineObj(double xOffset, double yOffset, MultiLine line) {
        ((CardinalSpline) line).setTension(tension_);
        super.layoutLineObj(xOffset, yOffset, line);
    }

    @Override
    protected void paintLines(LayerPainter p, IDrawArea da, VisuColor halfBrokenLineColor) {
        ArrayList<XYPoint> coors = null;
        DataSet d = null;
        double minY = getY();
        double maxY = getY() + getHeight();
        int lineCount, dataCount, pointIdx;
        for (int j = 0; j < getDataSets().size(); j++) {
            // With inverted order, j=0 paints the last data set; for example, three sets are
            // painted as indices 2, 1, 0.
            int dataSetIdx = isLayerOrderInverted() ? getDataSets().size()
                    - j - 1 : j;
            RegionSerie regionSerie = null;
            // seriesList_ may be shorter than the data set list; a missing entry leaves
            // regionSerie null, which gives a null regionId.
            if ( dataSetIdx < seriesList_.size() ) {
                regionSerie = seriesList_.get(dataSetIdx);
            }

            // line level
            if (isSwapXY()) {
                // With swapped axes the group's x/y and width/height values are exchanged.
                da.startGroup("LINE", new Object[]{"x", getY(), "y",
                    getX(), "w", getHeight(), "h", getWidth(), "i", 0},
                    null);
            } else {
                da.startGroup("LINE", new Object[]{"x", getX(), "y",
                    getY(), "w", getWidth(), "h", getHeight(), "i", 0},
                    null);
            }
            da.addProperty("dataSetIndex", dataSetIdx);

            d = getDataSet(dataSetIdx);

            String regionId = (regionSerie == null ) ? null :
                                 regionSerie.getRegion().getId();            
            
            // Start PCR group for the line
            da.startGroup("SEGMENTS",
                  new Object[] {
                      "regionId", regionId,
                      "i", Integer.valueOf(0),
                      "pcr", Boolean.TRUE
                  }, null);
            da.setCurrentDataContext(d.getDataContext());

            coors = ((MultiLine) getLine(dataSetIdx)).getPoints();
            // n points give n-1 segments, each joining point i to point i+1, and the join flag is
            // true from the second segment on; a null, empty or one-point list draws no segment.
            lineCount = null == coors ? 0 : coors.size() - 1;
            for (int i = 0; i < lineCount; i++) {
                // display lines
                drawLines(d, p, coors.get(i), coors.get(i + 1), minY, maxY,halfBrokenLineColor, i>0);
            }
            dataCount = null == d.getData() ? 0 : d.getData().length;

            da.setCurrentDataContext(null);
            da.endGroup();
            // end PCR group for the line

            // Start plots
            da.startGroup("PLOTS", null, null);

            // display the markers
            boolean forceDisplayMarker = dataCount == 1;
            // A data set with exactly one value has no segment to show, so its symbol is forced
            // visible; the flag stays set on the data set's DataSymbol after painting.
            if (forceDisplayMarker) {
                d.getDataSymbol().setVisible(true);                
            }
            for (pointIdx = 0; pointIdx < dataCount; pointIdx++) {
                drawSymbolsAndLayoutLabels(da, dataSetIdx, pointIdx, regionSerie, 
                                           forceDisplayMarker);
            }

            da.endGroup();
            // end plots
            da.endGroup();
            // line level
        }
    }

    /** 
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LineLayer#paintLineStyle3Pix(
     * com.torvevia.visualization.commons.driver.graphic.IDrawArea, 
     * com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LayerPainter, 
     * int, int, double, int)
     */
    protected void paintLineStyle3Pix(IDrawArea da, LayerPainter p , int datasetIdx, int offsetY, 
            double lumFactor, int width) {
        ArrayList<XYPoint> coors = ((MultiLine) getLine(datasetIdx)).getPoints();
        DataSet d = getDataSet(datasetIdx);

        int lineCount = null == coors ? 0 : coors.size() - 1;
        double minY = getY();
        double maxY = getY() + getHeight();
        
        // A data-set line style of -1, which is the value the DataSet constructor sets, means the
        // layer's own style is used.
        int currentLineStyle = (d.getLineStyle() == - 1 ? getLineStyle() : d.getLineStyle());

        // The same segment walk as in paintLines, using the data set's colour and the resolved
        // line style.
        for (int i = 0; i < lineCount; i++) {
            drawLineStyle3Pix(coors.get(i), coors.get(i + 1), 
                                    minY, maxY,
                                    width, offsetY, lumFactor, d.getColor(), p,
                                    i > 0, currentLineStyle);
        }
    }
    
    private double tension_;
}
