package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.WaterfallDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.SimpleXYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XzoneElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.WaterfallWhiskerLayer;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.MeasureValuesDataSet;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for Waterfall charts.
 */
public class WaterfallChartAdapter extends FloatingBoxChartAdapter
{
  /**
   * Index of an item that has no corresponding data source (the total item).
   */
  private static final int NO_INDEX = -1;

  private ArrayList<WaterfallItemData> itemsData_;
  private boolean isTreeMode_;

  private HashMap<Integer, Double> baseLineMap_ = new HashMap<Integer, Double>();
  private int biggestLevelYet_ = -1;

  /**
   * true if data have to be displayed.
   */
  private boolean showData_;

  /**
   * AutoHide value, read from settings.
   */
  private boolean autohide_;

  /**
   * DataType value, read from settings.
   */
  private String sdvDatatype_;

  /**
   * Positionning value, read from settings.
   */
  private String sdvPositionning_;

  /**
   * Label angle, read from settings.
   */
  private double sdvLabelAngle_;

  /**
   * Container for ShowData basic settings.
   */
  private BaseChartAdapter.ShowDataBasicSettings sdvStandardSettings_;

  /**
   * True if waterfall is in TotalMode.
   */
  private boolean showTotal_;

  /**
   * Sum of all non-calculated Waterfall items. Initialized if showTotal_ equals <code>true</code>
   */
  private double total_;

  /**
   * Localized label for the total item of Waterfall.
   */
  private String totalLabelLocalized_ = getResources().getMessage("ids_totalWaterfall");

  /**
   * Constructor.
   * 
   * @param gi
   *          : graphic instance
   * @param createChart
   *          : create the chart in SDK style
   * @param bOverview
   *          : overview mode
   */
  public WaterfallChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview)
  {
    super(gi, createChart, bOverview);
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.torvevia.visualization.chartlib.adapters.BaseChartAdapter#initSpecificChartSettings()
   */
  @Override
  public void initSpecificChartSettings()
  {
    initSDVSettings();
    showTotal_ = ((VisuBool) getGraphicInstance().getPropertyValue("root", "General/show-total")).booleanValue();
  }

  /**
   * Init ShowData values.
   */
  private void initSDVSettings()
  {
    showData_ = ((VisuBool) getRootSettings().getPropertyValue("DataLabels/showdata")).booleanValue();

    if (showData_)
    {
      autohide_ = SettingsAccessor.getAutoHide(getRootSettings());

      // Read and store standard settings.
      sdvStandardSettings_ = initShowDataBasicSettings(getRootSettings());

      // Read Datatype setting
      sdvDatatype_ = SettingsAccessor.getDataType(getRootSettings());

      // Read Positionning setting
      sdvPositionning_ = ((VisuState) getRootSettings().getPropertyValue("DataLabels/showdata/positioning")).getId();

      // Read Label orientation setting
      if (((VisuState) getRootSettings().getPropertyValue("DataLabels/showdata/label_orientation")).getId().equals("horizontal"))
        sdvLabelAngle_ = 0;
      else
        sdvLabelAngle_ = 90;
    }
  }

  /**
   * Computes the data range limits to be handled the best way by this type of chart.
   * 
   * @param minmax
   *          : a 2 element array to play the role of the Min (first element) and Max (second element) return values
   * 
   * @exclude
   */
  @Override
  void computeMinMax(double[] minmax)
  {
    double min = Double.POSITIVE_INFINITY;
    double max = Double.NEGATIVE_INFINITY;
    for (WaterfallItemData item: itemsData_)
    {
      if (item == null)
        continue;
      FloatingBoxValues value = item.getBoxValue();
      double boxTop = value.getBoxTop();
      double boxBottom = value.getBoxBottom();
      // 1.7E308 is treated as a "no value" marker alongside infinities, so such boxes never widen
      // the range.
      boolean isInvalid = (boxTop == DoubleValueData.NoValue) || (boxBottom == DoubleValueData.NoValue) || Double.isInfinite(boxTop) || Double.isInfinite(boxBottom);
      if (isInvalid)
        continue;
      // Boxes may be upside down (negative steps put top below bottom), so both ends are compared
      // to min and max in either order.
      if (boxTop < boxBottom)
      {
        min = (min <= boxTop) ? min : boxTop;
        max = (max >= boxBottom) ? max : boxBottom;
      }
      else
      {
        max = (max >= boxTop) ? max : boxTop;
        min = (min <= boxBottom) ? min : boxBottom;
      }
    }
    // If every item was skipped, min stays +Infinity and max stays -Infinity; callers receive that
    // empty range unchanged.
    minmax[0] = min;
    minmax[1] = max;
  }

  /**
   * {@inheritDoc}
   * 
   * @see BaseChartAdapter#initSharedValues()
   */
  @Override
  protected void initSharedValues()
  {
    measCount_ = getFeedMeasuresHandlers().length;

    // With no measure feed there is nothing to build, and itemsData_ is left as it was.
    if (measCount_ == 0)
    {
      // warning, no data
      max_ = 0;
      return;
    }

    // get number of axis2
    aa2ItemsCount_ = getFeedMeasuresHandlers()[0].getLegendItems().size();

    setBackgroundRenderMode();

    // get x axis iterator
    IDimensionLabelsIterator labelsIterator = getAxisFeedHandler().getIterator();

    // The -2 marker with a flat x axis is turned into -3, which is then handed on as max_ below.
    if (maxDimIdx_ == -2 && !isXAxisHierarchical())
    {
      // special case where the x axis is missing but we refer to it in the zone
      // configuration:
      // indeed it is perfectly valid to refer to an unknown feed
      // so another condition for treeMode is simply if feeds are properly
      // declared
      maxDimIdx_ = -3;
      maxDimLevel_ = -3;
    }

    itemsData_ = new ArrayList<WaterfallItemData>();
    // Tree mode must be known before getItems, since the total item depends on it.
    isTreeMode_ = getDataHandlerContainer().isDataTreeNodeArray();

    FeedMeasuresHandler fMH = getFeedMeasuresHandlers()[0];
    // Items come only from the first measures feed; other feeds do not take part in the waterfall.
    getItems(itemsData_, labelsIterator, fMH);
    max_ = maxDimIdx_;
  }

  /**
   * Get the WaterfallDataHandlerContainer.
   * 
   * @return the WaterfallDataHandlerContainer.
   */
  @Override
  public WaterfallDataHandlerContainer getDataHandlerContainer()
  {
    return (WaterfallDataHandlerContainer) super.getDataHandlerContainer();
  }

  /**
   * Builds the waterfall items from the axis labels and the measure values, and appends the total item if needed.
   * 
   * @param items
   *          : list receiving the items
   * @param labelsIterator
   *          : iterator on the x axis labels
   * @param fMH
   *          : measures feed handler
   * @exclude
   */
  private void getItems(List<WaterfallItemData> items, IDimensionLabelsIterator labelsIterator, FeedMeasuresHandler fMH)
  {
    // get feed values ...
    MeasureValuesDataSet mvd = fMH.getIterator().next();
    ClientInfoHolder[] cih = mvd.getClientInfo();
    InfoHolder[] ih = mvd.getDriverInfo();
    // Unfiltered data is indexed by the absolute label index, so hidden members still map to their
    // own value.
    double[] data = fMH.getUnFilteredData(0);

    AnalysisAxis axis = getAxisFeedHandler().getAnalysisAxis();
    ArrayList<DimensionLabels> dimensionLabels = axis.getDimensionLabels();

    int curIndex = 0;

    // build items
    while (labelsIterator.hasNext())
    {
      IMember member = labelsIterator.next();
      int index = labelsIterator.getAbsoluteIndex();
      int level = member.getLevel();
      // build data context on the fly
      DimensionLabelsContext myContext = member.getDriverInfo() == null ? new DimensionLabelsContext(member.getValue(), level, member
          .getClientInfo(), dimensionLabels.get(member.getDimensionIndex())) : new DimensionLabelsContextWithDriverInfo(member.getValue(), level, member
          .getClientInfo(), member.getDriverInfo(), dimensionLabels.get(member.getDimensionIndex()));

      // Client and driver info arrays may be null as a whole; then each item gets null info.
      fillItemsForMember(items, data[index], (cih == null ? null : cih[index]), (ih == null ? null : ih[index]), myContext, index, level);

      // The running total reads the item just added, so curIndex stays in step with items only
      // while each member adds exactly one item.
      if (showTotal_)
      {
        double itemValue = items.get(curIndex++).bpValue_.getValue();
        if (!(itemValue == DoubleValueData.NoValue || Double.isInfinite(itemValue) || Double.isNaN(itemValue)))
          total_ += itemValue;
      }
    }

    // The two conds accounts for both
    // 1. waterfall is in non-treemode
    // 2. parentTotal is false, then if waterfall is in treemode, need to draw <total> also.
    // if parentTotal is true, no need to add another <total>
    boolean parentTotalCase = isTreeMode_ && !getDataHandlerContainer().isParentTotal();
    boolean otherCase = !isTreeMode_;
    // Worked example: values 10, -3, 5 give total_ 12 and a total box from 0 to 12. In tree mode
    // with aggregated parents no extra total is added.
    if (showTotal_ && (parentTotalCase || otherCase))
    {
      FloatingBoxValues fbValue = new FloatingBoxValues(0, total_, total_);
      // create DLC
      DimensionLabelsContext dlc = new DimensionLabelsContext(totalLabelLocalized_, 0, dimensionLabels.get(0));
      // when we add this totalWaterfall Object, we put -1 for its index since
      // we know that this object does not have any corresponding node in
      // DataNodeArray (which has index 0)
      items.add(new WaterfallItemData(fbValue, dlc, null, null, NO_INDEX));
    }
  }

  /**
   * Fills the WaterfallItem Data for a given labels members data
   */
  private void fillItemsForMember(List<WaterfallItemData> items, double value, ClientInfoHolder cih, InfoHolder driverInfo, DimensionLabelsContext dlc, int curIndex, int level)
  {
    // Per level baselines are only used when parents are totals; otherwise every item stacks on
    // level 0 as in a flat waterfall.
    int levelForBaseline = getDataHandlerContainer().isParentTotal() ? level : 0;

    Double baseLine = getBaseLineForLevel(levelForBaseline);

    // Invalid values give a zero height box at the baseline, so the next item starts where this
    // one would have.
    boolean isInvalid = value == DoubleValueData.NoValue || Double.isInfinite(value) || Double.isNaN(value);
    // Example: baseline 10 and value -4 give bottom 10, top 6, and the stored value -4.
    FloatingBoxValues bpValues = new FloatingBoxValues(baseLine.doubleValue(), (isInvalid ? baseLine.doubleValue() : (baseLine.doubleValue() + value)), value);

    WaterfallItemData itemData = new WaterfallItemData(bpValues, dlc, cih, driverInfo, curIndex);
    items.add(itemData);

    // update our levelToBaseline map with the highest
    // baseline we've encountered yet for each level we encounter
    updateBaseLineInfo(levelForBaseline, bpValues);
  }

  /**
   * Get the baseline for the given level Used for standard computation in all mode (non treemode and treemode with non-aggregated parent) or for getting parent
   * baseline in aggregated mode When we get a baseLineMap with a level's index < level, we take the level just before
   */
  private Double getBaseLineForLevel(int level)
  {
    // final consideration: in treeMode, when a child follows a parent we
    // know the parent baseline also is the child's baseline. so we do a search for
    // the baseline at <level>, if not available (because we lack the info for parent)
    // then the one coming from <level-1> will definitely stand for it
    Double baseLine = null;
    int baseLineLevel = level;
    // Walks up toward level 0 until a known baseline is found; a child with no entry of its own
    // inherits its parent's.
    while (baseLine == null && baseLineLevel > -1)
    {
      baseLine = baseLineMap_.get(Integer.valueOf(baseLineLevel));
      baseLineLevel--;
    }

    // No baseline at any level, as for the first item, starts the waterfall at 0.
    if (baseLine == null)
    {
      baseLine = Double.valueOf(0);
    }
    return baseLine;
  }

  /**
   * Update the map which keeps track of each level global baseline (when the waterfall goes up, it goes up for each value sharing the same level, another example: with one level,
   * the baseline could be 10 for items 1, 2, 3, but in tree mode, with one level, with items 1,2, 3 followed by an item with level 2 and item 3 is parent of 3.1 and 3.2 at level 3,
   * the latter item 4 will have a baseline of 20 and item 3 will be boosted from baseline 10 to height 20) Due to this requirement to boost the baseline, we have to perform an extra
   * pass here to boost the baseline of each staying level bellow current level
   */
  private void updateBaseLineInfo(int levelForBaseline, FloatingBoxValues bpValues)
  {
    // -1 means no level seen yet.
    if (biggestLevelYet_ == -1)
    {
      biggestLevelYet_ = levelForBaseline;
    }
    else if (biggestLevelYet_ < levelForBaseline)
    {
      biggestLevelYet_ = levelForBaseline;
    }
    // Example: after levels 0 to 2 were seen, an item at level 1 with top 20 sets levels 1 and 2
    // to 20, so deeper children continue from it while level 0 keeps its own baseline.
    for (int i = levelForBaseline; i <= biggestLevelYet_; i++)
    {
      baseLineMap_.put(Integer.valueOf(i), Double.valueOf(bpValues.getBoxTop()));
    }
  }

  /**
   * Compute labels tree for tree mode.
   * 
   * @param isReversed
   *          : boolean indicating if the iteration in flat mode take place from the bottom to the top of the tree
   * @param multiplierDC
   *          : data context usually used to pass specific elements known only from the multiplier parent, other chart elements shouldn't need it
   * @param maxDimIdx
   *          : maximum dimension index
   * @param maxDimLevel
   *          : maximum dimension level
   * @return the labels tree.
   * @exclude
   */
  @Override
  public LabelsTree getLabelsTree(boolean isReversed, DataContext multiplierDC, int maxDimIdx, int maxDimLevel)
  {
    FeedDimensionsHandler dlh = getDataHandlerContainer().getPrimaryFeedDimensionsHandler();
    // The given maximum dimension index and level are not passed on; the tree is always built with
    // -1 for both.
    LabelsTree lt = new LabelsTree(dlh, this, isReversed, null, -1, -1, null);

    return lt;
  }

  @Override
  protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
  {
    addAxisFeedingZone(feedingZonesMap, "AxisLabels", xAxis());
    addAxisFeedingZone(feedingZonesMap, "PrimaryValues", yAxis());
  }

  @Override
  protected ChartElement createBodyLayout()
  {
    return new SimpleXYBodyLayout(this);
  }

  @Override
  void fillLegendBoxWithExtraInfos()
  {
    // No extra informations.
  }

  @Override
  public void setDataZone()
  {
    // One box per item, the total item included.
    int nbLabels = itemsData_.size();
    int nbFloatingBoxs = nbLabels;

    double[] boxBottom = new double[nbFloatingBoxs];
    double[] boxTop = new double[nbFloatingBoxs];
    DataContext[] boxDC = new DataContext[nbFloatingBoxs];
    VisuColor[] colors = new VisuColor[nbFloatingBoxs];

    ColorAdapter palette = getDynamicColorPalette();
    // Every box starts with the first palette color; driver info or a data style may override it
    // below.
    for (int c = 0; c < nbLabels; c++)
      colors[c] = palette.getColor(0);

    DataStyleManager dsm = getGraphicInstance().getStyleManager();

    int curBPIdx = 0;
    for (WaterfallItemData curData : itemsData_)
    {
      FloatingBoxValues curBPV = curData.getBoxValue();

      boxBottom[curBPIdx] = curBPV.getBoxBottom();
      boxTop[curBPIdx] = curBPV.getBoxTop();

      // build associated DataContext ...
      DimensionLabelsContext fullDLC = curData.getLabelContext();
      MeasureValues mv = getFeedMeasuresHandlers()[0].getMeasureValues();
      // Items with driver info get a context that carries it, which the color lookup below depends
      // on.
      Object o = curData.getDriverInfo() == null ? new MeasureValuesContext(curBPV.getValue(), mv, null, curData.getClientInfo()) : new MeasureValuesContextWithDriverInfo(curBPV
          .getValue(), DoubleValueData.NoValue, false, mv, null, curData.getClientInfo(), curData.getDriverInfo());

      // The total item gets no label context and no index, since it matches no data node.
      DataContext dc = new DataContext(new MeasureValuesContext[] { (MeasureValuesContext) o },
          curData.getIndex() == NO_INDEX ? new DimensionLabelsContext[0] : new DimensionLabelsContext[] { fullDLC }, curData.getIndex() == NO_INDEX ? null : new int[] { curData
              .getIndex() });

      // Create GC for totalWaterfall object if necessary
      if (curData.getIndex() == NO_INDEX)
      {
        NumericFormatterAdapter valueFormatter = null;
        // Without a numeric format pattern the total is written with String.valueOf.
        if (mv.getFormat() != null && mv.getFormat() instanceof INumericFormatPattern)
          valueFormatter = new NumericFormatterAdapter(getGraphicInstance(), (INumericFormatPattern) mv.getFormat());

        ((MeasureValuesContext) o).addGCCalculation(new GraphicContextCalculation(1, curBPV.getValue(), getFormatValue(curBPV.getValue(), valueFormatter)));
      }

      // check for DataStyle and driver info ...
      VisuColor vc;
      if (o instanceof MeasureValuesContextWithDriverInfo)
      {
        InfoHolder ih = ((MeasureValuesContextWithDriverInfo) o).getDriverInfo();
        String xmlValue = ih.getProperty("color");
        vc = (xmlValue == null ? null : new VisuColor(xmlValue));
      }
      else
      {
        vc = null;
      }

      // A color from driver info wins; a data style color is only used when it differs from the
      // property's default.
      if (vc == null)
      {
        // check for DataStyle
        DataStyle ds = dsm.getStyle(dc, false);
        if (ds != null)
        {
          IProperty p = ds.getProperty("color");
          if (p != null && p.getPropertyValue() != null)
          {
            if (!p.getPropertyValue().equals(p.getPropertyDef().getDefaultValue()))
            {
              vc = (VisuColor) p.getPropertyValue();
            }
          }
        }
      }

      if (vc != null)
        colors[curBPIdx] = vc;

      boxDC[curBPIdx++] = dc;
    }

    // Bottom and top arrays are passed in the same order as boxDC and colors, which share one
    // index per item.
    WaterfallWhiskerLayer layer = getBaseChart().addWaterfallLayer(new double[][] { boxBottom, boxTop }, boxDC, colors);
    layer.setBoxColorTemplate(boxColorTemplate_);
    layer.setEdgeColorTemplate(edgeColorTemplate_);
    layer.setDataGap(itemsGap_);

    // Label settings are read only when showdata is on, so they stay unset otherwise and must not
    // be used.
    if (showData_)
    {
      layer.setDataLabelStyle(sdvStandardSettings_.labelFont_, sdvLabelAngle_);
      layer.setDataLabelStyle(sdvStandardSettings_.border_, sdvStandardSettings_.margin_, sdvStandardSettings_.bgColor_, sdvStandardSettings_.edgeColor_, 1);
      layer.setShowDataSettings(showData_, sdvDatatype_, sdvPositionning_, autohide_);
    }
  }

  private static String getFormatValue(double value, NumericFormatterAdapter valueFormatter)
  {
    String formattedValue;

    if (valueFormatter == null)
      formattedValue = String.valueOf(value);
    else
      formattedValue = valueFormatter.format(value);

    return formattedValue;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.torvevia.visualization.chartlib.adapters.BaseChartAdapter#showTotal()
   * @exclude
   */
  @Override
  public boolean showTotal()
  {
    return showTotal_;
  }

  /**
   * Set X-zone.
   * 
   * @param axisId
   *          : axis ID
   * @param xAxisRegion
   *          : X axis region
   * @exclude
   */
  @Override
  void setXzone(int axisId, IRegion xAxisRegion)
  {
    AxisElement axis = getAxis(axisId);

    this.setAxisSettings(axis, xAxisRegion, "root/xaxis/label");

    axis.setIndent(true);

    if (showTotal_)
    {
      LabelElement le = null;

      // Same condition as in getItems: the total label is added exactly when a total item was
      // built.
      if ((isTreeMode_ && !getDataHandlerContainer().isParentTotal()) || !isTreeMode_)
      {
        // create DLC
        DimensionLabelsContext dlc = new DimensionLabelsContext(totalLabelLocalized_, 0, getAxisFeedHandler().getAnalysisAxis().getDimensionLabels().get(0));
        // Uses total_ as summed in getItems, so items must be built before the x zone is set.
        MeasureValuesContext mvc = new MeasureValuesContext(total_, getFeedMeasuresHandlers()[0].getMeasureValues(), null);
        // create DC ...
        DataContext dc = new DataContext(new MeasureValuesContext[] { mvc }, new DimensionLabelsContext[] { dlc });
        le = new LabelElement(this, totalLabelLocalized_, dc);
        le.setFont((VisuFont) xAxisRegion.getProperty("font").getPropertyValue());
        manageXAxis(axis, xAxisRegion, le);
      }
      else
      {
        manageXAxis(axis, xAxisRegion, null);
      }
    }
    else
    {
      manageXAxis(axis, xAxisRegion, null);
    }
  }

  /**
   * A null label builds the x zone without an extra total label.
   */
  private void manageXAxis(AxisElement axis, IRegion xAxisRegion, LabelElement le)
  {
    XzoneElement xZoneElt = null;
    if (le == null)
      xZoneElt = new XzoneElement(this, axis, 0);
    else
      xZoneElt = new XzoneElement(this, axis, 0, le);

    ((XYBodyLayout) getBodyLayout()).addXzoneElement(xZoneElt, Layout.getLayoutSize(xAxisRegion, getWidth(), getHeight()));
  }

  /**
   * This class is used to store Waterfall item values.
   * 
   * @exclude
   */
  private final class WaterfallItemData
  {
    private FloatingBoxValues bpValue_;
    private DimensionLabelsContext labelContext_;
    private ClientInfoHolder clientInfo_;
    private InfoHolder driverInfo_;
    private int index_;

    /**
     * Constructor of WaterfallItemData.
     * 
     * @param bpValue
     *          : floating box values of the item
     * @param labelContext
     *          : dimension label context
     * @param clientInfo
     *          client info holder for the item
     * @param driverInfo
     *          : info holder corresponding to the original data table
     * @param index
     *          Index of the data source corresponding to that item. index_ is equal to -1 for item represented in totalWaterfall object.
     */
    private WaterfallItemData(FloatingBoxValues bpValue, DimensionLabelsContext labelContext, ClientInfoHolder clientInfo, InfoHolder driverInfo, int index)
    {
      labelContext_ = labelContext;
      bpValue_ = bpValue;
      clientInfo_ = clientInfo;
      driverInfo_ = driverInfo;
      index_ = index;
    }

    /**
     * Getter.
     * 
     * @return corresponding FloatingBoxValues object
     */
    private FloatingBoxValues getBoxValue()
    {
      return bpValue_;
    }

    /**
     * Getter.
     * 
     * @return client info holder for the item.
     */
    private ClientInfoHolder getClientInfo()
    {
      return clientInfo_;
    }

    /**
     * Getter.
     * 
     * @return info holder corresponding to the original data table.
     */
    private InfoHolder getDriverInfo()
    {
      return driverInfo_;
    }

    /**
     * Getter.
     * 
     * @return dimension label context.
     */
    private DimensionLabelsContext getLabelContext()
    {
      return labelContext_;
    }

    /**
     * Getter.
     * 
     * @return the index of the data source.
     */
    private int getIndex()
    {
      return index_;
    }
  }
}
