/*
 * Places the sub chart elements of a multi chart inside this body's rectangle and renders them as
 * a group of parts. The constructor reads several settings from the root: the layout mode, the row
 * or column count, the fill direction, the preferred sub size, and the truncation and shared axis
 * flags. Each layout pass then picks either a scatter matrix grid or an auto, row, column, overlay
 * or dimensional placement. It sets each element's position and size, registers the element with
 * the container through addChart, and lays it out. Grid placements store the elements in a row by
 * column array and record how many stay visible, and render reads that count, so layout must run
 * before render. When shared axes are on, axes spanning the whole grid are built and measured, the
 * grid shrinks by their space, and each sub chart's own axes are hidden.
 */
package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.MultiPieDataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiRadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseMultiChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiPieChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiRadarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiScatterChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.ScatterMatrixChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiChartBodyLayout extends ChartlibChartElement
{
	/**
	 * Placement strategies. The one used comes from the "General/layout-mode" setting, and AUTO is
	 * chosen for any unknown mode id.
	 */
	public enum LayoutMode
	{
		AUTO, COL, ROW, OVERLAY, DIMENSIONAL
	}

	/**
	 * If this body is narrower or shorter than these limits, shared axes are switched off for the
	 * layout pass.
	 */
	private static final int MIN_PLOT_WIDTH 	= 80;
	private static final int MIN_PLOT_HEIGHT 	= 80;
	
	/**
	 * All sub chart elements in insertion order. Position i in this list is the chart index passed
	 * to addChart.
	 */
	private ArrayList<IChartElement> chartElements_;
	/**
	 * Placed elements indexed [row][column]. Row, column and auto placement rebuild it; overlay,
	 * dimensional and scatter matrix placement leave it as it was. Zones with no element hold
	 * null.
	 */
	private ChartElement[][] chartElementsAsArray_ = null;
	/**
	 * Axes drawn once for the whole grid when sharing is on. They stay null until createSharedAxis
	 * builds them, and the secondary y axis is built only when the root has a yaxis2 region.
	 */
	private SharedAxisElements xSharedAxisElements_;
	private SharedAxisElements ySharedAxisElements;
	private SharedAxisElements y2SharedAxisElements;
	/**
	 * Pixels taken by each shared axis. estimateSharedAxisSpaces measures them and the
	 * getGridLayout methods subtract them from the grid; each stays zero until measured.
	 */
	private double sharedYAxisSpace_;
	private double sharedY2AxisSpace_;
	private double sharedXAxisSpace_;
	
	/**
	 * Number of elements actually placed and rendered. It is null until the first layout pass, so
	 * render and the layout loops fail if they run before it. Truncation can make it lower than
	 * the element count, and a too small dimensional layout sets it to 0.
	 */
	private Integer visibleElementCount = null;
	/**
	 * Row count in ROW mode and column count in COL mode. Each multichart pass clamps it to
	 * between 1 and the element count, starting again from configuredLayoutElementCount_, so the
	 * clamp never builds up over repeated passes.
	 */
	private int layoutElementCount_ = 1;
	private int configuredLayoutElementCount_ = 1;
	private LayoutMode layoutMode_;
	/**
	 * Read only for row, column and auto modes. When true, sub charts are dropped until the cells
	 * are larger than the container's sub chart limit size.
	 */
	private boolean layoutTruncated_ = false;
	/**
	 * From the horizontal-layout setting. True fills a whole row of zones before moving down;
	 * false fills a whole column before moving right.
	 */
	private boolean isRowDirection_ = true;
	/**
	 * Wanted size of one sub chart. getPreferredSize multiplies it by the grid dimensions.
	 */
	private Size preferredSubSize_;
	/**
	 * Computes cell sizes. Its zone counts are read after each compute call to size the grid array
	 * and the shared axes and to fill render's layout info.
	 */
	private MultiChartBodyLayoutUtilities multiLayoutHelper_;
	/**
	 * Set from settings only in row, column and auto modes, then narrowed on each pass by axis
	 * synchronisability and the minimum body size. Only the constructor path sets it to true, so
	 * once a pass clears it, it stays cleared for this instance.
	 */
	private boolean hasSharedAxis_;
	
	// Information for dimensional layout update
	private MultiDimensionTitleHelper titleDimensionHelper_;

	/**
	 * Dimensional layout needs this helper. Without it isDimensionLayout is false, and dimensional
	 * mode falls back to auto placement.
	 */
	public void setTitleDimensionHelper(MultiDimensionTitleHelper titleDimensionHelper)
	{
		this.titleDimensionHelper_ = titleDimensionHelper;
	}

	/**
	 * Constructor.
	 */
	public MultiChartBodyLayout(BaseMultiChartAdapter chartContainer)
	{
		super(chartContainer);
		chartElements_ = new ArrayList<IChartElement>();
		this.hasSharedAxis_ = false;
		multiLayoutHelper_ = new MultiChartBodyLayoutUtilities();
		this.sharedYAxisSpace_ = 0;
		this.sharedY2AxisSpace_ = 0;
		this.sharedXAxisSpace_ = 0;
		// Runs after the resets above because it may set hasSharedAxis_ and the layout fields from
		// the root settings. If the container is null or the layout mode property is absent, it
		// leaves the defaults in place.
		initializeLayoutSettings();
	}

	// ChartElement API.
	
	public ChartElement getChartElement(int iElementIndex)
	{
		// The cast needs every added element to be a ChartElement; any other IChartElement type
		// throws ClassCastException here.
		return (ChartElement) this.chartElements_.get(iElementIndex);
	}

	public ChartElement getChartElement(int v, int h)
	{
		// Valid only after a row, column or auto placement. Zones without an element return null,
		// and indices beyond the grid throw.
		return chartElementsAsArray_[v][h];
	}
	
	public int getChartElementCount()
	{
		return this.chartElements_.size();
	}

	public void addChartElement(IChartElement chartElt)
	{
		// Adding or clearing elements does not trigger placement; the next layout call places the
		// current list.
		this.chartElements_.add(chartElt);
	}

	public void removeAllChartElements()
	{
		this.chartElements_.clear();
	}

	public boolean isRowDirection()
	{
		return isRowDirection_;
	}

	public LayoutMode getLayoutMode()
	{
		return layoutMode_;
	}

	// ChartElement override.
	
	@Override
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		if (getChart() == null)
			return;
	
		GraphicInstance graphicInstance = getChart().getGraphicInstance();
		// When the feeder holds placeholder data containers, the plot area title region is forced
		// to lay out every time.
		boolean isGhost = graphicInstance.getFeeder().hasFakeDataContainers();
		if (isGhost)
		{
			IRegion region = graphicInstance.getRegion("root/plotarea/title");
			if (region != null)
			{
				region.setLayoutPolicy(IRegion.LAYOUT_POLICY_ALWAYS);
			}
		}
		// Shared axes stay on only if the container reports that its axes can be synchronised.
		this.hasSharedAxis_ = hasSharedAxis_ && ((BaseMultiChartAdapter) getBaseChartAdapter()).isAxesSynchronisable();
	
		// A scatter matrix takes a square grid path with no shared axis layout. Every other multi
		// chart goes through the mode dispatch.
		if (this.getChart() != null && this.getChart() instanceof ScatterMatrixChartAdapter)
		{
			layoutScatterMatrix(graphicMap, retrieveInvisible);
		}
		else
		{
			layoutMultichart(graphicMap, retrieveInvisible);
		}
	}

	@Override
	public Size getPreferredSize()
	{
		// With no preferred sub size, or one whose sides are both at or below zero, the body's
		// current size is returned. In row mode with 5 elements in 2 rows, ceil(5/2) = 3 columns,
		// so the result is 3 sub widths by 2 sub heights. Column mode swaps the two roles.
		int iElementCount = getChartElementCount();
		// If no preferred size is given we consider the all available is used
		if(this.preferredSubSize_ == null || (this.preferredSubSize_.getHeight() <= 0 && this.preferredSubSize_.getWidth() <= 0 ))
		{
			return this.getSize();
		}
		
		Size psize = new Size(0, 0);
		double psw = this.preferredSubSize_.getWidth();
		double psh = this.preferredSubSize_.getHeight();
		// Auto and overlay modes hit the default branch and return 0 by 0, not the body size.
		switch (this.layoutMode_)
		{
			case ROW:
				int maxCountbyRow = (int) Math.ceil((double)iElementCount / this.layoutElementCount_);
				psize.setWidth(psw*maxCountbyRow);
				psize.setHeight(psh*this.layoutElementCount_);
				break;
			case COL:
				int maxCountbyCol = (int) Math.ceil((double)iElementCount / this.layoutElementCount_);
				psize.setWidth(psw* this.layoutElementCount_);
				psize.setHeight(psh* maxCountbyCol);
				break;
			case DIMENSIONAL:
				// Dimensional mode without a title helper or without elements reports the body's
				// current size instead.
				if(this.isDimensionLayout()){
					psize.setWidth(psw*titleDimensionHelper_.getTotalColCount());
					psize.setHeight(psh*titleDimensionHelper_.getTotalRowCount());
				}else{
					psize.setHeight(this.getHeight());
					psize.setWidth(this.getWidth());
				}
				break;
			default: // auto mode or others do not use appearance information
				
		}
		return psize;
	}

	@Override
	public void render(IDrawArea da)
	{
		// The PLOTAREA group covers the whole body. The PARTS group inside it covers only the
		// visible elements, and it holds one PART group per element.
		da.startGroup(
			"PLOTAREA",
			new Object[] { "x", Double.valueOf(getX()), "y", Double.valueOf(getY()), "w", Double.valueOf(getWidth()), "h", Double.valueOf(getHeight()), "i", Integer.valueOf(0) },
			getProperties());

		// These are the zone counts from the last grid computation. They are published so a
		// consumer can match each sub chart to a column and row.
		int noOfZoneH = multiLayoutHelper_.getNoOfZoneH();
		int noOfZoneV = multiLayoutHelper_.getNoOfZoneV();
		
		// TODO: verify if this LayoutInfos should be changed layout from ellipsis
		Map layoutInfos = new HashMap();
		layoutInfos.put("columnCount", Integer.valueOf(noOfZoneH));
		layoutInfos.put("rowCount", Integer.valueOf(noOfZoneV));
		da.addProperty("LayoutInfos", layoutInfos);

		if (isDimensionLayout())
		{
			// Dimension headers are drawn in the body minus the same 5 pixel margin that
			// dimensional placement uses.
			this.titleDimensionHelper_.render(da,getX(),getY(),getWidth() - 5,getHeight() - 5);			
		}
		renderSharedAxis(da);
		// The PARTS extent is the bounding box of the visible elements. In overlay mode this is
		// the body rectangle, because every element shares it.
		double bodyMinX = Double.POSITIVE_INFINITY;
		double bodyMinY = Double.POSITIVE_INFINITY;
		double bodyMaxX = Double.NEGATIVE_INFINITY;
		double bodyMaxY = Double.NEGATIVE_INFINITY;
		for (int iElementIndex = 0; iElementIndex < visibleElementCount.intValue(); iElementIndex++)
		{
			ChartElement chartElement = (ChartElement) getChartElement(iElementIndex);
			bodyMinX = Math.min(bodyMinX, chartElement.getX());
			bodyMinY = Math.min(bodyMinY, chartElement.getY());
			bodyMaxX = Math.max(bodyMaxX, chartElement.getX() + chartElement.getWidth());
			bodyMaxY = Math.max(bodyMaxY, chartElement.getY() + chartElement.getHeight());
		}
		da.startGroup("PARTS", bodyMinX, bodyMinY, bodyMaxX - bodyMinX, bodyMaxY - bodyMinY, null, 0);

		for (int iElementIndex = 0; iElementIndex < visibleElementCount.intValue(); iElementIndex++)
		{
			ChartElement chartElement = getChartElement(iElementIndex);
			da.startGroup("PART", chartElement.getX(), chartElement.getY(), chartElement.getWidth(), chartElement.getHeight(), null, 0);
			boolean isElementLast = iElementIndex == visibleElementCount.intValue() - 1;
			// When truncation left fewer visible elements than exist, the last visible cell shows
			// an ellipsis marker instead of its chart, to signal that more are hidden.
			if (isElementLast && visibleElementCount.intValue() != chartElements_.size())
			{
				renderEllipsisElement(da, chartElement);
			}
			else
			{
				// TODO: verify if this Infos should be changed layout from ellipsis
				if (noOfZoneH >= 1)
				{
					Map instanceInfos = new HashMap();
					// The index is split row-major whatever the fill direction. With 3 zones
					// across, element 4 is column 1 of row 1.
					instanceInfos.put("columnIndex", Integer.valueOf(iElementIndex % noOfZoneH));
					instanceInfos.put("rowIndex", Integer.valueOf(iElementIndex / noOfZoneH));
					da.addProperty("InstanceInfos", instanceInfos);
				}
				chartElement.render(da);
			}
			da.endGroup();
		}

		da.endGroup(); // Children
		da.endGroup(); // Plot Area
	}

	private void renderEllipsisElement(IDrawArea da, ChartElement chartElement)
	{
		// The marker is a white filled box inset by 5 pixels, with a grey "..." text placed near
		// its centre. If formatting returns null, the text is skipped and only the box is drawn.
		double margin = 5;
		double x1 = chartElement.getX() + margin;
		double x2 = chartElement.getX() + chartElement.getWidth() - margin;
		double y1 = chartElement.getY() + margin;
		double y2 = chartElement.getY() + chartElement.getHeight() - margin;
		da.startGroup("TRUNCATED_PART", x1, y1, chartElement.getWidth() - margin, chartElement.getHeight() - margin, null, 0);
		da.rect(x1, y1, x2, y2, VisuColor.TRANSPARENT, VisuColor.WHITE, 0, 1, 0, 15);
		FormattedText ft = TextUtilities.getFormattedText(
			"...",
			new VisuFont("Arial", 38, 1, (VisuRGBA) (Object) VisuColor.GREY.getColorContent()),
			0,
			new Size(chartElement.getWidth() - margin * 2, chartElement.getHeight() - margin * 2),
			1,
			4,
			null);
		if (ft != null)
		{
			da.drawText(ft, x1 + chartElement.getWidth() / 2 - margin, y1 + chartElement.getHeight() / 2 - 2 * margin, 18);
		}
		da.endGroup();
	}

	private void renderSharedAxis(IDrawArea da)
	{
		if(this.hasSharedAxis_)
		{
			// Group names follow the axis orientation. In a horizontal XY chart the x axis is a
			// row header and the y axis a column footer; otherwise x is a column footer and y a
			// row header. The secondary y axis goes to the column header or the row footer.
			ChartAdapter chart = this.getChart();
			boolean isHorizontal = false;
			if(chart instanceof MultiXYChartAdapter)
			{
				isHorizontal = ((MultiXYChartAdapter)chart).isHorizontal();
			}
			if(this.xSharedAxisElements_ != null)
			{
				da.startGroup(isHorizontal?"ROW_HEADER":"COLUMN_FOOTER", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
				this.xSharedAxisElements_.render(da);
				da.endGroup();
			}
			if(this.ySharedAxisElements != null)
			{
				da.startGroup(isHorizontal?"COLUMN_FOOTER":"ROW_HEADER", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
				this.ySharedAxisElements.render(da);
				da.endGroup();
			}
			if(this.y2SharedAxisElements != null)
			{
				da.startGroup(isHorizontal?"COLUMN_HEADER":"ROW_FOOTER", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
				this.y2SharedAxisElements.render(da);
				da.endGroup();
			}
		}
	}

	// ------- Layout MultiChartAdapter -------------

	/**
	 * Layout a scatter matrix chart.
	 * @param graphicMap The graphic map.
	 * @param retrieveInvisible
	 */
	private void layoutScatterMatrix(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		// Every element is positioned and registered first, and only then is each laid out in its
		// cell.
		BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter) getChart();
		// Compute the row / column ratio
		computeMatrixLayout(chartContainer, getChartElementCount(), retrieveInvisible);
		
		for (int iElementIndex = 0; iElementIndex < visibleElementCount.intValue(); iElementIndex++)
		{
			ChartElement objChartElement = getChartElement(iElementIndex);
			objChartElement.layout(graphicMap, retrieveInvisible);
		}
	}

	/**
	 * Get appearance settings
	 */
	private void initializeLayoutSettings()
	{
		// If there is no container, the constructor defaults stay: one row or column and row
		// direction.
		BaseMultiChartAdapter baseChartAdaptater = (BaseMultiChartAdapter) getBaseChartAdapter();
		if (baseChartAdaptater == null)
		{
			return;
		}

		IRegion root = baseChartAdaptater.getRootSettings();
		String layoutModePropId = "General/layout-mode";
		// If the layout mode property is missing, nothing below runs: layoutMode_ stays null and
		// the other layout fields keep their defaults.
		IProperty objProperty = root.getProperty(layoutModePropId);
		if (objProperty != null)
		{
			String layoutEltPropId = layoutModePropId + "/" + "layout-elements";
			// A copy of the configured value is kept because layoutMultichart and overview auto
			// layout overwrite layoutElementCount_.
			layoutElementCount_ = ((VisuInteger) root.getPropertyValue(layoutEltPropId)).intValue();
			configuredLayoutElementCount_ = layoutElementCount_;
			String layoutDirectionpPropId = layoutModePropId + "/" + "horizontal-layout";
			isRowDirection_ = ((VisuBool) root.getPropertyValue(layoutDirectionpPropId)).booleanValue();
			// Zero defaults are passed here. getPreferredSize treats a size with both sides at or
			// below zero as unset.
			preferredSubSize_ = Layout.getLayoutSize(root,layoutModePropId,0,0);
			String layoutMode = ((VisuState) objProperty.getPropertyValue()).getId();
			// Only row, column and auto modes read the truncation and shared axis settings.
			// Overlay and dimensional modes leave both flags false.
			if (layoutMode.equals("row-layout"))
			{
				layoutMode_ = LayoutMode.ROW;
				layoutTruncated_ = Layout.isLayoutTruncated(root,layoutModePropId); 
				hasSharedAxis_ = hasShareAxis(root, layoutModePropId);
			}
			else if (layoutMode.equals("col-layout"))
			{
				layoutMode_ = LayoutMode.COL;
				layoutTruncated_ = Layout.isLayoutTruncated(root,layoutModePropId);
				hasSharedAxis_ = hasShareAxis(root, layoutModePropId);
			}
			else if (layoutMode.equals("overlay-layout"))
			{
				layoutMode_ = LayoutMode.OVERLAY;
			}
			else if (layoutMode.equals("dimensional-layout"))
			{
				layoutMode_ = LayoutMode.DIMENSIONAL;
			}
			else // Layout auto mode is by default
			{
				layoutMode_ = LayoutMode.AUTO;
				layoutTruncated_ = Layout.isLayoutTruncated(root,layoutModePropId);
				hasSharedAxis_ = hasShareAxis(root, layoutModePropId);
			}
		}
	}
	
	private boolean hasShareAxis(IRegion rootRegion, String layoutModePropId)
	{
		// Returns false when the shared_axis property is absent; otherwise returns its stored
		// boolean.
		boolean bSharedAxis = false;
		String propertyId =  layoutModePropId + "/" + "shared_axis";
		if (layoutModePropId != null && rootRegion.hasProperty(propertyId))
		{
			bSharedAxis = ((VisuBool) rootRegion.getPropertyValue(propertyId)).booleanValue();
		}
		return bSharedAxis;
	}

	/**
	 * Layout a multi chart.
	 * @param graphicMap The graphic map.
	 * @param retrieveInvisible
	 */
	private void layoutMultichart(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter) getChart();
		// Pie and radar containers have their data filters reset before each placement.
		if (chartContainer instanceof MultiPieChartAdapter)
		{
			MultiPieDataHandlerContainer objMultiPieDataHandlerContainer = (MultiPieDataHandlerContainer) ((MultiPieChartAdapter) chartContainer).getDataHandlerContainer();
			objMultiPieDataHandlerContainer.resetDataFilters();
		}
		else if (chartContainer instanceof MultiRadarChartAdapter)
		{
			MultiRadarDataHandlerContainer objMultiRadarDataHandlerContainer = (MultiRadarDataHandlerContainer) ((MultiRadarChartAdapter) chartContainer).getDataHandlerContainer();
			objMultiRadarDataHandlerContainer.resetDataFilters();
		}
		// This is checked before layoutGrid because the grid position and size methods subtract
		// shared axis space only while the flag is set.
		hasSharedAxis_ = hasSharedAxis_ && (this.getWidth() >= MIN_PLOT_WIDTH && this.getHeight() >= MIN_PLOT_HEIGHT);
		// Clamp example: a configured count of 4 with 3 elements gives 3, and with no elements the
		// result is still 1. This keeps the divisions and remainders in the row and column fills
		// nonzero.
		layoutElementCount_ = Math.max(1, Math.min(configuredLayoutElementCount_, getChartElementCount()));
		// Compute the row / column ratio
		layoutGrid(graphicMap, retrieveInvisible);
		// With shared axes on, each element is laid out inside layoutSharedXYAxis after its own
		// axes have been hidden.
		if (hasSharedAxis_)
		{
			layoutSharedXYAxis(graphicMap, retrieveInvisible);
		}
		else{
			for (int iElementIndex = 0; iElementIndex < visibleElementCount.intValue(); iElementIndex++)
			{
				ChartElement objChartElement = getChartElement(iElementIndex);
				objChartElement.layout(graphicMap, retrieveInvisible);
			}
		}
	}

	private void layoutGrid(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		BaseMultiChartAdapter chartContainer = (BaseMultiChartAdapter) getChart();
		// In overview, auto layout places the sub charts in a single row
		boolean bIsOverview = chartContainer.isOverview();
		if(bIsOverview && layoutMode_.equals(LayoutMode.AUTO)){
			layoutElementCount_ = 1;
			layoutRowMode(chartContainer, getChartElementCount(), retrieveInvisible, false);
		}
		else{
			switch (layoutMode_)
			{
				case ROW :
					layoutRowMode(chartContainer, getChartElementCount(), retrieveInvisible, true);
					break;
				case COL :
					layoutColMode(chartContainer, getChartElementCount(), retrieveInvisible);
					break;
				case DIMENSIONAL :
					layoutDimensionalMode(chartContainer, getChartElementCount(), retrieveInvisible, graphicMap);
					break;
				case OVERLAY :
					layoutOverlayMode(chartContainer, getChartElementCount(), retrieveInvisible);
					break;
				default :
					layoutAutoMode(chartContainer, getChartElementCount(), retrieveInvisible);
			}
		}
	}

	/**
	 * Set correct chart layout.
	 * @param chartElement The chart element.
	 * @param x The x position relative to the layout.
	 * @param y The y position relative to the layout.
	 * @param width The chart element width.
	 * @param height The chart element height.
	 */
	private void layoutChartElement(ChartElement chartElement, int index, double x, double y, double width, double height)
	{
		// x and y are offsets from this body's origin, which is added here.
		chartElement.setX(getX() + x);
		chartElement.setY(getY() + y);
		chartElement.setSize(width, height);
	}

	private Size computeRowLayoutElementSize(BaseMultiChartAdapter chartContainer, int elementCount)
	{
		// Starts with all elements visible. Truncation only lowers the count, and the loop stops
		// once it reaches 4.
		this.visibleElementCount = elementCount;
		Size elementSize = multiLayoutHelper_.computeRowLayoutMaxSquareSize(elementCount, layoutElementCount_, this.getGridLayoutWidth(), this.getGridLayoutHeight());
		Size limitElementSize = chartContainer.getSubChartLimitSize();
		if(layoutTruncated_ && limitElementSize != null)
		{
			// The loop shrinks the count while either cell side is at or below the limit. The
			// final count is then raised to the helper's zone count for the last grid, so leftover
			// zones are filled. For example, if the loop stops at 7 and getNoOfZone returns 8, 8
			// elements stay visible.
			while( (elementSize.getWidth() <= limitElementSize.getWidth() || elementSize.getHeight() <= limitElementSize.getHeight()) && this.visibleElementCount > 4){
				this.visibleElementCount--;
				elementSize = multiLayoutHelper_.computeRowLayoutMaxSquareSize(this.visibleElementCount, layoutElementCount_, this.getGridLayoutWidth(), this.getGridLayoutHeight());
			}
			this.visibleElementCount = this.visibleElementCount != elementCount ? Math.max(this.visibleElementCount, multiLayoutHelper_.getNoOfZone()): this.visibleElementCount;
			return elementSize;
		}
		
		return elementSize;
	}
	/**
	 * Layout elements in row mode.
	 * @param chartContainer The multi-chart container.
	 * @param elementCount The element count to layout.
	 * @param displayTitles Indicates if the method must display titles
	 */
	private void layoutRowMode(BaseMultiChartAdapter chartContainer, int elementCount, boolean retrieveInvisible, boolean displayTitles)
	{
		// With shared axes the size is computed twice. The first pass gives the zone counts needed
		// to build and measure the axes. The second recomputes cells in the grid reduced by the
		// measured space, and the axes are then rebuilt for the final zone counts.
		Size elementSize = this.computeRowLayoutElementSize(chartContainer, elementCount);
		if (this.hasSharedAxis_)
		{
			this.estimateSharedAxisSpaces(multiLayoutHelper_.getNoOfZoneV(), multiLayoutHelper_.getNoOfZoneH());
			elementSize = this.computeRowLayoutElementSize(chartContainer, elementCount);
			this.createSharedAxis(multiLayoutHelper_.getNoOfZoneV(), multiLayoutHelper_.getNoOfZoneH());
		}
				

		// Example with 7 visible elements in 3 rows and 3 zones across: id = 1 and
		// commonCountbyRow = 2, so row 0 takes 3 elements and rows 1 and 2 take 2 each.
		int id = (visibleElementCount.intValue()) % layoutElementCount_;
		int commonCountbyRow = (visibleElementCount.intValue()) / layoutElementCount_;
		int rowId = 0; 
		int colId = 0;
		
		int iElementIndex = 0;

		int indexV;
		int indexH;
		// Sized from the helper's zone counts after the final size computation.
		chartElementsAsArray_ = new ChartElement[multiLayoutHelper_.getNoOfZoneV()][multiLayoutHelper_.getNoOfZoneH()];
		if (!isRowDirection_)
		{
			while (iElementIndex < visibleElementCount.intValue())
			{
				ChartElement objChartElement = (ChartElement) getChartElement(iElementIndex);
				// Column-major fill. With 3 zones down, element 4 lands in column 1, row 1, and
				// chartElementsAsArray_ gets the same position.
				double x = iElementIndex / multiLayoutHelper_.getNoOfZoneV() * elementSize.getWidth() + getGridLayoutX();
				double y = iElementIndex % multiLayoutHelper_.getNoOfZoneV() * elementSize.getHeight() + this.getGridLayoutY();
				layoutChartElement(objChartElement, iElementIndex, x, y, elementSize.getWidth(), elementSize.getHeight());
				chartContainer.addChart(iElementIndex, retrieveInvisible);
				
				indexH = iElementIndex / multiLayoutHelper_.getNoOfZoneV();
				indexV = iElementIndex % multiLayoutHelper_.getNoOfZoneV();
				chartElementsAsArray_[indexV][indexH] = objChartElement;
				
				iElementIndex++;
			}
		}
		else
		{
			for(rowId = 0; rowId< multiLayoutHelper_.getNoOfZoneV(); rowId++)
			{
				// Rows before id take a full row of zones; the remaining rows take the integer
				// share.
				int currentRowMax = rowId < id ? multiLayoutHelper_.getNoOfZoneH() : commonCountbyRow;
				for(colId = 0; colId < currentRowMax && iElementIndex < visibleElementCount.intValue(); iElementIndex++, colId++)
				{
					ChartElement objChartElement = (ChartElement) getChartElement(iElementIndex);
					double x = colId * elementSize.getWidth() + getGridLayoutX();
					double y = rowId * elementSize.getHeight() + this.getGridLayoutY();
					layoutChartElement(objChartElement, iElementIndex, x, y, elementSize.getWidth(), elementSize.getHeight());
					chartContainer.addChart(iElementIndex, retrieveInvisible);
					
					chartElementsAsArray_[rowId][colId] = objChartElement;
				}
			}
		}
		// Overview auto layout passes false here, so title heights are not computed for it.
		if (displayTitles)
			chartContainer.computeMaxTitleHeight(elementSize.getWidth(), elementSize.getHeight());
		chartContainer.setPlotAreaSize(elementSize.getWidth(), elementSize.getHeight());
	}

	private Size computeColLayoutElementSize(BaseMultiChartAdapter chartContainer, int elementCount)
	{
		this.visibleElementCount = elementCount;
		Size elementSize = multiLayoutHelper_.computeColLayoutMaxSquareSize(elementCount, layoutElementCount_, this.getGridLayoutWidth(), this.getGridLayoutHeight());
		Size limitElementSize = chartContainer.getSubChartLimitSize();
		if(layoutTruncated_ && limitElementSize != null )
		{
			while( (elementSize.getWidth() <= limitElementSize.getWidth() || elementSize.getHeight() <= limitElementSize.getHeight()) && this.visibleElementCount > 4)
			{
				this.visibleElementCount--;
				elementSize = multiLayoutHelper_.computeColLayoutMaxSquareSize(this.visibleElementCount, layoutElementCount_, this.getGridLayoutWidth(), this.getGridLayoutHeight());
			}
			this.visibleElementCount = this.visibleElementCount != elementCount ? Math.max(this.visibleElementCount, multiLayoutHelper_.getNoOfZone()): this.visibleElementCount;
			return elementSize;
		}
		
		return elementSize;
	}
	
	/**
	 * Layout elements in col mode.
	 * @param chartContainer The multi-chart container.
	 * @param elementCount The element count to layout.
	 */
	private void layoutColMode(BaseMultiChartAdapter chartContainer, int elementCount, boolean retrieveInvisible)
	{
		// Mirrors row mode, but layoutElementCount_ is the column count here. The same double size
		// computation applies under shared axes.
		Size elementSize = this.computeColLayoutElementSize(chartContainer, elementCount);
		if (this.hasSharedAxis_)
		{
			this.estimateSharedAxisSpaces(multiLayoutHelper_.getNoOfZoneV(), multiLayoutHelper_.getNoOfZoneH());
			elementSize = this.computeColLayoutElementSize(chartContainer, elementCount);
			this.createSharedAxis(multiLayoutHelper_.getNoOfZoneV(), multiLayoutHelper_.getNoOfZoneH());
		}
		

		int commonCountbyCol = (visibleElementCount.intValue()) / layoutElementCount_;
		int id = (visibleElementCount.intValue()) % layoutElementCount_;

		int rowId = 0; 
		int colId = 0;
		
		int iElementIndex = 0;

		int indexV;
		int indexH;
		chartElementsAsArray_ = new ChartElement[multiLayoutHelper_.getNoOfZoneV()][multiLayoutHelper_.getNoOfZoneH()];
		// Row-major fill across the zones. With 3 zones across, element 5 goes to row 1, column 2.
		if (isRowDirection_)
		{
			while (iElementIndex < visibleElementCount.intValue())
			{
				ChartElement objChartElement = (ChartElement) getChartElement(iElementIndex);
				double x = iElementIndex % multiLayoutHelper_.getNoOfZoneH() * elementSize.getWidth() + getGridLayoutX();
				double y = iElementIndex / multiLayoutHelper_.getNoOfZoneH() * elementSize.getHeight() + this.getGridLayoutY();
				layoutChartElement(objChartElement, iElementIndex, x, y, elementSize.getWidth(), elementSize.getHeight());
				chartContainer.addChart(iElementIndex, retrieveInvisible);
				
				indexH = iElementIndex % multiLayoutHelper_.getNoOfZoneH();
				indexV = iElementIndex / multiLayoutHelper_.getNoOfZoneH();
				chartElementsAsArray_[indexV][indexH] = objChartElement;
				
				iElementIndex++;
			}
		}
		else
		{
			for(colId  = 0; colId < multiLayoutHelper_.getNoOfZoneH(); colId++)
			{
				// Columns before id take a full column of zones; the others take commonCountbyCol
				// elements. With 7 visible in 2 columns and 4 zones down, column 0 takes 4
				// elements and column 1 takes 3.
				int currentRowMax = colId < id ? multiLayoutHelper_.getNoOfZoneV() : commonCountbyCol;
				for(rowId = 0; rowId < currentRowMax && iElementIndex < visibleElementCount.intValue(); iElementIndex++, rowId++)
				{
					ChartElement objChartElement = (ChartElement) getChartElement(iElementIndex);
					double x = colId * elementSize.getWidth() + getGridLayoutX();
					double y = rowId * elementSize.getHeight() + this.getGridLayoutY();
					layoutChartElement(objChartElement, iElementIndex, x, y, elementSize.getWidth(), elementSize.getHeight());
					chartContainer.addChart(iElementIndex, retrieveInvisible);

					chartElementsAsArray_[rowId][colId] = objChartElement;
				}
			}
		}

		chartContainer.computeMaxTitleHeight(elementSize.getWidth(), elementSize.getHeight());
		chartContainer.setPlotAreaSize(elementSize.getWidth(), elementSize.getHeight());
	}

	/**
	 * Layout elements in overlay mode.
	 * @param chartContainer The multi-chart container.
	 * @param iElementCount The element count to layout.
	 */
	private void layoutOverlayMode(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible)
	{
		// Every element gets the full body rectangle. There is no truncation, no shared axis space
		// and no grid array rebuild.
		visibleElementCount = iElementCount;
		double elementWidth = getWidth();
		double elementHeight = getHeight();
		for (int iElementIndex = 0; iElementIndex < iElementCount; iElementIndex++)
		{
			ChartElement objChartElement = (ChartElement) getChartElement(iElementIndex);
			objChartElement.setX(getX());
			objChartElement.setY(getY());
			objChartElement.setSize(elementWidth, elementHeight);
			chartContainer.addChart(iElementIndex, retrieveInvisible);
		}
		chartContainer.computeMaxTitleHeight(elementWidth, elementHeight);
		chartContainer.setPlotAreaSize(elementWidth, elementHeight);
	}

	/**
	 * Layout elements in dimensional mode.
	 * @param chartContainer The multi-chart container.
	 * @param iElementCount The element count to layout.
	 */
	private void layoutDimensionalMode(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible, VisuGraphicMap graphicMap)
	{
		visibleElementCount = iElementCount;
		// Without a title helper or without elements, dimensional mode uses auto placement
		// instead.
		if (!isDimensionLayout())
		{
			layoutAutoMode(chartContainer, iElementCount, retrieveInvisible);
			return;
		}

		Rectangle plotAreaRect = new Rectangle(getX(), getY(), getWidth(), getHeight());
		// A 5 pixel margin is taken off the right and bottom when the body is wider or taller than
		// 5 pixels. The helper then removes the header space, and the rest is split evenly into
		// the total columns and rows.
		if (getWidth() > 5)
		{
			plotAreaRect.w_ -= 5;
		}
		if (getHeight() > 5)
		{
			plotAreaRect.h_ -= 5;
		}
		plotAreaRect = titleDimensionHelper_.getRemainedSpace(plotAreaRect);
		double elementWidth = plotAreaRect.w_ / titleDimensionHelper_.getTotalColCount();
		double elementHeight = plotAreaRect.h_ / titleDimensionHelper_.getTotalRowCount();
		// Two zones next to the cells are registered for title feeding. The first is the band
		// above the cells, from the body's top left corner to the cells' right edge. The second is
		// the band to the left of the cells, along their full height.
		RegionCoordinates[] titleRCs = new RegionCoordinates[2];
		titleRCs[0] =
			new RegionCoordinates(
				RegionShape.RECTANGLE,
				new double[] { getX(), getY(), plotAreaRect.x_ + plotAreaRect.w_, plotAreaRect.y_ });
		titleRCs[1] =
			new RegionCoordinates(
				RegionShape.RECTANGLE,
				new double[] { getX(), plotAreaRect.y_, plotAreaRect.x_, plotAreaRect.y_ + plotAreaRect.h_ });
		chartContainer.addTitleFeedingZone(titleRCs);
		
		this.titleDimensionHelper_.layoutHeaders(elementWidth,elementHeight,graphicMap,new Rectangle(getX(), getY(), this
				.getWidth() - 5, this.getHeight() - 5));
		// Each element is inset by 3 pixels (ceil of 2.5) and is 5 pixels smaller than its cell.
		// For example, with 100 pixel cells, column 2 starts 203 pixels right of the cell area and
		// is 95 pixels wide.
		double spaceInTop = Math.ceil(2.5);
		// When cells would be 5 pixels or smaller, no element is shown, so later code sees a
		// visible count of 0.
		boolean bChartVisible = elementWidth > 5 && elementHeight > 5;
		if (bChartVisible)
		{
			for (int iElementIndex = 0; iElementIndex < iElementCount; iElementIndex++)
			{
				ChartElement objChartElement = (ChartElement) getChartElement(iElementIndex);

				// The cell comes from the unfiltered chart index, so a sub chart keeps its row and
				// column when others are filtered out.
				Integer rowIndex = titleDimensionHelper_.getRowIndex(chartContainer.getUnfilteredChartIndex(iElementIndex));
				Integer colIndex = titleDimensionHelper_.getColIndex(chartContainer.getUnfilteredChartIndex(iElementIndex));
				objChartElement.setX(plotAreaRect.x_ + colIndex.intValue() * elementWidth + spaceInTop);
				objChartElement.setY(plotAreaRect.y_ + rowIndex.intValue() * elementHeight + spaceInTop);
				objChartElement.setSize(elementWidth - 5, elementHeight - 5);
				chartContainer.addChart(iElementIndex, retrieveInvisible);
			}
			chartContainer.computeMaxTitleHeight(elementWidth - 5, elementHeight - 5);
			chartContainer.setPlotAreaSize(elementWidth - 5, elementHeight - 5);
		}
		else
		{
			// There is no visible chart
			this.visibleElementCount = 0;
		}
	}
	
	public double getGridLayoutX()
	{
		// In a horizontal XY chart the shared x axis sits at the left. In every other case the y
		// axis takes the left strip. Without shared axes the grid starts at the body origin.
		double x = 0.0;
		if (this.hasSharedAxis_)
		{
			boolean isHorizontal = false;
			if (this.getChart() instanceof MultiXYChartAdapter)
			{
				isHorizontal = ((MultiXYChartAdapter) this.getChart()).isHorizontal();
			}
			if (isHorizontal)
			{
				x += sharedXAxisSpace_;
			}
			else
			{
				x += sharedYAxisSpace_;
			}
		}
		
		return x;
	}
	public double getGridLayoutY()
	{
		// Only a horizontal XY chart shifts the grid down, by the secondary y axis space drawn as
		// a column header.
		double y = 0.0;
		if (this.hasSharedAxis_)
		{
			boolean isHorizontal = false;
			if (this.getChart() instanceof MultiXYChartAdapter)
			{
				isHorizontal = ((MultiXYChartAdapter) this.getChart()).isHorizontal();
			}
			if (isHorizontal)
			{
				y += sharedY2AxisSpace_;
			}
		}
		return y;
	}
	
	public double getGridLayoutWidth()
	{
		// The width loses the left axis strip. Vertical charts also lose the secondary y axis
		// strip on the right.
		double width = getWidth();
		if (this.hasSharedAxis_)
		{
			boolean isHorizontal = false;
			if (this.getChart() instanceof MultiXYChartAdapter)
			{
				isHorizontal = ((MultiXYChartAdapter) this.getChart()).isHorizontal();
			}
			if (isHorizontal)
			{
				width= getWidth() - sharedXAxisSpace_;
			}
			else
			{
				width = getWidth() - sharedYAxisSpace_ - sharedY2AxisSpace_;
			}
		}
		return width;
	}
	
	public double getGridLayoutHeight()
	{
		// Horizontal charts lose the y axis space at the bottom and the secondary y axis space at
		// the top. Vertical charts lose the x axis space at the bottom.
		double height = getHeight();
		if (this.hasSharedAxis_)
		{
			boolean isHorizontal = false;
			if (this.getChart() instanceof MultiXYChartAdapter)
			{
				isHorizontal = ((MultiXYChartAdapter) this.getChart()).isHorizontal();
			}
			if (isHorizontal)
			{
				height = getHeight() - sharedYAxisSpace_ - sharedY2AxisSpace_;
			}
			else
			{
				height = getHeight() - sharedXAxisSpace_;
			}
		}
		return height;
	}

	private Size computeAutoLayoutElementSize(BaseMultiChartAdapter chartContainer, int elementCount)
	{
		// Unlike row and column modes, the loop condition has no lower bound. It breaks once the
		// count is 3 or fewer, keeping the size for that count.
		this.visibleElementCount = elementCount;
		Size elementSize = this.multiLayoutHelper_.computeAutoLayoutMaxSquareSize(elementCount, getGridLayoutWidth(),this.getGridLayoutHeight());
		Size limitElementSize = chartContainer.getSubChartLimitSize();
		if(layoutTruncated_ && limitElementSize != null )
		{
			while( elementSize.getWidth() <= limitElementSize.getWidth() || elementSize.getHeight() <= limitElementSize.getHeight())
			{
				if(this.visibleElementCount<=3){
					elementSize = this.multiLayoutHelper_.computeAutoLayoutMaxSquareSize(this.visibleElementCount, getGridLayoutWidth(),this.getGridLayoutHeight());
					break;
				}
				// The size is computed for the count before the decrement
				elementSize = this.multiLayoutHelper_.computeAutoLayoutMaxSquareSize(this.visibleElementCount--, getGridLayoutWidth(),this.getGridLayoutHeight());
			}
			// Trace with 10 elements where the size for 8 first passes: sizes for 10, 9 and 8 are
			// computed, leaving the count at 7. The max with getNoOfZone, taken from the 8 element
			// computation, can raise it back to match that grid.
			this.visibleElementCount = this.visibleElementCount != elementCount ? Math.max(this.visibleElementCount, this.multiLayoutHelper_.getNoOfZone()): this.visibleElementCount;
			return elementSize;
		}
		
		return elementSize;
	}
	
	/**
	 * Layout elements in auto mode.
	 * @param chartContainer The multi-chart container.
	 * @param elementCount The element count to layout.
	 */
	private void layoutAutoMode(BaseMultiChartAdapter chartContainer, int elementCount, boolean retrieveInvisible)
	{
		Size elementSize = this.computeAutoLayoutElementSize(chartContainer, elementCount);
		// These counts come from the first size computation. They are used for the rest of the
		// method, including the grid array and the shared axes, even after the shared axis
		// recomputation.
		int noOfZoneH = this.multiLayoutHelper_.getNoOfZoneH();
		int noOfZoneV = this.multiLayoutHelper_.getNoOfZoneV();
		
		if (this.hasSharedAxis_)
		{
			this.estimateSharedAxisSpaces(noOfZoneV, noOfZoneH);
			elementSize = this.computeAutoLayoutElementSize(chartContainer, elementCount);
			this.createSharedAxis(noOfZoneV, noOfZoneH);
		}
		
		double gridLayoutX = this.getGridLayoutX();
		double gridLayoutY = this.getGridLayoutY();
		double elementWidth =  elementSize.getWidth(); 
		double elementHeight = elementSize.getHeight();
		
		int indexV;
		int indexH;
		chartElementsAsArray_ = new ChartElement[noOfZoneV][noOfZoneH];

		for (int iElementIndex = 0; iElementIndex < visibleElementCount.intValue(); iElementIndex++)
		{
			ChartElement objChartElement =  getChartElement(iElementIndex);
			// Row-major fill. With 4 zones across, element 6 sits in column 2 of row 1.
			int col = iElementIndex % noOfZoneH;
			int row = iElementIndex / noOfZoneH;
			double x = col * elementWidth + gridLayoutX;
			double y = row * elementHeight + gridLayoutY;

			layoutChartElement(objChartElement, iElementIndex, x, y, elementWidth, elementHeight);
			chartContainer.addChart(iElementIndex, retrieveInvisible);
			
			indexH = iElementIndex % noOfZoneH;
			indexV = iElementIndex / noOfZoneH;
			chartElementsAsArray_[indexV][indexH] = objChartElement;
		}
		
		chartContainer.computeMaxTitleHeight(elementWidth, elementHeight);
		chartContainer.setPlotAreaSize(elementWidth, elementHeight);
	}

	/**
	 * This method estimates the space needed by the shared axis and sets corresponding attributes.
	 * The zone counts of the layout helper are used.
	 * @param nbZoneV
	 * @param nbZoneH
	 */
	public void estimateSharedAxisSpaces(int nbZoneV, int nbZoneH)
	{
		// The axes are built from the helper's current zone counts, not from the arguments. Only
		// the spaces of axes that exist are updated; the others keep their earlier values.
		this.createSharedAxis(multiLayoutHelper_.getNoOfZoneV(), multiLayoutHelper_.getNoOfZoneH());
		if (this.xSharedAxisElements_ != null)
		{
			this.sharedXAxisSpace_ = this.xSharedAxisElements_.getUsedSpace();
		}
		if (this.ySharedAxisElements != null)
		{
			this.sharedYAxisSpace_ = this.ySharedAxisElements.getUsedSpace();
		}
		if (this.y2SharedAxisElements != null)
		{
			this.sharedY2AxisSpace_ = this.y2SharedAxisElements.getUsedSpace();
		}
	}
	
	public void createSharedAxis(int nbZoneV, int nbZoneH)
	{
		// XY charts get a label axis for x and scaling axes for y, plus y2 when the root has a
		// yaxis2 region. In horizontal XY charts x spans the rows and y the columns. Scatter
		// charts get scaling axes for both x and y, with x across the columns and y across the
		// rows. Any other chart type leaves the fields unchanged.
		ChartAdapter chart = this.getChart();
		if (chart instanceof MultiXYChartAdapter)
		{
			boolean isHorizontal = ((MultiXYChartAdapter) chart).isHorizontal();
			IRegion xAxisRegion = this.getRegion().getRegion("root/xaxis");
			xSharedAxisElements_ = new SharedLabelAxisElements(chart, xAxisRegion, isHorizontal ? nbZoneV : nbZoneH, isHorizontal ? 8 : 2);
			IRegion yAxisRegion = this.getRegion().getRegion("root/yaxis");
			ySharedAxisElements = new SharedScalingAxisElements(chart, yAxisRegion, isHorizontal ? nbZoneH : nbZoneV, isHorizontal ? 2 : 8);
			IRegion y2AxisRegion = this.getRegion().getRegion("root/yaxis2");
			if(y2AxisRegion != null)
			{
				y2SharedAxisElements = new SharedScalingAxisElements(chart, y2AxisRegion, isHorizontal ? nbZoneH : nbZoneV, isHorizontal?1:4);
			}
		}
		else if (chart instanceof MultiScatterChartAdapter)
		{
			IRegion xAxisRegion = this.getRegion().getRegion("root/xaxis");
			xSharedAxisElements_ = new SharedScalingAxisElements(chart, xAxisRegion, nbZoneH, 2);
			IRegion yAxisRegion = this.getRegion().getRegion("root/yaxis");
			ySharedAxisElements = new SharedScalingAxisElements(chart, yAxisRegion, nbZoneV, 8);
		}
	}

	private void layoutSharedXYAxis(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		if (!this.hasSharedAxis_)
		{
			return;
		}
		// For each XY sub chart, the x axis and both y axes lose their labels, ticks and base
		// line, and their fixed size is set to 0, so the plot fills the cell. Sub charts with
		// other body types are laid out unchanged.
		for (int iElementIndex = 0; iElementIndex < this.visibleElementCount.intValue(); iElementIndex++)
		{
			ChartElement element = this.getChartElement(iElementIndex);
			if (((Layout) (Object) element).getElement("BODY") instanceof XYBodyLayout)
			{
				XYBodyLayout yxBodyLayout =  (XYBodyLayout) ((Layout) (Object) element).getElement("BODY");
				AxisElement xaxis = yxBodyLayout.getXzoneElement().getAxis();
				xaxis.setShowLabels(false);
				xaxis.setShowTick(false);
				xaxis.setAxisBaseLineVisible(false);
				xaxis.setFixedHeight(0);
				xaxis.setFixedWidth(0);
				// Y zones 1 and 2 are both checked; a zone that is null is skipped.
				for (int axisId = 1; axisId < 3; axisId++)
				{
					if (yxBodyLayout.getYzoneElement(axisId) != null)
					{
						AxisElement yaxis = yxBodyLayout.getYzoneElement(axisId).getAxis();
						yaxis.setShowLabels(false);
						yaxis.setShowTick(false);
						yaxis.setAxisBaseLineVisible(false);
						yaxis.setFixedHeight(0);
						yaxis.setFixedWidth(0);
					}
				}
			}
			element.layout(graphicMap, retrieveInvisible);
		}
		
		// The shared axes are synchronised and laid out only after every visible sub chart has
		// been laid out.
		if (this.xSharedAxisElements_ != null)
		{
			this.xSharedAxisElements_.synchronizeAxis();
			this.xSharedAxisElements_.layout(graphicMap, retrieveInvisible);
		}
		if (this.ySharedAxisElements != null)
		{
			this.ySharedAxisElements.synchronizeAxis();
			this.ySharedAxisElements.layout(graphicMap, retrieveInvisible);
		}
		if (this.y2SharedAxisElements != null)
		{
			this.y2SharedAxisElements.synchronizeAxis();
			this.y2SharedAxisElements.layout(graphicMap, retrieveInvisible);
		}
	}
	
	/**
	 * Compute matrix layout structure.
	 * @param chartContainer The multi-chart container.
	 * @param iElementCount The chart element count to layout.
	 */
	private void computeMatrixLayout(BaseMultiChartAdapter chartContainer, int iElementCount, boolean retrieveInvisible)
	{
		// The grid side is the integer square root of the count. With 9 elements there are 3 per
		// side, each cell is a third of the body's width and height, and element 4 sits at column
		// 1, row 1.
		visibleElementCount = iElementCount;
		int rowColNum = (int) Math.sqrt(iElementCount);
		double elementWidth = getWidth() / rowColNum;
		double elementHeight = getHeight() / rowColNum;
		for (int iElementIndex = 0; iElementIndex < iElementCount; iElementIndex++)
		{
			ChartElement objChartElement = (ChartElement) getChartElement(iElementIndex);
			objChartElement.setX(getX() + (iElementIndex % rowColNum) * elementWidth);
			objChartElement.setY(getY() + (iElementIndex / rowColNum) * elementHeight);
			objChartElement.setSize(elementWidth, elementHeight);
			chartContainer.addChart(iElementIndex, retrieveInvisible);
		}
		chartContainer.computeMaxTitleHeight(elementWidth, elementHeight);
		chartContainer.setPlotAreaSize(elementWidth, elementHeight);
	}

	/**
	 * @return Returns the region.
	 */
	public IRegion getRegion()
	{
		// Shared axes look up their regions, such as root/xaxis, under this root region.
		return this.getChart().getGraphicInstance().getRegion("root");
	}

	/**
	 * Check to see if the current layout mode is DIMENSIONAL and if title helper contains dimension
	 * @return true if the current layout is a dimension layout
	 */
	public boolean isDimensionLayout()
	{
		// render, layout and getPreferredSize all treat DIMENSIONAL mode without elements or
		// without a title helper as not dimensional.
		return this.getChartElementCount() > 0 && this.titleDimensionHelper_ != null && this.layoutMode_.equals(LayoutMode.DIMENSIONAL);
	}
	
	/**
	 * Computes the size of a sub chart for the given body size, according to the layout mode.
	 * @param chartWidth input width
	 * @param chartHeight input height
	 * @return Size containing width and height values of a sub chart
	 */
	public Size computeChartSize(double chartWidth, double chartHeight)
	{
		double bodyWidth = chartWidth;
		double bodyHeight = chartHeight;
		// Unlike the layout pass, this applies no truncation, no shared axis space and no 5 pixel
		// margins.
		int iElementCount = this.getChartElementCount();
		// Compute the row / column ratio
		double elementWidth = 0;
		double elementHeight = 0;
		switch (layoutMode_)
		{
			case ROW :
			{
				// Row example: 5 elements in 2 rows give ceil(5/2) = 3 columns, so each sub chart
				// is a third of the given width and half of the given height.
				int maxCountbyRow = (int) Math.ceil((double)iElementCount / this.layoutElementCount_);
				elementWidth = bodyWidth/ maxCountbyRow;
				elementHeight = bodyHeight / layoutElementCount_;
				break;
			}
			case COL :
			{
				int maxCountbyCol = (int) Math.ceil((double)iElementCount / this.layoutElementCount_);
				elementWidth = bodyWidth / layoutElementCount_;
				elementHeight = bodyHeight / maxCountbyCol;
				break;
			}
			case DIMENSIONAL :
			{
				// The rectangle uses this body's current position with the given size. The helper
				// then removes the header space before the split.
				Rectangle plotAreaRect = new Rectangle(getX(), getY(), bodyWidth, bodyHeight);
				plotAreaRect = titleDimensionHelper_.getRemainedSpace(plotAreaRect);
				elementWidth = plotAreaRect.w_ / titleDimensionHelper_.getTotalColCount();
				elementHeight = plotAreaRect.h_ / titleDimensionHelper_.getTotalRowCount();
				break;
			}
			case OVERLAY :
			{
				elementWidth = bodyWidth;
				elementHeight = bodyHeight;
				break;
			}
			default: // auto mode
			{
				// A fresh helper is used, so the member helper's zone counts, which render reads,
				// keep the values from the last layout.
				MultiChartBodyLayoutUtilities objMultiChartBodyLayoutUtilities = new MultiChartBodyLayoutUtilities();
				Size elementSize = objMultiChartBodyLayoutUtilities.computeAutoLayoutMaxSquareSize(iElementCount, bodyWidth, bodyHeight);
				elementWidth =  elementSize.getWidth();
				elementHeight = elementSize.getHeight();
			}
		}
		return new Size(elementWidth, elementHeight);
	}
}
