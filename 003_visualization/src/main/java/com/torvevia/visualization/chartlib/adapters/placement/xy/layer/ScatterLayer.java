package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.businessgraphics.rendering.ase;
import com.torvevia.visualization.chartlib.DataHandlerContainerEx;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.PolarScatterHelper;
import com.torvevia.visualization.chartlib.adapters.ScatterChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AutoScaler;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.PlotArea;
import com.torvevia.visualization.commons.driver.adapters.placement.DataLabelTextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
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
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ScatterLayer extends LineLayer
{
    /** Boolean: true if the layer shows center */
    private boolean showCenter_;
    /** List: data labels 1/datasets */
    private ArrayList<String[]> dataLabels_;
    /** List: data colors 1/datasets */
    private ArrayList<VisuColor[]> colors_;
    /** List: data symbols 1/datasets */
    private ArrayList<DataSymbol[]> symbols_;
    /** Region list 1/data; parent regions of the scatter regions */
    private IRegion[]        seriesRegions_;
    /** The scatter symbol size */
    private int scatterSymbolSize_;
    /**
     * The array with the scale values. Allows variable-sized symbols. Set this
     * to null to use the symbol's and dataset's default size
     */
    private double[]         symbolScaleX_;
    /**
     * The array with the scale values. Allows variable-sized symbols. Set this
     * to null to use the symbol's and dataset's default size
     */
    private double[]         symbolScaleY_;
    /** The type of the scale in X direction */
    private int              symbolScaleTypeX_;
    /** The type of the scale in Y direction */
    private int              symbolScaleTypeY_;

    /** Ids of the dimensions used to build the dimension labels */
    private String[]  labelsDim_;
    /**
     * Describe the measure labels for size measures. First one is x feed second
     * one is y feed.
     */
    private String[]         labelsMeasures_;

    /** Attached external formatter for the chart */
    private IExternalFormatter xValueFormatter_;
    /** Attached external formatter for the chart */
    private IExternalFormatter yValueFormatter_;
    /** Attached external formatter for the chart */
    private IExternalFormatter xScaleValueFormatter_;
    /** Attached external formatter for the chart */
    private IExternalFormatter yScaleValueFormatter_;
    /**
     * Boolean: true if the order in which the marks are drawn (along the Z axis
     * is inverted
     */
    private boolean isZOrderInverted_;
    
    /** Index for the x feed */
    private int                        xFeedIndex_;
    /** Index for the y feed */
    private int                        yFeedIndex_;
    /** Copy of the value calculated in Scatter chart adapter */
    private double computedScale_ = 1.7E308;

    /** Specify the wrap mode for wrapping labels */
    private int wrapMode_;
    /** The minimum value for label text length */
    private int minLabelTextLength_;
    /** The max value of x feed + side space */
    private double maxx_;
    /** The max value of y feed + side space */
    private double maxy_;       
    /** The scale value for bubble feed */
    private double scale_ = 1.0;
    /** The scaling mode for bubble/scatter feed (perceptual or no perceptual) */
    private String bubbleScalingMode_;
    /** plotRegions are the result of the layout phase and used during the
     * paint phase */
    private List<IRegion> plotRegions_;
    

    /**
     * Constructor
     * @param showCenter is the layer drawing the center in the symbols
     * @param plotArea is the plot area adapter corresponding to the ScatterLayer
     */
    public ScatterLayer(boolean showCenter, PlotArea plotArea)
    {
        // -1 is passed as the feed index for both x and y when no indexes are given.
        this(showCenter, -1, -1, plotArea);
    }

    /**
     * Constructor
     * @param showCenter is the layer drawing the center in the symbols
     * @param xFeedIndex The index for the x feed
     * @param yFeedIndex The index for the y feed
     * @param plotArea is the plot area adapter corresponding to the ScatterLayer
     */
    public ScatterLayer(boolean showCenter, int xFeedIndex, int yFeedIndex, PlotArea plotArea)
    {
		super(plotArea);
	    // hide the connecting line of the line layer
		setLineWidth(0);
		setImageMapWidth(0);
	    
		dataLabels_ = new ArrayList<String[]>();
	    colors_ = new ArrayList<VisuColor[]>();
	    symbols_ = new ArrayList<DataSymbol[]>();
	    showCenter_ = showCenter;
	    seriesRegions_ = null;
	    
	    xFeedIndex_ = xFeedIndex;
	    yFeedIndex_ = yFeedIndex;
    }

    /**
     * Set symbol scale in the same moment. Use this method if scaling is needed
     * ONLY AT the beginning
     * @param zDataX scale for X axis
     * @param scaleTypeX scale type for X axis
     * @param zDataY scale for Y axis
     * @param scaleTypeY scale type for Y axis
     */
    public void setSymbolScale(double[] zDataX, int scaleTypeX, double[] zDataY,
            int scaleTypeY)
    {
        // The arrays are copied, so later changes by the caller do not alter symbol sizes.
        if (null == zDataX)
            symbolScaleX_ = null;
        else
            symbolScaleX_ = zDataX.clone();
        symbolScaleTypeX_ = scaleTypeX;
        if (null == zDataY)
            symbolScaleY_ = null;
        else
            symbolScaleY_ = zDataY.clone();
        symbolScaleTypeY_ = scaleTypeY;
    }

    /**
     * Compute the numeric formatter for a measure handler from its measure format
     * @param fmh the measure handler for which the formatter has been computed
     * @return formatter, <code>null</code> if there is no handler or no defined format
     */
    private NumericFormatterAdapter computeFormatter(
            FeedMeasuresHandler fmh)
    {
        IFormatPattern pattern;
        NumericFormatterAdapter valueFormatter = null;

        // A null handler, an absent pattern or the undefined format yields null. Callers then fall
        // back to the layer's default formatter.
        if (fmh != null)
        {
            // use its measure format
            pattern = fmh.getMeasureValues().getFormat();
            if (pattern != null && 
                    !(pattern.equals(FormatHelper.UNDEFINED_FORMAT)))
            {
                final GraphicInstance graphicInstance = getContainer()
                        .getAdapter().getGraphicInstance();

                valueFormatter = new NumericFormatterAdapter(
                        graphicInstance.getDataFormatFactory(), graphicInstance
                                .getDataFormatSettings(),
                        (INumericFormatPattern) pattern);
            }
        }
        return valueFormatter;
    }

    /**
     * Initialize the dimension and measure label ids and the value formatters
     * before they are used.
     */
    private void initLabels()
    {
        ScatterChartAdapter sca = 
            ((ScatterChartAdapter)getContainer().getAdapter());
        // This layer assumes a ScatterChartAdapter with a ScatterDataHandlerContainer. Other
        // adapters fail at these casts.
        ScatterDataHandlerContainer sdhc = 
            (ScatterDataHandlerContainer)sca.getDataHandlerContainer();
        // find the number of dimensions
        AnalysisAxisAdapter[] axisAdapter = 
                sdhc.getDataHolder().getDataAdapter().getDataset().getAxisList();
       
        int size = 0;
        for (int i = 0; i < axisAdapter.length; i++)
        {
            DimensionLabelsAdapter[] dimLA = axisAdapter[i].getDimensionLabelsList();
            for (int j = 0; j < dimLA.length; j++)
            {
                size++;
            }
        }
        // One id slot is reserved per dimension across all analysis axes.
        labelsDim_ = new String[size];
        //Set Color dimension and Shape dimension first
        int idx = 0;
        if (((ScatterDataHandlerContainer) (sdhc)).getColorDimensionLabelsHandler() != null)
        {
            labelsDim_[idx++] = ((DimensionLabels) ((ScatterDataHandlerContainer) (sdhc))
                    .getColorDimensionLabelsHandler().getAnalysisAxis()
                    .getDimensionLabels().get(0)).getId();
        }
        if (((ScatterDataHandlerContainer) (sdhc)).getShapeDimensionLabelsHandler() != null)
        {
            labelsDim_[idx++] = ((DimensionLabels) ((ScatterDataHandlerContainer) (sdhc))
                    .getShapeDimensionLabelsHandler().getAnalysisAxis()
                    .getDimensionLabels().get(0)).getId();
        }
        int dimId = idx;
        for (int i = idx; i < labelsDim_.length; i++)
        {
            for (int j = 0; j < axisAdapter.length; j++)
            {
                DimensionLabelsAdapter[] dimLA = axisAdapter[j]
                        .getDimensionLabelsList();
                for (int k = 0; k < dimLA.length; k++)
                {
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

        // for the measures
        xValueFormatter_ = computeFormatter(sdhc.getXFeed(xFeedIndex_));
        yValueFormatter_ = computeFormatter(sdhc.getYFeed(yFeedIndex_));
        // Index 0 holds the bubble X measure id and index 1 holds the bubble Y measure id. An
        // entry stays null when its feed is absent.
        labelsMeasures_ = new String[2];
        if (sdhc.getBubbleXFeed() != null)
        {
            labelsMeasures_[0] = sdhc.getBubbleXFeed().getMeasureValues()
                    .getId();
            xScaleValueFormatter_ = computeFormatter(sdhc.getBubbleXFeed());
        }
        if (sdhc.getBubbleYFeed() != null)
        {
            labelsMeasures_[1] = sdhc.getBubbleYFeed().getMeasureValues()
                    .getId();
            yScaleValueFormatter_ = computeFormatter(sdhc.getBubbleYFeed());
        }
    }

    /**
     * Add a data set to the layer
     * @param data is the data set - a double array with values
     * @param dc is the array with data contexts
     * @param labels is the array with labels
     * @param colors is the array with colors
     * @param markers is the array with markers
     * @param symbolEdgeColor the color for all created symbols
     * @return a data set just added if any data were valid
     */
    public DataSet addDataSet(double[] data, DataContext[] dc, String[] labels,
            VisuColor[] colors, VisuMarker[] markers, VisuColor symbolEdgeColor)
    {
        dataLabels_.add(labels);
        colors_.add(colors);

        // set the symbols
        DataSymbol[] smb = new DataSymbol[labels.length];
        // Markers are reused cyclically. Example: with 3 markers, item 4 gets marker 1. markers
        // must not be empty.
        for (int i = 0; i < labels.length; i++)
        {
            smb[i] = new DataSymbol();
            // The symbol is created with a transparent fill. At paint time the actual fill comes
            // from the data context, the style or the per-item color.
            smb[i].setSymbol(markers[i % markers.length], 10,
                    VisuColor.TRANSPARENT, symbolEdgeColor, 0);
        }
        symbols_.add(smb);

        // Labels, colors and symbols are stored at the same index as the dataset, so every dataset
        // must be added through this overload to keep the lists aligned.
        return this.addDataSet(data, dc, false);
    }

    /**
     * Set the list of regions for the contours
     * @param list the list of regions
     */
    public void setSeriesRegions(IRegion[] list)
    {
        seriesRegions_ = list;
    }

    /**
     * Get the data label corresponding to the data set and item
     * @param dataSetId a particular data set
     * @param dataItem a particular data item
     * @return the label, never null
     */
    @Override
    String getDataLabel(int dataSetId, int dataItem)
    {
    	
        if ((dataSetId < 0) || (dataSetId >= this.getDataSets().size()))
            return "";
        String[] labels = dataLabels_.get(dataSetId);
        // A single-entry array applies to every item of its dataset.
        if (labels != null && dataItem >= labels.length && labels.length == 1)
            return labels[0];

        if (labels != null && dataItem >= 0 && dataItem < labels.length)
        {
            return labels[dataItem];
        }
        return "";
    }
    
    /**
     * Get the symbol corresponding to the data set and item
     * @param dataSetId a particular data set
     * @param dataItem a particular data item
     * @return the symbol, null if there is none
     */
    DataSymbol getDataSymbol(int dataSetId, int dataItem)
    {
    	
        if ((dataSetId < 0) || (dataSetId >= this.getDataSets().size()))
            return null;
        DataSymbol[] dsList = symbols_.get(dataSetId);
        // A single symbol is shared by all items of its dataset, as with labels and colors.
        if (dsList != null && dataItem >= dsList.length && dsList.length == 1)
            return dsList[0];

        if (dsList != null && dataItem >= 0 && dataItem < dsList.length)
        {
            return dsList[dataItem];
        }
        return null;
    }


    /**
     * Get the data color corresponding to the data set and item
     * @param dataSetId a particular data set
     * @param dataItem a particular data item
     * @return the color, null if there is none
     */
    VisuColor getDataColor(int dataSetId, int dataItem)
    {
    	// With no per-item colors, the dataset's own color is returned before the index check, so
    	// getDataSet must accept dataSetId.
    	if (colors_.size()==0)
    		return this.getDataSet(dataSetId).getColor();
        if ((dataSetId < 0) || (dataSetId >= this.getDataSets().size()))
            return null;
        VisuColor[] colorsList = colors_.get(dataSetId); 
        // A single color covers all items of the dataset.
        if (colorsList != null && dataItem >= colorsList.length && colorsList.length == 1)
            return colorsList[0];

        if (colorsList != null && dataItem >= 0 && dataItem < colorsList.length)
        {
            return colorsList[dataItem];
        }
        return null;
    }
    
    
    

    /**
     * Set the symbol size
     * @param ssize the size to set; if zero, do not overwrite the symbol's size
     */
    public void setScatterSymbolSize(int ssize)
    {
        scatterSymbolSize_ = ssize;
    }

    /**
     * Draw a symbol. A transparent edge color is replaced by the fill color.
     * @param symbol is the symbol to paint
     * @param drawarea is the drawing area
     * @param xCoor is the x coordinate to draw
     * @param yCoor is the y coordinate to draw
     * @param symbolWidth is the width of the symbol
     * @param symbolHeight is the height of the symbol
     * @param dataSetId a particular data set
     * @param dataItem a particular data item
     */
    private void paintSymbol(DataSymbol symbol, IDrawArea drawarea,
            double xCoor, double yCoor, int symbolWidth, int symbolHeight,
            int dataSetId, int dataItem)
    {
        // get the color from data context or style manager
        DataContext dc = getDataContext(dataSetId, dataItem);
        MeasureValuesContext[] mvc = dc == null ? null : dc
                .getMeasureValuesContexts();
        VisuColor vc = null;
        // The first measure context carrying a driver "color" property wins. The remaining
        // contexts are not inspected.
        if (mvc != null)
        {
            for (int j = 0; (vc == null) && (j < mvc.length); j++)
            {
                if (mvc[j] instanceof MeasureValuesContextWithDriverInfo)
                {
                    InfoHolder ih = ((MeasureValuesContextWithDriverInfo) mvc[j])
                            .getDriverInfo();
                    String xmlValue = ih.getProperty("color");
                    vc = xmlValue == null ? null
                            : new com.torvevia.visualization.graphic.VisuColor(
                                    xmlValue);
                }
            }
        }
        if (vc == null)
        {
            DataStyle ds = getContainer().getAdapter().getGraphicInstance()
                    .getStyleManager().getStyle(dc, false);
            if (ds != null)
            {
                IProperty p = ds.getProperty("color");
                // A style color is taken only when it differs from the property's default.
                // Otherwise the symbol keeps its own or per-item color.
                if (p != null && p.getPropertyValue() != null
                        && !p.getPropertyValue().equals(p.getPropertyDef().getDefaultValue()))
                {
                    vc = (VisuColor) p.getPropertyValue();
                }
            }
        }
        drawarea.setCurrentDataContext(dc);

        // draw
        if (colors_.size() == 0)
        {
            if (vc == null)
            {
                // A nonzero scatterSymbolSize_ overrides the computed width and height for every
                // symbol.
                symbol.paint(drawarea, xCoor, yCoor,
                        scatterSymbolSize_ != 0 ? scatterSymbolSize_
                                : symbolWidth, scatterSymbolSize_ != 0 ? scatterSymbolSize_
                                : symbolHeight);
                // The painted fill color is recorded so the centre mark can derive its color from
                // it.
                vc = symbol.getSymbolFillColor();
            } else
                symbol.paint(drawarea, xCoor, yCoor,
                        scatterSymbolSize_ != 0 ? scatterSymbolSize_
                                : symbolWidth, scatterSymbolSize_ != 0 ? scatterSymbolSize_
                                : symbolHeight, vc,
                        symbol.getSymbolEdgeColor() == VisuColor.TRANSPARENT ? vc
                                : symbol.getSymbolEdgeColor());
        } 
        else
        {
            VisuColor color = this.getDataColor(dataSetId, dataItem);
            DataSymbol smb = this.getDataSymbol(dataSetId, dataItem);
            if (smb != null)
            {
                if (vc == null)
                {
                    smb.paint(drawarea, xCoor, yCoor,
                            scatterSymbolSize_ != 0 ? scatterSymbolSize_
                                    : symbolWidth, scatterSymbolSize_ != 0 ? scatterSymbolSize_
                                    : symbolHeight, color, smb.getSymbolEdgeColor() == VisuColor.TRANSPARENT ? 
                                            color : smb.getSymbolEdgeColor());
                    vc = color;
                }
                else
                    smb.paint(drawarea, xCoor, yCoor,
                            scatterSymbolSize_ != 0 ? scatterSymbolSize_
                                    : symbolWidth, scatterSymbolSize_ != 0 ? scatterSymbolSize_
                                    : symbolHeight, vc, smb.getSymbolEdgeColor() == VisuColor.TRANSPARENT ? 
                                            vc : smb.getSymbolEdgeColor());
            }
        }
        // The centre cross is drawn only when both sides exceed 6 px. A smaller symbol would be
        // covered by the 4-pixel cross.
        if ((symbolWidth > 6) && (symbolHeight > 6) && showCenter_ && (vc != null))
        {
            // The cross color is derived from the symbol color using the luminosity multiplier.
            // Color types other than RGBA, gradient, texture or VisuColorEx produce no cross.
            if (vc instanceof VisuColorEx)
                vc = new VisuColorEx((VisuColorEx) vc, 6, getLuminosity(vc));
            else if (vc.getColorType() == VisuColorType.RGBA)
                vc = new VisuColorEx(
                        (VisuRGBA) vc.getColorContent(), 6, getLuminosity(vc));
            else if (vc.getColorType() == VisuColorType.GRADIENT)
                vc = new VisuColorEx((VisuGradient) vc.getColorContent(), 6,
                        getLuminosity(vc));
            else if (vc.getColorType() == VisuColorType.TEXTURE)
                vc = new VisuColorEx((VisuTexture) vc.getColorContent(), 6,
                        getLuminosity(vc));
            else
                vc = null;
            if (vc != null)
            {
                // The cross is 5 pixels long in each direction, centred on the symbol.
                drawarea.line(xCoor, yCoor - 2, xCoor, yCoor + 2, vc, 1, false);
                drawarea.line(xCoor - 2, yCoor, xCoor + 2, yCoor, vc, 1, false);
            }
        }
        // Reset the current data context
        drawarea.setCurrentDataContext(null);        
    }

    /** Optimization variable to speed-up hslc computation */
    private double[]         hsl_                = new double[3];

    /**
     * Estimate the luminosity of the color and calculate the corresponding
     * multiplier for the center lines
     * @param vc the color to estimate
     * @return 1.3 for a dark color, 0.8 for a light color and 1.5 for a
     *         non RGBA color
     */
    private double getLuminosity(VisuColor vc)
    {
        VisuColorContent vcc = vc.getColorContent();
        if (!(vcc instanceof VisuRGBA))
            return 1.5;
        VisuRGBA vrg = (VisuRGBA) vcc;
        Filter2D.Color c = new Filter2D.Color(vrg.intValue());
        // hsl_ is a shared scratch buffer, so this method is not reentrant across threads.
        c.RGB2HSL(hsl_);
        // L is the third HSL component. A value of at most 0.65 counts as dark and gets multiplier
        // 1.3; anything lighter gets 0.8.
        return hsl_[2] <= 0.65 ? 1.3 : 0.8;
    }

    /**
     * Returns manipulated data to display the series in correct z order.<br>
     * This method computes the sort key for the bubbles. The key is -w*h,
     * where w and h are the sizes in screen pixels.
     * @param dataSet is the data set for which the sort should be made
     * @return an array of indices. Should be used in the actual data acquisition
     *         like c[i]. Null if the layer does not contain at least two
     *         data values
     */
	protected int[] sortZData(int dataSet)
    {
        DataSet d = getDataSet(dataSet);
        // Zero or one value needs no ordering. Callers then treat the null result as the identity
        // order.
        if ((d.getData() == null) ||
            (d.getData().length < 2))
            return null;
        int l = d.getData().length;
        ArrayList<double[]> zData = new ArrayList<double[]>();
        for (int i = 0; i < l; i++)
        {
            DataSymbol.Dimension sd = getSymbolDimension(dataSet, i);
            double[] v = new double[2];
            v[0] = i;
            // sort by decreasing symbol area, so that bigger symbols are
            // drawn first and smaller ones on top of them
            v[1] = -sd.getWidth()*sd.getHeight();
            zData.add(v);
        }
        Collections.sort(zData, new ZDataComparator());
        int[] c = new int[l];
        for (int i = 0; i < l; i++)
            c[i] = (int) zData.get(i)[0];
        return c;
    }
    
    /**
     * Set the symbol scale and the bubble scaling mode
     * @param scale The scale for the symbol
     * @param bubbleScalingMode The bubble scaling mode
     */
    public void setSymbolScale(double scale, String bubbleScalingMode)
    {
        scale_ = scale;
        bubbleScalingMode_ = bubbleScalingMode;
    }
    
    /**
     * Check if some conditions for drawing are satisfied
     * @param xValue The x value of the point
     * @param yValue The y value of the point
     * @param isAxisXLog True if the x axis use log scale, otherwise false
     * @param isAxisYLog True if the y axis use log scale, otherwise false
     * @return true if draw conditions are satisfied
     */
    boolean checkDrawConditions(double xValue, double yValue,  
            boolean isAxisXLog, boolean isAxisYLog)
    {
        // Zero is allowed on a log axis here; only negative values are rejected.
        return !((isAxisXLog && xValue < 0) || (isAxisYLog && yValue < 0));        
    }
    
    /**
     * Adjust the symbol scale by xFeed(maxx) and yFeed(maxy)
     * @param maxx The maximum value of xFeed + side spacing
     * @param maxy The maximum value of yFeed + side spacing
     */
    public void adjustSymbolScale(double maxx, double maxy)
    {
        maxx_ = maxx;
        maxy_ = maxy;
    }
    
    /**
     * Set the size of the plot area for laying out the plot elements
     * @param x is the left edge of the area
     * @param y is the top edge of the area
     * @param w is the width of the area
     * @param h is the height of the area
     * @param swapXY tells if X and Y are swapped
     * */
    @Override
    public void setSize(double x, double y, double w, double h, boolean swapXY)
    {
        super.setSize(x, y, w, h, swapXY);
        if (this.getSymbolScaleTypeX() != 0)
            return;
        if (null == this.getSymbolScaleX())
        {
            // Without a scale array, both maxima collapse to the plain scale factor.
            maxx_ = scale_;
            maxy_ = scale_;
        }
        else if (bubbleScalingMode_.compareToIgnoreCase("perceptual") == 0)
        {
            // Bubble scaling applies only when the X scale type is 0. The "perceptual" mode is
            // compared case-insensitively.
            ValueUtilities.computePerceptualBubbleScaling(scale_, maxx_, maxy_,
                    w, h, getSymbolScaleX(), getSymbolScaleY(), computedScale_);
        } 
        else
        {
            ValueUtilities.computeBubbleScaling(scale_, maxx_, maxy_, w, h,
                    getSymbolScaleX(), getSymbolScaleY(), computedScale_);
        }
    }
    
    /**
     * Get the text label for a data point.
     * @param dataSet is the data set to get the label from
     * @param dataItem is the data item to get the label for
     * @param v is the value of the data point
     * @param labelFormat is the format used to compute the actual text;
     *                    if null, no label is returned
     * @param xCoor is the left coord of the anchor point of the label
     * @param yCoor is the top  coord of the anchor point of the label
     * @param align tells how to align relative to the label bounding box
     * @param maxHeight the maximum height to display
     * @param maxWidth the maximum width to display
     * @return the data label
     */
    TextBoxElement getTextLabel(int dataSet, int dataItem, double v,
            LabelStyle labelFormat, double xCoor, double yCoor, int align,
            int maxHeight, int maxWidth)
    {
        if (null == labelFormat) return null;

        final BaseChartAdapter baseChartAdapter =
                getContainer().getAdapter();
        if (!DataHandler.getShowDataLabel(getDataContext(dataSet, dataItem),
                baseChartAdapter.getShowData(), 
                baseChartAdapter.getGraphicInstance(), false))
            return null;
        VisuFont font = labelFormat.getFont();
        // Retrieve the label font color from the associated measure.
        VisuColor color = DataHandler.getLabelFontColor(getDataContext(
                dataSet, dataItem), baseChartAdapter.getGraphicInstance());
        // A measure-specific font color replaces only the color and keeps the font's name, height
        // and style.
        if (color != null){
            VisuRGBA rgba = new VisuRGBA(color.getColorContent().getXmlValue());
            font = new VisuFont(font.getName(), font.getHeight(),
                    font.getStyle(), rgba);
        }
        String s = getLabelText(dataSet, dataItem, v, labelFormat);
        DataLabelTextBoxElement tbe = new DataLabelTextBoxElement(
                getContainer().getAdapter(), s, font, align,
                labelFormat.getAngle());

        tbe.styleSetup(labelFormat.getBgColor(),
                labelFormat.getEdgeColor(), labelFormat.getBorder(),
                labelFormat.getMargin());

        // a negative maximum means no limit
        if ((maxHeight >= 0 && !(tbe.getTextHeight() < (maxHeight + tbe.getFormattedText().getVMargin()*2)))
                || (maxWidth >= 0 && !(tbe.getTextWidth() < (maxWidth + tbe.getFormattedText().getHMargin()*2))))
            return null;
        tbe.setX(xCoor);
        tbe.setY(yCoor);
        tbe.setAnchor(new Point2D.Double(xCoor, yCoor));
        return tbe;
    }

    /**
     * Get the text label for a data point.
     * @param dataSet is the data set to get the label from
     * @param dataItem is the data item to get the label for
     * @param v is the value of the data point
     * @param labelFormat is the format used to compute the actual text;
     *                    if null, no label is returned
     * @param xCoor is the left coord of the anchor point of the label
     * @param yCoor is the top  coord of the anchor point of the label
     * @param align tells how to align relative to the label bounding box
     * @return the data label
     */
    TextBoxElement getTextLabel(int dataSet, int dataItem, double v,
            LabelStyle labelFormat, double xCoor, double yCoor, int align)
    {
        return getTextLabel(dataSet, dataItem, v, labelFormat, xCoor, yCoor,
                                                    align, -1, -1);
    }

    /**
     * Retrieves the text to use for a label.
     * @param dataSet is the data set to get the label from
     * @param dataItem is the data item to get the label for
     * @param v is the value of the data point
     * @param labelFormat is the format used to compute the actual text;
     *                    if null, no label is returned
     * @return the text to use as the label
     */
    private String getLabelText(int dataSet, int dataItem, double v,
            LabelStyle labelFormat)
    {
        if (null == labelFormat) return null;
        String label = "";
        // A negative dataset index falls back to dataset 0.
        int dataSetIdx = dataSet >= 0 ? dataSet : 0;   
        DataSet ds = getDataSet(dataSetIdx);
        DataContext dc = ds.getDataContexts()[dataItem];
        String mode = labelFormat.getFormat();
        // An empty format falls back to the layer's default label mode.
        if (ase.isEmpty(mode))
            mode = getDefaultDataLabel();
        if (mode.equals("scale"))
        {           
            // For Measures
            int j = 0;
            // If no measure id matches, j ends equal to the array length. The following lookup
            // then relies on the bubble X measure being present in every context.
            while (j < dc.getMeasureValuesContexts().length)
            {
                if (getLabelsMeasures()[0].equals(dc.getMeasureValuesContexts()[j]
                        .getMeasureValues().getId()))
                {
                    break;
                }
                j++;
            }
            NumericFormatterAdapter valueFormatter = 
                (NumericFormatterAdapter) xScaleValueFormatter_;            
            if (valueFormatter == null)
                label = getFormatter().format(
                        dc.getMeasureValuesContexts()[j].getValue());            
            else
                label = valueFormatter.format(
                        dc.getMeasureValuesContexts()[j].getValue());
            // The second bubble size is appended after " - " only when a bubble Y feed exists and
            // its measure is found in this context.
            if (getLabelsMeasures()[1] != null)
            {
                for (j = 0; j < dc.getMeasureValuesContexts().length; j++)
                {
                    if (getLabelsMeasures()[1].equals(dc.getMeasureValuesContexts()
                        [j].getMeasureValues().getId()))
                    {
                        valueFormatter = 
                            (NumericFormatterAdapter) yScaleValueFormatter_;
                        if (valueFormatter == null)
                            label = label + " - " + getFormatter().format(
                                dc.getMeasureValuesContexts()[j].getValue());
                        else
                            label = label + " - "+
                            valueFormatter.format(
                               dc.getMeasureValuesContexts()[j].getValue());
                        break;
                    }
                }
            }
        }
        else if (mode.equals("value"))
        {
            NumericFormatterAdapter valueFormatter = 
                (NumericFormatterAdapter) yValueFormatter_;
            label = (valueFormatter == null) ? getFormatter().format(v)
                                           : valueFormatter.format(v);
        }
        else if (mode.equals("xvalue"))
        {
            NumericFormatterAdapter valueFormatter = 
                                (NumericFormatterAdapter) xValueFormatter_;
            label = (valueFormatter == null) ? getFormatter().format(
                                 getXValue(dataItem)) : valueFormatter
                                 .format(getXValue(dataItem));
        }
        else 
        {            
            DimensionLabelsContext[] dimensionLabelsContexts = 
                dc.getDimensionLabelsContexts();
            
            if(dimensionLabelsContexts.length==0)
            	label="";
            else
            {
            	GraphicInstance graphicInstance = getContainer().getAdapter().getGraphicInstance();
                for (int i = 0; i < getLabelsDim().length; i++)
                {
                    DimensionLabelsContext dlc = null;
                    IFormatPattern format = null;
                    DataType dt = null;
                    
                    // When no id matches, the loop leaves dlc on the last context, so that
                    // context's value is used.
                    for (int j = 0; j < dimensionLabelsContexts.length; j++)
                    {                  
                        dlc = dimensionLabelsContexts[j];
                        DimensionLabels dimensionLabels = dlc.getDimensionLabels();
                        format = dimensionLabels.getFormat();
                        dt = dimensionLabels.getDataType();
                        String id = dimensionLabels.getId();
                        String labelsDimId = getLabelsDim()[i];
                        if(labelsDimId.equals(id))
                        {
                            break;
                        }
                    }
                    Object value = dlc.getValue();
                    // A null value still adds the separator, so positions stay aligned between
                    // labels.
                    if(value == null)
                        label = label + ((i > 0) ? " / " : "") ;
                    else
                    {
                        String temp = formatDimValue(value, format, dt, graphicInstance);
                        label = label + ((i > 0) ? " / " : "") +
                                temp.toString();                
                    }
                }
            }
        }
        return label;
    }

    /**
     * Use the format to format the object
     * @param dimValue
     *            The dimension value for the label
     * @param format
     *            The format of this object
     * @param dt
     *            The data type of this object
     * @param graphicInstance
     *            The graphic instance of the chart adapter
     * @return The string of the formatted dimension value.
     */
    private String formatDimValue(Object dimValue, IFormatPattern format,
            DataType dt, GraphicInstance graphicInstance)
    {
        String formattedLabel = dimValue.toString();
        if (format != null)
        {
            // Only numeric patterns on DOUBLE dimensions are applied, and the value is reparsed
            // from its string form. All other values are returned as toString().
            if ((format instanceof INumericFormatPattern)
                    && (dt == DataType.DOUBLE))
            {
                NumericFormatterAdapter valueFormatter = new NumericFormatterAdapter(
                        graphicInstance, (INumericFormatPattern) format);
                formattedLabel = valueFormatter.format(Double
                        .parseDouble(formattedLabel));
            }
        }
        return formattedLabel;
    }
    
    /**
     * Return double array representing the Image Map coords of the symbol.
     *  @param dataSet is the data set wanted
     *  @param dataItem is the data point wanted
     *  @return Image Map coordinates as double array, null if the data set
     *          is negative or the value is invalid
     */
    @Override
    double[] getImageMap(int dataSet, int dataItem)
    {
        if (dataSet < 0) return null;
        DataSet d = getDataSet(dataSet);
        double xValue = getXValue(dataItem);
        double yValue = d.getData()[dataItem];
        if ((xValue != 1.7E308) &&
            (yValue != 1.7E308))
        {
            double midX = getExactXCoor(xValue);
            double midY = getExactYCoor(yValue, d.yAxis());
            // Coordinates are swapped so the image map matches the drawn position when X and Y are
            // swapped.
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
        return null;
    }    
    
    /**
     * Get the drawing order of the symbols, sorted by size when symbol
     * scaling is set
     * @param j is the data set for which the sort should be made
     * @return an array of indices. Should be used in the actual data acquisition
     * like c[i]; null if no symbol scaling is set
     */
    private int[] getIndexes (int j)
    {
        // Sorting by size is skipped when no X scale is set, because every symbol then has the
        // same default size.
        return symbolScaleX_ == null? null:sortZData(j);
    }
    
    
    /**
     * Get the size of the symbol used to draw the DataItem
     * @param dataSet is the data set
     * @param dataItem is the data item
     * @return Dimension containing the width and height of the symbol
     */
    @Override
    protected DataSymbol.Dimension getSymbolDimension(int dataSet, int dataItem)
    {
        DataSet d = getDataSet(dataSet);
        int symbolWidth = -1;
        int symbolHeight = -1;
        // set the desired size
        if ((null != symbolScaleX_) && (symbolScaleX_.length > dataItem))
        {
            double temp = symbolScaleX_[dataItem];
            // Type 2 measures the scale in Y-axis data units, type 1 in X-axis data units. Any
            // other type uses the value directly as pixels.
            if (symbolScaleTypeX_ == 2)
            {
                double yValue = d.getData()[dataItem];
                // For combine methods 1 and 4, the accumulated value is used as the centre instead
                // of the item's own value, so the span is measured where the item is actually
                // plotted.
                yValue = (((getDataCombineMethod() == 1)
                        || (getDataCombineMethod() == 4)) ?
                                        getAcc()[d.getDataGroup()][dataSet][dataItem]
                                        : yValue);

                // The difference in screen Y across value±half-scale gives the pixel height.
                // Example: scale 10 around value 50 spans from 45 to 55 on the axis.
                temp = getExactYCoor(yValue - temp / 2, d.yAxis())
                        - getExactYCoor(yValue + temp / 2, d.yAxis());
            } else if (symbolScaleTypeX_ == 1)
            {
                double xValue = getXValue(dataItem);
                temp = getExactXCoor(xValue + temp / 2) - 
                       getExactXCoor(xValue - temp / 2);
            }
            // abs() makes the size independent of axis direction. A reversed axis yields a
            // negative difference.
            symbolWidth = (int)Math.round(Math.abs(temp));
        }
        if ((null != symbolScaleY_) && (symbolScaleY_.length > dataItem))
        {
            double temp = symbolScaleY_[dataItem];
            if (symbolScaleTypeY_ == 2)
            {
                double yValue = d.getData()[dataItem];
                yValue = (((getDataCombineMethod() == 1) ||
                           (getDataCombineMethod() == 4)) ?
                                        getAcc()[d.getDataGroup()][dataSet][dataItem]
                                                 : yValue);
                temp = getExactYCoor(yValue - temp / 2, d.yAxis())
                        - getExactYCoor(yValue + temp / 2, d.yAxis());
            } else if (symbolScaleTypeY_ == 1)
            {
                double xValue = getXValue(dataItem);
                temp = getExactXCoor(xValue + temp / 2) - 
                       getExactXCoor(xValue - temp / 2);
            }
            symbolHeight = (int)Math.round(Math.abs(temp));
        }
        // rotate
        if (isSwapXY())
        {
            int temp = symbolWidth;
            symbolWidth = symbolHeight;
            symbolHeight = temp;
        }
        // If only one dimension is known, the symbol becomes square using that size. If neither is
        // known, the dataset icon's size is used, or 0x0 when there is no icon.
        if (symbolWidth < 0)
            symbolWidth = symbolHeight;
        if (symbolHeight < 0)
            symbolHeight = symbolWidth;
        // use the default size
        if (symbolWidth < 0)
        {
            Icon symbol = d.getSymbol();
            if (null != symbol)
            {
                symbolWidth = symbol.getWidth();
                symbolHeight = symbol.getHeight();
            } else
            {
                symbolWidth = 0;
                symbolHeight = 0;
            }
        }
        return new DataSymbol.Dimension(symbolWidth, symbolHeight);
    }
    
    /**
     * Get the overall data label style
     * @param dc is a data context, parameter is used to get necessary
     * properties to create data label style.
     * @param d the data set
     * @return the data label style, null if no style is defined
     */
    @Override
    public LabelStyle getDataLabelStyle(
            final DataContext dc, final DataSet d)
    {
        if (null == labelStyle_) return null;
        VisuFont font = getRealLabelFont(dc);
        if(font == null){
            font = getLabelFont(dc);
        }
        int angle = labelStyle_.getAngle();
        int labelAlignment = 4;
        final GraphicInstance gi = getContainer().getAdapter().
                getGraphicInstance();
        final Integer visuLabelAlignment = 
                DataHandler.getLabelAlignment(dc, gi);
        if (visuLabelAlignment != null){
            labelAlignment = visuLabelAlignment.intValue();
        }
        
        String format = labelStyle_.getFormat();
        VisuColor bgColor = labelStyle_.getBgColor();

        int border = getLabelBorderWidth(dc);

        VisuColor edgeColor = getLabelBorderColor(dc);

        int margin = labelStyle_.getMargin();

        LabelStyle labelStyle = new LabelStyle(font, angle, labelAlignment,
                format);
        labelStyle.setBgColor(bgColor);
        labelStyle.setBorder(border);
        labelStyle.setEdgeColor(edgeColor);
        labelStyle.setMargin(margin);
        return labelStyle;
    }

    /**
     * Draw the symbols and the labels
     * @param da is the drawing area
     */
    private void drawLabels(IDrawArea da)
    {
        // check if x or y axis is a logarithmic axis
        final boolean isLogXAxis = getContainer().xAxis() == null ? false 
                : ((ScalingAxisElement)getContainer().xAxis())
                  .getAutoScalerScaleType() == AutoScaler.ScalerType.AUTO_LOGSCALE;
        final boolean isLogYAxis = getContainer().yAxis() == null ? false :
                             getContainer().yAxis().getAutoScalerScaleType() == 
                             AutoScaler.ScalerType.AUTO_LOGSCALE;
        
        da.startGroup("PLOTS",null,null);
        int plotIndex = 0; // index for the plot regions
        for (int j = 0; j < getDataSets().size(); j++)
        {
            // for drawing the labels, use the symbol's width and height
            int jj = isLayerOrderInverted() ? getDataSets().size()-j-1 : j;
            DataSet d = getDataSet(jj);
            DataContext[] contexts = d.getDataContexts();
            Icon symbol = d.getSymbol();
            int[] idx = getIndexes(jj);
            // go sequentially
            for (int ii = 0; (ii < (null == d.getData() ? 0 : d.getData().length))
                    ; ii++)
            {
                // plotRegions_ holds one entry per data item, in the same dataset order and item
                // order that layout() used. plotIndex must advance on every path through this
                // loop, including skipped points, or later regions shift onto the wrong plots.
                final IRegion plotRegion = plotRegions_.get(plotIndex);
                final String regionId = (plotRegion == null) ? null : plotRegion.getId(); 
                // The reversal is applied before the size permutation, so idx always maps a
                // drawing slot to a data item. Inverting the Z order therefore draws the smallest
                // symbols first when scaling is active.
                int i = isDrawingOrderInverted() ? d.getData().length-ii-1 : ii;
                // symbols should be sorted for correct drawing order
                if(idx!=null)
                	i=idx[i];
                DataContext currentDC = contexts[i];
                boolean shouldHaveLabel = currentDC == null ? false :                 
                             (shouldHaveLabel(d.getData()[i], currentDC));
                
                List<Object> plotPropertiesList = new LinkedList<Object>();
                if (shouldHaveLabel)
                {
                    plotPropertiesList.add("labelStyle");
                    final GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
                    final double fontResolutionFactor = gi.getFontResolutionFactor();
                    PlotArea.Style style = getPlotArea().gatherStyle(this, currentDC, d);
                    plotPropertiesList.add(style.toMap(fontResolutionFactor));
                }
                // The "i" entry is always 0 here. Only regionId varies per plot.
                plotPropertiesList.addAll(Arrays.asList(new Serializable[] 
                                  {"regionId", regionId, "i", 0}));
                final Object[] plotPropertiesAsArray = plotPropertiesList.toArray();
                da.startGroup("PLOT",
                                        plotPropertiesAsArray, null);
                da.setCurrentRegionId(regionId);
                double yValue = d.getData()[i];
                // get the value for x axis
                double xValue = getXValue(i);
                // Skipped points still open and close their PLOT group, so the group count stays
                // equal to the region count.
                if ( (xValue == 1.7E308 ) || (yValue == 1.7E308))
                	
                {
                	da.setCurrentRegionId(null);
                	da.endGroup();
                	plotIndex++;
                	continue;
                }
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
                da.setCurrentDataContext(currentDC);
                double minY = getY();
                double maxY = getY() + getHeight();
                
                // Symbols are clipped only vertically against the plot area. Horizontal culling is
                // left to the coordinate mapping.
                if ((symbol != null) && ((isSwapXY() ? xCoor : yCoor) >= minY) && ((isSwapXY() ? xCoor : yCoor) <= maxY) && 
                		checkDrawConditions(xValue, yValue, isLogXAxis, isLogYAxis))
                {
                    paintSymbol(d.getDataSymbol(), da, xCoor, yCoor, 
                            Math.max(symbolWidth,2), Math.max(symbolHeight,2), 
                            jj, i);
                }
                da.setCurrentRegionId(null);
                da.setCurrentDataContext(null);
                da.endGroup();
                LabelStyle labelFormat = getDataLabelStyle();
                if (null != labelFormat)
                {
                    TextBoxElement tbe = getTextLabel(jj, i, d.getData()[i], 
                            labelFormat, xCoor, yCoor, 18);
                    int wrapMode = getWrapMode();
                    if(tbe!=null)
                    {
	                    // Wrap mode 1 first shrinks the label to an available box, then uses the
	                    // normal placement.
	                    if(wrapMode == 1)
	                    {
	                        layoutWrapLabelPosition(xCoor, yCoor, tbe, 
	                                symbolWidth/2, symbolHeight/2, currentDC);
	                    }
	                    else
	                        super.layoutLabelPosition(xCoor, yCoor, tbe, 
	                                symbolWidth/2, symbolHeight/2, currentDC);
                    }
                }
                plotIndex++;
            }
        }
        // end all label groups
        da.endGroup();
    }   
    
    /**
     * Draw the label with wrap mode
     * @param x The x coordinate of the data point
     * @param y The y coordinate of the data point
     * @param tbe The TextBoxElement instance of the data label
     * @param symbolHalfWidth The half symbol size at x direction
     * @param symbolHalfHeight The half symbol size at y direction
     * @param context The DataContext of the data label
     */
    private void layoutWrapLabelPosition(double x, double y, 
            TextBoxElement tbe, double symbolHalfWidth, 
            double symbolHalfHeight, DataContext context)
    {        
        int labelPosition = getLabelDisplayingMode();
        final GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
        IRegion root = gi.getRegion("root");
        // The per-context position and alignment are consulted only when the root region defines
        // the matching property. Otherwise the layer defaults apply.
        if(root.getPropertyValue("DataLabels/showdata/positioning") != null)
        {
            final Integer visuLabelDisplayMode = DataHandler.getLabelPosition(context, gi);
            if (visuLabelDisplayMode != null){
                labelPosition = visuLabelDisplayMode.intValue();
            }
        }
        int labelAlignment = getLabelAlignment();
        if(root.getPropertyValue("DataLabels/showdata/labelAlignment") != null)
        {
            final Integer visuLabelAlignment = DataHandler
                    .getLabelAlignment(context, gi);
            if (visuLabelAlignment != null)
            {
                labelAlignment = visuLabelAlignment.intValue();
            }
        }
        final int boundWidthIdx = 0;
        final int boundHeightIdx = 1;
        
        final int wrapMode = getWrapMode();
        /*for wrap mode, we first enlarge the bounding box as much as possible 
         * and then use formatteText object to calculate the wrap text */
        final double[] result = computeLabelPosition(x, y, symbolHalfWidth,
                symbolHalfHeight, tbe, labelPosition, labelAlignment);
        final Size boundSize = new Size(result[boundWidthIdx],
                result[boundHeightIdx]);
        
        /*calculate the wrap bounding box and update TextBoxElement*/
        final FormattedText labelFT = TextUtilities.getFormattedTextEx(
                tbe.getText(), null, tbe.getFormattedText().getFont(), 
                tbe.getTextAngle(), boundSize, wrapMode,
                tbe.getFormattedText().getOrientation(), gi);
        tbe.updateWrapedText(labelFT, wrapMode);
        super.layoutLabelPosition(x, y, tbe, symbolHalfWidth, symbolHalfHeight, context);
    }

    /**
     * Compute the bounding box size available for a wrapped label
     * @return the bound width and the bound height
     */
    private double[] computeLabelPosition(double x, double y, 
            double symbolHalfWidth, double symbolHalfHeight, 
            TextBoxElement tbe, int labelPosition, int labelAlignment)
    {
        final double plotAreaX = getX();
        final double plotAreaY = getY();
        final double width = getWidth();
        final double height = getHeight();
        final double textWidth = tbe.getTextWidth();
        final double textHeight = tbe.getTextHeight();              
        final double minWrapWidth = minLabelTextLength_;
        final double maxWrapLine = 3;
        double boundWidth=0, boundHeight=0;
        /** the default inside label length is the bubble symbol's diameter*/
        final double defaultInsideLabelLen = symbolHalfWidth*2;
        /** the default outside label length is one and a half times the bubble symbol's diameter*/
        final double defaultOutsideLabelLen = symbolHalfWidth*3;
        boolean isOutside=false;
        // Position 1 is inside, 2 is forced outside, and 3 is auto-inside, which switches to
        // outside when the text would cross the top or bottom of the plot. Any other value is
        // treated as outside.
        switch (labelPosition)
        {
            case 1:
                break;  
            case 2:
                isOutside = true;
                break;
            case 3:
                /*autoInside, will force to outside when the label out of the plot area*/
                if(((y - textHeight/2) < plotAreaY)
                        ||((y + textHeight/2) > (plotAreaY + height)))
                    isOutside = true;                    
                break;  
            default:
                isOutside = true;
                break; 
        }
        
        if(isOutside == true)
        {
            switch (labelAlignment)
            {           
                case 1:
                    /*align bottom*/
                    /*if position is forced to outside and the label does not
                     * fit, the label position is changed to inside*/
                    if((labelPosition == 2) 
                            && ((y + symbolHalfHeight + textHeight)>(plotAreaY + height)))
                        {
                            isOutside = false;
                            break;
                        }   
                    /*compute the bounding box*/
                    boundHeight = Math.min((plotAreaY + height) - (y + symbolHalfHeight),
                            (tbe.getTextHeight() + 1)*maxWrapLine);
                    // Width is the smallest of twice the distance to the nearer side edge, the
                    // text width, and the larger of 1.5 diameters or the minimum wrap width.
                    boundWidth = getMinValue(new double[]{
                            Math.min(x - plotAreaX,plotAreaX + width-x)*2,
                           tbe.getTextWidth(),
                            Math.max(defaultOutsideLabelLen, minWrapWidth)});
                    break;               
                case 2:
                    /*align left*/                                  
                    if((labelPosition == 2) 
                            && ((x - symbolHalfWidth - textWidth) < plotAreaX))
                    {
                        isOutside = false;
                            break;
                    }
                    /*compute the bounding box*/
                    boundHeight = Math.min(Math.min(y  - plotAreaY, 
                            plotAreaY + height -y)*2,(tbe.getTextHeight() + 1)*maxWrapLine);
                    // Left labels may use at most the space between the symbol's left edge and the
                    // plot's left edge.
                    boundWidth = getMinValue(new double[]{
                            x - symbolHalfWidth - plotAreaX,
                            tbe.getTextWidth(),
                            minWrapWidth});
                    break;                
                case 3:
                    /*align right*/                                  
                    if((labelPosition == 2) 
                            && ((x + symbolHalfWidth + textWidth) > (plotAreaX +width)))
                        {
                            isOutside = false;
                            break;
                        }   
                    /*compute the bounding box*/
                    boundHeight = Math.min(Math.min(y  - plotAreaY, plotAreaY + height -y)*2,
                    		(tbe.getTextHeight() + 1)*maxWrapLine);
                    boundWidth = getMinValue(new double[]{
                            (plotAreaX + width)-(x + symbolHalfWidth),
                            tbe.getTextWidth(),
                            minWrapWidth});
                    break;               
                default:
                    /*align top*/                                  
                    if((labelPosition == 2) 
                            && ((y - symbolHalfWidth - textHeight) < plotAreaY))
                    {
                        isOutside = false;
                        break;
                    }   
                    // The top case uses the half width as its vertical offset, as the code stands.
                    boundHeight = Math.min((y  - symbolHalfWidth - plotAreaY),
                            (tbe.getTextHeight() + 1)*maxWrapLine);
                    boundWidth = getMinValue(new double[]{
                            Math.min(x - plotAreaX, plotAreaX + width-x)*2,
                            tbe.getTextWidth(),
                            Math.max(defaultOutsideLabelLen, minWrapWidth)});
                    break;               
            }
        }
        if(isOutside == false)
        {
            // Inside labels are limited by the symbol diameter or the minimum wrap width,
            // whichever is larger, and by the distance to the plot edges. The text width is not a
            // limit here.
            boundHeight = Math.min(Math.min(y  - plotAreaY, plotAreaY + height -y)*2,
                    (tbe.getTextHeight() + 1)*maxWrapLine);
            boundWidth = getMinValue(new double[]{
                    Math.min(x - plotAreaX, plotAreaX + width-x)*2,
                    Math.max(defaultInsideLabelLen, minWrapWidth)});
        }
        return new double[]{boundWidth,boundHeight};
    }
    
    /**
     * Get the smallest value of an array
     * @param widthArray the values
     * @return the smallest value, Double.MAX_VALUE for an empty array
     */
    private double getMinValue(double[] widthArray)
    {
        // With an empty input the result is Double.MAX_VALUE. All callers pass non-empty arrays.
        double min = Double.MAX_VALUE;
        for(double width: widthArray)
        {
            if(width < min)
            {
                min = width;
            }
        }
            
        return min;
    }
    
    /** Return the label-wrap mode */
    public int getWrapMode() {
        return wrapMode_;
    }
    
    /** set the wrap mode
     * 
     * @param wrapMode the label-wrap mode
     */
    public void setWrapMode(int wrapMode)
    {
        wrapMode_ = wrapMode;
    }
    
    /**
     * Draws the shading symbols. Shading
     * symbols are drawn beneath the colored symbols.
     * @param da is the drawarea
     */
    private void drawShading(IDrawArea da)
    {
        // The shadow group comes before the label group, so shadows are drawn beneath the symbols.
        da.startGroup("PLOTS_SHADOWS", 1.7E308, 1.7E308,
                                                   1.7E308, 1.7E308, null, 
                                                   2);
        double minY = getY();
        double maxY = getY() + getHeight();
        double minX = getX();
        double maxX = getX() + getWidth();
        for (int j = 0; j < getDataSets().size(); j++)
        {
            int jj = isLayerOrderInverted() ? getDataSets().size()-1-j : j;
            DataSet d = getDataSet(jj);

            Icon symbol = d.getSymbol();
            int[] idx = getIndexes(jj);
            for (int ii = 0; ii < (null == d.getData() ? 0 : d.getData().length);
                 ii++)
            {
                da.startGroup("PLOT_S", 1.7E308, 1.7E308,
                                                   1.7E308, 1.7E308, null, 0);
                int i = isDrawingOrderInverted() ? d.getData().length-ii-1 : ii;
                // symbols should be sorted for correct drawing order
                if(idx!=null)
                	i=idx[i];
                if (null == symbol)
                {
                    da.endGroup();
                } 
                else
                {
                    double yValue = d.getData()[i];
                    // get the value for x axis
                    double xValue = getXValue(i);
                    if ( (xValue == 1.7E308 ) || (yValue == 1.7E308))
                    {
                    	da.endGroup();
                    	continue;
                    }
                    double xCoor = getExactXCoor(xValue);
                    double yCoor = getExactYCoor(yValue, d.yAxis());
                    // Screen coordinates are swapped here for shading, as in drawLabels.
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
                    double bbLeft = cx - (0.5 * symbolWidth);
                    double bbRight = cx + (0.5 * symbolWidth);
                    double bbTop = cy - (0.5 * symbolHeight);
                    double bbBottom = cy + (0.5 * symbolHeight);
                    // if outside, then don't generate any the drawing
                    if ((symbolWidth > 0) &&
                        (symbolHeight > 0) &&
                        (bbBottom >=  minY) &&
                        (bbTop <= maxY) &&
                        (bbRight >= minX) && 
                        (bbLeft <= maxX))
                    {
                        // The shadow takes the marker of the item's own symbol. Without one, the
                        // dataset's symbol is used.
                        DataSymbol smb = jj < symbols_.size() ? getDataSymbol(jj, i) : null;
                        d.getDataSymbolShading().setSymbol(
                                (smb != null ? smb : d.getDataSymbol()).getVisuMarker());
                        d.getDataSymbolShading().paintShadow(da, cx, cy, symbolWidth, 
                            symbolHeight);
                    }
                    da.endGroup();
                }
            }
        }
        // end the shadow group
        da.endGroup();
    }
    
    /* 
     * Add a scatter region under the series region.
     * Note: if retrieveInvisible=false, the dc cannot be associated directly to
     * a region since the creation may be made after the associateRegions
     * @param vgm corresponding VisuGraphicMap
     * @param dataHandlerContainer associated data handler container
     * @param dc corresponding data context
     * @param color color for tooltip
     * @param seriesRegion corresponding series region parent
     * @returns scatter region
     * */
    private IRegion addScatterRegion(VisuGraphicMap vgm, DataHandlerContainerEx dataHandlerContainer, 
                    DataContext dc, VisuColor color, IRegion seriesRegion, boolean isInvisible, boolean retrieveInvisible) 
    {
        ScatterChartAdapter scatterCA = 
                (ScatterChartAdapter)getContainer().getAdapter();
        IRegion scatterRegion = scatterCA.addScatter(seriesRegion);
        // The data context and tooltip color are attached only when the region is visible or
        // invisible regions were requested. The region itself is always created under
        // seriesRegion.
        if(isInvisible && retrieveInvisible || !isInvisible)
        {
            scatterRegion.setDataContext(dc);
            MeasureValuesContext[] mvc = dc == null ? null : dc
                    .getMeasureValuesContexts();
            VisuColor vc = null;
            if (mvc != null)
            {
                for (int j = 0; (vc == null) && (j < mvc.length); j++)
                {
                    if (mvc[j] instanceof MeasureValuesContextWithDriverInfo)
                    {
                        InfoHolder ih = ((MeasureValuesContextWithDriverInfo) mvc[j])
                                .getDriverInfo();
                        String xmlValue = ih.getProperty("color");
                        vc = xmlValue == null ? null
                                : new com.torvevia.visualization.graphic.VisuColor(
                                        xmlValue);
                    }
                }
            }
            if (vc == null)
            {
                // obtained from the style manager
                DataStyle ds = getContainer().getAdapter().getGraphicInstance()
                    .getStyleManager().getStyle(dc, false);
                // Color precedence is the driver-info color on a measure, then the style-manager
                // color, then the passed color.
                vc = (ds != null && ds.getColor() != null) ? ds.getColor()
                        : color;
            }
            // set color for tooltip
            ((Region)scatterRegion).
                getProperty("color").setPropertyValue(vc);
            if(vgm != null)
                vgm.addRegion(scatterRegion);           
        }
        return scatterRegion;
    }
    
    /**
     * {@inheritDoc}
     * Associates to visual elements their corresponding region in the VisuGraphicMap
    */
    @Override
    public void layout(VisuGraphicMap vgm, boolean retrieveInvisible)
    {       
		// The list is rebuilt on every layout and read by drawLabels during paint. layout must
		// therefore run before paint, with the same datasets and order settings.
		plotRegions_ = new ArrayList<IRegion>();
        boolean isLogarithmicAxesY = getContainer().yAxis() == null ?
                false : getContainer().yAxis().getAutoScalerScaleType() == 
                    AutoScaler.ScalerType.AUTO_LOGSCALE;
        boolean isLogarithmicAxesX = getContainer().xAxis() == null ?
                false :((ScalingAxisElement)getContainer().xAxis()).
                getAutoScalerScaleType() == 
                    AutoScaler.ScalerType.AUTO_LOGSCALE;
        for (int j = 0; j < getDataSets().size(); j++)
        {
            // points should appear in the order relevant to their sizes
            int jj = isLayerOrderInverted() ? getDataSets().size()-1-j : j;
            DataSet d = getDataSet(jj);
            MultiLine line = (MultiLine) getLine(jj);
            // symbol should be sorted for correct drawing order
            int[] idx = getIndexes(jj);
            DataContext[] dc = d.getDataContexts();
            line.getPoints().clear();
            // go sequentially
            for (int ii = 0; (ii < (null == d.getData() ? 0 : d.getData().length))
                ; ii++)
            {
                // The loop order here must match drawLabels and drawShading exactly, because
                // drawLabels pairs items with plotRegions_ by position.
                int i = isDrawingOrderInverted() ? d.getData().length-ii-1 : ii;
                if(idx!=null)
                	i=idx[i];
                IRegion scatterRegion = null;
                double yValue = d.getData()[i];
                // get the value for x axis
                double xValue = getXValue(i);
                
                // Region should be linked to corresponding DataContext even
                // if it's invisible to make DataConext picking possible
                IRegion seriesRegion = seriesRegions_ == null ? null 
                        : seriesRegions_[i];
                // A point whose x or y equals 1.7E308 gets no visible region. It still gets a
                // scatter region so that its data context can be picked.
                if ((xValue != 1.7E308) && (yValue != 1.7E308))
                {                    
                    line.setData(getExactXCoor(xValue),
                            getExactYCoor(yValue, d.yAxis()));

                    // With a log axis, negative values have no position. These points keep their
                    // line entry but get no clickable region.
                    if (seriesRegion != null && 
                        checkDrawConditions(xValue, yValue, 
                            isLogarithmicAxesX, isLogarithmicAxesY))
                    {
                        // Link to series region
                        double[] im = getImageMap(jj, i);
                        if (im != null)
                        {

                            scatterRegion = 
                                addScatterRegion(vgm, null, dc[i], getDataColor(jj, i),
                                    seriesRegion, false, false);
                            RegionCoordinates lrc;
                            // The image-map array length selects the shape: 4 values give a
                            // rectangle, 5 give a circle, and any other length gives a polygon.
                            if (im.length == 4)
                            {
                                lrc = new RegionCoordinates(
                                        RegionShape.RECTANGLE, im);
                            } else if (im.length == 5)
                            {
                                lrc = new RegionCoordinates(RegionShape.CIRCLE,
                                        im);
                            } else
                            {
                                lrc = new RegionCoordinates(RegionShape.POLYGON,
                                        im);
                            }
                            scatterRegion.setRegionCoordinates(lrc);
                        }
                    }
                } else
                {
                    // Raw values, not screen coordinates, are stored for skipped points. This
                    // keeps the line's point count equal to the item count.
                    line.setData(xValue, yValue);
                    scatterRegion = addScatterRegion(vgm, null, dc[i],
                            com.torvevia.visualization.graphic.VisuColor.TRANSPARENT, 
                            seriesRegion, true, retrieveInvisible);
                    // EMPTY_RECTANGLE is assigned only when invisible regions are requested.
                    // Otherwise the region was created without a data context and without being
                    // added to the map.
                    if (retrieveInvisible)
                    {
                        scatterRegion
                                .setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
                    }
                }
                // A null region is added as well, so plotRegions_ keeps one slot per data item for
                // the index walk in drawLabels.
                plotRegions_.add(scatterRegion);
            }
            layoutLineObj(0, 0, line);
        }
    }

	/* 
	 * {@inheritDoc}
	 */
    @Override
    public void paint(IDrawArea da)
    {
        // Nothing is painted in 3D rendering.
        if (getContainer().getAdapter().getRenderingParameters().is3D())
            return;
        if (getDataSets().size() <= 0) return;
        if (getShadingStyle() != 0)
            drawShading(da);
        // Labels are re-initialized on every paint so that ids and formatters follow the current
        // data handler container.
        initLabels();
        drawLabels(da);
    }   
    
    /**
     * Set symbol scale in the same moment. Use this method if scaling is needed
     * ONLY AT the beginning
     * @param zDataX scale for X axis
     * @param scaleTypeX scale type for X axis
     * @param zDataY scale for Y axis
     */
    public void setSymbolScale(double[] zDataX, int scaleTypeX, double[] zDataY)
    {
        setSymbolScale(zDataX, scaleTypeX, zDataY, 0);
    }
    
    /**
     * Set symbol scale in the same moment. Use this method if scaling is needed
     * ONLY AT the beginning
     * @param zDataX scale for X axis
     * @param scaleTypeX scale type for X axis
     */
    public void setSymbolScale(double[] zDataX, int scaleTypeX)
    {
        setSymbolScale(zDataX, scaleTypeX, null, 0);
    }
    
    /**
     * Set symbol scale in the same moment. Use this method if scaling is needed
     * ONLY AT the beginning
     * @param zDataX scale for X axis
     */
    public void setSymbolScale(double[] zDataX)
    {
        setSymbolScale(zDataX, 0, null, 0);
    }
    
    

    /**
     * Get the dimension ids used for the labels
     * @return dimension ids
     */
    String[] getLabelsDim()
    {
        return labelsDim_;
    }

    
    /**
     * Get the measures array id
     * @return measure ids
     */
    String[] getLabelsMeasures()
    {
        return labelsMeasures_;
    }
   
    /**
     * Retrieve scale type for X axis
     * @return scale type
     */
    public int getSymbolScaleTypeX()
    {
        return symbolScaleTypeX_;
    }
    
    /**
     * Retrieve scale type for Y axis
     * @return scale type
     */
    public int getSymbolScaleTypeY()
    {
        return symbolScaleTypeY_;
    }
    
    /** Get the symbol scale in X direction. Null means
     * the symbol's and data set's default size is used
     * @return scale
     */
    public double[] getSymbolScaleX()
    {
        return symbolScaleX_;
    }
    
    /** Get the symbol scale in Y direction. Null means
     * the symbol's and data set's default size is used
     * @return scale 
     */
    public double[] getSymbolScaleY()
    {
        return symbolScaleY_;
    }

    /**
     * Invert the Z order. By default, points are drawn in such an order that
     * larger points are shadowed by the smaller points in their screen
     * projection
     * @param invert if true, then the order is inverted
     */
    public void invertZOrder(boolean invert)
    {
        isZOrderInverted_ = invert;
    }

    
    /**
     * Tells if the layer's painting order is inverted
     * @return true if the order is inverted
     */
    @Override
	boolean isDrawingOrderInverted()
    {
        return isZOrderInverted_;
    }
    
    /**
     * Set the DataLabelStyle of the plot.<br/>
     * Set Wrap mode and minLabelTextLength value
     * @param dls The DataLabelStyle
     */
    public void setDataLabelStyle(PolarScatterHelper.DataLabelStyle dls)
    {
        setDataLabelStyle(dls.getFont(), dls.getFontAngle());
        labelStyle_.setFormat(dls.getFormatString());
        int labelPosition = 0;
        final GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();
        IRegion root = gi.getRegion("root");
        VisuObject obj = root.getPropertyValue("DataLabels/showdata/positioning");
        if(obj != null)
        {
            String position = obj.toString();
            if ("outside".equals(position))
            {
                // "outside" maps to 0, "inside" to 1, "auto_inside" to 3, and any other text to 2,
                // which is forced outside. Without the property, the position is 0.
                labelPosition = 0;
            } else if ("inside".equals(position))
            {
                labelPosition = 1;
            } else if ("auto_inside".equals(position))
            {
                labelPosition = 3;
            } else
            {
                labelPosition = 2;
            }
        }
        
        int wrapMode = 0;
        obj = root.getPropertyValue("DataLabels/showdata/textpolicy");
        if(obj != null)
        {
            String textPoilicy = obj.toString();
            if("wrap".equals(textPoilicy))
                wrapMode = 1;
            else
                wrapMode = 0;
        }
        int textLengthMode = 0;
        obj = root.getPropertyValue("DataLabels/showdata/textpolicy/minTextLength");
        if(obj != null)
        {
            String mode = obj.toString();
            if("fixedvalue".equals(mode))
                textLengthMode = 1;
            else
                textLengthMode = 0;
        }
        int textLengthValue = 60;
        obj = root.getPropertyValue("DataLabels/showdata/textpolicy/minTextLength/value");
        // The minimum text value is read only in "fixedvalue" mode. Otherwise it stays at 60, and
        // it must parse as an integer.
        if(obj != null && (textLengthMode == 1))
        {
            textLengthValue = new Integer(obj.toString());
        }
        
        setDataLabelStyle(dls.getBorder(), dls.getMargin(), dls.getBgColor(),
                dls.getBorderColor(), labelPosition, wrapMode, textLengthValue);
    }
    
    /**
     * Set the overall data label style
     * @param border is the border
     * @param margin is the inner margin
     * @param bgColor is the background color
     * @param borderColor is the border color
     * @param mixedMode is the position parameter
     * @param wrapMode is wrap policy
     * @param textLengthValue is min text length value
     */
    public void setDataLabelStyle(int border, int margin, VisuColor bgColor,
            VisuColor borderColor, int mixedMode, int wrapMode, 
                                        int textLengthValue)
    {
        super.setDataLabelStyle(border, margin, bgColor, borderColor, mixedMode);
        wrapMode_ =  wrapMode;
        minLabelTextLength_ = textLengthValue;
    }

    /**
     * Get the max width of the bubble scatter from the bubble x feed.
     * @return double The larger of the maximum value and the absolute
     *         minimum value of the bubble x feed
     */
    public double getBubbleMaxWidth()
    {
        final ScatterChartAdapter sca = ((ScatterChartAdapter) getContainer()
                .getAdapter());
        final ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer) sca
                .getDataHandlerContainer();
        final FeedMeasuresHandler fmh = sdhc.getBubbleXFeed();
        // The result covers negative sizes. Example: max 40 and min -70 give 70.
        double max = fmh.getMax(true, true, true);
        double min = Math.abs(fmh.getMin(false, true, true));
        
        return Math.max(max, min);
    }

    /**
     *gets whether the bubble y feed exists or not.
     *@return boolean The bubble Yfeed exists or not.
     */
    public boolean hasbubbleYFeed()
    {
        final ScatterChartAdapter sca = ((ScatterChartAdapter) getContainer()
                .getAdapter());
        final ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer) sca
                .getDataHandlerContainer();
        return (sdhc.getBubbleYFeed() != null);
    }

    /**
     * gets whether the bubble x feed exists or not.
     * @return boolean The bubble Xfeed exists or not.
     */
    public boolean hasbubbleXFeed()
    {
        final ScatterChartAdapter sca = ((ScatterChartAdapter) getContainer()
                .getAdapter());
        final ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer) sca
                .getDataHandlerContainer();
        return (sdhc.getBubbleXFeed() != null);
    }

    /**
     * sets a value computed in ScatterChartAdapter for symbol scale.
     * @param scale The value computed for scaling
     */
    public void setComputedScale(double scale)
    {
        // Until this is set, the scale holds 1.7E308 when passed to the bubble scaling utilities.
        computedScale_ = scale;
    }
    
    
    /* 
     * ZDataComparator class. Used for comparing symbol sizes
     */
    public class ZDataComparator implements Comparator<double[]>
    {
        @Override
        public int compare(double[] v1, double[] v2)
        {
            // Math.signum keeps the result to -1, 0 or 1, so no int overflow or truncation of
            // small fractional differences can occur, unlike casting the raw difference. Example:
            // keys -400 and -100 give signum(-300) = -1, so the area-400 symbol sorts first.
            int compare = (int)(Math.signum(v1[1] - v2[1]));
            return compare;
        }
    }
}
