/*
 * Extends the box-whisker layer with outlier points drawn as circles. addDataSet stores one array
 * of outlier values and a matching array of data contexts for each box. Each layout first runs the
 * box-whisker layout, then rebuilds one OutlierObj per value: the box's index sets x, the value
 * sets y, and the marker's circular image-map region is registered under that box's region. paint
 * draws the boxes first and then each outlier.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoxWhiskerAndOutliersLayer extends BoxWhiskerLayer {

    private final List<OutlierObj> outliers_ = new ArrayList<OutlierObj>();
    /**
     * Indexed [box][outlier]; contexts_ must have the same shape, and addDataSet must be called
     * before layout because the length of this array drives the loop.
     */
    private double[][] values_;
    private DataContext[][] contexts_;

    /* (non-Javadoc)
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BoxWhiskerLayer#layout(com.torvevia.visualization.graphic.VisuGraphicMap)
     */
    @Override
    public void layout(VisuGraphicMap vgm) {
        layout(vgm, false);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BoxWhiskerLayer#layout(com.torvevia.visualization.graphic.VisuGraphicMap, boolean)
     */
    @Override
    public void layout(VisuGraphicMap vgm, boolean retrieveInvisible) {
        super.layout(vgm, retrieveInvisible);
        outliers_.clear();
        // Box index i serves both as the x value and as the index into getBoxWhiskerRegions, so
        // values_ must list boxes in the same order as those regions.
        for (int i = 0; i < values_.length; i++) {
            IRegion bwRegion = getBoxWhiskerRegions().get(i);
            for (int j = 0; j < values_[i].length; j++) {
                double x = getExactXCoor(i);
                double y = getYCoorChecked(values_[i][j], getContainer().yAxis());
                OutlierObj o = new OutlierObj(getContainer().getAdapter(), x, y, contexts_[i][j], bwRegion, j, VisuColor.TRANSPARENT, VisuColor.BLACK); 
                o.layout(vgm, retrieveInvisible);
                // Outliers are rebuilt on each layout; the list is cleared before the loop, so
                // each outlier is painted once.
                outliers_.add(o);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BoxWhiskerLayer#paint(com.torvevia.visualization.commons.driver.graphic.IDrawArea)
     */
    @Override
    public void paint(IDrawArea da) {
        super.paint(da);
        Iterator<OutlierObj> i = outliers_.iterator();
        while (i.hasNext())
            i.next().render(da);
    }

    /**
     * @param data the outlier values, one array per box-whisker item
     * @param dc the data contexts matching the outlier values
     */
    public void addDataSet(double[][] data, DataContext[][] dc) {
        values_ = data;
        contexts_ = dc;
    }
 
    /**
     * One outlier marker; it stores pixel coordinates already swapped when the layer swaps x and
     * y, so render and the region use them as given.
     */
    class OutlierObj extends ChartElement {
    
        private static final int OUTLIER_SIZE = 5;
        
        private final double x_;
        private final double y_;
        private final VisuColor fillColor_;
        private final VisuColor edgeColor_;
        private DataSymbol symbol_;
        private final DataContext dc_;
        private final IRegion bwRegion_;
        private final int regionIndex_;
        
        public OutlierObj(BaseChartAdapter chart, double x, double y, DataContext dc, IRegion bwRegion, int regionIndex, VisuColor fillColor, VisuColor edgeColor) {
            super(chart);
            // With swapped axes the box position becomes the vertical coordinate and the value
            // becomes the horizontal one.
            if (BoxWhiskerAndOutliersLayer.this.isSwapXY()) {
                x_ = y;
                y_ = x;
            } else {
                x_ = x;
                y_ = y;
            }
            dc_ = dc;
            bwRegion_ = bwRegion;
            regionIndex_ = regionIndex;
            fillColor_ = fillColor;
            edgeColor_ = edgeColor;
        }

        public void layout(VisuGraphicMap graphicMap) {
            layout(graphicMap, false);
        }

        @Override
        public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
            // A new symbol is built on every layout, so render needs layout to have run first.
            symbol_ = new DataSymbol();
            symbol_.setSymbol(VisuMarker.STANDARD_CIRCLE, 10, fillColor_, edgeColor_, 1);
            IRegion rootRegion = BoxWhiskerAndOutliersLayer.this.getContainer().getAdapter().getRootSettings();
            // With no graphic map only the symbol is prepared and no region is added.
            if (graphicMap != null) {
                // The region is a circle at the marker's centre with coordinates {x, y, 5, 5, 0},
                // indexed by the outlier's position j within its box.
                graphicMap.addRegion(getChildRegion(rootRegion, "root/plotarea/group/boxwhisker/symbol", 
                                        regionIndex_, dc_, 
                                        new RegionCoordinates(RegionShape.CIRCLE, 
                                          new double[] { x_ , y_ , OUTLIER_SIZE , OUTLIER_SIZE , 0})));
            }
        }

        private IRegion getChildRegion(IRegion root, String regionKey, int regionIndex, DataContext dc, RegionCoordinates imageMap) {
            // Creates a dynamic child of the owning box's region from the region definition found
            // under regionKey, then attaches the data context and coordinates to it.
            IRegion region = bwRegion_.dynamicRegion(root.getRegionDef().getRegion(regionKey), regionIndex);
            region.setDataContext(dc);
            region.setRegionCoordinates(imageMap);
            return region;
        }

        @Override
        public void render(IDrawArea da) {
            // The outlier's data context is active only while its symbol is painted and is reset
            // to null afterwards.
            da.setCurrentDataContext(null, dc_);
            symbol_.paint(da, x_, y_, OUTLIER_SIZE, OUTLIER_SIZE);
            da.setCurrentDataContext(null, null);
        }

        @Override
        public Size getPreferredSize() {
            // Returns null; the marker's position comes from layout, not from a preferred size.
            return null;
        }
        
        public IRegion getRegion() {
            return bwRegion_;
        }
    }

}
