/*
 * Configures a 3D XY chart with bar layers and adds a Z axis whose labels name the series.
 * dispatchRegions empties the area and line layer arrays and assigns a y-axis to each region.
 * initLayers sizes the layers and depth, and setDataZone then adds bar layers for each region's
 * measures. setAxisZone builds the X, Y and Z axes and hides them according to the rotation angles
 * that initSettings reads. The Z labels are reordered with the same index mapping as the layers
 * whenever mvCount_, set by modifyLegendItemOrder, is nonzero.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Chart;
import com.torvevia.visualization.chartlib.DataFiltersIterator;
import com.torvevia.visualization.chartlib.XYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.AreaLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BarLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.DataSet;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.Layer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LineLayer;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.FilteredMeasuresHandlerIterator;
import com.torvevia.visualization.dataexchange.data.impl.MeasureValuesDataSet;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;

/**
 * Deals with 3D XY charts
 */
public class XYZChartAdapter extends XYChartAdapter {
    /** Z-axis index */
    private int zAxis_;
    /** Rotation angle */
    private int angleX_;
    /** Rotation angle */
    private int angleY_;

    /**
     * Passes all arguments to the XY adapter unchanged and adds no 3D state of its own.
     */
    public XYZChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview) {
        super(gi, createChart, bOverview);
    }

    /**
     * With a bar pattern, the edge is either absent or the explicit border color. Without one,
     * noBorder makes the edge equal the fill. Otherwise the explicit border is used, falling back
     * to bgLayer.halfColor of the fill, so a null borderColor with no pattern and a border gives
     * halfColor(currentColor).
     */
    public void setDataSetColor(DataSet dataset, Layer bgLayer, VisuColor currentColor, XYChartAdapter.BarSettings bs, boolean noBorder,
            VisuColor borderColor) {
        VisuColor col = currentColor;
        VisuColor edgeColor;
        if (null != bs && null != bs.getBarPattern()) {
            edgeColor = noBorder ? null : borderColor;
        } else {
            edgeColor = noBorder ? col : (borderColor == null ? bgLayer.halfColor(col) : borderColor);
        }

        dataset.setDataColor(col, edgeColor);
    }

    @Override
    void initSettings() {
        // The angles are kept in fields because setAxisZone later hides axes when either angle is
        // zero or anglex is plus or minus 90.
        this.angleX_ = ((VisuInteger) getRootSettings().getPropertyValue("General/anglex")).intValue();
        this.angleY_ = ((VisuInteger) getRootSettings().getPropertyValue("General/angley")).intValue();
        this.getBaseChart().set3D(angleX_, angleY_);

        final String sRenderMode = ((VisuState) getRootSettings().getPropertyValue("graphiceffects/rendermode")).getId();
        // Only the exact id "gouraud" selects render mode 1, and any other render mode state
        // selects 0.
        if (sRenderMode.equals("gouraud")) {
            this.getBaseChart().set3DRenderMode(1);
        } else {
            this.getBaseChart().set3DRenderMode(0);
        }
    }

    @Override
    void initLayers(IRegion[] regions) {
        // When data order is not kept, the layer count is scaled in place by the region count, so
        // 3 series over 2 regions preallocates 6 layers. A second call would multiply dlsCount_
        // again.
        if (!this.keepDataOrder_) {
            this.dlsCount_ *= regions.length;
            this.getBaseChart().initLayers(dlsCount_);
        }
        // On a continuous x axis, depth is the ceiling of the sample text height in the Z axis
        // font times the layer count; a height of 11.2 with 6 layers gives 12 * 6 = 72.
        if (isXaxisContinuous_) {
            IRegion axisRegion = this.getGraphic().getRegion("root/zaxis");
            VisuFont zAxisFont = (VisuFont) (Object) axisRegion.getPropertyValue("font");
            FormattedText ft = TextUtilities.getFormattedText("_Wp", zAxisFont, 0, Size.ZERO_SIZE, 0,
                    4, getGraphicInstance());
            this.depth_ = dlsCount_ * ((int) Math.ceil(ft.getHeight()));
            maxBarWidth_ = 2; // if continuousAxis  then bars and lines are very close, i.e. data
            // points are neighbors
        }
    }

    @Override
    void modifyLegendItemOrder(XYDataHandlerContainer dHC, int regionsCount) {
        // Recomputes measures per region by integer division of the total layer count, so 6 layers
        // over 2 regions gives 3. setZzone uses this value to reorder the Z labels, and a
        // regionsCount of zero would throw ArithmeticException.
        this.mvCount_ = this.getBaseChart().getLayers().size() / regionsCount;
        modifyLegendItemOrderBase(dHC);
    }

    @Override
    public void manageSpecificFeedingZones(FeedingZonesMap feedingZonesMap) {
        // Registers the Z axis as the feeding zone for "RegionColor" in addition to the zones the
        // base class manages.
        addAxisFeedingZone(feedingZonesMap, "RegionColor", this.zAxis());
    }

    @Override
    public void setDataZone(IRegion region, int regionIdx) {
        // A region with no measures handler adds no layers and no legend groups.
        final XYDataHandlerContainer xyDHC = getDataHandlerContainer();
        final FeedMeasuresHandler measuresHandler = xyDHC.getFeedMeasuresHandlerForRegion(region.getId(), this);
        if (measuresHandler == null) {
            return;
        }

        this.setDataZoneCustomDim(region, measuresHandler, regionIdx);
        // Legend groups are merged after the layers are built; keys already present are
        // overwritten by this region's groups.
        this.getLegendGroups().putAll(measuresHandler.getLegendGroups());
    }

    /**
     * Sets the data for the specified <code>IRegion</code>.
     * 
     * @param region The region to place in the chart.
     * @param measuresHandler The measures handler of the region
     * @param regionIdx The index of the current region
     */
    private void setDataZoneCustomDim(IRegion region, FeedMeasuresHandler measuresHandler, int regionIdx) {

        // axisRegions_ is sized and filled by dispatchRegions through manageYAxis, so regionIdx
        // must index into it. The initial mode 3 is used only when the globally stacked branch
        // first creates the common layer.
        int axisId = axisRegions_[regionIdx];
        int dataCombineMode = 3;

        final ScalingAxisElement yAxis = (ScalingAxisElement) getAxis(axisId);

        // Appends this region's measure title to the title of the y-axis the region is bound to.
        if ((measuresHandler != null) && (yAxis != null)) {
            yAxis.appendTitleDataName(measuresHandler.getTitle());
        }
        final XYDataHandlerContainer dhc = this.getDataHandlerContainer();
        final BarSettings bs = this.getDataHandlerContainer().getBarSettings(region.getId());
        final SymbolSettings sys = this.getDataHandlerContainer().getSymbolSettings(region.getId());
        // Globally stacked regions all share one bar layer, created by whichever region comes
        // first. Each region then resets its combine mode to 4 for a percent axis or 1 otherwise
        // and adds its measures to that layer.
        if (yAxis.isGloballyStacked()) {
            if (this.commonBarLayer_ == null) {
                this.setCommonBarLayer3D(dataCombineMode, this.depth_);
            }
            dataCombineMode = yAxis.isPercent() ? 4 : 1;
            commonBarLayer_.setDataCombineMethod(dataCombineMode);
            setupBarLayerSDVSettings(yAxis, commonBarLayer_);

            setDataLayer(commonBarLayer_, measuresHandler, regionIdx, "bars", dataCombineMode, sys, bs, bs.isNoBorder(), bs.getBorderColor(),
                    bs.getLineWidth());
            final VisuColor edgeColor = ((bs != null) && (!bs.isNoBorder()) ? (bs.getBorderColor()) : VisuColor.TRANSPARENT);
            commonBarLayer_.setEdgeColor(edgeColor);
        } else if (yAxis.isStacked()) {
            dataCombineMode = yAxis.isPercent() ? 4 : 1;
            this.setCommonBarLayer3D(dataCombineMode, this.depth_);
            commonBarLayer_.setDataCombineMethod(dataCombineMode);
            setupBarLayerSDVSettings(yAxis, commonBarLayer_);
            setDataLayer(commonBarLayer_, measuresHandler, regionIdx, "bars", dataCombineMode, sys, bs, bs.isNoBorder(), bs.getBorderColor(),
                    bs.getLineWidth());

            final VisuColor edgeColor = ((bs != null) && (!bs.isNoBorder()) ? (bs.getBorderColor()) : VisuColor.TRANSPARENT);
            commonBarLayer_.setEdgeColor(edgeColor);

        } else {
            // not stacked: one bar layer per measure
            int mvCount = 0;
            // Measures are counted in a separate pass because the starting measure index depends
            // on the count; a region at index 1 with 3 measures starts at j = 3.
            FilteredMeasuresHandlerIterator itrTemp = measuresHandler.getIterator();
            while (itrTemp.hasNext()) {
                itrTemp.next();
                mvCount++;
            }

            // Measure Index
            int j = regionIdx * mvCount;
            int i = 0;
            int layersCount = getBaseChart().getLayers().size();
            FilteredMeasuresHandlerIterator itr = measuresHandler.getIterator();

            while (itr.hasNext()) {
                MeasureValuesDataSet mvDataSet = itr.next();
                final double[] data = mvDataSet.getData();
                final DataContext[] dc = new DataContext[data.length];
                // Obtains one DataContext per data point from the container, in order, so point k
                // of this series receives the k-th context fetched here.
                for (int k = 0; k < data.length; k++) {
                    dc[k] = dhc.nextDC(measuresHandler.getMeasureValues());
                }

                // When filteredLegendIndex_ is present, it maps the local measure position to the
                // legend slot; otherwise the position is used directly.
                int legendIdx = (this.filteredLegendIndex_ == null) ? i : this.filteredLegendIndex_[i].intValue();
                final LegendItem legendItem = this.addLegendItem(measuresHandler, legendIdx);
                final DataContext seriesDC = legendItem.getDataContext();
                int idx;
                // With kept order, the layer slot is the running measure index. Otherwise j is
                // scaled by the region count and mapped through ValueUtilities.getIndex over the
                // current layer count, the same mapping setZzone applies to the Z labels.
                if (this.keepDataOrder_) {
                    idx = j;
                } else {
                    idx = ValueUtilities.getIndex(j * axisRegions_.length, layersCount, false);
                }
                // The palette color is looked up with the same slot index so a series' color
                // follows its layer position.
                final VisuColor currentColor = this.getDynamicColorPalette().getColor(idx, true, null, seriesDC);
                // A MARKER border means the edge takes the series fill color; a missing or
                // disabled border gives a transparent edge.
                final VisuColor edgeColor = ((bs != null) && (!bs.isNoBorder()) ? (bs.getBorderColor() == VisuColor.MARKER ? currentColor : bs
                        .getBorderColor()) : VisuColor.TRANSPARENT);

                BarLayer bg;
                if (this.keepDataOrder_) {
                    bg = getBaseChart().addBarLayer(data, dc, currentColor, edgeColor, mvDataSet.getDataSetName(), this.depth_, false);
                } else {
                    // Inserts the layer at the slot computed above, which falls inside the layers
                    // preallocated by initLayers.
                    bg = getBaseChart().addBarLayer(idx, data, dc, currentColor, edgeColor, mvDataSet.getDataSetName(), this.depth_, false);
                }

                // The newly added data set is tagged with a series region derived from the group
                // region of the series' first measure context.
                int pos = bg.getDataSetPos();
                DataSet dataSet = bg.getDataSet(pos);

                final MeasureValues mv1 = seriesDC.getMeasureValuesContexts()[0].getMeasureValues();

                final IRegion groupRegion = dhc.getRegionForDC(mv1.getId());
                final IRegion seriesRegion = super.getSeriesRegion(bg, seriesDC, groupRegion);
                dataSet.setSeriesRegion(seriesRegion);
                bg.setMaxBarWidth(maxBarWidth_, -1);

                bg.setLineWidth(bs == null ? 1 : bs.getLineWidth());
                // On a continuous axis, the x positions come from the continuous axis values
                // instead of category positions.
                if (this.isXaxisContinuous_) {
                    bg.setXData(getValuesForContinuousAxis());
                }

                // Non-hierarchical legends show the data set name and drop the group id.
                if (!isLegendHierachical()) {
                    legendItem.setLabel(mvDataSet.getDataSetName());
                    legendItem.setNoGroupId();
                }

                this.getLegendItems().add(legendItem);

                if (null != bg) {
                    // The edge color is applied again before the 3D shape, the y-axis binding and
                    // the SDV settings are set on the new layer.
                    bg.setEdgeColor(bs.isNoBorder() ? VisuColor.TRANSPARENT : (bs.getBorderColor() == VisuColor.MARKER ? currentColor : bs
                            .getBorderColor()));
                    setBarShape3D(bg);
                    bg.setDataSetUseYAxis(yAxis);
                    setupBarLayerSDVSettings(yAxis, bg);
                }

                j++;
                i++;
            }
        }
    }

    /**
     * Creates the shared stacked layer with the given combine mode and depth, then gives it the
     * same width limit and 3D shape as per-measure layers.
     */
    private void setCommonBarLayer3D(int iDataCombineMode, int iDepth) {
        commonBarLayer_ = getBaseChart().addBarLayer(iDataCombineMode, iDepth);
        commonBarLayer_.setMaxBarWidth(maxBarWidth_, -1);
        setBarShape3D(commonBarLayer_);
    }

    private void setBarShape3D(BarLayer bgLayer) {
        // defaults for Bar shape and gap
        bgLayer.setBarGap(0.5);
        final String sRenderMode = ((VisuState) getRootSettings().getPropertyValue("graphiceffects/objectShape")).getId();
        if (sRenderMode.equals("chamferBox")) {
            bgLayer.setBarShape(Chart.ChamferSquareShape(0));
        } else if (sRenderMode.equals("cylinder")) {
            bgLayer.setBarShape(Chart.Polygon2Shape(0));
        }
    }

    @Override
    public boolean dispatchRegions(IRegion[] regions, boolean isMND) {
        // Empty area and line layer arrays mean this adapter holds no area or line layers.
        // axisRegions_ gets one slot per region for manageYAxis to fill, and the method always
        // returns false.
        commonAreaLayer_ = new AreaLayer[0];
        commonLineLayer_ = new LineLayer[0];
        areaLayerDataSetsCount_ = new int[0];
        lineLayerDataSetsCount_ = new int[0];
        axisRegions_ = new int[regions.length];
        manageYAxis(regions, isMND);
        return false;
    }

    /**
     * Initializes the X, Y and Z axes.
     */
    @Override
    protected void setAxisZone(boolean yAxis2First, IRegion[] regions) {

        final XYDataHandlerContainer xyDHC = this.getDataHandlerContainer();

        // X-Axis
        DataContext dc = getDataContext(xyDHC.getPrimaryFeedDimensionsHandler());
        // The X axis is hidden whenever either rotation angle is exactly zero.
        IRegion axisRegion = hideAxis(xAxis(), "root/xaxis", dc);
        setXzone(0, axisRegion, regions);
        if (this.angleX_ == 0 || this.angleY_ == 0) {
            xAxis().setVisible(false);
        }

        setupYAxis(1, "root/yaxis", getYaxisTitleDataContext(regions));

        // The Y axis is hidden when anglex is plus or minus 90.
        if ((this.angleX_ == -90) || (this.angleX_ == 90)) {
            yAxis().setVisible(false);
        }

        // Z-Axis
        AxisElement zAxis = addZAxis();
        ((LabelAxisElement) zAxis).setHierarchical(false);
        // Z axis labels come from the legend dimensions handler's data context, and the Z axis
        // also hides when either angle is zero.
        dc = getDataContext(xyDHC.getLegendFeedDimensionsHandler());
        axisRegion = hideAxis(zAxis, "root/zaxis", dc);
        setZzone(axisRegion);
        if (this.angleX_ == 0 || this.angleY_ == 0) {
            zAxis.setVisible(false);
        }
    }

    /* add the Z axis */
    private AxisElement addZAxis() {

        // Without a legend dimensions handler, the Z axis gets an empty title and a null style
        // manager.
        final FeedDimensionsHandler clusterHandler = this.getDataHandlerContainer().getLegendFeedDimensionsHandler();
        final AxisElement axis = this.getBaseChart().zAxis();
        axis.setConstraint(16);

        String title = "";
        DataStyleManager dsm = null;

        if (clusterHandler != null) {
            Resources[] res = getResourcesList();

            final String msgId = "VPC_MSG_ALL_MEASURES";
            // Resource bundles are tried in order until one returns a message that is neither null
            // nor "???". The first hit feeds the handler's title, and if none hits the last lookup
            // result is passed.
            String msg = res[0].getMessage(msgId);
            for (int i = 1; (i < res.length) && ((msg == null) || (msg.equals("???"))); i++) {
                msg = res[i].getMessage(msgId);
            }
            title = clusterHandler.getTitle(msg);
            dsm = this.getGraphicInstance().getStyleManager(clusterHandler.getDataContainer());
        }

        axis.setTitleText(title);
        axis.setDSM(dsm);
        // The Z axis is taken as the last axis in the list, and zAxis() later resolves it through
        // this stored index.
        zAxis_ = this.getAxesSize() - 1;
        return this.getAxis(zAxis_);
    }

    /**
     * Valid only after addZAxis; before that zAxis_ holds its default 0 and the cast applies to
     * whatever axis sits at index 0.
     */
    public LabelAxisElement zAxis() {
        return (LabelAxisElement) this.getAxis(zAxis_);
    }

    /**
     * Initializes the Z-axis using the specified <code>IRegion</code>.
     * 
     * @param zAxisRegion The region representing the Z-axis.
     */

    private void setZzone(IRegion zAxisRegion) {
        // Styles the Z axis from the region's font, axis color and draw_axis flag, with labels
        // kept unrotated.
        zAxis().setTickOffset(0.5);
        zAxis().setLabelFont((VisuFont) (Object) zAxisRegion.getPropertyValue("font"));
        zAxis().setAngle(0.0);
        zAxis().setColor((VisuColor) zAxisRegion.getPropertyValue("axis_color"));
        zAxis().setAxisBaseLineVisible(((VisuBool) zAxisRegion.getPropertyValue("draw_axis")).booleanValue());

        final XYDataHandlerContainer dhc = this.getDataHandlerContainer();
        setAxisSettings(zAxis(), zAxisRegion, "root/zaxis/label");

        // Data filters are reset before walking every measures handler so the legend filter
        // iterators below begin from a fresh state.
        dhc.resetDataFilters();

        FeedMeasuresHandler[] fmhMatrix = dhc.getAllFeedMeasuresHandlers(null, this);

        ArrayList<DataContext> contexts = new ArrayList<DataContext>();
        ArrayList<String> labels = new ArrayList<String>();

        // When the primary dimension is the measure-name dimension, the Z axis gets a single
        // label, its own title, with the legend data context.
        if (dhc.getPrimaryFeedDimensionsHandler().isMeasureNameDimension()) {
            labels.add(zAxis().getTitleText());
            contexts.add(getDataContext(dhc.getLegendFeedDimensionsHandler()));
        } else {
            // Otherwise each data set of every handler becomes one label. Its context comes from
            // the legend filter iterator when there is one, or else from a bare context holding
            // only the measure values.
            for (int i = 0; i < fmhMatrix.length; i++) {
                final MeasureValues mv = fmhMatrix[i].getMeasureValues();
                DataFiltersIterator dfi = dhc.getFiltersIteratorForLegend(mv);

                FilteredMeasuresHandlerIterator itr = fmhMatrix[i].getIterator();
                // ZAxis labels based on DataSets(series) size
                // if we sort series, reorder the labels too
                while (itr.hasNext()) {
                    MeasureValuesDataSet mvDataSet = itr.next();

                    labels.add(mvDataSet.getDataSetName());
                    if (dfi != null) {
                        contexts.add(dfi.next(false, null, true));
                    } else {
                        contexts.add(new DataContext(new MeasureValuesContext[] { new MeasureValuesContext(mv) }, new DimensionLabelsContext[0]));
                    }
                }
            }

            // sort labels with same algorithm as layer
            if (mvCount_ != 0) {
                // Reordering reads from copies because writing in place would overwrite entries
                // still to be read. Label i takes the entry at getIndex(i * mvCount_, count),
                // mirroring the layer slot mapping.
                ArrayList<DataContext> contextsCopy = new ArrayList<DataContext>(contexts);
                ArrayList<String> labelsCopy = new ArrayList<String>(labels);
                int labelsCount = labelsCopy.size();
                for (int i = 0; i < labelsCount; i++) {
                    int idx = ValueUtilities.getIndex(i * mvCount_, labelsCount, false);

                    labels.set(i, labelsCopy.get(idx));
                    contexts.set(i, contextsCopy.get(idx));
                }
            }
        }

        // Labels and contexts are built in lockstep, so the two arrays stay parallel by index.
        zAxis().setLabels(labels.toArray(new String[labels.size()]), contexts.toArray(new DataContext[contexts.size()]));
    }
}
