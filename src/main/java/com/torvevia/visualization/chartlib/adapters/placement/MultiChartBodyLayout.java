/*
 * Lays out the body of a multi-chart by placing each sub-chart element inside the body rectangle
 * and, for heat maps, sizing label axes around the grid. The constructor picks one of two setups:
 * a heat-map adapter with axis regions gets axis elements, and any other adapter reads its
 * layout-mode settings instead. layout() then sends control to one of three paths: the heat-map
 * path builds the sub-chart elements from data, the scatter-matrix path places existing elements
 * in a square grid, and the multi-pie/radar path places existing elements by the configured mode.
 * Most placement methods register each placed element with the container through addChart and then
 * pass the cell size to computeMaxTitleHeight and setPlotAreaSize. render draws the plot area, its
 * parts and then the axes, so it relies on layout() having set every element's geometry first.
 */
package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.MultiPieDataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiRadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseMultiChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseSubChartElement;
import com.torvevia.visualization.chartlib.adapters.HeatMapChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiPieChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiRadarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.ScatterMatrixChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelAxisElement;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Body element of a multi-chart: holds the ordered sub-chart elements, the optional heat-map axes
 * and the layout settings read from the chart's root settings.
 */
public class MultiChartBodyLayout extends ChartlibChartElement {
   /**
    * An 80-pixel minimum; the heat-map paths compare the body size against the same value written
    * inline.
    */
   private static final int MIN_PLOT_WIDTH = 80;
   private static final int MIN_PLOT_HEIGHT = 80;
   /**
    * A 2-pixel floor; layoutLikeTheHeatMap uses the same value inline as its smallest outer
    * margin.
    */
   private static final int MIN_MARGIN = 2;
   /**
    * Sub-chart elements in placement order; an element's list index is the index passed to
    * addChart and used in the grid arithmetic. The heat-map paths rebuild this list on every
    * layout, while the other paths place elements that callers added beforehand.
    */
   private ArrayList<IChartElement> chartElements_;
   /**
    * Non-null only for a heat-map adapter whose graphic has a root/xaxis region; its presence
    * makes layout() take the heat-map path and makes render draw the x axis.
    */
   private LabelAxisElement xAxis_;
   /**
    * Created only for a heat-map adapter with a root/yaxis region; layoutDualAxis sizes it and
    * render draws it unless drawValue_ is set.
    */
   private LabelAxisElement yAxis_;
   /**
    * Set to true by layoutSingleAxis; while it is true, render skips the y axis.
    */
   private boolean drawValue_;
   /**
    * Number of rows in ROW mode or columns in COL mode, read from layout-elements. It must be
    * positive, because rowLayout and colLayout divide by it as an int. The overview AUTO case
    * forces it to 1.
    */
   private int layoutEltCount_ = 1;
   /**
    * Mode parsed from General/layout-mode; it is assigned only when that property exists, and
    * getPreferredSize, the multi-pie/radar path and computeChartSize all switch on it.
    */
   private LayoutMode layoutMode_;
   /**
    * Fill order read from horizontal-layout; rowLayout and colLayout use it to choose between
    * filling line by line and filling across lines.
    */
   private boolean isRowDirection_ = true;
   /**
    * Preferred size of one sub-chart; when either side is positive, getPreferredSize multiplies it
    * by the grid counts.
    */
   private Size preferredSubSize_;
   /**
    * Supplies the header row and column counts, header layout and cell indices for the DIMENSIONAL
    * mode.
    */
   private MultiDimensionTitleHelper titleDimensionHelper_;

   /**
    * Placement modes; initializeLayoutSettings maps the state ids of General/layout-mode onto
    * them, and any unrecognised id becomes AUTO.
    */
   private enum LayoutMode {
      AUTO,
      COL,
      ROW,
      OVERLAY,
      DIMENSIONAL;
      
      private LayoutMode() {
      }
   }

   /**
    * The DIMENSIONAL mode takes effect only once a helper has been set here; until then
    * isDimensionLayout is false and dimensionalLayout falls back to autoLayout.
    */
   public void setTitleDimensionHelper(MultiDimensionTitleHelper helper) {
      this.titleDimensionHelper_ = helper;
   }

   /**
    * A heat map gets axis elements and never reads layout settings, while every other adapter
    * reads its settings here. Each axis is created only if its region exists in the graphic.
    */
   public MultiChartBodyLayout(BaseMultiChartAdapter chartContainer) {
      super(chartContainer);
      this.chartElements_ = new ArrayList();
      if (chartContainer != null && chartContainer instanceof HeatMapChartAdapter) {
         IRegion objRegionAxis = chartContainer.getGraphic().getRegion("root/xaxis");
         if (objRegionAxis != null) {
            this.xAxis_ = new LabelAxisElement(chartContainer, 2);
         }

         objRegionAxis = chartContainer.getGraphic().getRegion("root/yaxis");
         if (objRegionAxis != null) {
            // With constraint 8, layoutDualAxis puts this axis before the grid and shifts both the
            // x axis and the grid to the right by its width.
            this.yAxis_ = new LabelAxisElement(chartContainer, 8);
         }
      } else {
         this.initializeLayoutSettings();
      }

      // Starts false, so the y axis is drawn unless a single-axis layout has run.
      this.drawValue_ = false;
   }

   /**
    * Casts the stored element to ChartElement, so any element added through addChartElement must
    * be a ChartElement or this call throws ClassCastException.
    */
   public ChartElement getChartElement(int iElementIndex) {
      return (ChartElement)this.chartElements_.get(iElementIndex);
   }

   public int getChartElementCount() {
      return this.chartElements_.size();
   }

   /**
    * Appends the element, so insertion order decides the grid cell each layout method gives it.
    */
   public void addChartElement(IChartElement chartElt) {
      this.chartElements_.add(chartElt);
   }

   public void removeAllChartElements() {
      this.chartElements_.clear();
   }

   /**
    * Does nothing without a chart. Otherwise the x axis decides first, so a heat map takes its own
    * path even when other checks would also match.
    */
   @Override
   public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
      if (this.getChart() == null) {
         return;
      }

      if (this.xAxis_ != null) {
         this.layoutLikeTheHeatMap(graphicMap, retrieveInvisible);
      } else if (this.getChart() != null && this.getChart() instanceof ScatterMatrixChartAdapter) {
         this.layoutLikeTheScatterMatrix(graphicMap, retrieveInvisible);
      } else {
         this.layoutLikeTheMultiPieOrRadar(graphicMap, retrieveInvisible);
      }

   }

   @Override
   public Size getPreferredSize() {
      // Uses the preferred sub-chart size only when at least one side is positive; otherwise it
      // returns the current size.
      if (this.preferredSubSize_ != null && (this.preferredSubSize_.getHeight() > 0.0D || this.preferredSubSize_.getWidth() > 0.0D)) {
         int iElementCount = this.getChartElementCount();
         Size psize = new Size(0.0D, 0.0D);
         double psw = this.preferredSubSize_.getWidth();
         double psh = this.preferredSubSize_.getHeight();
         // AUTO and OVERLAY match no case, so they return a size of 0 by 0.
         switch (this.layoutMode_) {
            case ROW:
               // Example: 5 elements in 2 rows with a sub-size of 100 by 80 give ceil(5/2)=3
               // columns, so the result is 300 wide and 160 high.
               int maxCountbyRow = (int)Math.ceil((double)iElementCount / (double)this.layoutEltCount_);
               psize.setWidth(psw * (double)maxCountbyRow);
               psize.setHeight(psh * (double)this.layoutEltCount_);
               break;
            case COL:
               // COL mirrors ROW: layoutEltCount_ columns and ceil(count / columns) rows.
               int maxCountbyCol = (int)Math.ceil((double)iElementCount / (double)this.layoutEltCount_);
               psize.setWidth(psw * (double)this.layoutEltCount_);
               psize.setHeight(psh * (double)maxCountbyCol);
               break;
            case DIMENSIONAL:
               // The break sits inside the if, so a DIMENSIONAL mode that is not yet active falls
               // through to the current body size.
               if (this.isDimensionLayout()) {
                  psize.setWidth(psw * (double)this.titleDimensionHelper_.getTotalColCount());
                  psize.setHeight(psh * (double)this.titleDimensionHelper_.getTotalRowCount());
                  break;
               }
               psize.setHeight(this.getHeight());
               psize.setWidth(this.getWidth());
         }

         return psize;
      } else {
         return this.getSize();
      }
   }

   /**
    * Nests the groups as PLOTAREA, then PARTS, then one PART per element. Both outer groups close
    * before the axes are drawn, so the axes sit outside the plot-area group. The dimension headers
    * are drawn inside PLOTAREA with the same 5-pixel inset that dimensionalLayout subtracts.
    */
   public void render(IDrawArea da) {
      da.startGroup("PLOTAREA", this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.getProperties(), 0);
      if (this.isDimensionLayout()) {
         this.titleDimensionHelper_.render(da, this.getX(), this.getY(), this.getWidth() - 5.0D, this.getHeight() - 5.0D);
      }

      da.startGroup("PARTS", this.getX(), this.getY(), this.getWidth(), this.getHeight(), null, 0);

      for(int iElementIndex = 0; iElementIndex < this.getChartElementCount(); ++iElementIndex) {
         ChartElement chartElement = this.getChartElement(iElementIndex);
         da.startGroup("PART", chartElement.getX(), chartElement.getY(), chartElement.getWidth(), chartElement.getHeight(), null, 0);
         chartElement.render(da);
         da.endGroup();
      }

      da.endGroup();
      da.endGroup();
      if (this.xAxis_ != null) {
         IRegion xAxisRegion = this.xAxis_.getAxisRegion();
         if (xAxisRegion != null) {
            String axisRegionId = xAxisRegion.getId();
            // Character code 47 is '/', so the group name is the last path segment upper-cased
            // with a fixed locale; for example "root/xaxis" becomes "XAXIS". The fixed locale
            // keeps the name the same whatever the default locale is.
            String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf(47) + 1).toUpperCase(Locale.ENGLISH);
            da.startGroup(axisGroupName, 1.7E308D, 1.7E308D, 1.7E308D, 1.7E308D, null, 0);
         }

         this.xAxis_.render(da);
         // The group is closed only if it was opened, which keeps startGroup and endGroup paired
         // when the axis has no region.
         if (xAxisRegion != null) {
            da.endGroup();
         }
      }

      // The y axis is skipped after a single-axis layout and in overview mode.
      if (this.yAxis_ != null && !this.drawValue_ && !this.getChart().isOverview()) {
         IRegion yAxisRegion = this.yAxis_.getAxisRegion();
         if (yAxisRegion != null) {
            String axisRegionId = yAxisRegion.getId();
            String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf(47) + 1).toUpperCase(Locale.ENGLISH);
            da.startGroup(axisGroupName, 1.7E308D, 1.7E308D, 1.7E308D, 1.7E308D, null, 0);
         }

         this.yAxis_.render(da);
         if (yAxisRegion != null) {
            da.endGroup();
         }
      }

   }

   /**
    * Maps the margin state to pixels: "none" gives 0, "default" gives 4, and any other state reads
    * the integer margin-value. A missing margin property gives 0.
    */
   private double getMargin() {
      IRegion root = this.getBaseChartAdapter().getRootSettings();
      IProperty objProperty = root.getProperty("General/margin");
      if (objProperty != null) {
         String mrgtype = ((VisuState)objProperty.getPropertyValue()).getId();
         int margin;
         if (mrgtype.equals("none")) {
            margin = 0;
         } else if (mrgtype.equals("default")) {
            margin = 4;
         } else {
            margin = ((VisuInteger)root.getPropertyValue("General/margin/margin-value")).intValue();
         }

         return (double)margin;
      } else {
         return 0.0D;
      }
   }

   /**
    * Rebuilds every sub-chart from the data on each call, so any elements added earlier are
    * dropped first.
    */
   private void layoutLikeTheHeatMap(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
      this.removeAllChartElements();
      // Uses max(2, configured margin) only when the body is at least 80 by 80, and otherwise uses
      // 2. Example: 300 by 200 with the "default" state gives 4, while a 60-pixel-wide body gives
      // 2.
      double outerMargin = !(this.getWidth() < 80.0D) && !(this.getHeight() < 80.0D) ? Math.max(2.0D, this.getMargin()) : 2.0D;
      this.applyMargin(outerMargin);
      DataHandlerContainer dhc = this.getBaseChartAdapter().getDataHandlerContainer();
      FeedDimensionsHandler dlh0 = dhc.getMultiplierFeedDimensionsHandler(0);
      FeedDimensionsHandler dlh1 = dhc.getMultiplierFeedDimensionsHandler(1);
      // With no second multiplier dimension, the heat map is a single wrapped grid; with a second
      // one, it becomes a two-dimensional grid with both axes.
      if (dlh1 == null) {
         this.layoutSingleAxis(graphicMap, dhc, dlh0, retrieveInvisible);
      } else {
         this.layoutDualAxis(graphicMap, dhc, dlh0, dlh1, retrieveInvisible);
      }

      // Runs only after every sub-chart element has been created and laid out by one of the two
      // axis paths.
      this.set2dfilter();
   }

   /**
    * Places the elements already in the list; nothing is created here, and each element is laid
    * out only after its cell is set.
    */
   private void layoutLikeTheScatterMatrix(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
      int iElementCount = this.getChartElementCount();
      BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter)this.getChart();
      this.matrixLayout(chartContainer, iElementCount, retrieveInvisible);

      for(int iElementIndex = 0; iElementIndex < iElementCount; ++iElementIndex) {
         this.getChartElement(iElementIndex).layout(graphicMap, retrieveInvisible);
      }

   }

   /**
    * Reads nothing when the adapter or the layout-mode property is missing, so the fields keep
    * their initial values: 1 element, row direction, and no mode.
    */
   private void initializeLayoutSettings() {
      BaseChartAdapter baseChart = this.getBaseChartAdapter();
      if (baseChart != null) {
         IProperty objProperty;
         String layoutModeStr;
         IRegion root = baseChart.getRootSettings();
         String layoutModePropId = "General/layout-mode";
         objProperty = root.getProperty(layoutModePropId);
         if (objProperty != null) {
            String layoutEltPropId = layoutModePropId + "/" + "layout-elements";
            this.layoutEltCount_ = ((VisuInteger)root.getPropertyValue(layoutEltPropId)).intValue();
            String layoutDirectionpPropId = layoutModePropId + "/" + "horizontal-layout";
            this.isRowDirection_ = ((VisuBool)root.getPropertyValue(layoutDirectionpPropId)).booleanValue();
            this.preferredSubSize_ = Layout.getLayoutSize(root, layoutModePropId, 0.0D, 0.0D);
            layoutModeStr = ((VisuState)objProperty.getPropertyValue()).getId();
            if (layoutModeStr.equals("row-layout")) {
               this.layoutMode_ = LayoutMode.ROW;
            } else if (layoutModeStr.equals("col-layout")) {
               this.layoutMode_ = LayoutMode.COL;
            } else if (layoutModeStr.equals("overlay-layout")) {
               this.layoutMode_ = LayoutMode.OVERLAY;
            } else if (layoutModeStr.equals("dimensional-layout")) {
               this.layoutMode_ = LayoutMode.DIMENSIONAL;
            } else {
               this.layoutMode_ = LayoutMode.AUTO;
            }
         }

      }
   }

   private void layoutLikeTheMultiPieOrRadar(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
      int iElementCount = this.getChartElementCount();
      BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter)this.getChart();
      // The container's data filters are reset before any sub-chart is added again by the
      // placement methods below.
      if (chartContainer instanceof MultiPieChartAdapter) {
         ((MultiPieDataHandlerContainer)((MultiPieChartAdapter)chartContainer).getDataHandlerContainer()).resetDataFilters();
      } else if (chartContainer instanceof MultiRadarChartAdapter) {
         ((MultiRadarDataHandlerContainer)((MultiRadarChartAdapter)chartContainer).getDataHandlerContainer()).resetDataFilters();
      }

      // In overview mode with AUTO, all charts go into one strip using rowLayout with one row and
      // no titles, whatever the configured count is.
      if (chartContainer.isOverview() && this.layoutMode_.equals(MultiChartBodyLayout.LayoutMode.AUTO)) {
         this.layoutEltCount_ = 1;
         this.rowLayout(chartContainer, iElementCount, retrieveInvisible, false);
      } else {
         switch (this.layoutMode_) {
            case ROW:
               this.rowLayout(chartContainer, iElementCount, retrieveInvisible, true);
               break;
            case COL:
               this.colLayout(chartContainer, iElementCount, retrieveInvisible);
               break;
            case DIMENSIONAL:
               this.dimensionalLayout(chartContainer, iElementCount, retrieveInvisible, graphicMap);
               break;
            case OVERLAY:
               this.overlayLayout(chartContainer, iElementCount, retrieveInvisible);
               break;
            default:
               this.autoLayout(chartContainer, iElementCount, retrieveInvisible);
         }
      }

      // Each element lays itself out only after the placement above has set its rectangle and
      // registered it with the container.
      for(int iElementIndex = 0; iElementIndex < this.getChartElementCount(); ++iElementIndex) {
         this.getChartElement(iElementIndex).layout(graphicMap, retrieveInvisible);
      }

   }

   /**
    * The offsets are relative to the body's origin, so callers pass cell positions starting at 0.
    */
   private void layoutChartElement(ChartElement chartElement, int index, double x, double y, double width, double height) {
      chartElement.setX(this.getX() + x);
      chartElement.setY(this.getY() + y);
      chartElement.setSize(width, height);
   }

   /**
    * Places layoutEltCount_ rows of up to ceil(count / rows) cells each, all the same size. When
    * filling row by row, the first count % rows rows take one extra element. Example: 7 elements
    * in 3 rows give max=3, common=2 and id=1, so row 0 holds 3 elements and rows 1 and 2 hold 2
    * each.
    */
   private void rowLayout(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible, boolean displayTitles) {
      int maxCountbyRow = (int)Math.ceil((double)iElementCount / (double)this.layoutEltCount_);
      int commonCountbyRow = iElementCount / this.layoutEltCount_;
      int id = iElementCount % this.layoutEltCount_;
      double elementWidth = this.getWidth() / (double)maxCountbyRow;
      double elementHeight = this.getHeight() / (double)this.layoutEltCount_;
      int iElementIndex = 0;
      double x;
      double y;
      if (!this.isRowDirection_) {
         // Fills column by column: element i goes to column i / rows and row i % rows. In the
         // 7-in-3 example, element 4 lands in column 1, row 1.
         for(iElementIndex = 0; iElementIndex < iElementCount; ++iElementIndex) {
            ChartElement objChartElement = this.getChartElement(iElementIndex);
            x = (double)(iElementIndex / this.layoutEltCount_) * elementWidth;
            y = (double)(iElementIndex % this.layoutEltCount_) * elementHeight;
            this.layoutChartElement(objChartElement, iElementIndex, x, y, elementWidth, elementHeight);
            chartContainer.addChart(iElementIndex, retrieveInvisible);
         }
      } else {
         for(int rowId = 0; rowId < this.layoutEltCount_; ++rowId) {
            // When the count divides evenly, id is 0 and every row takes commonCountbyRow, which
            // then equals maxCountbyRow.
            int currentRowMax = rowId < id ? maxCountbyRow : commonCountbyRow;

            // Both counters advance once per pass, iElementIndex in the loop header and i at the
            // end of the body, so iElementIndex keeps running across rows.
            for(int i = 0; i < currentRowMax; ++iElementIndex) {
               ChartElement objChartElement = this.getChartElement(iElementIndex);
               x = (double)i * elementWidth;
               y = (double)rowId * elementHeight;
               this.layoutChartElement(objChartElement, iElementIndex, x, y, elementWidth, elementHeight);
               chartContainer.addChart(iElementIndex, retrieveInvisible);
               ++i;
            }
         }
      }

      // Titles are measured only when displayTitles is true, which the overview strip turns off;
      // the plot-area size is always reported.
      if (displayTitles) {
         chartContainer.computeMaxTitleHeight(elementWidth, elementHeight);
      }

      chartContainer.setPlotAreaSize(elementWidth, elementHeight);
   }

   /**
    * Places layoutEltCount_ columns of up to ceil(count / columns) cells each. When filling column
    * by column, the first count % columns columns take one extra element. Example: 5 elements in 2
    * columns give 3 in column 0 and 2 in column 1, each cell a third of the height.
    */
   private void colLayout(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible) {
      int maxCountbyCol = (int)Math.ceil((double)iElementCount / (double)this.layoutEltCount_);
      int commonCountbyCol = iElementCount / this.layoutEltCount_;
      int id = iElementCount % this.layoutEltCount_;
      double elementWidth = this.getWidth() / (double)this.layoutEltCount_;
      double elementHeight = this.getHeight() / (double)maxCountbyCol;
      int iElementIndex = 0;
      double x;
      double y;
      // Here the row direction fills across first: element i goes to column i % columns and row i
      // / columns.
      if (this.isRowDirection_) {
         for(iElementIndex = 0; iElementIndex < iElementCount; ++iElementIndex) {
            ChartElement objChartElement = this.getChartElement(iElementIndex);
            x = (double)(iElementIndex % this.layoutEltCount_) * elementWidth;
            y = (double)(iElementIndex / this.layoutEltCount_) * elementHeight;
            this.layoutChartElement(objChartElement, iElementIndex, x, y, elementWidth, elementHeight);
            chartContainer.addChart(iElementIndex, retrieveInvisible);
         }
      } else {
         for(int colId = 0; colId < this.layoutEltCount_; ++colId) {
            int currentColMax = colId < id ? maxCountbyCol : commonCountbyCol;

            // As in rowLayout, iElementIndex advances in the loop header and i in the body, once
            // each per pass.
            for(int i = 0; i < currentColMax; ++iElementIndex) {
               ChartElement objChartElement = this.getChartElement(iElementIndex);
               x = (double)colId * elementWidth;
               y = (double)i * elementHeight;
               this.layoutChartElement(objChartElement, iElementIndex, x, y, elementWidth, elementHeight);
               chartContainer.addChart(iElementIndex, retrieveInvisible);
               ++i;
            }
         }
      }

      chartContainer.computeMaxTitleHeight(elementWidth, elementHeight);
      chartContainer.setPlotAreaSize(elementWidth, elementHeight);
   }

   /**
    * Every element gets the full body rectangle in absolute coordinates, so the charts are drawn
    * on top of one another.
    */
   private void overlayLayout(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible) {
      double elementWidth = this.getWidth();
      double elementHeight = this.getHeight();

      for(int iElementIndex = 0; iElementIndex < iElementCount; ++iElementIndex) {
         ChartElement objChartElement = this.getChartElement(iElementIndex);
         objChartElement.setX(this.getX());
         objChartElement.setY(this.getY());
         objChartElement.setSize(elementWidth, elementHeight);
         chartContainer.addChart(iElementIndex, retrieveInvisible);
      }

      chartContainer.computeMaxTitleHeight(elementWidth, elementHeight);
      chartContainer.setPlotAreaSize(elementWidth, elementHeight);
   }

   /**
    * Falls back to autoLayout until there are elements, a helper and DIMENSIONAL mode. Otherwise
    * it keeps a 5-pixel gap on the right and bottom, lets the helper take its header space, and
    * splits the rest into a grid of the helper's total column and row counts.
    */
   private void dimensionalLayout(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible, VisuGraphicMap graphicMap) {
      if (!this.isDimensionLayout()) {
         this.autoLayout(chartContainer, iElementCount, retrieveInvisible);
      } else {
         Rectangle plotAreaRect = new Rectangle(this.getX(), this.getY(), this.getWidth(), this.getHeight());
         if (this.getWidth() > 5.0D) {
            plotAreaRect.w_ -= 5.0D;
         }

         if (this.getHeight() > 5.0D) {
            plotAreaRect.h_ -= 5.0D;
         }

         // The rectangle the helper returns is the area left for the grid, and all later cell
         // positions start from its corner.
         plotAreaRect = this.titleDimensionHelper_.getRemainedSpace(plotAreaRect);
         double elementWidth = plotAreaRect.w_ / (double)this.titleDimensionHelper_.getTotalColCount();
         double elementHeight = plotAreaRect.h_ / (double)this.titleDimensionHelper_.getTotalRowCount();
         RegionCoordinates[] titleRCs = new RegionCoordinates[2];
         // There are two title feeding zones: a top band from the body origin across to the grid's
         // right edge and down to the grid's top, and a left band from the body's left edge to the
         // grid's left edge, spanning the grid's height.
         titleRCs[0] = new RegionCoordinates(RegionShape.RECTANGLE, new double[]{this.getX(), this.getY(), plotAreaRect.x_ + plotAreaRect.w_, plotAreaRect.y_});
         titleRCs[1] = new RegionCoordinates(RegionShape.RECTANGLE, new double[]{this.getX(), plotAreaRect.y_, plotAreaRect.x_, plotAreaRect.y_ + plotAreaRect.h_});
         chartContainer.addTitleFeedingZone(titleRCs);
         this.titleDimensionHelper_.layoutHeaders(elementWidth, elementHeight, graphicMap, new Rectangle(this.getX(), this.getY(), this.getWidth() - 5.0D, this.getHeight() - 5.0D));
         // ceil(2.5) is 3, half of the 5-pixel gap rounded up, which centres each sub-chart in its
         // cell. Example: a 175 by 125 cell holds a 170 by 120 chart offset by 3 pixels.
         double spaceInTop = Math.ceil(2.5D);
         // When a cell is 5 pixels or less on either side, no chart would fit, so all elements are
         // removed and the title and plot-area sizes are not updated.
         boolean bChartVisible = elementWidth > 5.0D && elementHeight > 5.0D;
         int iElementIndex;
         if (bChartVisible) {
            for(iElementIndex = 0; iElementIndex < iElementCount; ++iElementIndex) {
               ChartElement objChartElement = this.getChartElement(iElementIndex);
               // Grid positions come from the unfiltered chart index, so a sub-chart stays in its
               // header's row and column when other charts are filtered out.
               Integer rowIndex = this.titleDimensionHelper_.getRowIndex(chartContainer.getUnfilteredChartIndex(iElementIndex));
               Integer colIndex = this.titleDimensionHelper_.getColIndex(chartContainer.getUnfilteredChartIndex(iElementIndex));
               objChartElement.setX(plotAreaRect.x_ + (double)colIndex.intValue() * elementWidth + spaceInTop);
               objChartElement.setY(plotAreaRect.y_ + (double)rowIndex.intValue() * elementHeight + spaceInTop);
               objChartElement.setSize(elementWidth - 5.0D, elementHeight - 5.0D);
               chartContainer.addChart(iElementIndex, retrieveInvisible);
            }

            chartContainer.computeMaxTitleHeight(elementWidth - 5.0D, elementHeight - 5.0D);
            chartContainer.setPlotAreaSize(elementWidth - 5.0D, elementHeight - 5.0D);
         } else {
            this.removeAllChartElements();
         }

      }
   }

   /**
    * Sizes equal cells for the element count within the body. The column count must be read from
    * the same utilities object after computeMaxSquareSize, because that call produces it.
    */
   private void autoLayout(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible) {
      MultiChartBodyLayoutUtilities objMultiChartBodyLayoutUtilities = new MultiChartBodyLayoutUtilities();
      Size elementSize = objMultiChartBodyLayoutUtilities.computeMaxSquareSize(iElementCount, this.getWidth(), this.getHeight());
      double elementWidth = elementSize.getWidth();
      double elementHeight = elementSize.getHeight();

      for(int iElementIndex = 0; iElementIndex < iElementCount; ++iElementIndex) {
         ChartElement objChartElement = this.getChartElement(iElementIndex);
         // Example: with 3 columns, element 4 goes to column 4 % 3 = 1 and row 4 / 3 = 1.
         objChartElement.setX((double)(iElementIndex % objMultiChartBodyLayoutUtilities.getNoOfZoneH()) * elementWidth + this.getX());
         objChartElement.setY((double)(iElementIndex / objMultiChartBodyLayoutUtilities.getNoOfZoneH()) * elementHeight + this.getY());
         objChartElement.setSize(elementWidth, elementHeight);
         chartContainer.addChart(iElementIndex, retrieveInvisible);
      }

      chartContainer.computeMaxTitleHeight(elementWidth, elementHeight);
      chartContainer.setPlotAreaSize(elementWidth, elementHeight);
   }

   /**
    * Uses floor(sqrt(count)) cells per side and fills the grid row by row. For example, 9 elements
    * give a 3 by 3 grid, and element 5 lands in row 1, column 2.
    */
   private void matrixLayout(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible) {
      int rowColNum = (int)Math.sqrt((double)iElementCount);
      double elementWidth = this.getWidth() / (double)rowColNum;
      double elementHeight = this.getHeight() / (double)rowColNum;

      for(int iElementIndex = 0; iElementIndex < iElementCount; ++iElementIndex) {
         ChartElement objChartElement = this.getChartElement(iElementIndex);
         objChartElement.setX(this.getX() + (double)(iElementIndex % rowColNum) * elementWidth);
         objChartElement.setY(this.getY() + (double)(iElementIndex / rowColNum) * elementHeight);
         objChartElement.setSize(elementWidth, elementHeight);
         chartContainer.addChart(iElementIndex, retrieveInvisible);
      }

      chartContainer.computeMaxTitleHeight(elementWidth, elementHeight);
      chartContainer.setPlotAreaSize(elementWidth, elementHeight);
   }

   /**
    * Drains the iterator and adds each leaf's member array in order; an iterator with no leaves
    * leaves the list unchanged.
    */
   private void fillInArrayListWithFilteredLeafMembers(IDimensionLabelsIterator itr, ArrayList<IMember[]> memberList, int axisIndex) {
      IMember[] m = null;

      while(itr.hasLeaves()) {
         m = itr.nextLeaf();
         memberList.add(m);
      }

   }

   /**
    * Makes two passes over the feeds: the first counts every data container to size the array, and
    * the second wraps each container, in feed order, as dimension labels. Each container must
    * therefore be a DimensionLabels, and the context carries no measure values.
    */
   private DataContext getDC(FeedDimensionsHandler fdh) {
      int dlCount = 0;

      int i;
      for(i = 0; i < fdh.getFeeds().length; ++i) {
         for(int j = 0; j < fdh.getFeeds()[i].getDataContainers().length; ++j) {
            ++dlCount;
         }
      }

      DimensionLabelsContext[] dlc = new DimensionLabelsContext[dlCount];
      int idx = 0;

      for(i = 0; i < fdh.getFeeds().length; ++i) {
         for(int j = 0; j < fdh.getFeeds()[i].getDataContainers().length; ++idx) {
            dlc[idx] = new DimensionLabelsContext((DimensionLabels)fdh.getFeeds()[i].getDataContainers()[j]);
            ++j;
         }
      }

      return new DataContext(new MeasureValuesContext[0], dlc);
   }

   /**
    * The axis and its title are each visible unless their region's layout policy is NEVER. The
    * style manager and the title's data context are set up only for a visible title.
    */
   private void axisSetup(LabelAxisElement axis, FeedDimensionsHandler fDH, String regionId, LabelsTree labels) {
      axis.setVisible(!this.getChart().getGraphic().getRegionLayoutPolicy(regionId).equals(IRegion.LAYOUT_POLICY_NEVER));
      IRegion axisRegion = this.getChart().getGraphic().getRegion(regionId);
      axis.settingsSetUp(axisRegion, regionId + "/" + "label");
      axis.setLabels(labels);
      String regionTitle = regionId + "/" + "title";
      axis.setTitleVisible(!this.getChart().getGraphic().getRegionLayoutPolicy(regionTitle).equals(IRegion.LAYOUT_POLICY_NEVER));
      if (axis.isTitleVisible()) {
         axis.setDSM(this.getChart().getGraphicInstance().getStyleManager(fDH.getDataContainer()));
         axis.titleSetUp(this.getChart().getGraphic().getRegion(regionTitle), fDH.getTitle(), this.getDC(fDH));
      }

   }

   /**
    * Outside overview mode, the x axis takes the whole body so its title can be measured. The
    * title band is twice the title's preferred height, and it is placed at the top when the axis
    * constraint is 1 and at the bottom otherwise. The body then loses the band's height, and the
    * sub-charts are laid out in square cells below or above it.
    */
   private void layoutSingleAxis(VisuGraphicMap graphicMap, DataHandlerContainer dhc, FeedDimensionsHandler dlh0, boolean retrieveInvisible) {
      BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter)this.getChart();
      double yOffset = 0.0D;
      double x = this.getX();
      double y = this.getY();
      if (!chartContainer.isOverview()) {
         double width = this.getWidth();
         double height = this.getHeight();
         this.axisSetup(this.xAxis_, dlh0, "root/xaxis", chartContainer.getLabelsTree(0));
         this.xAxis_.setAxisBaseLineVisible(false);
         this.xAxis_.setPositionAndSize(new Rectangle(x, y, width, height));
         Size titleSize = this.xAxis_.getPreferredTitleSizeH(this.xAxis_.isVisible() ? width : 0.0D);
         double titleHeight = 2.0D * titleSize.getHeight();
         // The axis is dropped when three bands would not fit. Example: a 12-pixel title gives a
         // 24-pixel band, and on a 60-pixel body 72 > 60, so the axis is hidden, the band becomes
         // 0 and a warning is sent.
         if (3.0D * titleHeight > height) {
            this.xAxis_.setVisible(false);
            titleHeight = 0.0D;
            Resources[] res = this.getChart().getResourcesList();
            GraphicInstance gi = this.getChart().getGraphicInstance();
            String msgId = "VPC_MSG_CATEGORY_AXIS_REMOVED";
            String msg = res[0].getMessage(msgId);

            // fall back to the next resource bundles until the message is found
            for(int i = 1; i < res.length && (msg == null || msg.equals("???")); ++i) {
               msg = res[i].getMessage(msgId);
            }

            WarningEvent evt = new WarningEvent(gi, 2, msg, (Throwable)null);
            evt.setRegion(this.getRegion());
            gi.getWarningManager().dispatchEvent(evt);
         }

         double newHeight = height - titleHeight;
         if (this.xAxis_.getConstraint() == 1) {
            this.xAxis_.setY(y + titleHeight);
            // When the title is on top, yOffset pushes the plot area and every sub-chart down by
            // the band's height.
            yOffset = titleHeight;
            this.xAxis_.setTitlePos(x + width / 2.0D - titleSize.getWidth() / 2.0D, y + titleHeight / 4.0D);
            this.xAxis_.addTitleDC(graphicMap, this.getDC(dlh0), x, y + titleHeight / 4.0D, new Size(width, titleHeight / 2.0D));
         } else {
            this.xAxis_.setY(y + newHeight);
            this.xAxis_.setTitlePos(x + width / 2.0D - titleSize.getWidth() / 2.0D, y + newHeight + titleHeight / 2.0D);
            this.xAxis_.addTitleDC(graphicMap, this.getDC(dlh0), x, y + newHeight + titleHeight / 2.0D, new Size(width, titleHeight / 2.0D));
         }

         // Shrinks the body, so the getHeight() calls below return the height that remains after
         // the title band.
         this.setHeight(newHeight);
      }

      // Set even in overview mode, so render never draws the y axis after a single-axis layout.
      this.drawValue_ = true;
      IRegion rootRegion = chartContainer.getRootSettings();
      IRegion rpa = rootRegion.getRegion("root/plotarea");
      // The region is given as two corners, left/top and right/bottom, with yOffset included.
      rpa.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[]{x, y + yOffset, x + this.getWidth(), y + yOffset + this.getHeight()}));
      String[] labels = dlh0.getLabels();
      MultiChartBodyLayoutUtilities objMultiChartBodyLayoutUtilities = new MultiChartBodyLayoutUtilities();
      // The cells are sized from the label count, while the loop below creates one sub-chart per
      // leaf member.
      Size size = objMultiChartBodyLayoutUtilities.computeMaxSquareSize(labels.length, this.getWidth(), this.getHeight());
      double subChartWidth = size.getWidth();
      double subChartHeight = size.getHeight();
      int iHorizontalSubChartCount = objMultiChartBodyLayoutUtilities.getNoOfZoneH();
      int iSubChartIndex = 0;
      ArrayList<IMember[]> memberList0 = new ArrayList();
      this.fillInArrayListWithFilteredLeafMembers(dlh0.getIterator(), memberList0, dlh0.getAnalysisAxisIndex());

      // iSubChartIndex advances in the loop header and iIndex0 in the body, so the sub-chart index
      // always equals the member's position.
      for(int iIndex0 = 0; iIndex0 < memberList0.size(); ++iSubChartIndex) {
         IMember[] m0 = memberList0.get(iIndex0);
         // Cell column is index % columns and row is index / columns, offset by the title band
         // when the title is on top.
         Rectangle rect = new Rectangle(x + (double)(iSubChartIndex % iHorizontalSubChartCount) * subChartWidth, yOffset + y + (double)(iSubChartIndex / iHorizontalSubChartCount) * subChartHeight, subChartWidth, subChartHeight);
         rect.setMargin(this.getMargin());
         // Each sub-chart is identified by its member array and the start index of that array's
         // first member.
         BaseSubChartElement objBaseSubChartElement = chartContainer.createSubChartElement(new IMember[][]{m0}, new int[]{m0[0].getStartIndex()}, rect, iSubChartIndex);
         this.addChartElement(objBaseSubChartElement);
         // A null graphic map means regions are not being collected, but the sub-charts are still
         // created and laid out.
         if (graphicMap != null) {
            graphicMap.addRegion(objBaseSubChartElement.getRegion());
         }

         objBaseSubChartElement.layout(graphicMap, retrieveInvisible);
         ++iIndex0;
      }

   }

   /**
    * Outside overview mode, and only when the body is at least 80 by 80, this sizes both axes,
    * shrinks the body to the space between them, and stores their sizes. It then creates one
    * sub-chart per pair of leaf members, with columns from the first dimension and rows from the
    * second, counted from the bottom.
    */
   private void layoutDualAxis(VisuGraphicMap graphicMap, DataHandlerContainer dhc, FeedDimensionsHandler dlh0, FeedDimensionsHandler dlh1, boolean retrieveInvisible) {
      BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter)this.getChart();
      double xOffset = 0.0D;
      double yOffset = 0.0D;
      double x = this.getX();
      double y = this.getY();
      IRegion rootRegion = chartContainer.getRootSettings();
      if (!chartContainer.isOverview()) {
         double width = this.getWidth();
         double height = this.getHeight();
         if (width >= 80.0D && height >= 80.0D) {
            this.axisSetup(this.xAxis_, dlh0, "root/xaxis", chartContainer.getLabelsTree(0));
            this.axisSetup(this.yAxis_, dlh1, "root/yaxis", chartContainer.getLabelsTree(1));
            double yAxisWidth = 0.0D;
            IRegion yAxisRegion = this.getChart().getGraphic().getRegion("root/yaxis");
            IRegion xAxisRegion = this.getChart().getGraphic().getRegion("root/xaxis");
            if (this.yAxis_.isVisible()) {
               this.yAxis_.setPositionAndSize(new Rectangle(x, y, width, height));
               // A stored layout size, written by setLayoutSize at the end of an earlier pass,
               // fixes the y-axis width when it is positive.
               Size s = Layout.getLayoutSize(yAxisRegion, width, height);
               if (s != null && s.getWidth() > 0.0D) {
                  this.yAxis_.setFixedWidth(s.getWidth());
               }

               yAxisWidth = this.yAxis_.getPreferredSize().getWidth();
            } else {
               this.yAxis_.setPositionAndSize(new Rectangle(x, y, 0.0D, height));
            }

            // With constraint 8, the x axis starts after the y axis's preferred width.
            this.xAxis_.setPosition(this.yAxis_.getConstraint() == 8 ? x + yAxisWidth : x, y);
            this.xAxis_.setSize(width - yAxisWidth, this.xAxis_.isVisible() ? height : 0.0D);
            Size s = Layout.getLayoutSize(xAxisRegion, width, height);
            if (s != null && s.getHeight() > 0.0D) {
               this.xAxis_.setFixedHeight(s.getHeight());
            }

            // Each axis collects its regions in a temporary map, so regions from a pass that is
            // later redone never reach graphicMap; only the final maps are merged.
            VisuGraphicMap gmx = graphicMap != null ? new VisuGraphicMap() : null;
            // Clearing the axis's dynamic regions makes each layout pass start from none.
            rootRegion.getRegion("root/xaxis").removeAllDynamicRegions();
            this.xAxis_.layout(gmx);
            double xAxisHeight = this.xAxis_.getHeight();
            double newHeight = height - xAxisHeight;
            // The y axis goes to the right edge with constraint 4 and below the x axis when the x
            // axis has constraint 1. Its height is whatever the measured x axis leaves.
            this.yAxis_.setPosition(this.yAxis_.getConstraint() == 4 ? x + width - yAxisWidth : x, this.xAxis_.getConstraint() == 1 ? y + xAxisHeight : y);
            this.yAxis_.setSize(this.yAxis_.isVisible() ? width : 0.0D, newHeight);
            VisuGraphicMap gmy = graphicMap != null ? new VisuGraphicMap() : null;
            rootRegion.getRegion("root/yaxis").removeAllDynamicRegions();
            this.yAxis_.layout(gmy);
            yAxisWidth = this.yAxis_.getWidth();
            // The x axis is laid out again when the final y axis is on the left and its x differs
            // from the x axis's, or when it is on the right and the two widths together fall short
            // of the body width.
            if (this.yAxis_.getConstraint() == 8 && this.yAxis_.getX() != this.xAxis_.getX() || this.yAxis_.getConstraint() == 4 && yAxisWidth + this.xAxis_.getWidth() < width) {
               if (this.yAxis_.getConstraint() == 8) {
                  this.xAxis_.setPosition(this.yAxis_.getX(), this.xAxis_.getY());
               }

               this.xAxis_.setSize(width - yAxisWidth, this.xAxis_.getHeight());
               this.xAxis_.setFixedWidth(width - yAxisWidth);
               this.xAxis_.setFixedHeight(this.xAxis_.getHeight());
               // A fresh map is made only when a graphic map was requested, which keeps gmx null
               // otherwise.
               gmx = gmx == null ? null : new VisuGraphicMap();
               rootRegion.getRegion("root/xaxis").removeAllDynamicRegions();
               this.xAxis_.layout(gmx);
               // A right-hand y axis is moved to the new right edge of the x axis and laid out
               // again at its measured width and height.
               if (this.yAxis_.getConstraint() == 4) {
                  this.yAxis_.setPosition(this.xAxis_.getX() + this.xAxis_.getWidth(), y);
                  this.yAxis_.setFixedWidth(yAxisWidth);
                  this.yAxis_.setFixedHeight(this.yAxis_.getHeight());
                  gmy = gmy == null ? null : new VisuGraphicMap();
                  rootRegion.getRegion("root/yaxis").removeAllDynamicRegions();
                  this.yAxis_.layout(gmy);
               }
            }

            if (graphicMap != null) {
               this.addAllRegions(gmx, graphicMap);
               this.addAllRegions(gmy, graphicMap);
            }

            double newWidth = width - yAxisWidth;
            if (this.yAxis_.getConstraint() == 8) {
               xOffset = yAxisWidth;
            }

            if (this.xAxis_.getConstraint() == 1) {
               yOffset = xAxisHeight;
            }

            // The body becomes the space the axes leave. The final axis sizes are stored on their
            // regions, and the getLayoutSize calls above read them back on the next pass.
            this.setSize(newWidth, newHeight);
            Layout.setLayoutSize(yAxisRegion, width, height, this.yAxis_.getWidth(), this.yAxis_.getHeight());
            Layout.setLayoutSize(xAxisRegion, width, height, this.xAxis_.getWidth(), this.xAxis_.getHeight());
         }
      }

      ArrayList<IMember[]> memberList0 = new ArrayList();
      this.fillInArrayListWithFilteredLeafMembers(dlh0.getIterator(), memberList0, dlh0.getAnalysisAxisIndex());
      ArrayList<IMember[]> memberList1 = new ArrayList();
      this.fillInArrayListWithFilteredLeafMembers(dlh1.getIterator(), memberList1, dlh1.getAnalysisAxisIndex());
      IRegion rpa = rootRegion.getRegion("root/plotarea");
      rpa.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[]{x + xOffset, y + yOffset, x + xOffset + this.getWidth(), y + yOffset + this.getHeight()}));
      double height = this.getHeight();
      // Example: 4 members on the second dimension with a height of 200 give 50-pixel rows. Row 0
      // sits at y + 200 + yOffset - 50, which is the bottom row.
      double zoneWidth = this.getWidth() / (double)memberList0.size();
      double zoneHeight = height / (double)memberList1.size();
      int iSubChartIndex = 0;

      for(int iIndex1 = 0; iIndex1 < memberList1.size(); ++iIndex1) {
         IMember[] m1 = memberList1.get(iIndex1);

         // iSubChartIndex advances in the header and iIndex0 in the body, so indices run across
         // each row, starting with the bottom row.
         for(int iIndex0 = 0; iIndex0 < memberList0.size(); ++iSubChartIndex) {
            IMember[] m0 = memberList0.get(iIndex0);
            Rectangle rect = new Rectangle(x + xOffset + (double)iIndex0 * zoneWidth, y + height + yOffset - (double)(iIndex1 + 1) * zoneHeight, zoneWidth, zoneHeight);
            // Each cell's sub-chart is identified by both member arrays and the start index of
            // each array's first member.
            BaseSubChartElement objBaseSubChartElement = chartContainer.createSubChartElement(new IMember[][]{m0, m1}, new int[]{m0[0].getStartIndex(), m1[0].getStartIndex()}, rect, iSubChartIndex);
            this.addChartElement(objBaseSubChartElement);
            if (graphicMap != null) {
               graphicMap.addRegion(objBaseSubChartElement.getRegion());
            }

            objBaseSubChartElement.layout(graphicMap, retrieveInvisible);
            ++iIndex0;
         }
      }

   }

   /**
    * A null source map, which happens when no graphic map was requested, adds nothing.
    */
   private void addAllRegions(VisuGraphicMap from, VisuGraphicMap to) {
      if (from != null) {
         Iterator<IRegion> iterator = from.iterator();

         while(iterator.hasNext()) {
            IRegion region = iterator.next();
            to.addRegion(region);
         }
      }

   }

   /**
    * Null unless the adapter is a heat map whose graphic has a root/xaxis region.
    */
   public AxisElement xAxis() {
      return this.xAxis_;
   }

   /**
    * Null unless the adapter is a heat map whose graphic has a root/yaxis region.
    */
   public AxisElement yAxis() {
      return this.yAxis_;
   }

   public IRegion getRegion() {
      return this.getChart().getGraphicInstance().getRegion("root");
   }

   /**
    * True only with at least one element, a title helper set, and DIMENSIONAL mode; render and
    * dimensionalLayout both depend on it.
    */
   public boolean isDimensionLayout() {
      return this.getChartElementCount() > 0 && this.titleDimensionHelper_ != null && this.layoutMode_.equals(MultiChartBodyLayout.LayoutMode.DIMENSIONAL);
   }

   /**
    * Returns the cell size the current mode would give for the given body size, without placing
    * anything. The formulas match the layout methods, except that DIMENSIONAL uses the helper's
    * remaining space without the 5-pixel inset that dimensionalLayout subtracts. Example: COL with
    * 5 elements in 2 columns at 400 by 300 gives ceil(5/2)=3 rows, so each cell is 200 by 100.
    */
   public Size computeChartSize(double chartWidth, double chartHeight) {
      double bodyWidth = chartWidth;
      double bodyHeight = chartHeight;
      int iElementCount = this.getChartElementCount();
      double elementWidth = 0.0D;
      double elementHeight = 0.0D;
      switch (this.layoutMode_) {
         case ROW:
            int maxCountbyRow = (int)Math.ceil((double)iElementCount / (double)this.layoutEltCount_);
            elementWidth = bodyWidth / (double)maxCountbyRow;
            elementHeight = bodyHeight / (double)this.layoutEltCount_;
            break;
         case COL:
            int maxCountbyCol = (int)Math.ceil((double)iElementCount / (double)this.layoutEltCount_);
            elementWidth = bodyWidth / (double)this.layoutEltCount_;
            elementHeight = bodyHeight / (double)maxCountbyCol;
            break;
         case DIMENSIONAL:
            Rectangle plotAreaRect = new Rectangle(this.getX(), this.getY(), bodyWidth, bodyHeight);
            plotAreaRect = this.titleDimensionHelper_.getRemainedSpace(plotAreaRect);
            elementWidth = plotAreaRect.w_ / (double)this.titleDimensionHelper_.getTotalColCount();
            elementHeight = plotAreaRect.h_ / (double)this.titleDimensionHelper_.getTotalRowCount();
            break;
         case OVERLAY:
            elementWidth = bodyWidth;
            elementHeight = bodyHeight;
            break;
         // AUTO, and any other mode with no case of its own, uses the square cell size for the
         // element count.
         default:
            MultiChartBodyLayoutUtilities objMultiChartBodyLayoutUtilities = new MultiChartBodyLayoutUtilities();
            Size elementSize = objMultiChartBodyLayoutUtilities.computeMaxSquareSize(iElementCount, bodyWidth, bodyHeight);
            elementWidth = elementSize.getWidth();
            elementHeight = elementSize.getHeight();
      }

      return new Size(elementWidth, elementHeight);
   }
}
