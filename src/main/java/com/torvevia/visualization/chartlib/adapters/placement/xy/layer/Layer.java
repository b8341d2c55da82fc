/*
 * Holds one plotted layer of an XY chart and supplies what its abstract drawing methods need:
 * grouped data sets and x values, the layer rectangle, 3D depth and shading settings, and the data
 * label style. The min and max methods reduce the data to extents for axis scaling, including
 * stacked sums. The coordinate methods map values to pixels through the chart's axes and honour
 * the swapped-axes flag. Callers run init first, then add groups and data sets, then setSize, then
 * layoutLegend before layoutChart. Baseline positions are cached lazily per data set, and the
 * static colour helpers wrap colours in derived colour objects.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYChart;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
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
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorContent;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Date;

abstract public class Layer {
	public static final int OUTSIDE = 0, INSIDE = 1, AUTO_OUTSIDE = 2,
			AUTO_INSIDE = 3;

	/**
	 * Display mode passed in by setAggregateLabelStyle or the five-argument setDataLabelStyle;
	 * this class only stores it and returns it.
	 */
	private int labelDisplayingMode_;
	protected LabelStyle labelStyle_;

	/**
	 * Depth of a layer plus its gap. The value -1 asks setSize to copy the per-layer depth.
	 */
	private double xTotalDepth_,
			yTotalDepth_;
	private ScalingAxisElement yAxis_;
	/**
	 * Lazily filled per-data-set caches, indexed like dataSets_ and sized on the first getBaseLine
	 * call; 1.7E308 in baseLineCache_ marks an entry not yet computed.
	 */
	private double[] zeroLineCache_, baseLineCache_;
	private boolean[] zeroDirectionCache_;

	private int totalDepth_;
	private XYChart container_;
	private ArrayList<LegendItem> dataSerieLabels_;
	private Formatter formatter_;
	/**
	 * Layer rectangle in unswapped coordinates: setSize exchanges x with y and width with height
	 * when the axes are swapped.
	 */
	private double x_, y_, width_, height_;
	/**
	 * Per-layer 3D depth; -1 asks setSize to derive it from the rectangle size.
	 */
	private double xDepth_,
			yDepth_;
	private int z_;
	private double zDepth_;
	private boolean invertRenderingLayerOrder_;
	private int shadingSide_, shadingOffsetX_, shadingOffsetY_;
	private VisuColor shadingColor_;
	private boolean style3Pix_;

	private boolean swapXY_;

	private int lineWidth_;

	private VisuColor edgeColor_;

	private int raisedEffect_;

	/**
	 * Reducer used for minimum extents. Seeding getReducedX or getReducedY with -get(-1.7E308,
	 * 1.7E308) gives 1.7E308, so the first real value always wins.
	 */
	private static class GetMin implements MinMax {
		GetMin() {
		}

		public double get(double a, double b) {
			return Math.min(a, b);
		}
	}

	/**
	 * Minimum that ignores non-positive values and Double.MAX_VALUE on either side: get(0, 5) is
	 * 5, get(-2, 3) is 3 and get(2, 3) is 2. The seed -get(-1.7E308, 1.7E308) evaluates to
	 * -1.7E308 here, and that seed is skipped by the first positive value.
	 */
	private static class GetMinNotZero implements MinMax {
		GetMinNotZero() {
		}

		public double get(double a, double b) {
			if (a <= 0 || a == Double.MAX_VALUE) {
				return b;
			}
			if (b <= 0 || b == Double.MAX_VALUE) {
				return a;
			}
			return Math.min(a, b);
		}
	}

	/**
	 * Reducer used for maximum extents; its seed evaluates to -1.7E308.
	 */
	private static class GetMax implements MinMax {
		GetMax() {
		}

		public double get(double a, double b) {
			return Math.max(a, b);
		}
	}

	private interface MinMax {
		public double get(double a, double b);
	}

	/**
	 * Group names in order of addition. A data set records the index of the group that was last at
	 * the time it was added.
	 */
	private ArrayList<String> dataGroups_ = new ArrayList<String>();

	/**
	 * Data sets in drawing order. The group scans in getReducedY and yIsPercentage expect members
	 * of a group to be contiguous and groups to ascend.
	 */
	private ArrayList<DataSet> dataSets_ = new ArrayList<DataSet>();

	/**
	 * Number of slots filled by the indexed addDataSet.
	 */
	private int dataSetPos_;
	private ArrayList<TextBoxElement> labelsList_ = new ArrayList<TextBoxElement>();
	private boolean isAutoMode_ = true;

	private IFormatFactory formatFactory_;
	private IFormatSettings formatSettings_;
	private int dataCombineMethod_;

	/**
	 * Explicit x range set by setXData(min, max); 1.7E308 in either field means no range is set.
	 */
	private double minX_;

	private double maxX_;

	/**
	 * Length of the longest data array added; a data set with null data counts as 1.
	 */
	private int dataSetSize_;

	private double[] xValues_;

	private NumericFormatterAdapter percentFormatter_;

	/**
	 * Advanced by every getSeriesCount call.
	 */
	private int seriesCount_;

	LabelStyle getDataLabelStyle() {
		return labelStyle_;
	}

	/**
	 * Reduces the x extent from the first available source: explicit x values, skipping NoValue
	 * entries; else the stored range; else positions 0 to dataSetSize_-1. For example, with no x
	 * data and 5 items, min gives 0 and max gives 4. If all sources are empty, the seed comes back
	 * unchanged.
	 */
	private double getReducedX(MinMax g) {
		double ret = -g.get(-1.7E308, 1.7E308);
		if (null != xValues_ && 0 != xValues_.length) {
			for (int i = 0; i < xValues_.length; ++i) {
				if (xValues_[i] != DoubleValueData.NoValue) {
					ret = g.get(ret, xValues_[i]);
				}
			}
		} else if (minX_ != 1.7E308 && maxX_ != 1.7E308) {
			ret = g.get(minX_, maxX_);
		} else if (dataSetSize_ > 0) {
			ret = g.get(0, dataSetSize_ - 1);
		}
		return ret;
	}

	/**
	 * Reduces the y extent of every data set whose resolved axis is the same as the resolved axis
	 * a. In the stacked case it also folds in the per-item sums of each group. A percentage axis
	 * is fixed at 0 to 100. Otherwise it reduces every value that is not NoValue.
	 */
	private double getReducedY(ScalingAxisElement a, MinMax g) {
		ScalingAxisElement aa = resolveYAxis(a);
		double ret = -g.get(-1.7E308, 1.7E308);
		// 1 is the stacked combine method
		if (dataCombineMethod_ == 1) {
			// For each item, groups are walked with a moving window [dsStart, dsEnd). The window
			// extends while data sets carry group d, so the walk needs data sets ordered by group.
			for (int i = 0; i < dataSetSize_; ++i) {
				int dsStart = 0, dsEnd = 0;
				for (var d = 0; d < dataGroups_.size(); ++d) {
					for (; dsEnd < dataSets_.size()
							&& getDataSet(dsEnd).getDataGroup() == d; ++dsEnd) {
					}
					if (dsStart < dsEnd) {
						// Only the first data set of a group is checked against the axis, so the
						// whole group is taken to share it.
						if (resolveYAxis(getDataSet(dsStart).yAxis()) == aa) {
							double posAcc = 0, negAcc = 0;
							for (var j = dsStart; j < dsEnd; ++j) {
								double value = getDataValue(j, i);
								if (value != DoubleValueData.NoValue
										&& !Double.isNaN(value)) {
									ret = g.get(ret, value);
									if (value >= 0) {
										posAcc += value;
									} else {
										negAcc += value;
									}
								}
							}
							// Once some value has been seen, the running extreme is pushed out to
							// the stack total on its side. For example, with GetMax and values 3,
							// -2 and 4, ret is 4, posAcc is 7 and the result is 7. With GetMin the
							// result is -2 from negAcc.
							if (ret != -g.get(-1.7E308,
									1.7E308)) {
								if (ret > 0) {
									ret = g.get(ret, posAcc);
								}
								if (ret < 0) {
									ret = g.get(ret, negAcc);
								}
							}
						}
						dsStart = dsEnd;
					}
				}
			}
		} else if (yIsPercentage(aa)) {
			ret = g.get(0, 100);
		} else {
			for (var j = 0; j < dataSets_.size(); ++j) {
				var d = getDataSet(j);
				if ((resolveYAxis(d.yAxis()) == aa) && (null != d.getData())) {
					for (int i = 0; i < d.getData().length; ++i) {
						if (d.getData()[i] != DoubleValueData.NoValue) {
							ret = g.get(ret, d.getData()[i]);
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
	 * Returns NoValue for an out-of-range data set or item, or for null data, so callers can test
	 * one sentinel and need no bounds checks.
	 */
	double getDataValue(int dataSet, int dataItem) {
		if (dataSet >= 0 && dataSet < dataSets_.size()) {
			var d = getDataSet(dataSet);
			if (dataItem >= 0 && null != d.getData()) {
				if (dataItem < d.getData().length) {
					return d.getData()[dataItem];
				}
			}
			return DoubleValueData.NoValue;
		}
		return DoubleValueData.NoValue;
	}

	/**
	 * Same bounds rules as getDataValue, but returns null. It expects a contexts array at least as
	 * long as the data array.
	 */
	DataContext getDataContext(int dataSet, int dataItem) {
		if (dataSet >= 0 && dataSet < dataSets_.size()) {
			var d = getDataSet(dataSet);
			if (dataItem >= 0 && null != d.getData()) {
				if (dataItem < d.getData().length) {
					return d.getDataContexts()[dataItem];
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Pixel position of zero on the data set's axis, clamped into the layer rectangle, with
	 * zeroLineCache_ keeping the unclamped position. For example, with y_=10 and height_=100, a
	 * zero mapped to 130 is stored as 110 and the direction is set false. A zero mapped to 5 is
	 * stored as 10 and the direction is set true. The caches are sized on the first call, so every
	 * data set must be added before then.
	 */
	double getBaseLine(int dataset) {
		if (baseLineCache_ == null) {
			baseLineCache_ = new double[dataSets_.size()];
			zeroDirectionCache_ = new boolean[dataSets_.size()];
			zeroLineCache_ = new double[dataSets_.size()];
			for (var i = 0; i < baseLineCache_.length; ++i) {
				baseLineCache_[i] = 1.7E308;
			}
		}
		if (0 < dataSets_.size() && baseLineCache_[dataset] == 1.7E308) {
			var baseLineAxis = resolveYAxis(getDataSet(dataset).yAxis());
			baseLineCache_[dataset] = getExactYCoor(0, baseLineAxis);
			zeroLineCache_[dataset] = baseLineCache_[dataset];
			// Without clamping, the direction follows the swap flag XOR the axis reversal.
			zeroDirectionCache_[dataset] = swapXY_ ^ (baseLineAxis.isReversed());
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

	double getExactYCoor(double value, int dataset) {
		var baseLineAxis = resolveYAxis(getDataSet(dataset).yAxis());
		return getExactYCoor(value, baseLineAxis);
	}

	/**
	 * Valid only after getBaseLine has run for the same data set; before that the array is null or
	 * holds the default false.
	 */
	boolean getZeroDirection(int dataset) {
		return zeroDirectionCache_[dataset];
	}

	/**
	 * Axis precedence: the axis passed in, then the layer's own axis, then the chart's primary y
	 * axis.
	 */
	private ScalingAxisElement resolveYAxis(ScalingAxisElement a) {
		return null == a ? (null == yAxis_ ? container_.yAxis() : yAxis_) : a;
	}

	/**
	 * With swapped axes the x offset is measured back from the right edge of the layer.
	 */
	double getExactXCoor(double value) {
		if (!swapXY_) {
			return x_ + container_.xAxis().getExactCoor(value);
		} else {
			return x_ + width_ - container_.xAxis().getExactCoor(value);
		}
	}

	/**
	 * Pixel y is counted downward from the layer's bottom edge: with y_=10, height_=100 and an
	 * axis offset of 25, the result is 85. With swapped axes it is counted from the top instead.
	 * In 3D rendering the value is first clamped into the axis range.
	 */
	double getExactYCoor(double value, ScalingAxisElement a) {
		var aa = resolveYAxis(a);
		double boundedV = value;
		if (getContainer().getAdapter().getRenderingParameters().is3D()) {
			if (boundedV < aa.getMinValue()) {
				boundedV = aa.getMinValue();
			} else if (boundedV > aa.getMaxValue()) {
				boundedV = aa.getMaxValue();
			}
		}
		if (!swapXY_) {
			return y_ + height_ - aa.getExactCoor(boundedV);
		} else {
			return y_ + aa.getExactCoor(boundedV);
		}
	}

	/**
	 * Label mode used when the axis gives none: "percent" for combine method 4, otherwise "value".
	 */
	String getDefaultDataLabel() {
		if (dataCombineMethod_ != 4) {
			return "value";
		}
		return "percent";
	}

	// implemented by subclasses
	public abstract double computeDepth();

	public abstract double getLayerGap();

	public abstract void layout(VisuGraphicMap graphicMap, boolean autoAdjust);

	/**
	 * Builds label text from the data label mode of the data set's own y axis. "value" uses the
	 * data set formatter, else the first measure's format if defined, else the layer formatter.
	 * "xvalue" formats the item's x value. "percent" divides by the group total. Any other mode
	 * uses legend or dimension labels. It returns null when a percent label cannot be computed.
	 */
	private String getLabelText(int dataSet, int dataItem, double value) {
		var label = "";
		var dataSetIdx = dataSet;
		DataSet ds = getDataSet(dataSetIdx);
		DataContext dc = ds.getDataContexts()[dataItem];
		var mode = ds.yAxis().getDataLabelMode();
		if (Util.isEmpty(mode)) {
			mode = getDefaultDataLabel();
		}
		if (mode.equals("value")) {
			NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) ds
					.getFormatter();
			if (valueFormatter == null) {
				IFormatPattern format = dc.getMeasureValuesContexts()[0]
						.getMeasureValues().getFormat();
				if (format != null && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
					GraphicInstance g = this.getContainer().getAdapter()
							.getGraphicInstance();
					valueFormatter = new NumericFormatterAdapter(g
							.getDataFormatFactory(), g.getDataFormatSettings(),
							(INumericFormatPattern) format);
				}
			}
			if (valueFormatter == null) {
				label = formatter_.format(value);
			} else {
				label = valueFormatter.format(value);
			}
		} else if (mode.equals("xvalue")) {
			label = formatter_.format(getXValue(dataItem));
		} else if (mode.equals("percent")) {
			// Share of the group total at this item. For example, values 2, 3 and 5 give 3 / 10 =
			// 0.3 for the label of 3; under combine method 4 both value and total are absolute.
			var dataGroup = -dataSet - 2;
			if (dataSet >= 0 && dataSet < dataSets_.size()) {
				dataGroup = getDataSet(dataSet).getDataGroup();
			}
			var beginGroup = getDataGroupBegin(dataGroup);
			var endGroup = getDataGroupEnd(dataGroup);
			var ret = getAccValue(beginGroup, endGroup, dataItem);
			if (ret != 0) {
				if (dataCombineMethod_ == 4) {
					ret = Math.abs(value) / ret;
				} else {
					ret = value / ret;
				}
			} else {
				// A zero total is split evenly only when every present value is zero: four zero
				// points give 0.25 each. Mixed values that cancel out, such as 5 and -5, give no
				// label.
				var noOfPoints = countAllZero(-1, beginGroup, endGroup,
						dataItem);
				if (value != 0 || noOfPoints < 0) {
					return null;
				}
				if (noOfPoints == 0 || dataSet < 0) {
					ret = 1;
				} else {
					ret = 1.0 / noOfPoints;
				}
			}
			var percentFormatter = getPercentFormatter();
			label = percentFormatter.format(ret);

		} else {
			if ((dataSerieLabels_ == null) || (dataSerieLabels_.size() == 0)) {
				label = "";
			}
			// With no legend labels, the first dimension label is followed by the rest in reverse
			// order, so labels A, B, C give "A / C / B". A null label still adds its separator.
			if (dataSerieLabels_ == null) {
				if (dc.getDimensionLabelsContexts().length == 0) {
					label = "";
				} else {
					label = formatValue(dc.getDimensionLabelsContexts()[0]);
					for (int i = dc.getDimensionLabelsContexts().length - 1; i >= 1; i--) {
						Object temp = dc.getDimensionLabelsContexts()[i].getValue();
						if (temp == null) {
							label += " / ";
						} else {
							label += " / "
									+ formatValue(dc.getDimensionLabelsContexts()[i]);
						}
					}
				}
			} else {
				// With more than one legend item, the legend label at this data set's index is
				// used; otherwise the first dimension label is used.
				if (dataSerieLabels_.size() > 1) {
					label = dataSerieLabels_.get(dataSetIdx).getLabel();
				} else {
					label = formatValue(dc.getDimensionLabelsContexts()[0]);
				}
			}
		}
		return label;
	}

	/**
	 * Created on first use from the chart adapter and reused for every later percent label.
	 */
	protected NumericFormatterAdapter getPercentFormatter() {
		if (percentFormatter_ == null) {
			var chart = container_.getAdapter();
			percentFormatter_ = chart
					.getNumericFormatterAdapter("DataLabels/showdata/datatype/format_expression");
		}
		return percentFormatter_;
	}

	/**
	 * Returns a positioned label box, or null when no label style is set, when the data handler
	 * hides labels for this point, or when the box does not fit. A negative limit disables that
	 * dimension's check. The margins count twice: with maxHeight 20 and a vertical margin of 2,
	 * the text height must be under 24.
	 */
	TextBoxElement getTextLabel(int dataSet, int dataItem, double value,
			double xCoor, double yCoor, int align, double maxHeight, double maxWidth) {
		if (null == labelStyle_) {
			return null;
		}
		var baseChartAdapter = getContainer().getAdapter();
		if (!DataHandler.getShowDataLabel(getDataContext(dataSet, dataItem),
				baseChartAdapter.getShowData(), baseChartAdapter
						.getGraphicInstance(), baseChartAdapter.isOverview())) {
			return null;
		}
		var s = getLabelText(dataSet, dataItem, value);
		var tbe = new TextBoxElement(getContainer().getAdapter(), s,
				labelStyle_.getFont(), align, (int) labelStyle_.getAngle());
		tbe.styleSetup(labelStyle_.getBgColor(), labelStyle_.getEdgeColor(),
				labelStyle_.getBorder(), labelStyle_.getMargin());

		if ((maxHeight < 0 || tbe.getTextHeight() < maxHeight + tbe.getFormattedText().getVMargin() * 2)
				&& (maxWidth < 0 || tbe.getTextWidth() < maxWidth + tbe.getFormattedText().getHMargin()*2)) {
			tbe.setX(xCoor);
			tbe.setY(yCoor);
			return tbe;
		} else {
			return null;
		}
	}

	/**
	 * Passes -1 for both limits, so the label is never rejected for size.
	 */
	TextBoxElement getTextLabel(int dataSet, int dataItem, double value,
			LabelStyle labelFormat, double xCoor, double yCoor, int align) {
		return getTextLabel(dataSet, dataItem, value, xCoor, yCoor, align, -1, -1);
	}
	
	public abstract void paint(IDrawArea ds);

	/**
	 * Index of the first data set in the group; group -1 stands for all data sets. If the group is
	 * absent it returns the list size, which gives an empty range when paired with
	 * getDataGroupEnd. For example, with groups [0,0,1,1,1], group 1 begins at 2.
	 */
	int getDataGroupBegin(int group) {
		if (-1 == group) {
			return 0;
		}

		for (int i = 0; i < dataSets_.size(); ++i) {
			if (getDataSet(i).getDataGroup() == group) {
				return i;
			}
		}
		return dataSets_.size();
	}

	/**
	 * Index just past the last data set of the group, found by scanning backwards; for groups
	 * [0,0,1,1,1], group 1 ends at 5.
	 */
	int getDataGroupEnd(int group) {
		if (-1 == group) {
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
	 * Sums the item across the data sets in [startDS, endDS), skipping missing or short data and
	 * NoValue. Under combine method 4 it sums magnitudes: 3 and -2 give 1, or 5 under method 4.
	 */
	double getAccValue(int startDS, int endDS, int dataItem) {
		double accValue = 0;
		for (int i = startDS; i < endDS; ++i) {
			var d = getDataSet(i);
			if ((null != d.getData())
					&& (d.getData().length > dataItem)
					&& (d.getData()[dataItem] != DoubleValueData.NoValue)) {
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
	 * Same sum, but it also filters by group (-1 for any) and takes the combine method as a
	 * parameter instead of the layer's own.
	 */
	double getAccValue(int grp, int startDS, int endDS, int dataItem,
			int dataCombineMethod) {
		double accValue = 0;
		for (int i = startDS; i < endDS; ++i) {
			var d = getDataSet(i);
			if (((-1 == grp) || (d.getDataGroup() == grp))
					&& (null != d.getData())
					&& (d.getData().length > dataItem)
					&& (d.getData()[dataItem] != DoubleValueData.NoValue)) {
				if (dataCombineMethod == 4) {
					accValue += Math.abs(d.getData()[dataItem]);
				} else {
					accValue += d.getData()[dataItem];
				}
			}
		}
		return accValue;
	}

	/**
	 * Formats a dimension label with a numeric formatter for DOUBLE data with a numeric pattern,
	 * or a date formatter for DATE data with a date pattern. The formatter's format call loads the
	 * value and out() returns the text. Anything else falls back to toString on the value.
	 */
	private String formatValue(DimensionLabelsContext dlc) {
		DimensionLabels dl = dlc.getDimensionLabels();
		Object o = null;
		var format = dl.getFormat();
		var value = dlc.getValue();
		if ((formatFactory_ != null) && (format != null)
				&& (format instanceof INumericFormatPattern)
				&& dl.getDataType() == DataType.DOUBLE) {
			o = formatFactory_.createNumericFormatter(formatSettings_,
					(INumericFormatPattern) format);
		} else if ((formatFactory_ != null) && (format != null)
				&& (format instanceof IDateFormatPattern)
				&& dl.getDataType() == DataType.DATE) {
			o = formatFactory_.createDateFormatter(formatSettings_,
					(IDateFormatPattern) format);
		}
		if (o != null) {
			if (o instanceof INumericFormatter) {
				((INumericFormatter) o).format((Double) value);
			} else if (o instanceof IDateFormatter) {
				((IDateFormatter) o).format((Date) value);
			}
			return ((IFormatter) o).out();
		} else {
			return dlc.getValue().toString();
		}
	}

	// similar to getAccValue
	int countAllZero(int grp, int startDS, int endDS, int dataItem) {
		var ret = 0;
		for (int i = startDS; i < endDS; ++i) {
			var d = getDataSet(i);
			var data = d.getData();
			if (((-1 == grp) || (d.getDataGroup() == grp)) && (null != data)
					&& (data.length > dataItem)
					&& (data[dataItem] != DoubleValueData.NoValue)) {
				if (data[dataItem] != 0) {
					return -1;
				}
				++ret;
			}
		}
		return ret;
	}

	/**
	 * Defaults: a 384 by 252 rectangle, stacked combine, x range unset and no data.
	 */
	Layer() {
		container_ = null;
		formatter_ = null;
		x_ = 0;
		y_ = 0;
		width_ = 384;
		height_ = 252;
		xDepth_ = 0;
		yDepth_ = 0;
		zDepth_ = -1;
		invertRenderingLayerOrder_ = false;
		shadingSide_ = 0;
		shadingOffsetX_ = 0;
		shadingOffsetY_ = 0;
		shadingColor_ = null;
		lineWidth_ = 1;
		xTotalDepth_ = 0;
		yTotalDepth_ = 0;
		// combine == 1 is stack
		dataCombineMethod_ = 1;
		yAxis_ = null;
		edgeColor_ = null;
		raisedEffect_ = 0;
		minX_ = 1.7E308;
		maxX_ = 1.7E308;
		dataSetSize_ = 0;
		swapXY_ = false;
	}

	/**
	 * Painter over the chart's draw area that carries the swap flag and the given depth offsets.
	 */
	LayerPainter getPainter(double depthX, double depthY) {
		return new LayerPainter(getDrawArea(), swapXY_, depthX, depthY);
	}

	LayerPainter getPainter() {
		return getPainter(0, 0);
	}

	/**
	 * Must run before any coordinate, label or formatting method, since these read the container
	 * and the format factory and settings taken here.
	 */
	public void init(XYChart c, Formatter f) {
		container_ = c;
		formatter_ = f;
		style3Pix_ = container_.isStyle3Pix();
		formatFactory_ = c.getAdapter().getGraphicInstance()
				.getDataFormatFactory();
		formatSettings_ = c.getAdapter().getGraphicInstance()
				.getDataFormatSettings();
	}

	public void setDataSerieLabels(ArrayList<LegendItem> labels) {
		dataSerieLabels_ = labels;
	}

	/**
	 * Stores the rectangle in unswapped orientation. It then resolves depths left at -1, as set by
	 * set3D(): minimum side / 40, or / 30 and then / 20 while under 4, never below 1. For example,
	 * 384 by 252 gives 6.3, and 100 by 80 gives 2, then 2.67, then 4. Run it after set3D() so the
	 * -1 markers are resolved.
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
		if (xDepth_ == -1) {
			xDepth_ = Math.max(Math.min(width_, height_) / 40.0, 1.0);
			if (xDepth_ < 4) {
				xDepth_ = Math.max(Math.min(width_, height_) / 30.0, 1.0);
			}
			if (xDepth_ < 4) {
				xDepth_ = Math.max(Math.min(width_, height_) / 20.0, 1.0);
			}
		}
		if (yDepth_ == -1) {
			yDepth_ = xDepth_;
		}
		if (xTotalDepth_ == -1) {
			xTotalDepth_ = xDepth_;
		}
		if (yTotalDepth_ == -1) {
			yTotalDepth_ = yDepth_;
		}
	}

	void setSize(double x, double y, double w, double h) {
		setSize(x, y, w, h, false);
	}

	/**
	 * Under swapped axes, x and y depth and their gaps are exchanged, so the flag set by setSize
	 * must already be current. Total depth is depth plus gap: 5 and 2 give 7.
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
		set3D(d, 0);
	}

	/**
	 * Marks all depths as -1 so the next setSize derives them from the rectangle.
	 */
	public void set3D() {
		set3D(-1, 0);
	}

	public void setZDepth(double zDepth) {
		zDepth_ = zDepth;
	}

	/**
	 * Sets both total depths to z depth plus gap, whatever the swap flag.
	 */
	public void setZDepth(double zDepth, double gap) {
		zDepth_ = zDepth;
		yTotalDepth_ = zDepth + gap;
		xTotalDepth_ = zDepth + gap;
	}

	public void setShading1(int shadingOffsetX, int shadingOffsetY,
			VisuColor shadingColor) {
		setShading1(shadingOffsetX, shadingOffsetY);
		shadingColor_ = shadingColor;
	}

	/**
	 * Keeps any shading colour set earlier; only the side and offsets change.
	 */
	public void setShading1(int shadingOffsetX, int shadingOffsetY) {
		shadingSide_ = 1;
		shadingOffsetX_ = shadingOffsetX;
		shadingOffsetY_ = shadingOffsetY;
	}

	public void setShading1() {
		setShading1(1, 1);
	}

	public void setShading2(int shadingOffsetX, int shadingOffsetY,
			VisuColor shadingColor) {
		setShading2(shadingOffsetX, shadingOffsetY);
		shadingColor_ = shadingColor;
	}

	/**
	 * Same as setShading1 but records side 2.
	 */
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

	protected int getLineWidth() {
		return lineWidth_;
	}

	public void setBorderColor(VisuColor color, int raisedEffect) {
		edgeColor_ = color;
		raisedEffect_ = raisedEffect;
	}

	VisuColor getEdgeColor() {
		return edgeColor_;
	}

	public void setEdgeColor(VisuColor color) {
		edgeColor_ = color;
	}

	public void setBorderColor(VisuColor color) {
		setBorderColor(color, 0);
	}

	public void setDataCombineMethod(int m) {
		dataCombineMethod_ = m;
	}

	public int getDataCombineMethod() {
		return dataCombineMethod_;
	}

	/**
	 * Data sets copy the layer's shading colour at the time they are added, so shading must be set
	 * before data sets are added to take effect.
	 */
	private void setupDataSet(DataSet ds, double[] data, DataContext[] dc,
			VisuColor color, String name) {
		ds.setData(data, dc);
		ds.setDataColor(color);
		ds.setShadowColor(shadingColor_);
		ds.setDataName(name);

		dataSetSize_ = Math.max(dataSetSize_, null == ds.getData() ? 1 : ds
				.getData().length);
	}

	/**
	 * Creates an unnamed group when none exists and puts the data set in the most recently added
	 * group. With first set, the data set goes to the front of the list.
	 */
	public DataSet addDataSet(double[] data, DataContext[] dc, VisuColor color,
			String name, boolean first) {
		if (dataGroups_.size() <= 0) {
			addDataGroup("");
		}
		DataSet ds = new DataSet(container_, dataGroups_.size() - 1);
		if (first) {
			dataSets_.add(0, ds);
		} else {
			dataSets_.add(ds);
		}

		setupDataSet(ds, data, dc, color, name);
		return ds;
	}

	/**
	 * Fills a slot created by initDataSet; ArrayList.set throws IndexOutOfBoundsException if idx
	 * has no slot.
	 */
	public DataSet addDataSet(int idx, double[] data, DataContext[] dc,
			VisuColor color, String name) {
		if (dataGroups_.size() <= 0) {
			addDataGroup("");
		}

		DataSet ds = new DataSet(container_, dataGroups_.size() - 1);
		dataSets_.set(idx, ds);

		setupDataSet(ds, data, dc, color, name);
		dataSetPos_++;

		return ds;
	}

	public int getDataSetPos() {
		return dataSetPos_;
	}

	/**
	 * Replaces the list with datasetCount null slots. Methods that walk dataSets_ expect every
	 * slot filled by the indexed addDataSet first.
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

	public DataSet getDataSet(int dataSet) {
		if (dataSet >= 0 && dataSet < dataSets_.size()) {
			return dataSets_.get(dataSet);
		}
		return null;
	}

	/**
	 * Selects the chart's secondary y axis when b is true, otherwise its primary y axis.
	 */
	public void setUseYAxis2(boolean b) {
		setUseYAxis(b ? container_.yAxis2() : container_.yAxis());
	}

	public void setUseYAxis2() {
		setUseYAxis2(true);
	}

	public void setUseYAxis(ScalingAxisElement a) {
		yAxis_ = a;
	}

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
	 * Each setXData form clears the other source of x values: an array resets the range, and a
	 * range drops the array.
	 */
	public void setXData(double[] xData) {
		minX_ = 1.7E308;
		maxX_ = 1.7E308;
		if (null == xData) {
			xValues_ = null;
		} else {
			xValues_ = xData.clone();
		}
	}

	/**
	 * Unboxes each element, so a null element throws NullPointerException.
	 */
	public void setXData(Double[] xData) {
		minX_ = 1.7E308;
		maxX_ = 1.7E308;
		if (null == xData) {
			xValues_ = null;
		} else {
			xValues_ = new double[xData.length];
			for (int i = 0; i < xValues_.length; ++i) {
				xValues_[i] = xData[i];
			}
		}
	}

	public void setXData(double minValue, double maxValue) {
		minX_ = minValue;
		maxX_ = maxValue;
		xValues_ = null;
	}

	/**
	 * An out-of-range position gives NoValue only when explicit x values exist. Without any x data
	 * the position itself is returned.
	 */
	double getXValue(int pos) {
		if (null != xValues_ && xValues_.length != 0) {
			if (pos >= 0 && pos < xValues_.length) {
				return xValues_[pos];
			}
			return DoubleValueData.NoValue;
		} else if (minX_ != 1.7E308 && maxX_ != 1.7E308) {
			// Interpolates evenly across the range. For example, min 0, max 10 and 6 items give
			// position 2 as 4. With only one item the divisor is kept at 1.
			return minX_ + ((maxX_ - minX_) * pos) / Math.max(dataSetSize_ - 1, 1);
		} else {
			return pos;
		}
	}

	/**
	 * Total depth along the on-screen x direction, which is the stored y total when the axes are
	 * swapped.
	 */
	public double getDepthX() {
		return swapXY_ ? yTotalDepth_ : xTotalDepth_;
	}

	public double getDepthY() {
		return swapXY_ ? xTotalDepth_ : yTotalDepth_;
	}

	public double getMinX() {
		return getReducedX(new GetMin());
	}

	public double getMaxX() {
		return getReducedX(new GetMax());
	}

	/**
	 * True only when neither an x array nor an x range is set, so x comes from item positions.
	 */
	public boolean xIsEnumerated() {
		return (null == xValues_ || xValues_.length <= 0)
				&& minX_ == 1.7E308 && maxX_ == 1.7E308;
	}

	public double getMaxY(ScalingAxisElement a) {
		return getReducedY(a, new GetMax());
	}

	// inspect scaletype first in order to determine whether to use
	// getMinNotZero()
	public double getMinY(ScalingAxisElement a) {
		if (a.getAutoScalerScaleType() == 3) {
			return getReducedY(a, new GetMinNotZero());
		} else {
			return getReducedY(a, new GetMin());
		}
	}

	/**
	 * True under combine method 4 when the first data set of some group resolves to the same axis
	 * as a.
	 */
	public boolean yIsPercentage(ScalingAxisElement a) {
		if (dataCombineMethod_ == 4
				&& 0 < dataSets_.size()) {
			ScalingAxisElement aa = resolveYAxis(a);
			for (int j = 0, dsStart = 0, dsEnd = 0; j < dataGroups_.size(); ++j) {
				for (; dsEnd < dataSets_.size()
						&& getDataSet(dsEnd).getDataGroup() == j; ++dsEnd) {
				}
				if (dsStart < dsEnd) {
					if (resolveYAxis(getDataSet(dsStart).yAxis()) == aa) {
						return true;
					}
					dsStart = dsEnd;
				}
			}
		}
		return false;
	}

	public VisuColor xZoneColor(double threshold, VisuColor belowColor,
			VisuColor aboveColor) {
		return container_.zoneColor(this, container_.xAxis(), threshold,
				belowColor, aboveColor);
	}

	public VisuColor yZoneColor(double threshold, VisuColor belowColor,
			VisuColor aboveColor, boolean mainAxis) {
		return yZoneColor(threshold, belowColor, aboveColor,
				mainAxis ? container_.yAxis() : container_.yAxis2());
	}

	public VisuColor yZoneColor(double threshold, VisuColor belowColor,
			VisuColor aboveColor, ScalingAxisElement yAxis) {
		return container_.zoneColor(this, resolveYAxis(yAxis), threshold,
				belowColor, aboveColor);
	}

	public VisuColor yZoneColor(double threshold, VisuColor belowColor,
			VisuColor aboveColor) {
		return yZoneColor(threshold, belowColor, aboveColor, (ScalingAxisElement) null);
	}

	/**
	 * Fills per-data-set visual defaults that were left unset or transparent. Edge colour comes
	 * from the layer, and shadow colour is halfColor of the fill. Shadow edge is halfColor of the
	 * data set's original edge colour, read before the layer default replaces it, so it stays null
	 * when that colour was null. A line width of -1 becomes the layer width.
	 */
	public void layoutLegend() {
		for (var j = 0; j < dataSets_.size(); ++j) {
			var d = getDataSet(j);
			VisuColor edgeColorFromDset = d.getEdgeColor();
			if (edgeColorFromDset == null
					|| edgeColorFromDset == VisuColor.TRANSPARENT) {
				d.setEdgeColor(edgeColor_);
			}
			if (d.getShadowColor() == null
					|| d.getShadowColor() == VisuColor.TRANSPARENT) {
				d.setShadowColor(halfColor(d.getColor()));
			}
			if (d.getShadowEdgeColor() == null
					|| d.getShadowEdgeColor() == VisuColor.TRANSPARENT) {
				d.setShadowEdgeColor(halfColor(edgeColorFromDset));
			}
			if (d.getLineWidth() == -1) {
				d.setLineWidth(lineWidth_);
			}
			d.getDataSymbol().layoutLegend();
			d.getDataSymbolShading().layoutLegend();
		}
	}

	/**
	 * Reads the edge colours that layoutLegend fills in, so layoutLegend must run first.
	 */
	public void layoutChart() {
		for (var j = 0; j < dataSets_.size(); ++j) {
			var d = getDataSet(j);
			d.getDataSymbol().layoutChart(d.getColor(), d.getEdgeColor());
			d.getDataSymbolShading().layoutChart(shadingColor_, shadingColor_);
		}
	}

	/**
	 * Needs labelStyle_ to be created first by setDataLabelStyle(font, angle) or
	 * setAggregateLabelStyle.
	 */
	public void setDataLabelFormat(String formatString) {
		labelStyle_.setFormat(formatString);
	}

	public void setAggregateLabelStyle(VisuFont font, double fontAngle,
			int border, int margin, VisuColor bgColor, VisuColor edgeColor) {
		setAggregateLabelStyle(font, fontAngle, border, margin, bgColor,
				edgeColor, 0);
	}

	/**
	 * Always starts from a fresh style, discarding any earlier label settings, and truncates the
	 * angle to an int.
	 */
	public void setAggregateLabelStyle(VisuFont font, double fontAngle,
			int border, int margin, VisuColor bgColor, VisuColor edgeColor,
			int mixedMode) {
		labelStyle_ = new LabelStyle(new VisuFont("", 8, 0,
				new VisuRGBA(-16777216)), 0, -1, "");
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

	public void setDataLabelStyle(VisuFont font, double fontAngle) {
		labelStyle_ = new LabelStyle(new VisuFont("", 8, 0,
				new VisuRGBA(-16777216)), 0, -1, "");
		labelStyle_.setFont(font);
		labelStyle_.setAngle((int) fontAngle);
	}

	/**
	 * Changes an existing style only; call one of the style-creating overloads first.
	 */
	public void setDataLabelStyle(int border, int margin, VisuColor bgColor,
			VisuColor borderColor, int mixedMode) {
		labelDisplayingMode_ = mixedMode;
		labelStyle_.setBgColor(bgColor);
		labelStyle_.setEdgeColor(borderColor);
		labelStyle_.setBorder(border);
		labelStyle_.setMargin(margin);
	}

	public void setDataLabelStyle(VisuFont font, double fontAngle,
			int alignment) {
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

	public ArrayList<TextBoxElement> getLabelsList() {
		return labelsList_;
	}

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

	public void invertLayerOrder(boolean invert_order) {
		invertRenderingLayerOrder_ = invert_order;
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

	public ScalingAxisElement getYAxis() {
		return yAxis_;
	}

	/**
	 * Wraps the colour with a fill bounded by the given box, whose size is the difference of the
	 * corners: 10,5 to 50,25 gives a 40 by 20 rectangle. Null comes back as null, and a plain
	 * colour whose content is not RGBA comes back unchanged.
	 */
	VisuColor getOverScalingColor(VisuColor color, boolean swapXY, double minx,
			double miny, double maxx, double maxy, int margin) {
		if (color == null) {
			return color;
		}

		VisuColorEx ret;
		if (color instanceof VisuColorEx) {
			ret = new VisuColorEx((VisuColorEx) color,
					12, swapXY, margin);
		} else {
			if (!(color.getColorContent() instanceof VisuRGBA)) {
				return color;
			}

			ret = new VisuColorEx((VisuRGBA) color.getColorContent(),
					12, swapXY, margin);
		}

		ret.setRectangle(new Rectangle(minx, miny, maxx - minx, maxy - miny));
		return ret;
	}

	/**
	 * Applies lighting only on a bitmap draw area, with the start point rounded to whole pixels;
	 * otherwise the colour is returned as given.
	 */
	VisuColor lightingColor(int[] lighting, VisuColor color, double angle,
			double scale, double startX, double startY) {
		if (getDrawArea() instanceof BitmapDrawArea
				&& (color != null)) {
			return new VisuColor(
					((BitmapDrawArea) getDrawArea()).getBGDrawArea()
							.lightingColor(
									lighting,
									DrawUtilities.getColor(color, getDrawArea(),
											0, 0, 0, 0), angle, scale,
									(int) Math.round(startX),
									(int) Math.round(startY)));
		} else {
			return color;
		}
	}

	/**
	 * Each static helper below follows the same pattern. An extended colour is wrapped again so
	 * adjustments chain. RGBA, gradient and texture content are wrapped with the helper's own
	 * code. Any other content and null are returned unchanged.
	 */
	static VisuColor adjustBrightness(VisuColor color, double brightness) {
		if (color == null) {
			return color;
		}

		if (color instanceof VisuColorEx) {
			return new VisuColorEx((VisuColorEx) color,
					6, brightness);
		}

		VisuColorContent colorContent = color.getColorContent();
		if (colorContent instanceof VisuRGBA) {
			return new VisuColorEx((VisuRGBA) colorContent,
					6, brightness);
		}
		else if (colorContent instanceof VisuGradient) {
			return new VisuColorEx((VisuGradient) colorContent,
					6, brightness);
		}
		else if (colorContent instanceof VisuTexture) {
			return new VisuColorEx((VisuTexture) colorContent,
					6, brightness);
		}
		return color;
	}
	
	static VisuColor setOpacity(VisuColor color, int opacityValue) {
		if (color == null) {
			return color;
		}

		if (color instanceof VisuColorEx) {
			return new VisuColorEx((VisuColorEx) color,
					2, opacityValue);
		}

		VisuColorContent colorContent = color.getColorContent();
		if (colorContent instanceof VisuRGBA) {
			return new VisuColorEx((VisuRGBA) colorContent,
					2, opacityValue);
		}
		else if (colorContent instanceof VisuGradient) {
			return new VisuColorEx((VisuGradient) colorContent,
					2, opacityValue);
		}
		else if (colorContent instanceof VisuTexture) {
			return new VisuColorEx((VisuTexture) colorContent,
					2, opacityValue);
		}
		return color;
	}
	
	static VisuColor adjustSaturation(VisuColor color, double saturationFactor) {
		if (color == null) {
			return color;
		}

		if (color instanceof VisuColorEx) {
			return new VisuColorEx((VisuColorEx) color,
					5, saturationFactor);
		}

		VisuColorContent colorContent = color.getColorContent();
		if (colorContent instanceof VisuRGBA) {
			return new VisuColorEx((VisuRGBA) colorContent,
					5, saturationFactor);
		}
		else if (colorContent instanceof VisuGradient) {
			return new VisuColorEx((VisuGradient) colorContent,
					5, saturationFactor);
		}
		else if (colorContent instanceof VisuTexture) {
			return new VisuColorEx((VisuTexture) colorContent,
					5, saturationFactor);
		}
		return color;
	}
	
	static VisuColor adjustOpacity(VisuColor color, double opacityFactor) {
		if (color == null) {
			return color;
		}

		if (color instanceof VisuColorEx) {
			return new VisuColorEx((VisuColorEx) color,
					4, opacityFactor);
		}

		VisuColorContent colorContent = color.getColorContent();
		if (colorContent instanceof VisuRGBA) {
				VisuRGBA vrgba = ((VisuRGBA) colorContent);
				// Skips wrapping when the factor would change nothing: fully transparent with
				// factor 0, or fully opaque with factor 1.
				if ((vrgba.getAlpha() == 0 && opacityFactor == 0) || (vrgba.getAlpha() == 255 && opacityFactor == 1.0))
					return(color);
			return new VisuColorEx((VisuRGBA) colorContent,
					4, opacityFactor);
		}
		else if (colorContent instanceof VisuGradient) {
				VisuGradient vg = ((VisuGradient) colorContent);
				// For gradients, both end colours must meet the same no-change test.
				if ((vg.getStartColor().getAlpha() == 0 && vg.getEndColor().getAlpha() == 0 && opacityFactor == 0) ||
						(vg.getStartColor().getAlpha() == 255 && vg.getEndColor().getAlpha() == 255 && opacityFactor == 1.0))
					return(color);
			return new VisuColorEx((VisuGradient) colorContent,
					4, opacityFactor);
		}
		else if (colorContent instanceof VisuTexture) {
			return new VisuColorEx((VisuTexture) colorContent,
					4, opacityFactor);
		}
		return color;
	}
	
	/**
	 * Used by layoutLegend to derive shadow colours; same wrapping rules as the static helpers.
	 */
	public VisuColor halfColor(VisuColor color) {
		if (color == null) {
			return color;
		}
		
		if (color instanceof VisuColorEx) {
			return new VisuColorEx((VisuColorEx) color,
					1, 0.0);
		}

		VisuColorContent colorContent = color.getColorContent();
		if (colorContent instanceof VisuRGBA) {
			return new VisuColorEx((VisuRGBA) colorContent,
					1, 0.0);
		}
		else if (colorContent instanceof VisuGradient) {
			return new VisuColorEx((VisuGradient) colorContent,
					1, 0.0);
		}
		else if (colorContent instanceof VisuTexture) {
			return new VisuColorEx((VisuTexture) colorContent,
					1, 0.0);
		}
		return color;
	}
	
	public static VisuColor adjustLuminosity(VisuColor color, double luminosityFactor) {
		if (color == null) {
			return color;
		}

		if (color instanceof VisuColorEx) {
			return new VisuColorEx((VisuColorEx) color,
					3, luminosityFactor);
		}
		
		VisuColorContent colorContent = color.getColorContent();
		if (colorContent instanceof VisuRGBA) {
			return new VisuColorEx((VisuRGBA) colorContent,
					3, luminosityFactor);
		}
		else if (colorContent instanceof VisuGradient) {
			return new VisuColorEx((VisuGradient) colorContent,
					3, luminosityFactor);
		}
		else if (colorContent instanceof VisuTexture) {
			return new VisuColorEx((VisuTexture) colorContent,
					3, luminosityFactor);
		}
		return color;
	}

	/**
	 * Uses the first message found in the adapter's resource list, treating null or "???" as not
	 * found. For example, "???" from the first resource and text from the second gives the second.
	 * The list must hold at least one resource.
	 */
	protected void warningEvent(GraphicInstance g, IRegion r, DataContext c,
			String messageId) {
		// try each resource of the adapter until a real message is found
		Resources[] res = getContainer().getAdapter().getResourcesList();
		String msg = res[0].getMessage(messageId);
		for (int i = 1; i < res.length && (msg == null || msg.equals("???")); ++i) {
			msg = res[i].getMessage(messageId);
		}
		var evt = new WarningEvent(g, 2, msg, null);
		evt.setRegion(r);
		evt.setDataContext(c);
		g.getWarningManager().dispatchEvent(evt);
	}

	/**
	 * Returns the current count and then increments it, so successive calls yield 0, 1, 2 and so
	 * on.
	 */
	public int getSeriesCount() {
		return seriesCount_++;
	}
}
