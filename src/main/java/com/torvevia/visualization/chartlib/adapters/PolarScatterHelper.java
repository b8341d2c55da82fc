package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextFactory;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerPalette;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class PolarScatterHelper.
 */
public final class PolarScatterHelper
{
  /** The Constant SEPARATOR. */
  static public final String SEPARATOR = " / ";

  /**
   * Instantiates a new polar scatter helper.
   */
  private PolarScatterHelper()
  {
  }

  /**
   * Inits the scatter polar settings.
   *
   * @param retrieveInvisible the retrieve invisible
   * @param adapter the adapter
   * @param sclp the sclp
   * @param gi the gi
   * @param isXaxisLog the is xaxis log
   * @param isYaxisLog the is yaxis log
   * @param handlerContainer the handler container
   */
  static void initScatterPolarSettings(boolean retrieveInvisible, BaseChartAdapter adapter, ScatterChartLayerProvider sclp, GraphicInstance gi, boolean isXaxisLog, boolean isYaxisLog, ScatterDataHandlerContainer handlerContainer)
  {
    IRegion rootSettings = gi.getGraphic().getRegion("root");
    // Reads the monocolor flag first because dispatchData needs it as well as the palette override
    // below.
    boolean monocolor = ((VisuBool) rootSettings.getPropertyValue("graphiceffects/marker/monocolor")).booleanValue();
    if(monocolor)
    {
    	// In monocolor mode the provider gets a one-entry palette holding only the configured data
    	// color, so every series shares it.
    	VisuColor vc = (VisuColor)rootSettings.getPropertyValue("graphiceffects/marker/monocolor/datacolor");
    	VisuColor[] colors = new VisuColor[1];
    	colors[0] = vc;
    	sclp.setColors(colors);
    }
    VisuMarkerPalette markerPalOrig = BaseChartAdapter.getVisuMarkerPalette(rootSettings);
    // A palette of exactly one marker counts as monosymbol; dispatchData is told so that all
    // series reuse that marker.
    boolean monosymbol = markerPalOrig.size() == 1;
    VisuMarkerPalette markers;
    if(monosymbol)
    {
      // Wraps the single marker in a new palette instead of passing the original palette object
      // on.
      markers = new VisuMarkerPalette(new VisuMarker[] {markerPalOrig.get(0)});
    }
    else 
    {
      markers = markerPalOrig;
    }
    sclp.setMarkers(markers);
    FilterInfo[] filters = gi.getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
    // Dataset filters are merged with the filters computed by the handler container, so the
    // provider sees both sets.
    filters = DataHandler.mergeFilterInfo(filters, handlerContainer.getComputedFilters());
    sclp.setFilters(filters);
    // -1 means full depth (see getLevel); otherwise the configured depth limits how many color
    // levels are used.
    int colorLevel = getLevel("General/colorgroups", "General/colorgroups/depth", rootSettings);
    // Stays -1 (full depth) unless the condition below applies.
    int shapeLevel = -1;
    // Shape grouping is read for a single chart, for a chart inside a scatter matrix, or for a
    // multi chart that has a shape dimension handler.
    if(!adapter.isBaseChartMulti() || 
       adapter.getBaseChartMulti() instanceof ScatterMatrixChartAdapter ||
       (adapter.isBaseChartMulti() && handlerContainer.getShapeDimensionLabelsHandler()!=null))
    {
      shapeLevel = getLevel("General/shapegroups", "General/shapegroups/depth", rootSettings);
    }
    // Label limits must be set on the container before dispatchData, which builds the series from
    // these levels.
    handlerContainer.setLevelLabelLimits(colorLevel, shapeLevel);
    sclp.dispatchData(gi, isXaxisLog, isYaxisLog, monosymbol, monocolor, colorLevel, shapeLevel, retrieveInvisible);
  }

  /**
   * Gets the level.
   *
   * @param setting the setting
   * @param setting2 the setting2
   * @param region the region
   * @return the level
   */
  public static int getLevel(String setting, String setting2, IRegion region)
  {
    // A "fulldepth" state gives -1, meaning no depth limit; only then is the depth setting
    // ignored.
    if(((VisuState) region.getPropertyValue(setting)).getId().equals("fulldepth"))
      return -1;
    // Both casts assume the properties exist with these types; a missing or mistyped property
    // throws here.
    return  ((VisuInteger) region.getPropertyValue(setting2)).intValue();
  }

  /**
   * Gets the symbol edge color.
   *
   * @param graphic the graphic
   * @return the symbol edge color
   */
  static VisuColor getSymbolEdgeColor(IGraphic graphic)
  {
        // Stays transparent, so no edge is drawn, unless the border state is "override".
        VisuColor symbolEdgeColor = VisuColor.TRANSPARENT;
        VisuState border = (VisuState) graphic.getPropertyValue("root", "graphiceffects/marker/border");
        if(border.toString().equals("override"))
          symbolEdgeColor = (VisuColor) graphic.getPropertyValue("root", "graphiceffects/marker/border/border-color");
		return symbolEdgeColor;
  }
  
  /**
   * The Class DataLabelStyle.
   */
  static public final class DataLabelStyle
  {
    
    /**
     * Instantiates a new data label style.
     *
     * @param sdv the sdv
     * @param fontAngle the font angle
     * @param alignment the alignment
     * @param formatString the format string
     */
    private DataLabelStyle(BaseChartAdapter.ShowDataBasicSettings sdv, double fontAngle, int alignment, String formatString)
    {
      font_ = sdv.labelFont_;
      fontAngle_ = fontAngle;
      alignment_ = alignment;
      formatString_ = formatString;
      border_ = sdv.border_;
      margin_ = sdv.margin_;
      bgColor_ = sdv.bgColor_;
      borderColor_ = sdv.edgeColor_;
    }
    
    /** The font_. */
    final private VisuFont font_;
    
    /** The font angle_. */
    final private double fontAngle_;
    
    /** The alignment_. */
    final private int alignment_;
    
    /** The format string_. */
    final private String formatString_;
    
    /** The border_. */
    final private int border_;
    
    /** The margin_. */
    final private int margin_;
    
    /** The background color_. */
    final private VisuColor bgColor_;
    
    /** The border color_. */
    final private VisuColor borderColor_;
    
    /**
     * Gets the font.
     *
     * @return the font
     */
    public VisuFont getFont()
    {
      return font_;
    }
    
    /**
     * Gets the font angle.
     *
     * @return the font angle
     */
    public double getFontAngle()
    {
      return fontAngle_;
    }
    
    /**
     * Gets the alignment.
     *
     * @return the alignment
     */
    public int getAlignment()
    {
      return alignment_;
    }

    /**
     * Gets the format string.
     *
     * @return the format string
     */
    public String getFormatString()
    {
      return formatString_;
    }
    
    /**
     * Gets the border.
     *
     * @return the border
     */
    public int getBorder()
    {
      return border_;
    }
    
    /**
     * Gets the margin.
     *
     * @return the margin
     */
    public int getMargin()
    {
      return margin_;
    }
    
    /**
     * Gets the bg color.
     *
     * @return the bg color
     */
    public VisuColor getBgColor()
    {
      return bgColor_;
    }
    
    /**
     * Gets the border color.
     *
     * @return the border color
     */
    public VisuColor getBorderColor()
    {
      return borderColor_;
    }
  }

  /**
   * Inits the common label settings.
   *
   * @param rootSettings the root settings
   * @param wHandler the w handler
   * @return the data label style
   */
  static DataLabelStyle initCommonLabelSettings(IRegion rootSettings, FeedMeasuresHandler wHandler)
  {
    // Alignment code 10 is the default; 18 is used only when the positioning property exists and
    // is "inside".
    int labelPos = 10;
    if(rootSettings.hasProperty("DataLabels/showdata/positioning"))
    {
      labelPos = 18;
      if(!((VisuState) rootSettings.getPropertyValue("DataLabels/showdata/positioning")).getId().equals("inside"))
        labelPos = 10;
    }
    String labelFormat = ((VisuState)rootSettings.getPropertyValue("DataLabels/showdata/datatype")).getId();
    // "default" resolves to "scale" when a bubble-width measure feed exists, otherwise to "value".
    if(labelFormat.equals("default"))
    {
      labelFormat = "value";
      if(wHandler != null)
        labelFormat = "scale";
    }
    BaseChartAdapter.ShowDataBasicSettings sdv = BaseChartAdapter.initShowDataBasicSettings(rootSettings);
    // Labels are always created with a font angle of 0.
    return new DataLabelStyle(sdv, 0.0, labelPos, labelFormat);
  }

  /**
   * Extra item.
   *
   * @param text the text
   * @param marker the marker
   * @param dc the dc
   * @param extrasInfosBehavior the extras infos behavior
   * @return the legend item encoder
   */
  static LegendItemEncoder extraItem(String text, VisuMarker marker, DataContext dc, int extrasInfosBehavior)
  {
    // Legend entry with no series color: the marker color is used, and the flag sets the spacing
    // before the label (-2 for headings and spacers, -3 for measure titles).
    LegendItemEncoder item = new LegendItemEncoder(text, 0);
    item.setContext(dc);
    item.setColor(VisuColor.MARKER);
    item.setVisuMarker(marker);
    item.setFlagSpaceBeforeLabel(extrasInfosBehavior);
    return item;
  }

  /**
   * Adds the extra infos in legend.
   *
   * @param rootSettings the root settings
   * @param objResources the obj resources
   * @param li the li
   * @param handlerContainer the handler container
   * @return the array list
   */
  static ArrayList<LegendItem> addExtraInfosInLegend(IRegion rootSettings, Resources objResources[], ArrayList<LegendItem> li, ScatterDataHandlerContainer handlerContainer)
  {
    FeedMeasuresHandler wHandler = handlerContainer.getFeedMeasuresHandler("BubbleWidth",0);
    FeedMeasuresHandler hHandler = handlerContainer.getFeedMeasuresHandler("BubbleHeight",0);
    String text;
    // Without a height feed the width feed is labelled as the bubble size; with one it is labelled
    // as the width.
    if(hHandler==null)
    {
      text = "VPC_MSG_BUBBLE_SIZE";
    }
    else
    {
      text = "VPC_MSG_BUBBLE_WIDTH";
    }
    IProperty p = rootSettings.getRegion("root/legend").getProperty("showExtraInfos");
    // Extra infos are added only when the legend property exists and is true and a bubble-width
    // feed is present.
    if(p!=null && ((VisuBool)p.getPropertyValue()).booleanValue()
      && wHandler!=null)
    {
      boolean empty = li.size()==0;
      int idx;
      boolean b;
      // With no legend title shown, the entries go at the top, and a spacer follows them if there
      // are other items. Otherwise they are appended after a spacer, which is added only if the
      // list is not empty.
      if(rootSettings.getRegion("root/legend/title").getLayoutPolicy().getId().equals(IRegion.LAYOUT_POLICY_NEVER.getId()))
      {
        idx = 0;
        b = true;
      }
      else
      {
        idx = li.size();
        b = false;
        if(!empty)
        {
          li.add(idx++, extraItem("", null, null, -2));
        }
      }
      String msg;
      msg = objResources[0].getMessage(text);
      // Tries each resource bundle in turn until one returns a message that is neither null nor
      // "???". If every bundle misses, the last result is used as it is.
      for(int i=1; i<objResources.length && (msg==null || msg.equals("???")); i++)
      {
        msg = objResources[i].getMessage(text);
      }
      li.add(idx++, extraItem(msg, null, null, -2));
      // Carries the width measure values so the legend entry keeps a link to that feed's data.
      DataContext dc = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(wHandler.getMeasureValues())}, new DimensionLabelsContext[0]);
      li.add(idx++, extraItem(wHandler.getTitle(), null, dc, -3));
      if(b && !empty)
      {
        li.add(idx++, extraItem("", null, null, -2));
      }
      if(hHandler!=null)
      {
        text = "VPC_MSG_BUBBLE_HEIGHT";
        msg = objResources[0].getMessage(text);
        for(int i=1; i<objResources.length && (msg==null || msg.equals("???")); i++)
        {
          msg = objResources[i].getMessage(text);
        }
        li.add(idx++, extraItem(msg, null, null, -2));
        dc = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(hHandler.getMeasureValues())}, new DimensionLabelsContext[0]);
        li.add(idx++, extraItem(hHandler.getTitle(), null, dc, -3));
      }
    }
    return li;
  }

  /**
   * Gets the legend box.
   *
   * @param adapter the adapter
   * @param horiz the horiz
   * @param li the li
   * @param legendGroups the legend groups
   * @param regionRoot the region root
   * @return the legend box
   */
  static LegendBox getLegendBox(BaseChartAdapter adapter, boolean horiz, ArrayList<LegendItem> li, HashMap<Integer, LegendGroup> legendGroups, IRegion regionRoot)
  {
    // -1 is passed as the legend index.
    return getLegendBox(adapter, horiz, li, legendGroups, regionRoot, -1);
  }
  
  /**
   * Gets the legend box.
   *
   * @param adapter the adapter
   * @param horiz the horiz
   * @param li the li
   * @param legendGroups the legend groups
   * @param regionRoot the region root
   * @param legendIdx the legend idx
   * @return the legend box
   */
  static LegendBox getLegendBox(BaseChartAdapter adapter, boolean horiz, ArrayList<LegendItem> li, HashMap<Integer, LegendGroup> legendGroups, IRegion regionRoot, int legendIdx)
  {
    LegendBox lb = adapter.getLegendBox(horiz, li, legendGroups, legendIdx);
    // The extra-info entries use their own legend font, set after the adapter has built the box.
    lb.setExtraFont((VisuFont) regionRoot.getRegion("root/legend").getPropertyValue("showExtraInfos/font"));
    return lb;
  }
  
  /**
   * Gets the series name.
   *
   * @param node the node
   * @param tree the tree
   * @param index the index
   * @return the series name
   */
  static public String getSeriesName(INode node, IAxisTree tree, int index)
  {
    // Walks up the tree one dimension at a time, prefixing each ancestor's value. For example,
    // node "B" under "A" gives "A / B".
    int dimIndex = node.getDimensionIndex() - 1;
    INode curNode = node;
    String path = "";
    int i=1;
    // Parents whose dimension index is above the current one are skipped, so this loop assumes
    // each dimension below the node has an ancestor in the tree.
    while (dimIndex >= 0)
    {
      curNode = tree.getParent(curNode);
      if (curNode.getDimensionIndex() <= dimIndex)
      {
        // With index -1 every ancestor is kept; otherwise at most index-1 ancestors are prefixed,
        // taken nearest first.
        if (index == -1 || i < index)
        {
          path = curNode.getValue() + SEPARATOR + path;
          i++;
        }
        dimIndex--;
      }
    }
    return path + node.getValue();  
  }
  
  /**
   * Populate dim contexts.
   *
   * @param dcList the dc list
   * @param handler the handler
   * @param node the node
   * @param dimensionLabelsContextFactory the dimension labels context factory
   */
  static public void populateDimContexts(ArrayList<DimensionLabelsContext> dcList, FeedDimensionsHandler handler, INode node, DimensionLabelsContextFactory dimensionLabelsContextFactory)
  {
    IAxisTree tree = (IAxisTree) handler.getAxisGraph();
    AnalysisAxis axis = handler.getAnalysisAxis();
    // The node's own context is inserted at index 0 first; each ancestor is then inserted before
    // it, so the list ends up ordered from outermost to innermost dimension.
    dcList.add(0, dimensionLabelsContextFactory.get(node.getValue(), node.getDimensionBasedLevel(), node.getClientInfo(), node.getDriverInfo(), axis.getDimensionLabels().get(node.getDimensionIndex())));
    int dimIndex = node.getDimensionIndex() - 1;
    INode curNode = node;
    while (dimIndex >= 0)
    {
      curNode = tree.getParent(curNode);
      if (curNode.getDimensionIndex() <= dimIndex)
      {
        dcList.add(0, dimensionLabelsContextFactory.get(curNode.getValue(), curNode.getDimensionBasedLevel(), curNode.getClientInfo(), curNode.getDriverInfo(), axis.getDimensionLabels().get(curNode.getDimensionIndex())));
        dimIndex--;
      }
    }
  }

}
