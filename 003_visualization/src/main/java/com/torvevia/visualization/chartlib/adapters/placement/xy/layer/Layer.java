/*
 * Keeps the datasets of one XY chart layer and turns their values into pixel positions, using the
 * container chart's X axis and a Y axis resolved per dataset. Datasets belong to data groups and
 * are expected to sit in contiguous runs by group number. Axis extents, cached zero lines,
 * overscaling checks and data label text, font and placement all read that shared dataset list,
 * together with the layer rectangle set by setSize. A layer is built with its plot area, then
 * init() must run before anything that reaches the container, its adapter, the formatter or the
 * draw area. Subclasses supply depth, gap, layout, paint and per-context label position and style.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.ase;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AutoScaler;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.PlotArea;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYChart;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.DataLabelTextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IDateFormatPattern;
import com.torvevia.visualization.formatting.IDateFormatter;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.IFormatter;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorContent;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendItem;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses implement computeDepth, getLayerGap, layout, paint and the two per-data-context label
 * hooks. Everything else here works on state filled in through init, setSize, the set3D variants
 * and the addDataSet methods.
 */
public abstract class Layer implements IVisuStyle {
    /**
     * OUTSIDE, INSIDE, AUTO_OUTSIDE and AUTO_INSIDE are the values kept in labelDisplayingMode_,
     * which is passed in as the mixedMode argument of the label style setters.
     */
    public static final int OUTSIDE = 0;

    public static final int INSIDE = 1;

    public static final int AUTO_OUTSIDE = 2;

    public static final int AUTO_INSIDE = 3;

    /**
     * TOP, BELOW, LEFT and RIGHT use the same values 0 to 3 as the display modes above, so a raw
     * int on its own does not show which of the two sets it comes from.
     */
    public static final int TOP = 0;

    public static final int BELOW = 1;

    public static final int LEFT = 2;

    public static final int RIGHT = 3;

    /**
     * labelDisplayingMode_ is setup in setDataLabelStyle()
     * values:
     * OUTSIDE(0): outside the bubble
     * INSIDE(1): inside the bubble
     * AUTO_OUTSIDE(2): auto placement outside the bubble
     * AUTO_INSIDE(3): auto placement inside the bubble
     */
    private int labelDisplayingMode_;


    /**
     * style of label. The setup in in setDataLabelStyle()
     */
    protected LabelStyle labelStyle_;

    /**
     * Depth plus gap, set by set3D and setZDepth. A value of -1 tells the next setSize call to
     * copy the matching per-item depth into it.
     */
    private double xTotalDepth_, yTotalDepth_;

    /**
     * Null means resolveYAxis falls back to the container's main Y axis.
     */
    private ScalingAxisElement yAxis_; // the Y-Axis this layer works on

    /**
     * Per-dataset pixel coordinate of value 0 before it is clipped to the layer. It is allocated
     * by getBaseLine together with the other two caches.
     */
    private double[] zeroLineCache_;

    /**
     * Per-dataset pixel coordinate of value 0 clipped to [y_, y_ + height_]. 1.7E+308 marks an
     * entry not yet computed. The array is sized from the dataset count on the first getBaseLine
     * call and is not reallocated afterwards, so datasets should all be added before baselines are
     * first read.
     */
    private double[] baseLineCache_;

    // for clipped lines. Used to render fill areas

    private boolean[] zeroDirectionCache_;

    // for clipped lines. Used to determine the rendering order.

    private int totalDepth_;

    /**
     * Null until init() runs. Most coordinate, label and color helpers dereference it.
     */
    private XYChart container_;

    private PlotArea plotArea_;

    /**
     * Read by getLabelText when the label mode is neither value, xvalue nor percent.
     */
    private ArrayList<LegendItem> dataSerieLabels_;

    /**
     * Fallback formatter for values and X values when a dataset or its measure supplies none. It
     * is set by init().
     */
    private Formatter formatter_;

    /**
     * Origin of the layer rectangle. When swapXY is set, setSize stores the caller's x and y
     * transposed, so these fields and width_/height_ always hold the unswapped frame.
     */
    private double x_, y_;

    private double width_, height_;

    private double xDepth_, yDepth_;

    private int z_; // pixel depth position of this layer

    /**
     * Starts at -1 and is set by set3D or setZDepth.
     */
    private double zDepth_;

    private boolean invertRenderingLayerOrder_;

    /**
     * 0 after construction. setShading1 sets it to 1 and setShading2 sets it to 2, and
     * getShadingStyle returns it unchanged.
     */
    private int shadingSide_;

    private int shadingOffsetX_, shadingOffsetY_;

    private VisuColor shadingColor_;

    private boolean style3Pix_;

    private boolean swapXY_; // flag for horizontally flipped chart types

    private int lineWidth_;

    private int lineStyle_;

    private VisuColor edgeColor_;

    /**
     * Set together with the edge color by setBorderColor and exposed through getRaisedEffect.
     */
    private int raisedEffect_;

    /**
     * Clamps v into [min, max], first raising it to min and then lowering it to max. For example
     * clipValue(5, 0, 3) gives 3 and clipValue(-1, 0, 3) gives 0. If min > max the result is
     * always max.
     */
    public static double clipValue(double v, double min, double max) {
        return Math.min(Math.max(v, min), max);
    }

    /**
     * True when clamping would change v, meaning v lies outside [min, max]. A NaN input also
     * yields true, because Math.max and Math.min pass NaN through and NaN never equals itself.
     */
    public static boolean isClipValue(double v, double min, double max) {
        double finalValue = clipValue(v, min, max);
        return v != finalValue;
    }

    // utility class for getting min or max

    private interface MinMax {
        /**
         * Reduction strategy passed to getReducedX and getReducedY. Each pass folds values with
         * get(), starting from -get(-1.7E+308, 1.7E+308).
         */
        public double get(double d1, double d2);
    }

    private static class GetMin implements MinMax {
        GetMin() {

        }

        public double get(double d1, double d2) {
            return Math.min(d1, d2);
        }
    }

    private static class GetMinNotZero implements MinMax {
        GetMinNotZero() {

        }

        /**
         * Ignores an operand that is non-positive or equals Double.MAX_VALUE, so zeros and
         * negatives never become the minimum of a log-scaled axis. For example get(0, 5) = 5,
         * get(3, 5) = 3, and get(-2, -1) returns the second operand, -1.
         */
        public double get(double d1, double d2) {
            if (d1 <= 0.0 || d1 == Double.MAX_VALUE) {
                return d2;
            } else if (d2 <= 0.0 || d2 == Double.MAX_VALUE) {
                return d1;
            } else {
                return Math.min(d1, d2);
            }
        }
    }

    private static class GetMax implements MinMax {
        GetMax() {

        }

        public double get(double d1, double d2) {
            return Math.max(d1, d2);
        }
    }

    // list of data group names.
    private ArrayList<String> dataGroups_ = new ArrayList<String>();

    // list of datasets. Not neccesarily the same as data groups since it may
    // sometimes be necessary to
    // assign several datasets to a group. E.g. pie charts where each slice is a
    // dataset.
    private ArrayList<DataSet> dataSets_ = new ArrayList<DataSet>();

    private int dataSetPos_;

    private ArrayList<TextBoxElement> labelsList_ = new ArrayList<TextBoxElement>();

    private Map<DataContext, TextBoxElement> dcToDataLabelMap_ = new HashMap<DataContext, TextBoxElement>();

    private boolean isAutoMode_ = true;

    /** Used for formatting labels. */
    private IFormatFactory formatFactory_;

    private IFormatSettings formatSettings_;

    // method for combining data belonging to the same group of bar/area
    // datasets.
    private int dataCombineMethod_;

    // 1.7E308 means undefined.
    private double minX_, maxX_;

    // number of elements in a dataSet.
    private int dataSetSize_;

    // x values taken from the data
    private double[] xValues_;

    private NumericFormatterAdapter percentFormatter_;

    private int seriesCount_;

    private static final double ROUNDING = 1.0E-006;

    /**
     * Returns null until one of the setAggregateLabelStyle or two-argument setDataLabelStyle
     * methods has created the style.
     */
    public LabelStyle getDataLabelStyle() {
        return labelStyle_;
    }

    /**
     * Finds the X extent in priority order: explicit X values from setXData (skipping 1.7E+308
     * entries), then the range given to setXData(min, max), then the enumerated positions 0 to
     * dataSetSize_ - 1. With no X data, no range and dataSetSize_ = 5, GetMax returns max(0, 4) =
     * 4. If nothing applies, the starting value is returned.
     */
    private double getReducedX(MinMax minMax) {
        // The starting value is the reducer's identity. For GetMin it is -min(-1.7E+308, 1.7E+308)
        // = 1.7E+308, for GetMax it is -1.7E+308, and for GetMinNotZero it is -1.7E+308, which
        // that reducer then discards in favour of the first real value.
        double ret = -minMax.get(-1.7E+308, 1.7E+308);
        if ((null == xValues_) || (xValues_.length == 0)) {
            if ((minX_ != 1.7E+308) && (maxX_ != 1.7E+308)) {
                ret = minMax.get(minX_, maxX_);
            } else {
                if (dataSetSize_ > 0) {
                    ret = minMax.get(0.0, dataSetSize_ - 1);
                }
            }
        } else
            for (int i = 0; i < xValues_.length; ++i) {
                if (xValues_[i] != 1.7E+308) {
                    ret = minMax.get(ret, xValues_[i]);
                }
            }
        return ret;
    }

    /**
     * Y extent for one axis, chosen by combine method: stacked sums for method 1, a fixed 0 to 100
     * for percentage layers, or plain values otherwise. Datasets count only when their own
     * resolved axis is the resolved target axis.
     */
    private double getReducedY(ScalingAxisElement axis, MinMax minMax) {
        ScalingAxisElement aa = resolveYAxis(axis);
        double ret = -minMax.get(-1.7E+308, 1.7E+308);
        // Stacked case. For every item index and every data group, each valid value bounds the
        // result, and so do the positive and negative running sums of the group. Example: a group
        // with 3, -2 and 4 at one item gives posAcc 7 and negAcc -2, so GetMax ends at 7 and
        // GetMin at -2.
        if (dataCombineMethod_ == 1) {
            for (int i = 0; i < dataSetSize_; ++i) {
                int dsStart = 0;
                int dsEnd = 0;
                // The while loop widens dsEnd over consecutive datasets whose group equals d, so
                // [dsStart, dsEnd) is group d's run. This relies on datasets being ordered by
                // group. A group with no datasets leaves the range empty and is skipped.
                for (int d = 0; d < dataGroups_.size(); ++d) {
                    while (dsEnd < dataSets_.size() && getDataSet(dsEnd).getDataGroup() == d)
                        ++dsEnd;
                    if (dsStart < dsEnd) {
                        // Only the first dataset of the run is checked against the axis, so the
                        // whole group is attributed to that dataset's axis.
                        if (resolveYAxis(getDataSet(dsStart).yAxis()) == aa) {
                            double posAcc = 0.0;
                            double negAcc = 0.0;
                            for (int j = dsStart; j < dsEnd; ++j) {
                                double value = getDataValue(j, i);
                                // Missing items (1.7E+308) and NaN are left out of both the extent
                                // and the sums.
                                if (value != 1.7E+308 && !Double.isNaN(value)) {
                                    ret = minMax.get(ret, value);
                                    if (value >= 0.0f) {
                                        posAcc += value;
                                    } else {
                                        negAcc += value;
                                    }

                                }
                            }
                            // if there was at least one number
                            // a stacked layer is present
                            if (ret != -minMax.get(-1.7E+308, 1.7E+308)) {
                                // The positive sum is applied only while ret is above zero and the
                                // negative sum only while it is below. When ret is exactly 0,
                                // neither sum is folded in.
                                if (ret > 0.0) {
                                    ret = minMax.get(ret, posAcc);
                                }
                                if (ret < 0.0) {
                                    ret = minMax.get(ret, negAcc);
                                }
                            }
                        }
                        dsStart = dsEnd;
                    }
                }
            }
        } else if (yIsPercentage(aa)) {
            // GetMin yields 0 and GetMax yields 100, so a percentage axis always spans the full
            // percent range.
            ret = minMax.get(0.0, 100.0);
        } else {

            // Plain case: every dataset on the axis contributes all of its items, including any
            // beyond dataSetSize_. Only 1.7E+308 entries are skipped.
            for (int j = 0; j < dataSets_.size(); ++j) {
                DataSet d = getDataSet(j);

                if ((resolveYAxis(d.yAxis()) == aa) && (null != d.getData())) {
                    for (int i = 0; i < d.getData().length; ++i) {
                        if (d.getData()[i] != 1.7E+308) {
                            ret = minMax.get(ret, d.getData()[i]);
                        }
                    }
                }
            }
        }
        return ret;
    }

    String getDataLabel(int dataSet, int dataItem) {
        return "";
    }

    /**
     * Out-of-range dataset or item indices return 1.7E+308, which callers treat as a missing
     * value, rather than throwing.
     */
    double getDataValue(int dataSet, int dataItem) {
        if (dataSet < 0 || dataSet >= dataSets_.size()) {
            return 1.7E+308;
        }
        DataSet d = getDataSet(dataSet);
        if (dataItem < 0 || null == d.getData() || dataItem >= d.getData().length) {
            return 1.7E+308;
        }
        return d.getData()[dataItem];
    }

    /**
     * The item bound is checked against the data array length, so the contexts array is expected
     * to be at least as long as the data.
     */
    DataContext getDataContext(int dataSet, int dataItem) {
        if (dataSet < 0 || dataSet >= dataSets_.size()) {
            return null;
        }
        DataSet d = getDataSet(dataSet);
        if (dataItem < 0 || null == d.getData() || dataItem >= d.getData().length) {
            return null;
        }
        return d.getDataContexts()[dataItem];
    }

    /**
     * Returns the pixel Y of value 0 for a dataset, clipped to the layer's span, and records the
     * unclipped value and the side the zero line lies on. Example: with y_ = 10 and height_ = 200,
     * a zero mapping to 250 is clipped to 210 with direction false, and one mapping to 5 becomes
     * 10 with direction true.
     */
    double getBaseLine(int dataset) {
        // All three caches are created together on the first call, so getZeroDirection and
        // getZeroLineCache only work after some getBaseLine call.
        if (baseLineCache_ == null) {
            baseLineCache_ = new double[dataSets_.size()];
            zeroDirectionCache_ = new boolean[dataSets_.size()];
            zeroLineCache_ = new double[dataSets_.size()];
            for (int i = 0; i < baseLineCache_.length; i++) {
                baseLineCache_[i] = 1.7E+308;
            }
        }

        // Each dataset's entry is computed once. Later calls return the cached value even if the
        // axis scale has changed since.
        if (0 < dataSets_.size() && baseLineCache_[dataset] == 1.7E+308) {
            ScalingAxisElement baseLineAxis = resolveYAxis(getDataSet(dataset).yAxis());
            baseLineCache_[dataset] = getExactYCoor(0.0, baseLineAxis);
            // save this value before clipping..
            zeroLineCache_[dataset] = baseLineCache_[dataset];
            // The unclipped direction depends on the swap flag XOR the axis reversal. The clipping
            // branches below override it when zero lies outside the layer.
            zeroDirectionCache_[dataset] = swapXY_ ^ baseLineAxis.isReversed();

            if (baseLineCache_[dataset] <= y_) {
                baseLineCache_[dataset] = y_;
                zeroDirectionCache_[dataset] = true;
            }
            if (baseLineCache_[dataset] >= y_ + height_) {
                baseLineCache_[dataset] = y_ + height_;
                zeroDirectionCache_[dataset] = false;
            }
        }
        return baseLineCache_[dataset];
    }

    public abstract int getDataLabelPositionning(DataContext dc);

    public abstract LabelStyle getDataLabelStyle(DataContext dc, DataSet ds);

    /**
     * Reports whether data or zero lines fall beyond the pixel bounds on the value axis. Flags are
     * OR-ed into sides: indices 0 and 1 when swapped, 2 and 3 otherwise, so the array needs at
     * least four slots in the unswapped case. Datasets are visited from last to first, and the
     * walk stops as soon as both flags are set.
     */
    public boolean hasOverscaling(boolean[] sides, double minX, double minY, double maxX, double maxY) {
        boolean swapXY = swapXY_;
        double min = swapXY ? minX : minY;
        double max = swapXY ? maxX : maxY;
        boolean finished = false;
        int dataSetIndex = getDataSets().size() - 1;
        while (dataSetIndex >= 0 && !finished) {
            DataSet dataSet = getDataSet(dataSetIndex);
            checkOverscaling(sides, swapXY, min, max, dataSet, ROUNDING);
            double[] data = dataSet.getData();
            // Flags already raised by checkOverscaling or by an earlier dataset are loaded here,
            // so the item loop can stop early once both are true.
            boolean overMin = sides[swapXY ? 0 : 2];
            boolean overMax = sides[swapXY ? 1 : 3];
            if (!(overMin && overMax) && null != data) {
                // Items are bounded by dataSetSize_ and by the length of this dataset's data array,
                // which may be shorter.
                for (int dataItem = 0; dataItem < dataSetSize_ && dataItem < data.length && !(overMin && overMax); ++dataItem) {
                    double d = data[dataItem];
                    if (d != 1.7E+308) {
                        // A null dataset axis resolves to the layer's default Y axis inside
                        // getExactYCoor.
                        double coord = getExactYCoor(d, dataSet.yAxis());
                        overMin |= coord < min;
                        overMax |= coord > max;
                    }
                }
            }
            sides[swapXY ? 0 : 2] |= overMin;
            sides[swapXY ? 1 : 3] |= overMax;
            finished = sides[swapXY ? 1 : 3] && sides[swapXY ? 0 : 2];
            --dataSetIndex;
        }
        return sides[swapXY ? 1 : 3] || sides[swapXY ? 0 : 2];
    }

    /**
     * Compares the zero line's pixel coordinate with the bounds, first snapping it onto max or min
     * when it is within rounding. Example: with max = 200 and a zero line at 200.0000005, the
     * difference 5E-7 is below 1E-6, so it snaps to 200 and is not flagged.
     */
    void checkOverscaling(boolean[] sides, boolean swapXY, double min, double max, DataSet dataSet, double rounding) {
        double bLine = getExactYCoor(0.0, dataSet.yAxis());
        double diff = Math.abs(bLine - max);
        bLine = diff < rounding ? max : bLine;
        boolean zeroOut0 = bLine > max;
        sides[swapXY ? 1 : 3] |= zeroOut0;
        diff = Math.abs(bLine - min);
        bLine = diff < rounding ? min : bLine;
        boolean zeroOut1 = bLine < min;
        sides[swapXY ? 0 : 2] |= zeroOut1;
    }

    /**
     * The index must be valid, because getDataSet returns null for an out-of-range index and the
     * yAxis() call on it would then fail.
     */
    double getExactYCoor(double value, int dataset) {
        ScalingAxisElement baseLineAxis = resolveYAxis(getDataSet(dataset).yAxis());
        return getExactYCoor(value, baseLineAxis);
    }

    /**
     * Reads the cache filled by getBaseLine, so that must have run for the same dataset first.
     */
    boolean getZeroDirection(int dataset) { // for clipped lines
        return (zeroDirectionCache_[dataset]);
    }

    /**
     * Single place where a null axis is turned into the layer's axis, or into the chart's main Y
     * axis when the layer has none. Axis comparisons elsewhere use == on resolved axes.
     */
    private ScalingAxisElement resolveYAxis(ScalingAxisElement axis) {
        if (null == axis) {
            return null == yAxis_ ? container_.yAxis() : yAxis_;
            // null means default Y axis for this layer.
        }
        return axis;
    }

    /**
     * Offsets the axis pixel position by the layer origin. When swapped it is measured back from
     * the far edge: with x_ = 20, width_ = 300 and an axis coordinate of 50, the result is 70
     * unswapped and 270 swapped.
     */
    double getExactXCoor(double v) {
        if (!swapXY_) {
            return x_ + container_.xAxis().getExactCoor(v);
        }
        return x_ + width_ - container_.xAxis().getExactCoor(v);
    }

    /**
     * In 3D rendering the value is first clamped into the axis range, so out-of-range data sticks
     * to the axis ends.
     */
    public double getExactYCoor(double v, ScalingAxisElement a) {
        ScalingAxisElement aa = resolveYAxis(a);

        double boundedV = v;
        if (getContainer().getAdapter().getRenderingParameters().is3D()) {
            if (boundedV < aa.getMinValue()) {
                boundedV = aa.getMinValue();
            } else if (boundedV > aa.getMaxValue()) {
                boundedV = aa.getMaxValue();
            }
        }
        // Screen Y grows downward, so unswapped values are measured up from the bottom edge. With
        // y_ = 10, height_ = 200 and an axis coordinate of 50, the result is 160 unswapped and 60
        // swapped.
        if (!swapXY_) {
            return y_ + height_ - aa.getExactCoor(boundedV);
        }
        return y_ + aa.getExactCoor(boundedV);
    }

    /*
     * Return the default mode of the Data Labels
     */
    String getDefaultDataLabel() {

        // Combine method 4 is the one yIsPercentage treats as percentage, so its labels default to
        // percent. Every other method defaults to value.
        return dataCombineMethod_ == 4 ? "percent" : "value";

    }

    public abstract double computeDepth();

    public abstract double getLayerGap();

    // x, y, z are in actual logical depth, xDepth and yDepth are the
    // rendering depths of the data items in the layer. Z is in screen depth.
    public abstract void layout(VisuGraphicMap graphicMap, boolean force);

    public abstract void paint(IDrawArea drawArea);

    // dataGroup (-1 == all)
    int getDataGroupBegin(int group) {
        if (group == -1) {
            return 0;
        }
        for (int i = 0; i < dataSets_.size(); ++i) {
            if (getDataSet(i).getDataGroup() == group) {
                return i;
            }
        }
        return dataSets_.size();
    }

    // dataGroup (-1 == all)
    int getDataGroupEnd(int group) {
        if (group == -1) {
            return dataSets_.size();
        }
        for (int i = dataSets_.size(); i > 0; --i) {
            if (getDataSet(i - 1).getDataGroup() == group) {
                return i;
            }
        }
        return dataSets_.size();
    }

    /**
     * Sums one item across datasets [startDS, endDS), skipping missing values and datasets too
     * short to hold the item. Values 3 and -2 give 1, or 5 under combine method 4, which sums
     * absolute values.
     */
    double getAccValue(int startDS, int endDS, int dataItem) {
        double accValue = 0.0;
        for (int i = startDS; i < endDS; ++i) {
            DataSet d = getDataSet(i);
            if (null != d.getData() && d.getData().length > dataItem && d.getData()[dataItem] != 1.7E+308) {
                if (dataCombineMethod_ == 4) {
                    accValue += Math.abs(d.getData()[dataItem]);
                } else {
                    accValue += d.getData()[dataItem];
                }
            }
        }
        return accValue;
    }

    /**
     * Formats a dimension label value with a formatter built from the label's own pattern. A
     * numeric pattern is used only for DOUBLE data and a date pattern only for DATE data. Every
     * other case falls back to toString().
     */
    private String formatValue(DimensionLabelsContext dlc) {
        DimensionLabels dl = dlc.getDimensionLabels();
        Object o = null;
        IFormatPattern format = dl.getFormat();
        Object value = dlc.getValue();

        if (formatFactory_ != null && format != null && format instanceof INumericFormatPattern && dl.getDataType() == DataType.DOUBLE) {
            o = formatFactory_.createNumericFormatter(formatSettings_, (INumericFormatPattern) format);
        } else if (formatFactory_ != null && format != null && format instanceof IDateFormatPattern && dl.getDataType() == DataType.DATE) {
            o = formatFactory_.createDateFormatter(formatSettings_, (IDateFormatPattern) format);
        }

        // The formatter keeps the formatted text internally after format(), and out() reads it
        // back.
        if (o != null) {
            if (o instanceof INumericFormatter) {
                ((INumericFormatter) o).format((Double) value);
            } else if (o instanceof IDateFormatter) {
                ((IDateFormatter) o).format((Date) value);
            }
            return ((IFormatter) o).out();
        } else {
            return (dlc.getValue().toString());
        }
    }

    /**
     * Resolves the font for a data label in three steps: the style's base font, then the
     * formatter's format color in value mode, then any color set for this data context. The data
     * context color is applied last, so it takes precedence.
     */
    private VisuFont getLabelFont(DataContext dc, DataSet ds, double v) {
        // Get base font for the labels
        VisuFont font = labelStyle_.getFont();
        // Get label mode
        String mode = ds.yAxis().getDataLabelMode();
        // An empty mode on the axis falls back to the layer default, either percent or value.
        if (ase.isEmpty(mode)) {
            mode = getDefaultDataLabel();
        }
        // Get font color
        if (mode.equals("value")) {
            // Get formatter associated to this value
            NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) ds.getFormatter();
            // If not defined get formatter associated to the measure values
            if (valueFormatter == null) {
                // Only the first measure values context is consulted, so the data context must
                // carry at least one.
                IFormatPattern format = dc.getMeasureValuesContexts()[0].getMeasureValues().getFormat();
                if ((format != null) && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
                    GraphicInstance graphicInstance = getContainer().getAdapter().getGraphicInstance();
                    valueFormatter = new NumericFormatterAdapter(graphicInstance.getDataFormatFactory(), graphicInstance
                            .getDataFormatSettings(), (INumericFormatPattern) format);
                }
            }
            // Format value and get font color according this formatter
            if (valueFormatter != null) {
                valueFormatter.format(v);
                VisuRGBA color = valueFormatter.getFormatColor();
                if (color != null) {
                    // Only the color changes. Name, height and style are kept from the base font.
                    font = new VisuFont(font.getName(), font.getHeight(), font.getStyle(), color);
                }
            }
        }
        // Override color with defined one for this datacontext
        VisuColor color = DataHandler
                .getLabelFontColor(dc, getContainer().getAdapter().getGraphicInstance());
        if (color != null) {
            VisuRGBA rgba = new VisuRGBA(color.getColorContent().getXmlValue());
            font = new VisuFont(font.getName(), font.getHeight(), font.getStyle(), rgba);
        }
        return font;
    }

    /**
     * @param dc
     * @return font for the label
     */
    VisuFont getLabelFont(DataContext dc) {
        VisuFont font = labelStyle_.getFont();
        // Override color with defined one for this datacontext
        VisuColor color = DataHandler.getLabelFontColor(dc, getContainer().getAdapter()
                .getGraphicInstance());
        if (color != null) {
            VisuRGBA rgba = new VisuRGBA(color.getColorContent().getXmlValue());
            font = new VisuFont(font.getName(), font.getHeight(), font.getStyle(), rgba);
        }
        return font;
    }

    /**
     * Returns the style's edge color unless the data context defines its own border color, which
     * then replaces it.
     */
    VisuColor getLabelBorderColor(DataContext dc) {
        VisuColor borderColor = labelStyle_.getEdgeColor();
        // Override color with defined one for this datacontext
        VisuColor color = DataHandler.getBorderColor(dc, getContainer().getAdapter().getGraphicInstance());
        if (color != null) {
            borderColor = color;
        }
        return borderColor;
    }

    /**
     * Returns the style's border width unless the data context defines a border line width, which
     * then replaces it.
     */
    Integer getLabelBorderWidth(DataContext dc) {
        int borderWidth = labelStyle_.getBorder();
        // Override width with defined one for this datacontext
        Integer width = DataHandler.getBorderLineWidth(dc, getContainer().getAdapter()
                .getGraphicInstance());
        if (width != null) {
            borderWidth = width.intValue();
        }
        return borderWidth;
    }

    // dataSetIdx == -1 means accumulated values
    private String getLabelText(DataContext dc, int dataSetIdx, DataSet ds, int dataItem, double v) {
        String label = "";
        // Get label mode
        String mode = ds.yAxis().getDataLabelMode();
        if (ase.isEmpty(mode)) {
            mode = getDefaultDataLabel();
        }
        if (mode.equals("value")) {
            // Get formatter associated to this value
            NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) ds.getFormatter();
            // If not defined get formatter associated to the measure values
            if (valueFormatter == null) {
                IFormatPattern format = dc.getMeasureValuesContexts()[0].getMeasureValues().getFormat();
                if ((format != null) && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
                    GraphicInstance graphicInstance = getContainer().getAdapter().getGraphicInstance();
                    valueFormatter = new NumericFormatterAdapter(graphicInstance.getDataFormatFactory(), graphicInstance
                            .getDataFormatSettings(), (INumericFormatPattern) format);
                }
            }
            if (valueFormatter == null) {
                // formatter_ is only set by init(), so this fallback requires init to have run.
                label = formatter_.format(v);
            } else {
                label = valueFormatter.format(v);
            }
        } else if (mode.equals("xvalue")) {
            label = formatter_.format(getXValue(dataItem));
        } else if (mode.equals("percent")) {
            // percentage stuff
            int dataGroup = -dataSetIdx - 2;
            if (dataSetIdx >= 0 && dataSetIdx < dataSets_.size()) {
                dataGroup = ds.getDataGroup();
            }
            int beginGroup = getDataGroupBegin(dataGroup);
            int endGroup = getDataGroupEnd(dataGroup);
            double ret = getAccValue(beginGroup, endGroup, dataItem);
            // Share of the group total. v = 3 in a group of 3 and 1 gives 0.75. Under method 4, v
            // = -3 with -3 and 1 gives 3 / 4 = 0.75, because both sides use absolute values.
            if (ret != 0.0) {
                if (dataCombineMethod_ == 4) {
                    ret = Math.abs(v) / ret;
                } else {
                    ret = v / ret;
                }
            } else {
                // A zero total with a non-zero v, or with any non-zero member (countAllZero
                // returns -1), yields no label. For all-zero groups, accumulated labels and groups
                // with no counted values show 1.0. Otherwise each zero item shows 1/n, for example
                // 0.25 with four zeros, or 0 when flattening is on.
                int noOfPoints = countAllZero(-1, beginGroup, endGroup, dataItem);
                if ((v != 0.0) || (noOfPoints < 0)) {
                    return null;
                }
                if ((noOfPoints == 0) || (dataSetIdx < 0)) {
                    ret = 1.0;
                } else {
                    if (!flattenZeroValues()) {
                        ret = 1.0 / noOfPoints;
                    } else {
                        ret = 0.0;
                    }
                }
            }
            // The percent formatter is built once and cached, so format changes after the first
            // percent label do not reach it.
            NumericFormatterAdapter percentFormatter = getPercentFormatter();
            label = percentFormatter.format(ret);
        } else {
            if ((dataSerieLabels_ == null) || (dataSerieLabels_.size() == 0)) {
                label = "";
            }
            if (dataSerieLabels_ == null) {
                // Without series labels, the first dimension label comes first and the rest follow
                // from the last index down to 1. Contexts A, B, C produce "A / C / B". A null
                // value adds only the separator.
                if (dc.getDimensionLabelsContexts().length == 0) {
                    label = "";
                } else {
                    label = formatValue(dc.getDimensionLabelsContexts()[0]);
                    for (int i = dc.getDimensionLabelsContexts().length - 1; i >= 1; --i) {
                        Object temp = dc.getDimensionLabelsContexts()[i].getValue();
                        if (temp == null) {
                            label = label + " / ";
                        } else {
                            label += " / " + formatValue(dc.getDimensionLabelsContexts()[i]);
                        }
                    }
                }
            } else if (dataSerieLabels_.size() > 1) {
                // more than 1 series., only one dimension currently
                label = dataSerieLabels_.get(dataSetIdx).getLabel();
            } else {
                // only one series.
                label = formatValue(dc.getDimensionLabelsContexts()[0]);
            }
        }
        return label;
    }

    /**
     * Indicates percent charts that in case all items of a category are zeroes, flag to
     * determine the height of the stacked bar (either 0% or full height)
     * @return true: flatten, false: full height
     */
    public boolean flattenZeroValues() {
        GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
        VisuObject visu = gi.getPropertyValue("root/plotarea", "flattenZeroValues");
        if (visu != null) {
            return ((VisuBool) visu).booleanValue();
        }
        return false;
    }

    /**
     * Created on first use from the adapter's data label format key and kept for the lifetime of
     * the layer.
     */
    protected NumericFormatterAdapter getPercentFormatter() {
        if (percentFormatter_ == null) {
            BaseChartAdapter chart = container_.getAdapter();
            String dataLabelsKey = "DataLabels/showdata/datatype/format_expression";
            percentFormatter_ = chart.getNumericFormatterAdapter(dataLabelsKey);
        }
        return percentFormatter_;
    }

    /**
     * Passes no changed hint, so the size checks apply only when maxHeight or maxWidth is
     * non-negative.
     */
    TextBoxElement getTextLabel(DataContext dataContext, int dataSet, int dataItem, double v, double xCoor, double yCoor,
            int align, double maxHeight, double maxWidth) {
        return getTextLabel(dataContext, dataSet, dataItem, v, xCoor, yCoor, align, maxHeight, maxWidth, null);
    }

    // dataSet == -1 means accumulated values
    TextBoxElement getTextLabel(DataContext dataContext, int dataSetIdx, int dataItem, double v, double xCoor,
            double yCoor, int align, double maxHeight, double maxWidth, String changed) {
        if (null == labelStyle_) {
            return null;
        }
        BaseChartAdapter baseChartAdapter = getContainer().getAdapter();

        String graphicId = baseChartAdapter.getGraphicInstance().getPublicGraphicId();
        // Zero-valued segments of these stacked bar graphics never get labels. shouldHaveLabel
        // applies the same rule.
        if ((v == 0.0)
                && (graphicId.equals("businessgraphics/vertical_stacked_bar")
                        || graphicId.equals("businessgraphics/vertical_stacked_100_bar")
                        || graphicId.equals("businessgraphics/horizontal_stacked_bar") || graphicId
                        .equals("businessgraphics/horizontal_stacked_100_bar"))) {
            return null;
        }

        boolean showDataLabel = DataHandler.getShowDataLabel(dataContext, baseChartAdapter.getShowData(),
                baseChartAdapter.getGraphicInstance(), baseChartAdapter.isOverview());
        if (!showDataLabel) {
            return null;
        }
        // Accumulated labels take the first dataset of the encoded group for their mode and
        // formatter.
        DataSet ds = getDataSet(dataSetIdx < 0 ? getDataGroupBegin(-dataSetIdx - 2) : dataSetIdx);
        String s = getLabelText(dataContext, dataSetIdx, ds, dataItem, v);

        VisuFont font = this.getLabelFont(dataContext, ds, v);
        boolean isPositive = (v >= 0.0D);
        DataLabelTextBoxElement tbe = new DataLabelTextBoxElement(getContainer().getAdapter(), s, font, align, labelStyle_.getAngle(),
                isPositive);
        tbe.styleSetup(labelStyle_.getBgColor(), labelStyle_.getEdgeColor(), labelStyle_.getBorder(), labelStyle_.getMargin());
        // Do not generate text label if it is larger than values
        if ((("Height".equals(changed) || maxHeight >= 0)
                && (tbe.getTextHeight() >= (maxHeight + tbe.getFormattedText().getVMargin() * 2)))
                || (("Width".equals(changed) || maxWidth >= 0)
                        && (tbe.getTextWidth() >= (maxWidth + tbe.getFormattedText().getHMargin() * 2)))) {
            return null;
        }
        // Because x_/y_ hold the unswapped frame, getY() + getHeight() is the far edge along the
        // value axis. Swapped labels are clamped so they do not pass it, and unswapped labels are
        // clamped so they do not rise above the top.
        if (isSwapXY()) {
            tbe.setX((xCoor > getY() + getHeight()) ? getY() + getHeight() : xCoor);
            tbe.setY(yCoor);
            tbe.setLogicalAlignment(17);
        } else {
            tbe.setX(xCoor);
            tbe.setY((yCoor < getY()) ? getY() : yCoor);
            tbe.setLogicalAlignment(34);
        }

        // The anchor is the position after clamping.
        tbe.setAnchor(new Point2D.Double(tbe.getX(), tbe.getY()));
        return tbe;
    }

    // dataSet == -1 means accumulated values
    TextBoxElement getTextLabel(DataContext dataContext, int dataSetIdx, int dataItem, double v, LabelStyle labelFormat,
            double xCoor, double yCoor, int align) {
        // Runs getTextLabel with both size limits at -1, so no size check applies.
        return getTextLabel(dataContext, dataSetIdx, dataItem, v, xCoor, yCoor, align, -1, -1);
    }

    /**
     * Repeats the early-out checks of getTextLabel without building a box, so the two must change
     * together to stay consistent.
     */
    boolean shouldHaveLabel(double v, DataContext dataContext) {
        if (null == labelStyle_) {
            return false;
        }
        BaseChartAdapter baseChartAdapter = getContainer().getAdapter();

        String graphicId = baseChartAdapter.getGraphicInstance().getPublicGraphicId();
        if ((v == 0.0)
                && (graphicId.equals("businessgraphics/vertical_stacked_bar")
                        || graphicId.equals("businessgraphics/vertical_stacked_100_bar")
                        || graphicId.equals("businessgraphics/horizontal_stacked_bar") || graphicId
                        .equals("businessgraphics/horizontal_stacked_100_bar"))) {
            return false;
        }

        boolean showDataLabel = DataHandler.getShowDataLabel(dataContext, baseChartAdapter.getShowData(),
                baseChartAdapter.getGraphicInstance(), baseChartAdapter.isOverview());
        return showDataLabel;
    }

    // Get accumulated value, for use with data labels and others (dataItem - the
    // bar in group
    // "grp")
    double getAccValue(int grp, int startDS, int endDS, int dataItem, int dataCombineMethod) {
        double accValue = 0.0;
        for (int i = startDS; i < endDS; ++i) {
            DataSet d = getDataSet(i);
            if ((grp == -1 || d.getDataGroup() == grp) && null != d.getData() && d.getData().length > dataItem
                    && d.getData()[dataItem] != 1.7E+308) {
                if (dataCombineMethod == 4) {
                    accValue += Math.abs(d.getData()[dataItem]);
                } else {
                    accValue += d.getData()[dataItem];
                }
            }
        }
        return accValue;
    }

    /*
     * Returns the count of the values that are all zeroes, or -1 if a non-zero
     * value occurs
     */
    int countAllZero(int grp, int startDS, int endDS, int dataItem) {
        int ret = 0;

        for (int i = startDS; i < endDS; ++i) {
            DataSet d = getDataSet(i);
            double[] data = d.getData();
            if ((grp == -1 || d.getDataGroup() == grp) && data != null && data.length > dataItem
                    && data[dataItem] != 1.7E+308) {
                if (data[dataItem] != 0.0) {
                    return -1;
                }
                ret++;
            }

        }
        return ret;
    }

    /**
     * Sets defaults only: a 384 x 252 rectangle, no 3D depth, one-pixel undashed lines, combine
     * method 1, no explicit X range (1.7E+308) and no container. init() must follow before use.
     */
    Layer(PlotArea plotArea) {
        container_ = null;
        formatter_ = null;

        plotArea_ = plotArea;
        x_ = 0.0;
        y_ = 0.0;
        width_ = 384.0;
        height_ = 252.0;
        xDepth_ = 0.0;
        yDepth_ = 0.0;
        zDepth_ = -1.0;
        invertRenderingLayerOrder_ = false;
        shadingSide_ = 0;
        shadingOffsetX_ = 0;
        shadingOffsetY_ = 0;
        shadingColor_ = null;
        lineWidth_ = 1;
        lineStyle_ = 0; // no dash.
        xTotalDepth_ = 0.0;
        yTotalDepth_ = 0.0;
        dataCombineMethod_ = 1;
        yAxis_ = null;
        edgeColor_ = null;
        raisedEffect_ = 0;

        minX_ = 1.7E+308;
        maxX_ = 1.7E+308;
        dataSetSize_ = 0;
        swapXY_ = false;
    }

    /**
     * Draws through the container's draw area, so init() is required first.
     */
    LayerPainter getPainter(double depthX, double depthY) {
        return new LayerPainter(getDrawArea(), swapXY_, depthX, depthY);
    }

    LayerPainter getPainter() {
        return getPainter(0.0, 0.0);
    }

    /**
     * Must be called before most other methods. It also caches the chart's 3-pixel style flag and
     * the format factory and settings used by formatValue.
     */
    public void init(XYChart c, Formatter f) {
        container_ = c;
        formatter_ = f;
        style3Pix_ = container_.isStyle3Pix();
        formatFactory_ = c.getAdapter().getGraphicInstance().getDataFormatFactory();
        formatSettings_ = c.getAdapter().getGraphicInstance().getDataFormatSettings();
    }

    public void setDataSerieLabels(ArrayList<LegendItem> dataSerieLabels) {
        this.dataSerieLabels_ = dataSerieLabels;
    }

    /**
     * When swapped, the rectangle is stored transposed, so the coordinate helpers can work in one
     * unswapped frame and mirror the result.
     */
    public void setSize(double x, double y, double w, double h, boolean swapXY) {
        if (swapXY) {
            x_ = y;
            y_ = x;
            width_ = h;
            height_ = w;
        } else {
            x_ = x;
            y_ = y;
            width_ = w;
            height_ = h;
        }

        swapXY_ = swapXY;
        if (xDepth_ == -1.0) {
            // Derives the depth from the smaller side, trying divisors 40, 30 and 20 until it
            // reaches 4. For a 384 x 252 layer: 252 / 40 = 6.3. For a 100 x 100 layer: 2.5, then
            // 3.33, then 5.
            xDepth_ = Math.max(Math.min(width_, height_) / 40.0, 1.0);
            if (xDepth_ < 4.0) {
                xDepth_ = Math.max(Math.min(width_, height_) / 30.0, 1.0);
            }
            if (xDepth_ < 4.0) {
                xDepth_ = Math.max(Math.min(width_, height_) / 20.0, 1.0);
            }
        }

        if (yDepth_ == -1.0) {
            yDepth_ = xDepth_;
        }
        if (xTotalDepth_ == -1.0) {
            xTotalDepth_ = xDepth_;
        }
        if (yTotalDepth_ == -1.0) {
            yTotalDepth_ = yDepth_;
        }
    }

    void setSize(double x, double y, double w, double h) {
        setSize(x, y, w, h, false);
    }

    /**
     * In swapped charts the x and y depths, and their gaps, are exchanged before storing. Example
     * unswapped: set3D(8, 8, 2, 2) gives depths 8 and totals 10, with zDepth_ 8.
     */
    private void set3D(double xDepth, double yDepth, double xGap, double yGap) {
        if (swapXY_) {
            xDepth_ = yDepth;
            yDepth_ = xDepth;
            xTotalDepth_ = yDepth + yGap;
            yTotalDepth_ = xDepth + xGap;
            zDepth_ = xDepth;
        } else {
            xDepth_ = xDepth;
            yDepth_ = yDepth;
            xTotalDepth_ = xDepth + xGap;
            yTotalDepth_ = yDepth + yGap;
            zDepth_ = yDepth;
        }
    }

    public void set3D(double d, double zGap) {
        set3D(d, d, zGap, zGap);
    }

    public void set3D(double d) {
        set3D(d, 0.0);
    }

    /**
     * Stores -1 depths, which the next setSize call replaces with values derived from the layer
     * size, so setSize must follow.
     */
    public void set3D() {
        set3D(-1.0, 0.0);
    }

    public void setZDepth(double zDepth) {
        zDepth_ = zDepth;
    }

    /**
     * Sets both total depths to zDepth + gap, leaving the per-item depths unchanged.
     */
    public void setZDepth(double zDepth, double gap) {
        zDepth_ = zDepth;
        yTotalDepth_ = zDepth + gap;
        xTotalDepth_ = zDepth + gap;
    }

    /**
     * The shading color reaches a dataset only when setupDataSet copies it, so it must be set
     * before datasets are added.
     */
    public void setShading1(int shadingOffsetX, int shadingOffsetY, VisuColor shadingColor) {
        setShading1(shadingOffsetX, shadingOffsetY);
        shadingColor_ = shadingColor;
    }

    public void setShading1(int shadingOffsetX, int shadingOffsetY) {
        shadingSide_ = 1;
        shadingOffsetX_ = shadingOffsetX;
        shadingOffsetY_ = shadingOffsetY;
    }

    public void setShading1() {
        setShading1(1, 1);
    }

    public void setShading2(int shadingOffsetX, int shadingOffsetY, VisuColor shadingColor) {
        setShading2(shadingOffsetX, shadingOffsetY);
        shadingColor_ = shadingColor;
    }

    public void setShading2(int shadingOffsetX, int shadingOffsetY) {
        shadingSide_ = 2;
        shadingOffsetX_ = shadingOffsetX;
        shadingOffsetY_ = shadingOffsetY;
    }

    public void setShading2() {
        setShading2(1, 1);
    }

    public void setStyle3Pix(boolean enable) {
        style3Pix_ = enable;
    }

    public void setTotalDepth(int layers) {
        totalDepth_ = layers;
    }

    public void setLineWidth(int w) {
        lineWidth_ = w;
    }

    public int getLineWidth() {
        return lineWidth_;
    }

    // stroke index
    public void setLineStyle(int ls) {
        lineStyle_ = ls;
    }

    // stroke index
    protected int getLineStyle() {
        return lineStyle_;
    }

    /**
     * Sets the layer edge color that layoutLegend copies into datasets without their own.
     */
    public void setBorderColor(VisuColor color, int raisedEffect) {
        edgeColor_ = color;
        raisedEffect_ = raisedEffect;
    }

    public VisuColor getEdgeColor() {
        return edgeColor_;
    }

    public void setEdgeColor(VisuColor color) {
        edgeColor_ = color;
    }

    public void setBorderColor(VisuColor color) {
        setBorderColor(color, 0);
    }

    // Combine method to be applied to all of the datasets
    public void setDataCombineMethod(int m) {
        dataCombineMethod_ = m;
    }

    public int getDataCombineMethod() {
        return (dataCombineMethod_);
    }

    // Base method to setup each DataSet
    private void setupDataSet(DataSet ds, double[] data, DataContext[] dc, VisuColor color, String name) {
        ds.setData(data, dc);
        ds.setDataColor(color);
        ds.setShadowColor(shadingColor_);
        ds.setDataName(name);
        dataSetSize_ = Math.max(dataSetSize_, null == ds.getData() ? 1 : ds.getData().length);
    }

    /**
     * The new dataset joins the most recently added group, and an unnamed group is created if
     * there is none. Inserting with first = true puts it at the front, which must keep datasets
     * ordered by group for the range methods.
     */
    public DataSet addDataSet(double[] data, DataContext[] datacontexts, VisuColor color, String name, boolean first) {
        if (dataGroups_.size() <= 0) {
            addDataGroup("");
        }
        DataSet ds = new DataSet(container_, dataGroups_.size() - 1);
        if (first) {
            dataSets_.add(0, ds);
        } else {
            dataSets_.add(ds);
        }
        setupDataSet(ds, data, datacontexts, color, name);
        return ds;
    }

    /**
     * Replaces a slot created by initDataSet, so the index must lie below the count given there.
     * Each call advances dataSetPos_ by one.
     */
    public DataSet addDataSet(int idx, double[] data, DataContext[] datacontexts, VisuColor color, String name) {
        if (dataGroups_.size() <= 0) {
            addDataGroup("");
        }
        DataSet ds = new DataSet(container_, dataGroups_.size() - 1);
        dataSets_.set(idx, ds);
        setupDataSet(ds, data, datacontexts, color, name);
        ++dataSetPos_;
        return ds;
    }

    // Only when adding series !!
    public int getDataSetPos() {
        return dataSetPos_;
    }

    /**
     * Replaces the list with datasetCount null slots. Methods that iterate over datasets will meet
     * nulls until every slot is filled through addDataSet(idx, ...).
     */
    public void initDataSet(int datasetCount) {
        dataSets_ = new ArrayList<DataSet>(datasetCount);
        for (int i = 0; i < datasetCount; i++) {
            dataSets_.add(null);
        }
    }

    public DataSet addDataSet(double[] data, DataContext[] dc, boolean first) {
        return addDataSet(data, dc, null, null, first);
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public DataSet getDataSet(int dataSetIndex) {
        if ((dataSetIndex >= 0) && (dataSetIndex < dataSets_.size())) {
            return dataSets_.get(dataSetIndex);
        }
        return null;
    }

    /**
     * Reads the container's axes, so init() must already have run.
     */
    public void setUseYAxis2(boolean b) {
        setUseYAxis(b ? container_.yAxis2() : container_.yAxis());
    }

    public void setUseYAxis2() {
        setUseYAxis2(true);
    }

    // null means the default Y-Axis for this layer.
    public void setUseYAxis(ScalingAxisElement a) {
        yAxis_ = a;
    }

    /**
     * Sets the axis on every current dataset. Datasets added later keep their own setting.
     */
    public void setDataSetUseYAxis(ScalingAxisElement a) {
        for (int i = 0; i < dataSets_.size(); ++i) {
            dataSets_.get(i).setUseYAxis(a);
        }
    }

    public void addDataGroup(String name) {
        dataGroups_.add(name);
    }

    public void addDataGroup() {
        addDataGroup(null);
    }

    /**
     * Stores a copy of the X values and clears any explicit range, so the values take priority in
     * getXValue and getReducedX.
     */
    public void setXData(double[] xData) {
        minX_ = 1.7E+308;
        maxX_ = 1.7E+308;
        if (null == xData) {
            xValues_ = null;
        } else {
            xValues_ = xData.clone();
        }

    }

    /**
     * Copies the boxed values by unboxing, so every element must be non-null.
     */
    public void setXData(Double[] xData) {
        minX_ = 1.7E+308;
        maxX_ = 1.7E+308;
        if (null == xData) {
            xValues_ = null;
        } else {
            xValues_ = new double[xData.length];
            for (int i = 0; i < xValues_.length; ++i) {
                xValues_[i] = xData[i];
            }
        }

    }

    /**
     * Switches to an evenly spaced range between minValue and maxValue and drops any explicit
     * values.
     */
    public void setXData(double minValue, double maxValue) {
        minX_ = minValue;
        maxX_ = maxValue;
        xValues_ = null;
    }

    /**
     * With a range, positions are spread evenly. For minX 10, maxX 20 and six items, position 2
     * gives 10 + 10 * 2 / 5 = 14. Without X data the position itself is returned, and positions
     * outside explicit values give 1.7E+308.
     */
    double getXValue(int pos) {
        if ((null == xValues_) || (xValues_.length == 0)) {
            if ((minX_ != 1.7E+308) && (maxX_ != 1.7E+308)) {
                return minX_ + ((maxX_ - minX_) * pos) / Math.max(dataSetSize_ - 1, 1);
            }
            return pos;
        } else if ((pos < 0) || (pos >= xValues_.length)) {
            return 1.7E+308;
        } else {
            return xValues_[pos];
        }
    }

    /**
     * Undoes the exchange made by set3D, so this returns the x depth plus the x gap as originally
     * passed in, whatever the orientation.
     */
    public double getDepthX() {
        return (swapXY_ ? yTotalDepth_ : xTotalDepth_);
    }

    public double getDepthY() {
        return (swapXY_ ? xTotalDepth_ : yTotalDepth_);
    }

    public double getMinX() {
        return getReducedX(new GetMin());
    }

    public double getMaxX() {
        return getReducedX(new GetMax());
    }

    /**
     * True only when neither explicit X values nor an X range are set, meaning X is just the item
     * position.
     */
    public boolean xIsEnumerated() {
        return ((null == xValues_ || xValues_.length <= 0) && (minX_ == 1.7E+308) && (maxX_ == 1.7E+308));
    }

    public double getMaxY(ScalingAxisElement axis) {
        return getReducedY(axis, new GetMax());
    }

    /**
     * Log-scaled axes use the not-zero reducer, so non-positive values do not become the minimum.
     */
    public double getMinY(ScalingAxisElement axis) {
        if (axis.getAutoScalerScaleType() == AutoScaler.ScalerType.AUTO_LOGSCALE) {
            return getReducedY(axis, new GetMinNotZero());
        } else {
            return getReducedY(axis, new GetMin());
        }
    }

    /**
     * True under combine method 4 when some non-empty data group's first dataset resolves to the
     * given axis. Groups are scanned as contiguous runs, as in getReducedY.
     */
    public boolean yIsPercentage(ScalingAxisElement a) {
        if (dataCombineMethod_ == 4 && 0 < dataSets_.size()) {
            ScalingAxisElement aa = resolveYAxis(a);
            int dsStart = 0;
            int dsEnd = 0;
            for (int d = 0; d < dataGroups_.size(); ++d) {
                while (dsEnd < dataSets_.size() && getDataSet(dsEnd).getDataGroup() == d) {
                    ++dsEnd;
                }
                if (dsStart < dsEnd) {
                    if (resolveYAxis(getDataSet(dsStart).yAxis()) == aa) {
                        return true; // early out
                    }
                    dsStart = dsEnd;
                }
            }
        }
        return false;
    }

    // threshold, color below threshold, color above threshold
    public VisuColor xZoneColor(double threshold, VisuColor belowColor, VisuColor aboveColor) {
        return container_.zoneColor(this, container_.xAxis(), threshold, belowColor, aboveColor);
    }

    public VisuColor yZoneColor(double threshold, VisuColor belowColor, VisuColor aboveColor, boolean mainAxis) {
        return yZoneColor(threshold, belowColor, aboveColor, (mainAxis ? container_.yAxis() : container_.yAxis2()));
    }

    public VisuColor yZoneColor(double threshold, VisuColor belowColor, VisuColor aboveColor, ScalingAxisElement yAxis) {
        return container_.zoneColor(this, resolveYAxis(yAxis), threshold, belowColor, aboveColor);
    }

    /**
     * A null axis resolves to the layer's default Y axis.
     */
    public VisuColor yZoneColor(double threshold, VisuColor belowColor, VisuColor aboveColor) {
        return yZoneColor(threshold, belowColor, aboveColor, (ScalingAxisElement) null);
    }

    /**
     * Fills in missing dataset styling from layer defaults: the edge color, a shadow derived from
     * the fill color, a shadow edge derived from the edge color, and the line width when it is -1.
     * It then lays out each dataset's symbol and symbol shading for the legend.
     */
    public void layoutLegend() {
        for (int j = 0; j < dataSets_.size(); ++j) {
            DataSet d = getDataSet(j);

            VisuColor edgeColorFromDset = d.getEdgeColor();
            if (edgeColorFromDset == null || edgeColorFromDset == VisuColor.TRANSPARENT) {
                d.setEdgeColor(edgeColor_);
            }

            if (d.getShadowColor() == null || d.getShadowColor() == VisuColor.TRANSPARENT) {
                d.setShadowColor(halfColor(d.getColor()));
            }

            if (d.getShadowEdgeColor() == null || d.getShadowEdgeColor() == VisuColor.TRANSPARENT) {
                // Uses the edge color read before the default was applied above, so a dataset that
                // had no edge color gets halfColor(null), which is null.
                d.setShadowEdgeColor(halfColor(edgeColorFromDset));
            }

            if (d.getLineWidth() == -1) {
                d.setLineWidth(lineWidth_);
            }
            // DataSymbol and DataSymbolShading

            d.getDataSymbol().layoutLegend();
            d.getDataSymbolShading().layoutLegend();

        }
    }

    /**
     * layoutChart - set default symbol to the symbols
     */
    public void layoutChart() {
        for (int j = 0; j < dataSets_.size(); ++j) {
            DataSet d = getDataSet(j);

            d.getDataSymbol().layoutChart(d.getColor(), d.getEdgeColor());
            d.getDataSymbolShading().layoutChart(shadingColor_, shadingColor_);
        }
    }

    /**
     * Requires a label style to exist already.
     */
    public void setDataLabelFormat(String formatString) {
        labelStyle_.setFormat(formatString);
    }

    public void setAggregateLabelStyle(VisuFont font, double fontAngle, int border, int margin, VisuColor bgColor, VisuColor edgeColor) {
        setAggregateLabelStyle(font, fontAngle, border, margin, bgColor, edgeColor, 0);
    }

    /**
     * Replaces any previous style with a fresh default before applying the arguments, so earlier
     * label settings are not kept.
     */
    public void setAggregateLabelStyle(VisuFont font, double fontAngle, int border, int margin, VisuColor bgColor, VisuColor edgeColor,
            int mixedMode) {
        labelStyle_ = new LabelStyle(new VisuFont("", 8.0, 0, new VisuRGBA(0xFF000000)), 0, -1, "");
        labelStyle_.setFont(font);
        labelStyle_.setAngle((int) fontAngle);
        labelStyle_.setBorder(border);
        labelStyle_.setMargin(margin);
        labelStyle_.setBgColor(bgColor);
        labelStyle_.setEdgeColor(edgeColor);
        labelDisplayingMode_ = mixedMode;
    }

    public int getLabelDisplayingMode() {
        return labelDisplayingMode_;
    }

    /**
     * Creates a new style, discarding border, margin and colors. The five-argument overload must
     * therefore run after this one.
     */
    public void setDataLabelStyle(VisuFont font, double fontAngle) {
        labelStyle_ = new LabelStyle(new VisuFont("", 8.0, 0, new VisuRGBA(0xFF000000)), 0, -1, "");
        labelStyle_.setFont(font);
        labelStyle_.setAngle((int) fontAngle);
    }

    /**
     * Modifies the existing style, so one of the style-creating setters must have run first.
     */
    public void setDataLabelStyle(int border, int margin, VisuColor bgColor, VisuColor borderColor, int mixedMode) {
        labelDisplayingMode_ = mixedMode;
        labelStyle_.setBgColor(bgColor);
        labelStyle_.setEdgeColor(borderColor);
        labelStyle_.setBorder(border);
        labelStyle_.setMargin(margin);
    }

    public void setDataLabelStyle(VisuFont font, double fontAngle, int alignment) {
        setDataLabelStyle(font, fontAngle);
        labelStyle_.setAlignment(alignment);
    }

    public double getHeight() {
        return height_;
    }

    public double getWidth() {
        return width_;
    }

    public double getX() {
        return x_;
    }

    public double getXDepth() {
        return xDepth_;
    }

    public double getY() {
        return y_;
    }

    public double getYDepth() {
        return yDepth_;
    }

    public int getZ() {
        return z_;
    }

    public void setZ(int v) {
        z_ = v;
    }

    public double getZDepth() {
        return zDepth_;
    }

    public ArrayList<DataSet> getDataSets() {
        return dataSets_;
    }

    /**
     * Returns all labels for the layer
     */
    public List<TextBoxElement> getLabelsList() {
        return Collections.unmodifiableList(labelsList_);
    }

    /**
     * Add data label for data context.
     */
    public void addDataLabel(TextBoxElement tbe, DataContext dc) {
        dcToDataLabelMap_.put(dc, tbe);
        labelsList_.add(tbe);
    }

    /**
     * Returns the font actually used by a placed label, or null when none is recorded for the
     * context.
     */
    public VisuFont getRealLabelFont(DataContext dc) {
        TextBoxElement tbe = dcToDataLabelMap_.get(dc);
        if (tbe != null) {
            FormattedText ft = tbe.getFormattedText();
            if (ft != null) {
                VisuFont font = ft.getFont();
                return font;
            }
        }
        return null;
    }

    /**
     * Default is true.
     */
    public void setAutoMode(boolean isAuto) {
        isAutoMode_ = isAuto;
    }

    public boolean isAutoMode() {
        return isAutoMode_;
    }

    public boolean isSwapXY() {
        return swapXY_;
    }

    public boolean isStyle3Pix() {
        return style3Pix_;
    }

    public VisuColor getShadingColor() {
        return shadingColor_;
    }

    public int getShadingOffsetX() {
        return shadingOffsetX_;
    }

    public int getShadingOffsetY() {
        return shadingOffsetY_;
    }

    public void setShadingOffsetX(int offset) {
        shadingOffsetX_ = offset;
    }

    public void setShadingOffsetY(int offset) {
        shadingOffsetY_ = offset;
    }

    public int getShadingStyle() {
        return shadingSide_;
    }

    public IDrawArea getDrawArea() {
        return container_.getDrawArea();
    }

    /**
     * Valid only after getBaseLine has filled the caches for this dataset.
     */
    public double getZeroLineCache(int dataSet) {
        return zeroLineCache_[dataSet];
    }

    public int getDataSetSize() {
        return dataSetSize_;
    }

    public int getRaisedEffect() {
        return raisedEffect_;
    }

    public ArrayList<String> getDataGroups() {
        return dataGroups_;
    }

    public boolean isLayerOrderInverted() {
        return invertRenderingLayerOrder_;
    }

    public void invertLayerOrder(boolean invertOrder) {
        this.invertRenderingLayerOrder_ = invertOrder;
    }

    public int getTotalDepth() {
        return totalDepth_;
    }

    public XYChart getContainer() {
        return container_;
    }

    public Formatter getFormatter() {
        return formatter_;
    }

    public PlotArea getPlotArea() {
        return plotArea_;
    }

    public ScalingAxisElement getYAxis() {
        return yAxis_;
    }

    // Return a color with the overscaling condition being applied

    VisuColor getOverScalingColor(VisuColor color, final boolean swapXY, final double minx, final double miny,
            final double maxx, final double maxy, final int margin) {
        if (color == null) {
            return color;
        }
        VisuColorEx ret;
        if (color instanceof VisuColorEx) {
            ret = new VisuColorEx((VisuColorEx) color, 12, swapXY, margin);
        } else if (color.getColorContent() instanceof VisuRGBA) {
            ret = new VisuColorEx((VisuRGBA) color.getColorContent(), 12, swapXY, margin);
        } else {
            return color;
        }
        ret.setRectangle(new Rectangle(minx, miny, maxx - minx, maxy - miny));
        return ret;
    }

    // This method performs lighting if the drawArea is a bitmap
    VisuColor lightingColor(int[] lighting, VisuColor color, double angle, double scale, double startX, double startY) {
        if ((getDrawArea() instanceof BitmapDrawArea) && color != null)
            return new VisuColor(((BitmapDrawArea) getDrawArea()).getBGDrawArea().lightingColor(
                    lighting,
                    DrawUtilities.getColor(color, getDrawArea(), 0, 0, 0, 0),
                    angle,
                    scale,
                    (int) Math.round(startX),
                    (int) Math.round(startY)));
        else
            return color;
    }

    // Change the color and extend the visuColor class if necessary
    static VisuColor adjustBrightness(VisuColor color, double brightness) {
        if (color == null) {
            return color;
        }
        if (color instanceof VisuColorEx) {
            return new VisuColorEx((VisuColorEx) color, 6, brightness);
        }

        VisuColorContent colorContent = color.getColorContent();
        if (colorContent instanceof VisuRGBA) {
            return new VisuColorEx((VisuRGBA) colorContent, 6, brightness);
        }
        if (colorContent instanceof VisuGradient) {
            return new VisuColorEx((VisuGradient) colorContent, 6, brightness);
        }
        if (colorContent instanceof VisuTexture) {
            return new VisuColorEx((VisuTexture) colorContent, 6, brightness);
        }
        return color;
    }

    /**
     * Follows the same wrapping pattern as adjustBrightness, with an integer opacity value.
     */
    static VisuColor setOpacity(VisuColor color, int opacityValue) {
        if (color == null) {
            return color;
        }
        if (color instanceof VisuColorEx) {
            return new VisuColorEx((VisuColorEx) color, 2, opacityValue);
        }

        VisuColorContent colorContent = color.getColorContent();
        if (colorContent instanceof VisuRGBA) {
            return new VisuColorEx((VisuRGBA) colorContent, 2, opacityValue);
        }
        if (colorContent instanceof VisuGradient) {
            return new VisuColorEx((VisuGradient) colorContent, 2, opacityValue);
        }
        if (colorContent instanceof VisuTexture) {
            return new VisuColorEx((VisuTexture) colorContent, 2, opacityValue);
        }
        return color;
    }

    /**
     * Follows the same wrapping pattern, with a saturation factor.
     */
    static VisuColor adjustSaturation(VisuColor color, double saturationFactor) {
        if (color == null) {
            return color;
        }
        if (color instanceof VisuColorEx) {
            return new VisuColorEx((VisuColorEx) color, 5, saturationFactor);
        }

        VisuColorContent colorContent = color.getColorContent();
        if (colorContent instanceof VisuRGBA) {
            return new VisuColorEx((VisuRGBA) colorContent, 5, saturationFactor);
        }
        if (colorContent instanceof VisuGradient) {
            return new VisuColorEx((VisuGradient) colorContent, 5, saturationFactor);
        }
        if (colorContent instanceof VisuTexture) {
            return new VisuColorEx((VisuTexture) colorContent, 5, saturationFactor);
        }
        return color;
    }

    /**
     * A color that is already fully transparent with factor 0, or fully opaque with factor 1, is
     * returned as is. For gradients both end colors must match. Textures are always wrapped.
     */
    static VisuColor adjustOpacity(VisuColor color, double opacityFactor) {
        if (color == null) {
            return color;
        }
        if (color instanceof VisuColorEx) {
            return new VisuColorEx((VisuColorEx) color, 4, opacityFactor);
        }

        VisuColorContent colorContent = color.getColorContent();
        if (colorContent instanceof VisuRGBA) {
            VisuRGBA vrgba = (VisuRGBA) colorContent;
            if ((vrgba.getAlpha() == 0) && (opacityFactor == 0.0) || (vrgba.getAlpha() == 255) && (opacityFactor == 1.0)) {
                return color;
            }
            return new VisuColorEx(vrgba, 4, opacityFactor);
        }
        if (colorContent instanceof VisuGradient) {
            VisuGradient vg = (VisuGradient) colorContent;
            if ((vg.getStartColor().getAlpha() == 0) && (vg.getEndColor().getAlpha() == 0) && (opacityFactor == 0.0)
                    || (vg.getStartColor().getAlpha() == 255) && (vg.getEndColor().getAlpha() == 255) && (opacityFactor == 1.0)) {
                return color;
            }
            return new VisuColorEx((VisuGradient) colorContent, 4, opacityFactor);
        }
        if (colorContent instanceof VisuTexture) {
            return new VisuColorEx((VisuTexture) colorContent, 4, opacityFactor);
        }
        return color;
    }

    /**
     * Derives the shadow and shadow-edge colors used by layoutLegend, using the same wrapping
     * pattern.
     */
    public VisuColor halfColor(VisuColor color) {
        if (color == null) {
            return color;
        }
        if (color instanceof VisuColorEx) {
            return new VisuColorEx((VisuColorEx) color, 1, 0.0);
        }
        VisuColorContent colorContent = color.getColorContent();
        if (colorContent instanceof VisuRGBA) {
            return new VisuColorEx((VisuRGBA) colorContent, 1, 0.0);
        }
        if (colorContent instanceof VisuGradient) {
            return new VisuColorEx((VisuGradient) colorContent, 1, 0.0);
        }
        if (colorContent instanceof VisuTexture) {
            return new VisuColorEx((VisuTexture) colorContent, 1, 0.0);
        }
        return color;

    }

    // Adjust luminosity of the color
    // => adjust the Y component in the YUV color range.
    public static VisuColor adjustLuminosity(VisuColor color, double luminosityFactor) {
        if (color == null) {
            return color;
        }

        if (color instanceof VisuColorEx) {
            return new VisuColorEx((VisuColorEx) color, 3, luminosityFactor);
        }

        VisuColorContent colorContent = color.getColorContent();
        if (colorContent instanceof VisuRGBA) {
            return new VisuColorEx((VisuRGBA) colorContent, 3, luminosityFactor);
        }
        if (colorContent instanceof VisuGradient) {
            return new VisuColorEx((VisuGradient) colorContent, 3, luminosityFactor);
        }
        if (colorContent instanceof VisuTexture) {
            return new VisuColorEx((VisuTexture) colorContent, 3, luminosityFactor);
        }
        return color;
    }

    /**
     * Looks up the message text for msgId in the adapter's resources and dispatches a warning tied
     * to the region and data context.
     */
    protected void warningEvent(GraphicInstance gi, IRegion region, DataContext context, String msgId) {
        Resources[] res = getContainer().getAdapter().getResourcesList();
        String msg = Resources.getResourceMsg(msgId, res);
        WarningEvent evt = new WarningEvent(gi, 2, msg, null, msgId);
        evt.setRegion(region);
        evt.setDataContext(context);
        gi.getWarningManager().dispatchEvent(evt);
    }

    /**
     * Returns the current count and then increments it, so successive calls yield 0, 1, 2 and so
     * on.
     */
    public int getSeriesCount() {
        return seriesCount_++;
    }
}
