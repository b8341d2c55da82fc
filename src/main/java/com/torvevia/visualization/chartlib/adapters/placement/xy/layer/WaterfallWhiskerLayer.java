/*
 * Draws the floating bars of a waterfall chart, where each item's bar spans from a start value
 * taken from dataset 0 to an end value taken from dataset 1 on the y axis. layout clears the
 * stored bars and then delegates to the base layer. layoutItem handles one item: it drops items
 * with a missing or infinite value, maps both values to axis positions, and builds a BoxWaterObj
 * with its color, image-map region and optional data label. It then lays that object out and
 * stores it. paint later renders the stored bars in order, so it only shows what the last layout
 * built. isSwapXY turns the same geometry into horizontal bars by exchanging the x and value
 * coordinates.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Label style, color templates, raised effect and the swap flag used below come from the
 * BaseBoxLayer state this layer extends.
 */
public class WaterfallWhiskerLayer extends BaseBoxLayer {
    /**
     * Gap kept between a data label and the end of its bar; every fit test in setupShowData counts
     * it.
     */
    private static final double MARGIN_FROM_BARSIDE = 5.0d;
    /**
     * Sentinel position that getYCoorChecked returns for a missing value; a bar whose rectangle
     * holds it is skipped when rendering.
     */
    private static final int NOT_SHOWN_COORD = -2147483647;
    protected static final int TOPBOX_DS_IDX = 1;
    protected static final int LOWBOX_DS_IDX = 0;
    private VisuColor[] boxColors_;
    /**
     * Bars built by layoutItem during the current layout; paint draws them in insertion order.
     */
    private final List<BoxWaterObj> bwos_ = new ArrayList();
    /**
     * Created on the first valid item and then reused across layouts, since layout clears only
     * bwos_; barDef_ is resolved at the same moment and serves every bar region.
     */
    private IRegion seriesRegion_;
    private RegionDef barDef_;
    /**
     * Data label settings from setShowDataSettings; dataType_ and positionning_ are read only when
     * showData_ is true, so they must be set whenever labels are on.
     */
    private boolean showData_;
    private boolean autohide_;
    private String dataType_;
    private String positionning_;

    /**
     * Stored as given; getBoxColor reads it per item, falling back to the dataset color.
     */
    public void setBoxColors(VisuColor[] boxColors) {
        this.boxColors_ = boxColors;
    }

    /**
     * Indices at or past the dataset count are ignored; otherwise the array grows to the dataset
     * count, and its null slots mean the default color.
     */
    public void setBoxColor(int item, VisuColor boxColor) {
        if (item >= getDataSetSize()) {
            return;
        }
        this.boxColors_ = ensureSize(this.boxColors_, getDataSetSize(), null);
        this.boxColors_[item] = boxColor;
    }

    public void setShowDataSettings(boolean showData, String sdvDatatype, String sdvPositionning, boolean autoHide) {
        this.showData_ = showData;
        this.dataType_ = sdvDatatype;
        this.positionning_ = sdvPositionning;
        this.autohide_ = autoHide;
    }

    /**
     * Returns an array of at least size entries. A null input becomes a new array filled with
     * fillValue, and a longer input is returned unchanged. An input of equal or smaller length is
     * copied into a new array whose tail is filled. Example: length 2 and size 5 give the 2 old
     * colors followed by 3 fillValue slots.
     */
    protected VisuColor[] ensureSize(VisuColor[] array, int size, VisuColor fillValue) {
        VisuColor[] filledArray = array;
        if (filledArray == null) {
            filledArray = new VisuColor[size];
            Arrays.fill(filledArray, fillValue);
            return filledArray;
        }
        if (filledArray.length > size) {
            return filledArray;
        }
        VisuColor[] ret = new VisuColor[size];
        // The filled tail and the copied head don't overlap, so this order gives the same result
        // as copying first.
        Arrays.fill(ret, filledArray.length, ret.length, fillValue);
        System.arraycopy(filledArray, 0, ret, 0, filledArray.length);
        return ret;
    }

    /**
     * Falls back to the first dataset's color when no array is set, when item lies past its end,
     * or when the slot is null.
     */
    protected VisuColor getBoxColor(int item) {
        if (null != this.boxColors_ && this.boxColors_.length > item && this.boxColors_[item] != null) {
            return this.boxColors_[item];
        }
        return getDataSet(0).getColor();
    }

    @Override
    public void layout(VisuGraphicMap vgm, boolean retrieveInvisible) {
        // The boxes are rebuilt on each layout, so a second layout does not paint them twice.
        this.bwos_.clear();
        super.layout(vgm, retrieveInvisible);
    }

    /**
     * Dataset 0 gives the start value and dataset 1 the end value; both become pixel positions on
     * the container's y axis.
     */
    @Override
    void layoutItem(VisuGraphicMap vgm, boolean retrieveInvisible, int itemNo, double xCoor, BaseBoxLayer.ItemWidths iw, DataSet ds) {
        double startValue = getDataValue(0, itemNo);
        double endValue = getDataValue(1, itemNo);
        // If either value is missing or infinite, the item gets no bar, no region and no entry in
        // bwos_.
        boolean startIsInvalid = startValue == DoubleValueData.NoValue || Double.isInfinite(startValue);
        boolean endIsInvalid = endValue == DoubleValueData.NoValue || Double.isInfinite(endValue);
        if (startIsInvalid || endIsInvalid) {
            return;
        }
        // The group and series regions are made once for the whole layer, and each bar then hangs
        // its own dynamic region off this series.
        if (this.seriesRegion_ == null) {
            AbstractXYChartAdapter absXyChartAdapter = (AbstractXYChartAdapter) getContainer().getAdapter();
            IRegion groupRegion = absXyChartAdapter.addGroup();
            // Region definitions are looked up by their path in the plot area's region tree.
            RegionDef seriesDef = absXyChartAdapter.getPlotAreaRegion().getRegionDef().getRegion("root/plotarea/group/series");
            this.barDef_ = absXyChartAdapter.getPlotAreaRegion().getRegionDef().getRegion("root/plotarea/group/series/bar");
            this.seriesRegion_ = groupRegion.dynamicRegion(seriesDef, 0);
        }
        // Each bar region is indexed by the container's current box-whisker count.
        IRegion barRegions = this.seriesRegion_.dynamicRegion(this.barDef_, getContainer().getBoxWhiskerCount());
        DataContext currentContext = getDataContext(0, itemNo);
        barRegions.setDataContext(currentContext);
        ScalingAxisElement axis = getContainer().yAxis();
        double doubleValue = 0.0d;
        String sdvValue = "";
        // An item carrying a graphic calculation always shows the total message. Otherwise it
        // shows its dimension label when dataType_ is label, or else its first measure value
        // formatted.
        if (this.showData_) {
            // The first measure's value is passed on to setupShowData, which places zero values
            // differently.
            doubleValue = Double.valueOf(currentContext.getMeasureValuesContexts()[0].getValue()).doubleValue();
            if (this.dataType_.equals("label")) {
                if (hasGraphicCalculation(currentContext)) {
                    sdvValue = getContainer().getAdapter().getResources().getMessage("ids_totalWaterfall");
                } else {
                    sdvValue = (String) currentContext.getDimensionLabelsContexts()[0].getValue();
                }
            } else if (hasGraphicCalculation(currentContext)) {
                sdvValue = getContainer().getAdapter().getResources().getMessage("ids_totalWaterfall");
            } else {
                // The pattern comes from the first measure of the chart's first value group, not
                // from this item's own context.
                IFormatPattern format = ((AbstractXYChartAdapter) getContainer().getAdapter()).getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getValueGroupList()[0].getMeasureValues().get(0).getFormat();
                sdvValue = getFormattedValue(currentContext, Double.valueOf(currentContext.getMeasureValuesContexts()[0].getValue()).doubleValue(), format);
            }
        }
        // Both value positions pass through getYCoorChecked, and the fill starts from this item's
        // color in getBoxColor.
        BoxWaterObj bwo = new BoxWaterObj(getContainer().getAdapter(), new BoxWhiskerCoordinates(xCoor, getYCoorChecked(startValue, axis), getYCoorChecked(endValue, axis)), iw, currentContext, barRegions, getBoxColor(itemNo));
        // This must come before initSDV, because the outside placement tests in setupShowData
        // compare the label against y_ and height_.
        bwo.setPlotAreaInfos(getY(), getHeight());
        if (this.showData_) {
            bwo.initSDV(doubleValue, sdvValue);
        }
        // Layout computes the box rectangle and registers the region in vgm; the bar is stored
        // even when that layout returned early.
        bwo.layout(vgm, retrieveInvisible);
        this.bwos_.add(bwo);
    }

    /**
     * valueFormatter starts null, so a NumericFormatterAdapter is built whenever format is given
     * and differs from the undefined format; the cast requires that format to be numeric. Without
     * one, the default axis Formatter renders v.
     */
    private String getFormattedValue(DataContext currentContext, double v, IFormatPattern format) {
        String label = null;
        NumericFormatterAdapter valueFormatter = null;
        if (valueFormatter == null && format != null && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
            GraphicInstance graphicInstance = getContainer().getAdapter().getGraphicInstance();
            valueFormatter = new NumericFormatterAdapter(graphicInstance.getDataFormatFactory(), graphicInstance.getDataFormatSettings(), (INumericFormatPattern) format);
        }
        if (valueFormatter == null) {
            label = new Formatter().format(v);
        } else {
            label = valueFormatter.format(v);
        }
        return label;
    }

    /**
     * True when the first measure context carries a non-null, non-empty array of graphic
     * calculations; such items are labelled with the total message.
     */
    private boolean hasGraphicCalculation(DataContext currentContext) {
        if (currentContext.getMeasureValuesContexts()[0].getGCCalculations() != null && currentContext.getMeasureValuesContexts()[0].getGCCalculations().length != 0) {
            return true;
        }
        return false;
    }

    /**
     * Maps a value to its pixel position on axis, or to NOT_SHOWN_COORD when the value is missing.
     */
    protected double getYCoorChecked(double value, ScalingAxisElement axis) {
        if (value == DoubleValueData.NoValue) {
            return NOT_SHOWN_COORD;
        }
        return getExactYCoor(value, axis);
    }

    /**
     * Each stored bar gets its own WATER_BOX group, and render opens a nested group of the same
     * name around the box.
     */
    @Override
    public void paint(IDrawArea da) {
        for (BoxWaterObj bwo : this.bwos_) {
            da.startGroup("WATER_BOX", 1.7E308d, 1.7E308d, 1.7E308d, 1.7E308d, null, 0);
            bwo.render(da);
            da.endGroup();
        }
    }

    /**
     * One waterfall bar: holds an item's positions, widths, colors, data context and region.
     * layout turns these into a rectangle, and render draws it with its optional label.
     */
    protected class BoxWaterObj extends ChartElement {
        private final BoxWhiskerCoordinates coords_;
        private final BaseBoxLayer.ItemWidths lAndRWidths_;
        private final DataContext dataContext_;
        private final boolean isIncreasing_;
        private final IRegion bwRegion_;
        private final VisuColor boxEdgeColor_;
        private final VisuColor boxFillColor_;
        private final VisuColor baseColor_;
        private final double[] boxRectCoords_ = new double[4];
        private TextBoxElement textBox_;
        private double y_;
        private double height_;

        public BoxWaterObj(BaseChartAdapter chart, BoxWhiskerCoordinates coordinates, BaseBoxLayer.ItemWidths iw, DataContext dc, IRegion bwRegion, VisuColor baseColor) {
            super(chart);
            this.coords_ = coordinates;
            this.lAndRWidths_ = iw;
            this.dataContext_ = dc;
            this.bwRegion_ = bwRegion;
            // A VisuColorEx base color is combined with the box template; otherwise the template
            // derives a color from the base RGBA content. The edge is derived from the base color
            // only when the edge template is a VisuColorEx, else the template is used as is.
            this.boxFillColor_ = baseColor instanceof VisuColorEx ? new VisuColorEx(WaterfallWhiskerLayer.this.getBoxColorTemplate(), (VisuColorEx) baseColor) : WaterfallWhiskerLayer.this.getBoxColorTemplate().deriveColor((VisuRGBA) (Object) baseColor.getColorContent());
            this.boxEdgeColor_ = WaterfallWhiskerLayer.this.getEdgeColorTemplate() instanceof VisuColorEx ? ((VisuColorEx) WaterfallWhiskerLayer.this.getEdgeColorTemplate()).deriveColor((VisuRGBA) (Object) baseColor.getColorContent()) : WaterfallWhiskerLayer.this.getEdgeColorTemplate();
            this.baseColor_ = baseColor;
            // The sign of the first measure value picks the label side in setupShowData; zero
            // counts as increasing.
            this.isIncreasing_ = dc.getMeasureValuesContexts()[0].getValue() >= 0.0d;
        }

        void setPlotAreaInfos(double y, double height) {
            this.y_ = y;
            this.height_ = height;
        }

        /**
         * Needs positionning_ set and setPlotAreaInfos already called; a null result means the
         * label is hidden.
         */
        void initSDV(double dValue, String sValue) {
            this.textBox_ = setupShowData(WaterfallWhiskerLayer.this.positionning_, dValue, sValue, this.coords_, this.lAndRWidths_, WaterfallWhiskerLayer.this.isSwapXY(), this.isIncreasing_);
        }

        /**
         * Places the label against the bar end at endValuePos_, centered on xPos_ across the bar.
         * Each case first tests whether the text plus MARGIN_FROM_BARSIDE fits. If it doesn't and
         * autohide_ is on, it returns null; otherwise the label is placed anyway. With a
         * positionning other than inside or outside, no position is set unless value is zero.
         */
        private TextBoxElement setupShowData(String positionning, double value, String sValue, BoxWhiskerCoordinates coordinates, BaseBoxLayer.ItemWidths iw, boolean swapXY, boolean increasing) {
            TextBoxElement tbe = new TextBoxElement(WaterfallWhiskerLayer.this.getContainer().getAdapter(), sValue, WaterfallWhiskerLayer.this.labelStyle_.getFont(), 2, (int) WaterfallWhiskerLayer.this.labelStyle_.getAngle());
            tbe.styleSetup(WaterfallWhiskerLayer.this.labelStyle_.getBgColor(), WaterfallWhiskerLayer.this.labelStyle_.getEdgeColor(), WaterfallWhiskerLayer.this.labelStyle_.getBorder(), WaterfallWhiskerLayer.this.labelStyle_.getMargin());
            double xPosMiddle = coordinates.xPos_;
            if (positionning.equals("inside")) {
                if (increasing) {
                    if (!swapXY) {
                        // Vertical increasing case: the label fits when the start lies more than
                        // margin plus text height beyond the end. Example: start 200, end 150,
                        // height 12 gives 200 > 167, so the label top goes at 155.
                        if (!(coordinates.startValuePos_ > coordinates.endValuePos_ + MARGIN_FROM_BARSIDE + tbe.getTextHeight()) && WaterfallWhiskerLayer.this.autohide_) {
                            return null;
                        }
                        setShowDataPosition(tbe, xPosMiddle - (tbe.getTextWidth() / 2.0d), coordinates.endValuePos_ + MARGIN_FROM_BARSIDE);
                    } else {
                        // Horizontal variant: the test and offsets use the text width along the
                        // value axis, and the label's right edge sits MARGIN_FROM_BARSIDE before
                        // the end.
                        if (!(coordinates.startValuePos_ < coordinates.endValuePos_ - MARGIN_FROM_BARSIDE - tbe.getTextWidth()) && WaterfallWhiskerLayer.this.autohide_) {
                            return null;
                        }
                        setShowDataPosition(tbe, (coordinates.endValuePos_ - MARGIN_FROM_BARSIDE) - tbe.getTextWidth(), xPosMiddle - (tbe.getTextHeight() / 2.0d));
                    }
                } else if (!swapXY) {
                    // Decreasing bars mirror the increasing tests, with the label ending
                    // MARGIN_FROM_BARSIDE short of the end position on the other side.
                    if (!(coordinates.startValuePos_ < coordinates.endValuePos_ - MARGIN_FROM_BARSIDE - tbe.getTextHeight()) && WaterfallWhiskerLayer.this.autohide_) {
                        return null;
                    }
                    setShowDataPosition(tbe, xPosMiddle - (tbe.getTextWidth() / 2.0d), (coordinates.endValuePos_ - MARGIN_FROM_BARSIDE) - tbe.getTextHeight());
                } else {
                    if (!(coordinates.startValuePos_ > coordinates.endValuePos_ + MARGIN_FROM_BARSIDE + tbe.getTextWidth()) && WaterfallWhiskerLayer.this.autohide_) {
                        return null;
                    }
                    setShowDataPosition(tbe, coordinates.endValuePos_ + MARGIN_FROM_BARSIDE, xPosMiddle - (tbe.getTextHeight() / 2.0d));
                }
            } else if (positionning.equals("outside")) {
                if (increasing) {
                    if (!swapXY) {
                        // Outside placement tests against the plot area instead of the bar: the
                        // label top, end minus margin minus text height, must stay greater than
                        // y_.
                        if (!(this.y_ < coordinates.endValuePos_ - MARGIN_FROM_BARSIDE - tbe.getTextHeight()) && WaterfallWhiskerLayer.this.autohide_) {
                            return null;
                        }
                        setShowDataPosition(tbe, xPosMiddle - (tbe.getTextWidth() / 2.0d), (coordinates.endValuePos_ - MARGIN_FROM_BARSIDE) - tbe.getTextHeight());
                    } else {
                        // The horizontal outside case checks the label's far edge against y_ +
                        // height_, the extent given by setPlotAreaInfos.
                        if (!(this.y_ + this.height_ > coordinates.endValuePos_ + MARGIN_FROM_BARSIDE + tbe.getTextWidth()) && WaterfallWhiskerLayer.this.autohide_) {
                            return null;
                        }
                        setShowDataPosition(tbe, coordinates.endValuePos_ + MARGIN_FROM_BARSIDE, xPosMiddle - (tbe.getTextHeight() / 2.0d));
                    }
                } else if (!swapXY) {
                    if (!(this.y_ + this.height_ > coordinates.endValuePos_ + MARGIN_FROM_BARSIDE + tbe.getTextHeight()) && WaterfallWhiskerLayer.this.autohide_) {
                        return null;
                    }
                    setShowDataPosition(tbe, xPosMiddle - (tbe.getTextWidth() / 2.0d), coordinates.endValuePos_ + MARGIN_FROM_BARSIDE);
                } else {
                    if (!(this.y_ < coordinates.endValuePos_ - MARGIN_FROM_BARSIDE - tbe.getTextWidth()) && WaterfallWhiskerLayer.this.autohide_) {
                        return null;
                    }
                    setShowDataPosition(tbe, (coordinates.endValuePos_ - MARGIN_FROM_BARSIDE) - tbe.getTextWidth(), xPosMiddle - (tbe.getTextHeight() / 2.0d));
                }
            }
            // A zero value overrides any placement above. The label is centered on the end
            // position after its own fit test, which can still drop it under autohide.
            if (value == 0.0d) {
                if (!swapXY) {
                    if (!(coordinates.startValuePos_ > coordinates.endValuePos_ + MARGIN_FROM_BARSIDE + tbe.getTextHeight()) && WaterfallWhiskerLayer.this.autohide_) {
                        return null;
                    }
                    setShowDataPosition(tbe, xPosMiddle - (tbe.getTextWidth() / 2.0d), coordinates.endValuePos_ - (tbe.getTextHeight() / 2.0d));
                } else {
                    if (!(coordinates.startValuePos_ < coordinates.endValuePos_ - MARGIN_FROM_BARSIDE - tbe.getTextWidth()) && WaterfallWhiskerLayer.this.autohide_) {
                        return null;
                    }
                    setShowDataPosition(tbe, coordinates.endValuePos_ - (tbe.getTextWidth() / 2.0d), xPosMiddle - (tbe.getTextHeight() / 2.0d));
                }
            }
            return tbe;
        }

        private void setShowDataPosition(TextBoxElement element, double x, double y) {
            element.setX(x);
            element.setY(y);
        }

        /**
         * Draws nothing when any rectangle entry is NOT_SHOWN_COORD; the attach code given to rect
         * depends on the swap orientation.
         */
        @Override
        public void render(IDrawArea da) {
            if (isNotShown(this.boxRectCoords_)) {
                return;
            }
            da.startGroup("WATER_BOX", 1.7E308d, 1.7E308d, 1.7E308d, 1.7E308d, null, 0);
            da.setCurrentDataContext(null, this.dataContext_);
            rect(da, this.boxRectCoords_, this.boxEdgeColor_, this.boxFillColor_, WaterfallWhiskerLayer.this.isSwapXY() ? 15 : 13);
            da.endGroup();
        }

        /**
         * A box with nonzero width and height is drawn as a raised rectangle, while a degenerate
         * one becomes a line in the base color. The label, if any, is drawn after the box.
         */
        private void rect(IDrawArea da, double[] coords, VisuColor edgeColor, VisuColor fillColor, int attach) {
            if (!isNotShown(coords)) {
                if (coords[0] != coords[2] && coords[1] != coords[3]) {
                    da.rect(coords[0], coords[1], coords[2], coords[3], edgeColor, fillColor, WaterfallWhiskerLayer.this.getRaisedEffect(), 15, 1, attach);
                } else {
                    da.line(coords[0], coords[1], coords[2], coords[3], this.baseColor_, 2, false);
                }
            }
            if (this.textBox_ != null) {
                this.textBox_.render(da);
            }
        }

        /**
         * Exact comparison works because the sentinel is copied into the rectangle unchanged by
         * layoutRect.
         */
        private boolean isNotShown(double[] coords) {
            for (int i = 0; i < coords.length; i++) {
                if (coords[i] == NOT_SHOWN_COORD) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Size getPreferredSize() {
            return null;
        }

        /**
         * Lays out without retrieving invisible items.
         */
        public void layout(VisuGraphicMap graphicMap) {
            layout(graphicMap, false);
        }

        @Override
        public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
            RegionCoordinates rc;
            // A zero first measure value returns here, so boxRectCoords_ keeps its initial zeros
            // and no image-map region is added.
            if (this.dataContext_.getMeasureValuesContexts()[0].getValue() == 0.0d) {
                return;
            }
            double xPos = this.coords_.getXPos();
            double xStart = xPos - this.lAndRWidths_.getLeftWidth();
            double xEnd = xPos + this.lAndRWidths_.getRightWidth();
            // The first corner always takes the smaller value position. Example: start 200 and end
            // 150 give a box from 150 to 200 along the value axis.
            if (this.coords_.getEndValuePos() > this.coords_.getStartValuePos()) {
                layoutRect(this.boxRectCoords_, xStart, this.coords_.getStartValuePos(), xEnd, this.coords_.getEndValuePos(), WaterfallWhiskerLayer.this.isSwapXY());
            } else {
                layoutRect(this.boxRectCoords_, xStart, this.coords_.getEndValuePos(), xEnd, this.coords_.getStartValuePos(), WaterfallWhiskerLayer.this.isSwapXY());
            }
            // Without a graphic map only the drawn rectangle is computed.
            if (graphicMap == null) {
                return;
            }
            // The image-map rectangle uses the same ordering, with the value positions on the x
            // side when swapped; the region then receives the fill color and joins the map.
            if (this.coords_.getEndValuePos() > this.coords_.getStartValuePos()) {
                if (WaterfallWhiskerLayer.this.isSwapXY()) {
                    rc = rectImageMap(this.coords_.getStartValuePos(), xStart, this.coords_.getEndValuePos(), xEnd);
                } else {
                    rc = rectImageMap(xStart, this.coords_.getStartValuePos(), xEnd, this.coords_.getEndValuePos());
                }
            } else if (WaterfallWhiskerLayer.this.isSwapXY()) {
                rc = rectImageMap(this.coords_.getEndValuePos(), xStart, this.coords_.getStartValuePos(), xEnd);
            } else {
                rc = rectImageMap(xStart, this.coords_.getEndValuePos(), xEnd, this.coords_.getStartValuePos());
            }
            this.bwRegion_.setRegionCoordinates(rc);
            this.bwRegion_.setPropertyValue("color", this.boxFillColor_);
            graphicMap.addRegion(this.bwRegion_);
        }

        /**
         * When swapped, the value positions y1 and y2 go into the x slots, so the bar runs
         * horizontally.
         */
        protected void layoutRect(double[] coords, double x1, double y1, double x2, double y2, boolean isSwapXY) {
            if (isSwapXY) {
                coords[0] = y1;
                coords[1] = x1;
                coords[2] = y2;
                coords[3] = x2;
                return;
            }
            coords[0] = x1;
            coords[1] = y1;
            coords[2] = x2;
            coords[3] = y2;
        }

        /**
         * Builds a rectangle-shaped region from the two corners in the order given.
         */
        protected RegionCoordinates rectImageMap(double x1, double y1, double x2, double y2) {
            return new RegionCoordinates(RegionShape.RECTANGLE, getRect(x1, y1, x2, y2));
        }

        private double[] getRect(double x1, double y1, double x2, double y2) {
            return new double[]{x1, y1, x2, y2};
        }

        public IRegion getRegion() {
            return this.bwRegion_;
        }
    }

    /**
     * Pixel positions of one bar: xPos_ is the item's position across the bars, and the other two
     * are the axis positions of the start and end values, or NOT_SHOWN_COORD.
     */
    class BoxWhiskerCoordinates {
        private final double xPos_;
        private final double startValuePos_;
        private final double endValuePos_;

        public BoxWhiskerCoordinates(double xPos, double startValuePos, double endValuePos) {
            this.xPos_ = xPos;
            this.startValuePos_ = startValuePos;
            this.endValuePos_ = endValuePos;
        }

        public double getXPos() {
            return this.xPos_;
        }

        public double getStartValuePos() {
            return this.startValuePos_;
        }

        public double getEndValuePos() {
            return this.endValuePos_;
        }
    }
}
