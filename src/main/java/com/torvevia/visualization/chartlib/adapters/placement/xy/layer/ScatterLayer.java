/*
 * Draws the points of a scatter or bubble series on a Cartesian chart, as a LineLayer whose line
 * and image-map widths are zero. The six-argument addDataSet stores labels, colors and symbols in
 * three lists kept in step by data set index. It then registers the values with the parent layer.
 * paint skips 3D rendering and may draw shadows first. It then calls initLabels, which resolves
 * dimension and measure ids and value formatters that drawLabels needs for symbols and label text.
 * layout feeds every point into the series MultiLine and adds one clickable region per drawn
 * point. Symbol sizes come from optional per-item scale arrays, and when X scale data exists the
 * points are drawn in an order sorted by symbol area.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.DataHandlerContainerEx;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.PolarScatterHelper;
import com.torvevia.visualization.chartlib.adapters.ScatterChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorContent;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Cartesian chart's scatter data
 */
public class ScatterLayer extends LineLayer
{
	/**
	 * When true, paintSymbol adds a small cross at the centre of every symbol wider and taller
	 * than 6 pixels.
	 */
	private boolean showCenter_;
	/**
	 * Per-data-set arrays appended by the six-argument addDataSet; entry k of this list, colors_
	 * and symbols_ belongs to data set k.
	 */
	private ArrayList<String[]> dataLabels_;
	private ArrayList<VisuColor[]> colors_;
	private ArrayList<DataSymbol[]> symbols_;
	/**
	 * Parent regions for addScatterRegion; layout looks them up by data item index, so the array
	 * must be set before layout runs with a graphic map.
	 */
	private IRegion[] seriesRegions_;
	/**
	 * A nonzero value replaces both the computed symbol width and height in paintSymbol; zero
	 * keeps the computed size.
	 */
	private int scatterSymbolSize_;
	/**
	 * Per-item size values for width (X) and height (Y), read by getSymbolDimension; a non-null X
	 * array also makes drawing and layout follow the area order from sortZData.
	 */
	private double[] symbolScaleX_;
	private double[] symbolScaleY_;

	/**
	 * Filled by initLabels: the color dimension id first, then the shape dimension id, then the
	 * remaining dimension uids; getLabelText joins their values.
	 */
	private String[] labelsDim_;
	/**
	 * Two slots: the bubble X measure id and the bubble Y measure id, each null when that feed is
	 * absent.
	 */
	private String[] labelsMeasures_;
	/**
	 * Value formatters built from the feeds' own formats; a null formatter makes getLabelText fall
	 * back to getFormatter().
	 */
	private IExternalFormatter xValueFormatter_;
	private IExternalFormatter yValueFormatter_;
	private IExternalFormatter xScaleValueFormatter_;
	private IExternalFormatter yScaleValueFormatter_;
	/**
	 * Read through isDrawingOrderInverted, which reverses the order in which items are drawn and
	 * laid out.
	 */
	private boolean isZOrderInverted_;
	/**
	 * Feed indexes passed to getXFeed and getYFeed in initLabels; the one-argument constructor
	 * passes -1 for both.
	 */
	private int xFeedIndex_;
	private int yFeedIndex_;
	/**
	 * Starts at 1.7E308 and is passed to the bubble scaling helpers in setSize until
	 * setComputedScale replaces it.
	 */
	private double computedScale_ = 1.7E308;
	/**
	 * Type codes read by getSymbolDimension: 1 measures the scale value in x-axis data units, 2 in
	 * y-axis data units, and any other value uses it directly as pixels; setSize runs bubble
	 * scaling only when the X type is 0.
	 */
	private int symbolScaleTypeX_;
	private int symbolScaleTypeY_;

	public ScatterLayer(boolean showCenter)
	{
		this(showCenter, -1, -1);
	}

	public ScatterLayer(boolean showCenter, int xFeedIndex, int yFeedIndex)
	{
		super();
		// Both inherited widths are set to zero; this layer's paint draws only symbols and labels.
		setLineWidth(0);
		setImageMapWidth(0);
		dataLabels_ = new ArrayList<String[]>();
		colors_ = new ArrayList<VisuColor[]>();
		symbols_ = new ArrayList<DataSymbol[]>();
		showCenter_ = showCenter;
		// Stays null until setSeriesRegions is called.
		seriesRegions_ = null;
		xFeedIndex_ = xFeedIndex;
		yFeedIndex_ = yFeedIndex;
	}

	/**
	 * Copies each array, so later changes by the caller leave the layer unchanged; a null X array
	 * turns off size scaling and the area sort.
	 */
	public void setSymbolScale(double[] zDataX, int typeX, double[] zDataY, int typeY)
	{
		if (null == zDataX)
			symbolScaleX_ = null;
		else
			symbolScaleX_ = zDataX.clone();
		// Example: type 1 with a value of 10 makes the symbol span from x - 5 to x + 5 in axis
		// units.
		symbolScaleTypeX_ = typeX;
		if (null == zDataY)
			symbolScaleY_ = null;
		else
			symbolScaleY_ = zDataY.clone();
		symbolScaleTypeY_ = typeY;
	}
	
	/**
	 * Builds a formatter only for a non-null feed whose measure has a defined format, casting that
	 * format to a numeric pattern; otherwise it returns null and callers use the layer formatter.
	 */
	private NumericFormatterAdapter computeFormatter(FeedMeasuresHandler fmh)
	{
		NumericFormatterAdapter valueFormatter = null;
		if (fmh != null)
		{
			IFormatPattern format = fmh.getMeasureValues().getFormat();
			if (format != null && !format.equals(FormatHelper.UNDEFINED_FORMAT))
			{
				GraphicInstance graphicInstance = getContainer().getAdapter().getGraphicInstance();
				valueFormatter = new NumericFormatterAdapter(graphicInstance.getDataFormatFactory(), graphicInstance.getDataFormatSettings(),
						(INumericFormatPattern) format);
			}
		}
		return valueFormatter;
	}
	

	private void initLabels()
	{
		ScatterChartAdapter sca = (ScatterChartAdapter) getContainer().getAdapter();
		ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer) sca.getDataHandlerContainer();
		// get labels dimensions associated to default axis
		AnalysisAxisAdapter[] axisAdapter = sdhc.getDataHolder().getDataAdapter().getDataset().getAxisList();
		// One slot per dimension label on every axis; for example, axes holding 2 and 1 dimension
		// labels give 3 slots.
		int size = 0;
		for (int i = 0; i < axisAdapter.length; i++)
		{
			DimensionLabelsAdapter[] dimLA = axisAdapter[i].getDimensionLabelsList();
			for (int j = 0; j < dimLA.length; j++)
				size++;
		}
		labelsDim_ = new String[size];
		int idx = 0;

		// put shape and color dimensions first
		if (sdhc.getColorDimensionLabelsHandler() != null)
		{
			labelsDim_[idx] = sdhc.getColorDimensionLabelsHandler().getAnalysisAxis().getDimensionLabels().get(0).getId();
			idx++;
		}
		if (sdhc.getShapeDimensionLabelsHandler() != null)
		{
			labelsDim_[idx] = sdhc.getShapeDimensionLabelsHandler().getAnalysisAxis().getDimensionLabels().get(0).getId();
			idx++;
		}
		
		// get other dimensions
		int dimId = idx;
		// Each remaining slot takes the first uid, scanning axes in order, that is not already in
		// the earlier slots; setting k and j to their limits leaves both inner loops. Example:
		// with no color or shape handler and uids a and b on one axis, the slots become a, b.
		for (int i = idx; i < labelsDim_.length; i++)
		{
			for (int j = 0; j < axisAdapter.length; j++)
			{
				DimensionLabelsAdapter[] dimLA = axisAdapter[j].getDimensionLabelsList();
				for (int k = 0; k < dimLA.length; k++)
				{
					// not an existing dimension
					String dimensionId = dimLA[k].getUid();
					if (!Arrays.asList(labelsDim_).subList(0, i).contains(dimensionId))
					{
						labelsDim_[i] = dimensionId;
						k = dimLA.length;
						j = axisAdapter.length;
					}
				}
			}
		}

		xValueFormatter_ = computeFormatter(sdhc.getXFeed(xFeedIndex_));
		yValueFormatter_ = computeFormatter(sdhc.getYFeed(yFeedIndex_));

		// A new array is made on each call, so a missing bubble feed leaves its slot null.
		labelsMeasures_ = new String[2];
		if (sdhc.getBubbleXFeed() != null)
		{
			labelsMeasures_[0] = sdhc.getBubbleXFeed().getMeasureValues().getId();
			xScaleValueFormatter_ = computeFormatter(sdhc.getBubbleXFeed());
		}
		if (sdhc.getBubbleYFeed() != null)
		{
			labelsMeasures_[1] = sdhc.getBubbleYFeed().getMeasureValues().getId();
			yScaleValueFormatter_ = computeFormatter(sdhc.getBubbleYFeed());
		}
	}

    /**
	 * Add data set with labels and colors
	 * @param data y values
	 * @param dc data contexts
	 * @param labels data labels
	 * @param colors color data
	 * @param markers symbol markers
	 * @param symbolEdgeColor symbol edge color
	 * @return dataset
	 */
	public DataSet addDataSet(double[] data, DataContext[] dc, String[] labels, VisuColor[] colors, VisuMarker[] markers, VisuColor symbolEdgeColor)
	{
		// Stores labels and colors as given and builds one DataSymbol per label, cycling through
		// markers: 3 labels and 2 markers give markers 0, 1, 0. Each symbol has size 10, a
		// transparent fill and the given edge color. labels and markers must be non-null and
		// markers non-empty. The lists stay aligned with the parent's data set indexes when every
		// data set is added through this method.
		dataLabels_.add(labels);
		colors_.add(colors);
		DataSymbol[] smb = new DataSymbol[labels.length];
		for (int i = 0; i < labels.length; i++)
		{
			smb[i] = new DataSymbol();
			smb[i].setSymbol(markers[i % markers.length], 10, VisuColor.TRANSPARENT, symbolEdgeColor, 0);
		}
		symbols_.add(smb);
		return addDataSet(data, dc, false);
	}
	
	/**
	 * Keeps the given array itself, not a copy.
	 */
	public void setSeriesRegions(IRegion[] list)
	{
		seriesRegions_ = list;
	}

	/**
	 * Get data label
	 * @param dataSetId data set id
	 * @param dataItem data item
	 * @return data label
	 */
	@Override
	String getDataLabel(int dataSetId, int dataItem)
	{
		// A one-element label array serves as the label for every item: labels {"A"} gives "A" for
		// item 5. A data set out of range, a null array or any other out-of-range item gives "".
		if (dataSetId < 0 || dataSetId >= getDataSets().size())
			return "";
		String[] labels = dataLabels_.get(dataSetId);
		if (labels != null && dataItem >= labels.length && labels.length == 1)
			return labels[0];
		if (labels == null || dataItem < 0 || dataItem >= labels.length)
			return "";
		return labels[dataItem];
	}

	/**
	 * Get the shape of a dataSymbol in the current data set and data item
	 * @param dataSetId
	 * @param dataItem
	 * @return DataSymbol
	 */
	DataSymbol getDataSymbol(int dataSetId, int dataItem)
	{
		// Uses the same single-entry rule as getDataLabel, returning null instead of "" for
		// unmatched cases.
		if (dataSetId < 0 || dataSetId >= getDataSets().size())
		{
			return null;
		}
		DataSymbol[] dsList = symbols_.get(dataSetId);
		if (dsList != null && dataItem >= dsList.length && dsList.length == 1)
		{
			return dsList[0];
		}
		if (dsList == null || dataItem < 0 || dataItem >= dsList.length)
		{
			return null;
		}
		return dsList[dataItem];
	}

	/**
	 * Get data color
	 * @param dataSetId data set id
	 * @param dataItem data item
	 * @return color
	 */
	VisuColor getDataColor(int dataSetId, int dataItem)
	{
		// When no per-item colors were ever added, the data set's own color is returned before any
		// range check; otherwise the single-entry rule of getDataLabel applies.
		if (colors_.size() == 0)
			return this.getDataSet(dataSetId).getColor();
		if (dataSetId < 0 || dataSetId >= getDataSets().size())
			return null;
		VisuColor[] colorsList = colors_.get(dataSetId);
		if (colorsList != null && dataItem >= colorsList.length && colorsList.length == 1)
			return colorsList[0];
		if (colorsList == null || dataItem < 0 || dataItem >= colorsList.length)
			return null;
		return colorsList[dataItem];
	}

	public void setScatterSymbolSize(int ssize)
	{
		// Zero means paintSymbol uses the size passed in from getSymbolDimension.
		scatterSymbolSize_ = ssize;
	}

	/**
	 * Paint data symbol
	 * @param symbol data symbol
	 * @param drawarea draw area
	 * @param xCoor x coordinate
	 * @param yCoor y coordinate
	 * @param symbolWidth symbol width
	 * @param symbolHeight symbol height
	 * @param dataSetId data set id
	 * @param dataItem data item id
	 */
	private void paintSymbol(DataSymbol symbol, IDrawArea drawarea, double xCoor, double yCoor, int symbolWidth, int symbolHeight, int dataSetId, int dataItem)
	{
		// Color precedence: first a "color" property from a measure context's driver info, then
		// the style manager color, but only when it differs from that property's default.
		// Otherwise the per-item color or the symbol's own fill is used. The draw area carries
		// this item's data context while the symbol paints.
		DataContext dc = getDataContext(dataSetId, dataItem);
		MeasureValuesContext[] mvc = dc == null ? null : dc.getMeasureValuesContexts();
		VisuColor vc = null;
		// Stops at the first driver-info context that supplies a color; contexts whose info has no
		// "color" property leave vc null and the scan continues.
		if (mvc != null)
			for (int j = 0; vc == null && j < mvc.length; j++)
				if (mvc[j] instanceof MeasureValuesContextWithDriverInfo)
				{
					InfoHolder ih = ((MeasureValuesContextWithDriverInfo) mvc[j]).getDriverInfo();
					String xmlValue = ih.getProperty("color");
					vc = (xmlValue == null ? null : new VisuColor(xmlValue));
				}
		if (vc == null)
		{
			DataStyle ds = getContainer().getAdapter().getGraphicInstance().getStyleManager().getStyle(dc, false);
			if (ds != null)
			{
				IProperty p = ds.getProperty("color");
				// Comparing with the default value keeps a style that only holds the default color
				// from overriding the item colors.
				if (p != null && p.getPropertyValue() != null && !p.getPropertyValue().equals(p.getPropertyDef().getDefaultValue()))
					vc = (VisuColor) p.getPropertyValue();
			}
		}
		drawarea.setCurrentDataContext(null, dc);
		// Without per-item colors the passed-in data set symbol is painted; its fill color is then
		// remembered for the centre cross.
		if (colors_.size() == 0)
		{
			if (vc == null)
			{
				symbol.paint(drawarea, xCoor, yCoor, scatterSymbolSize_ == 0 ? symbolWidth : scatterSymbolSize_, scatterSymbolSize_ == 0 ? symbolHeight
						: scatterSymbolSize_);
				vc = symbol.getSymbolFillColor();
			}
			else
			{
				// A transparent edge is replaced by the fill color, so the outline matches the
				// fill.
				symbol.paint(drawarea, xCoor, yCoor, scatterSymbolSize_ == 0 ? symbolWidth : scatterSymbolSize_, scatterSymbolSize_ == 0 ? symbolHeight
						: scatterSymbolSize_, vc, symbol.getSymbolEdgeColor() == VisuColor.TRANSPARENT ? vc : symbol.getSymbolEdgeColor());
			}
		}
		else
		{
			// With per-item colors, the symbol stored for this item is painted instead of the
			// passed-in one; when none is found nothing is painted here.
			VisuColor color = getDataColor(dataSetId, dataItem);
			DataSymbol smb = getDataSymbol(dataSetId, dataItem);
			if (smb != null)
			{
				if (vc == null)
				{
					smb.paint(drawarea, xCoor, yCoor, scatterSymbolSize_ == 0 ? symbolWidth : scatterSymbolSize_, scatterSymbolSize_ == 0 ? symbolHeight : scatterSymbolSize_,
							color, smb.getSymbolEdgeColor() == VisuColor.TRANSPARENT ? color : smb.getSymbolEdgeColor());
					vc = color;
				}
				else
				{
					smb.paint(drawarea, xCoor, yCoor, scatterSymbolSize_ == 0 ? symbolWidth : scatterSymbolSize_, scatterSymbolSize_ == 0 ? symbolHeight : scatterSymbolSize_,
							vc, smb.getSymbolEdgeColor() == VisuColor.TRANSPARENT ? vc : smb.getSymbolEdgeColor());
				}
			}
		}
		// The cross is only drawn when both sizes exceed 6 pixels. The color becomes a VisuColorEx
		// built with 6 and the factor from getLuminosity. Color types other than RGBA, gradient
		// and texture skip the cross, whose arms reach 2 pixels each way.
		if (symbolWidth > 6 && symbolHeight > 6 && showCenter_ && vc != null)
		{
			if (vc instanceof VisuColorEx)
				vc = new VisuColorEx((VisuColorEx) vc, 6, getLuminosity(vc));
			else if (vc.getColorType() == VisuColorType.RGBA)
				vc = new VisuColorEx((VisuRGBA) vc.getColorContent(), 6, getLuminosity(vc));
			else if (vc.getColorType() == VisuColorType.GRADIENT)
				vc = new VisuColorEx((VisuGradient) vc.getColorContent(), 6, getLuminosity(vc));
			else if (vc.getColorType() == VisuColorType.TEXTURE)
				vc = new VisuColorEx((VisuTexture) vc.getColorContent(), 6, getLuminosity(vc));
			else
				vc = null;
			if (vc != null)
			{
				drawarea.line(xCoor, yCoor - 2, xCoor, yCoor + 2, vc, 1, false);
				drawarea.line(xCoor - 2, yCoor, xCoor + 2, yCoor, vc, 1, false);
			}
		}
		// Clears the data context so later drawing is not tied to this item.
		drawarea.setCurrentDataContext(null, null);
	}

	/**
	 * Reused buffer for RGB2HSL, so no array is allocated per call.
	 */
	private double[] hsl_ = new double[3];
	/**
	 * Maximum values passed to the bubble scaling helpers; set by adjustSymbolScale, or to scale_
	 * in setSize when there is no X scale data.
	 */
	private double maxx_;
	private double maxy_;

	/**
	 * Non-RGBA content gives 1.5. RGBA is converted to HSL, and a lightness of 0.65 or less gives
	 * 1.3, while higher gives 0.8; for example, lightness 0.5 gives 1.3.
	 */
	private double getLuminosity(VisuColor vc)
	{
		VisuColorContent vcc = vc.getColorContent();
		if (!(vcc instanceof VisuRGBA))
			return 1.5;
		Filter2D.Color c = new Filter2D.Color(((VisuRGBA) vcc).intValue());
		c.RGB2HSL(hsl_);
		return hsl_[2] <= 0.65 ? 1.3 : 0.8;
	}

	/**
	 * Comparator to sort z values
	 */
	public class ZDataComparator implements Comparator<double[]>
	{
		/**
		 * Sorts ascending on the second element by the sign of the difference: v1[1] = -100 and
		 * v2[1] = -25 give -1, so v1 comes first.
		 */
		public int compare(double[] v1, double[] v2)
		{
			int compare = (int) Math.signum(v1[1] - v2[1]);
			return compare;
		}

	}

	/**
	 * Sort data by z values
	 * @param dataSet dataset index
	 * @return int list of indexes
	 */
	protected int[] sortZData(int dataSet)
	{
		// Returns item indexes ordered by largest symbol area first, using negative area as the
		// key: areas 4, 100, 25 give keys -4, -100, -25 and the order 1, 2, 0. Collections.sort is
		// stable, so equal areas keep index order. It returns null for no data or fewer than two
		// items, and callers then keep the natural order.
		DataSet d = getDataSet(dataSet);
		if (d.getData() == null || d.getData().length < 2)
			return null;
		int l = d.getData().length;

		ArrayList<double[]> zData = new ArrayList<double[]>();
		for (int i = 0; i < l; i++)
		{
			DataSymbol.Dimension sd = getSymbolDimension(dataSet, i);
			double[] v = new double[2];
			v[0] = i;
			v[1] = -sd.getWidth() * sd.getHeight();
			zData.add(v);
		}
		Collections.sort(zData, new ZDataComparator());
		int[] c = new int[l];
		for (int i = 0; i < l; i++)
			c[i] = (int) zData.get(i)[0];
		return c;
	}

	/**
	 * scale_ defaults to 1; bubbleScalingMode_ stays null until the two-argument setSymbolScale,
	 * and must be set before setSize runs with X scale data of type 0.
	 */
	private double scale_ = 1;
	private String bubbleScalingMode_;

	/**
	 * Set bubble scaling
	 * @param scale user symbolScale
	 */
	public void setSymbolScale(double scale, String bubbleScalingMode)
	{
		scale_ = scale;
		bubbleScalingMode_ = bubbleScalingMode;
	}

	/**
	 * Rejects negative values only on a logarithmic axis; zero passes. Example: an x log axis with
	 * x = -1 gives false.
	 */
	boolean checkDrawConditions(double xValue, double yValue, boolean isAxisXLog, boolean isAxisYLog)
	{
		return !(isAxisXLog && xValue < 0) && !(isAxisYLog && yValue < 0);
	}

	/**
	 * Set maximum value in each axis
	 * @param maxx
	 * @param maxy
	 */
	public void adjustSymbolScale(double maxx, double maxy)
	{
		// Only stored here; setSize passes these values to the bubble scaling helpers.
		maxx_ = maxx;
		maxy_ = maxy;
	}

	@Override
	public void setSize(double x, double y, double w, double h, boolean swapXY)
	{
		// After the parent sizes the layer, bubble scaling runs only for X scale type 0. Without X
		// data both maxima become scale_. Otherwise the mode string, matched case-insensitively to
		// "perceptual", chooses the helper, which gets the plot width and height, both scale
		// arrays and computedScale_.
		super.setSize(x, y, w, h, swapXY);
		if (getSymbolScaleTypeX() != 0)
			return;
		if (getSymbolScaleX() == null)
		{
			maxx_ = scale_;
			maxy_ = scale_;
		}
		else
		{
			if (bubbleScalingMode_.compareToIgnoreCase("perceptual") == 0)
				ValueUtilities.computePerceptualBubbleScaling(scale_, maxx_, maxy_, w, h, getSymbolScaleX(), getSymbolScaleY(), computedScale_);
			else
				ValueUtilities.computeBubbleScaling(scale_, maxx_, maxy_, w, h, getSymbolScaleX(), getSymbolScaleY(), computedScale_);
		}
	}

	/**
	 * Get text label element
	 * @param dataSet dataset
	 * @param dataItem dataItem
	 * @param v data item value
	 * @param labelFormat label format
	 * @param xCoor x coordinate
	 * @param yCoor y coordinate
	 * @param align label element align
	 * @param maxHeight max height for label text
	 * @param maxWidth max width for label text
	 * @return text label element
	 */
	TextBoxElement getTextLabel(int dataSet, int dataItem, double v, LabelStyle labelFormat, double xCoor, double yCoor, int align, int maxHeight, int maxWidth)
	{
		// Returns null when there is no style, when data labels are hidden for this item's
		// context, or when the box does not fit. A negative limit turns its check off. The fit
		// rule needs text height below maxHeight plus twice the vertical margin: maxHeight 20 with
		// margin 2 accepts heights under 24.
		if (null == labelFormat)
			return null;
		BaseChartAdapter baseChartAdapter = getContainer().getAdapter();
		if (!DataHandler.getShowDataLabel(getDataContext(dataSet, dataItem), baseChartAdapter.getShowData(), baseChartAdapter.getGraphicInstance(), false))
			return null;
		String s = getLabelText(dataSet, dataItem, v, labelFormat);
		TextBoxElement tbe = new TextBoxElement(getContainer().getAdapter(), s, labelFormat.getFont(), align, (int) labelFormat.getAngle());
		tbe.styleSetup(labelFormat.getBgColor(), labelFormat.getEdgeColor(), labelFormat.getBorder(), labelFormat.getMargin());
		if (maxHeight >= 0 && !(tbe.getTextHeight() < maxHeight + tbe.getFormattedText().getVMargin() * 2) || maxWidth >= 0 && !(tbe.getTextWidth() < maxWidth + tbe.getFormattedText().getHMargin() * 2))
			return null;
		tbe.setX(xCoor);
		tbe.setY(yCoor);
		return tbe;
	}

	/**
	 * Get text label element
	 * @param dataSet dataset
	 * @param dataItem dataItem
	 * @param v data item value
	 * @param labelFormat label format
	 * @param xCoor x coordinate
	 * @param yCoor y coordinate
	 * @param align label element align
	 * @return text label element
	 */
	@Override
	TextBoxElement getTextLabel(int dataSet, int dataItem, double v, LabelStyle labelFormat, double xCoor, double yCoor, int align)
	{
		// Passes -1 for both limits, so the size checks are skipped.
		return getTextLabel(dataSet, dataItem, v, labelFormat, xCoor, yCoor, align, -1, -1);
	}

	/**
	 * Get label text
	 * @param dataSet dataset
	 * @param dataItem dataItem
	 * @param v data item value
	 * @param labelFormat label format
	 * @return string label
	 */
	private String getLabelText(int dataSet, int dataItem, double v, LabelStyle labelFormat)
	{
		// An empty format uses getDefaultDataLabel(). "scale" shows the bubble measure values,
		// "value" the y value, "xvalue" the x value, and any other mode the dimension values
		// joined with " / ". A negative data set index reads set 0. It relies on labelsDim_,
		// labelsMeasures_ and the formatters set by initLabels.
		if (null == labelFormat)
			return null;
		String label = "";
		int dataSetIdx = dataSet >= 0 ? dataSet : 0;
		DataSet ds = getDataSet(dataSetIdx);
		DataContext dc = ds.getDataContexts()[dataItem];
		String mode = labelFormat.getFormat();
		if (Util.isEmpty(mode))
			mode = getDefaultDataLabel();
		if (mode.equals("scale"))
		{
			int j;
			// The empty loop body leaves j at the first measure context whose id equals the bubble
			// X measure id.
			for (j = 0; j < dc.getMeasureValuesContexts().length && !getLabelsMeasures()[0].equals(dc.getMeasureValuesContexts()[j].getMeasureValues().getId()); j++)
				;
			NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) xScaleValueFormatter_;
			if (valueFormatter == null)
				label = getFormatter().format(dc.getMeasureValuesContexts()[j].getValue());
			else
				label = valueFormatter.format(dc.getMeasureValuesContexts()[j].getValue());
			// The bubble Y value is appended after " - ", for example "12 - 3.5", only when a
			// context with that measure id is found.
			if (getLabelsMeasures()[1] != null)
			{
				for (j = 0; j < dc.getMeasureValuesContexts().length; j++)
					if (getLabelsMeasures()[1].equals(dc.getMeasureValuesContexts()[j].getMeasureValues().getId()))
					{
						valueFormatter = (NumericFormatterAdapter) yScaleValueFormatter_;
						if (valueFormatter == null)
							label += (" - " + getFormatter().format(dc.getMeasureValuesContexts()[j].getValue()));
						else
							label += (" - " + valueFormatter.format(dc.getMeasureValuesContexts()[j].getValue()));
						break;
					}
			}
		}
		else if (mode.equals("value"))
		{
			NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) yValueFormatter_;
			label = valueFormatter == null ? getFormatter().format(v) : valueFormatter.format(v);
		}
		else if (mode.equals("xvalue"))
		{
			NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) xValueFormatter_;
			label = valueFormatter == null ? getFormatter().format(getXValue(dataItem)) : valueFormatter.format(getXValue(dataItem));
		}
		else
		{
			// An item with no dimension contexts gets an empty label.
			if (dc.getDimensionLabelsContexts().length == 0)
			{
				label = "";
			}
			else
			{
				int j;
				// Finds the context for the first dimension id, then appends each further one;
				// values "East" and "Q1" give "East / Q1", and a null second value gives "East /
				// ".
				for (j = 0; j < dc.getDimensionLabelsContexts().length && !getLabelsDim()[0].equals(dc.getDimensionLabelsContexts()[j].getDimensionLabels().getId()); j++)
					;
				label = dc.getDimensionLabelsContexts()[j].getValue().toString();
				int i;
				for (i = 1; i < getLabelsDim().length; i++)
				{
					for (j = 0; j < dc.getDimensionLabelsContexts().length && !getLabelsDim()[i].equals(dc.getDimensionLabelsContexts()[j].getDimensionLabels().getId()); j++)
						;
					Object temp = dc.getDimensionLabelsContexts()[j].getValue();
					if (temp == null)
						label += " / ";
					else
						label += (" / " + temp.toString());
				}
			}
		}
		return label;
	}

	/**
	 * Get image map
	 * @param dataSet dataset
	 * @param dataItem data item
	 * @return image map
	 */
	@Override
	double[] getImageMap(int dataSet, int dataItem)
	{
		// Returns null for a negative set index or a missing x or y value. Otherwise it converts
		// the point to pixels, swaps the coordinates for swapped axes, and asks the item's
		// DataSymbol for the shape coordinates at that size; layout reads 4 values as a rectangle
		// and 5 as a circle.
		if (dataSet < 0)
			return null;
		DataSet d = getDataSet(dataSet);
		double xValue = getXValue(dataItem);
		double yValue = d.getData()[dataItem];
		if (xValue == DoubleValueData.NoValue || yValue == DoubleValueData.NoValue)
			return null;
		double midX = getExactXCoor(xValue);
		double midY = getExactYCoor(yValue, d.yAxis());
		if (isSwapXY())
		{
			double temp = midX;
			midX = midY;
			midY = temp;
		}
		DataSymbol.Dimension dim = getSymbolDimension(dataSet, dataItem);
		DataSymbol smb = this.getDataSymbol(dataSet, dataItem);
		return smb.getImageMap(midX, midY, dim);
	}

	/**
	 * Get draw indexes
	 * @param j dataset index
	 * @return list of indexes
	 */
	private int[] getIndexes(int j)
	{
		// Sorts only when X scale data exists; null tells callers to keep the natural order.
		return symbolScaleX_ == null ? null : sortZData(j);
	}

	/**
	 * Get symbol dimension
	 * @param dataSet data set index
	 * @param dataItem data item index
	 * @return symbol dimension
	 */
	@Override
	protected DataSymbol.Dimension getSymbolDimension(int dataSet, int dataItem)
	{
		// Width comes from symbolScaleX_ and height from symbolScaleY_; each stays -1 when its
		// array is null or too short for the item.
		DataSet d = getDataSet(dataSet);
		int symbolWidth = -1;
		int symbolHeight = -1;
		if (null != symbolScaleX_ && symbolScaleX_.length > dataItem)
		{
			double temp = symbolScaleX_[dataItem];
			// Type 2 turns the value into a pixel span on the y axis centred on the point. It uses
			// the accumulated value from getAcc when the combine method is 1 or 4.
			if (symbolScaleTypeX_ == 2)
			{
				double yValue = d.getData()[dataItem];
				yValue = (getDataCombineMethod() != 1 && getDataCombineMethod() != 4) ? yValue : getAcc()[d.getDataGroup()][dataSet][dataItem];
				temp = getExactYCoor(yValue - temp / 2, d.yAxis()) - getExactYCoor(yValue + temp / 2, d.yAxis());
			}
			else if (symbolScaleTypeX_ == 1)
			{
				double xValue = getXValue(dataItem);
				temp = getExactXCoor(xValue + temp / 2) - getExactXCoor(xValue - temp / 2);
			}
			symbolWidth = (int) Math.round(Math.abs(temp));
		}

		if (null != symbolScaleY_ && symbolScaleY_.length > dataItem)
		{
			double temp = symbolScaleY_[dataItem];
			if (symbolScaleTypeY_ == 2)
			{
				double yValue = d.getData()[dataItem];
				yValue = (getDataCombineMethod() != 1 && getDataCombineMethod() != 4) ? yValue : getAcc()[d.getDataGroup()][dataSet][dataItem];
				temp = getExactYCoor(yValue - temp / 2, d.yAxis()) - getExactYCoor(yValue + temp / 2, d.yAxis());
			}
			else if (symbolScaleTypeY_ == 1)
			{
				double xValue = getXValue(dataItem);
				temp = getExactXCoor(xValue + temp / 2) - getExactXCoor(xValue - temp / 2);
			}
			symbolHeight = (int) Math.round(Math.abs(temp));
		}

		// Swapped after both sizes are computed, so width follows the horizontal screen direction.
		if (isSwapXY())
		{
			int temp = symbolWidth;
			symbolWidth = symbolHeight;
			symbolHeight = temp;
		}

		// A missing side copies the other: width 12 with no height gives 12 by 12. When both are
		// missing, the data set icon size is used, or 0 by 0 when there is no icon.
		if (symbolWidth < 0)
			symbolWidth = symbolHeight;
		if (symbolHeight < 0)
			symbolHeight = symbolWidth;
		if (symbolWidth < 0)
		{
			Icon symbol = d.getSymbol();
			if (null != symbol)
			{
				symbolWidth = symbol.getWidth();
				symbolHeight = symbol.getHeight();
			}
			else
			{
				symbolWidth = 0;
				symbolHeight = 0;
			}
		}

		return new DataSymbol.Dimension(symbolWidth, symbolHeight);
	}

	/**
	 * Draw labels
	 * @param da draw area
	 * @param lidx layer index
	 */
	private void drawLabels(IDrawArea da, int lidx)
	{
		// Scale type 3 is treated as logarithmic here and in layout; those axes reject negative
		// values through checkDrawConditions.
		boolean isLogXAxis = getContainer().xAxis() == null ? false : ((ScalingAxisElement) getContainer().xAxis()).getAutoScalerScaleType() == 3;
		boolean isLogYAxis = getContainer().yAxis() == null ? false : getContainer().yAxis().getAutoScalerScaleType() == 3;
		for (int j = 0; j < getDataSets().size(); j++)
		{
			// Layer order inversion walks the data sets from last to first.
			int jj = isLayerOrderInverted() ? getDataSets().size() - j - 1 : j;
			da.startGroup("PLOTS", getX(), getY(), getWidth(), getHeight(), null, 0);
			DataSet d = getDataSet(jj);
			DataContext[] contexts = d.getDataContexts();
			Icon symbol = d.getSymbol();
			int[] idx = getIndexes(jj);
			for (int ii = 0; ii < (null == d.getData() ? 0 : d.getData().length); ii++)
			{
				// Each item gets its own group with 1.7E308 bounds; every branch below closes it,
				// including the path with no label.
				da.startGroup("PLOT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
				int i = isDrawingOrderInverted() ? d.getData().length - ii - 1 : ii;
				// Inversion applies to the drawing position before the area map, so an inverted
				// order draws the smallest symbol first and the largest last.
				if (idx != null)
					i = idx[i];
				double yValue = d.getData()[i];
				double xValue = getXValue(i);
				if (xValue != DoubleValueData.NoValue && yValue != DoubleValueData.NoValue)
				{
					DataSymbol.Dimension dim = getSymbolDimension(jj, i);
					int symbolWidth = dim.getWidth();
					int symbolHeight = dim.getHeight();
					double xCoor = getExactXCoor(xValue);
					double yCoor = getExactYCoor(yValue, d.yAxis());
					if (isSwapXY())
					{
						double temp = xCoor;
						xCoor = yCoor;
						yCoor = temp;
					}
					da.setCurrentDataContext(null, contexts[i]);
					double minY = getY();
					double maxY = getY() + getHeight();
					// Paints only when the data set has an icon, the value-axis coordinate lies
					// within the layer's vertical range, and checkDrawConditions passes.
					if (symbol != null && (isSwapXY() ? xCoor : yCoor) >= minY && (isSwapXY() ? xCoor : yCoor) <= maxY && checkDrawConditions(xValue, yValue, isLogXAxis, isLogYAxis))
					{
						// Sizes are clamped to at least 2 pixels so tiny bubbles still show; the
						// data set symbol passed in is used only when there are no per-item
						// colors.
						paintSymbol(d.getDataSymbol(), da, xCoor, yCoor, Math.max(symbolWidth, 2), Math.max(symbolHeight, 2), jj, i);
					}
					LabelStyle labelFormat = getDataLabelStyle();
					if (null == labelFormat)
					{
						da.endGroup();
						continue;
					}
					TextBoxElement tbe = getTextLabel(jj, i, d.getData()[i], labelFormat, xCoor, yCoor, 18);
					if (tbe != null)
						super.layoutLabelPosition(xCoor, yCoor, tbe, symbolWidth / 2, symbolHeight / 2);
					da.setCurrentDataContext(null, null);
					da.endGroup();
				}
				else
					da.endGroup();
			}
			da.endGroup();
		}
	}

	/**
	 * Draw shading
	 * @param da draw area
	 * @param idx layer index
	 */
	private void drawShading(IDrawArea da, int idx)
	{
		// Shadows are painted at the point shifted by the shading offsets, in natural or inverted
		// order without the area sort. Items are skipped when the data set has no icon, a value is
		// missing, a size is not positive, or the shifted y leaves the plot.
		double minY = getY();
		double maxY = getY() + getHeight();
		for (int j = 0; j < getDataSets().size(); j++)
		{
			int jj = isLayerOrderInverted() ? getDataSets().size() - 1 - j : j;
			// Group names combine the number passed in by paint and the data set index.
			da.startGroup("S" + idx + "_" + jj, getX(), getY(), getWidth(), getHeight(), null, 2);
			DataSet d = getDataSet(jj);
			Icon symbol = d.getSymbol();
			for (int ii = 0; ii < (null == d.getData() ? 0 : d.getData().length); ii++)
			{
				int i = isDrawingOrderInverted() ? d.getData().length - ii - 1 : ii;
				if (null == symbol)
					continue;
				double yValue = d.getData()[i];
				double xValue = getXValue(i);
				if (xValue != DoubleValueData.NoValue && yValue != DoubleValueData.NoValue)
				{
					double xCoor = getExactXCoor(xValue);
					double yCoor = getExactYCoor(yValue, d.yAxis());
					if (isSwapXY())
					{
						double temp = xCoor;
						xCoor = yCoor;
						yCoor = temp;
					}
					DataSymbol.Dimension dim = getSymbolDimension(jj, i);
					int symbolWidth = dim.getWidth();
					int symbolHeight = dim.getHeight();
					double cx = xCoor + getShadingOffsetX();
					double cy = yCoor + getShadingOffsetY();
					if (symbolWidth <= 0 || symbolHeight <= 0)
						continue;
					if (!(cy >= minY && cy <= maxY))
						continue;
					// The shadow takes the marker of this item's symbol, so it matches the point's
					// shape; without one, the dataset's symbol is used.
					DataSymbol smb = jj < symbols_.size() ? getDataSymbol(jj, i) : null;
					// The one shading symbol of the data set takes each item's marker before
					// painting, so its marker changes from point to point.
					d.getDataSymbolShading().setSymbol((smb != null ? smb : d.getDataSymbol()).getVisuMarker());
					d.getDataSymbolShading().paintShadow(da, cx, cy, symbolWidth, symbolHeight);
				}
			}
			da.endGroup();
		}
	}
	/**
	 * @param vgm Visual Graphic Map object
	 * @param dataHandlerContainer Data Handler Container instance
	 * @param dc Data Context 
	 * @param color Color of the Data Context
	 * @param seriesRegion parent series region
	 * @return Instance of IRegion
	 */
	private IRegion addScatterRegion(VisuGraphicMap vgm, DataHandlerContainerEx dataHandlerContainer,
									  DataContext dc, VisuColor color, IRegion seriesRegion)
	{
		// Asks the adapter for a child region under the series region and attaches the item's
		// context. Color comes first from driver info, then from any non-null style color, then
		// from the given color. It is stored in the region's "color" property, and the region is
		// added to the map.
		ScatterChartAdapter scatterCA = (ScatterChartAdapter)this.getContainer().getAdapter();
		IRegion scatterRegion = scatterCA.addScatter(seriesRegion);
		scatterRegion.setDataContext(dc);
		MeasureValuesContext[] mvc = dc == null ? null : dc.getMeasureValuesContexts();
		VisuColor vc = null;
		if (mvc != null)
		{
			for (int j = 0; vc == null && j < mvc.length; j++)
			{
				if (mvc[j] instanceof MeasureValuesContextWithDriverInfo)
				{
					InfoHolder ih = ((MeasureValuesContextWithDriverInfo)mvc[j]).getDriverInfo();
					String xmlValue = ih.getProperty("color");
					vc = ((xmlValue == null) ? null : new VisuColor(xmlValue));
				}
			}
		}
		if (vc == null) 
		{
			DataStyle ds = getContainer().getAdapter().getGraphicInstance().getStyleManager().getStyle(dc, false);
			vc = ((ds != null && ds.getColor() != null) ? ds.getColor() : color);
		}

		((Region)scatterRegion).getProperty("color").setPropertyValue(vc);
		vgm.addRegion(scatterRegion);
		return scatterRegion;
	}

	@Override
	public void layout(VisuGraphicMap vgm, boolean retrieveInvisible)
	{
		// Items are visited in the same order as drawLabels. Every item feeds the series line,
		// while regions are added only when a map is given and checkDrawConditions passes. Each
		// data set's line is laid out after its items.
		boolean isLogarithmicAxesY = getContainer().yAxis() == null ? false : getContainer().yAxis().getAutoScalerScaleType() == 3;
		boolean isLogarithmicAxesX = getContainer().xAxis() == null ? false : ((ScalingAxisElement) getContainer().xAxis()).getAutoScalerScaleType() == 3;
		boolean needInvisibleRegion = retrieveInvisible;
		for (int j = 0; j < getDataSets().size(); j++)
		{
			int jj = isLayerOrderInverted() ? getDataSets().size() - 1 - j : j;
			DataSet d = getDataSet(jj);
			MultiLine line = (MultiLine) getLine(jj);
			int[] idx = getIndexes(jj);
			DataContext[] dc = d.getDataContexts();
			for (int ii = 0; ii < (null == d.getData() ? 0 : d.getData().length); ii++)
			{
				int i = isDrawingOrderInverted() ? d.getData().length - ii - 1 : ii;
				if (idx != null)
					i = idx[i];
				double yValue = d.getData()[i];
				double xValue = getXValue(i);
				if (xValue != DoubleValueData.NoValue && yValue != DoubleValueData.NoValue)
				{
					// The point is recorded in the line before the log check, so the line keeps
					// every point with values.
					line.setData(getExactXCoor(xValue), getExactYCoor(yValue, d.yAxis()));
					if (vgm == null || !checkDrawConditions(xValue, yValue, isLogarithmicAxesX, isLogarithmicAxesY))
						continue;
					double[] im = getImageMap(jj, i);
					if (im != null)
					{
						// The series region is looked up by data item index.
						IRegion scatterRegion = addScatterRegion(vgm, null, dc[i], getDataColor(jj, i), seriesRegions_[i]);
						RegionCoordinates lrc;
						// The length of the image map picks the shape: 4 values a rectangle, 5 a
						// circle, any other a polygon.
						if (im.length == 4)
							lrc = new RegionCoordinates(RegionShape.RECTANGLE, im);
						else if (im.length == 5)
							lrc = new RegionCoordinates(RegionShape.CIRCLE, im);
						else
							lrc = new RegionCoordinates(RegionShape.POLYGON, im);
						scatterRegion.setRegionCoordinates(lrc);
					}
				}
				else
				{
				//add invisible region to assure align symbol number with data contexts index
					line.setData(xValue, yValue);
					
					// An empty, transparent region keeps the region count equal to the data
					// context count when invisible regions are requested.
					if (needInvisibleRegion && (vgm != null))
					{
						IRegion scatterRegion = addScatterRegion(vgm, null, dc[i], VisuColor.TRANSPARENT, seriesRegions_[i]);
						scatterRegion.setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
					}
				}
			}
			layoutLineObj(0, 0, line);
		}
	}

	@Override
	public void paint(IDrawArea da)
	{
		// not rendered in 3D
		if (getContainer().getAdapter().getRenderingParameters().is3D())
			return;
		// With no data sets nothing is drawn and no group is opened.
		if (getDataSets().size() <= 0)
			return;
		int l = getContainer().getLayerCount();
		da.startGroup("L", getX(), getY(), getWidth(), getHeight(), null, 0);
		// Shading comes first so that shadows lie beneath the symbols.
		if (getShadingStyle() != 0)
			drawShading(da, l);
		// Runs on every paint and must come before drawLabels, which reads the label ids and
		// formatters it sets.
		initLabels();
		drawLabels(da, l);
		da.endGroup();
	}

	public void setSymbolScale(double[] zDataX, int type, double[] zDataY)
	{
		// These overloads default the Y scale type to 0; the shorter ones also pass no Y data and
		// X type 0.
		this.setSymbolScale(zDataX, type, zDataY, 0);
	}

	public void setSymbolScale(double[] zDataX, int type)
	{
		this.setSymbolScale(zDataX, type, null, 0);
	}

	public void setSymbolScale(double[] zDataX)
	{
		this.setSymbolScale(zDataX, 0, null, 0);
	}

	String[] getLabelsDim()
	{
		return labelsDim_;
	}

	String[] getLabelsMeasures()
	{
		return labelsMeasures_;
	}

	public int getSymbolScaleTypeX()
	{
		return symbolScaleTypeX_;
	}

	public int getSymbolScaleTypeY()
	{
		return symbolScaleTypeY_;
	}

	public double[] getSymbolScaleX()
	{
		return symbolScaleX_;
	}

	public double[] getSymbolScaleY()
	{
		return symbolScaleY_;
	}

	public void invertZOrder(boolean invert)
	{
		isZOrderInverted_ = invert;
	}

	@Override
	boolean isDrawingOrderInverted()
	{
		// Overrides the parent so item order follows the z-order flag set by invertZOrder.
		return isZOrderInverted_;
	}

	/**
	 * Set data label style
	 * @param dls DataLabelStyle
	 */
	public void setDataLabelStyle(PolarScatterHelper.DataLabelStyle dls)
	{
		// Copies font, angle, alignment, format and border settings from the helper style; the
		// last argument is 1 when bit 0x10 of the alignment is set.
		this.setDataLabelStyle(dls.getFont(), dls.getFontAngle());
		int alignment = dls.getAlignment();
		labelStyle_.setAlignment(alignment);
		labelStyle_.setFormat(dls.getFormatString());
		this.setDataLabelStyle(dls.getBorder(), dls.getMargin(), dls.getBgColor(), dls.getBorderColor(),
				(alignment & 0x10) != 0 ? 1 : 0);
	}

	public double getBubbleMaxWidth()
	{
		ScatterChartAdapter sca = (ScatterChartAdapter) getContainer().getAdapter();
		ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer) sca.getDataHandlerContainer();
		FeedMeasuresHandler fmh = sdhc.getBubbleXFeed();
		// Returns the larger absolute extent of the bubble X feed: max 40 and min -60 give 60. A
		// bubble X feed must exist.
		double max = fmh.getMax(true, true, true);
		double min = Math.abs(fmh.getMin(false, true, true));
		return Math.max(max, min);
	}

	public boolean hasbubbleYFeed()
	{
		ScatterChartAdapter sca = (ScatterChartAdapter) getContainer().getAdapter();
		ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer) sca.getDataHandlerContainer();
		return sdhc.getBubbleYFeed() != null;
	}

	public boolean hasbubbleXFeed()
	{
		ScatterChartAdapter sca = (ScatterChartAdapter) getContainer().getAdapter();
		ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer) sca.getDataHandlerContainer();
		return sdhc.getBubbleXFeed() != null;
	}

	/**
	 * @param scale new scale
	 */
	public void setComputedScale(double scale)
	{
		// Replaces the value that setSize passes to the bubble scaling helpers.
		computedScale_ = scale;		
	}
}
