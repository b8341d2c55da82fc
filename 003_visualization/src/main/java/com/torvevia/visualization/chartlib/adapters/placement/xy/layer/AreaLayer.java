/*
 * Lays out and paints area series on an XY plot area, either as overlapping areas shifted by a
 * per-set depth offset or as stacked areas, which can be scaled to percentages of each item's
 * total. layout() turns every data set into pixel Points (areaMapPoints_) and per-item HexMap
 * polygons (areaMapTable_), then registers series and surface regions with image-map coordinates.
 * paint() reads those same tables to fill polygons and draw depth surfaces, crest and edge lines,
 * labels and warning icons, so layout has to run first for the same data sets. Missing values
 * carry the 1.7E308 marker, and a point just before a gap is flagged isolated so surfaces and
 * lines break there unless a gap fill colour is set. Both entry points return early for 3D
 * rendering or when there is no data.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainerEx;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AutoScaler;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.PlotArea;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every per-set structure is indexed by position in getDataSets(). The two layout paths chosen by
 * the combine method fill the same fields in different ways, so any reader of them must choose its
 * path with the same test that layout() and paint() use.
 */
public class AreaLayer extends Layer {
    /**
     * Holds one HexMap per data item of each data set, indexed [dataSet][dataItem]. Layout fills
     * each one with a polygon built from a left half, computed at the item's own point, and a
     * right half, computed at the next point, plus the region registered for it. Rows are rebuilt
     * on every layout, and a data set with null data gets an empty row.
     */
    private HexMap[][] areaMapTable_;
    /**
     * Holds pixel points per data set in drawing order, with x-axis reversal already applied.
     * Items without a value are either skipped or, when invisible values are retrieved, kept as
     * marker points with x -2.147483648E9. Position k in a list is therefore not item k; Point.i_
     * holds the item index. The stacked path replaces this array with the result of
     * getPointCoordinates.
     */
    private ArrayList<Point>[] areaMapPoints_;
    /**
     * Holds the running stacked sum per item. Every slot starts at the 1.7E308 no-value marker, is
     * replaced by the first value met and then increased by later ones, so after layoutStack it
     * holds the top of each stack.
     */
    private double[] accValues_;
    /**
     * When null or VisuColor.TRANSPARENT, a gap splits the area into separate surfaces. Otherwise
     * the surface continues across the gap, and the depth surface segment drawn after an isolated
     * point uses this colour.
     */
    private VisuColor gapFillColor_;
    /**
     * The set drops duplicate series regions and the list keeps registration order. Both are
     * created on the first layout and kept, not cleared, by later layouts.
     */
    private Collection<IRegion> seriesSet_;
    private List<IRegion> seriesList_;
    /**
     * Region definition used to create per-series dynamic regions when a data set has no series
     * region of its own; it is read again on each layout.
     */
    private RegionDef seriesRegionDef_;
    /**
     * When true, fill colours become VisuColorEx gradients bounded by each data set's polygon
     * extents from fillMinMax.
     */
    private boolean fx_;
    /**
     * Enables the vertical lines that drawEdge draws from a point down to the base line at the
     * ends of each run.
     */
    private boolean drawEdges_;
    /**
     * Suppresses the crest segments and the closing edges in drawLines.
     */
    private boolean noBorder_;

    /**
     * Maps an item index to the data context of a missing point; it is filled only when invisible
     * values are not retrieved. A key whose item later gets a value in any data set keeps a null
     * value, so it is not filled again. paint sends the non-null contexts to the draw area before
     * drawing areas.
     */
    private HashMap<Integer,DataContext> emptyDataContextMap_;

    /**
     * Pixel position of one laid-out item. i_ is its data item index, and isolated_ is set when
     * the next item in drawing order has no value, which ends the current surface and crest run.
     */
    private static final class Point
    {
        private double x_;
        private double y_;
        private int i_;
        private boolean isolated_;

        private Point(double x, double y, int i)
        {
            x_ = x;
            y_ = y;
            i_ = i;
            isolated_ = false;
        }
    }

    /**
     * Creates an area layer
     *
     * @param  plotArea the container to which this layer belongs
     */
    public AreaLayer(PlotArea plotArea)
    {
        super(plotArea);
    }

    public void setUseFX(boolean fx)
    {
        fx_ = fx;
    }

    /**
     * Only drawEdge reads this flag; crest segments between points are drawn whatever its value.
     */
    public void drawEdges(boolean draw)
    {
        drawEdges_ = draw;
    }

    /**
     * noBorder: true no border, false border normally added, depending of previous call to drawEdges(boolean)
     *
     * @param noBorder true if noBorder
     */
    public void setNoBorder(boolean noBorder) {
        // In drawLines this flag hides the crest segments and the edges that close the run still
        // open at the end and the last point. The edges drawn where a run ends at an isolated
        // point depend on drawEdges alone.
        noBorder_ = noBorder;
    }

    /**
     * this fill color will be used when the area map is broken.
     *
     * @param fillColor the gap fill color
     */
    public void setGapColor(VisuColor fillColor)
    {
        gapFillColor_ = fillColor;
    }

    /**
     * @return the default depth for this layer
     */
    public double computeDepth()
    {
        return 20;
    }

    /**
     * @return the default gap for this layer
     */
    public double getLayerGap()
    {
        return .2;
    }

    /**
     * Starts from the layer's display mode. It takes the data handler's position for dc only when
     * the root region has a value for DataLabels/showdata/positioning and the handler returns a
     * non-null position; otherwise the layer mode stands.
     */
    public int getDataLabelPositionning(DataContext dc)
    {
        int labelPosition = getLabelDisplayingMode();

        GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
        IRegion root = gi.getRegion("root");
        if (root.getPropertyValue("DataLabels/showdata/positioning") != null)
        {
            Integer visuLabelDisplayMode = DataHandler.getLabelPosition(dc, gi);

            if (visuLabelDisplayMode != null)
                labelPosition = visuLabelDisplayMode.intValue();
        }

        return labelPosition;
    }

    /**
     * Returns null without a layer label style. Otherwise it builds a fresh LabelStyle on each
     * call: angle, background and margin come from the layer style, and border width and colour
     * are looked up for dc. The font is the real label font or else the label font, and the number
     * format comes from the data set's y axis.
     */
    public LabelStyle getDataLabelStyle(DataContext dc, DataSet d)
    {
        if (null == labelStyle_)
        {
            return null;
        }

        // if the label font is not defined
        // we must inherit from ChartFont
        VisuFont font = getRealLabelFont(dc);
        if (font == null)
            font = getLabelFont(dc);

        int angle = labelStyle_.getAngle();
        // a label alignment given by the data handler overrides the default one
        int labelAlignment = 4;
        GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
        Integer visuLabelAlignment = DataHandler.getLabelAlignment(dc, gi);
        if (visuLabelAlignment != null)
            labelAlignment = visuLabelAlignment.intValue();
        // The format follows the y axis the data set is scaled on, so data sets on different axes
        // can format their labels differently.
        String format = d.yAxis().getDataLabelMode();
        VisuColor bgColor = labelStyle_.getBgColor();
        int border = getLabelBorderWidth(dc);
        VisuColor edgeColor = getLabelBorderColor(dc);
        int margin = labelStyle_.getMargin();
        LabelStyle labelStyle = new LabelStyle(font, angle, labelAlignment, format);
        labelStyle.setBgColor(bgColor);
        labelStyle.setBorder(border);
        labelStyle.setEdgeColor(edgeColor);
        labelStyle.setMargin(margin);
        return labelStyle;
    }

    /**
     * This method reserves spaces for the series and labels surrounding this layer
     *
     * @param vgm the imageMap
     * @param retrieveInvisible tell whether retrieving the invisible values or not (needed for Map where
     * invisible series are not drawn but need to be retrieved in the legend.
     */
    public void layout(VisuGraphicMap vgm, boolean retrieveInvisible)
    {
        // With no data the method returns before rebuilding anything, so tables from an earlier
        // layout stay in place.
        if (getDataSetSize() <= 0)
            return;

        // 3D charts skip this layer's layout entirely; paint applies the same test, so in 3D
        // neither step touches the tables.
        if (getContainer().getAdapter().getRenderingParameters().is3D())
            return;

        // Reallocated on every layout so that HexMaps and their regions from a previous layout are
        // dropped; the stacked path later replaces areaMapPoints_ again.
        areaMapTable_ = new HexMap[getDataSets().size()][];
        areaMapPoints_ = new ArrayList[getDataSets().size()];

        seriesRegionDef_ = getContainer().getAdapter().getRootSettings().getRegionDef().getRegion("root/plotarea/group/series");
        // Created only once. Regions registered in earlier layouts stay in the set, so
        // seriesSet_.add returns false for them and their data context is not set again.
        if (seriesSet_ == null)
        {
            seriesSet_ = new HashSet<IRegion>();
            seriesList_ = new ArrayList<IRegion>(8);
        }

        for (int i = 0; i < areaMapTable_.length; i++)
        {
            DataSet d = getDataSet(i);
            // One HexMap per item is created up front, so later code can assign halves by item
            // index without size checks; null data gives an empty row.
            HexMap[] map = new HexMap[null == d.getData() ? 0 : d.getData().length];

            areaMapTable_[i] = map;
            //so we can just set data without checking if greater than previous dataset

            areaMapPoints_[i] = new ArrayList<Point>(map.length);
            for (int j = 0; j < map.length; j++)
                map[j] = new HexMap();
        }

        // Combine method 4 always stacks, method 1 stacks only with more than one data set, and
        // every other case uses the per-set depth layout. paint repeats this test and must stay
        // identical, because the two paths fill areaMapPoints_ differently.
        if (getDataCombineMethod() == 4 || (getDataCombineMethod() == 1 && getDataSets().size() > 1))
            layoutStack(vgm, retrieveInvisible); // stacked
        else
            layoutDepth(vgm, retrieveInvisible);
    }

    /**
     * This method paints the areas of this layer
     *
     * @param da the DrawArea to use for the current rendering
     */
    public void paint(IDrawArea da)
    {
        if (getDataSetSize() <= 0)
            return;

        if (getContainer().getAdapter().getRenderingParameters().is3D())
            return;

        if (getDataCombineMethod() == 4 || (getDataCombineMethod() == 1 && getDataSets().size() > 1))
            drawStack(da); // stacked
        else
            drawDepth(da);
    }

    /**
     * Returns the image-map coordinates of one item as a flat x,y array. A data set index below
     * zero merges the item's HexMap from every set through HexMap.add, and an index inside the
     * table returns that set's polygon. Any other index, or an item past the end of the row, gives
     * null.
     */
    private double[] getImageMap(int dataSet, int dataItem)
    {
        double[] map;
        if (dataSet < 0) // combine all
        {
            HexMap ret = new HexMap();
            for (int i = 0; i < (null == areaMapTable_ ? 0 : areaMapTable_.length); i++)
            {
                HexMap[] hexMaps = areaMapTable_[i];
                if (null != hexMaps && dataItem < hexMaps.length)
                    ret.add(hexMaps[dataItem]);
            }
            map = ret.getAreaMap();
        }
        else if (dataSet < (null == areaMapTable_ ? 0 : areaMapTable_.length))
        {
            HexMap[] hexMaps = areaMapTable_[dataSet];
            if (null != hexMaps && dataItem < hexMaps.length)
                map = hexMaps[dataItem].getAreaMap();
            else
                return null;
        }
        else
            return null;

        // With swapped axes each x,y pair is exchanged so that region coordinates match screen
        // order; for example [10, 50, 20, 60] becomes [50, 10, 60, 20].
        if (isSwapXY() && map != null)
        {
            for (int i = 0; i < map.length; i += 2)
            {
                double temp = map[i];
                map[i] = map[i + 1];
                map[i + 1] = temp;
            }
        }
        return map;
    }

    /**
     * Draw the edge of area map
     */
    private void drawEdge(LayerPainter p, double x, double y, double minY, double maxY, VisuColor color, int lineWidth,
        double axisLine)
    {
        // Draws a vertical line at x from the point's y to axisLine; nothing is drawn unless
        // drawEdges(true) was called.
        if (!drawEdges_)
            return;

        VisuColor col;
        // A point beyond the plot's vertical range gets the over-scaling colour for the plot
        // rectangle, whose corners are passed with x and y exchanged when axes are swapped.
        if (y < minY || y > maxY)
        {
            if (isSwapXY())
                col = getOverScalingColor(color, isSwapXY(), minY, getX(), maxY, getX() + getWidth(), 8);
            else
                col = getOverScalingColor(color, isSwapXY(), getX(), minY, getX()+ getWidth(), maxY, 8);
        }
        else
            col = color;

        p.line(x, y, x, axisLine, col, lineWidth, false, getLineStyle());
    }

    /* Return base line of the dataset in pixel
     * If there is dataset before it and this chart type is stacked, return the bottom point
     * of the last dataset
     */
    private double getBaseLine(int datasetIdx, int pointIdx, boolean isStacked){
        // For the first data set, or when drawing unstacked, this is the layer base line rounded
        // to a whole pixel. For stacked sets it is the y of the point at the same list position in
        // the previous set. getPointCoordinates drops an item for every set alike, so position
        // pointIdx names the same item in both lists.
        double baseLine;

        if ((datasetIdx == 0|| !isStacked))
            baseLine = Math.round(getBaseLine(datasetIdx));
        else
            baseLine = areaMapPoints_[datasetIdx - 1].get(pointIdx).y_;
        return baseLine;
    }

    /**
     * Draw the lines the framed the sides of the surfaces of this layer.
     */
    private void drawLines(LayerPainter p, int datasetIdx, VisuColor color, int lineWidth, boolean isStacked, double dy)
    {
        // Walks consecutive point pairs and draws crest segments between them. At the ends of each
        // unbroken run it draws vertical edges down to the base line minus dy. p0 and start
        // remember the first point of the open run, and pn and end the last point reached; all
        // output goes into a CREST group.
        p.getDrawArea().startGroup("CREST", null, null);

        double minY = getY();
        double maxY = getY() + getHeight();

        Point p0 = null;
        Point pn = null;

        ArrayList<Point> points = areaMapPoints_[datasetIdx];
        // A data set line style of -1 means the layer's own line style is used.
        int currentLineStyle = getDataSet(datasetIdx).getLineStyle() == -1 ?
                             getLineStyle() :
                             getDataSet(datasetIdx).getLineStyle();
        int size = null == points ? 0 : points.size();
        int start = 0;
        int end = 0;
        // The loop starts at 1 and looks back at i - 1, so a list with fewer than two points draws
        // nothing and leaves p0 and pn null.
        for (int i = 1; i < size; i++)
        {
            Point pt1 = points.get(i - 1);
            // Marker points of invisible items are never used as segment starts.
            if (pt1.x_ == -2.147483648E9)
                continue;

            if (p0 == null)
            {
                p0 = pt1;
                start = i - 1;
            }

            // An isolated point closes the run only when there is no gap fill colour. Edges are
            // drawn at the run's first point, unless that point is itself isolated (a run of one),
            // and at pt1 if it differs; p0 is then cleared so the next valid point opens a new
            // run. No segment is drawn from pt1 to the following point.
            if (pt1.isolated_ && (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT))
            {
                pn = pt1;
                end = i - 1;
                if (p0 != null)
                {
                    if (!p0.isolated_)
                    {
                        drawEdge(p, p0.x_, p0.y_, minY, maxY, color, lineWidth, getBaseLine(datasetIdx, start, isStacked) - dy);
                    }
                    if (!pt1.equals(p0))
                    {
                        drawEdge(p, pt1.x_, pt1.y_, minY, maxY, color, lineWidth, getBaseLine(datasetIdx, end, isStacked) - dy);
                    }
                    p0 = null;
                }
                else
                {
                    if (!pt1.isolated_)
                    {
                        drawEdge(p, pt1.x_, pt1.y_, minY, maxY, color, lineWidth, getBaseLine(datasetIdx, end, isStacked) - dy);
                    }
                }

                VisuColor color1 = color;
            }
            else
            {
                Point pt2 = points.get(i);
                pn = pt2;
                end = i;

                VisuColor col;
                // If either end lies outside the vertical range, the whole segment switches to the
                // over-scaling colour; ValueUtilities compares with its precision, so rounding
                // noise at the edge does not count.
                if (ValueUtilities.lessThanWithPrecision(pt1.y_, minY) ||
                    ValueUtilities.greaterThanWithPrecision(pt1.y_, maxY) ||
                    ValueUtilities.lessThanWithPrecision(pt2.y_, minY) ||
                    ValueUtilities.greaterThanWithPrecision(pt2.y_, maxY))
                {
                    if (isSwapXY())
                        col = getOverScalingColor(color, isSwapXY(), minY, getX(), maxY, getX() + getWidth(), 8);
                    else
                        col = getOverScalingColor(color, isSwapXY(), getX(), minY, getX()+ getWidth(), maxY, 8);
                }
                else
                    col = color;

                // The segment continues the previous path when i > 1. With noBorder_ nothing is
                // drawn, but run tracking still advances pn and end.
                if (!noBorder_)
                    p.line(pt1.x_, pt1.y_, pt2.x_, pt2.y_, col, lineWidth, i > 1, currentLineStyle);
            }
        }

        // Closes the run still open at the end of the list with an edge at its first point, unless
        // that point is isolated.
        if (p0 != null && !p0.isolated_)
        {
            if (!noBorder_) drawEdge(p, p0.x_, p0.y_, minY, maxY, color, lineWidth, getBaseLine(datasetIdx, start, isStacked) - dy);
        }

        //Last point
        if (pn != null){
            // The last point reached gets a closing edge against the base line taken at its own
            // list position.
            if (!noBorder_) drawEdge(p, pn.x_, pn.y_, minY, maxY, color, lineWidth, getBaseLine(datasetIdx, end, isStacked) - dy);
        }

        p.getDrawArea().endGroup();
    }

    // Layout for AreaMap one by one
    private void layout(ArrayList<Point> points, int dataSetIdx, double[] values, DataContext[] contexts, VisuGraphicMap vgm, boolean retrieveInvisible)
    {
        // Registers regions for one data set's points: a series region, created on demand and
        // registered once, and per point a surface region whose coordinates come from the item's
        // HexMap. Returns at once when contexts is null.
        if (contexts == null)
            return;

        XYChartAdapter xyCA = (XYChartAdapter)getContainer().getAdapter();
        DataHandlerContainerEx dHC = xyCA.getDataHandlerContainer();
        IRegion areaRegion = null;
        DataSet ds = getDataSet(dataSetIdx);
        ScalingAxisElement axis = ds.yAxis();

        int regionIdx = dataSetIdx;
        MultiXYDataHandlerContainer mXYDHC = null;
        if (xyCA.isBaseChartMulti())
        {
            MultiXYChartAdapter mxyCA = (MultiXYChartAdapter)xyCA.getBaseChartMulti();
            mXYDHC = (MultiXYDataHandlerContainer)mxyCA.getDataHandlerContainer();
            // Under a multi base chart, the dynamic series region index is the multi adapter's
            // series count, and group regions come from its data handler container instead of this
            // adapter's.
            regionIdx = mxyCA.getSeriesCount();
        }

        boolean swap = isSwapXY();
        boolean rev = getContainer().getAxis(0).isReversed() ? !swap : swap;
        int len = ds.getData() == null ? 0 : ds.getData().length;
        for (int i = 0; null != points && i < points.size(); i++)
        {
            Point point = points.get(i);
            // v takes the 1.7E308 marker when the point is an invisible marker, when the item lies
            // beyond values, or when its value is missing.
            double v = point.x_ == -2.147483648E9
                || values.length <= point.i_
                || values[point.i_] == 1.7E308 ?
                        1.7E308 : values[point.i_];
            HexMap[] hexMaps = areaMapTable_[dataSetIdx];
            // Missing values are skipped, except invisible marker points. These still get a
            // surface region, with EMPTY_RECTANGLE coordinates, because no image map is fetched
            // for them.
            if (contexts == null || ((v == 1.7E308) && (point.x_ != -2.147483648E9)))
                continue;
            if (contexts[point.i_] == null)
                continue;

            double[] im = v == 1.7E308 ? null : getImageMap(dataSetIdx, point.i_);
            // manage Series here
            IRegion seriesRegion = ds.getSeriesRegion();
            if (seriesRegion == null)
            {
                MeasureValues mv = contexts[point.i_].getMeasureValuesContexts()[0].getMeasureValues();
                IRegion groupRegion = mXYDHC != null ?
                    mXYDHC.getRegionForDC(mv.getId()) : dHC.getRegionForDC(mv.getId());
                if(groupRegion.getDataContext() == null)
                {
                    MeasureValues measureV = contexts[point.i_].getMeasureValuesContexts()[0].getMeasureValues();
                    MeasureValuesContext[] measureVC = {new MeasureValuesContext(measureV)};
                    groupRegion.setDataContext(new DataContext(measureVC, new DimensionLabelsContext[0]));
                }
                seriesRegion = groupRegion.dynamicRegion(seriesRegionDef_, regionIdx);
            }

            // first register a new Series Region if needed
            if (seriesSet_.add(seriesRegion))
            {
                // add returned true, so this is the first time the region is seen; the list stays
                // free of duplicates and the data set's context is attached once.
                seriesList_.add(seriesRegion);
                DataContext seriesDC = ds.getDataContext();
                if (seriesDC != null)
                {
                    seriesRegion.setDataContext(seriesDC);
                }
            }

            // then register area Region
            areaRegion = xyCA.addSurface(seriesRegion);
            // The element map is indexed by the point's data index, matching the maps built at layout.
            hexMaps[point.i_].setRegion(areaRegion);
            areaRegion.setDataContext(contexts[point.i_]);
            // Register color property on region
            areaRegion.getProperty("color").setPropertyValue(ds.getColor());

            RegionCoordinates lrc;
            if (im != null)
            {
                // An image map of four numbers is taken as a rectangle, and any longer one as a
                // polygon.
                if (im.length == 4)
                    lrc = new RegionCoordinates(RegionShape.RECTANGLE, im);
                else
                    lrc = new RegionCoordinates(RegionShape.POLYGON, im);
            }
            else
                lrc = RegionCoordinates.EMPTY_RECTANGLE;

            areaRegion.setRegionCoordinates(lrc);
            if (vgm != null)
                vgm.addRegion(areaRegion);

            // For a value at or below zero on an automatic log scale, a warning event is raised.
            // When warning icons are shown, an extra surface region is registered over the icon,
            // centred on the point and reaching half the icon size each way; otherwise the event
            // gets a null region. For a 16 by 16 icon at (100, 40) the rectangle is [92, 32, 108,
            // 48]; with swapped axes y_ is the horizontal coordinate.
            if (v <= 0.0 && axis.getAutoScalerScaleType() == AutoScaler.ScalerType.AUTO_LOGSCALE)
            {
                if (axis.isShowWarningIcons())
                {
                    // first register region for tooltip mode area_layer
                    areaRegion = xyCA.addSurface(seriesRegion);
                    areaRegion.setDataContext(contexts[point.i_]);

                    Icon icon = Icon.WARNING;
                    double iconWidth  = icon.getWidth() / 2.0;
                    double iconHeight = icon.getHeight() / 2.0;
                    if (isSwapXY())
                        areaRegion.setRegionCoordinates(new RegionCoordinates(
                                RegionShape.RECTANGLE, 
                                new double[]{point.y_ -iconWidth, point.x_ -iconHeight, 
                                point.y_ +iconWidth, point.x_ +iconHeight}));
                    else
                        areaRegion.setRegionCoordinates(new RegionCoordinates(
                                RegionShape.RECTANGLE, 
                                new double[]{point.x_ -iconWidth, point.y_ -iconHeight, 
                                point.x_ +iconWidth, point.y_ +iconHeight}));
                    if (vgm != null) vgm.addRegion(areaRegion);
                }
                else
                    areaRegion = null;
                warningEvent(xyCA.getGraphicInstance(), areaRegion, contexts[point.i_], "VPC_MSG_LOG_NEGATIVE_VALUE");
            }
        }
    }

    /**
     * Creates data labels for one data set, and missing values get none. A point beyond the plot
     * edge has its label anchor pulled back to that edge: getY() for positive values and getY() +
     * getHeight() for negative ones, with the two edges exchanged when axes are swapped. The text
     * box is then placed against basePoints (the set below in a stack) or baseLine.
     */
    private void layoutLabels(ArrayList<Point> points,
                              ArrayList<Point> basePoints,
                              int dataSetIdx,
                              double[] values,
                              double baseLine,
                              DataContext[] contexts)
    {
        LabelStyle t = getDataLabelStyle();
        if (null == t)
            return;

        for (int i = 0; null != points && i < points.size(); i++)
        {
            Point point = points.get(i);

            int dataItem = point.i_;
            double v = values.length > dataItem ? values[dataItem] : 1.7E308;
            if (v == 1.7E308)
                continue; // for no values, no label;

            double yCoord = point.y_;
            double xCoord = point.x_;
            // Check label position
            if (v >= 0)
            {
                // Check if point position is higher than top of plot area
                if (!isSwapXY() && (point.y_ < getY()))
                    yCoord = getY();
                else if (isSwapXY() && (point.y_ > (getY() + getHeight())))
                    yCoord = getY() + getHeight();
            }
            else
            {
                // Check if point position is lower than bottom of plot area
                if (isSwapXY() && (point.y_ < getY()))
                    yCoord = getY();
                else if (!isSwapXY() && (point.y_ > (getY() + getHeight())))
                    yCoord = getY() + getHeight();
            }
            DataContext dataContext = getDataContext(dataSetIdx, dataItem);
            TextBoxElement tbe = getTextLabel(dataContext, dataSetIdx, dataItem, v, xCoord, yCoord,
                2, -1, -1);
            if (null != tbe)
                layoutLabelPosition(tbe, t, basePoints, i, baseLine, contexts[dataItem]);
        } // end for loop
    }

    /**
     * Draws a warning icon for each point whose value is at or below zero on an automatic log
     * scale, when the axis shows warning icons. The icon's top-left corner is the point minus half
     * the icon size. The item's data context is set on the draw area around each icon, and cleared
     * after every point and once more at the end.
     */
    private void drawIcons(IDrawArea da, ArrayList<Point> points,
                           ArrayList<Point> basePoints,
                           int dataSetIdx, double[] values,
                           double baseLine, DataContext[] contexts)
    {
        DataSet ds = getDataSet(dataSetIdx);
        ScalingAxisElement axis = ds.yAxis();

        for (int i = 0; null != points && i < points.size(); i++)
        {
            Point point = points.get(i);

            int dataItem = point.i_;
            double v = values.length > dataItem ? values[dataItem] : 1.7E308;
            if (v == 1.7E308)
                continue; // for no values, nothing to be drawn

            if (values.length > dataItem && contexts != null)
                da.setCurrentDataContext(contexts[dataItem]);

            if (v <= 0.0 && axis.getAutoScalerScaleType() == AutoScaler.ScalerType.AUTO_LOGSCALE)
            {
                 if (axis.isShowWarningIcons())
                 {
                    Icon icon = Icon.WARNING;
                    if (isSwapXY())
                        da.drawIcon(icon, point.y_ - icon.getWidth() / 2, point.x_ - icon.getHeight() / 2, null);
                    else
                        da.drawIcon(icon, point.x_ - icon.getWidth() / 2, point.y_ - icon.getHeight() / 2, null);
                 }
            }
            da.setCurrentDataContext(null);
        } // end for loop
        da.setCurrentDataContext(null);
    }

    private double layoutLabelInsideH(TextBoxElement tbe, double labelXCoor, double xBaseLine){
        double res = labelXCoor;
        double maxWidth = Math.abs(labelXCoor - xBaseLine);
        if (labelXCoor < xBaseLine)
            res += (maxWidth - tbe.getTextWidth()) / 2;
        else
            res -= (maxWidth + tbe.getTextWidth()) / 2;
        return res;
    }
    /**
     * Puts the label beyond the point, away from the base line: left of the base line the text
     * ends at the point, otherwise it starts there.
     */
    private double layoutLabelOutsideH(TextBoxElement tbe, double labelXCoor, double xBaseLine){
        double res = labelXCoor;
        if (labelXCoor < xBaseLine)
            res -= tbe.getTextWidth();
        return res;
    }
    private double layoutLabelInsideV(TextBoxElement tbe, double labelYCoor, double yBaseLine){
        double res = labelYCoor;
        double maxHeight = Math.abs(labelYCoor - yBaseLine);
        if (yBaseLine < labelYCoor)
            res -= ((maxHeight + tbe.getTextHeight()) / 2);
        else
            res += ((maxHeight - tbe.getTextHeight()) / 2);
        return res;
    }
    /**
     * When the base line's y is at least the point's y, the label is shifted by its height so that
     * it ends at the point; otherwise it starts at the point. Either way it lies on the far side
     * from the base line.
     */
    private double layoutLabelOutsideV(TextBoxElement tbe, double labelYCoor, double yBaseLine){
        double res = labelYCoor;
        if (yBaseLine >= labelYCoor)
            res -= tbe.getTextHeight();
        return res;
    }

    /**
     * Chooses the final label box. The mode comes from the layer and may be replaced by the data
     * handler's position for the item. Mode 1 centres the label between point and base line. Mode
     * 2 puts it outside when it fits between the point and the plot edge, and inside otherwise.
     * Mode 3 puts it inside when it fits between point and base line, and outside otherwise. Any
     * other mode puts it outside.
     */
    private void layoutLabelPosition(TextBoxElement tbe, LabelStyle t,
        ArrayList<Point> basePoints, int dataIdx, double baseLine, DataContext dataContext)
    {
        double labelXCoor = tbe.getX();
        double labelYCoor = tbe.getY();
        double yBaseLine;
        double xBaseLine;
        int mode = getLabelDisplayingMode();

        GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
        Integer visuLabelDisplayMode = DataHandler.getLabelPosition(dataContext, gi);
        if (visuLabelDisplayMode != null)
            mode = visuLabelDisplayMode.intValue();

        if (isSwapXY())
        {

            // With swapped axes the text box's y becomes the horizontal label coordinate and its x
            // the vertical one, centred by half the text height; both are shifted by the depth
            // offsets.
            labelXCoor = tbe.getY() + getXDepth();
            labelYCoor = tbe.getX() - tbe.getTextHeight() / 2.0 - getYDepth();

            // The base line is the matching point of the set below when basePoints covers dataIdx,
            // and the given baseLine otherwise.
            xBaseLine = null != basePoints && basePoints.size() > dataIdx ? basePoints.get(dataIdx).y_ : baseLine;
            double maxWidth;
            switch (mode)
            {
                case 1:
                    labelXCoor = layoutLabelInsideH(tbe, labelXCoor, xBaseLine);
                    break;
                case 2:
                    // The room outside is measured from the point to whichever plot edge lies away
                    // from the base line, along getY() and getHeight() because the axes are
                    // swapped.
                    maxWidth = labelXCoor < xBaseLine ? labelXCoor - getY() : (getY() + getHeight()) - labelXCoor;
                    if (tbe.getTextWidth() <= maxWidth)
                        labelXCoor = layoutLabelOutsideH(tbe, labelXCoor, xBaseLine);
                    else
                        labelXCoor = layoutLabelInsideH(tbe, labelXCoor, xBaseLine);
                    break;
                case 3:
                    maxWidth = Math.abs(labelXCoor - xBaseLine);
                    if (tbe.getTextWidth() <= maxWidth)
                        labelXCoor = layoutLabelInsideH(tbe, labelXCoor, xBaseLine);
                    else
                        labelXCoor = layoutLabelOutsideH(tbe, labelXCoor, xBaseLine);
                    break;
                default:
                    labelXCoor = layoutLabelOutsideH(tbe, labelXCoor, xBaseLine);
                    break;
            }
        }
        else // if NOT isSwapXY()
        {
            // The label is centred on the point's x, and both coordinates are shifted by the depth
            // offsets.
            labelXCoor += getXDepth() - tbe.getTextWidth() / 2;
            labelYCoor -= getYDepth();

            yBaseLine = null != basePoints && basePoints.size() > dataIdx ? basePoints.get(dataIdx).y_ : baseLine;
            double maxHeight;
            switch (mode)
            {
                case 1:
                    labelYCoor = layoutLabelInsideV(tbe, labelYCoor, yBaseLine);
                    break;
                case 2:
                    // The room outside is the distance to getY() when the base line's y is at
                    // least the point's, and to getY() + getHeight() otherwise.
                    maxHeight = yBaseLine >= labelYCoor ? labelYCoor - getY() : (getY() + getHeight()) - labelYCoor;
                    if (maxHeight < tbe.getTextHeight())
                        labelYCoor = layoutLabelInsideV(tbe, labelYCoor, yBaseLine);
                    else
                        labelYCoor = layoutLabelOutsideV(tbe, labelYCoor, yBaseLine);
                    break;
                case 3:
                    maxHeight = Math.abs(labelYCoor - yBaseLine);
                    if (tbe.getTextHeight() <= maxHeight)
                        labelYCoor = layoutLabelInsideV(tbe, labelYCoor, yBaseLine);
                    else
                        labelYCoor = layoutLabelOutsideV(tbe, labelYCoor, yBaseLine);
                    break;
                default:
                    labelYCoor = layoutLabelOutsideV(tbe, labelYCoor, yBaseLine);
                    break;
            }
        } // end else if NOT isSwapXY()

        // In auto mode, a label whose box is not wholly inside the plot area is dropped; outside
        // auto mode it is always placed. Only boxes with text are added as data labels.
        if ((!isAutoMode() || isInsidePlotArea(labelXCoor, labelYCoor, tbe.getTextWidth(), tbe.getTextHeight())))
        {
            tbe.setX(labelXCoor);
            tbe.setY(labelYCoor);
            if (tbe.getText() != null)
                addDataLabel(tbe, dataContext);
        }
    }

    /**
     * With swapped axes the plot rectangle is compared with x and y, and width and height,
     * exchanged, because layoutLabelPosition computes swapped labels in exchanged coordinates.
     */
    private boolean isInsidePlotArea(double xCoor, double yCoor, double textWidth, double textHeight)
    {
        double x = getX();
        double y = getY();
        double width = getWidth();
        double height = getHeight();
        if (isSwapXY()) {
        	x = getY();
        	y = getX();
        	width = getHeight();
        	height = getWidth();
        }

        return (xCoor >= x &&
                xCoor + textWidth <= x + width
                && yCoor >= y &&
                yCoor + textHeight <= y + height);
    }

    /**
     * Returns {minx, miny, maxx, maxy}, with one entry per data set bounding that set's item
     * polygons; all four are null unless fx_ is set. The value-axis side of each box is seeded
     * with the set's base line, so the box always reaches it. With swapped axes each stored pair
     * is read as y, x.
     */
    private double[][] fillMinMax(boolean swap)
    {
        double[] minx = null;
        double[] miny = null;
        double[] maxx = null;
        double[] maxy = null;
        if (fx_)
        {
            minx = new double[getDataSets().size()];
            miny = new double[minx.length];
            maxx = new double[minx.length];
            maxy = new double[minx.length];
            for (int j = 0; j < getDataSets().size(); j++)
            {
                HexMap[] hexMaps = areaMapTable_[j];
                DataSet d = getDataSet(j);
                int len = null == d.getData() ? 0 : d.getData().length;
                minx[j] = swap ? getBaseLine(j) : Double.MAX_VALUE;
                miny[j] = Double.MAX_VALUE;
                maxx[j] = -Double.MAX_VALUE;
                maxy[j] = swap ? -Double.MAX_VALUE : getBaseLine(j);
                for (int i = 0; i < len; i++)
                {
                    double[] poly = hexMaps[i].getAreaMap();
                    if (null == poly || poly.length <= 0)
                        continue;

                    int k = 0;
                    while (k < poly.length)
                    {
                        double x;
                        double y;
                        if (swap)
                        {
                            y = poly[k++];
                            x = poly[k++];
                        }
                        else
                        {
                            x = poly[k++];
                            y = poly[k++];
                        }
                        minx[j] = Math.min(x, minx[j]);
                        miny[j] = Math.min(y, miny[j]);
                        maxx[j] = Math.max(x, maxx[j]);
                        maxy[j] = Math.max(y, maxy[j]);
                    }
                }
            }
        }
        return new double[][] {
            minx,
            miny,
            maxx,
            maxy
        };
    }

    /**
     * Paints the unstacked layout one data set at a time. For each set it draws an optional depth
     * surface, then the item polygons inside AREA and ELEMENTS groups, then crest lines, labels
     * and warning icons. The total depth is split evenly, so a depth of 20 over 4 sets gives 5 per
     * set; the painter gets the positive values before they are negated for swapped axes.
     */
    private void drawDepth(IDrawArea da)
    {
        double subXDepth = getXDepth() / getDataSets().size();
        double subYDepth = getYDepth() / getDataSets().size();
        LayerPainter p = getPainter(subXDepth, subYDepth);
        boolean swap = isSwapXY();
        if (swap)
        {
            subXDepth = -subXDepth;
            subYDepth = -subYDepth;
        }

        double minX = getX();
        double maxX = getX() + getWidth();
        double minY = getY();
        double maxY = getY() + getHeight();
        double[][] minmax = null;
        ArrayList<ArrayList<Object>> polys = new ArrayList<ArrayList<Object>>();
        ArrayList<Double> xA = new ArrayList<Double>();
        ArrayList<Double> yA = new ArrayList<Double>();
        ArrayList<Double> xB = new ArrayList<Double>();
        ArrayList<Double> yB = new ArrayList<Double>();
        if (fx_)
            minmax = fillMinMax(swap);

        // Bitmap and XAML draw areas do not draw each item polygon alone. Instead, consecutive
        // item polygons are merged into strips collected in xA/yA and xB/yB and drawn by
        // flushPoly. XAML areas also keep every item polygon with its data context and draw it
        // afterwards. Any other draw area draws each polygon at once under its data context.
        boolean daIsNotBDA = !(da instanceof BitmapDrawArea) ;
        boolean daIsNotBDAanNotXDA = daIsNotBDA && !(da instanceof XamlDrawArea);

        // When empty points are present, first print their dataContext
        if (daIsNotBDAanNotXDA && emptyDataContextMap_ != null)
        {
            // Contexts of missing items are set on the draw area and reset straight away, with
            // nothing drawn in between.
            for (DataContext dc : emptyDataContextMap_.values())
            {
                if (dc != null)
                {
                    da.setCurrentDataContext(dc);
                    da.setCurrentDataContext(null);
                }
            }
        }

        for (int j = 0; j < getDataSets().size(); j++)
        {
            // An inverted layer order paints the last data set first.
            int datasetIdx = isLayerOrderInverted() ? getDataSets().size() - 1 - j : j;
            DataSet d = getDataSet(datasetIdx);
            VisuColor dsColor = d.getColor();
            if (fx_)
            {
                // With fx_ the fill becomes a VisuColorEx anchored at the set's base line and
                // bounded by the rectangle from fillMinMax, whose width is maxx - minx and height
                // maxy - miny.
                dsColor = new VisuColorEx((VisuRGBA)dsColor.getColorContent(), 3, getBaseLine(datasetIdx), swap, true);
                ((VisuColorEx)dsColor).setRectangle(new Rectangle(minmax[0][datasetIdx], minmax[1][datasetIdx], minmax[2][datasetIdx] - minmax[0][datasetIdx], minmax[3][datasetIdx] - minmax[1][datasetIdx]));
            }
            ArrayList<Point> points = areaMapPoints_[datasetIdx];
            HexMap[] hexMaps = areaMapTable_[datasetIdx];

            // draw the depth surface if necessary
            if (getXDepth() != 0 || getYDepth() != 0)
            {
                // The depth surface of set j sits on the base line moved by subYDepth times the
                // number of sets after it; with 3 sets and 5 per set, set 0 uses base line - 10.
                // After an isolated point with no gap fill colour, the open surface is closed
                // (when the previous HexMap has a polygon) and the painter restarts.
                int jj = getDataSets().size() - 1 - j;
                long baseline = Math.round(getBaseLine(datasetIdx) - subYDepth * jj);
                AreaPainter ap = new AreaPainter(this);
                ap.init(p, subXDepth, -subYDepth, baseline);
                int noOfPoints = points.size();
                if (noOfPoints >= 1)
                {
                    for (int i = 0; i < noOfPoints; i++)
                    {
                        Point p1 = points.get(i);
                        if (p1.x_ == -2.147483648E9)
                            continue;

                        boolean lastIsIsolated = i == 0 ? false : points.get(i - 1).isolated_;
                        if (lastIsIsolated && (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT))
                        {
                            if (hexMaps[i - 1].getAreaMap() != null)
                                ap.closeTopSurface(baseline, d.getColor(), d.getEdgeColor());
                            ap.reset();
                        }
                        ap.drawTopSurfaceTo(p1.x_, p1.y_, lastIsIsolated ? gapFillColor_ : d.getColor(), d.getEdgeColor());
                    }
                    ap.closeTopSurface(baseline, d.getColor(), d.getEdgeColor());
                }
            }

            da.startGroup("AREA", null, null);

            // now draw surface elements
            DataContext[] contexts = d.getDataContexts();
            VisuColor osColor = null;
            // Items are visited in reverse when the first axis is reversed or the axes are
            // swapped, but not both.
            boolean rev = getContainer().getAxis(0).isReversed() ? !swap : swap;
            int len = d.getData() == null ? 0 : d.getData().length;
            boolean b = false;
            double lastXA = -1;
            double lastYA = -1;
            double lastXB = -1;
            double lastYB = -1;

            // After reversing the dataSets, we still want to be able to get the visu_order_index for a given dataSet
            int dataSetIdx = isLayerOrderInverted() ? getDataSets().size() - j - 1 : j;
            da.startGroup("ELEMENTS", null, null);
            for (int i = 0; i < len; i++)
            {
                int idx = rev ? len - i - 1 : i;
                HexMap hexMap = hexMaps[idx];
                double[] poly = hexMap.getAreaMap();
                if (poly == null || poly.length <= 0)
                    continue;

                IRegion elementRegion  = hexMap.getRegion();
                String  elementRegionId = elementRegion == null ? null : elementRegion.getId();
                DataContext currentDC = contexts[idx];
                // Items that should carry a label get the gathered label style, scaled by the font
                // resolution factor, as the labelStyle property of their ELEMENT group.
                boolean shouldHaveLabel = currentDC == null ? false : shouldHaveLabel(currentDC);
                Object[] propertiesAsArray = null;
                if(shouldHaveLabel)
                {
                    GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
                    double fontResolutionFactor = gi.getFontResolutionFactor();
                    propertiesAsArray = new Object[]{"labelStyle", getPlotArea().gatherStyle(this, currentDC, d).toMap(fontResolutionFactor)};
                }

                da.startGroup("ELEMENT", propertiesAsArray, null);
                da.setCurrentRegionId(elementRegionId);

                int polyIndex = 0;

                // b flags a vertex outside the plot rectangle. For immediate drawing it is cleared
                // for each item. For strips it is kept until a strip is flushed, so a whole strip
                // takes the over-scaling colour when any of its vertices lies outside.
                if (daIsNotBDAanNotXDA)
                    b = false;
                // The polygon is a flat x,y array, and splitting it gives one entry per vertex in
                // x and y.
                double x[] = new double[poly.length >> 1];
                double y[] = new double[x.length];
                for (int k = 0; k < x.length; k++)
                {
                    x[k] = poly[polyIndex++];
                    y[k] = poly[polyIndex++];
                    b = b || x[k] < minX || x[k] > maxX || y[k] < minY || y[k] > maxY;
                }

                // The over-scaling colour is computed once per data set, from the first item found
                // outside.
                if (b && osColor == null)
                {
                    if (swap)
                        osColor = getOverScalingColor(dsColor, swap, minY, minX, maxY, maxX, 8);
                    else
                        osColor = getOverScalingColor(dsColor, swap, minX, minY, maxX, maxY, 8);
                }

                if (daIsNotBDAanNotXDA)
                {
                    da.setCurrentDataContext(currentDC);
                    simplifyAndDrawPolygon(p, VisuColor.TRANSPARENT, b ? osColor : dsColor, x, y);
                    da.setCurrentDataContext(null);
                }
                else
                {
                    // keep the polygon with its data context to draw it afterwards
                    if(daIsNotBDA)
                    {
                        ArrayList<Object> pol = new ArrayList<Object>();
                        pol.add(x);
                        pol.add(y);
                        pol.add(currentDC);
                        polys.add(pol);
                    }
                    // Each item polygon adds one chain of vertices to xA/yA and the other to
                    // xB/yB. A vertex equal to the last one added is skipped, so vertices shared
                    // by neighbouring items appear once. Without swap, a 4-vertex polygon v0..v3
                    // adds v1 and v2 to A, and v0 and v3 to B. If the first A vertex does not
                    // continue the strip, the pending strip is flushed and a new one starts.
                    int halfLength = x.length >> 1;
                    for (int ii = 0; ii < halfLength; ii++)
                    {
                        if (swap)
                        {
                            int jj = (halfLength + ii + 1) % x.length;
                            if (jj < 0 || jj > x.length)
                                jj = 0;
                            if (x[jj] != lastXA || y[jj] != lastYA)
                            {
                                if (ii == 0 && xA.size() > 0)
                                {
                                    flushPoly(p, xA, yA, xB, yB, b ? osColor : dsColor);
                                    b = false;
                                    lastXA = lastYA = lastXB = lastYB = -1;
                                }
                                xA.add(x[jj]);
                                yA.add(y[jj]);
                                lastXA = x[jj];
                                lastYA = y[jj];
                            }
                            jj = (halfLength - ii);
                            if (jj < 0 || jj > x.length)
                                jj = 0;
                            if (x[jj] != lastXB || y[jj] != lastYB)
                            {
                                xB.add(x[jj]);
                                yB.add(y[jj]);
                                lastXB = x[jj];
                                lastYB = y[jj];
                            }
                        }
                        else
                        {
                            int jj = ii + 1;
                            if (x[jj] != lastXA || y[jj] != lastYA)
                            {
                                if (ii == 0 && xA.size() > 0)
                                {
                                    flushPoly(p, xA, yA, xB, yB, b ? osColor : dsColor);
                                    b = false;
                                    lastXA = lastYA = lastXB = lastYB = -1;
                                }
                                xA.add(x[jj]);
                                yA.add(y[jj]);
                                lastXA = x[jj];
                                lastYA = y[jj];
                            }
                            jj = ii == 0 ? 0 : x.length - ii;
                            if (x[jj] != lastXB || y[jj] != lastYB)
                            {
                                xB.add(x[jj]);
                                yB.add(y[jj]);
                                lastXB = x[jj];
                                lastYB = y[jj];
                            }
                        }
                    }
                } // end of else daIsNotBDAandNotXDA

                da.setCurrentRegionId(null);
                da.endGroup();
            } // end for loop

            // we have some remaining points since last moveTo() : close the poly
            if (xA != null && xA.size() > 0)
            {
                // The strip lists are shared across data sets, so flushing here also stops one
                // set's strip from joining the next set's.
                flushPoly(p, xA, yA, xB, yB, b ? osColor : dsColor);
            }
            // We have only one point ...
            if (len == 1)
            {
                // A data set with a single item has no area to fill, so the first two vertices of
                // its polygon are drawn as a line with the set's width and line style.
                double[] rec = hexMaps[0].getAreaMap();
                if (rec != null)
                {
                    int currentLineStyle = d.getLineStyle() == -1 ?
                                         getLineStyle() :
                                         d.getLineStyle();
                    p.line(rec[0], rec[1], rec[2], rec[3], b ? osColor : dsColor, d.getLineWidth(), true, currentLineStyle);
                }
            }

            // Polygons kept for XAML are drawn last with a transparent edge and the context
            // colour, each under its own data context, and the list is cleared for each set.
            if (polys != null && polys.size() > 0)
            {
                Iterator<ArrayList<Object>> itr = polys.iterator();
                while (itr.hasNext())
                {
                    ArrayList<Object> pol = itr.next();
                    da.setCurrentDataContext((DataContext)pol.get(2));
                    p.polygon((double[])pol.get(0), (double[])pol.get(1), VisuColor.TRANSPARENT, VisuColorEx.CONTEXT_COLOR);
                }
                da.setCurrentDataContext(null);
                polys.clear();
            }

            // this end group closes the ELEMENTS group
            da.endGroup();

            // Crest and edge lines are drawn only with a visible edge colour; labels then use the
            // base line shifted by this set's share of the depth.
            if (points.size() > 0)
            {
                int jj = getDataSets().size() - 1 - j;
                double dy = subYDepth * jj;
                VisuColor edge = d.getEdgeColor();
                if (edge != null && !edge.isTransparent())
                    drawLines(p, swap, minmax, d, datasetIdx, edge, false);
                double axisLine = getBaseLine(datasetIdx) - dy;

                layoutLabels(points, null, datasetIdx, d.getData(), axisLine, contexts);
                drawIcons(da, points, null, dataSetIdx, d.getData(), axisLine, contexts);
            }
            // this end group closes the AREA group
            da.endGroup();
        } // end for loop
    }

    /**
     * Lays out the unstacked sets from last to first, shifting each by its share of the depth:
     * with 3 sets and no inversion, set 2 has no offset and set 0 has two shares. The coordinates
     * AreaPainter.layoutTo returns for each valid point become the left half of its item and the
     * right half of the previous point's item. Regions are registered once all sets are done.
     */
    private void layoutDepth(VisuGraphicMap vgm, boolean retrieveInvisible)
    {
        double subXDepth = getXDepth() / getDataSets().size();
        double subYDepth = getYDepth() / getDataSets().size();
        AreaPainter ap = new AreaPainter(this);

        if (isSwapXY())
        {
            subXDepth = -subXDepth;
            subYDepth = -subYDepth;
        }
        for (int j = getDataSets().size() - 1; j >= 0; j--)
        {
            DataSet d = getDataSet(j);
            int jj = !isLayerOrderInverted() ? getDataSets().size() - 1 - j : j;
            double xDepthOffset = subXDepth * jj;
            double yDepthOffset = subYDepth * jj;
            double axisLine = getBaseLine(j) - yDepthOffset;

            ArrayList<Point> points = areaMapPoints_[j];
            ap.init(null, subXDepth, -subYDepth, axisLine);
            HexMap[] hexMaps = areaMapTable_[j];

            for (int ii = 0; null != d.getData() && ii < d.getData().length; ii++)
            {
                // take into account x axis reverse
                int i = getContainer().xAxis().isReversed() ? d.getData().length - 1 - ii : ii;
                double yValue = d.getData()[i];
                double xValue = getXValue(i);

                // A missing x or y marks the previous point isolated and restarts the painter when
                // there is no gap fill colour. It then adds a marker point when invisible values
                // are retrieved, and remembers the item's data context otherwise.
                if (xValue == 1.7E308 || yValue == 1.7E308)
                {
                    if (points.size() > 0)
                    {
                        points.get(points.size() - 1).isolated_ = true;
                    }
                    if (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT)
                    {
                        ap.reset();
                    }
                    if(retrieveInvisible)
                    {
                        points.add(new Point(
                            -2.147483648E9, -2.147483648E9, i));
                    }
                    else if (d.getDataContexts() != null)
                    {
                        addEmptyDataContext(i, d.getDataContexts()[i]);
                    }
                }
                else
                {
                    // current point axis coord
                    double yEnd = getExactYCoor(yValue, d.yAxis()) - yDepthOffset;
                    double xEnd = getExactXCoor(xValue) + xDepthOffset;

                    int len = d.getData().length;
                    // A single-item set uses the single-point form of layoutTo and fills only the
                    // left half.
                    if (len == 1)
                    {
                        boolean isSinglePoint = true;
                        double coor[] = ap.layoutTo(xEnd, yEnd, isSinglePoint);
                        if (null != coor)
                        {
                            hexMaps[i].setLeftHalf(coor);
                        }
                    }
                    else if (len > 1)
                    {
                        double coor[] = ap.layoutTo(xEnd, yEnd);
                        if (null != coor)
                        {
                            hexMaps[i].setLeftHalf(coor);
                            if (points.size() > 0)
                            {
                                hexMaps[points.get(points.size() - 1).i_].setRightHalf(coor);
                            }
                        }
                    }
                    points.add(new Point(xEnd, yEnd, i));
                    // The item has a value, so any empty context remembered for it is cleared.
                    updateEmptyDataContextList(i);
                }
            }
        }

        // Layout regions after all data are processed
        for (int j = 0; j < getDataSets().size(); j++)
        {
            int datasetIdx = isLayerOrderInverted() ? getDataSets().size() - 1 - j : j;
            DataSet d = getDataSet(datasetIdx);
            ArrayList<Point> points = areaMapPoints_[datasetIdx];
            if (points.size() > 0)
                layout(points, datasetIdx, d.getData(), d.getDataContexts(), vgm, retrieveInvisible);
        }
    }

    /*
     * return true if there are no values to be displayed for all the datasets, at specified position
     */
    private boolean isPureNoValue(int dataItem)
    {
        // True when no data set has a value at dataItem. Sets are checked in order: a value other
        // than the marker gives false at once, a shorter array counts as missing, and a set with
        // null data met first gives true.
        for (int i = 0; i < getDataSets().size(); i++)
        {
            DataSet d = getDataSet(i);
            if (d.getData() == null)
                return true;
            if (d.getData().length > dataItem && d.getData()[dataItem] != 1.7E308)
                return false;
        }
        return true;
    }

    /**
     * Joins the A chain in order and the B chain reversed into one outline, so A = [a1, a2] and B
     * = [b1, b2] give a1, a2, b2, b1. The outline is drawn after simplification, and all four
     * lists are emptied for the next strip.
     */
    private void flushPoly(LayerPainter p,
                           ArrayList<Double> xA,
                           ArrayList<Double> yA,
                           ArrayList<Double> xB,
                           ArrayList<Double> yB, VisuColor color)
    {
        double[] xx = new double[xA.size() + xB.size()];
        double[] yy = new double[xx.length];
        int la = xA.size();
        for (int i = 0; i < la; i++)
        {
            xx[i] = xA.get(i).doubleValue();
            yy[i] = yA.get(i).doubleValue();
        }
        int lb = xB.size();
        for (int i = 0; i < lb; i++)
        {
            xx[la + i] = xB.get(lb - i - 1).doubleValue();
            yy[la + i] = yB.get(lb - i - 1).doubleValue();
        }
        simplifyAndDrawPolygon(p, VisuColor.TRANSPARENT, color, xx, yy);
        xA.clear();
        yA.clear();
        xB.clear();
        yB.clear();
    }

    /**
     * Paints the stacked layout: labels for all sets first, then depth surfaces in a DEPTH_SURFACE
     * group, then item polygons per set, then crest lines and finally warning icons. Nothing is
     * drawn when the first set has no points. The full depth is applied to every set rather than
     * split.
     */
    private void drawStack(IDrawArea da)
    {
        double xOffset = isSwapXY() ? -getXDepth() : getXDepth();
        double yOffset = isSwapXY() ? -getYDepth() : getYDepth();
        int noOfPoints = areaMapPoints_[0].size();
        if (noOfPoints <= 0)
            return;

        // first, create a particular layer painter
        // this is needed to compute specific depth axis
        LayerPainter p = getPainter(getXDepth(), getYDepth());

        // Layout labels
        for (int j = 0; j < getDataSets().size(); j++)
        {
            DataSet d = getDataSet(j);
            // Each set's labels use the previous set's points as their base.
            layoutLabels(areaMapPoints_[j], j > 0 ? areaMapPoints_[j - 1] : null, j, d.getData(), getBaseLine(j), d.getDataContexts());
        }

        // then draw the depth surface if necessary
        if (getXDepth() != 0 || getYDepth() != 0)
        {
            // all elements in this block will be put into a group named "DEPTH_SURFACE"
            da.startGroup("DEPTH_SURFACE", null, null);

            AreaPainter[] ap = new AreaPainter[getDataSets().size()];
            for (int j = 0; j < getDataSets().size(); j++)
            {
                ap[j] = new AreaPainter(this);
                // Only the first set's painter gets the real base line; the others receive
                // -2.147483647E9 and are closed against the previous set's points instead.
                ap[j].init(p, xOffset, -yOffset, j == 0 ? Math.round(getBaseLine(j)) : -2.147483647E9);
            }

            // Surfaces advance one position at a time across all sets, so every set's top surface
            // is extended at a position before any moves to the next.
            for (int i = 0; i < noOfPoints; i++)
            {
                for (int j = 0; j < getDataSets().size(); j++)
                {
                    DataSet d = getDataSet(j);
                    ArrayList<Point> points = areaMapPoints_[j];
                    HexMap[] hexMaps = areaMapTable_[j];

                    Point p1 = points.get(i);

                    if (p1.x_ == -2.147483648E9)
                        continue;

                    boolean lastIsIsolated = i == 0 ? false : points.get(i - 1).isolated_;
                    if (lastIsIsolated && (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT))
                    {
                        // A surface broken by a gap is closed against the base line for the first
                        // set, and against the previous set's point before the gap for the others.
                        if (hexMaps[i - 1].getAreaMap() != null)
                            ap[j].closeTopSurface(j == 0 ? Math.round(getBaseLine(j)) : areaMapPoints_[j - 1].get(i - 1).y_,
                                d.getColor(), d.getEdgeColor());
                        ap[j].reset();
                    }
                    ap[j].drawTopSurfaceTo(p1.x_, p1.y_, lastIsIsolated ? gapFillColor_ : d.getColor(), d.getEdgeColor());
                } // end for j loop
            }

            // close the last polygons
            for (int j = 0; j < getDataSets().size(); j++)
            {
                DataSet d = getDataSet(j);
                // The final surface of a set whose last point is isolated is closed with the gap
                // fill colour.
                VisuColor color = areaMapPoints_[j].get(areaMapPoints_[j].size() - 1).isolated_ ? gapFillColor_ : d.getColor();
                // The first set closes only when its own last HexMap has a polygon; later sets
                // check the previous set's last HexMap instead.
                if (j == 0)
                {
                    if (areaMapTable_[j][areaMapTable_[j].length - 1].getAreaMap() != null)
                        ap[j].closeTopSurface(Math.round(getBaseLine(j)), color, d.getEdgeColor());
                }
                else
                {
                    if (areaMapTable_[j - 1][areaMapTable_[j - 1].length - 1].getAreaMap() != null)
                        ap[j].closeTopSurface(areaMapPoints_[j - 1].get(areaMapPoints_[j - 1].size() - 1).y_,
                            color, d.getEdgeColor());
                }
            }

            // this end group closes the group named "DEPTH_SURFACE"
            da.endGroup();
        }

        // now draw surface elements
        double minX = getX();
        double maxX = getX() + getWidth();
        double minY = getY();
        double maxY = getY() + getHeight();
        boolean swap = isSwapXY();
        double[][] minmax = null;
        ArrayList<ArrayList<Object>> polys = new ArrayList<ArrayList<Object>>();
        ArrayList<Double> xA = new ArrayList<Double>();
        ArrayList<Double> yA = new ArrayList<Double>();
        ArrayList<Double> xB = new ArrayList<Double>();
        ArrayList<Double> yB = new ArrayList<Double>();
        if (fx_)
            minmax = fillMinMax(swap);
        // all "surfaces" of stacked areas will be put into this group
        da.startGroup("AREA", null, null);

        boolean daIsNotBDA = !(da instanceof BitmapDrawArea) ;
        boolean daIsNotBDAanNotXDA = daIsNotBDA && !(da instanceof XamlDrawArea);

        // When empty points are present, first print their dataContext
        if (daIsNotBDAanNotXDA && emptyDataContextMap_ != null)
        {
            for (DataContext dc : emptyDataContextMap_.values())
            {
                if (dc != null)
                {
                    da.setCurrentDataContext(dc);
                    da.setCurrentDataContext(null);
                }
            }
        }

        for (int j = 0; j < getDataSets().size(); j++)
        {
            DataSet d = getDataSet(j);
            DataContext[] contexts = d.getDataContexts();
            HexMap[] hexMaps = areaMapTable_[j];
            VisuColor osColor = null;
            VisuColor dsColor = d.getColor();
            boolean rev = getContainer().getAxis(0).isReversed() ? !swap : swap;
            int len = d.getData() == null ? 0 : d.getData().length;
            boolean b = false;
            double lastXA = -1;
            double lastYA = -1;
            double lastXB = -1;
            double lastYB = -1;

            if (fx_)
            {
                dsColor = new VisuColorEx((VisuRGBA)dsColor.getColorContent(), 3, getBaseLine(j), swap, true);
                ((VisuColorEx)dsColor).setRectangle(new Rectangle(minmax[0][j], minmax[1][j], minmax[2][j] - minmax[0][j], minmax[3][j] - minmax[1][j]));
            }

            // this group will be filled with "ELEMENT" groups
            da.startGroup("ELEMENTS", null, null);
            for (int i = 0; i < len; i++)
            {
                int idx = rev ? len - i - 1 : i;
                HexMap hexMap = hexMaps[idx];
                double[] poly = hexMap.getAreaMap();
                if (poly == null || poly.length <= 0)
                    continue;

                IRegion elementRegion  = hexMap.getRegion();
                String  elementRegionId = elementRegion == null ? null : elementRegion.getId();
                DataContext currentDC = contexts[idx];
                boolean shouldHaveLabel = currentDC == null ? false : shouldHaveLabel(currentDC);
                Object[] propertiesAsArray = null;
                if(shouldHaveLabel){
                    GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
                    double fontResolutionFactor = gi.getFontResolutionFactor();
                    propertiesAsArray = new Object[]{"labelStyle", getPlotArea().gatherStyle(this, currentDC, d).toMap(fontResolutionFactor)};
                }
                // this starts a group named "ELEMENT"
                da.startGroup("ELEMENT", propertiesAsArray, null);
                da.setCurrentRegionId(elementRegionId);

                int polyIndex = 0;

                if (daIsNotBDAanNotXDA)
                    b = false;
                double x[] = new double[poly.length >> 1];
                double y[] = new double[x.length];
                for (int k = 0; k < x.length; k++)
                {
                    x[k] = poly[polyIndex++];
                    y[k] = poly[polyIndex++];
                    b = b || x[k] < minX || x[k] > maxX || y[k] < minY || y[k] > maxY;
                }
                if (b && osColor == null){
                    if (swap)
                        osColor = getOverScalingColor(dsColor, swap, minY, minX, maxY, maxX, 8);
                    else
                        osColor = getOverScalingColor(dsColor, swap, minX, minY, maxX, maxY, 8);
                }
                if (daIsNotBDAanNotXDA)
                {
                    da.setCurrentDataContext(currentDC);
                    simplifyAndDrawPolygon(p, VisuColor.TRANSPARENT, b ? osColor : dsColor, x, y);
                    da.setCurrentDataContext(null);
                }
                else
                {
                    // keep the polygon with its data context to draw it afterwards
                    if(daIsNotBDA)
                    {
                        ArrayList<Object> pol = new ArrayList<Object>();
                        pol.add(x);
                        pol.add(y);
                        pol.add(currentDC);
                        polys.add(pol);
                    }
                    int halfLength = x.length >> 1;
                    for (int ii = 0; ii < halfLength; ii++)
                    {
                        if (swap)
                        {
                            int jj = (halfLength + ii + 1) % x.length;
                            if (jj < 0 || jj > x.length)
                                jj = 0;
                            if (x[jj] != lastXA || y[jj] != lastYA)
                            {
                                if (ii == 0 && xA.size() > 0)
                                {
                                    flushPoly(p, xA, yA, xB, yB, b ? osColor : dsColor);
                                    b = false;
                                    lastXA = lastYA = lastXB = lastYB = -1;
                                }
                                xA.add(x[jj]);
                                yA.add(y[jj]);
                                lastXA = x[jj];
                                lastYA = y[jj];
                            }
                            jj = (halfLength - ii);
                            if (jj < 0 || jj > x.length)
                                jj = 0;
                            if (x[jj] != lastXB || y[jj] != lastYB)
                            {
                                xB.add(x[jj]);
                                yB.add(y[jj]);
                                lastXB = x[jj];
                                lastYB = y[jj];
                            }
                        }
                        else
                        {
                            int jj = ii + 1;
                            if (x[jj] != lastXA || y[jj] != lastYA)
                            {
                                if (ii == 0 && xA.size() > 0)
                                {
                                    flushPoly(p, xA, yA, xB, yB, b ? osColor : dsColor);
                                    b = false;
                                    lastXA = lastYA = lastXB = lastYB = -1;
                                }
                                xA.add(x[jj]);
                                yA.add(y[jj]);
                                lastXA = x[jj];
                                lastYA = y[jj];
                            }
                            jj = ii == 0 ? 0 : x.length - ii;
                            if (x[jj] != lastXB || y[jj] != lastYB)
                            {
                                xB.add(x[jj]);
                                yB.add(y[jj]);
                                lastXB = x[jj];
                                lastYB = y[jj];
                            }
                        }
                    }
                } // end of else daIsNotBDAandNotXDA
                da.setCurrentRegionId(null);

                // this end group closes the group named "ELEMENT"
                da.endGroup();
            } // end for loop

            // we have some remaining points since last moveTo() : close the poly
            if (xA.size() > 0)
            {
                flushPoly(p, xA, yA, xB, yB, b ? osColor : dsColor);
            }
            // We have only one point ...
            if (len == 1)
            {
                double[] rec = hexMaps[0].getAreaMap();
                if (rec != null) {
                    int currentLineStyle = d.getLineStyle() == -1 ?
                                         getLineStyle() :
                                         d.getLineStyle();
                    p.line(rec[0], rec[1], rec[2], rec[3], b ? osColor : dsColor, d.getLineWidth(), true, currentLineStyle);
                }
            }

            if (polys != null && polys.size() > 0)
            {
                Iterator<ArrayList<Object>> itr = polys.iterator();
                while (itr.hasNext())
                {
                    ArrayList<Object> pol = itr.next();
                    da.setCurrentDataContext((DataContext)pol.get(2));
                    p.polygon((double[])pol.get(0), (double[])pol.get(1), VisuColor.TRANSPARENT, VisuColorEx.CONTEXT_COLOR);
                }
                da.setCurrentDataContext(null);
                polys.clear();
            }

            // this end group closes the ELEMENTS group
            da.endGroup();

            // Crest lines of set j - 1 are drawn after set j is filled, so they stay visible above
            // the next area. The last set's lines follow in the final iteration. With one data set
            // no crest lines are drawn.
            if (j > 0)
            {
                int idx = j - 1;
                d = getDataSet(idx);
                VisuColor edge = d.getEdgeColor();
                if (edge != null && !edge.isTransparent())
                    drawLines(p, swap, minmax, d, idx, edge, true);

                // draw line for the previous and the last series
                if (j == getDataSets().size() - 1)
                {
                    d = getDataSet(j);
                    edge = d.getEdgeColor();
                    if (edge != null && !edge.isTransparent())
                        drawLines(p, swap, minmax, d, j, edge, true);
                }
            }
        } // end for loop
        da.endGroup();

        // Draw all icons on top
        for (int j = 0; j < getDataSets().size(); j++)
        {
            DataSet d = getDataSet(j);
            drawIcons(da, areaMapPoints_[j], j > 0 ? areaMapPoints_[j - 1] : null, j, d.getData(), getBaseLine(j), d.getDataContexts());
        }
    }

    /**
     * False without a label style or when the item's first measure value is the no-value marker;
     * otherwise the value-based overload decides.
     */
    private boolean shouldHaveLabel(DataContext dataContext)
    {
        LabelStyle dataLabelStyle = getDataLabelStyle();
        if (dataLabelStyle == null)
        {
            return false;
        }
        double v = dataContext.getMeasureValuesContexts()[0].getValue();
        boolean shouldHaveLabel =
                v == 1.7E308? false: shouldHaveLabel(v , dataContext);
        return shouldHaveLabel;
    }
    
    /**
     * Drops each vertex equal to the one before it; the NaN seeds make sure the first vertex is
     * kept. It copies only when something was removed, and draws only when at least three vertices
     * remain. For (0,0), (0,0), (5,5), (5,5) only two remain, so nothing is drawn. The first and
     * last vertices are not compared with each other.
     */
    private void simplifyAndDrawPolygon(LayerPainter p, VisuColor edgeColor, VisuColor fillColor, double[] x, double[] y)
    {
        //count number of different points in a row to avoid drawing polygon surfaces referencing 3 times the same point
        int xLength = x.length;
        int yLength = y.length;
        ArrayList<Double> nxl = new ArrayList<Double>(xLength);
        ArrayList<Double> nyl = new ArrayList<Double>(yLength);
        boolean somethingRemoved = false;
        double prevX = Double.NaN;
        double prevY = Double.NaN;
        for (int i = 0; i < xLength; i++)
        {
            double curX = x[i];
            double curY = y[i];
            if (prevX == curX && prevY == curY)
            {
                somethingRemoved = true;
            }
            else
            {
                nxl.add(curX);
                nyl.add(curY);
                prevX = curX;
                prevY = curY;
            }
        }
        double[] rx;
        double[] ry;
        if (somethingRemoved)
        {
            double[] nx = new double[nxl.size()];
            double[] ny = new double[nyl.size()];
            int i = 0;
            for (double d : nxl)
            {
                nx[i++] = d;
            }
            i = 0;
            for (double d : nyl)
            {
                ny[i++] = d;
            }
            rx = nx;
            ry = ny;
        }
        else
        {
            rx = x;
            ry = y;
        }
        if (rx.length >= 3)
        {
            p.polygon(rx, ry, edgeColor, fillColor);
        }
    }

    /**
     * Forwards to the crest routine with the data set's line width and no depth shift.
     */
    private void drawLines(LayerPainter p, boolean swap, double[][] minmax, DataSet d, int idx, VisuColor edge, boolean stacked)
    {
        // swap and minmax are unused
        drawLines(p, idx, edge, d.getLineWidth(), stacked, 0);
    }

    /*
     * Layout surfaces for stacked areas
     */
    private void layoutStack(VisuGraphicMap vgm, boolean retrieveInvisible)
    {
        // Every slot starts at the no-value marker, so the first value found replaces it instead
        // of being added to it.
        accValues_ = new double[getDataSetSize()];
        Arrays.fill(accValues_, 1.7E308);
        double[] total = null;
        // For combine method 4, each item's total over all sets comes from getAccValue. A total at
        // or below zero is replaced by the negated countAllZero result, which getPointCoordinates
        // then uses as the divisor.
        if (getDataCombineMethod() == 4)
        {
            total = new double[getDataSetSize()];
            for (int i = 0; i < getDataSetSize(); i++)
            {
                total[i] = getAccValue(-1, 0, getDataSets().size(), i, 4);
                if (total[i] <= 0)
                {
                    total[i] = -countAllZero(-1, 0, getDataSets().size(), i);
                }
            }
        }
        double xOffset = isSwapXY() ? -getXDepth() : getXDepth();
        double yOffset = isSwapXY() ? -getYDepth() : getYDepth();

        // Replaces the point lists allocated in layout(); the areaMapTable_ built in layout() is
        // kept.
        areaMapPoints_ = getPointCoordinates(accValues_, total, getBaseLine(0), retrieveInvisible);

        int noOfPoints = areaMapPoints_[0].size();
        if (noOfPoints <= 0)
            return;

        // first layout the plain surface
        AreaPainter ap = new AreaPainter(this);
        // Each set's front surface runs from its own points down to the previous set's point at
        // the same position, or to the base line for the first set. Each segment's coordinates
        // become the left half of the point's item and the right half of the previous point's
        // item, with item indices checked against the row length. The painter restarts after an
        // isolated point when there is no gap fill colour.
        for (int j = 0; j < getDataSets().size(); j++)
        {
            boolean lastIsIsolated = false;
            double baseLine = getBaseLine(j);
            ap.init(null, xOffset, -yOffset, baseLine);

            ArrayList<Point> points = areaMapPoints_[j];
            ArrayList<Point> lastPoints = j == 0 ? null : areaMapPoints_[j - 1];
            HexMap[] hexMaps = areaMapTable_[j];
            for (int i = 0; i < points.size(); i++)
            {
                Point p1 = points.get(i);

                if (p1.x_ == -2.147483648E9)
                    continue;

                double p2y = lastPoints == null ? baseLine : (double)lastPoints.get(i).y_;
                if (lastIsIsolated && (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT))
                    ap.reset();
                int len = points.size();
                if (len == 1)
                {
                    boolean isSinglePoint = true;
                    double coor[] = ap.layoutFrontSurfaceTo(p1.x_, p1.y_, p2y, isSinglePoint);
                    if (null != coor)
                        hexMaps[p1.i_].setLeftHalf(coor);
                }
                else if (len > 1)
                {
                    double coor[] = ap.layoutFrontSurfaceTo(p1.x_, p1.y_, p2y);
                    if (null != coor)
                    {
                        if (hexMaps.length > p1.i_)
                        {
                            hexMaps[p1.i_].setLeftHalf(coor);
                        }
                        if (i > 0 && hexMaps.length > points.get(i - 1).i_)
                        {
                            int lastPos = points.get(i - 1).i_;
                            hexMaps[lastPos].setRightHalf(coor);
                        }
                    }
                }
                lastIsIsolated = p1.isolated_;
            }
        }

        for (int j = 0; j < getDataSets().size(); j++)
        {
            DataSet d = getDataSet(j);
            layout(areaMapPoints_[j], j, d.getData(), d.getDataContexts(), vgm, retrieveInvisible);
        }

        layout(areaMapPoints_[areaMapPoints_.length - 1], -1, accValues_, null, vgm, retrieveInvisible);
    }

    /**
    * Remembers the data context of an empty point
    */
    private void addEmptyDataContext(int index, DataContext dc)
    {
        // Keeps the first non-null context for each index; a key already present, even with a null
        // value, is never overwritten.
        if (emptyDataContextMap_ == null)
            emptyDataContextMap_ = new HashMap<Integer,DataContext>();
        if(!emptyDataContextMap_.containsKey(index) && dc != null)
            emptyDataContextMap_.put(index, dc);
    }

    /**
    * Clears the remembered data context of a point that has a value
    */
    private void updateEmptyDataContextList(int index)
    {
        // Keeps the key with a null value so that later addEmptyDataContext calls for this index
        // add nothing.
        if(emptyDataContextMap_ != null && emptyDataContextMap_.containsKey(index) && emptyDataContextMap_.get(index) != null)
            emptyDataContextMap_.put(index, null);
    }

    /**
     * Builds stacked pixel points for every set, accumulating values in acc. An item is dropped,
     * or kept as a marker when invisible values are retrieved, only when x is missing or no set
     * has a value there, so positions line up across the sets' lists. A set missing a value where
     * others have one reuses the running sum: values 3, missing, 2 give stack heights 3, 3, 5. A
     * missing value with no sum yet lies on the base line.
     */
    private ArrayList<Point>[] getPointCoordinates(double[] acc, double[] total, double baseLine, boolean retrieveInvisible)
    {
        // When the Scaling follows the primary Y axis, the first dataSet's y axis is returned.
        // In both Stacked and Stacked 100percent case, all have to be the same for be valid
        ScalingAxisElement primaryAxis = getDataSet(0).yAxis();

        ArrayList<Point>[] allPoints = new ArrayList[getDataSets().size()];
        for (int j = 0; j < getDataSets().size(); j++)
        {
            DataSet d = getDataSet(j);
            ArrayList<Point> points = new ArrayList<Point>(getDataSetSize());
            allPoints[j] = points;

            for (int ii = 0; ii < getDataSetSize(); ii++)
            {
                // take into account x axis reverse
                int i = getContainer().xAxis().isReversed() ? getDataSetSize() - 1 - ii : ii;
                double xValue = getXValue(i);
                double yValue = d.getData() != null && d.getData().length > i ? d.getData()[i] : 1.7E308;

                if (xValue == 1.7E308 || (yValue == 1.7E308 && isPureNoValue(i)))
                {
                    if (points.size() > 0)
                    {
                        points.get(points.size() - 1).isolated_ = true;
                    }
                    if(retrieveInvisible)
                    {
                        points.add(new Point(
                            -2.147483648E9, -2.147483648E9, i));
                    }
                    else if (d.getDataContexts() != null)
                    {
                        addEmptyDataContext(i, d.getDataContexts()[i]);
                    }
                }
                else
                {
                    // With percentages, negative values count by magnitude, so every set adds to
                    // the stack.
                    if (yValue != 1.7E308 && getDataCombineMethod() == 4)
                    {
                        //compute accumulation for negative percentage
                        yValue = Math.abs(yValue);
                    }
                    if (acc[i] == 1.7E308)
                        acc[i] = yValue;
                    else if (yValue != 1.7E308)
                        acc[i] += yValue;
                    yValue = acc[i];
                    // Each percentage is the running sum over the total times 100, so values 30,
                    // 50 and 20 give 30, 80 and 100. A zero total puts every point at 100, and a
                    // negative total uses countAllZero over the first j + 1 sets divided by the
                    // total's magnitude.
                    if (yValue != 1.7E308 && getDataCombineMethod() == 4)
                    {
                        if (total[i] < 0)
                        {
                            yValue = 100d * countAllZero(-1, 0, j + 1, i) / -total[i];
                        }
                        else if (total[i] == 0)
                            yValue = 100;
                        else
                            yValue = 100 * yValue / total[i];
                    }
                    double xCoor = getExactXCoor(xValue);
                    // All sets are placed on the first set's y axis.
                    double yCoor = yValue == 1.7E308 ? baseLine : getExactYCoor(yValue, primaryAxis);

                    points.add(new Point(xCoor, yCoor, i));
                    updateEmptyDataContextList(i);
                }
            }
        }
        return allPoints;
    }
}
