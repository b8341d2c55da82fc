/*
 * Picks a chart engine subclass from the graphic's id string and drives one render pass of it.
 * createEngine maps each known id to a concrete engine; pie, xy, scatter and radar ids are split
 * further into single or multi variants by a check on the public graphic definition. A process
 * call stores the map and invisible flags, builds the chart adapter through the subclass's
 * createChart, and adds the title and legend regions unless in overview mode. It then lets the
 * subclass prepare the chart, applies the margin, lays it out and wraps the adapter in a
 * ChartRenderer. getLegend and getLegendList build the chart on demand when no process call has
 * done so yet.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.commons.driver.graphic.SingleChartBestCanvasSizeHelper;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.ILegendItemFactory;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.window.WindowSize;

import java.util.ArrayList;

/** creates and renders a graphic instance */
public abstract class ChartLibEngine
{
	private static final ILogger LOG = LoggerManager.getLogger(ChartLibEngine.class);

	private GraphicInstance context_;

	/**
	 * Stays null until buildChart runs, and stays null if createChart returns null; every later
	 * use checks for that case.
	 */
	private BaseChartAdapter chart_;

	/**
	 * Set by each process call before buildChart, because buildChart and subclasses read it
	 * through isMapRetrieved; it is false if the chart is built first by getLegend or
	 * getLegendList.
	 */
	private boolean retrieveMap_;

	/**
	 * Fixed at construction; when true, buildChart adds neither the title nor the legend region.
	 */
	private boolean isOverview_;
	private boolean retrieveInv_;
	/**
	 * Graphic ids matched by createEngine with case-sensitive equals, so any other spelling falls
	 * through to the exception.
	 */
	static final String TREEMAP_TYPE = "businessgraphics/treemap";
	static final String HEATMAP_TYPE = "businessgraphics/heatmap";
	static final String PIE_TYPE = "businessgraphics/pie";
	static final String XY_TYPE = "businessgraphics/xy";
	static final String XYZ_TYPE = "businessgraphics/xyz";
	static final String SCATTER_TYPE = "businessgraphics/scatter";
	static final String SCATTER_MATRIX_TYPE = "businessgraphics/scatter_matrix";
	static final String RADAR_TYPE = "businessgraphics/radar";
	static final String BOXPLOT_TYPE = "businessgraphics/boxplot";
	static final String WATERFALL_TYPE = "businessgraphics/waterfall";
	static final String POLAR_TYPE = "businessgraphics/polar";
	static final String TAGCLOUD_TYPE = "businessgraphics/tagcloud";
	static final String HIERARCHY_TYPE = "businessgraphics/hierarchy";
	static final String TREE_TYPE = "datagraphics/tree";
	static final String DATA_TYPE = "datagraphics/data";

	protected ChartLibEngine(GraphicInstance context, boolean isOverview)
	{
		if (LOG.isDebugEnabled()) LOG.debug("ChartLibEngine()");
		context_ = context;
		isOverview_ = isOverview;
	}

	public static ChartLibEngine createEngine(GraphicInstance graphicInstance)
	{
		return createEngine(graphicInstance, false);
	}

	public static ChartLibEngine createEngine(GraphicInstance graphicInstance, boolean bOverview)
	{
		ChartLibEngine chartEngine = null;
		String graphicId = graphicInstance.getGraphic().getGraphicDescription().getPublicGraphic().getGraphicId();
		if (TREEMAP_TYPE.equals(graphicId))
		{
			chartEngine = new TreeMapEngine(graphicInstance, bOverview);
		}
		else if (HEATMAP_TYPE.equals(graphicId))
		{
			chartEngine = new HeatMapEngine(graphicInstance, bOverview);
		}
		else if (PIE_TYPE.equals(graphicId))
		{
			// The same pie id yields either engine, depending on what PieDataHandlerContainer
			// reads from the public graphic definition.
			if (PieDataHandlerContainer.isMultiPie(graphicInstance.getPublicGraphicDef()))
			{
				chartEngine = new MultiPieEngine(graphicInstance, bOverview);
			}
			else
			{
				chartEngine = new PieEngine(graphicInstance, bOverview);
			}
		}
		else if (XY_TYPE.equals(graphicId))
		{
			if (XYDataHandlerContainer.isMultiChart(graphicInstance.getPublicGraphicDef()))
			{
				chartEngine = new MultiXYEngine(graphicInstance, bOverview);
			}
			else
			{
				chartEngine = new XYEngine(graphicInstance, bOverview);
			}
		}
		else if (XYZ_TYPE.equals(graphicId))
		{
			chartEngine = new XYZEngine(graphicInstance, bOverview);
		}
		else if (SCATTER_TYPE.equals(graphicId))
		{
			if (ScatterDataHandlerContainer.isMultiScatter(graphicInstance.getPublicGraphicDef()))
			{
				chartEngine = new MultiScatterEngine(graphicInstance,
						bOverview);
			}
			else
			{
				chartEngine = new ScatterEngine(graphicInstance, bOverview);
			}
		}
		else if (TREE_TYPE.equals(graphicId))
		{
			// Tree and data engines are built without the overview flag.
			chartEngine = new TreeEngine(graphicInstance);
		}
		else if (DATA_TYPE.equals(graphicId))
		{
			chartEngine = new DataEngine(graphicInstance);
		}
		else if (HIERARCHY_TYPE.equals(graphicId))
		{
			chartEngine = new HierarchyEngine(graphicInstance, bOverview);
		}
		else if (RADAR_TYPE.equals(graphicId))
		{
			if (RadarDataHandlerContainer.isMultiRadar(graphicInstance.getPublicGraphicDef()))
			{
				chartEngine = new MultiRadarEngine(graphicInstance, bOverview);
			}
			else
			{
				chartEngine = new RadarEngine(graphicInstance, bOverview);
			}
		}
		else if (BOXPLOT_TYPE.equals(graphicId))
		{
			// Boxplot and waterfall share one engine class that differs only by the
			// FloatingBoxType passed in.
			chartEngine = new FloatingBoxEngine(graphicInstance, bOverview,
					FloatingBoxEngine.FloatingBoxType.BOXPLOT);
		}
		else if (WATERFALL_TYPE.equals(graphicId))
		{
			chartEngine = new FloatingBoxEngine(graphicInstance, bOverview,
					FloatingBoxEngine.FloatingBoxType.WATERFALL);
		}
		else if (POLAR_TYPE.equals(graphicId))
		{
			chartEngine = new PolarEngine(graphicInstance, bOverview);
		}
		else if (TAGCLOUD_TYPE.equals(graphicId))
		{
			chartEngine = new TagCloudLibEngine(graphicInstance, bOverview);
		}
		else if (SCATTER_MATRIX_TYPE.equals(graphicId))
		{
			chartEngine = new ScatterMatrixEngine(graphicInstance, bOverview);
		}
		else
		{
			// Unknown ids throw instead of returning null, so callers of createEngine never
			// receive null.
			throw new ChartLibGraphicEngineProviderException(
					"Unknown graphic type: " + graphicId);
		}

		return chartEngine;
	}

	/**
	 * Replaces chart_ on every call. The map flag is handed to the adapter before the title and
	 * legend are added, and prepareChart runs last, after them; a null adapter returns early and
	 * skips prepareChart.
	 */
	private void buildChart()
	{
		chart_ = createChart();
		if (chart_ == null)
		{
			return;
		}
		chart_.retrieveMap(isMapRetrieved());
		if (showTitle() && !isOverview())
		{
			// Reached only when the title layout policy is set and is not NEVER, outside overview
			// mode.
			chart_.addTitle(context_.getGraphic().getRegion("root/title"));
		}
		if (!isOverview())
		{
			// The legend is optional: a graphic without a root/legend region gets none.
			IRegion r = context_.getGraphic().getRegion("root/legend");
			if (r != null)
			{
				chart_.addLegend(r);
			}
		}
		prepareChart();
	}

	/**
	 * Overloads without an output type pass typedRenderer false with -1 as a placeholder type; the
	 * others pass true with the given type.
	 */
	public RenderEngine process(boolean retrieveMap)
	{
		return process(false, -1, retrieveMap, false, false);
	}

	public RenderEngine process(boolean retrieveMap,
			boolean retrieveFeedingZones, boolean retrieveInvisible)
	{
		return process(false, -1, retrieveMap, retrieveFeedingZones,
				retrieveInvisible);
	}

	public RenderEngine process(int outputType, boolean retrieveMap)
	{
		return process(true, outputType, retrieveMap, false, false);
	}

	public RenderEngine process(int outputType, boolean retrieveMap,
			boolean retrieveFeedingZones, boolean retrieveInvisible)
	{
		return process(true, outputType, retrieveMap, retrieveFeedingZones,
				retrieveInvisible);
	}

	private RenderEngine process(boolean typedRenderer, int outputType,
			boolean retrieveMap, boolean retrieveFeedingZones,
			boolean retrieveInvisible)
	{
		// Both flags must be stored before buildChart, which reads them while building the
		// adapter.
		retrieveMap_ = retrieveMap;
		retrieveInv_ = retrieveInvisible;
		// The map object exists only when maps are requested; otherwise layout and the renderer
		// receive null.
		VisuGraphicMap graphicMap = retrieveMap_ ? new VisuGraphicMap() : null;
		buildChart();
		if (chart_ != null)
		{
			String id = ((VisuState) context_.getGraphic().getPropertyValue(
					"root", "General/margin")).getId();
			int margin;
			// Margin state mapping: "none" gives 0, "default" gives -1, and any other state reads
			// margin-value, so a state with margin-value 12 gives 12.
			if (id.equals("none"))
			{
				margin = 0;
			}
			else if (id.equals("default"))
			{
				margin = -1;
			}
			else
			{
				margin = ((VisuInteger) context_.getGraphic()
						.getPropertyValue("root", "General/margin/margin-value"))
						.intValue();
			}
			chart_.setMargin(margin);
			chart_.retrieveFeedingZones(retrieveFeedingZones);
			chart_.layout(graphicMap, retrieveInv_);
		}
		// The renderer is created even when chart_ is null, so a renderer is returned in every
		// case.
		RenderEngine re = new ChartRenderer(typedRenderer, outputType,
				graphicMap, context_, chart_);
		if (retrieveFeedingZones)
		{
			// Feeding zones are attached only when requested and a chart exists.
			if (chart_ != null)
			{
				re.setFeedingZones(chart_.getFeedingZonesMap());
			}
		}
		return re;
	}

	private boolean showTitle()
	{
		VisuState vs = context_.getGraphic().getRegionLayoutPolicy("root/title");
		// A missing policy hides the title just as NEVER does.
		return !(vs == null || vs.equals(IRegion.LAYOUT_POLICY_NEVER));
	}

	protected abstract BaseChartAdapter createChart();

	protected abstract DataHandlerContainer getDataHandlerContainer();

	BaseChartAdapter getChart()
	{
		return chart_;
	}

	protected GraphicInstance getContext()
	{
		return context_;
	}

	protected boolean isMapRetrieved()
	{
		return retrieveMap_;
	}

	protected boolean isInvisibleRetrieved()
	{
		return retrieveInv_;
	}

	public boolean isOverview()
	{
		return isOverview_;
	}

	protected WindowSize defaultMinimumSize()
	{
		// Throws through checkDescriptorExistsForWindowing when the context has no data
		// descriptor.
		if (LOG.isDebugEnabled()) LOG.debug("entering defaultMinimumSize()");
		checkDescriptorExistsForWindowing();
		IRegion rootSettings = getRootSettings();
		int width = ((VisuInteger) rootSettings
				.getPropertyValue("Dimensions/size/pxwidth")).intValue();
		int height = ((VisuInteger) rootSettings
				.getPropertyValue("Dimensions/size/pxheight")).intValue();
		// With both pixel sizes nonzero, say 400 by 300, the result is {-3, -3} with
		// NO_WINDOW_SIZE and the dataset descriptor; if either is 0, say 400 by 0, it falls
		// through to {-1, -1} with UNKNOWN_WINDOW_SIZE and no descriptor.
		if (width != 0 && height != 0)
		{
			int defaultSize[] = new int[]
			{ -3, -3 };
			return new WindowSize(defaultSize, WindowSize.NO_WINDOW_SIZE, getContext()
					.getDataDescriptor().getDatasetDescriptor());
		}
		LOG.warn("Available size for window is 0!");
		int defaultSize[] = new int[]
		{ -1, -1 };
		return new WindowSize(defaultSize, WindowSize.UNKNOWN_WINDOW_SIZE, null);
	}

	protected IRegion getRootSettings()
	{
		return getContext().getGraphic().getRegion("root");
	}

	protected abstract WindowSize getDataWindowBestSize();

	protected abstract WindowSize getDataWindowBestSize(int[] axesLimit);

	protected abstract WindowSize getDataWindowMaximumSize();

	protected final void checkDescriptorExistsForWindowing()
			throws ChartLibGraphicEngineProviderException
	{
		if (getContext().getDataDescriptor() == null)
			throw new ChartLibGraphicEngineProviderException(
					"Cannot compute Size without meta data info.", null);
	}

	protected abstract void prepareChart();

	public Legend getLegend()
	{
		// Builds the chart on demand, so calling this before process gives a chart built with the
		// map flag still false.
		if (chart_ == null)
			buildChart();
		// Null when createChart produced no adapter.
		if (chart_ == null)
			return null;
		return chart_.getLegendBox().getLegend();
	}

	/**
	 * Items made by this factory return null from both generate overloads, so they carry only a
	 * label and a group.
	 */
	protected ILegendItemFactory getDefaultLegendItemFactory()
	{
		return new ILegendItemFactory()
		{

			@Override
			public LegendItem getNewItem(final String label, final int group)
			{
				return new LegendItem(label, group)
				{
					@Override
					public byte[] generate(int outputType)
					{
						return null;
					}

					@Override
					public byte[] generate(int outputType, int symbolsize)
					{
						return null;
					}

				};
			}

		};
	}

	/**
	 * Delegates to a helper that getBestCanvasSizeHelper creates anew on each call; subclasses may
	 * override that helper.
	 */
	final Size getBestCanvasSize(int viewportWidth, int viewportHeight)
	{
		return getBestCanvasSizeHelper().getBestCanvasSize(viewportWidth, viewportHeight);
	}

	protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
	{
		return new SingleChartBestCanvasSizeHelper(getContext());
	}

	public ArrayList<Legend> getLegendList()
	{
		if (chart_ == null)
			buildChart();
		// Returns an empty list, never null, when no chart can be built.
		ArrayList<Legend> legends = new ArrayList<Legend>();
		if (chart_ == null)
			return legends;
		int legendCount = chart_.getLegendCount();
		for (int i = 0; i < legendCount; i++)
		{
			LegendBox legend = chart_.getLegendBox(i);
			// Legend boxes that come back null are skipped, so the list can be shorter than
			// getLegendCount.
			if (legend != null)
				legends.add(legend.getLegend());
		}
		return legends;
	}
}
