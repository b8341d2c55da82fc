/*
 * Turns the X, Y and optional bubble measure feeds of a scatter or bubble chart into flat,
 * per-point arrays, grouped into series by a color dimension, a shape dimension or both. The
 * constructor picks the measure feeds and reads the effect setting. dispatchData then picks the
 * dimension handlers and clears dynamic regions. addFullData walks the dimension trees into
 * ScatterDataSerie objects, with addScatterSerie assigning each series its color, marker, legend
 * item, data context and region. addScatterLayer copies those series point by point into parallel
 * arrays read through the getters. setColors, setMarkers and setFilters are meant to run before
 * dispatchData, and the getters after it.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextFactory;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.consumer.MinMaxHelper;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.graphic.ActionCategory;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.ActionTypeDef;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuBitmapMarker;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerPalette;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.map.IConcurrentMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ScatterChartLayerProvider {
   /**
    * Fixed colors given through setColors. When null, addScatterSerie asks the adapter's dynamic
    * palette for each series instead; otherwise it cycles through this array by
    * legendInfo_.curColorIdx_.
    */
   private VisuColor[] colors_;

   /**
    * Marker palette built by setMarkers and consulted only when markersMap_ is null. A new legend
    * item takes the entry at legendInfo_.curShapeIdx_.
    */
   private VisuMarkerPalette markersPal_;

   /**
    * Marker map taken from the graphic instance in the constructor. When non-null, setMarkers is
    * ignored and new legend items get their marker from it, keyed by id_, the shape index and a
    * data context.
    */
   private IConcurrentMap<VisuMarker> markersMap_;
   /**
    * Counter shared by all instances; each constructor takes the next value as its own id_ for
    * markersMap_ lookups.
    */
   private static AtomicInteger id = new AtomicInteger(0);
   private int id_;
   private BaseChartAdapter adapter_;
   private ScatterDataHandlerContainer scatterHandler_;

   /**
    * The first handler is the color dimension when one is fed, else the shape dimension. The
    * second is the shape dimension when both are fed, or the multichart title handler.
    */
   private FeedDimensionsHandler firstHandler_;
   private FeedDimensionsHandler secondHandler_;
   /**
    * A level limit of -1 makes getIterator walk the whole tree breadth-first from the root; any
    * other value selects the nodes of that level.
    */
   private int iFirstLevelLabelLimit_;
   private int iSecondLevelLabelLimit_;
   private boolean showUpperLevelsAggregates_;

   /**
    * X and Y handlers are read for every point by addDataPoint; the bubble handlers may be null,
    * and then no bubble arrays are built.
    */
   private FeedMeasuresHandler xm_;
   private FeedMeasuresHandler ym_;
   private FeedMeasuresHandler bmx_;
   private FeedMeasuresHandler bmy_;

   /**
    * Defaults to -1. When set, it is the column read for the single series in the multichart title
    * case, and it becomes the first axis index of each point's data context outside scatter-matrix
    * charts.
    */
   private int measureHandlerIndex_;

   // filtering data
   private FilterInfo[] filters_;


   private boolean isXaxisLog_;
   private boolean isYaxisLog_;
   private boolean noLegend_;

   /**
    * Size of the per-point MeasureValuesContext array in addDataPoint. Slots 0 and 1 are always
    * filled; slots 2 and 3 only when the count exceeds 2 and 3.
    */
   private int totalMeasuresCount_;
   /**
    * Series in creation order; addScatterLayer lays out the flat arrays in this order.
    */
   private LinkedList<ScatterDataSerie> scatterSeries_;

   /**
    * Sum of the sizes of all stored, non-empty series; initScatterLayer sizes every flat array
    * with it.
    */
   private int totalPointCount_;
   /**
    * Extents start inverted so the first visible point sets both ends. If no point is visible,
    * getMaxX returns -Double.MAX_VALUE and getMinX returns Double.MAX_VALUE.
    */
   private double maxX_ = - Double.MAX_VALUE;
   private double minX_ = Double.MAX_VALUE;
   private double maxY_ = - Double.MAX_VALUE;
   private double minY_ = Double.MAX_VALUE;

   /**
    * Points whose X or Y falls outside these bounds are marked invisible in addDataPoint.
    */
   private double boundXMax_ = Double.MAX_VALUE;
   private double boundXMin_ = - Double.MAX_VALUE;
   private double boundYMax_ = Double.MAX_VALUE;
   private double boundYMin_ = - Double.MAX_VALUE;

   private GraphicInstance graphicInstance_;

   /**
    * arrays to be returned:
    */
   private double[] x_;
   private double[] y_;
   /**
    * Bubble arrays stay null when the matching bubble feed is absent.
    */
   private double[] bx_;
   private double[] by_;
   private String[] labels_;
   private VisuMarker[] markerSeries_;
   /**
    * Each entry holds its series' color, so all points of one series share one VisuColor.
    */
   private VisuColor[] colorSeries_;
   private DataContext[] dcList_;
   /**
    * Only the first point of each series gets its action list; the other entries stay null.
    */
   private List<ActionType>[] atList_;
   private IRegion[] seriesRegionSeries_;
   private DataContext[] seriesRegionDCList_;
   /**
    * Created only when the adapter retrieves a map. It uses the same keys as the legend, and its
    * size before each insertion gives the next region index 0, 1, 2 and so on.
    */
   private LinkedHashMap<String, IRegion> seriesRegionMap_;
   private RegionDef seriesRegionDef_;
   private IRegion plotRegion_;
   private IRegion rootSettings_;

   /**
    * fx_ is true unless the effect setting is "no-fx"; fxType_ is the code from convertfxType, 0
    * meaning no wrapping.
    */
   private boolean fx_;
   private int fxType_;

   /**
    * One context per present measure feed, in the order X, Y, bubble X, bubble Y. Series data
    * contexts carry these when there is no legend, or in the multi-scatter multichart case.
    */
   private MeasureValuesContext[] measureValuesContext_;
   private LegendInfo legendInfo_;
   /**
    * Maps a series key to its series data context, so a repeated key reuses the first context
    * instead of creating a new one and a new region.
    */
   private Map<String, DataContext> seriesDCMap_;

   /**
    * Uses measure handler index -1, meaning no fixed column.
    */
   public ScatterChartLayerProvider(BaseChartAdapter adapter, ScatterDataHandlerContainer sDHC, double boundXMin, double boundXMax, double boundYMin, double boundYMax) {
      this(adapter, sDHC, boundXMin, boundXMax, boundYMin, boundYMax, -1);
   }

   /**
    * Feed indexes -1 are passed to getXFeed and getYFeed.
    */
   public ScatterChartLayerProvider(BaseChartAdapter adapter, ScatterDataHandlerContainer sDHC, double boundXMin, double boundXMax, double boundYMin, double boundYMax, int measureHandlerIndex) {
      this(adapter, sDHC, boundXMin, boundXMax, boundYMin, boundYMax, measureHandlerIndex, -1, -1);
   }

   public ScatterChartLayerProvider(BaseChartAdapter adapter, ScatterDataHandlerContainer sDHC, double boundXMin, double boundXMax, double boundYMin, double boundYMax,
                                    int measureHandlerIndex, int xFeedIndex, int yFeedIndex) {
      // The default LegendInfo leaves empty series out of the legend.
      this(adapter, sDHC, boundXMin, boundXMax, boundYMin, boundYMax, measureHandlerIndex, xFeedIndex, yFeedIndex, new LegendInfo());
   }

   public ScatterChartLayerProvider(BaseChartAdapter adapter, ScatterDataHandlerContainer sDHC, double boundXMin, double boundXMax, double boundYMin, double boundYMax,
                                    int measureHandlerIndex, int xFeedIndex, int yFeedIndex,
                                    LegendInfo legendInfo) {
      boundXMin_ = boundXMin;
      boundXMax_ = boundXMax;
      boundYMin_ = boundYMin;
      boundYMax_ = boundYMax;
      measureHandlerIndex_ = measureHandlerIndex;
      // Always true here, so getIterator uses the level-limit iterator, which also yields
      // upper-level aggregate nodes.
      showUpperLevelsAggregates_ = true;
      legendInfo_ = legendInfo;

      scatterSeries_ = new LinkedList<ScatterDataSerie>();
      // seriesRegionMap_ stays null without map retrieval; every later use of it is guarded by the
      // same isRetrieveMap check.
      if (adapter.isRetrieveMap()) {
         seriesRegionMap_ = new LinkedHashMap<String, IRegion>();
      }
      seriesDCMap_ = new HashMap<String, DataContext>();

      scatterHandler_ = sDHC;
      adapter_ = adapter;
      markersMap_ = adapter_.getGraphicInstance().getConcurrentMarkerMap();
      rootSettings_ = adapter_.getRootSettings();

      // For example, "glossy" gives fx_ true and fxType_ 2, and fxColor later wraps colors with
      // effect type 1.
      fx_ = !(((VisuState) rootSettings_.getPropertyValue("graphiceffects/scatterfx/fxtype")).getId().equals("no-fx"));
      if (fx_) {
         fxType_ = convertfxType(((VisuState) rootSettings_.getPropertyValue("graphiceffects/scatterfx/fxtype")).getId());
      } else {
         fxType_ = 0;
      }
      // The order of the adds fixes the slot order in measureValuesContext_: X, Y, then bubble X
      // and bubble Y when present.
      List<MeasureValuesContext> mVCList = new ArrayList<MeasureValuesContext>();
      xm_ = scatterHandler_.getXFeed(xFeedIndex);
      if (xm_ != null) {
         mVCList.add(new MeasureValuesContext(xm_.getMeasureValues()));
      }
      ym_ = scatterHandler_.getYFeed(yFeedIndex);
      if (ym_ != null) {
         mVCList.add(new MeasureValuesContext(ym_.getMeasureValues()));
      }
      bmx_ = scatterHandler_.getBubbleXFeed();
      if (bmx_ != null) {
         mVCList.add(new MeasureValuesContext(bmx_.getMeasureValues()));
      }
      bmy_ = scatterHandler_.getBubbleYFeed();
      if (bmy_ != null) {
         mVCList.add(new MeasureValuesContext(bmy_.getMeasureValues()));
      }
      measureValuesContext_ = mVCList.toArray(new MeasureValuesContext[mVCList.size()]);
      // Taken from the handler, not from mVCList, and used to size each point's measure array in
      // addDataPoint.
      totalMeasuresCount_ = scatterHandler_.getMeasureValuesCount();
      id_ = id.incrementAndGet();
   }

   /**
    * Runs the whole build: picks the dimension handlers and level limits, decides whether a legend
    * is shown, resolves the plot regions, collects series through addFullData and flattens them
    * through addScatterLayer.
    */
   public void dispatchData(GraphicInstance gi, boolean isXaxisLog, boolean isYaxisLog, boolean monosymbol, boolean monocolor, int colorLevelLabelLimit, int shapeLevelLabelLimit,
                            boolean retrieveInvisible) {



      // In a multichart, the title feed handler acts as the second dimension. It is replaced below
      // when both color and shape dimensions are fed.
      if (adapter_.isBaseChartMulti() && !isBaseScatterMatrixChart()) {
         secondHandler_ = ((ScatterChartAdapter) adapter_).getTitleFeedDimHandler();
         // single chart in multichart case, handler exists
      }
      if (scatterHandler_.getColorDimensionLabelsHandler() != null && scatterHandler_.getShapeDimensionLabelsHandler() != null) {
         firstHandler_ = scatterHandler_.getColorDimensionLabelsHandler();
         iFirstLevelLabelLimit_ = colorLevelLabelLimit;
         secondHandler_ = scatterHandler_.getShapeDimensionLabelsHandler();
         iSecondLevelLabelLimit_ = shapeLevelLabelLimit;
      } else if (scatterHandler_.getColorDimensionLabelsHandler() != null) {
         // With only a color dimension, monocolor hides the legend; the same holds below for a
         // shape dimension with monosymbol.
         if (monocolor) {
            noLegend_ = true;
         }
         firstHandler_ = scatterHandler_.getColorDimensionLabelsHandler();
         iFirstLevelLabelLimit_ = colorLevelLabelLimit;
      } else if (scatterHandler_.getShapeDimensionLabelsHandler() != null) {
         if (monosymbol) {
            noLegend_ = true;
         }
         firstHandler_ = scatterHandler_.getShapeDimensionLabelsHandler();
         iFirstLevelLabelLimit_ = shapeLevelLabelLimit;
      } else {
         // With no dimension at all, every point shares one marker and one color: the palette and
         // colors_ are cut to their first entry. The palette must already be set through
         // setMarkers when there is no marker map.
         if (markersMap_ == null && markersPal_.size() > 1) {
            markersPal_ = new VisuMarkerPalette(new VisuMarker[] { markersPal_.get(0) });
         }
         if (colors_ == null) {
            setColors(new VisuColor[] { adapter_.getDynamicColorPalette().getColor(0) });
         } else if (colors_.length > 1) {
            colors_ = new VisuColor[] {colors_[0]};
         }
      }
      if (monosymbol && monocolor) {
         noLegend_ = true;
      }
      graphicInstance_ = gi;

      isXaxisLog_ = isXaxisLog;
      isYaxisLog_ = isYaxisLog;

      plotRegion_ = graphicInstance_.getGraphic().getRegion("root/plotarea");

      seriesRegionDef_ = plotRegion_.getRegionDef().getRegion("root/plotarea/series");
      
      // A standalone chart drops the old dynamic regions of root before addScatterSerie creates
      // new series regions.
      if (!adapter_.isBaseChartMulti()) {
         graphicInstance_.getGraphic().getRegion("root").removeAllDynamicRegions();
      }

      // addFullData must run first, because it fills scatterSeries_ and totalPointCount_, which
      // addScatterLayer uses to size and fill the arrays.
      addFullData(retrieveInvisible);

      addScatterLayer();
   }

   /**
    * Returns a new list of the legend items in the order they were created.
    */
   public ArrayList<LegendItem> getLegendItems() {
      return legendInfo_.getLegendItems();
   }

   /**
    * Level -1 gives a breadth-first walk of the whole tree from the root; any other level gives a
    * level-limit or level-based iterator. The handler is dereferenced before the null checks, so
    * callers pass a non-null handler.
    */
   private Iterator<INode> getIterator(FeedDimensionsHandler handler, int level) {
      IAxisTree tree = (IAxisTree) handler.getAxisGraph();
      if (level == -1) {
         return handler != null ? tree.getBFSIterator(tree.getRootNode()) : null;

      } else {
         Iterator<INode> iter = null;
         if (showUpperLevelsAggregates_) {
            iter = handler != null ? tree.getLevelLimitBasedIterator(level) : null;
         } else {
            iter = handler != null ? tree.getLevelBasedIterator(level) : null;
         }
         return iter;
      }
   }

   /**
    * Builds scatterSeries_ by walking the dimension trees, one series per color node, per color
    * and shape pair, or per title node in a multichart. Without any dimension, it builds one
    * series per value column instead.
    */
   private void addFullData(boolean retrieveInvisible) {
      DimensionLabelsContextFactory dimensionLabelsContextFactory = new DimensionLabelsContextFactory();
      // firstHandler_ is null only when neither a color nor a shape dimension is fed, so this
      // branch covers the dimensionless chart, which never shows a legend.
      if (firstHandler_ == null && scatterHandler_.getShapeDimensionLabelsHandler() == null) {
         noLegend_ = true;
         if (adapter_.isBaseChartMulti() && !isBaseScatterMatrixChart()) {
            LinkedList<ScatterDataPoint> dataPointList = new LinkedList<ScatterDataPoint>();
            // In a multichart, the single series holds one point, read from column
            // measureHandlerIndex_ of cluster 0 and tied to the title node.
            addDataPoint(dataPointList, measureHandlerIndex_, null, 0, ((ScatterChartAdapter) adapter_).getTitleNode(), dimensionLabelsContextFactory, retrieveInvisible);
            addScatterSerie(dataPointList, "", ((AbstractXYChartAdapter) adapter_).getTitleLabel(), -1, measureHandlerIndex_, contextsFromNodes(null,
                    ((ScatterChartAdapter) adapter_)
                    .getTitleNode(), dimensionLabelsContextFactory));

         } else {
            // no labels, one series by x data value
            IValuesGrid valuesGrid = xm_.getValuesGrid();
            // Example: a grid of 3 series of 5 values gives 5 scatter series of 3 points each;
            // with a single grid series, each of the 5 holds one point read from cluster 0.
            int xLength = valuesGrid.getSerie(0, 0).length;
            int yLength = valuesGrid.getSeriesCount() > 1 ? valuesGrid.getSeriesCount() : -1;
            legendInfo_.curShapeIdx_ = 0;
            for (int i = 0; i < xLength; i++) {
               LinkedList<ScatterDataPoint> dataPointList = new LinkedList<ScatterDataPoint>();
               if (yLength > 0) {
                  for (int j = 0; j < yLength; j++) {
                     addDataPoint(dataPointList, i, null, j, null, dimensionLabelsContextFactory, retrieveInvisible);
                  }
               } else {
                  addDataPoint(dataPointList, i, null, -1, null, dimensionLabelsContextFactory, retrieveInvisible);
               }
               // dispatchData has cut colors_ to one entry in this case, so this index always
               // selects that same color.
               legendInfo_.curColorIdx_ = i;
               addScatterSerie(dataPointList, "", "", -1, -1, new DimensionLabelsContext[0]);
            }

         }
         return;
      }
      Iterator<INode> firstIter = getIterator(firstHandler_, iFirstLevelLabelLimit_);
      Iterator<INode> secondIter = null;

      while (firstIter.hasNext()) {
         boolean bAdded = false;
         INode firstNode = firstIter.next();
         IAxisTree firstAxisTree = (IAxisTree) firstHandler_.getAxisGraph();
         // Nodes without a data column are skipped when the whole tree is walked, or when they lie
         // above the level limit. Nodes at the limit are kept, because populateDataPointList
         // gathers the columns of their subtree.
         if (firstNode.getAbsoluteIndex() == -1 && (iFirstLevelLabelLimit_ == -1 || firstAxisTree.getLevel(firstNode) < iFirstLevelLabelLimit_)) {
            continue;
         }
         if (firstHandler_ != null && secondHandler_ != null) {
            // In a multichart, the second handler is the title handler, so each color node forms
            // one series against the title node.
            if (adapter_.isBaseChartMulti() && !isBaseScatterMatrixChart()) {
               // special case of MultiChart
               String sName = PolarScatterHelper.getSeriesName(firstNode, firstAxisTree, iFirstLevelLabelLimit_);
               int sIdx = getAbsoluteIndex(firstNode, firstAxisTree);
               bAdded = addDataSerieLayer(sName, ((AbstractXYChartAdapter) adapter_).getTitleLabel(), firstNode, ((ScatterChartAdapter) adapter_).getTitleNode(), sIdx, measureHandlerIndex_,
                                          dimensionLabelsContextFactory, retrieveInvisible);
            } else {
               // Builds the cross product: every shape node forms a series with the current color
               // node, labelled "color / shape" by addScatterSerie.
               secondIter = getIterator(secondHandler_, iSecondLevelLabelLimit_);
               legendInfo_.curShapeIdx_ = 0;
               while (secondIter.hasNext()) {
                  INode shapeNode = secondIter.next();
                  IAxisTree secondAxisTree = (IAxisTree) secondHandler_.getAxisGraph();
                  if (shapeNode.getAbsoluteIndex() == -1 && (iSecondLevelLabelLimit_ == -1 || secondAxisTree.getLevel(shapeNode) < iSecondLevelLabelLimit_)) {
                     continue;
                  }
                  String cName = PolarScatterHelper.getSeriesName(firstNode, firstAxisTree, iFirstLevelLabelLimit_);
                  int cIdx = getAbsoluteIndex(firstNode, firstAxisTree);
                  String sName = PolarScatterHelper.getSeriesName(shapeNode, secondAxisTree, iSecondLevelLabelLimit_);
                  int sIdx = getAbsoluteIndex(shapeNode, secondAxisTree);
                  if (addDataSerieLayer(cName, sName, firstNode, shapeNode, cIdx, sIdx, dimensionLabelsContextFactory, retrieveInvisible)) {
                     bAdded = true;
                  }
                  // Advances for every shape node visited, even when its series was not added, so
                  // marker indices follow the shape tree's order.
                  legendInfo_.curShapeIdx_++;
               }
            }
         } else if (secondHandler_ == null) {
            String name = PolarScatterHelper.getSeriesName(firstNode, firstAxisTree, iFirstLevelLabelLimit_);
            int idx = getAbsoluteIndex(firstNode, firstAxisTree);
            // need to traverse down the tree to find absolute index of one of the children
            bAdded = addDataSerieLayer(name, "", firstNode, null, idx, -1, dimensionLabelsContextFactory, retrieveInvisible);
         }
         // The color or shape cursor moves on only when addScatterSerie reports a new series. A
         // reused legend key or a filtered empty series leaves it in place.
         if (bAdded) {
            if (scatterHandler_.getColorDimensionLabelsHandler() != null) {
               legendInfo_.curColorIdx_++;
            } else if (scatterHandler_.getShapeDimensionLabelsHandler() != null) {
               legendInfo_.curShapeIdx_++;
            }
         }
      }
   }

   /**
    * X, Y and bubble values of one point plus its data context; the bubble fields stay 0 when
    * their feeds are absent.
    */
   static final class ScatterDataPoint {
      double x_;
      double y_;
      double bx_;
      double by_;
      DataContext dc_;

      private ScatterDataPoint() {
      }
   }

   /**
    * Per-series attributes that addIntoScatterLayer copies onto every point of the series.
    */
   static final class ScatterDataSerie {
      final LinkedList<ScatterDataPoint> scatterPoints_;
      final String legendLabel_;
      final VisuMarker marker_;
      final VisuColor color_;
      final IRegion seriesRegion_;
      final DataContext seriesRegionDC_;
      final List<ActionType> actionTypes_;

      private ScatterDataSerie(final LinkedList<ScatterDataPoint> scatterPoints, final String legendLabel, final VisuMarker marker, final VisuColor color, final IRegion region,
                               final DataContext seriesRegionDC, final List<ActionType> ats) {
         scatterPoints_ = scatterPoints;
         legendLabel_ = legendLabel;
         marker_ = marker;
         color_ = color;
         seriesRegion_ = region;
         actionTypes_ = ats;
         seriesRegionDC_ = seriesRegionDC;
      }
   }

   /**
    * Gathers the points under the given nodes, then hands them to addScatterSerie and returns its
    * result.
    */
   private boolean addDataSerieLayer(String colorLabel, String shapeLabel, INode firstNode, INode shapeNode, int colorIdx, int shapeIdx,
                                     DimensionLabelsContextFactory dimensionLabelsContextFactory, boolean retriveInvisible) {
      LinkedList<ScatterDataPoint> dataPointList = new LinkedList<ScatterDataPoint>();
      populateDataPointList(dataPointList, firstNode, shapeNode, dimensionLabelsContextFactory, retriveInvisible);

      return addScatterSerie(dataPointList, colorLabel, shapeLabel, colorIdx, shapeIdx, contextsFromNodes(firstNode, shapeNode, dimensionLabelsContextFactory));
   }

   /**
    * Returns the node's own column when it has one. Otherwise it follows the first child down
    * until a node has a column, or returns -1 at a leaf without one. Example: an aggregate node
    * whose first child has index 4 yields 4.
    */
   private static int getAbsoluteIndex(final INode node, IAxisTree axisTree) {
      int ownAbsoluteIndex = node.getAbsoluteIndex();
      if (ownAbsoluteIndex > -1) {
         return ownAbsoluteIndex;
      }
      final Iterator<INode> i = axisTree.getChildsIterator(node);
      if (i.hasNext()) {
         return getAbsoluteIndex(i.next(), axisTree);
      }
      return -1;
   }

   /**
    * Yields the given node exactly once; remove is not supported.
    */
   private static Iterator<INode> createSingleItemIterator(final INode o) {
      return new Iterator<INode>() {
         private boolean iterated_;

         public boolean hasNext() {
            return !iterated_;
         }

         public INode next() {
            iterated_ = true;
            return o;
         }

         public void remove() {
            throw new UnsupportedOperationException();
         }
      };
   }

   /**
    * A node above its level limit, or any node when the limit is -1, contributes only its own
    * column. A node at the limit contributes every node of its depth-first subtree. With a shape
    * node, each kept color column is paired with each kept shape column.
    */
   private void populateDataPointList(LinkedList<ScatterDataPoint> dataPointList, final INode firstNode, final INode shapeNode, final DimensionLabelsContextFactory dimensionLabelsContextFactory,
                                      boolean retriveInvisible) {
      final boolean bIsFirstParent = iFirstLevelLabelLimit_ == -1 || ((IAxisTree) firstHandler_.getAxisGraph()).getLevel(firstNode) < iFirstLevelLabelLimit_;
      final boolean bIsSecondParent = shapeNode != null && (iSecondLevelLabelLimit_ == -1 || ((IAxisTree) secondHandler_.getAxisGraph()).getLevel(shapeNode) < iSecondLevelLabelLimit_);
      final Iterator<INode> firstIterator = bIsFirstParent ? createSingleItemIterator(firstNode) : ((IAxisTree) firstHandler_.getAxisGraph()).getDFSIterator(firstNode);
      while (firstIterator.hasNext()) {
         INode xNode = firstIterator.next();
         int x = xNode.getAbsoluteIndex();
         // Nodes without a column and columns excluded by the filters add no point.
         if (x == -1 || FilterInfo.inFilter(filters_, firstHandler_.getAnalysisAxisIndex(), x)) {
            continue;
         }
         if (adapter_.isBaseChartMulti() && !isBaseScatterMatrixChart()) {
            // Multichart: the second index is measureHandlerIndex_, tied to the title node.
            addDataPoint(dataPointList, x, xNode, measureHandlerIndex_, ((ScatterChartAdapter) adapter_).getTitleNode(), dimensionLabelsContextFactory, retriveInvisible);
         } else {
            int y = -1;
            if (shapeNode != null) {
               final Iterator<INode> shapeIterator = bIsSecondParent ? createSingleItemIterator(shapeNode) : ((IAxisTree) secondHandler_.getAxisGraph()).getDFSIterator(shapeNode);
               while (shapeIterator.hasNext()) {
                  INode yNode = shapeIterator.next();
                  y = yNode.getAbsoluteIndex();
                  if (y == -1 || FilterInfo.inFilter(filters_, secondHandler_.getAnalysisAxisIndex(), y)) {
                     continue;
                  }
                  y = yNode.getAbsoluteIndex();
                  addDataPoint(dataPointList, x, xNode, y, yNode, dimensionLabelsContextFactory, retriveInvisible);
               }
            } else {
               addDataPoint(dataPointList, x, xNode, -1, null, dimensionLabelsContextFactory, retriveInvisible);
            }
         }
      }
   }


   /**
    * Fills the flat arrays series by series in scatterSeries_ order. i runs across all series, so
    * each series occupies one contiguous block, and newSeries is true only for the first point of
    * each block.
    */
   private void addScatterLayer() {
      initScatterLayer();
      int i = 0;
      Iterator<ScatterDataSerie> iterSerie = scatterSeries_.iterator();
      
      while (iterSerie.hasNext()) {
         ScatterDataSerie scatterSerie = iterSerie.next();
         LinkedList<ScatterDataPoint> dataPointList = scatterSerie.scatterPoints_;
         boolean newSeries = true;
         
         Iterator iter = dataPointList.iterator();
         while (iter.hasNext()) {
            ScatterDataPoint dp = (ScatterDataPoint) iter.next();
            addIntoScatterLayer(scatterSerie, dp, i, newSeries);
            newSeries = false;
            i++;
         }
      }

   }

   /**
    * Sizes every per-point array with totalPointCount_, so it must run after all series are
    * collected. The region array exists only with map retrieval.
    */
   protected void initScatterLayer() {

      x_ = new double[totalPointCount_];
      y_ = new double[totalPointCount_];
      bx_ = bmx_ != null ? new double[totalPointCount_] : null;
      by_ = bmy_ != null ? new double[totalPointCount_] : null;
      labels_ = new String[totalPointCount_];
      markerSeries_ = new VisuMarker[totalPointCount_];
      colorSeries_ = new VisuColor[totalPointCount_];
      if (adapter_.isRetrieveMap()) {
         seriesRegionSeries_ = new IRegion[totalPointCount_];
      }
      seriesRegionDCList_ = new DataContext[totalPointCount_];
      dcList_ = new DataContext[totalPointCount_];
      atList_ = new ArrayList[totalPointCount_];

   }

   protected void addIntoScatterLayer(ScatterDataSerie scatterSerie, ScatterDataPoint dp, int i, boolean newSeries) {

      x_[i] = dp.x_;
      y_[i] = dp.y_;
      // by_ is written only when bx_ exists.
      if (bx_ != null) {
         bx_[i] = dp.bx_;
         if (by_ != null) {
            by_[i] = dp.by_;
         }
      }
      dcList_[i] = dp.dc_;
      labels_[i] = scatterSerie.legendLabel_;
      markerSeries_[i] = scatterSerie.marker_;
      colorSeries_[i] = scatterSerie.color_;
      if (seriesRegionSeries_ != null) {
         seriesRegionSeries_[i] = scatterSerie.seriesRegion_;
      }
      seriesRegionDCList_[i] = scatterSerie.seriesRegionDC_;
      // Action types are stored once per series, on its first point.
      if (newSeries) {
         atList_[i] = scatterSerie.actionTypes_;
      }

   }

   /**
    * Wraps the color's RGBA content in a VisuColorEx with effect type fxType_ - 1; the content
    * must be a VisuRGBA for the cast. Without an effect, the color is returned unchanged.
    */
   private VisuColor fxColor(VisuColor col) {
      VisuColor ret;
      if (fx_ && fxType_ > 0) {
         ret = new VisuColorEx((VisuRGBA) col.getColorContent(), fxType_ - 1, null);
      } else {
         ret = col;
      }
      return ret;
   }


   /**
    * Stores a series and its legend item. It returns false when the series is filtered out or its
    * key already has a legend item, and true otherwise.
    */
   private boolean addScatterSerie(LinkedList<ScatterDataPoint> dataPointList, String label1, String label2, int colorIdx, int shapeIdx, DimensionLabelsContext[] legendContexts) {

      boolean retAdded = true;

      String label = label1;

      if (label2 != null && !label2.equals("")) {
         label += (" / " + label2);
      }
      // Key example: label "North / Circle" with counts 2 and 0 gives "North / Circle20". When a
      // level limit is -1, its count grows with each new legend item, so a later series with the
      // same label gets a different key. With limits set, equal labels share one key, legend item,
      // context and region.
      String key = label + legendInfo_.legendColorCount_ + legendInfo_.legendShapeCount_;

      // An empty series is dropped when filtered or when its key is known. Otherwise it only
      // reaches the legend if needPutEmptySeriesIntoLegend_ is set, and even then it is never
      // stored, because of the size check further down.
      if (dataPointList.size() == 0) {

         if (firstHandler_ != null && FilterInfo.inFilter(filters_, firstHandler_.getAnalysisAxisIndex(), colorIdx)) {
            return false;
         }
         if (secondHandler_ != null && FilterInfo.inFilter(filters_, secondHandler_.getAnalysisAxisIndex(), shapeIdx)) {
            return false;
         }

         if (legendInfo_.legendItemMap_.containsKey(key)) {
            // an empty series is present in the legend due to previous similar series
            return false;
         }
         if (!legendInfo_.needPutEmptySeriesIntoLegend_) {
            // the empty series is not put into the legend
            return true;
         }
      }

      // without a marker map, the marker comes from the palette
      VisuMarker currentShape = null;
      // The palette marker is the default; a marker from the style manager for this label replaces
      // it.
      if (markersMap_ == null) {
         currentShape = markersPal_.get(legendInfo_.curShapeIdx_);
      }


      VisuMarker shape = null;
      if (legendContexts != null && legendContexts.length > 0) {
         // use label2 if given, otherwise default to label1
         String shapeLabel = (label2 == null || label2.equals("") ? label1 : label2);
         shape = graphicInstance_.getStyleManager(legendContexts[0].getDimensionLabels()).getVisuMarker(shapeLabel, shapeIdx);
      }
      if (null != shape) {
         currentShape = shape;
      }

      IRegion seriesRegion = null;
      DataContext dc = null;
      List<ActionType> atList = null;
      DataContext seriesDC;
      if (!seriesDCMap_.containsKey(key)) {

         // One axis index for a color-only series, two with a shape index.
         int[] axesIndexes = (shapeIdx == -1) ? new int[]{colorIdx} : new int[]{colorIdx, shapeIdx};
         // Only without a legend does the series context carry the measure contexts.
         if (noLegend_) {
            dc = new DataContext(measureValuesContext_, legendContexts, axesIndexes);
         } else {
            dc = new DataContext(new MeasureValuesContext[]{}, legendContexts, axesIndexes);
         }
         // In a multi-scatter multichart, the series context carries the measures but no axis
         // indexes.
         if (getChart().isBaseChartMulti() && (getChart().getBaseChartMulti() instanceof AbstractMultiScatterChartAdapter)) {
            seriesDC = new DataContext(measureValuesContext_, legendContexts);
         } else {
            seriesDC = dc;
         }
         seriesDCMap_.put(key, seriesDC);

         if (adapter_.isRetrieveMap()) {
            int idx;
            // Multi-scatter multicharts number regions by that chart's series count; otherwise the
            // next map size gives 0, 1, 2 and so on.
            if (getChart().isBaseChartMulti() && (getChart().getBaseChartMulti() instanceof AbstractMultiScatterChartAdapter)) {
               idx = ((AbstractMultiScatterChartAdapter) getChart().getBaseChartMulti()).getSeriesCount();
            } else {
               idx = seriesRegionMap_.size();
            }
            seriesRegion = plotRegion_.dynamicRegion(seriesRegionDef_, idx);
            seriesRegion.setDataContext(seriesDC);
            seriesRegionMap_.put(key, seriesRegion);
         }

         // Trend actions are computed once per key; a reused key leaves atList null, so later
         // series with that key carry no actions.
         atList = addActionType(seriesDC);
      } else {
         if (adapter_.isRetrieveMap()) {
            seriesRegion = seriesRegionMap_.get(key);
         }
         seriesDC = seriesDCMap_.get(key);
         dc = seriesDC;
      }
      // If colors are not set, colors are obtained dynamically.
      VisuColor currentColor;
      // Without fixed colors, the dynamic palette is indexed by curColorIdx_, using a manual color
      // for this context if one exists. Otherwise the context is reduced to the dimensions fed to
      // "RegionColor".
      if (colors_ == null) {

         ColorAdapter dynamicColorPalette = adapter_.getDynamicColorPalette();

         int index = legendInfo_.curColorIdx_;
         boolean filterMode = true;

         VisuColor c;
         if (dynamicColorPalette.hasColorList()) {
            c = dynamicColorPalette.getColor(index, filterMode);
         } else {

            // Check if the color was manually specified for that dimension label context.
            c = dynamicColorPalette.getColorFromColorMap(index, filterMode,
                                                         (dc != null && dynamicColorPalette.getConcurrentColorMap().hasManualElement(dc))
                                                               ? dc
                                                               : extractFromFeed(dc, "RegionColor"));
         }
         // Get VisuColor from dynamic palette and add FX to it.
         currentColor = fxColor(c);
      } else {
         // cycle through the given colors
         currentColor = colors_[legendInfo_.curColorIdx_ % colors_.length];
      }

      // A known key takes its color and marker from the existing legend item and returns false, so
      // the caller does not advance the color or shape cursor.
      if (!noLegend_) {
         if (legendInfo_.legendItemMap_.containsKey(key)) {
            // a similar item is already in the legend

            LegendItem li = legendInfo_.legendItemMap_.get(key);
            currentColor = li.getColor();
            currentShape = li.getVisuMarker();
            retAdded = false;
         } else {
            // create a new LegendItem
            LegendItemEncoder lItem = new LegendItemEncoder(label, -1);
            lItem.setColor(currentColor);
            // With a marker map, the marker comes from it, using this context when it has a manual
            // marker and otherwise the context reduced to the "RegionShape" dimensions.
            if (markersMap_ != null) {
               final DataContext sdc = markersMap_.hasManualElement(dc) ? dc : extractFromFeed(dc, "RegionShape");
               currentShape = markersMap_.getElement(id_, legendInfo_.curShapeIdx_, sdc);
            }
            lItem.setVisuMarker(currentShape);
            lItem.setContext(dc);
            legendInfo_.legendItemMap_.put(key, lItem);

            if (iFirstLevelLabelLimit_ == -1) {
               legendInfo_.legendColorCount_++;
            }
            if (iSecondLevelLabelLimit_ == -1) {
               legendInfo_.legendShapeCount_++;
            }
         }
      }
      // Only non-empty series are stored. A style color for label1 overrides the computed one,
      // keeping the effect by deriving a new VisuColorEx when the current color has an effect and
      // the style color is plain RGBA.
      if (dataPointList.size() != 0) {
         VisuColor vc = (legendContexts != null && legendContexts.length > 0) ? graphicInstance_.getStyleManager(legendContexts[0].getDimensionLabels()).getColor(label1, colorIdx) : null;
         if (vc != null) {
            if (currentColor instanceof VisuColorEx && !(vc instanceof VisuColorEx) && vc.getColorContent() instanceof VisuRGBA) {
               currentColor = ((VisuColorEx) currentColor).deriveColor((VisuRGBA) vc.getColorContent());
            } else {
               currentColor = vc;
            }

         }
         totalPointCount_ += dataPointList.size();
         scatterSeries_.add(new ScatterDataSerie(dataPointList, label, currentShape, currentColor, seriesRegion, seriesDC, atList));
      }
      return retAdded;
   }

   /**
    * Keeps the dimension contexts whose DimensionLabels object is, by identity, a data container
    * of some feed with this definition id, in their original order. Example: contexts [A, B, C]
    * with feeds holding B and C give [B, C]. It returns ori when there are no dimension contexts
    * and null when no such feed exists.
    */
   private DataContext extractFromFeed(DataContext ori, String feedId) {
      DimensionLabelsContext[] dlc = ori.getDimensionLabelsContexts();
      if (dlc == null) {
         return ori;
      }
      Feed[] feeds = scatterHandler_.getFeedsByDefId(feedId);
      if (feeds == null || feeds.length == 0) {
         return null;
      }
      boolean[] b = new boolean[dlc.length];
      int count = 0;
      // Stops early once every context has been matched.
      for (int i = 0; i < feeds.length && count < dlc.length; i++) {
         DataContainer[] dcl = feeds[i].getDataContainers();
         for (int j = 0; j < dlc.length && count < dlc.length; j++) {
            if (!b[j]) {
               for (int k = 0; k < dcl.length; k++) {
                  if (dlc[j].getDimensionLabels() == dcl[k]) {
                     b[j] = true;
                     count++;
                     break;
                  }
               }
            }
         }
      }
      DimensionLabelsContext[] newdlc = new DimensionLabelsContext[count];
      // i starts at -1 and is incremented before each store, so the kept contexts fill newdlc from
      // index 0.
      for (int i = -1, j = 0; j < dlc.length; j++) {
         if (b[j]) {
            i++;
            newdlc[i] = dlc[j];
         }
      }

      MeasureValuesContext[] mvc;
      Feed mnd = adapter_.getGraphicInstance().getFeeder().getCurrentDataFeed().getFeed(DimensionLabels.MEASURENAMES_DIMENSION);
      // && binds tighter than ||. Measure contexts are kept when the measure-names dimension is
      // fed to this feed, or when there is no such feed and the id is "RegionColor".
      if (mnd != null && mnd.getFeedDef().getId().equals(feedId) || mnd == null && feedId.equals("RegionColor")) {
         mvc = ori.getMeasureValuesContexts();
      } else {
         mvc = null;
      }
      return new DataContext(mvc, newdlc);
   }

   /**
    * Returns only the trend-category actions of the context's style, in style order, or null when
    * there is no style or no trend action.
    */
   private List<ActionType> addActionType(DataContext dc) {
      List<ActionType> trendsList = null;
      DataStyle style = graphicInstance_.getStyleManager().getStyle(dc, true);
      if (style != null) {
         List<ActionType> atList = style.getActionType();
         for (ActionType at : atList) {
            if (((ActionTypeDef) at.getDef()).getCategory() == ActionCategory.TREND) {
               if (trendsList == null) {
                  trendsList = new ArrayList<ActionType>();
               }
               trendsList.add(at);
            }
         }
      }
      return trendsList;
   }


   /**
    * Reads with the provider's own four measure handlers.
    */
   private void addDataPoint(LinkedList<ScatterDataPoint> dataPointList, int index, INode node, int index2, INode node2, DimensionLabelsContextFactory dimensionLabelsContextFactory,
                             boolean retrieveInvisible) {
      addDataPoint(dataPointList, xm_, ym_, bmx_, bmy_, index, node, index2, node2, dimensionLabelsContextFactory, retrieveInvisible);
   }

   /**
    * Reads one point at column index of cluster index2, clamped to 0. A point is invisible when X
    * or Y is missing or out of bounds. Invisible points never move the extents and are dropped
    * unless retrieveInvisible is set.
    */
   private void addDataPoint(LinkedList<ScatterDataPoint> dataPointList, FeedMeasuresHandler xm, FeedMeasuresHandler ym, FeedMeasuresHandler bmx, FeedMeasuresHandler bmy, int index,
                             INode node, int index2, INode node2, DimensionLabelsContextFactory dimensionLabelsContextFactory, boolean retrieveInvisible) {

      ScatterDataPoint dp = new ScatterDataPoint();

      int clusterIndex = index2 < 0 ? 0 : index2;
      boolean visible = true;

      dp.x_ = xm.getValueAt(clusterIndex, index);
      final ClientInfoHolder xCIH = xm.getClientInfoAt(clusterIndex, index);
      final InfoHolder xIH = xm.getDriverInfoAt(clusterIndex, index);
      // 1.7E308 marks a missing value
      if ((dp.x_ == DoubleValueData.NoValue) || (dp.x_ > boundXMax_) || (dp.x_ < boundXMin_)) {
         visible = false;
      }
      dp.y_ = ym.getValueAt(clusterIndex, index);
      final ClientInfoHolder yCIH = ym.getClientInfoAt(clusterIndex, index);
      final InfoHolder yIH = ym.getDriverInfoAt(clusterIndex, index);
      if ((dp.y_ == DoubleValueData.NoValue) || (dp.y_ > boundYMax_) || (dp.y_ < boundYMin_)) {
         visible = false;
      }
      if (visible) {
         if (maxX_ < dp.x_) {
            maxX_ = dp.x_;
         }
         // On a log axis, the minimum is taken with GET_MIN_NOT_ZERO rather than Math.min.
         minX_ = isXaxisLog_ ? MinMaxHelper.GET_MIN_NOT_ZERO.get(minX_, dp.x_) : Math.min(minX_, dp.x_);
         if (maxY_ < dp.y_) {
            maxY_ = dp.y_;
         }
         minY_ = isYaxisLog_ ? MinMaxHelper.GET_MIN_NOT_ZERO.get(minY_, dp.y_) : Math.min(minY_, dp.y_);
      } else {
         if (!retrieveInvisible) {
            return;
         }
      }
      ClientInfoHolder bxCIH = null;
      InfoHolder bxIH = null;
      if (bmx != null) {
         dp.bx_ = bmx.getValueAt(clusterIndex, index);
         bxCIH = bmx.getClientInfoAt(clusterIndex, index);
         bxIH = bmx.getDriverInfoAt(clusterIndex, index);
      }
      ClientInfoHolder byCIH = null;
      InfoHolder byIH = null;
      if (bmy != null) {
         dp.by_ = bmy.getValueAt(clusterIndex, index);
         byCIH = bmy.getClientInfoAt(clusterIndex, index);
         byIH = bmy.getDriverInfoAt(clusterIndex, index);
      }

      // Slots 0 and 1 assume a count of at least 2. Slots 2 and 3 dereference the bubble handlers,
      // so a count above 2 or 3 requires those feeds. A point with driver info gets the
      // driver-info context variant.
      MeasureValuesContext[] mvcList = new MeasureValuesContext[totalMeasuresCount_];
      mvcList[0] = xIH == null ? new MeasureValuesContext(dp.x_, xm.getMeasureValues(), null, xCIH)
                               : new MeasureValuesContextWithDriverInfo(dp.x_, DoubleValueData.NoValue, false, xm.getMeasureValues(), null, xCIH, xIH);
      mvcList[1] = yIH == null ? new MeasureValuesContext(dp.y_, ym.getMeasureValues(), null, yCIH)
                               : new MeasureValuesContextWithDriverInfo(dp.y_, DoubleValueData.NoValue, false, ym.getMeasureValues(), null, yCIH, yIH);
      if (totalMeasuresCount_ > 2) {
         mvcList[2] = bxIH == null ? new MeasureValuesContext(dp.bx_, bmx.getMeasureValues(), null, bxCIH)
                                   : new MeasureValuesContextWithDriverInfo(dp.bx_, DoubleValueData.NoValue, false, bmx.getMeasureValues(), null, bxCIH, bxIH);
      }
      if (totalMeasuresCount_ > 3) {
         mvcList[3] = byIH == null ? new MeasureValuesContext(dp.by_, bmy.getMeasureValues(), null, byCIH)
                                   : new MeasureValuesContextWithDriverInfo(dp.by_, DoubleValueData.NoValue, false, bmy.getMeasureValues(), null, byCIH, byIH);
      }

      // Axis indexes: [index] without a second index; [measureHandlerIndex_, index] when a measure
      // index is set outside scatter-matrix charts; [index, index2] otherwise.
      if (measureHandlerIndex_ != -1 && !isBaseScatterMatrixChart()) {
         dp.dc_ = new DataContext(mvcList, contextsFromNodes(node, node2, dimensionLabelsContextFactory), (index2 == -1) ? new int[]{index} : new int[]{measureHandlerIndex_, index});
      } else {
         dp.dc_ = new DataContext(mvcList, contextsFromNodes(node, node2, dimensionLabelsContextFactory), (index2 == -1) ? new int[]{index} : new int[]{index, index2});
      }
      dataPointList.add(dp);
   }


   /**
    * Contexts of the first node come first, from firstHandler_, then those of node2 from
    * secondHandler_. addScatterSerie relies on this order when it uses element 0 to find the style
    * manager.
    */
   private DimensionLabelsContext[] contextsFromNodes(INode node, INode node2, DimensionLabelsContextFactory dimensionLabelsContextFactory) {
      if (node == null && node2 == null) {
         return new DimensionLabelsContext[0];
      }
      final ArrayList<DimensionLabelsContext> dcList = new ArrayList<DimensionLabelsContext>();
      if (node != null) {
         PolarScatterHelper.populateDimContexts(dcList, firstHandler_, node, dimensionLabelsContextFactory);
      }
      if (node2 != null) {
         PolarScatterHelper.populateDimContexts(dcList, secondHandler_, node2, dimensionLabelsContextFactory);
      }
      return dcList.toArray(new DimensionLabelsContext[dcList.size()]);
   }

   /**
    * Extents cover only visible points and are meaningful after dispatchData.
    */
   public double getMaxX() {
      return maxX_;
   }

   public double getMinX() {
      return minX_;
   }

   public double getMaxY() {
      return maxY_;
   }

   public double getMinY() {
      return minY_;
   }

   /**
    * Unknown ids, including "no-fx", map to 0, which leaves colors unwrapped.
    */
   public static int convertfxType(String id) {
      if (id.equals("halo")) {
         return 1;
      } else if (id.equals("glossy")) {
         return 2;
      } else if (id.equals("3dbutton")) {
         return 3;
      } else if (id.equals("emboss")) {
         return 4;
      } else if (id.equals("moonlight")) {
         return 5;
      }
      return 0;
   }

   /**
    * With an effect active, each element of the caller's array is replaced in place by an effect
    * color, and the array itself becomes colors_.
    */
   public void setColors(VisuColor[] colors) {
      colors_ = colors;
      if (fx_ && fxType_ > 0) {
         for (int i = 0; i < colors.length; i++) {
            colors[i] = new VisuColorEx((VisuRGBA) colors[i].getColorContent(), fxType_ - 1, null);
         }
      }
   }

   /**
    * Does nothing when a marker map exists. Otherwise bitmap markers are swapped for their similar
    * standard marker before the palette is built.
    */
   public void setMarkers(VisuMarkerPalette markers) {
      if (markersMap_ != null) {
         return;
      }
      List<VisuMarker> tmp = new ArrayList<VisuMarker>(markers.size());
      for (VisuMarker vm : markers) {
         if (vm.getMarkerType() == VisuMarkerType.BITMAP) {
            tmp.add(new VisuMarker(((VisuBitmapMarker) vm.getMarkerContent()).getSimilarStandardMarker()));
         } else {
            tmp.add(vm);
         }
      }
      markersPal_ = new VisuMarkerPalette(tmp);
   }

   /**
    * The filters exclude dimension columns in populateDataPointList and empty series in
    * addScatterSerie.
    */
   public void setFilters(FilterInfo[] filters) {
      filters_ = filters;
   }

   /**
    * Returns the array itself, not a copy; it is null until dispatchData has run, as are the other
    * array getters below.
    */
   public double[] getX() {
      return x_;
   }

   public double[] getY() {
      return y_;
   }

   public double[] getBubbleX() {
      return bx_;
   }

   public double[] getBubbleY() {
      return by_;
   }

   public VisuColor[] getColorSeries() {
      return colorSeries_;
   }

   public String[] getLabels() {
      return labels_;
   }

   public VisuMarker[] getMarkerSerie() {
      return markerSeries_;
   }

   public DataContext[] getDCSerie() {
      return dcList_;
   }

   public IRegion[] getSeriesRegionSerie() {
      return seriesRegionSeries_;
   }

   public DataContext[] getSeriesRegionDC() {
      return seriesRegionDCList_;
   }

   /**
    * Only the first index of each series' block is non-null.
    */
   public List<ActionType>[] getSeriesActionType() {
      return atList_;
   }

   protected BaseChartAdapter getChart() {
      return adapter_;
   }

   /**
    * Cursor and legend state shared by all series of one build: the current color and shape
    * indexes, the counts appended to series keys, and the legend items kept in insertion order by
    * key.
    */
   static class LegendInfo {
      private int curColorIdx_;
      private int curShapeIdx_;
      private int legendColorCount_;
      private int legendShapeCount_;
      private final boolean needPutEmptySeriesIntoLegend_;
      private LinkedHashMap<String, LegendItem> legendItemMap_ = new LinkedHashMap<String, LegendItem>();

      ArrayList<LegendItem> getLegendItems() {
         ArrayList<LegendItem> al = new ArrayList<LegendItem>();
         Iterator<Map.Entry<String, LegendItem>> iter = legendItemMap_.entrySet().iterator();

         while (iter.hasNext()) {
            al.add(iter.next().getValue());
         }
         return al;
      }

      /**
       * The flag decides whether empty, unfiltered series still get a legend item.
       */
      LegendInfo(boolean needPutEmptySeriesIntoLegend) {
         needPutEmptySeriesIntoLegend_ = needPutEmptySeriesIntoLegend;
      }

      LegendInfo() {
         this(false);
      }

   }

   /**
    * True only for a ScatterChartAdapter that reports a matrix chart. Such charts keep [index,
    * index2] axis indexes and skip the multichart title handling.
    */
   private boolean isBaseScatterMatrixChart() {
      return adapter_ instanceof ScatterChartAdapter && ((ScatterChartAdapter) adapter_).isBaseMatrixChart();
   }
}
